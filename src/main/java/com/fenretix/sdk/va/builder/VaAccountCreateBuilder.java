/*
 * Builds a virtual-account creation request carrying the merchant, optional partner and account
 * fields. It offers two signing paths, both starting from the base signing string that the parent
 * class produces. orderGenerateHmac signs that string with MD5, keyed by the partner's HMAC key or
 * the merchant's. bothEncryptBuild puts an RSAUtils signature of that string into the JSON from
 * assembleBuild, then wraps the result with CipherWrapper.
 */
package com.fenretix.sdk.va.builder;

import com.alibaba.fastjson.JSONObject;
import com.fenretix.sdk.CipherWrapper;
import com.fenretix.sdk.ConfigurationUtils;
import com.fenretix.sdk.RSAUtils;
import com.fenretix.sdk.SignUtils;
import com.fenretix.sdk.builder.BuilderSupport;
import com.fenretix.sdk.exception.UnknownException;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.experimental.Accessors;

import org.apache.commons.lang3.StringUtils;

/**
 * 虚拟账户创建
 **/
@NoArgsConstructor
@Data
@EqualsAndHashCode(callSuper = true)
@Accessors(chain = true)
public class VaAccountCreateBuilder extends BuilderSupport {
    private String merchantId;

    /**
     * 唯一请求id；商户每一次交易的唯一标识。
     */
    private String requestId;
    /**
     * （非必填）合作伙伴id。
     */
    private String partnerId;

    /**
     * 账户名称
     */
    private String accountName;
    /**
     * 账户简短标识
     */
    private String accountShortName;

    /**
     * 国家
     */
    private String registryCountry;

    /**
     * 币种
     */
    private String currency;
    /**
     * 用途
     */
    private String forUse;

    /**
     * 回调地址
     */
    private String notifyUrl;

    /**
     * 二级分类。
     */
    private String subCategory;
    /**
     * BVN
     */
    private String bvn;

    @Override
    protected String orderGenerateHmac() {
        // A blank partnerId (null, empty or whitespace) selects the merchant's key; for example,
        // partnerId " " signs with merchantId's key.
        return SignUtils.signMd5(super.orderGenerateHmac(), ConfigurationUtils.getHmacKey(StringUtils.isBlank(partnerId) ? merchantId : partnerId));

    }

    public JSONObject bothEncryptBuild() {
        JSONObject json = super.assembleBuild();
        try {
            // Any checked failure from signing or encoding surfaces unchecked as UnknownException.
            json.put("hmac", this.bothOrderGenerateHmac());
        } catch (Exception e) {
            throw new UnknownException(e);
        }

        // The partner-aware wrap is chosen with the same blank test used for the HMAC key.
        return StringUtils.isNotBlank(this.partnerId) ?
                CipherWrapper.bothEncryptWrap(this.merchantId, this.partnerId, json) : CipherWrapper.bothEncryptWrap(this.merchantId, json);
    }

    protected byte[] bothOrderGenerateHmac() throws Exception {
        // Uses the unkeyed parent string, not the MD5 result, encoded as UTF-8 bytes.
        return RSAUtils.encryptSHA(super.orderGenerateHmac().getBytes("UTF-8"));
    }

}
