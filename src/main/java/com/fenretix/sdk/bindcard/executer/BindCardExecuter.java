/*
 * Sends the three bind-card requests and routes their responses to a listener. Each operation
 * posts the request JSON to its own configured URL, parses the reply and checks its hmac through
 * the inherited verifyHmac with that operation's field list. It then calls success for the success
 * status and failure for the error status, or throws ResponseException for anything else. The bind
 * and unbind operations log a copy of the request without the card number and CVV.
 */
package com.fenretix.sdk.bindcard.executer;

import java.util.HashMap;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.fenretix.sdk.ConfigurationUtils;
import com.fenretix.sdk.Constants;
import com.fenretix.sdk.HttpClientUtils;
import com.fenretix.sdk.exception.ResponseException;
import com.fenretix.sdk.executer.Executer;
import com.fenretix.sdk.executer.ResultListener;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BindCardExecuter extends Executer {

	final static Logger LOGGER = LoggerFactory
			.getLogger(BindCardExecuter.class);

	/**
	 * Response field names, in this order, that verifyHmac checks for a query reply; the bind and
	 * unbind lists below add their own fields between the user id and the error message.
	 */
	static final String[] QUERY_RESPONSE_HMAC_FIELDS = {
			Constants.MERCHANT_ID,
			Constants.MERCHANT_USER_ID,
			Constants.ERROR_MSG, 
			Constants.STATUS };

	static final String[] BIND_CARD_RESPONSE_HMAC_FIELDS = {
			Constants.MERCHANT_ID,
			Constants.MERCHANT_USER_ID,
			Constants.BIND_CARD_ID,
			Constants.PRE_BANK_CARD_NUMBER,
			Constants.LAST_BANK_CARD_NUMBER,
			Constants.CARD_TYPE,
			Constants.PHONE_NUMBER,
			Constants.BANK_CODE,
			Constants.ERROR_MSG,
			Constants.STATUS };
	
	static final String[] UN_BIND_CARD_RESPONSE_HMAC_FIELDS = {
		Constants.MERCHANT_ID,
		Constants.MERCHANT_USER_ID,
		Constants.BIND_CARD_ID,
		Constants.ERROR_MSG,
		Constants.STATUS };
	

	public void query(JSONObject requestData, ResultListener resultListener) {
		LOGGER.debug("bindcard query requestData:[" + requestData.toJSONString() + "]");
		LOGGER.info("url:" + ConfigurationUtils.getBindCardQueryUrl());
		String responseStr = HttpClientUtils.post(
				ConfigurationUtils.getBindCardQueryUrl(),
				requestData.toJSONString());
		
		LOGGER.debug("bindcard query responseStr:[" + responseStr + "]");
		JSONObject responseData = JSONObject.parseObject(responseStr,
				Feature.SortFeidFastMatch);

		// Runs before the status is read, so the listener only receives a response after
		// verifyHmac returns.
		verifyHmac(QUERY_RESPONSE_HMAC_FIELDS, responseData);

		String status = responseData.getString(Constants.STATUS);
		// The constant is the receiver, so a missing status is null here and falls through to the
		// exception rather than throwing NullPointerException.
		if (Constants.SUCCESS.equals(status)) {
			resultListener.success(responseData);
		} else if (Constants.ERROR.equals(status)) {
			resultListener.failure(responseData);
		} else {
			// Any other status reaches the caller as an exception carrying the parsed response,
			// and no listener method is called.
			throw new ResponseException(responseData);
		}
	}


	public void bindcard(JSONObject requestData, ResultListener resultListener) {
		LOGGER.debug("bindcard requestData:[" + maskedRequest(requestData) + "]");
		LOGGER.info("url:" + ConfigurationUtils.getBindCardUrl());
		String responseStr = HttpClientUtils.post(
				ConfigurationUtils.getBindCardUrl(),
				requestData.toJSONString());
		LOGGER.debug("bindcard responseStr:[" + responseStr + "]");
		JSONObject responseData = JSONObject.parseObject(responseStr,
				Feature.SortFeidFastMatch);

		verifyHmac(BIND_CARD_RESPONSE_HMAC_FIELDS, responseData);

		String status = responseData.getString(Constants.STATUS);
		if (Constants.SUCCESS.equals(status)) {
			resultListener.success(responseData);
		} else if (Constants.ERROR.equals(status)) {
			resultListener.failure(responseData);
		} else {
			throw new ResponseException(responseData);
		}
	}
	
	public void unBindCard(JSONObject requestData, ResultListener resultListener) {
		LOGGER.debug("unBindCard requestData:[" + maskedRequest(requestData) + "]");
		LOGGER.info("url:" + ConfigurationUtils.getUnBindCardUrl());
		String responseStr = HttpClientUtils.post(
				ConfigurationUtils.getUnBindCardUrl(),
				requestData.toJSONString());
		
		LOGGER.debug("unBindCard responseStr:[" + responseStr + "]");
		JSONObject responseData = JSONObject.parseObject(responseStr,
				Feature.SortFeidFastMatch);

		verifyHmac(UN_BIND_CARD_RESPONSE_HMAC_FIELDS, responseData);

		String status = responseData.getString(Constants.STATUS);
		if (Constants.SUCCESS.equals(status)) {
			resultListener.success(responseData);
		} else if (Constants.ERROR.equals(status)) {
			resultListener.failure(responseData);
		} else {
			throw new ResponseException(responseData);
		}
	}

	// card number and CVV are kept out of the log
	private static String maskedRequest(JSONObject requestData) {
		// Copies the entries into a new map first; removing from requestData itself would strip
		// the card number and CVV from the request posted just after.
		JSONObject logged = new JSONObject(new HashMap<String, Object>(requestData));
		logged.remove("bankCardNumber");
		logged.remove("bankCardCvv");
		return logged.toJSONString();
	}
}
