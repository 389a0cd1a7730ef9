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
import lombok.experimental.Accessors;
import org.apache.commons.lang3.StringUtils;

@Data
@EqualsAndHashCode(callSuper = true)
@Accessors(chain = true)
public class VaAccountCreateBuilder extends BuilderSupport {

    private String merchantId;

    private String requestId;

    private String partnerId;

    private String accountName;

    private String accountShortName;

    private String registryCountry;

    private String currency;

    private String forUse;

    private String notifyUrl;

    // Signs with the partner's key when a partner is set, otherwise with the merchant's key
    @Override
    protected String orderGenerateHmac() {
        return SignUtils.signMd5(super.orderGenerateHmac(), ConfigurationUtils.getHmacKey(StringUtils.isBlank(partnerId) ? this.merchantId : this.partnerId));
    }

    /**
     * Builds the request body, adds an RSA-SHA signature under "hmac", then encrypts the whole
     * object. The hmac must be put before wrapping so that it travels inside the encrypted
     * payload.
     */
    public JSONObject bothEncryptBuild() {

        JSONObject json = super.assembleBuild();

        // Checked exceptions from signing, such as an unsupported encoding, reach the caller as
        // UnknownException.
        try {
            json.put("hmac", bothOrderGenerateHmac());
        } catch (Exception e) {
            throw new UnknownException(e);
        }

        // A null, empty or whitespace partnerId selects the merchant-only wrap, the same rule
        // orderGenerateHmac uses to pick its key.
        if (StringUtils.isNotBlank(partnerId)) {
            return CipherWrapper.bothEncryptWrap(merchantId, partnerId, json);
        }
        return CipherWrapper.bothEncryptWrap(merchantId, json);
    }

    /**
     * Signs the same base string that orderGenerateHmac feeds to MD5, but as UTF-8 bytes through
     * RSAUtils rather than with a configured key.
     */
    protected byte[] bothOrderGenerateHmac() throws Exception {
        return RSAUtils.encryptSHA(super.orderGenerateHmac().getBytes("UTF-8"));
    }

}
