/*
 * Builds the signed query of a direct top-up order. build() takes the base class JSON for the
 * merchant, adds requestId when it is not blank, then adds an hmac signed with that merchant's
 * configured key.
 */
package com.fenretix.sdk.qc.builder;

import com.alibaba.fastjson.JSONObject;
import com.fenretix.sdk.ConfigurationUtils;
import com.fenretix.sdk.SignUtils;
import com.fenretix.sdk.builder.BuilderSupport;

import org.apache.commons.lang3.StringUtils;

/**
 * 直充查询参数构造器
 */
public class QueryBuilder extends BuilderSupport {

	// merchantId
	private String merchantId;

	// requestId
	private String requestId;

	/**
	 * 构造方法
	 *
	 * @param merchantId
	 */
	public QueryBuilder(String merchantId) {
		this.merchantId = merchantId;
	}

	/**
	 * 设置requestId
	 *
	 * @param requestId
	 * @return QueryBuilder
	 */
	public QueryBuilder setRequestId(String requestId) {
		this.requestId = requestId;
		return this;
	}

	/**
	 * 生成直充查询参数
	 *
	 * @return JSONObject
	 */
	public JSONObject build() {
		JSONObject json = super.build(merchantId);
		if (StringUtils.isNotBlank(requestId)) {
			json.put("requestId", requestId);
		}

		json.put("hmac", generateHmac());
		return json;
	}

	/**
	 * 生成hmac
	 */
	private String generateHmac() {
		StringBuilder hmacSource = new StringBuilder();
		// The source is merchantId then requestId, with null taken as empty, so "M1" and "R9" sign
		// "M1R9". A whitespace-only requestId is signed even though build() leaves it out.
		hmacSource.append(StringUtils.defaultString(merchantId)) //
				.append(StringUtils.defaultString(requestId));
		return SignUtils.signMd5(hmacSource.toString(), ConfigurationUtils.getHmacKey(merchantId));
	}
}
