/*
 * Looks up the outcome of an earlier authentication request by its id. bothQuery() sends a GET to
 * the configured query URL, decrypts the body with JWSUtils for the given merchantId, and passes
 * the parsed JSONObject to the listener. Any failure after the listener check is logged and
 * rethrown as UnknownException.
 */
package com.fenretix.sdk.auth.executer;

import com.alibaba.fastjson.JSONObject;
import com.fenretix.sdk.ConfigurationUtils;
import com.fenretix.sdk.auth.utils.JWSUtils;
import com.fenretix.sdk.exception.UnknownException;
import com.fenretix.sdk.executer.Executer;
import com.fenretix.sdk.executer.ResultListener;

import java.util.Objects;

import org.apache.http.HttpEntity;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AuthQueryExecuter extends Executer {

    static final Logger LOGGER = LoggerFactory.getLogger(AuthQueryExecuter.class);

    public void bothQuery(String requestId, String merchantId, ResultListener listener) {
        if (listener == null) {
            throw new NullPointerException();
        }
        try {
            LOGGER.debug("AuthQueryExecuter queryV_3 requestId : {}", requestId);
            String responseData = get(requestId, merchantId);
            LOGGER.info("AuthQueryExecuter queryV_3 response : {}", responseData);
            bothCipherCallback(responseData, listener, merchantId);
        } catch (Exception e) {
            LOGGER.error("request order exception", e);
            throw new UnknownException(e);
        }
    }

    public void bothCipherCallback(String responseData, ResultListener listener, String merchantId) throws Exception {
        if (listener == null) {
            throw new NullPointerException();
        }
        String decrypt = JWSUtils.decrypt(responseData, merchantId);
        listener.success(JSONObject.parseObject(decrypt));
    }

    private String get(String requestId, String merchantId) {
        // requestId is appended after a slash without encoding, so base "base" and id "R1" give
        // "base/R1"; a null id becomes the text "null".
        HttpGet httpGet = new HttpGet(ConfigurationUtils.getOrzAuthQueryUrl() + "/" + requestId);
        httpGet.addHeader("Content-Type", "application/json");
        httpGet.addHeader("clientId", merchantId);
        // The connect and socket timeouts are both fixed at 50000 ms here, not read from
        // configuration as in the order executer.
        RequestConfig config = RequestConfig.custom().setSocketTimeout(50000).setConnectTimeout(50000).build();
        httpGet.setConfig(config);
        CloseableHttpClient httpClient = null;
        CloseableHttpResponse response = null;
        try {
            httpClient = HttpClients.createDefault();
            // The status code is not checked, so the body returned for any status is passed on for
            // decryption.
            response = httpClient.execute(httpGet);
            HttpEntity httpEntity = response.getEntity();
            String result = EntityUtils.toString(httpEntity, "UTF-8");
            LOGGER.info("httpGet result={}", result);
            return result;
        } catch (Exception e) {
            LOGGER.error("httpGet error", e);
            throw new UnknownException(e);
        } finally {
            // A new client is created and closed on every call. Errors while closing are logged
            // and not rethrown, so they neither replace the returned result nor hide an exception
            // from the try block.
            try {
                if (Objects.nonNull(httpClient)) {
                    httpClient.close();
                }
                if (Objects.nonNull(response)) {
                    response.close();
                }
            } catch (Exception e) {
                LOGGER.error("httpClient.close error.", e);
            }
        }
    }
}
