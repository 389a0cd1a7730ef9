/*
 * One product of a consumer-finance order, with its name, quantity and amount all held as strings
 * and setters that chain.
 */
package com.fenretix.sdk.consumerFinance.v_2.entity;

/**
 * 商品信息: one product financed by a consumer-finance order.
 */
public class ProductDetail {

    private String name;
    private String quantity;
    /**
     * Strings are signed exactly as written, so 1 and 1.00 give different signatures.
     */
    private String amount;

    public String getName() {
        return name;
    }

    public ProductDetail setName(String name) {
        this.name = name;
        return this;
    }

    public String getQuantity() {
        return quantity;
    }

    public ProductDetail setQuantity(String quantity) {
        this.quantity = quantity;
        return this;
    }

    public String getAmount() {
        return amount;
    }

    public ProductDetail setAmount(String amount) {
        this.amount = amount;
        return this;
    }
}
