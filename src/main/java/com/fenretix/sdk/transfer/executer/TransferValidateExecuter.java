/*
 * Sends payee validation requests and validation status queries, then hands each checked response
 * to a ResultListener. Each call has a plain form, which posts caller JSON and checks a fixed
 * field list with verifyHmac. It also has a V_2 form, which encrypts a builder's request, decrypts
 * the reply with CipherWrapper.decryptWrap and checks it with verifyHmacOrder. Starting a
 * validation succeeds only on SUCCESS and otherwise throws ResponseException. Query results go
 * through callback or callbackV_2, which map each status to success, failure or pending.
 */
package com.fenretix.sdk.transfer.executer;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.fenretix.sdk.CipherWrapper;
import com.fenretix.sdk.ConfigurationUtils;
import com.fenretix.sdk.HttpClientUtils;
import com.fenretix.sdk.exception.ResponseException;
import com.fenretix.sdk.executer.Executer;
import com.fenretix.sdk.executer.ResultListener;
import com.fenretix.sdk.transfer.ConstantsTransfer;
import com.fenretix.sdk.transfer.builder.ValidateBuilder;
import com.fenretix.sdk.transfer.builder.ValidateQueryBuilder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TransferValidateExecuter extends Executer {
    /**
     * Plain methods and callbackV_2 log at info level; validateV_2 and validateQueryV_2 log at
     * debug.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(TransferValidateExecuter.class);
    /**
     * Fields checked in a plain validate() reply; unlike the query list, it includes DETAIL_PATH
     * and omits VALIDATE_ID.
     */
    static final String[] VALIDATE_RESPONSE_HMAC_FIELDS = {ConstantsTransfer.MERCHANT_ID,
            ConstantsTransfer.REQUEST_ID,
            ConstantsTransfer.STATUS,
            ConstantsTransfer.DETAIL_PATH,
            ConstantsTransfer.CREDITED_CURRENCY,
            ConstantsTransfer.SINGLE_RECEIVE_ACCOUNT
    };

    /**
     * Used by callback(), which validateQuery() also reaches; adds VALIDATE_ID to the identifying
     * and account fields.
     */
    static final String[] QUERY_RESPONSE_HMAC_FIELDS = {ConstantsTransfer.MERCHANT_ID,
            ConstantsTransfer.REQUEST_ID,
            ConstantsTransfer.STATUS,
            ConstantsTransfer.CREDITED_CURRENCY,
            ConstantsTransfer.SINGLE_RECEIVE_ACCOUNT,
            ConstantsTransfer.VALIDATE_ID};

    /**
     * <p>发起验证</p>
     *
     * @param requestData    {@link com.alibaba.fastjson.JSONObject}
     * @param resultListener {@link ResultListener}
     */
    public void validate(JSONObject requestData, final ResultListener resultListener) {
        // requestData is dereferenced here before sending, so it must not be null; request and
        // response are logged in full at info level.
        LOGGER.info("requestData:[" + requestData.toJSONString() + "],transferValidateUrl:[" + ConfigurationUtils.getTransferValidateUrl() + "]");
        String responseStr = HttpClientUtils.post(ConfigurationUtils.getTransferValidateUrl(), requestData.toJSONString());
        LOGGER.info("responseStr:[" + responseStr + "]");
        JSONObject responseData = JSONObject.parseObject(responseStr, Feature.SortFeidFastMatch);

        // Verification comes before the status read; only SUCCESS reaches the listener, and any
        // other status throws ResponseException with the response.
        verifyHmac(VALIDATE_RESPONSE_HMAC_FIELDS, responseData);
        if (ConstantsTransfer.SUCCESS.equals(responseData.getString(ConstantsTransfer.STATUS))) {
            resultListener.success(responseData);
        } else {
            throw new ResponseException(responseData);
        }
    }

    public void validateV_2(ValidateBuilder validateBuilder, final ResultListener resultListener) {
        // The encrypted request object goes to the validate URL through post2.
        JSONObject requestData = validateBuilder.encryptBuild();
        LOGGER.debug("TransferValidateExecuter validateV_2 requestData:[" + requestData.toJSONString() + "],TransferOrderUrl:[" + ConfigurationUtils.getTransferOrderUrl() + "]");
        String responseStr = HttpClientUtils.post2(ConfigurationUtils.getTransferValidateUrl(), requestData);
        LOGGER.debug("TransferValidateExecuter validateV_2 responseStr:[" + responseStr + "]");
        JSONObject responseData = JSONObject.parseObject(responseStr, Feature.SortFeidFastMatch);
        // Decrypted before verification, so verifyHmacOrder and the listener both work on the
        // plain response.
        responseData = CipherWrapper.decryptWrap(responseData);

        LOGGER.debug("responseStr:[" + responseData + "]");
        verifyHmacOrder(responseData);
        if (ConstantsTransfer.SUCCESS.equals(responseData.getString(ConstantsTransfer.STATUS))) {
            resultListener.success(responseData);
        } else {
            throw new ResponseException(responseData);
        }
    }

    public void callback(JSONObject responseData, ResultListener validateListener) {
        // The listener check comes first, ahead of verification and the status read.
        if (validateListener == null) {
            throw new NullPointerException();
        }

        verifyHmac(QUERY_RESPONSE_HMAC_FIELDS, responseData);
        // SUCCESS goes to success; FAILED or CANCEL go to failure; INIT, PROCESSING, PAID or
        // REMITTED go to pending. Any other value, including a missing status, throws
        // ResponseException. Unlike the transfer callback, there is no nested exchange result to
        // handle first.
        String status = responseData.getString(ConstantsTransfer.STATUS);
        if (ConstantsTransfer.SUCCESS.equals(status)) {
            validateListener.success(responseData);
        } else if (ConstantsTransfer.FAILED.equals(status) || ConstantsTransfer.CANCEL.equals(status)) {
            validateListener.failure(responseData);
        } else if (ConstantsTransfer.INIT.equals(status) || ConstantsTransfer.PROCESSING.equals(status) || ConstantsTransfer.PAID.equals(status)
                || ConstantsTransfer.REMITTED.equals(status)) {
            validateListener.pending(responseData);
        } else {
            throw new ResponseException(responseData);
        }
    }


    public void callbackV_2(JSONObject responseData, ResultListener validateListener) {
        if (validateListener == null) {
            throw new NullPointerException();
        }
        // Only the decrypted result is verified and delivered; the status routing below matches
        // callback().
        JSONObject data = CipherWrapper.decryptWrap(responseData);
        LOGGER.info("TransferValidateExecuter callbackV_2 data:[" + data + "]");
        verifyHmacOrder(data);
        String status = data.getString(ConstantsTransfer.STATUS);
        if (ConstantsTransfer.SUCCESS.equals(status)) {
            validateListener.success(data);
        } else if (ConstantsTransfer.FAILED.equals(status) || ConstantsTransfer.CANCEL.equals(status)) {
            validateListener.failure(data);
        } else if (ConstantsTransfer.INIT.equals(status) || ConstantsTransfer.PROCESSING.equals(status) || ConstantsTransfer.PAID.equals(status)
                || ConstantsTransfer.REMITTED.equals(status)) {
            validateListener.pending(data);
        } else {
            throw new ResponseException(data);
        }
    }

    /**
     * <p>验证查询</p>
     *
     * @param requestData     {@link com.alibaba.fastjson.JSONObject}
     * @param validateListener验证结果监听器 {@link ResultListener}
     */
    public void validateQuery(JSONObject requestData, ResultListener validateListener) {
        // Checked before posting, so no query is sent without a listener.
        if (validateListener == null) {
            throw new NullPointerException();
        }

        LOGGER.info("requestData:[{}],url:[{}]", requestData.toString(), ConfigurationUtils.getTransferValidateQueryUrl());
        String responseStr = HttpClientUtils.post(ConfigurationUtils.getTransferValidateQueryUrl(), requestData.toJSONString());
        LOGGER.info("responseStr:[" + responseStr + "]");
        JSONObject responseData = JSONObject.parseObject(responseStr, Feature.SortFeidFastMatch);
        // callback() repeats the listener check, then verifies and routes the parsed response.
        callback(responseData, validateListener);
    }

    public void validateQueryV_2(ValidateQueryBuilder validateQueryBuilder, ResultListener validateListener) {
        if (validateListener == null) {
            throw new NullPointerException();
        }

        JSONObject requestData = validateQueryBuilder.encryptBuild();
        LOGGER.debug("TransferValidateExecuter validateQueryV_2 requestData:[" + requestData + "]");
        String responseStr = HttpClientUtils.post2(ConfigurationUtils.getTransferValidateQueryUrl(), requestData);
        LOGGER.debug("responseStr:[" + responseStr + "]");
        JSONObject responseData = JSONObject.parseObject(responseStr, Feature.SortFeidFastMatch);
        // The parsed envelope is passed still encrypted; callbackV_2 decrypts it before verifying
        // and routing.
        callbackV_2(responseData, validateListener);
    }
}
