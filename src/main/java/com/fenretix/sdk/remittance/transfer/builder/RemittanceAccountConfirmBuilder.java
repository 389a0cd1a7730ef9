/*
 * Collects the fields of an account confirmation request and turns them into a JSONObject for
 * RemittanceTransferAccountConfirmExecuter.accountConfirm. The merchant ID is fixed at
 * construction. Every other field is set through setters that return this, so a request can be
 * built in one chained expression that ends in jsonBuild. No setter checks its argument, and a
 * field left unset stays null.
 */
package com.fenretix.sdk.remittance.transfer.builder;

import com.alibaba.fastjson.JSONObject;
import com.fenretix.sdk.builder.BuilderSupport;

public class RemittanceAccountConfirmBuilder extends BuilderSupport {

    /**
     * 商户号
     */
    private String merchantID;

    /**
     * 消息唯一标识
     */
    private String msgID;

    /**
     * 发起方本地交易时间
     */
    private String localTxnDateTime;

    /**
     * 商户名称
     */
    private String merchantName;
    /**
     * 商户所在国家
     */
    private String merchantCountry;

    /**
     * 发送方 IIN
     */
    private String sendPartyIIN;
    /**
     * 接收方 IIN
     */
    private String receivePartyIIN;

    /**
     * 商户类别码
     */
    private String mcc;
    /**
     * 经营类型代码
     */
    private String businessType;

    /**
     * 加密报文
     */
    private EncData encData;

    /**
     * 付款人信息
     */
    private PayerInfo payerInfo;

    /**
     * 账户确认请求
     * @param merchantID 商户号
     */
    public RemittanceAccountConfirmBuilder(String merchantID) {
        // The merchant ID has no setter, so this argument is the only way to supply it.
        // accountConfirm reads the merchantID key of the built JSON to look up the signing key, so
        // this value also chooses that key.
        this.merchantID = merchantID;
    }

    /**
     * Each setter overwrites the previous value and returns this so that calls can be chained;
     * passing null clears the field.
     */
    public RemittanceAccountConfirmBuilder setMsgID(String msgID) {
        this.msgID = msgID;
        return this;
    }

    public RemittanceAccountConfirmBuilder setLocalTxnDateTime(String localTxnDateTime) {
        this.localTxnDateTime = localTxnDateTime;
        return this;
    }

    public RemittanceAccountConfirmBuilder setMerchantName(String merchantName) {
        this.merchantName = merchantName;
        return this;
    }

    public RemittanceAccountConfirmBuilder setMerchantCountry(String merchantCountry) {
        this.merchantCountry = merchantCountry;
        return this;
    }

    public RemittanceAccountConfirmBuilder setSendPartyIIN(String sendPartyIIN) {
        this.sendPartyIIN = sendPartyIIN;
        return this;
    }

    public RemittanceAccountConfirmBuilder setReceivePartyIIN(String receivePartyIIN) {
        this.receivePartyIIN = receivePartyIIN;
        return this;
    }

    public RemittanceAccountConfirmBuilder setMcc(String mcc) {
        this.mcc = mcc;
        return this;
    }

    public RemittanceAccountConfirmBuilder setBusinessType(String businessType) {
        this.businessType = businessType;
        return this;
    }

    public RemittanceAccountConfirmBuilder setEncData(EncData encData) {
        this.encData = encData;
        return this;
    }

    public RemittanceAccountConfirmBuilder setPayerInfo(PayerInfo payerInfo) {
        this.payerInfo = payerInfo;
        return this;
    }

    /**
     * Delegates the conversion to the inherited assembleBuild and adds no check of its own that
     * any field has been set.
     */
    public JSONObject jsonBuild() {
        return assembleBuild();
    }
}
