package com.fenretix.sdk.cp.entity;

/**
 * 其它信息: what an online-pay order pays for when no other info fits.
 */
public class OtherInfo {

    private String name;
    private String description;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
