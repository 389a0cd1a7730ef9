/*
 * Both public methods go through doFinal, which builds a fresh Cipher on every call. It wraps any
 * checked crypto failure, such as a bad key length or corrupt ciphertext, in an UnknownException.
 */
package com.fenretix.sdk;

import com.fenretix.sdk.exception.UnknownException;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;

/**
 * AES-128 (ECB, PKCS#5) with the key's UTF-8 bytes, text as Base64.
 */
public class AESUtils {

    private static final String AES = "AES";
    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    public static String encryptToBase64(String data, String key) {
        return Base64.encodeBase64String(doFinal(Cipher.ENCRYPT_MODE, data.getBytes(StandardCharsets.UTF_8), key));
    }

    public static String decryptFromBase64(String data, String key) {
        return new String(doFinal(Cipher.DECRYPT_MODE, Base64.decodeBase64(data), key), StandardCharsets.UTF_8);
    }

    private static byte[] doFinal(int mode, byte[] data, String key) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            // The key's UTF-8 byte length selects the AES variant and must be 16, 24 or 32 bytes.
            // For example, a 16-character ASCII key gives 16 bytes, and any other length fails at
            // init.
            cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), AES));
            return cipher.doFinal(data);
        } catch (Exception e) {
            throw new UnknownException(e);
        }
    }
}
