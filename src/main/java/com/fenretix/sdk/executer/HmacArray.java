package com.fenretix.sdk.executer;

/**
 * An array field of a reply whose items' fields are appended to the hmac source, item by item.
 */
public class HmacArray {

    private final String key;
    private final Object[] items;

    private HmacArray(String key, Object[] items) {
        this.key = key;
        this.items = items;
    }

    public static HmacArray create(String key, String[] items) {
        return new HmacArray(key, items);
    }

    public String getKey() {
        return key;
    }

    public Object[] getItems() {
        return items;
    }
}
