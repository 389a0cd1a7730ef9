/*
 * Sends quotation create and query requests and routes each outcome to a ResultListener. Both
 * public methods run the same pipeline, in this order. First the builder produces an encrypted
 * JSON body, which is posted to a URL taken from ConfigurationUtils, and the reply is parsed. An
 * outer status of ERROR or "406" is then rejected, and anything else goes to decryptCallback,
 * which hands the inherited callback's result to success, failure or pending by its status. Every
 * exception raised on the way, including the ResponseException thrown for a rejected status, is
 * caught and rethrown wrapped in UnknownException.
 */
package com.fenretix.sdk.fastremittance.executor;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.fenretix.sdk.ConfigurationUtils;
import com.fenretix.sdk.Constants;
import com.fenretix.sdk.HttpClientUtils;
import com.fenretix.sdk.exception.ResponseException;
import com.fenretix.sdk.exception.UnknownException;
import com.fenretix.sdk.executer.Executer;
import com.fenretix.sdk.executer.ResultListener;
import com.fenretix.sdk.fastremittance.builder.FrCreateQuotationBuilder;
import com.fenretix.sdk.fastremittance.builder.FrQueryQuotationBuilder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * fastRemittance报价接口
 *
 */
public class FrQuotationExecutor extends Executer {

    static final Logger LOGGER = LoggerFactory.getLogger(FrQuotationExecutor.class);

    /**
     * 创建报价
     * @param builder
     * @param listener
     */
    public void createQuotation(FrCreateQuotationBuilder builder, ResultListener listener) {
        // The catch below covers the whole body, so callers get an UnknownException whose cause is
        // the original error. That includes a ResponseException from either status check and any
        // exception thrown by the listener itself.
        try {
            JSONObject requestData = builder.bothEncryptBuild();
            LOGGER.info("createQuotation requestData:[" + requestData + "]");
            String responseStr = HttpClientUtils.post3(ConfigurationUtils.getFrCreateQuotationUrl(), requestData);
            JSONObject responseData = JSONObject.parseObject(responseStr, Feature.SortFeidFastMatch);
            LOGGER.info("createQuotation responseStr:[" + responseStr + "]");
            String status = responseData.getString(Constants.STATUS);
            // Only the outer status is checked here: a reply whose status is ERROR or the literal
            // "406" never reaches the inherited callback, so no listener method runs for it.
            if(Constants.ERROR.equals(status) || "406".equals(status)){
                LOGGER.info("createQuotation error decrypt responseData : {}", responseData);
                throw new ResponseException(responseData);
            }else {
                decryptCallback(responseData, listener);
                return;
            }
        } catch (Exception e) {
            LOGGER.error("createQuotation exception", e);
            throw new UnknownException(e);
        }
    }

    /**
     * 查询报价
     * @param builder
     * @param listener
     */
    public void queryQuotation(FrQueryQuotationBuilder builder, ResultListener listener) {
        try {
            JSONObject requestData = builder.bothEncryptBuild();
            LOGGER.info("queryQuotation requestData:[" + requestData + "]");
            String responseStr = HttpClientUtils.post3(ConfigurationUtils.getFrQueryQuotationUrl(), requestData);
            JSONObject responseData = JSONObject.parseObject(responseStr, Feature.SortFeidFastMatch);
            LOGGER.info("queryQuotation responseStr:[" + responseStr + "]");
            String status = responseData.getString(Constants.STATUS);
            if(Constants.ERROR.equals(status) || "406".equals(status)){
                LOGGER.info("queryQuotation error decrypt responseData : {}", responseData);
                throw new ResponseException(responseData);
            }else {
                decryptCallback(responseData, listener);
                return;
            }
        } catch (Exception e) {
            LOGGER.error("queryQuotation exception", e);
            throw new UnknownException(e);
        }
    }

    /**
     * Maps the status found in the object returned by the inherited callback, not the outer
     * status. SUCCESS goes to success, FAILED to failure and PROCESSING to pending; any other
     * value, null included, throws a ResponseException, which the calling method then wraps.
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
