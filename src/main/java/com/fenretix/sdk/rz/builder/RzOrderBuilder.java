/*
 * Collects the fields of an order request through chained setters: merchant, request id, auth
 * type, name, ID card, bank card and phone number. build then turns them into a signed JSON
 * object. build starts from the base object that BuilderSupport creates for the merchant, adds
 * every field that is not blank, and appends an hmac computed over all seven fields in a fixed
 * order with the merchant's configured key. Setters may be called in any order before build, and
 * each build reflects the field values at that moment.
 */
package com.fenretix.sdk.rz.builder;

import com.alibaba.fastjson.JSONObject;
import com.fenretix.sdk.ConfigurationUtils;
import com.fenretix.sdk.SignUtils;
import com.fenretix.sdk.builder.BuilderSupport;

import org.apache.commons.lang3.StringUtils;

/**
 * 鉴权下单参数构造器
 *
 */
public final class RzOrderBuilder extends BuilderSupport {

	// merchantId
	private String merchantId;

	// requestId
	private String requestId;

	// authType
	private String authType;

	// name
	private String name;

	//idCardNum
	private String idCardNum;

	//bankCardNumber
	private String bankCardNumber;

	//phoneNumber
	private String phoneNumber;

	/**
	 * 构造方法
	 *
	 * @param merchantId
	 */
	public RzOrderBuilder(String merchantId) {
		// merchantId is used twice: as the argument to super.build and to look up the signing key
		// in generateHmac.
		this.merchantId = merchantId;
	}

	/**
	 * 设置merchantId
	 *
	 * @param merchantId
	 * @return RzOrderBuilder
	 */
	public RzOrderBuilder setMerchantId(String merchantId) {
		this.merchantId = merchantId;
		return this;
	}

	/**
	 * 设置requestId
	 *
	 * @param requestId
	 * @return RzOrderBuilder
	 */
	public RzOrderBuilder setRequestId(String requestId) {
		this.requestId = requestId;
		return this;
	}

	/**
	 * 设置authType
	 *
	 * @param authType
	 * @return RzOrderBuilder
	 */
	public RzOrderBuilder setAuthType(String authType) {
		this.authType = authType;
		return this;
	}

	/**
	 * 设置name
	 *
	 * @param name
	 * @return RzOrderBuilder
	 */
	public RzOrderBuilder setName(String name) {
		this.name = name;
		return this;
	}

	/**
	 * 设置idCardNum
	 *
	 * @param idCardNum
	 * @return RzOrderBuilder
	 */
	public RzOrderBuilder setIdCardNum(String idCardNum) {
		this.idCardNum = idCardNum;
		return this;
	}

	/**
	 * 设置bankCardNumber
	 *
	 * @param bankCardNumber
	 * @return RzOrderBuilder
	 */
	public RzOrderBuilder setBankCardNumber(String bankCardNumber) {
		this.bankCardNumber = bankCardNumber;
		return this;
	}

	/**
	 * 设置phoneNumber
	 *
	 * @param phoneNumber
	 * @return RzOrderBuilder
	 */
	public RzOrderBuilder setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
		return this;
	}

	/**
	 * 生成下单参数
	 *
	 * @return JSONObject
	 */
	public JSONObject build() {
		JSONObject json = super.build(merchantId);
		// Blank fields are left out of the JSON entirely rather than sent as empty strings.
		if (StringUtils.isNotBlank(requestId)) {
			json.put("requestId", requestId);
		}
		if (StringUtils.isNotBlank(requestId)) {
			json.put("requestId", requestId);
		}
		if (StringUtils.isNotBlank(authType)) {
			json.put("authType", authType);
		}
		if (StringUtils.isNotBlank(name)) {
			json.put("name", name);
		}
		if (StringUtils.isNotBlank(idCardNum)) {
			json.put("idCardNum", idCardNum);
		}
		if (StringUtils.isNotBlank(bankCardNumber)) {

			json.put("bankCardNumber", bankCardNumber);
		}
		if (StringUtils.isNotBlank(phoneNumber)) {
			json.put("phoneNumber", phoneNumber);
		}
		// The hmac is added last. It covers the field values only, not the JSON keys and not
		// itself.
		json.put("hmac", generateHmac());
		return json;
	}

	/**
	 * 生成hmac
	 */
	private String generateHmac() {
		StringBuilder hmacSource = new StringBuilder();
		// The order is fixed: merchantId, requestId, authType, name, idCardNum, bankCardNumber,
		// phoneNumber, joined with no separator, and null becomes empty. For example, merchantId
		// "M1", requestId "R1" and only name "A" set give the source "M1R1A".
		hmacSource.append(StringUtils.defaultString(merchantId)) //
				.append(StringUtils.defaultString(requestId)) //
				.append(StringUtils.defaultString(authType)) //
				.append(StringUtils.defaultString(name)) //
				.append(StringUtils.defaultString(idCardNum)) //
				.append(StringUtils.defaultString(bankCardNumber)) //
				.append(StringUtils.defaultString(phoneNumber));
		// The source is signed by SignUtils.signMd5 with the key that ConfigurationUtils returns
		// for this merchantId.
		return SignUtils.signMd5(hmacSource.toString(), ConfigurationUtils.getHmacKey(merchantId));
	}
}
