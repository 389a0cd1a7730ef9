/*
 * Sends declaration orders and declaration queries to the VA endpoints and routes the reply to a
 * ResultListener. Each request is built by the builder's bothEncryptBuild, posted with
 * HttpClientUtils.post3 and parsed. A top-level ERROR status is rejected before the reply goes
 * through CipherWrapper.bothDecryptWrap and the inherited bothVerifyHmacOrder check. bothOrder
 * accepts only SUCCESS, while bothQuery hands the reply to bothCipherCallback, which maps several
 * statuses to success, failure or pending.
 */
package com.fenretix.sdk.va.executor;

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
import com.fenretix.sdk.va.builder.DeclarationBuilder;
import com.fenretix.sdk.va.builder.DeclarationQueryBuilder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DeclarationOrderExecutor extends Executer {

	static final Logger LOGGER = LoggerFactory.getLogger(DeclarationOrderExecutor.class);


	/**
	 * Nothing here is caught, so a ResponseException or network exception reaches the caller
	 * unwrapped. A null resultListener is only noticed after the request has been sent.
	 */
	public void bothOrder(final DeclarationBuilder builder, final ResultListener resultListener){
		JSONObject requestData = builder.bothEncryptBuild();
		LOGGER.debug("DeclarationOrderExecutor orderV_3 requestData:["+requestData.toJSONString()+"],orderUrl:["+ ConfigurationUtils.getRemittanceOrderUrl()+"]");
		String responseStr = HttpClientUtils.post3(ConfigurationUtils.getVaDeclarationOrderUrl(),requestData);
		LOGGER.debug("DeclarationOrderExecutor orderV_3 responseStr:["+responseStr+"]");
		JSONObject responseData = JSONObject.parseObject(responseStr, Feature.SortFeidFastMatch);
		String status = responseData.getString(Constants.STATUS);
		// ERROR is checked on the raw reply, before unwrapping, so such replies never reach the
		// HMAC check.
		if( Constants.ERROR.equals(status)) {
			throw new ResponseException(responseData);
		}
		responseData = CipherWrapper.bothDecryptWrap(responseData);
		LOGGER.debug("DeclarationOrderExecutor orderV_3 responseStr:["+responseData+"]");
		bothVerifyHmacOrder(responseData);
		// Any status other than SUCCESS, pending ones included, is thrown rather than reported to
		// the listener.
		if( Constants.SUCCESS.equals( responseData.getString(Constants.STATUS)) ) {
			resultListener.success(responseData);
		}else{
			throw new ResponseException( responseData );
		}

	}

	public void bothQuery(final DeclarationQueryBuilder builder, final ResultListener listener){
		// This check sits before the try block, so a null listener gives a bare
		// NullPointerException instead of an UnknownException, and no request is sent.
		if (listener == null) {
			throw new NullPointerException();
		}
		try {
			JSONObject requestData = builder.bothEncryptBuild();
			LOGGER.debug("DeclarationOrderExecutor queryV_3 requestData:["+requestData+"]");
			String responseStr = HttpClientUtils.post3(ConfigurationUtils.getVaDeclarationQueryUrl(), requestData);

			JSONObject responseData = JSONObject.parseObject(responseStr,Feature.SortFeidFastMatch);
			String status = responseData.getString(Constants.STATUS);
			if( Constants.ERROR.equals(status)) {
				LOGGER.debug("DeclarationOrderExecutor queryV_3 decrypt responseData : {}",responseData);
				throw new ResponseException(responseData);
			}
			LOGGER.debug("DeclarationOrderExecutor queryV_3 responseStr:["+responseStr+"]");
			bothCipherCallback(responseData, listener);
		}catch (Exception e){
			LOGGER.error("request order exception", e);
			throw new UnknownException(e);
		}
	}

	public void bothCipherCallback(final JSONObject responseData, final ResultListener listener) {
		if (listener == null) {
			throw new NullPointerException();
		}
		JSONObject data = CipherWrapper.bothDecryptWrap(responseData);
		bothVerifyHmacOrder(data);
		String status = data.getString(Constants.STATUS);
		// A missing or empty status returns without calling any listener method.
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
