/*
 * Runs fx order calls and handles order notifications. createOrder and queryOrder encrypt the
 * builder's request, post it to the configured URL and reject an ERROR or "406" status. They then
 * let decryptCallback pass the inherited callback's result to one listener method. notify instead
 * takes a JSON body already received, decrypts it with CipherWrapper, checks it with the inherited
 * bothVerifyHmacOrder, and dispatches on a wider set of statuses.
 */
package com.fenretix.sdk.fx.executor;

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
import com.fenretix.sdk.fx.builder.FxOrderCreateBuilder;
import com.fenretix.sdk.fx.builder.FxOrderQueryBuilder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FxOrderExecutor extends Executer {
    static final Logger LOGGER = LoggerFactory.getLogger(FxOrderExecutor.class);

    public void createOrder(FxOrderCreateBuilder builder, ResultListener listener){
        try {
            JSONObject requestData = builder.bothEncryptBuild();
            LOGGER.info("createOrder requestData:[" + requestData + "]");
            String responseStr = HttpClientUtils.post3(ConfigurationUtils.getFxCreateOrderUrl(), requestData);

            JSONObject responseData = JSONObject.parseObject(responseStr, Feature.SortFeidFastMatch);
            LOGGER.info("createOrder responseStr:[" + responseStr + "]");
            //状态码为error，则直接返回异常
            String status = responseData.getString(Constants.STATUS);
            // This check runs on the raw reply, so such a response never reaches the listener.
            if(Constants.ERROR.equals(status) || "406".equals(status)){
                LOGGER.info("createOrder error decrypt responseData : {}", responseData);
                throw new ResponseException(responseData) ;
            }
            decryptCallback(responseData, listener);
        }catch (Exception e){
            // Every exception in the try, including the ResponseException just thrown, is logged
            // and rethrown as UnknownException.
            LOGGER.error("createOrder exception",e);
            throw new UnknownException(e);
        }
    }

    /**
     * Follows the same flow as createOrder, using the query URL and builder.
     */
    public void queryOrder(FxOrderQueryBuilder builder, ResultListener listener){
        try {
            JSONObject requestData = builder.bothEncryptBuild();
            LOGGER.info("queryOrder requestData:[" + requestData + "]");
            String responseStr = HttpClientUtils.post3(ConfigurationUtils.getFxQueryOrderUrl(), requestData);

            JSONObject responseData = JSONObject.parseObject(responseStr, Feature.SortFeidFastMatch);
            LOGGER.info("queryOrder responseStr:[" + responseStr + "]");
            //状态码为error，则直接返回异常
            String status = responseData.getString(Constants.STATUS);
            if(Constants.ERROR.equals(status) || "406".equals(status)){
                LOGGER.info("queryOrder error decrypt responseData : {}", responseData);
                throw new ResponseException(responseData) ;
            }
            decryptCallback(responseData, listener);
        }catch (Exception e){
            LOGGER.error("queryOrder exception",e);
            throw new UnknownException(e);
        }
    }

    /**
     * Nothing here is caught, unlike the two calls above. A NullPointerException, decryption or
     * verification errors, and ResponseException all reach the caller unwrapped.
     */
    public void notify(JSONObject responseData, ResultListener paymentListener){

        LOGGER.info(" notify responseData: {}", responseData);
        // The listener is checked before decryption, so a null listener fails before the body is
        // touched.
        if (paymentListener == null) {
            throw new NullPointerException();
        }
        JSONObject data = CipherWrapper.bothDecryptWrap(responseData);
        LOGGER.info("notify data: {}", data);
        // Verification runs before the status is read, so dispatch happens only after
        // bothVerifyHmacOrder returns normally.
        bothVerifyHmacOrder(data);

        String status = data.getString(Constants.STATUS);

        if(Constants.SUCCESS.equals(status)){
            paymentListener.success(data);
        }else if(Constants.FAILED.equals(status) || Constants.CANCEL.equals(status)){
            paymentListener.failure(data);
        }else if(Constants.INIT.equals(status) || Constants.PROCESSING.equals(status)){
            paymentListener.pending(data);
        } else{
            throw new ResponseException(data) ;
        }
    }

    /**
     * 同步返回值的执行函数
     */
    private void decryptCallback(JSONObject responseData, ResultListener listener){
        // Only SUCCESS, FAILED and PROCESSING are dispatched. Any other status, null included,
        // throws ResponseException, which the calling method wraps in UnknownException.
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
