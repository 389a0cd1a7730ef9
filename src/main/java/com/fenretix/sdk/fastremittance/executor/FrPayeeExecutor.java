/*
 * Sends payee create and query requests. Each public method has its builder produce the encrypted
 * request body, posts it with HttpClientUtils.post3 to a URL from ConfigurationUtils, and parses
 * the reply with fastjson. It rejects an ERROR or "406" status, then hands the reply to
 * decryptCallback, which runs the inherited Executer.callback and picks a listener method from the
 * resulting status. Results reach the caller only through the listener, since the methods return
 * nothing.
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
import com.fenretix.sdk.executer.ResultListenerAdpater;
import com.fenretix.sdk.fastremittance.builder.FrPayeeCreateBuilder;
import com.fenretix.sdk.fastremittance.builder.FrQueryQuotationBuilder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FrPayeeExecutor extends Executer{
    static final Logger LOGGER = LoggerFactory.getLogger(FrPayeeExecutor.class);

    public void createPayee(FrPayeeCreateBuilder builder, ResultListener listener){
        try {
            JSONObject requestData = builder.bothEncryptBuild();
            LOGGER.info("createPayee requestData:[" + requestData + "]");
            String responseStr = HttpClientUtils.post3(ConfigurationUtils.getFrCreatePayeeUrl(), requestData);

            JSONObject responseData = JSONObject.parseObject(responseStr, Feature.SortFeidFastMatch);
            LOGGER.info("createPayee responseStr:[" + responseStr + "]");
            //状态码为error，则直接返回异常
            String status = responseData.getString(Constants.STATUS);
            // Status is read from the reply as received, before callback runs, so an ERROR value
            // or the literal "406" means no listener method is called.
            if(Constants.ERROR.equals(status) || "406".equals(status)){
                LOGGER.info("createPayee error decrypt responseData : {}", responseData);
                throw new ResponseException(responseData) ;
            }
            decryptCallback(responseData, listener);
        }catch (Exception e){
            LOGGER.error("createPayee exception",e);
            throw new UnknownException(e);
        }
    }

    /**
     * Follows the same flow as createPayee, but uses the query URL and a FrQueryQuotationBuilder
     * to build the request.
     */
    public void queryPayee(FrQueryQuotationBuilder builder, ResultListenerAdpater listener){
        try {
            JSONObject requestData = builder.bothEncryptBuild();
            LOGGER.info("queryPayee requestData:[" + requestData + "]");
            String responseStr = HttpClientUtils.post3(ConfigurationUtils.getFrQueryPayeeUrl(), requestData);

            JSONObject responseData = JSONObject.parseObject(responseStr, Feature.SortFeidFastMatch);
            LOGGER.info("queryPayee responseStr:[" + responseStr + "]");
            //状态码为error，则直接返回异常
            String status = responseData.getString(Constants.STATUS);
            if(Constants.ERROR.equals(status) || "406".equals(status)){
                LOGGER.info("queryPayee error decrypt responseData : {}", responseData);
                throw new ResponseException(responseData) ;
            }
            decryptCallback(responseData, listener);
        }catch (Exception e){
            LOGGER.error("queryPayee exception",e);
            throw new UnknownException(e);
        }
    }

    /**
     * 同步返回值的执行函数
     */
    private void decryptCallback(JSONObject responseData, ResultListener listener){
        // Maps the status of the callback result: SUCCESS calls success, FAILED calls failure,
        // PROCESSING calls pending, and any other value, null included, throws ResponseException.
        // At most one listener method runs.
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
