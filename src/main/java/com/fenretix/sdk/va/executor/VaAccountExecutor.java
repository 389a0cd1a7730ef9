/*
 * Creates, queries and deletes VA accounts and handles account notifications, reporting each
 * outcome to a ResultListener. The three request methods share one sequence: build with
 * bothEncryptBuild, post to the matching URL, parse, throw on a raw ERROR status, then pass the
 * reply to decryptCallback. decryptCallback unwraps the reply through the inherited
 * Executer.callback and picks success, failure or pending from its status. notify skips the
 * request step and feeds an incoming reply straight into decryptCallback.
 */
package com.fenretix.sdk.va.executor;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.fenretix.sdk.ConfigurationUtils;
import com.fenretix.sdk.Constants;
import com.fenretix.sdk.HttpClientUtils;
import com.fenretix.sdk.exception.ResponseException;
import com.fenretix.sdk.exception.UnknownException;
import com.fenretix.sdk.executer.Executer;
import com.fenretix.sdk.executer.ResultListener;
import com.fenretix.sdk.va.builder.VaAccountCreateBuilder;
import com.fenretix.sdk.va.builder.VaAccountDeleteBuilder;
import com.fenretix.sdk.va.builder.VaAccountQueryBuilder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VaAccountExecutor extends Executer {

    static final Logger LOGGER = LoggerFactory.getLogger(VaAccountExecutor.class);

    /**
     * Any exception inside the try is logged and rethrown as UnknownException. That includes the
     * ResponseException for ERROR and anything thrown by decryptCallback or the listener, so this
     * method never lets a ResponseException out directly.
     */
    public void createAccount(final VaAccountCreateBuilder builder, final ResultListener listener) {
        try {
            JSONObject requestData = builder.bothEncryptBuild();
            LOGGER.info("va createAccount requestData:[{}]", requestData);
            String responseStr = HttpClientUtils.post3(ConfigurationUtils.getVaCreateAccountUrl(), requestData);
            LOGGER.info("va createAccount responseStr:[{}]", responseStr);

            JSONObject responseData = JSONObject.parseObject(responseStr, Feature.SortFeidFastMatch);
            String status = responseData.getString(Constants.STATUS);
            if (Constants.ERROR.equals(status)) {
                LOGGER.info("va createAccount error decrypt responseData : {}", responseData);
                throw new ResponseException(responseData);
            }
            decryptCallback(responseData, listener);
        } catch (Exception e) {
            LOGGER.error("va createAccount error", e);
            throw new UnknownException(e);
        }
    }

    /**
     * The flow and exception wrapping match createAccount; only the URL and builder type differ.
     */
    public void queryAccount(final VaAccountQueryBuilder builder, final ResultListener listener) {
        try {
            JSONObject requestData = builder.bothEncryptBuild();
            LOGGER.info("va queryAccount requestData:[{}]", requestData);
            String responseStr = HttpClientUtils.post3(ConfigurationUtils.getVaQueryAccountUrl(), requestData);
            LOGGER.info("va queryAccount responseStr:[{}]", responseStr);

            JSONObject responseData = JSONObject.parseObject(responseStr, Feature.SortFeidFastMatch);
            String status = responseData.getString(Constants.STATUS);
            if (Constants.ERROR.equals(status)) {
                LOGGER.info("va queryAccount error decrypt responseData : {}", responseData);
                throw new ResponseException(responseData);
            }
            decryptCallback(responseData, listener);
        } catch (Exception e) {
            LOGGER.error("va queryAccount error", e);
            throw new UnknownException(e);
        }
    }

    /**
     * The flow matches createAccount; only the delete URL and builder differ, and exceptions are
     * wrapped the same way.
     */
    public void deleteAccount(final VaAccountDeleteBuilder builder, final ResultListener listener) {
        try {
            JSONObject requestData = builder.bothEncryptBuild();
            LOGGER.info("va deleteAccount requestData:[{}]", requestData);
            String responseStr = HttpClientUtils.post3(ConfigurationUtils.getVaDeleteAccountUrl(), requestData);
            LOGGER.info("va deleteAccount responseStr:[{}]", responseStr);

            JSONObject responseData = JSONObject.parseObject(responseStr, Feature.SortFeidFastMatch);
            String status = responseData.getString(Constants.STATUS);
            if (Constants.ERROR.equals(status)) {
                LOGGER.info("va deleteAccount error decrypt responseData : {}", responseData);
                throw new ResponseException(responseData);
            }
            decryptCallback(responseData, listener);
        } catch (Exception e) {
            LOGGER.error("va deleteAccount error", e);
            throw new UnknownException(e);
        }
    }
    
    /**
     * There is no try block here, so a ResponseException from decryptCallback reaches the caller
     * as is, unlike the three request methods.
     */
    public void notify(final JSONObject responseData, final ResultListener listener) {
        LOGGER.info("va account notify responseData: {}", responseData);
        decryptCallback(responseData, listener);
    }

    /**
     * The listener is not null-checked. A null listener fails with NullPointerException only once
     * SUCCESS, FAILED or PROCESSING is found; other statuses throw ResponseException first.
     */
    private void decryptCallback(final JSONObject responseData, final ResultListener listener) {
        // The status is read from the object returned by Executer.callback, not from the raw reply
        // passed in.
        JSONObject decryptData = super.callback(responseData);
        LOGGER.info("va account decryptCallback: {}", responseData);

        String status = decryptData.getString(Constants.STATUS);
        if (Constants.SUCCESS.equals(status)) {
            listener.success(decryptData);
        } else if (Constants.FAILED.equals(status)) {
            listener.failure(decryptData);
        } else if (Constants.PROCESSING.equals(status)) {
            listener.pending(decryptData);
        } else {
            throw new ResponseException(decryptData);
        }
    }

}
