/*
 * Sends customs-inspection order and query requests as JSON over HTTP and checks each response
 * with verifyHmac from Executer, using a field list per response type. order posts the request,
 * verifies the response and reports success or throws. query posts and parses, then hands the
 * response to callback. callback can also take an already-received response, verify it and
 * dispatch each ciqInfos entry to the listener by status.
 */
package com.fenretix.sdk.ciq.executer;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.fenretix.sdk.ConfigurationUtils;
import com.fenretix.sdk.Constants;
import com.fenretix.sdk.HttpClientUtils;
import com.fenretix.sdk.exception.HmacVerifyException;
import com.fenretix.sdk.exception.RequestException;
import com.fenretix.sdk.exception.ResponseException;
import com.fenretix.sdk.exception.UnknownException;
import com.fenretix.sdk.executer.Executer;
import com.fenretix.sdk.executer.HmacArray;
import com.fenretix.sdk.executer.ResultListener;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CiqOrderExecuter extends Executer {

    static final Logger LOGGER = LoggerFactory.getLogger(CiqOrderExecuter.class);

    /**
     * Order responses are verified over merchant id, pay serial number and status.
     */
    static final String[] ORDER_RESPONSE_HMAC_FIELDS = {
            Constants.MERCHANT_ID,
            Constants.PAY_SERIAL_NUMBER,
            Constants.STATUS
    };

    /**
     * For query responses, the HmacArray entry names the ciqInfos array and the fields listed for
     * each of its elements.
     */
    static final Object[] QUERY_RESPONSE_HMAC_FIELDS = {
            Constants.MERCHANT_ID,
            Constants.PAY_SERIAL_NUMBER,
            HmacArray.create("ciqInfos", new String[]{"ciqChannel", "ciqCode", "amount", "status"})
    };

    /**
     * 同步执行订单推送
     *
     * @param requestData
     * @param resultListener
     */
    public void order(JSONObject requestData, ResultListener resultListener) {

        // RequestException, ResponseException and HmacVerifyException reach the caller unchanged,
        // including the ResponseException thrown below for a non-success status. Every other
        // exception is logged and wrapped in UnknownException.
        try {
            LOGGER.debug("requestData:[" + requestData.toJSONString() + "]");
            String responseStr = HttpClientUtils.post(ConfigurationUtils.getCiqOrderUrl(), requestData.toJSONString());

            LOGGER.debug("responseStr:[" + responseStr + "]");
            JSONObject responseData = JSONObject.parseObject(responseStr, Feature.SortFeidFastMatch);
            // verifyHmac runs before the status is read, so the listener only sees a response that
            // got through it without throwing.
            verifyHmac(ORDER_RESPONSE_HMAC_FIELDS, responseData);
            if (Constants.SUCCESS.equals(responseData.getString(Constants.STATUS))) {
                resultListener.success(responseData);
            } else {
                throw new ResponseException(responseData);
            }
        } catch (RequestException | ResponseException | HmacVerifyException e) {
            throw e;
        } catch (Exception e) {
            LOGGER.error("request order exception", e);
            throw new UnknownException(e);
        }
    }

    /**
     * 订单查询
     *
     * @param responseData
     * @param customsListener
     */
    public void callback(JSONObject responseData, ResultListener customsListener) {

        verifyHmac(QUERY_RESPONSE_HMAC_FIELDS, responseData);

        JSONArray array = responseData.getJSONArray("ciqInfos");
        // A response without ciqInfos is rejected with a ResponseException carrying the whole
        // response.
        if (array == null) {
            throw new ResponseException(responseData);
        }
        // Entries are handled in order: SUCCESS goes to success and PROCESSING to processing. Any
        // other status throws at once, so calls already made for earlier entries stand and later
        // entries are never reached. Null entries are only logged.
        for (Object obj : array) {
            JSONObject jsonObject = (JSONObject) obj;
            if (jsonObject != null) {
                String status = jsonObject.getString("status");
                if (Constants.SUCCESS.equals(status)) {
                    customsListener.success(jsonObject);
                } else if (Constants.PROCESSING.equals(status)) {
                    customsListener.processing(jsonObject);
                } else {
                    throw new ResponseException(responseData);
                }
            } else {
                LOGGER.info("do nothing.", jsonObject);
            }
        }
    }

    /**
     * Unlike order, query has no catch, so exceptions from the post, the parse or callback reach
     * the caller unwrapped.
     */
    public void query(JSONObject requestData, ResultListener ciqListener) {
        LOGGER.debug("requestData:[" + requestData.toJSONString() + "]");
        String responseStr = HttpClientUtils.post(ConfigurationUtils.getCiqQueryUrl(), requestData.toJSONString());
        LOGGER.debug("responseStr:[" + responseStr + "]");
        JSONObject responseData = JSONObject.parseObject(responseStr, Feature.SortFeidFastMatch);
        callback(responseData, ciqListener);

    }
}
