/*
 * One customs declaration: a channel, five BigDecimal amounts and eight text fields, all nullable,
 * with setters that return this so calls chain. The customs order builder puts the whole object
 * into its JSON. It also appends each field to its hmac source, in the order they are declared
 * here, reading null as empty.
 */
package com.fenretix.sdk.entity;

import java.math.BigDecimal;

/**
 * 海关信息: one customs declaration of a customs order; amounts are sent as numbers.
 */
public class CustomsInfo {

    /**
     * Declaration order here matches the builder's append order, but the signature follows the
     * builder's calls, not this class.
     */
    private String customsChannel;
    /**
     * Amounts are signed via BigDecimal.toString, so scale and notation count. 100 and 100.00 give
     * different sources, and a negative scale prints in exponent form such as 1E+3.
     */
    private BigDecimal amount;
    private BigDecimal freight;
    private BigDecimal goodsAmount;
    private BigDecimal tax;
    /**
     * Nothing here relates amount to freight, goods amount, tax or insured amount.
     */
    private BigDecimal insuredAmount;
    private String merchantCommerceName;
    private String merchantCommerceCode;
    private String storeHouse;
    private String customsCode;
    private String ciqCode;
    private String functionCode;
    private String businessType;
    /**
     * Text fields are appended as given, without trimming, so surrounding spaces change the
     * signature.
     */
    private String dxpid;

    public String getCustomsChannel() {
        return customsChannel;
    }

    public CustomsInfo setCustomsChannel(String customsChannel) {
        this.customsChannel = customsChannel;
        return this;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public CustomsInfo setAmount(BigDecimal amount) {
        this.amount = amount;
        return this;
    }

    public BigDecimal getFreight() {
        return freight;
    }

    public CustomsInfo setFreight(BigDecimal freight) {
        this.freight = freight;
        return this;
    }

    public BigDecimal getGoodsAmount() {
        return goodsAmount;
    }

    public CustomsInfo setGoodsAmount(BigDecimal goodsAmount) {
        this.goodsAmount = goodsAmount;
        return this;
    }

    public BigDecimal getTax() {
        return tax;
    }

    public CustomsInfo setTax(BigDecimal tax) {
        this.tax = tax;
        return this;
    }

    public BigDecimal getInsuredAmount() {
        return insuredAmount;
    }

    public CustomsInfo setInsuredAmount(BigDecimal insuredAmount) {
        this.insuredAmount = insuredAmount;
        return this;
    }

    public String getMerchantCommerceName() {
        return merchantCommerceName;
    }

    public CustomsInfo setMerchantCommerceName(String merchantCommerceName) {
        this.merchantCommerceName = merchantCommerceName;
        return this;
    }

    public String getMerchantCommerceCode() {
        return merchantCommerceCode;
    }

    public CustomsInfo setMerchantCommerceCode(String merchantCommerceCode) {
        this.merchantCommerceCode = merchantCommerceCode;
        return this;
    }

    public String getStoreHouse() {
        return storeHouse;
    }

    public CustomsInfo setStoreHouse(String storeHouse) {
        this.storeHouse = storeHouse;
        return this;
    }

    public String getCustomsCode() {
        return customsCode;
    }

    public CustomsInfo setCustomsCode(String customsCode) {
        this.customsCode = customsCode;
        return this;
    }

    public String getCiqCode() {
        return ciqCode;
    }

    public CustomsInfo setCiqCode(String ciqCode) {
        this.ciqCode = ciqCode;
        return this;
    }

    public String getFunctionCode() {
        return functionCode;
    }

    public CustomsInfo setFunctionCode(String functionCode) {
        this.functionCode = functionCode;
        return this;
    }

    public String getBusinessType() {
        return businessType;
    }

    public CustomsInfo setBusinessType(String businessType) {
        this.businessType = businessType;
        return this;
    }

    public String getDxpid() {
        return dxpid;
    }

    public CustomsInfo setDxpid(String dxpid) {
        this.dxpid = dxpid;
        return this;
    }
}
