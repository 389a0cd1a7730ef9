/*
 * Builds the both-way encrypted request that deletes a virtual account, with chained Lombok
 * setters. bothEncryptBuild() takes the base class JSON, puts in an hmac and wraps it under the
 * merchant, together with the partner when one is given.
 */
package com.fenretix.sdk.va.builder;

import com.alibaba.fastjson.JSONObject;
import com.fenretix.sdk.CipherWrapper;
import com.fenretix.sdk.RSAUtils;
import com.fenretix.sdk.builder.BuilderSupport;
import com.fenretix.sdk.exception.UnknownException;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.experimental.Accessors;

import org.apache.commons.lang3.StringUtils;

/**
 * 虚拟账户删除
 **/
@NoArgsConstructor
@Data
@EqualsAndHashCode(callSuper = true)
@Accessors(chain = true)
public class VaAccountDeleteBuilder extends BuilderSupport {
    /**
     * 商户号
     */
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
     * 虚拟账户号
     */
    private String accountNo;

    public JSONObject bothEncryptBuild() {
        JSONObject json = super.assembleBuild();
        try {
            // The hmac goes in before wrapping, so it becomes part of the wrapped payload.
            // Encoding or RSA errors surface as UnknownException.
            json.put("hmac", RSAUtils.encryptSHA(super.orderGenerateHmac().getBytes("UTF-8")));
        } catch (Exception e) {
            throw new UnknownException(e);
        }
        // A whitespace-only partnerId counts as absent here, just like null or empty.
        return StringUtils.isNotBlank(this.partnerId) ?
                CipherWrapper.bothEncryptWrap(this.merchantId, this.partnerId, json) : CipherWrapper.bothEncryptWrap(this.merchantId, json);
    }
}
