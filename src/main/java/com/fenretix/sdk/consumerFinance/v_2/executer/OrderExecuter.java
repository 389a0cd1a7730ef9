/*
 * Sends a consumer-finance order and handles the encrypted callback that follows it. Both paths
 * run the reply through CipherWrapper decryption and the inherited verifyHmacOrder check before
 * reading its status. The order method posts an encrypted request and passes the redirect URL from
 * the decrypted reply to the listener. cipherCallback maps a later callback's status to success or
 * failure on the listener.
 */
package com.fenretix.sdk.consumerFinance.v_2.executer;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.fenretix.sdk.CipherWrapper;
import com.fenretix.sdk.ConfigurationUtils;
import com.fenretix.sdk.Constants;
import com.fenretix.sdk.HttpClientUtils;
import com.fenretix.sdk.consumerFinance.v_2.builder.OrderBuilder;
import com.fenretix.sdk.exception.HmacVerifyException;
import com.fenretix.sdk.exception.RequestException;
import com.fenretix.sdk.exception.ResponseException;
import com.fenretix.sdk.exception.UnknownException;
import com.fenretix.sdk.executer.Executer;
import com.fenretix.sdk.executer.ResultListener;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OrderExecuter extends Executer {
    static final Logger LOGGER = LoggerFactory.getLogger(OrderExecuter.class);

    /**
     * 下单
     */
    public void order(OrderBuilder builder, ResultListener resultListener) {
        // Known SDK exceptions pass through unchanged. Anything else, such as a failure to parse
        // the reply, is logged and wrapped in UnknownException.
        try {
            JSONObject requestData = builder.encryptBuild();
            LOGGER.info("consumerFinance order requestData:[" + requestData.toJSONString() + "]");

            String responseStr = HttpClientUtils.post2(
                    ConfigurationUtils.getConsumerFinanceOrderUrl(), requestData);
            JSONObject responseData = JSONObject.parseObject(responseStr, Feature.SortFeidFastMatch);

            // The status is read before decryptWrap, so an ERROR reply becomes a ResponseException
            // built from the raw body, without being decrypted or HMAC-checked.
            String status = responseData.getString(Constants.STATUS);
            if(Constants.ERROR.equals(status)){
                throw new ResponseException(responseData);
            }
            responseData = CipherWrapper.decryptWrap(responseData);

            LOGGER.info("consumerFinance order responseStr:[" + responseData + "]");

            verifyHmacOrder(responseData);

            // Only REDIRECT counts as a good reply. Any other status, including a missing one,
            // throws with the decrypted data.
            if (!Constants.REDIRECT.equals(responseData.getString(Constants.STATUS))) {
                throw new ResponseException(responseData);
            }
            resultListener.redirect(responseData, responseData.getString("redirectUrl"));
        } catch (RequestException | ResponseException | HmacVerifyException e) {
            throw e;
        } catch (Exception e) {
            LOGGER.error("consumerFinance order request order exception", e);
            throw new UnknownException(e);
        }
    }

    /**
     * 加密回调
     */
    public void cipherCallback(JSONObject responseData, ResultListener listener){
        // Checked first, so a missing listener fails before any decryption or HMAC work.
        if (listener == null) {
            throw new NullPointerException();
        }
        JSONObject data = CipherWrapper.decryptWrap(responseData);

        verifyHmacOrder(data);

        String status = data.getString(Constants.STATUS);
        // A blank status calls no listener and throws nothing. LOANED goes to success, FAILED or
        // CANCEL to failure, and any other value throws.
        if(StringUtils.isNotBlank(status)) {
            if ("LOANED".equals(status)) {
                listener.success(data);
            } else if (Constants.FAILED.equals(status) || Constants.CANCEL.equals(status)) {
                listener.failure(data);
            } else {
                throw new ResponseException(data);
            }
        }
    }
}
