package com.fenretix.sdk.executer;

import com.alibaba.fastjson.JSONObject;

/**
 * Empty ResultListener, so a caller overrides only what it needs.
 */
public class ResultListenerAdpater implements ResultListener {

    public void success(JSONObject jsonObject) {
    }

    public void failure(JSONObject jsonObject) {
    }

    public void pending(JSONObject jsonObject) {
    }

    public void processing(JSONObject jsonObject) {
    }

    public void redirect(JSONObject jsonObject, String redirectUrl) {
    }
}
