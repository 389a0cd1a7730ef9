package com.fenretix.sdk.executer;

import com.alibaba.fastjson.JSONObject;

/**
 * Receives the outcome of an executer call or notification.
 */
public interface ResultListener {

    void success(JSONObject jsonObject);

    void failure(JSONObject jsonObject);

    void pending(JSONObject jsonObject);

    void processing(JSONObject jsonObject);

    void redirect(JSONObject jsonObject, String redirectUrl);
}
