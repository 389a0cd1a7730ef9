/*
 * Builds the signed request parameters of a direct top-up order. A caller constructs it with a
 * merchant id, sets fields through chained setters, then calls build(). build() starts from the
 * base class JSON for the merchant, adds each non-blank field and adds an hmac last. The hmac
 * comes from SignUtils.signMd5 over the fields joined in a fixed order, using the merchant's
 * configured key.
 */
package com.fenretix.sdk.qc.builder;

import com.alibaba.fastjson.JSONObject;
import com.fenretix.sdk.ConfigurationUtils;
import com.fenretix.sdk.SignUtils;
import com.fenretix.sdk.builder.BuilderSupport;

import org.apache.commons.lang3.StringUtils;

/**
 * 直充下单参数构造器
 */
public final class OrderBuilder extends BuilderSupport {

	// merchantId
	private String merchantId;

	// requestId
	private String requestId;

	// mobileNum
	private String mobileNum;

	// amount
	private String amount;

	// notifyUrl
	private String notifyUrl;

	// remark
	private String remark;

	/**
	 * 构造方法
	 *
	 * @param merchantId
	 */
	public OrderBuilder(String merchantId) {
		this.merchantId = merchantId;
	}

	/**
	 * 设置requestId
	 *
	 * @param requestId
	 * @return OrderBuilder
	 */
	public OrderBuilder setRequestId(String requestId) {
		this.requestId = requestId;
		return this;
	}

	/**
	 * 设置mobileNum
	 *
	 * @param mobileNum
	 * @return OrderBuilder
	 */
	public OrderBuilder setMobileNum(String mobileNum) {
		this.mobileNum = mobileNum;
		return this;
	}

	/**
	 * 设置amount
	 *
	 * @param amount
	 * @return OrderBuilder
	 */
	public OrderBuilder setAmount(String amount) {
		this.amount = amount;
		return this;
	}

	/**
	 * 设置notifyUrl
	 *
	 * @param notifyUrl
	 * @return OrderBuilder
	 */
	public OrderBuilder setNotifyUrl(String notifyUrl) {
		this.notifyUrl = notifyUrl;
		return this;
	}

	/**
	 * 设置remark
	 *
	 * @param remark
	 * @return OrderBuilder
	 */
	public OrderBuilder setRemark(String remark) {
		this.remark = remark;
		return this;
	}

	/**
	 * 生成下单参数
	 *
	 * @return JSONObject
	 */
	public JSONObject build() {
		JSONObject json = super.build(merchantId);
		// Blank values (null, empty or whitespace-only) are left out of the JSON, but generateHmac
		// still appends a whitespace-only value, so such a value is signed but not sent.
		if (StringUtils.isNotBlank(requestId)) {
			json.put("requestId", requestId);
		}
		if (StringUtils.isNotBlank(mobileNum)) {
			json.put("mobileNum", mobileNum);
		}
		if (StringUtils.isNotBlank(amount)) {
			json.put("amount", amount);
		}
		if (StringUtils.isNotBlank(notifyUrl)) {
			json.put("notifyUrl", notifyUrl);
		}
		if (StringUtils.isNotBlank(remark)) {
			json.put("remark", remark);
		}

		json.put("hmac", generateHmac());
		return json;
	}

	/**
	 * 生成hmac
	 */
	private String generateHmac() {
		StringBuilder hmacSource = new StringBuilder();
		// The order is fixed: merchantId, requestId, mobileNum, amount, notifyUrl, remark, with
		// null taken as empty. For example, merchantId "M1", requestId "R1" and amount "5" with
		// nothing else set give "M1R15".
		hmacSource.append(StringUtils.defaultString(merchantId)) //
				.append(StringUtils.defaultString(requestId)) //
				.append(StringUtils.defaultString(mobileNum)) //
				.append(StringUtils.defaultString(amount)) //
				.append(StringUtils.defaultString(notifyUrl)) //
				.append(StringUtils.defaultString(remark));
		return SignUtils.signMd5(hmacSource.toString(), ConfigurationUtils.getHmacKey(merchantId));
	}
}
