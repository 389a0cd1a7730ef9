/*
 * Holds the fields of an order reply (merchant and request ids, status, hmac, and the redirect
 * URL, app call code, QR code URL and smallRoutineCallStr) as a plain bean. Its setters return
 * void, so values are filled one by one, for example by a JSON mapper, and read back through the
 * getters.
 */
package com.fenretix.sdk.cp.builder;

import com.fenretix.sdk.builder.BuilderSupport;

/**
 * 统一下单
 */
public final class OrderResponse extends BuilderSupport {
	
	private String merchantId;
	
	/**
	 * Stored as received; this class does no verification of it.
	 */
	private String hmac;
	
	private String requestId;
	
	private String status;
	
	private String redirectUrl;
	
	private String appCallCode;

	/**
	 * 扫码时用
	 */
	private String qrcodeUrl;
	
	private String smallRoutineCallStr;

	public String getMerchantId() {
		return merchantId;
	}

	public void setMerchantId(String merchantId) {
		this.merchantId = merchantId;
	}

	public String getHmac() {
		return hmac;
	}

	public void setHmac(String hmac) {
		this.hmac = hmac;
	}

	public String getRequestId() {
		return requestId;
	}

	public void setRequestId(String requestId) {
		this.requestId = requestId;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getRedirectUrl() {
		return redirectUrl;
	}

	public void setRedirectUrl(String redirectUrl) {
		this.redirectUrl = redirectUrl;
	}

	public String getAppCallCode() {
		return appCallCode;
	}

	public void setAppCallCode(String appCallCode) {
		this.appCallCode = appCallCode;
	}
	
	public String getQrcodeUrl() {
		return qrcodeUrl;
	}

	public void setQrcodeUrl(String qrcodeUrl) {
		this.qrcodeUrl = qrcodeUrl;
	}

	public String getSmallRoutineCallStr() {
		return smallRoutineCallStr;
	}

	public void setSmallRoutineCallStr(String smallRoutineCallStr) {
		this.smallRoutineCallStr = smallRoutineCallStr;
	}
}
