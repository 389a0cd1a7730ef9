/*
 * One CIQ declaration: a channel, a CIQ code, a commerce code and name, and a BigDecimal amount,
 * with setters returning this for chaining.
 */
package com.fenretix.sdk.entity;

import java.math.BigDecimal;

/**
 * 国检信息: one CIQ declaration of a CIQ order.
 */
public class CiqInfo {

    /**
     * The CIQ order signs these in the order channel, code, amount, commerce code, commerce name,
     * not in field order, and null ones add nothing.
     */
    private String ciqChannel;
    private String ciqCode;
    private String commerceCode;
    private String commerceName;
    /**
     * Signed as BigDecimal text, so scale counts: 8.5 and 8.50 sign differently.
     */
    private BigDecimal amount;

    public String getCiqChannel() {
        return ciqChannel;
    }

    public CiqInfo setCiqChannel(String ciqChannel) {
        this.ciqChannel = ciqChannel;
        return this;
    }

    public String getCiqCode() {
        return ciqCode;
    }

    public CiqInfo setCiqCode(String ciqCode) {
        this.ciqCode = ciqCode;
        return this;
    }

    public String getCommerceCode() {
        return commerceCode;
    }

    public CiqInfo setCommerceCode(String commerceCode) {
        this.commerceCode = commerceCode;
        return this;
    }

    public String getCommerceName() {
        return commerceName;
    }

    public CiqInfo setCommerceName(String commerceName) {
        this.commerceName = commerceName;
        return this;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public CiqInfo setAmount(BigDecimal amount) {
        this.amount = amount;
        return this;
    }
}
