/*
 * Sends transfer orders, transfer status queries and exchange-rate lock requests to configured
 * URLs, then hands each checked response to caller-supplied ResultListener objects. Each operation
 * has two forms. The plain form posts caller-built JSON as a string and checks the reply against a
 * fixed field list with verifyHmac. The V_2 form builds an encrypted request from a builder, posts
 * it with post2, decrypts the reply with CipherWrapper.decryptWrap and checks it with
 * verifyHmacOrder. Queries pass their parsed reply to the matching callback method, so a pushed
 * notification and a polled result share the same status routing.
 */
package com.fenretix.sdk.transfer.executer;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.fenretix.sdk.CipherWrapper;
import com.fenretix.sdk.ConfigurationUtils;
import com.fenretix.sdk.Constants;
import com.fenretix.sdk.HttpClientUtils;
import com.fenretix.sdk.exception.ResponseException;
import com.fenretix.sdk.executer.Executer;
import com.fenretix.sdk.executer.ResultListener;
import com.fenretix.sdk.transfer.ConstantsTransfer;
import com.fenretix.sdk.transfer.builder.ListpriceLockBuilder;
import com.fenretix.sdk.transfer.builder.OrderBuilder;
import com.fenretix.sdk.transfer.builder.QueryBuilder;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>对外转账</p>
 */
public class TransferOrderExecuter extends Executer {
    /**
     * Logs each request and raw response at debug level, except in lockV_2 and the decrypted
     * callbackV_2 payload, which are logged at info.
     */
    static final Logger LOGGER = LoggerFactory.getLogger(TransferOrderExecuter.class);

    /**
     * Response fields passed to verifyHmac for a plain order reply; order() checks them before it
     * reads the status.
     */
    static final String[] ORDER_RESPONSE_HMAC_FIELDS = {ConstantsTransfer.MERCHANT_ID,
            ConstantsTransfer.REQUEST_ID,
            ConstantsTransfer.STATUS};

    /**
     * Field list checked by callback(), which query() also reaches; the dotted entries name values
     * inside the nested foreignExchangeResponse object that callback() reads for the exchange
     * result.
     */
    static final String[] QUERY_RESPONSE_HMAC_FIELDS = {ConstantsTransfer.MERCHANT_ID,
            ConstantsTransfer.REQUEST_ID,
            ConstantsTransfer.SERIAL_NUMBER,
            "currency",
            "amount",
            "status",
            "completeDateTime",
            "foreignExchangeResponse.amount",
            "foreignExchangeResponse.currency",
            "foreignExchangeResponse.status",
            "foreignExchangeResponse.listprice",
            "foreignExchangeResponse.deductionAmount",
            "foreignExchangeResponse.completeDateTime"};

    /**
     * Fields checked in a plain lock() response before its status decides between the listener and
     * ResponseException.
     */
    static final String[] LISTPRICE_LOCK_RESPONSE_HMAC_FIELDS = {ConstantsTransfer.MERCHANT_ID,
            "serialNumber",
            "listprice",
            "validity",
            "effective",
            ConstantsTransfer.STATUS};

    /**
     * <p>发起转账</p>
     *
     * @param requestData    {@link com.alibaba.fastjson.JSONObject}
     * @param resultListener {@link ResultListener}
     */
    public void order(JSONObject requestData, final ResultListener resultListener) {
        // requestData is dereferenced here for logging before anything is sent, so it must not be
        // null.
        LOGGER.debug("requestData:[" + requestData.toJSONString() + "],transferOrderUrl:[" + ConfigurationUtils.getTransferOrderUrl() + "]");
        String responseStr = HttpClientUtils.post(ConfigurationUtils.getTransferOrderUrl(), requestData.toJSONString());
        LOGGER.debug("responseStr:[" + responseStr + "]");
        JSONObject responseData = JSONObject.parseObject(responseStr, Feature.SortFeidFastMatch);

        // The listener is reached only after verifyHmac returns, and it receives the parsed
        // response unchanged.
        verifyHmac(ORDER_RESPONSE_HMAC_FIELDS, responseData);
        // Only SUCCESS reaches the listener. Any other status, including a pending one, surfaces
        // as a ResponseException carrying the whole response, so order() never calls failure or
        // pending.
        if (ConstantsTransfer.SUCCESS.equals(responseData.getString(ConstantsTransfer.STATUS))) {
            resultListener.success(responseData);
        } else {
            throw new ResponseException(responseData);
        }
    }

    public void orderV_2(OrderBuilder orderBuilder, final ResultListener resultListener) {
        LOGGER.debug("TransferOrderExecuter orderV_2  data:[" + ToStringBuilder.reflectionToString(orderBuilder) + "]");
        // encryptBuild yields the request body ready to send; unlike order(), the object itself is
        // passed to post2 rather than serialised here.
        JSONObject requestData = orderBuilder.encryptBuild();
        LOGGER.debug("TransferOrderExecuter orderV_2 requestData:[" + requestData.toJSONString() + "],TransferOrderUrl:[" + ConfigurationUtils.getTransferOrderUrl() + "]");
        String responseStr = HttpClientUtils.post2(ConfigurationUtils.getTransferOrderUrl(), requestData);
        LOGGER.debug("TransferOrderExecuter orderV_2 responseStr:[" + responseStr + "]");
        JSONObject responseData = JSONObject.parseObject(responseStr, Feature.SortFeidFastMatch);
        // The reply is decrypted before it is logged, checked and read for its status, so the
        // listener receives the decrypted object, not the raw envelope.
        responseData = CipherWrapper.decryptWrap(responseData);

        LOGGER.debug("responseStr:[" + responseData + "]");
        // verifyHmacOrder takes no field list, unlike verifyHmac on the plain path.
        verifyHmacOrder(responseData);
        if (ConstantsTransfer.SUCCESS.equals(responseData.getString(ConstantsTransfer.STATUS))) {
            resultListener.success(responseData);
        } else {
            throw new ResponseException(responseData);
        }
    }

    /**
     * <p>结果回调</p>
     *
     * @param responseData网银返回结果 {@link JSONObject}
     * @param foreignExchangeListener结汇结果监听器 {@link ResultListener}
     * @param transferListener转账结果监听器 {@link ResultListener}
     */
    public void callback(JSONObject responseData, ResultListener foreignExchangeListener, ResultListener transferListener) {
        // Both listeners are required even when the response has no foreign-exchange part, and
        // this check runs before any verification or dispatch.
        if (foreignExchangeListener == null || transferListener == null) {
            throw new NullPointerException();
        }

        verifyHmac(QUERY_RESPONSE_HMAC_FIELDS, responseData);

        if (responseData != null) {
            // The optional nested foreignExchangeResponse is judged first against Constants status
            // values, while the top-level transfer status below uses ConstantsTransfer values.
            JSONObject foreignExchangeJson = responseData.getJSONObject("foreignExchangeResponse");
            if (foreignExchangeJson != null) {
                // 结汇结果回调，仅结汇成功时继续处理转账结果
                String status = foreignExchangeJson.getString(Constants.STATUS);
                // Exchange success is reported and then falls through to the transfer status, so
                // both listeners fire; failure, cancel and init return early and the transfer
                // listener is never called. Example: exchange SUCCESS with transfer PROCESSING
                // calls foreignExchangeListener.success, then transferListener.pending.
                if (Constants.SUCCESS.equals(status)) {
                    foreignExchangeListener.success(responseData);
                } else if (Constants.FAILED.equals(status) || Constants.CANCEL.equals(status)) {
                    foreignExchangeListener.failure(responseData);
                    return;
                } else if (Constants.INIT.equals(status)) {
                    foreignExchangeListener.pending(responseData);
                    return;
                } else {
                    // An exchange status outside the four known values throws before the transfer
                    // listener is reached.
                    throw new ResponseException(responseData);
                }
            }

            // 转账结果回调
            String status = responseData.getString(ConstantsTransfer.STATUS);
            // Reached when there is no exchange part or the exchange succeeded. FAILED and CANCEL
            // go to failure; INIT, PROCESSING, PAID and REMITTED all count as pending. Any other
            // value, including a missing status (getString gives null, matching nothing), throws
            // ResponseException.
            if (ConstantsTransfer.SUCCESS.equals(status)) {
                transferListener.success(responseData);
            } else if (ConstantsTransfer.FAILED.equals(status) || ConstantsTransfer.CANCEL.equals(status)) {
                transferListener.failure(responseData);
            } else if (ConstantsTransfer.INIT.equals(status) || ConstantsTransfer.PROCESSING.equals(status) || ConstantsTransfer.PAID.equals(status)
                    || ConstantsTransfer.REMITTED.equals(status)) {
                transferListener.pending(responseData);
            } else {
                throw new ResponseException(responseData);
            }
        } else {
            LOGGER.info("do nothing.", responseData);
        }
    }

    public void callbackV_2(JSONObject data, ResultListener foreignExchangeListener, ResultListener transferListener) {
        if (foreignExchangeListener == null || transferListener == null) {
            throw new NullPointerException();
        }
        // The envelope is decrypted first, and every later step, including verifyHmacOrder and the
        // listener calls, uses the decrypted object; the routing that follows mirrors callback().
        data = CipherWrapper.decryptWrap(data);
        LOGGER.info("ForeignExchangeOrderExecuter callbackV_2 data:[" + data + "]");
        verifyHmacOrder(data);

        if (data != null) {
            JSONObject foreignExchangeJson = data.getJSONObject("foreignExchangeResponse");
            if (foreignExchangeJson != null) {
                // 结汇结果回调，仅结汇成功时继续处理转账结果
                String status = foreignExchangeJson.getString(Constants.STATUS);
                if (Constants.SUCCESS.equals(status)) {
                    foreignExchangeListener.success(data);
                } else if (Constants.FAILED.equals(status) || Constants.CANCEL.equals(status)) {
                    foreignExchangeListener.failure(data);
                    return;
                } else if (Constants.INIT.equals(status)) {
                    foreignExchangeListener.pending(data);
                    return;
                } else {
                    throw new ResponseException(data);
                }
            }

            // 转账结果回调
            String status = data.getString(ConstantsTransfer.STATUS);
            if (ConstantsTransfer.SUCCESS.equals(status)) {
                transferListener.success(data);
            } else if (ConstantsTransfer.FAILED.equals(status) || ConstantsTransfer.CANCEL.equals(status)) {
                transferListener.failure(data);
            } else if (ConstantsTransfer.INIT.equals(status) || ConstantsTransfer.PROCESSING.equals(status) || ConstantsTransfer.PAID.equals(status)
                    || ConstantsTransfer.REMITTED.equals(status)) {
                transferListener.pending(data);
            } else {
                throw new ResponseException(data);
            }
        } else {
            LOGGER.info("do nothing.", data);
        }
    }

    /**
     * <p>主动查询</p>
     *
     * @param requestData            {@link com.alibaba.fastjson.JSONObject}
     * @param foreignExchangeListener所结汇结果监听器 {@link ResultListener}
     * @param transferListener          转账结果监听器 {@link ResultListener}
     */
    public void query(JSONObject requestData, ResultListener foreignExchangeListener, ResultListener transferListener) {
        // Listeners are checked before the network call, so a missing listener fails without
        // sending a query.
        if (foreignExchangeListener == null || transferListener == null) {
            throw new NullPointerException();
        }

        LOGGER.debug("requestData:[" + requestData.toJSONString() + "]");
        String responseStr = HttpClientUtils.post(ConfigurationUtils.getTransferQueryUrl(), requestData.toJSONString());
        LOGGER.debug("responseStr:[" + responseStr + "]");
        JSONObject responseData = JSONObject.parseObject(responseStr, Feature.SortFeidFastMatch);
        // Routing is delegated to callback(), which repeats the listener check and verifies
        // against QUERY_RESPONSE_HMAC_FIELDS.
        callback(responseData, foreignExchangeListener, transferListener);
    }

    public void queryV_2(QueryBuilder queryBuilder, ResultListener foreignExchangeListener, ResultListener transferListener) {

        // Checked before encryptBuild and the post, so nothing is built or sent without both
        // listeners.
        if (foreignExchangeListener == null || transferListener == null) {
            throw new NullPointerException();
        }

        JSONObject requestData = queryBuilder.encryptBuild();
        LOGGER.debug("TransferOrderExecuter queryV_2 requestData:[" + requestData + "]");
        String responseStr = HttpClientUtils.post2(ConfigurationUtils.getTransferQueryUrl(), requestData);
        LOGGER.debug("responseStr:[" + responseStr + "]");
        JSONObject responseData = JSONObject.parseObject(responseStr, Feature.SortFeidFastMatch);
        // The parsed reply is still encrypted here; callbackV_2 decrypts it before verifying and
        // routing.
        callbackV_2(responseData, foreignExchangeListener, transferListener);
    }

    /**
     * <p>汇率锁定</p>
     *
     * @param requestData {@link com.alibaba.fastjson.JSONObject}
     * @param listener    {@link ResultListener}
     */
    public void lock(JSONObject requestData, final ResultListener listener) {
        // Lock uses its own URL and field list; like order(), only SUCCESS reaches the listener
        // and every other status throws.
        if (listener == null) throw new NullPointerException();

        LOGGER.debug("requestData:[" + requestData.toJSONString() + "]");
        String responseStr = HttpClientUtils.post(ConfigurationUtils.getTransferListpriceLockUrl(), requestData.toJSONString());
        LOGGER.debug("responseStr:[" + responseStr + "]");
        JSONObject responseData = JSONObject.parseObject(responseStr, Feature.SortFeidFastMatch);
        verifyHmac(LISTPRICE_LOCK_RESPONSE_HMAC_FIELDS, responseData);

        if (ConstantsTransfer.SUCCESS.equals(responseData.getString(ConstantsTransfer.STATUS))) {
            listener.success(responseData);
        } else {
            throw new ResponseException(responseData);
        }
    }

    public void lockV_2(ListpriceLockBuilder listpriceLockBuilder, final ResultListener listener) {
        if (listener == null) throw new NullPointerException();

        JSONObject requestData = listpriceLockBuilder.encryptBuild();
        LOGGER.info("TransferOrderExecuter lockV_2 requestData:[" + requestData + "]");
        String responseStr = HttpClientUtils.post2(ConfigurationUtils.getTransferListpriceLockUrl(), requestData);
        JSONObject responseData = JSONObject.parseObject(responseStr, Feature.SortFeidFastMatch);
        LOGGER.debug("responseStr:[" + responseStr + "]");
        // The decrypted result is held in a new variable, and only that object is verified, read
        // for status and passed to the listener or exception.
        JSONObject data = CipherWrapper.decryptWrap(responseData);
        verifyHmacOrder(data);

        if (ConstantsTransfer.SUCCESS.equals(data.getString(ConstantsTransfer.STATUS))) {
            listener.success(data);
        } else {
            throw new ResponseException(data);
        }
    }

}
