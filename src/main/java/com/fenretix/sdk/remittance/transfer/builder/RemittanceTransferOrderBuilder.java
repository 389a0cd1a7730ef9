/*
 * Gathers the fields of a remittance transfer order and converts them to a JSONObject for
 * RemittanceTransferOrderExecuter.order. The fields range from message IDs and merchant and
 * terminal details to amount, currency, payer data and risk data. Unlike the account confirm
 * builder, these setters return void, so each field is set in its own statement, and every field
 * has a matching getter. The merchant ID comes from the constructor but can be replaced later with
 * setMerchantID. Scalar fields are all Strings, so amounts, codes and timestamps keep whatever
 * text form the caller chose.
 */
package com.fenretix.sdk.remittance.transfer.builder;

import com.alibaba.fastjson.JSONObject;
import com.fenretix.sdk.builder.BuilderSupport;

public class RemittanceTransferOrderBuilder extends BuilderSupport {

    /**
     * 商户号
     */
    private String merchantID;

    /**
     * 消息唯一标识
     */
    private String msgID;
    /**
     * 撤销或查询时的原消息 ID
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

    /**
     * 发起方扫码采集方式
     */
    private String captureMethod;

    /**
     * 终端类型
     */
    private String terminalType;
    /**
     * 商户类别码
     */
    private String mcc;
    /**
     * 商户所在国家
     */
    private String merchantCountry;
    /**
     * 商户名称
     */
    private String merchantName;
    /**
     * 商户城市
     */
    private String merchantCity;
    /**
     * 发起机构终端号
     */
    private String terminalID;

    /**
     * Like pfID and par, held without any format check and returned unchanged by its getter.
     */
    private String sdwID;

    private String pfID;

    /**
     * 发起机构设备 ID
     */
    private String deviceID;

    /**
     * 交易金额
     */
    private String trxAmt;
    /**
     * 交易币种
     */
    private String trxCurrency;
    /**
     * 资金来源
     */
    private String fundSource;
    /**
     * 交易标识
     */
    private String businessIndication;

    private String par;

    /**
     * 加密报文
     */
    private EncData encData;

    /**
     * 付款人信息
     */
    private PayerInfo payerInfo;

    /**
     * 交易风险信息
     */
    private RiskInfo riskInfo;

    /**
     * order reads the merchantID key of the built JSON to look up the private key used for
     * signing, so this value selects that key as well as naming the merchant.
     */
    public RemittanceTransferOrderBuilder(String merchantId) {
        this.merchantID = merchantId;
    }

    /**
     * Builds from the current field values through the inherited assembleBuild, and adds no check
     * of its own that fields such as msgID or trxAmt are set.
     */
    public JSONObject jsonBuild() {
        return assembleBuild();
    }

    public String getMerchantID() {
        return merchantID;
    }

    /**
     * Replaces the value given to the constructor.
     */
    public void setMerchantID(String merchantID) {
        this.merchantID = merchantID;
    }

    public String getMsgID() {
        return msgID;
    }

    /**
     * The builder never generates a message ID, so this field stays null unless the caller sets
     * it.
     */
    public void setMsgID(String msgID) {
        this.msgID = msgID;
    }

    public String getOriginalMsgID() {
        return originalMsgID;
    }

    /**
     * Stored independently of msgID; the class never compares the two values.
     */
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

    public String getCaptureMethod() {
        return captureMethod;
    }

    public void setCaptureMethod(String captureMethod) {
        this.captureMethod = captureMethod;
    }

    public String getTerminalType() {
        return terminalType;
    }

    public void setTerminalType(String terminalType) {
        this.terminalType = terminalType;
    }

    public String getMcc() {
        return mcc;
    }

    public void setMcc(String mcc) {
        this.mcc = mcc;
    }

    public String getMerchantCountry() {
        return merchantCountry;
    }

    public void setMerchantCountry(String merchantCountry) {
        this.merchantCountry = merchantCountry;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public String getMerchantCity() {
        return merchantCity;
    }

    public void setMerchantCity(String merchantCity) {
        this.merchantCity = merchantCity;
    }

    public String getTerminalID() {
        return terminalID;
    }

    public void setTerminalID(String terminalID) {
        this.terminalID = terminalID;
    }

    public String getSdwID() {
        return sdwID;
    }

    public void setSdwID(String sdwID) {
        this.sdwID = sdwID;
    }

    public String getPfID() {
        return pfID;
    }

    public void setPfID(String pfID) {
        this.pfID = pfID;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public String getTrxAmt() {
        return trxAmt;
    }

    /**
     * The amount is kept as text, so "100.00" and "100" stay distinct, and no rounding or parsing
     * happens in this class.
     */
    public void setTrxAmt(String trxAmt) {
        this.trxAmt = trxAmt;
    }

    public String getTrxCurrency() {
        return trxCurrency;
    }

    public void setTrxCurrency(String trxCurrency) {
        this.trxCurrency = trxCurrency;
    }

    public String getFundSource() {
        return fundSource;
    }

    public void setFundSource(String fundSource) {
        this.fundSource = fundSource;
    }

    public String getBusinessIndication() {
        return businessIndication;
    }

    public void setBusinessIndication(String businessIndication) {
        this.businessIndication = businessIndication;
    }

    public String getPar() {
        return par;
    }

    public void setPar(String par) {
        this.par = par;
    }

    public EncData getEncData() {
        return encData;
    }

    public void setEncData(EncData encData) {
        this.encData = encData;
    }

    public PayerInfo getPayerInfo() {
        return payerInfo;
    }

    /**
     * The PayerInfo is stored by reference, so later changes to the same instance are visible
     * through getPayerInfo.
     */
    public void setPayerInfo(PayerInfo payerInfo) {
        this.payerInfo = payerInfo;
    }

    public RiskInfo getRiskInfo() {
        return riskInfo;
    }

    /**
     * Stored by reference in the same way as the payer information.
     */
    public void setRiskInfo(RiskInfo riskInfo) {
        this.riskInfo = riskInfo;
    }
}
