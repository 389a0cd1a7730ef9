/*
 * Posts the order and query requests for this service as JSON and parses each reply. It then
 * passes the reply to the inherited verifyHmac with a list of field names and calls the listener's
 * success method when a status is present. The two methods follow the same steps and differ only
 * in the URL and the field list they use. A blank or missing status raises ResponseException. No
 * exception is caught here, so failures from the post, the parse or verification propagate
 * unwrapped.
 */
package com.fenretix.sdk.rz.executer;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.fenretix.sdk.ConfigurationUtils;
import com.fenretix.sdk.Constants;
import com.fenretix.sdk.HttpClientUtils;
import com.fenretix.sdk.exception.ResponseException;
import com.fenretix.sdk.executer.Executer;
import com.fenretix.sdk.executer.ResultListener;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 鉴权下单
 */
public class RzOrderExecuter extends Executer {
	final static Logger LOGGER = LoggerFactory.getLogger(RzOrderExecuter.class);
	/**
	 * The ten field names passed to verifyHmac for the order reply. The query list holds the same
	 * entries in the same order.
	 */
	final static String[] ORDER_RESPONSE_HMAC_FIELDS = new String[] { //
			Constants.MERCHANT_ID, Constants.REQUEST_ID, Constants.SERIAL_NUMBER, Constants.AUTH_TYPE, Constants.NAME, Constants.ID_CARD_NUM, Constants.BANK_CARD_NUMBER, Constants.PHONE_NUMBER, Constants.STATUS, Constants.PHOTO //
	};
	final static String[] QUERY_RESPONSE_HMAC_FIELDS = new String[] { //
			Constants.MERCHANT_ID, Constants.REQUEST_ID, Constants.SERIAL_NUMBER, Constants.AUTH_TYPE, Constants.NAME, Constants.ID_CARD_NUM, Constants.BANK_CARD_NUMBER, Constants.PHONE_NUMBER, Constants.STATUS, Constants.PHOTO //
	};

	/**
	 * 鉴权下单
	 *
	 * @param requestData
	 * @param resultListener
	 */
	public void order(JSONObject requestData, ResultListener resultListener) {
		LOGGER.debug("requestData:[" + requestData.toJSONString() + "]");
		String responseStr = HttpClientUtils.post( //
				ConfigurationUtils.getRzOrderUrl(), //
				requestData.toJSONString()//
				);
		LOGGER.debug("responseStr:[" + responseStr + "]");
		// A body that is not valid JSON makes parseObject throw. The exception is not wrapped, so
		// it reaches the caller directly.
		JSONObject responseData = JSONObject.parseObject(responseStr, Feature.SortFeidFastMatch);
		verifyHmac(ORDER_RESPONSE_HMAC_FIELDS, responseData);
		// Any non-blank status goes to success, whatever its value. This class never calls the
		// listener's failure or pending methods.
		if (!StringUtils.isBlank(responseData.getString(Constants.STATUS))) {
			resultListener.success(responseData);
		} else {
			throw new ResponseException(responseData);
		}
	}

	/**
	 * 鉴权查询
	 *
	 * @param requestData
	 * @param resultListener
	 */
	public void query(JSONObject requestData, ResultListener resultListener) {
		LOGGER.debug("requestData:[" + requestData.toJSONString() + "]");
		String responseStr = HttpClientUtils.post( //
				ConfigurationUtils.getRzQueryUrl(), //
				requestData.toJSONString()//
		);
		LOGGER.debug("responseStr:[" + responseStr + "]");
		JSONObject responseData = JSONObject.parseObject(responseStr, Feature.SortFeidFastMatch);
		verifyHmac(QUERY_RESPONSE_HMAC_FIELDS, responseData);
		// Query applies the same rule as order: only whether a status is present is checked, not
		// its value.
		if (!StringUtils.isBlank(responseData.getString(Constants.STATUS))) {
			resultListener.success(responseData);
		} else {
			throw new ResponseException(responseData);
		}
	}
}
