/*
 * Builds the both-way encrypted query of a business declaration. Lombok supplies the chained
 * setters, and bothEncryptBuild() takes the base class JSON, adds an hmac and wraps it under the
 * merchant id.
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

/**
 * 业务声明书查询
 **/
@NoArgsConstructor
@Data
@EqualsAndHashCode(callSuper = true)
@Accessors(chain = true)
public class DeclarationQueryBuilder extends BuilderSupport {
    /**
     * 商户号
     */
    private String merchantId;
    /**
     * 唯一请求id；商户每一次交易的唯一标识。
     */
    private String requestId;
    /**
     * 声明书所属子商户号
     */
    private String subMerchantId;

    public JSONObject bothEncryptBuild() {
        JSONObject json = super.assembleBuild();
        try {
            // The hmac is RSAUtils.encryptSHA over the UTF-8 bytes of the base class source
            // string, with no MD5 key involved. Any failure is rethrown unchecked as
            // UnknownException.
            json.put("hmac", RSAUtils.encryptSHA(super.orderGenerateHmac().getBytes("UTF-8")));
        } catch (Exception e) {
            throw new UnknownException(e);
        }
        return CipherWrapper.bothEncryptWrap(this.merchantId, json);
    }
}
