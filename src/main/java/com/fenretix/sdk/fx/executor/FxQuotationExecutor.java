/*
 * Requests an fx quotation. createQuotation encrypts the builder's request, posts it to the
 * configured quotation URL and throws on an ERROR or "406" status. Otherwise it passes the reply
 * to decryptCallback, which calls one listener method chosen by the status of the inherited
 * callback's result.
 */
package com.fenretix.sdk.fx.executor;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.fenretix.sdk.ConfigurationUtils;
import com.fenretix.sdk.Constants;
import com.fenretix.sdk.HttpClientUtils;
import com.fenretix.sdk.exception.ResponseException;
import com.fenretix.sdk.exception.UnknownException;
import com.fenretix.sdk.executer.Executer;
import com.fenretix.sdk.executer.ResultListener;
import com.fenretix.sdk.fx.builder.FxCreateQuotationBuilder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FxQuotationExecutor extends Executer{
    static final Logger LOGGER = LoggerFactory.getLogger(FxQuotationExecutor.class);

    public void createQuotation(FxCreateQuotationBuilder builder, ResultListener listener){
        try {
            JSONObject requestData = builder.bothEncryptBuild();
            LOGGER.info("createQuotation requestData:[" + requestData + "]");
            String responseStr = HttpClientUtils.post3(ConfigurationUtils.getFxCreateQuotationUrl(), requestData);

            // The reply is parsed with fastjson's SortFeidFastMatch feature, and the parsed object
            // feeds both the status check and the callback.
            JSONObject responseData = JSONObject.parseObject(responseStr, Feature.SortFeidFastMatch);
            LOGGER.info("createQuotation responseStr:[" + responseStr + "]");
            //状态码为error，则直接返回异常
            String status = responseData.getString(Constants.STATUS);
            // These statuses are rejected before callback runs, so the listener is not called for
            // them.
            if(Constants.ERROR.equals(status) || "406".equals(status)){
                LOGGER.info("createQuotation error decrypt responseData : {}", responseData);
                throw new ResponseException(responseData) ;
            }
            decryptCallback(responseData, listener);
        }catch (Exception e){
            // Every failure, including that ResponseException, is wrapped in UnknownException, so
            // callers see one exception type.
            LOGGER.error("createQuotation exception",e);
            throw new UnknownException(e);
        }
    }

    /**
     * 同步返回值的执行函数
     */
    private void decryptCallback(JSONObject responseData, ResultListener listener){
        // SUCCESS goes to success, FAILED to failure and PROCESSING to pending. Any other status,
        // including a missing one, throws ResponseException.
        JSONObject decryptData = super.callback(responseData);
        String status = decryptData.getString(Constants.STATUS);
        if(Constants.SUCCESS.equals(status)){
            listener.success(decryptData);
        }else if(Constants.FAILED.equals(status)){
            listener.failure(decryptData);
        }else if(Constants.PROCESSING.equals(status)){
            listener.pending(decryptData);
        } else{
            throw new ResponseException(decryptData) ;
        }
    }
}
