/*
 * Collects merchant, partner and request fields for an offline proof upload and turns them into an
 * encrypted request. bothEncryptBuild starts from the base class's assembled JSON and adds an hmac
 * entry, a SHA digest of the base hmac string. It then wraps the result with the merchant
 * identity, plus the partner identity when one is set. Setters return this so calls can be chained
 * before building.
 */
package com.fenretix.sdk.offline.builder;

import com.alibaba.fastjson.JSONObject;
import com.fenretix.sdk.CipherWrapper;
import com.fenretix.sdk.ConfigurationUtils;
import com.fenretix.sdk.RSAUtils;
import com.fenretix.sdk.SignUtils;
import com.fenretix.sdk.builder.BuilderSupport;
import com.fenretix.sdk.exception.UnknownException;
import com.fenretix.sdk.offline.entity.OfflineInspectDetail;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public final class OfflineInspectBuilder extends BuilderSupport {

  /**
   * 商户ID
   */
  private String merchantId;

  /**
   * 集成商ID
   */
  private String partnerId;

  /**
   * 请求唯一标识
   */
  private String requestId;
  /**
   * 备注
   */
  private String remark;
  /**
   * 通知URL
   */
  private String notifyUrl;
  /**
   * 退款URL
   */
  private String refundUrl;

  /**
   * 物流信息
   */
  private List<OfflineInspectDetail> inspectDetails = new ArrayList<>();

  /**
   * Only merchantId is set here; every other field stays null until its setter runs.
   */
  public OfflineInspectBuilder(String merchantId) {
    this.merchantId = merchantId;
  }


  public OfflineInspectBuilder setMerchantId(final String merchantId) {
    this.merchantId = merchantId;
    return this;
  }

  public OfflineInspectBuilder setPartnerId(final String partnerId) {
    this.partnerId = partnerId;
    return this;
  }

  public OfflineInspectBuilder setRequestId(final String requestId) {
    this.requestId = requestId;
    return this;
  }

  public OfflineInspectBuilder setRemark(String remark) {
    this.remark = remark;
    return this;
  }


  public OfflineInspectBuilder setNotifyUrl(String notifyUrl) {
    this.notifyUrl = notifyUrl;
    return this;
  }

  public OfflineInspectBuilder setRefundUrl(String refundUrl) {
    this.refundUrl = refundUrl;
    return this;
  }


  /**
   * MD5-signs the base hmac string with the partner's key when partnerId is non-blank, otherwise
   * with the merchant's; bothEncryptBuild never calls this override.
   */
  @Override
  protected String orderGenerateHmac() {
    return SignUtils
        .signMd5(super.orderGenerateHmac(), ConfigurationUtils
            .getHmacKey(StringUtils.isBlank(partnerId) ? merchantId : partnerId));
  }



  /**
   * 双证书构造
   *
   * @return 加密json对象
   */
  public JSONObject bothEncryptBuild() {
    final JSONObject json = super.assembleBuild();
    try {
      // Any failure while computing the digest is rethrown as UnknownException, so callers handle
      // no checked exception.
      json.put("hmac", bothOrderGenerateHmac());
    } catch (Exception e) {
      throw new UnknownException(e);
    }

    // A null or whitespace-only partnerId takes the merchant-only wrap below.
    if (StringUtils.isNotBlank(partnerId)) {
      return CipherWrapper.bothEncryptWrap(merchantId, partnerId, json);
    }

    return CipherWrapper.bothEncryptWrap(merchantId, json);
  }

  /**
   * @return hmac
   */
  protected byte[] bothOrderGenerateHmac() throws Exception {
    // Calling super skips the MD5 override above, so the digest covers the unsigned base string
    // encoded as UTF-8.
    return RSAUtils.encryptSHA(super.orderGenerateHmac().getBytes("UTF-8"));
  }

  public void setInspectDetails(List<OfflineInspectDetail> inspectDetails) {
    // Stores the caller's list reference in place of the default empty list; null is accepted.
    this.inspectDetails = inspectDetails;
  }
}
