/*
 * Posts an encrypted order query, logs the raw reply, decrypts it and checks its HMAC, then
 * reports the order's status to the listener. No exception is caught here, so failures in the HTTP
 * call, parsing, decryption or HMAC check reach the caller.
 */
package com.fenretix.sdk.consumerFinance.v_2.executer;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.fenretix.sdk.CipherWrapper;
import com.fenretix.sdk.ConfigurationUtils;
import com.fenretix.sdk.Constants;
import com.fenretix.sdk.HttpClientUtils;
import com.fenretix.sdk.consumerFinance.v_2.builder.OrderQueryBuilder;
import com.fenretix.sdk.exception.ResponseException;
import com.fenretix.sdk.executer.Executer;
import com.fenretix.sdk.executer.ResultListener;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OrderQueryExecuter extends Executer {
    static final Logger LOGGER = LoggerFactory.getLogger(OrderQueryExecuter.class);

    /**
     * 订单查询
     */
    public void query(OrderQueryBuilder orderQueryBuilder, ResultListener listener) {
        // The listener is checked before the request is sent, so a null listener never causes a
        // network call.
        if (listener == null){
            throw new NullPointerException();
        }
        String responseStr = HttpClientUtils.post2(ConfigurationUtils.getConsumerFinanceOrderQueryUrl(),
                orderQueryBuilder.encryptBuild());
        LOGGER.info("OrderQueryExecuter query responseStr:[" + responseStr + "]");
        JSONObject responseData = JSONObject.parseObject(responseStr, Feature.SortFeidFastMatch);

        // Decryption comes before verifyHmacOrder, so the HMAC check runs on the decrypted fields.
        responseData = CipherWrapper.decryptWrap(responseData);

        verifyHmacOrder(responseData);

        // Unlike the order callback, a null or blank status is not skipped: it falls through to
        // the last branch and throws. INIT is the only status reported as pending.
        String status = responseData.getString(Constants.STATUS);
        if ("LOANED".equals(status)) {
            listener.success(responseData);
        } else if (Constants.FAILED.equals(status) || Constants.CANCEL.equals(status)) {
            listener.failure(responseData);
        } else if (Constants.INIT.equals(status)){
            listener.pending(responseData);
        } else {
            throw new ResponseException(responseData);
        }
    }
}
