/*
 * Uploads an order proof to the VA order-proof URL and reports the outcome to a ResultListener;
 * bothCipherCallback is a separate entry point for a reply the caller already holds. The upload
 * builds the request with bothEncryptBuild, posts it and rejects a raw ERROR status. It then runs
 * CipherWrapper.bothDecryptWrap and bothVerifyHmacOrder before reading the status again.
 */
package com.fenretix.sdk.va.executor;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.fenretix.sdk.CipherWrapper;
import com.fenretix.sdk.ConfigurationUtils;
import com.fenretix.sdk.Constants;
import com.fenretix.sdk.HttpClientUtils;
import com.fenretix.sdk.exception.ResponseException;
import com.fenretix.sdk.executer.Executer;
import com.fenretix.sdk.executer.ResultListener;
import com.fenretix.sdk.va.builder.OrderProofBuilder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OrderExecutor extends Executer {

	static final Logger LOGGER = LoggerFactory.getLogger(OrderExecutor.class);


	/**
	 * Exceptions are not caught here. Only a SUCCESS status reaches the listener, and every other
	 * status becomes a ResponseException.
	 */
	public void bothUpload(final OrderProofBuilder builder, final ResultListener resultListener){
		JSONObject requestData = builder.bothEncryptBuild();
		LOGGER.debug("OrderExecutor orderV_3 requestData:["+requestData.toJSONString()+"],orderUrl:["+ ConfigurationUtils.getRemittanceOrderUrl()+"]");
		String responseStr = HttpClientUtils.post3(ConfigurationUtils.getVaOrderProofUrl(),requestData);
		LOGGER.debug("OrderExecutor orderV_3 responseStr:["+responseStr+"]");
		JSONObject responseData = JSONObject.parseObject(responseStr, Feature.SortFeidFastMatch);
		String status = responseData.getString(Constants.STATUS);
		if( Constants.ERROR.equals(status)) {
			throw new ResponseException(responseData);
		}
		responseData = CipherWrapper.bothDecryptWrap(responseData);
		LOGGER.debug("OrderExecutor orderV_3 responseStr:["+responseData+"]");
		bothVerifyHmacOrder(responseData);
		if( Constants.SUCCESS.equals( responseData.getString(Constants.STATUS)) ) {
			resultListener.success(responseData);
		}else{
			throw new ResponseException( responseData );
		}

	}


	/**
	 * Takes a reply that has not yet been through bothDecryptWrap. The listener is checked first,
	 * so a null one fails before any unwrapping or HMAC check.
	 */
	public void bothCipherCallback(final JSONObject responseData, final ResultListener listener) {
		if (listener == null) {
			throw new NullPointerException();
		}
		JSONObject data = CipherWrapper.bothDecryptWrap(responseData);
		bothVerifyHmacOrder(data);
		String status = data.getString(Constants.STATUS);
		// An absent or empty status ends the call silently, with no listener method invoked.
		if (status == null || status.equals("")) {
			return;
		}
		if (Constants.SUCCESS.equals(status)) {
			listener.success(data);
		}else if (Constants.FAILED.equals(status) || Constants.CANCEL.equals(status)) {
			listener.failure(data);
		} else if (Constants.INIT.equals(status)) {
			listener.pending(data);
		} else if ("REMITING".equals(status)) {
			listener.pending(data);
		} else {
			throw new ResponseException(data);
		}
	}

}
