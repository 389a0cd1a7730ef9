package com.fenretix.sdk.exception;

import com.alibaba.fastjson.JSONObject;

/**
 * Carries the gateway's JSON so the caller can read its status and message.
 */
public class RequestException extends RuntimeException {

    private final JSONObject json;

    public RequestException(JSONObject json) {
        super(json == null ? null : json.toJSONString());
        this.json = json;
    }

    public JSONObject getJson() {
        return json;
    }
}
