/*
 * Builds a request from a merchant id, an optional partner id, request ids and a remark, on top of
 * the JSON and base signing string that BuilderSupport assembles. Two outputs exist:
 * orderGenerateHmac MD5-signs the base string with a configured key, while bothEncryptBuild adds
 * an RSA-derived hmac and wraps the JSON with CipherWrapper.
 */
package com.fenretix.sdk.cp.builder;

import com.alibaba.fastjson.JSONObject;
import com.fenretix.sdk.CipherWrapper;
import com.fenretix.sdk.ConfigurationUtils;
import com.fenretix.sdk.RSAUtils;
import com.fenretix.sdk.SignUtils;
import com.fenretix.sdk.builder.BuilderSupport;
import com.fenretix.sdk.exception.UnknownException;

import org.apache.commons.lang3.StringUtils;

public class CloseOrderBuilder extends BuilderSupport {

	private String merchantId;
	private String partnerId;
	private String requestId;
	//原支付订单的requestID
	private String payOrderRequestId;
	//备注
    private String remark;

	
	public CloseOrderBuilder(String merchantId) {
		this.merchantId = merchantId;
	}
	public CloseOrderBuilder setPartnerId(String partnerId) {
		this.partnerId = partnerId;
		return this;
	}
	public CloseOrderBuilder setRequestId(String requestId) {
		this.requestId = requestId;
		return this;
	}
	public CloseOrderBuilder setPayOrderRequestId(String payOrderRequestId) {
		this.payOrderRequestId = payOrderRequestId;
		return this;
	}
	public CloseOrderBuilder setRemark(String remark) {
		this.remark = remark;
		return this;
	}

	/**
	 * 生成HMAC验证码
	 * @return hmac
	 */
	@Override
	protected String orderGenerateHmac() {
		// A null, empty or whitespace partnerId falls back to merchantId, e.g. partnerId "  "
		// signs with the merchant's key.
		return SignUtils.signMd5(super.orderGenerateHmac(), ConfigurationUtils.getHmacKey(StringUtils.isBlank(partnerId) ? merchantId : partnerId));
	}

	/**
	 * 加密参数组合
	 * @return json
	 */
	public JSONObject bothEncryptBuild() {
		JSONObject json = super.assembleBuild();
		try {
			// Any failure, including the checked UTF-8 encoding exception, is rethrown as the
			// unchecked UnknownException.
			json.put("hmac", bothOrderGenerateHmac());
		} catch (Exception e) {
			throw new UnknownException(e);
		}
		if(StringUtils.isNotBlank(partnerId)) return CipherWrapper.bothEncryptWrap(merchantId, partnerId, json);
		return CipherWrapper.bothEncryptWrap(merchantId, json);
	}

	/**
	 * 生成非对称加密的hmac
	 * @return hmac
	 * @throws Exception 未知
	 */
	protected byte[] bothOrderGenerateHmac() throws Exception {
		// Calls super.orderGenerateHmac(), not the MD5 override above, so the RSA path hashes the
		// unsigned base string.
		return RSAUtils.encryptSHA(super.orderGenerateHmac().getBytes("UTF-8"));
	}
}
