/*
 * Assembles and signs the JSON request for binding a bank card. Callers fill fields through
 * chained setters, each returning the same builder, and then call build. build starts from the
 * object the base class builds for the merchant id, adds merchantUserId unconditionally and the
 * other nine fields only when not blank, and appends an hmac last. The hmac is computed from the
 * builder's fields rather than from the JSON, in a fixed order, with a key looked up by merchant
 * id.
 */
package com.fenretix.sdk.bindcard.builder;

import com.alibaba.fastjson.JSONObject;
import com.fenretix.sdk.ConfigurationUtils;
import com.fenretix.sdk.SignUtils;
import com.fenretix.sdk.builder.BuilderSupport;

import org.apache.commons.lang3.StringUtils;

public class BindCardBuilder extends BuilderSupport {

	private String merchantId;
	
	private String merchantUserId;

	private String cardType;

	private String bankCardNumber;

	private String phoneNumber;

	private String name;

	private String idCardType;

	private String idCardNum;

	private String validTerm;

	private String bankCardCvv;

	private String bankCode;

	/**
	 * The merchant id given here feeds the base object, the first part of the hmac source and the
	 * key lookup.
	 */
	public BindCardBuilder(String merchantId) {
		this.merchantId = merchantId;
	}

	public BindCardBuilder setMerchantUserId(String merchantUserId) {
		this.merchantUserId = merchantUserId;
		return this;
	}

	/**
	 * Changing the merchant id after construction also changes which hmac key build uses.
	 */
	public BindCardBuilder setMerchantId(String merchantId) {
		this.merchantId = merchantId;
		return this;
	}

	public BindCardBuilder setCardType(String cardType) {
		this.cardType = cardType;
		return this;
	}

	public BindCardBuilder setBankCardNumber(String bankCardNumber) {
		this.bankCardNumber = bankCardNumber;
		return this;
	}

	public BindCardBuilder setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
		return this;
	}

	public BindCardBuilder setName(String name) {
		this.name = name;
		return this;
	}

	public BindCardBuilder setIdCardType(String idCardType) {
		this.idCardType = idCardType;
		return this;
	}

	public BindCardBuilder setIdCardNum(String idCardNum) {
		this.idCardNum = idCardNum;
		return this;
	}
	
	public BindCardBuilder setValidTerm(String validTerm) {
		this.validTerm = validTerm;
		return this;
	}

	public BindCardBuilder setBankCardCvv(String bankCardCvv) {
		this.bankCardCvv = bankCardCvv;
		return this;
	}

	public BindCardBuilder setBankCode(String bankCode) {
		this.bankCode = bankCode;
		return this;
	}

	public JSONObject build() {
		JSONObject json = super.build(merchantId);
		// Put even when null or blank, unlike the optional fields below.
		json.put("merchantUserId", merchantUserId);

		if (StringUtils.isNotBlank(cardType)) {
			json.put("cardType", cardType);
		}

		if (StringUtils.isNotBlank(bankCardNumber)) {
			json.put("bankCardNumber", bankCardNumber);
		}

		if (StringUtils.isNotBlank(phoneNumber)) {
			json.put("phoneNumber", phoneNumber);
		}

		if (StringUtils.isNotBlank(name)) {
			json.put("name", name);
		}

		if (StringUtils.isNotBlank(idCardType)) {
			json.put("idCardType", idCardType);
		}

		if (StringUtils.isNotBlank(idCardNum)) {
			json.put("idCardNum", idCardNum);
		}
		
		if (StringUtils.isNotBlank(validTerm)) {
			json.put("validTerm", validTerm);
		}

		if (StringUtils.isNotBlank(bankCardCvv)) {
			json.put("bankCardCvv", bankCardCvv);
		}

		if (StringUtils.isNotBlank(bankCode)) {
			json.put("bankCode", bankCode);
		}

		// The signature covers all eleven fields, including ones left out of the JSON above
		// because they were blank.
		json.put("hmac", generateHmac());

		return json;
	}

	/**
	 * Nulls become empty strings, so unset fields add nothing: with merchantId "M1",
	 * merchantUserId "U2" and the rest unset, the source is "M1U2". Reordering the appends changes
	 * the signature.
	 */
	private String generateHmac() {
		StringBuilder hmacSource = new StringBuilder();
		hmacSource.append(StringUtils.defaultString(merchantId))
				.append(StringUtils.defaultString(merchantUserId))
				.append(StringUtils.defaultString(cardType))
				.append(StringUtils.defaultString(bankCardNumber))
				.append(StringUtils.defaultString(phoneNumber))
				.append(StringUtils.defaultString(name))
				.append(StringUtils.defaultString(idCardType))
				.append(StringUtils.defaultString(idCardNum))
				.append(StringUtils.defaultString(validTerm))
				.append(StringUtils.defaultString(bankCardCvv))
				.append(StringUtils.defaultString(bankCode));
		return SignUtils.signMd5(hmacSource.toString(),
				ConfigurationUtils.getHmacKey(merchantId));
	}
}
