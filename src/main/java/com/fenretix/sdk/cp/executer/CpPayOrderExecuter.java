/*
 * Sends payment requests and interprets their replies. Each request method encrypts a builder with
 * bothEncryptBuild, posts it with HttpClientUtils.post3 to a URL from ConfigurationUtils and
 * parses the reply. The callback methods take a reply the caller already holds. Replies are
 * decrypted by CipherWrapper.bothDecryptWrap and checked by the inherited bothVerifyHmacOrder
 * before their status picks a ResultListener call. queryV_3 reuses callbackV_3, and refundQueryV_3
 * and closeOrderV_3 reuse refundCallbackV_3.
 */
package com.fenretix.sdk.cp.executer;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.fenretix.sdk.CipherWrapper;
import com.fenretix.sdk.ConfigurationUtils;
import com.fenretix.sdk.Constants;
import com.fenretix.sdk.HttpClientUtils;
import com.fenretix.sdk.cp.builder.CloseOrderBuilder;
import com.fenretix.sdk.cp.builder.OrderBuilder;
import com.fenretix.sdk.cp.builder.QueryBuilder;
import com.fenretix.sdk.cp.builder.RefundBuilder;
import com.fenretix.sdk.cp.builder.RefundQueryBuilder;
import com.fenretix.sdk.exception.ResponseException;
import com.fenretix.sdk.exception.UnknownException;
import com.fenretix.sdk.executer.Executer;
import com.fenretix.sdk.executer.ResultListener;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * order executer
 * 
 */
public class CpPayOrderExecuter extends Executer {
    final static Logger LOGGER = LoggerFactory.getLogger(CpPayOrderExecuter.class);

    // 下单请求
    public void orderV_3(OrderBuilder builder, ResultListener resultListener) {
        try {
            // 新协议的请求处理
            LOGGER.info("CpPayOrderExecuter orderV_3 builder: {}", JSON.toJSONString(builder));
            JSONObject requestData = builder.bothEncryptBuild();
            LOGGER.info("CpPayOrderExecuter orderV_3 requestData: {}", requestData.toJSONString());
            String responseStr = HttpClientUtils.post3(ConfigurationUtils.getCpOnlinePayOrderUrl(), requestData);
            LOGGER.info("CpPayOrderExecuter orderV_3 responseStr: {}", responseStr);
            JSONObject responseData = JSONObject.parseObject(responseStr, Feature.SortFeidFastMatch);
            String status = responseData.getString(Constants.STATUS);
            // Read from the raw reply before decryption, so this only catches an error status on
            // the outer object; refundV_3 has no such early check.
            if (Constants.ERROR.equals(status)) {
                throw new ResponseException(responseData);
            }
            responseData = CipherWrapper.bothDecryptWrap(responseData);
            LOGGER.info("CpPayOrderExecuter orderV_3 responseStr: {}", responseData);
            // Runs on the decrypted data and before every branch below, so each listener call
            // follows it.
            bothVerifyHmacOrder(responseData);
            // redirect front cashier
            LOGGER.info("CpPayOrderExecuter orderV_3 responseStr: {}", responseData);
            // REDIRECT with an empty jsString goes to redirect with the reply's redirectUrl.
            // REDIRECT with a non-empty jsString falls through to the third branch and is reported
            // as success; for example, status REDIRECT with jsString "x" calls success(data).
            if (Constants.REDIRECT.equals(responseData.getString(Constants.STATUS)) && StringUtils.isEmpty(responseData.getString(Constants.JSSTRING))) {
                resultListener.redirect(responseData, responseData.getString("redirectUrl"));
            } else if (Constants.SUCCESS.equals(responseData.getString(Constants.STATUS))) {
                // return other data
                resultListener.success(responseData);
            } else if (StringUtils.isNotEmpty(responseData.getString(Constants.JSSTRING))) {
                resultListener.success(responseData);
            } else {
                // Reached for any other status without a jsString, including a null status.
                throw new ResponseException(responseData);
            }
        } catch (Exception e) {
            // Everything thrown in the try reaches the caller wrapped in UnknownException,
            // including the ResponseExceptions raised above and any exception from a listener.
            LOGGER.error("request order exception", e);
            throw new UnknownException(e);
        }
    }

    /**
     * Decrypts and verifies a reply, then maps its status: SUCCESS to success, FAILED or CANCEL to
     * failure, INIT or PROCESSING to pending. There is no try block, so ResponseException and
     * errors from decryption or verification reach the caller unwrapped.
     */
    public void callbackV_3(JSONObject responseData, ResultListener paymentListener) {
        LOGGER.info("CpPayOrderExecuter callbackV_3 responseData: {}", responseData);
        if (null == paymentListener)
            throw new NullPointerException();
        // decrypt response
        JSONObject data = CipherWrapper.bothDecryptWrap(responseData);
        LOGGER.info("CpPayOrderExecuter callbackV_3 data: {}", data);
        // both hmac
        bothVerifyHmacOrder(data);
        String status = data.getString(Constants.STATUS);
        if (Constants.SUCCESS.equals(status)) {
            paymentListener.success(data);
        } else if (Constants.FAILED.equals(status) || Constants.CANCEL.equals(status)) {
            paymentListener.failure(data);
        } else if (Constants.INIT.equals(status) || Constants.PROCESSING.equals(status)) {
            paymentListener.pending(data);
        } else {
            // An absent status reads as null, fails every equals test and lands here.
            throw new ResponseException(data);
        }
    }

    // 退款请求
    public void refundV_3(RefundBuilder builder, ResultListener listener) {
        // Checked outside the try, so a null listener surfaces as a bare NullPointerException
        // rather than as UnknownException.
        if (null == listener)
            throw new NullPointerException();
        try {
            JSONObject requestData = builder.bothEncryptBuild();
            LOGGER.info("CpPayOrderExecuter refundV_3 requestData: {}", requestData);
            String responseStr = HttpClientUtils.post3(ConfigurationUtils.getCpOnlinePayRefundUrl(), requestData);
            JSONObject responseData = JSONObject.parseObject(responseStr, Feature.SortFeidFastMatch);
            LOGGER.info("CpPayOrderExecuter refundV_3 responseData: {}", responseData);
            JSONObject data = CipherWrapper.bothDecryptWrap(responseData);
            // both verification hmac
            bothVerifyHmacOrder(data);
            String status = data.getString(Constants.STATUS);
            // Refund statuses are narrower than in callbackV_3: CANCEL and PROCESSING are not
            // listed, so either raises ResponseException, which the catch below rewraps as
            // UnknownException.
            if (Constants.SUCCESS.equals(status)) {
                listener.success(data);
            } else if (Constants.FAILED.equals(status)) {
                listener.failure(data);
            } else if (Constants.INIT.equals(status)) {
                listener.pending(data);
            } else {
                throw new ResponseException(data);
            }
        } catch (Exception e) {
            LOGGER.error("CpPayOrderExecuter refundV_3 exception : ", e);
            throw new UnknownException(e);
        }
    }
    /**
     * 订单查询
     */
    public void queryV_3(QueryBuilder builder, ResultListener paymentListener) {
        if (null == paymentListener)
            throw new NullPointerException();
        try {
            JSONObject requestData = builder.bothEncryptBuild();
            LOGGER.debug("CpPayOrderExecuter queryV_3 requestData: {}", requestData);
            String responseStr = HttpClientUtils.post3(ConfigurationUtils.getCpOnlinePayQueryUrl(), requestData);
            // convert json
            JSONObject responseData = JSONObject.parseObject(responseStr, Feature.SortFeidFastMatch);
            LOGGER.debug("CpPayOrderExecuter queryV_3 responseStr: {}", responseStr);
            // Delegates, so a query reply follows exactly the status rules of callbackV_3; a
            // ResponseException from there is rewrapped by the catch.
            callbackV_3(responseData, paymentListener);
        } catch (Exception e) {
            LOGGER.error("CpPayOrderExecuter queryv_3 exception : ", e);
            throw new UnknownException(e);
        }
    }

    /**
     * 退款回调
     */
    public void refundCallbackV_3(JSONObject responseData, ResultListener listener) {
        if (null == listener)
            throw new NullPointerException();
        // decrypt response
        JSONObject data = CipherWrapper.bothDecryptWrap(responseData);
        LOGGER.info("CpPayOrderExecuter refundCallbackV_3 data: {}", data);
        // verification hmac
        bothVerifyHmacOrder(data);
        // Unlike callbackV_3, PROCESSING is not a pending status here and reaches the
        // ResponseException branch; only INIT means pending.
        String status = data.getString(Constants.STATUS);
        if (Constants.SUCCESS.equals(status)) {
            listener.success(data);
        } else if (Constants.FAILED.equals(status) || Constants.CANCEL.equals(status)) {
            listener.failure(data);
        } else if (Constants.INIT.equals(status)) {
            listener.pending(data);
        } else {
            throw new ResponseException(data);
        }
    }

    /**
     * 退款查询
     */
    public void refundQueryV_3(RefundQueryBuilder builder, ResultListener listener) {
        if (null == listener)
            throw new NullPointerException();
        // Nothing here is inside a try, so build, network, parse, decryption and status errors all
        // propagate unwrapped, unlike queryV_3; closeOrderV_3 behaves the same way.
        JSONObject requestData = builder.bothEncryptBuild();
        LOGGER.debug("CpPayOrderExecuter refundVQuery_3 requestData: {}", requestData);
        String responseStr = HttpClientUtils.post3(ConfigurationUtils.getCpOnlinePayRefundQueryUrl(), requestData);
        // convert json
        JSONObject responseData = JSONObject.parseObject(responseStr, Feature.SortFeidFastMatch);
        // The query reply is read with the refund-callback status rules.
        refundCallbackV_3(responseData, listener);
    }

    public void closeOrderV_3(CloseOrderBuilder builder, ResultListener listener) {
        if (null == listener)
            throw new NullPointerException();
        JSONObject requestData = builder.bothEncryptBuild();
        LOGGER.debug("CpPayOrderExecuter closeOrderV_3 requestData: {}", requestData);
        String responseStr = HttpClientUtils.post3(ConfigurationUtils.getCpOnlinePayCloseOrderUrl(), requestData);
        // convert json
        JSONObject responseData = JSONObject.parseObject(responseStr, Feature.SortFeidFastMatch);
        // A close-order reply is read with the refund-callback rules, so SUCCESS, FAILED, CANCEL
        // and INIT are accepted and any other status raises ResponseException.
        refundCallbackV_3(responseData, listener);
    }

}
