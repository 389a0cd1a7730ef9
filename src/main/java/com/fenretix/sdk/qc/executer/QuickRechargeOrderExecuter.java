/*
 * Sends quick-recharge order and query requests as JSON over HTTP POST, parses each reply, passes
 * it to the inherited verifyHmac with a fixed list of field names, and then reports the result to
 * a ResultListener. The caller supplies a request that is already built for order and query. For
 * callback, the caller supplies a result that was pushed to it and has already been parsed. Query
 * and callback use the same field list and the same status mapping: SUCCESS calls success, FAILED
 * or CANCEL calls failure, and INIT calls pending.
 */
package com.fenretix.sdk.qc.executer;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.fenretix.sdk.ConfigurationUtils;
import com.fenretix.sdk.Constants;
import com.fenretix.sdk.HttpClientUtils;
import com.fenretix.sdk.exception.HmacVerifyException;
import com.fenretix.sdk.exception.RequestException;
import com.fenretix.sdk.exception.ResponseException;
import com.fenretix.sdk.exception.UnknownException;
import com.fenretix.sdk.executer.Executer;
import com.fenretix.sdk.executer.ResultListener;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 直充下单
 */
public class QuickRechargeOrderExecuter extends Executer {
	final static Logger LOGGER = LoggerFactory.getLogger(QuickRechargeOrderExecuter.class);
	/**
	 * These are the field names passed to verifyHmac for the order reply. The order reply is
	 * checked against these three fields only.
	 */
	final static String[] ORDER_RESPONSE_HMAC_FIELDS = new String[] { //
			Constants.MERCHANT_ID, Constants.REQUEST_ID, Constants.STATUS //
	};
	/**
	 * Query and callback both use this list, so a pushed callback is verified against the same ten
	 * fields as a query reply.
	 */
	final static String[] QUERY_RESPONSE_HMAC_FIELDS = new String[] { //
			Constants.MERCHANT_ID, Constants.REQUEST_ID, "serialNumber", "mobileNum", "amount", Constants.STATUS, Constants.REMARK, "completeDateTime", "certificateNumber", "errorMessage" //
	};

	/**
	 * 直充下单
	 *
	 * @param requestData
	 * @param resultListener
	 */
	public void order(JSONObject requestData, ResultListener resultListener) {
		try {
			LOGGER.debug("requestData:[" + requestData.toJSONString() + "]");
			String responseStr = HttpClientUtils.post( //
					ConfigurationUtils.getQuickRechargeOrderUrl(), //
					requestData.toJSONString()//
					);
			LOGGER.debug("responseStr:[" + responseStr + "]");
			// The reply is parsed before it is verified. If the body is not valid JSON,
			// parseObject throws, and the generic catch below wraps that as UnknownException.
			JSONObject responseData = JSONObject.parseObject(responseStr, Feature.SortFeidFastMatch);
			// Verification comes before the status check and before the listener call.
			verifyHmac(ORDER_RESPONSE_HMAC_FIELDS, responseData);
			// Any non-blank status goes to success, whatever its value. Only a missing or blank
			// status is treated as an error reply.
			if (StringUtils.isBlank(responseData.getString(Constants.STATUS))) {
				throw new ResponseException(responseData);
			} else {
				resultListener.success(responseData);
			}
		} catch (RequestException | ResponseException | HmacVerifyException e) {
			throw e;
		} catch (Exception e) {
			LOGGER.error("request order exception", e);
			throw new UnknownException(e);
		}
	}

	/**
	 * 直充回调
	 *
	 * @param responseData
	 * @param listener
	 */
	public void callback(JSONObject responseData, ResultListener listener) {
		// This check runs before verifyHmac, so a null listener fails before the reply is
		// examined.
		if (listener == null) {
			throw new NullPointerException();
		}

		verifyHmac(QUERY_RESPONSE_HMAC_FIELDS, responseData);
		String status = responseData.getString(Constants.STATUS);

		if (status != null && !status.equals("")) {
			if (Constants.SUCCESS.equals(status)) {
				listener.success(responseData);
			} else if (Constants.FAILED.equals(status) || Constants.CANCEL.equals(status)) {
				listener.failure(responseData);
			} else if (Constants.INIT.equals(status)) {
				listener.pending(responseData);
			} else {
				// A non-empty status that matches none of the four constants raises
				// ResponseException and reaches no listener.
				throw new ResponseException(responseData);
			}
		}
	}

	/**
	 * 直充查询
	 *
	 * @param requestData
	 * @param resultListener
	 */
	public void query(JSONObject requestData, ResultListener resultListener) {
		// This method has no try/catch, unlike order. Exceptions from the post, the parse or
		// verification reach the caller exactly as thrown.
		LOGGER.debug("requestData:[" + requestData.toJSONString() + "]");
		String responseStr = HttpClientUtils.post( //
				ConfigurationUtils.getQuickRechargeUrl(), //
				requestData.toJSONString()//
		);
		LOGGER.debug("responseStr:[" + responseStr + "]");
		JSONObject responseData = JSONObject.parseObject(responseStr, Feature.SortFeidFastMatch);
		verifyHmac(QUERY_RESPONSE_HMAC_FIELDS, responseData);
		String status = responseData.getString(Constants.STATUS);

		if (status != null && !status.equals("")) {
			if (Constants.SUCCESS.equals(status)) {
				resultListener.success(responseData);
			} else if (Constants.FAILED.equals(status) || Constants.CANCEL.equals(status)) {
				resultListener.failure(responseData);
			} else if (Constants.INIT.equals(status)) {
				resultListener.pending(responseData);
			} else {
				throw new ResponseException(responseData);
			}
		}

	}
}
