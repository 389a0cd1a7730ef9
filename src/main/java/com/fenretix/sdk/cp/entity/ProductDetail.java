/*
 * A product with a name and a Long quantity and amount, whose setters return void.
 */
package com.fenretix.sdk.cp.entity;

/**
 * 产品信息: one product of an online-pay order, counted in its amount.
 */
public class ProductDetail {

    private String name;
    /**
     * These are boxed Longs, so either may be null, and nothing here checks range or sign.
     */
    private Long quantity;
    private Long amount;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getQuantity() {
        return quantity;
    }

    public void setQuantity(Long quantity) {
        this.quantity = quantity;
    }

    public Long getAmount() {
        return amount;
    }

    public void setAmount(Long amount) {
        this.amount = amount;
    }
}
