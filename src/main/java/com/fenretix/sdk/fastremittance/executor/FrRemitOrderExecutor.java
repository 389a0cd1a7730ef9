/*
 * Sends remittance order create, query and cancel requests, dispatches their results to a
 * ResultListener, and also handles inbound notifications. The three request methods share one
 * pipeline: encrypt through the builder, post to the URL from ConfigurationUtils, parse, reject an
 * ERROR or "406" outer status, then map the callback result's status in decryptCallback. Every
 * exception in that pipeline is rethrown as UnknownException. notify instead takes an already
 * received JSON payload, decrypts it with CipherWrapper, checks it with the inherited
 * bothVerifyHmacOrder and dispatches by status with a wider mapping. Its exceptions propagate
 * unwrapped.
 */
package com.fenretix.sdk.fastremittance.executor;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.fenretix.sdk.CipherWrapper;
import com.fenretix.sdk.ConfigurationUtils;
import com.fenretix.sdk.Constants;
import com.fenretix.sdk.HttpClientUtils;
import com.fenretix.sdk.exception.ResponseException;
import com.fenretix.sdk.exception.UnknownException;
import com.fenretix.sdk.executer.Executer;
import com.fenretix.sdk.executer.ResultListener;
import com.fenretix.sdk.fastremittance.builder.FrRemitOrderCancelBuilder;
import com.fenretix.sdk.fastremittance.builder.FrRemitOrderCreateBuilder;
import com.fenretix.sdk.fastremittance.builder.FrRemitOrderQueryBuilder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * fastRemittance汇款接口
 *
 */
public class FrRemitOrderExecutor extends Executer {

    static final Logger LOGGER = LoggerFactory.getLogger(FrRemitOrderExecutor.class);

    /**
     * 下汇款单
     * @param builder
     * @param listener
     */
    public void createRemitOrder(FrRemitOrderCreateBuilder builder, ResultListener listener) {
        // As in the other request methods, the catch wraps everything, ResponseException included,
        // so callers see an UnknownException with the original as its cause.
        try {
            JSONObject requestData = builder.bothEncryptBuild();
            LOGGER.info("createRemitOrder requestData:[" + requestData + "]");
            String responseStr = HttpClientUtils.post3(ConfigurationUtils.getFrCreateRemitOrderUrl(), requestData);
            JSONObject responseData = JSONObject.parseObject(responseStr, Feature.SortFeidFastMatch);
            LOGGER.info("createRemitOrder responseStr:[" + responseStr + "]");
            String status = responseData.getString(Constants.STATUS);
            // An outer status of ERROR or the string "406" stops processing before the callback,
            // so the listener is never called for such a reply.
            if(Constants.ERROR.equals(status) || "406".equals(status)){
                LOGGER.info("createRemitOrder error decrypt responseData : {}", responseData);
                throw new ResponseException(responseData);
            }else {
                decryptCallback(responseData, listener);
                return;
            }
        } catch (Exception e) {
            LOGGER.error("createRemitOrder exception", e);
            throw new UnknownException(e);
        }
    }

    /**
     * 查询汇款单
     * @param builder
     * @param listener
     */
    public void queryRemitOrder(FrRemitOrderQueryBuilder builder, ResultListener listener) {
        try {
            JSONObject requestData = builder.bothEncryptBuild();
            LOGGER.info("queryRemitOrder requestData:[" + requestData + "]");
            String responseStr = HttpClientUtils.post3(ConfigurationUtils.getFrQueryRemitOrderUrl(), requestData);
            JSONObject responseData = JSONObject.parseObject(responseStr, Feature.SortFeidFastMatch);
            LOGGER.info("queryRemitOrder responseStr:[" + responseStr + "]");
            String status = responseData.getString(Constants.STATUS);
            if(Constants.ERROR.equals(status) || "406".equals(status)){
                LOGGER.info("queryRemitOrder error decrypt responseData : {}", responseData);
                throw new ResponseException(responseData);
            }else {
                decryptCallback(responseData, listener);
                return;
            }
        } catch (Exception e) {
            LOGGER.error("queryRemitOrder exception", e);
            throw new UnknownException(e);
        }
    }

    /**
     * 通知
     *
     * @param responseData
     * @param paymentListener
     */
    public void notify(JSONObject responseData, ResultListener paymentListener) {
        LOGGER.info(" notify responseData: {}", responseData);
        // A null listener is rejected before decryption, so a bad call fails without touching the
        // payload.
        if (paymentListener == null)
            throw new NullPointerException();
        JSONObject data = CipherWrapper.bothDecryptWrap(responseData);
        LOGGER.info("notify data: {}", data);
        // Verification runs after decryption and before dispatch, so the listener is reached only
        // after bothVerifyHmacOrder returns normally.
        bothVerifyHmacOrder(data);

        String status = data.getString(Constants.STATUS);
        if(Constants.SUCCESS.equals(status)){
            paymentListener.success(data);
            return;
        }
        // Unlike decryptCallback, CANCEL also counts as failure here and INIT as pending. For
        // example, a notification with status CANCEL calls failure, while a cancelRemitOrder reply
        // whose callback status is CANCEL throws instead.
        if(Constants.FAILED.equals(status) || Constants.CANCEL.equals(status)){
            paymentListener.failure(data);
            return;
        }
        if(Constants.INIT.equals(status) || Constants.PROCESSING.equals(status)){
            paymentListener.pending(data);
            return;
        }
        // Any other status, null included, throws a ResponseException directly, since notify has
        // no try block to wrap it in UnknownException.
        throw new ResponseException(data);
    }

    /**
     * 取消汇款单
     * @param builder
     * @param listener
     */
    public void cancelRemitOrder(FrRemitOrderCancelBuilder builder, ResultListener listener) {
        try {
            JSONObject requestData = builder.bothEncryptBuild();
            LOGGER.info("cancelRemitOrder requestData:[" + requestData + "]");
            String responseStr = HttpClientUtils.post3(ConfigurationUtils.getFrCancelRemitOrderUrl(), requestData);
            JSONObject responseData = JSONObject.parseObject(responseStr, Feature.SortFeidFastMatch);
            LOGGER.info("cancelRemitOrder responseStr:[" + responseStr + "]");
            String status = responseData.getString(Constants.STATUS);
            if(Constants.ERROR.equals(status) || "406".equals(status)){
                LOGGER.info("cancelRemitOrder error decrypt responseData : {}", responseData);
                throw new ResponseException(responseData);
            }else {
                decryptCallback(responseData, listener);
                return;
            }
        } catch (Exception e) {
            LOGGER.error("cancelRemitOrder exception", e);
            throw new UnknownException(e);
        }
    }

    /**
     * Shared by the three request methods. It reads the status from the object the inherited
     * callback returns and maps only SUCCESS, FAILED and PROCESSING, throwing a ResponseException
     * for anything else; the caller's catch then wraps that in UnknownException.
     */
    private void decryptCallback(JSONObject responseData, ResultListener listener) {
        JSONObject decryptData = super.callback(responseData);
        String status = decryptData.getString(Constants.STATUS);
        if(Constants.SUCCESS.equals(status)){
            listener.success(decryptData);
        }else if(Constants.FAILED.equals(status)){
            listener.failure(decryptData);
        }else if(Constants.PROCESSING.equals(status)){
            listener.pending(decryptData);
        }else {
            throw new ResponseException(decryptData);
        }
    }

}
