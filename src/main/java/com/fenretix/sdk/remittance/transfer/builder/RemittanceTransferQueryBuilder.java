/*
 * Holds the identifiers of a transfer query and converts them to a JSONObject for
 * RemittanceTransferOrderExecuter.query. These are the query's own message ID, the original
 * message ID being looked up, the sender IIN, the local time and the merchant ID. There is no
 * declared constructor, so the merchant ID starts null and is supplied only through setMerchantID.
 * query reads that value from the built JSON to pick the signing key.
 */
package com.fenretix.sdk.remittance.transfer.builder;

import com.alibaba.fastjson.JSONObject;
import com.fenretix.sdk.builder.BuilderSupport;

public class RemittanceTransferQueryBuilder extends BuilderSupport {
    /**
     * 商户号
     */
    private String merchantID;


    /**
     * 消息唯一标识
     */
    private String msgID;


    /**
     * 撤销或查询时的
     * 原消息 ID
     */
    private String originalMsgID;

    /**
     * 发送方的 IIN
     */
    private String sendPartyIIN;

    /**
     * 发起方本地交易时间
     */
    private String localTxnDateTime;

    public JSONObject jsonBuild() {
        return assembleBuild();
    }

    public String getMsgID() {
        return msgID;
    }

    public void setMsgID(String msgID) {
        this.msgID = msgID;
    }

    public String getOriginalMsgID() {
        return originalMsgID;
    }

    public void setOriginalMsgID(String originalMsgID) {
        this.originalMsgID = originalMsgID;
    }

    public String getSendPartyIIN() {
        return sendPartyIIN;
    }

    public void setSendPartyIIN(String sendPartyIIN) {
        this.sendPartyIIN = sendPartyIIN;
    }

    public String getLocalTxnDateTime() {
        return localTxnDateTime;
    }

    public void setLocalTxnDateTime(String localTxnDateTime) {
        this.localTxnDateTime = localTxnDateTime;
    }

    public String getMerchantID() {
        return merchantID;
    }

    public void setMerchantID(String merchantID) {
        this.merchantID = merchantID;
    }
}
