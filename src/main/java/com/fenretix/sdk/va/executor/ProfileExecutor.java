/*
 * Uploads fee data to the VA upload-fee URL and reports the outcome to a ResultListener;
 * bothCipherCallback handles a reply supplied by the caller. Both paths run the reply through
 * CipherWrapper.bothDecryptWrap and then bothVerifyHmacOrder before any status is read.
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
import com.fenretix.sdk.va.builder.UploadFeeBuilder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProfileExecutor extends Executer {

	static final Logger LOGGER = LoggerFactory.getLogger(ProfileExecutor.class);


	public void bothUploadFee(final UploadFeeBuilder builder, final ResultListener resultListener){
		JSONObject requestData = builder.bothEncryptBuild();
		LOGGER.debug("ProfileExecutor bothUploadFee requestData:["+requestData.toJSONString()+"],orderUrl:["+ ConfigurationUtils.getRemittanceOrderUrl()+"]");
		String responseStr = HttpClientUtils.post3(ConfigurationUtils.getVaUploadFeeUrl(),requestData);
		LOGGER.debug("ProfileExecutor bothUploadFee responseStr:["+responseStr+"]");
		JSONObject responseData = JSONObject.parseObject(responseStr, Feature.SortFeidFastMatch);
		String status = responseData.getString(Constants.STATUS);
		// This is checked on the raw reply, so an ERROR response is thrown before unwrapping or
		// HMAC verification.
		if( Constants.ERROR.equals(status)) {
			throw new ResponseException(responseData);
		}
		responseData = CipherWrapper.bothDecryptWrap(responseData);
		LOGGER.debug("ProfileExecutor bothUploadFee responseStr:["+responseData+"]");
		bothVerifyHmacOrder(responseData);
		// A SUCCESS status alone does not pick the listener method; businessStatus does. If
		// businessStatus is absent, or is neither SUCCESS nor FAILED, the method returns without
		// calling the listener.
		if( Constants.SUCCESS.equals( responseData.getString(Constants.STATUS)) ) {
			if (Constants.SUCCESS.equals( responseData.getString("businessStatus"))) {
				resultListener.success(responseData);
			} else if (Constants.FAILED.equals( responseData.getString("businessStatus"))) {
				resultListener.failure(responseData);
			}
		}else{
			// A non-SUCCESS outer status is thrown even when businessStatus is present.
			throw new ResponseException( responseData );
		}

	}


	/**
	 * The listener is checked for null before the reply is unwrapped.
	 */
	public void bothCipherCallback(final JSONObject responseData, final ResultListener listener) {
		if (listener == null) {
			throw new NullPointerException();
		}
		JSONObject data = CipherWrapper.bothDecryptWrap(responseData);
		bothVerifyHmacOrder(data);
		String status = data.getString(Constants.STATUS);
		// A missing or empty status returns without notifying the listener.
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
