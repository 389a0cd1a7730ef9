/*
 * Builds offline proof query requests in two forms from the same assembled base JSON. encryptBuild
 * adds an MD5-signed hmac string and wraps the request with the merchant id only. bothEncryptBuild
 * adds a SHA digest of the unsigned hmac string and wraps the request with the merchant and, when
 * one is set, the partner.
 */
package com.fenretix.sdk.offline.builder;

import com.alibaba.fastjson.JSONObject;
import com.fenretix.sdk.CipherWrapper;
import com.fenretix.sdk.ConfigurationUtils;
import com.fenretix.sdk.RSAUtils;
import com.fenretix.sdk.SignUtils;
import com.fenretix.sdk.builder.BuilderSupport;
import com.fenretix.sdk.exception.UnknownException;

import org.apache.commons.lang3.StringUtils;

public class OfflineInspectQueryBuilder extends BuilderSupport {

  /**
   * 商户编号
   */
  private String merchantId;

  /**
   * 集成商ID
   */
  private String partnerId;


  /**
   * 商户请求唯一标识
   */
  private String requestId;


  public OfflineInspectQueryBuilder(final String merchantId) {
    this.merchantId = merchantId;
  }


  /**
   * @param requestId 商户请求唯一标识
   */
  public OfflineInspectQueryBuilder setRequestId(final String requestId) {
    this.requestId = requestId;
    return this;
  }

  /**
   * @param merchantId 商户编号
   */
  public OfflineInspectQueryBuilder setMerchantId(final String merchantId) {
    this.merchantId = merchantId;
    return this;
  }

  public OfflineInspectQueryBuilder setPartnerId(final String partnerId) {
    this.partnerId = partnerId;
    return this;
  }


  /**
   * 单证书 查询
   */
  public JSONObject encryptBuild() {
    final JSONObject json = super.assembleBuild();

    // This uses the MD5 override below, so the signing key follows partnerId even though the wrap
    // takes only merchantId.
    json.put("hmac", orderGenerateHmac());

    return CipherWrapper.encryptWrap(merchantId, json);
  }

  /**
   * 单证书 查询hmac String
   */
  @Override
  protected String orderGenerateHmac() {
    // A null or whitespace-only partnerId falls back to the merchant's hmac key.
    return SignUtils
        .signMd5(super.orderGenerateHmac(), ConfigurationUtils
            .getHmacKey(StringUtils.isBlank(partnerId) ? merchantId : partnerId));
  }

  /**
   * 双证书 查询
   */
  public JSONObject bothEncryptBuild() {
    final JSONObject json = super.assembleBuild();
    try {
      // The hmac here is a byte array; digest or encoding failures are rethrown as
      // UnknownException.
      json.put("hmac", bothOrderGenerateHmac());
    } catch (Exception e) {
      throw new UnknownException(e);
    }

    // This uses the same blank test as the key choice, so both agree on when the partner identity
    // applies.
    if (StringUtils.isNotBlank(partnerId)) {
      return CipherWrapper.bothEncryptWrap(merchantId, partnerId, json);
    }

    return CipherWrapper.bothEncryptWrap(merchantId, json);
  }

  /**
   * 双证书 查询hmac byte[]
   */
  protected byte[] bothOrderGenerateHmac() throws Exception {
    // super bypasses the MD5 override, so the SHA digest covers the unsigned base string in UTF-8.
    return RSAUtils.encryptSHA(super.orderGenerateHmac().getBytes("UTF-8"));
  }


}
