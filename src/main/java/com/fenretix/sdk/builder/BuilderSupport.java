package com.fenretix.sdk.builder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fenretix.sdk.Constants;
import com.fenretix.sdk.exception.UnknownException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Base of every request builder.
 */
public abstract class BuilderSupport {

    private static final String HMAC = "hmac";

    /**
     * Plain requests: a new JSON holding the merchant id, to which the builder adds its fields.
     */
    protected JSONObject build(String merchantId) {
        JSONObject json = new JSONObject();
        json.put(Constants.MERCHANT_ID, merchantId);
        return json;
    }

    /**
     * The concrete builder's own instance fields, keyed by field name; nulls are left out and
     * nested beans and lists become JSON.
     */
    protected JSONObject assembleBuild() {
        JSONObject json = new JSONObject();
        for (Field field : getClass().getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic() || HMAC.equals(field.getName())) {
                continue;
            }
            field.setAccessible(true);
            try {
                Object value = field.get(this);
                if (value != null) {
                    json.put(field.getName(), JSON.toJSON(value));
                }
            } catch (IllegalAccessException e) {
                throw new UnknownException(e);
            }
        }
        return json;
    }

    /**
     * The unsigned source of the assembled fields: keys sorted, hmac and blank values skipped,
     * objects and arrays recursed, each value followed by "#".
     */
    protected String orderGenerateHmac() {
        StringBuilder source = new StringBuilder();
        appendKeys(assembleBuild(), source);
        return source.toString();
    }

    private static void appendKeys(Object obj, StringBuilder source) {
        if (obj instanceof JSONObject) {
            JSONObject json = (JSONObject) obj;
            List<String> keys = new ArrayList<String>(json.keySet());
            Collections.sort(keys);
            for (String key : keys) {
                if (!HMAC.equals(key)) {
                    appendKeys(json.get(key), source);
                }
            }
        } else if (obj instanceof JSONArray) {
            for (Object item : (JSONArray) obj) {
                appendKeys(item, source);
            }
        } else if (obj != null && StringUtils.isNotBlank(obj.toString())) {
            source.append(obj).append("#");
        }
    }
}
