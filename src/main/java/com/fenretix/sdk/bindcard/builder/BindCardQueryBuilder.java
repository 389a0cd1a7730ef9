/*
 * Assembles and signs the JSON request for querying bound cards: merchantUserId is put
 * unconditionally and bindCardId only when not blank, and an hmac over merchantId, merchantUserId
 * and bindCardId, in that order and keyed by merchant id, is added last.
 */
package com.fenretix.sdk.bindcard.builder;

import com.alibaba.fastjson.JSONObject;
import com.fenretix.sdk.ConfigurationUtils;
import com.fenretix.sdk.SignUtils;
import com.fenretix.sdk.builder.BuilderSupport;

import org.apache.commons.lang3.StringUtils;

public class BindCardQueryBuilder extends BuilderSupport {

	private String merchantId;

	private String merchantUserId;

	private String bindCardId;

	public BindCardQueryBuilder(String merchantId) {
		this.merchantId = merchantId;
	}

	/**
	 * The setters return void, so unlike the other builders here they cannot be chained.
	 */
	public void setMerchantUserId(String merchantUserId) {
		this.merchantUserId = merchantUserId;
	}

	public void setBindCardId(String bindCardId) {
		this.bindCardId = bindCardId;
	}

	public JSONObject build() {
		JSONObject json = super.build(merchantId);
		json.put("merchantUserId", merchantUserId);

		if (StringUtils.isNotBlank(bindCardId))
			json.put("bindCardId", bindCardId);

		json.put("hmac", generateHmac());

		return json;
	}

	/**
	 * Null fields become empty strings, so with bindCardId unset the source is just merchantId
	 * followed by merchantUserId.
	 */
	private String generateHmac() {
		StringBuilder hmacSource = new StringBuilder();
		hmacSource.append(StringUtils.defaultString(merchantId))
				.append(StringUtils.defaultString(merchantUserId))
				.append(StringUtils.defaultString(bindCardId));
		return SignUtils.signMd5(hmacSource.toString(),
				ConfigurationUtils.getHmacKey(merchantId));
	}
}
