/*
 * Computes the HmacMD5 signature that the request builders put in their hmac field, returned as
 * lower-case hex text.
 */
package com.fenretix.sdk;

import com.fenretix.sdk.exception.UnknownException;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Hex;

/**
 * 签名工具
 */
public class SignUtils {

    private static final String HMAC_MD5 = "HmacMD5";

    /**
     * HmacMD5 of source (UTF-8) keyed by key, as lower-case hex.
     */
    public static String signMd5(String source, String key) {
        try {
            // A new Mac is made on each call, so concurrent callers share no Mac state.
            Mac mac = Mac.getInstance(HMAC_MD5);
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), HMAC_MD5));
            return Hex.encodeHexString(mac.doFinal(source.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            // Any failure, including a null source or key, surfaces as the unchecked
            // UnknownException.
            throw new UnknownException(e);
        }
    }
}
