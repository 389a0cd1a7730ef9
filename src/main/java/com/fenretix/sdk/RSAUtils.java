/*
 * Wraps JCA RSA operations for Base64 strings: encryption with a public key, decryption with
 * either key, SHA-256 hashing, and signing and verifying. Keys arrive as Base64 text and are
 * rebuilt on each call by getPublicKey or getPrivateKey, so nothing is cached. Every method
 * declares throws Exception, which leaves failures such as a malformed key or bad padding to the
 * caller.
 */
package com.fenretix.sdk;

import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

import org.apache.commons.codec.binary.Base64;

/**
 * RSA with Base64 keys: X.509 public keys, PKCS#8 private keys; PKCS#1 padding, SHA256withRSA
 * signatures.
 */
public class RSAUtils {

    private static final String RSA = "RSA";
    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";
    private static final String SIGNATURE_ALGORITHM = "SHA256withRSA";

    public static String encryptByPublicKey(String data, String publicKey) throws Exception {
        // With PKCS#1 v1.5 padding the plaintext can be at most the modulus length minus 11 bytes,
        // for example 245 bytes for a 2048-bit key. Longer data fails in doFinal.
        return Base64.encodeBase64String(doFinal(Cipher.ENCRYPT_MODE, getPublicKey(publicKey), data.getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * Decrypting with the public key recovers data that was encrypted with the matching private
     * key.
     */
    public static String decryptByPublicKey(String data, String publicKey) throws Exception {
        return new String(doFinal(Cipher.DECRYPT_MODE, getPublicKey(publicKey), Base64.decodeBase64(data)), StandardCharsets.UTF_8);
    }

    public static String decryptByPrivateKey(String data, String privateKey) throws Exception {
        return new String(doFinal(Cipher.DECRYPT_MODE, getPrivateKey(privateKey), Base64.decodeBase64(data)), StandardCharsets.UTF_8);
    }

    /**
     * SHA-256 digest.
     */
    public static byte[] encryptSHA(byte[] data) throws Exception {
        return MessageDigest.getInstance("SHA-256").digest(data);
    }

    /**
     * SHA256withRSA hashes the raw bytes itself, so callers pass the data, not a digest from
     * encryptSHA.
     */
    public static String sign(byte[] data, String privateKey) throws Exception {
        Signature signature = Signature.getInstance(SIGNATURE_ALGORITHM);
        signature.initSign(getPrivateKey(privateKey));
        signature.update(data);
        return Base64.encodeBase64String(signature.sign());
    }

    public static boolean verify(byte[] data, String publicKey, String sign) throws Exception {
        Signature signature = Signature.getInstance(SIGNATURE_ALGORITHM);
        signature.initVerify(getPublicKey(publicKey));
        signature.update(data);
        // A null signature returns false, but only after the public key has been parsed, so a
        // malformed key still throws.
        return sign != null && signature.verify(Base64.decodeBase64(sign));
    }

    private static byte[] doFinal(int mode, Key key, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, key);
        return cipher.doFinal(data);
    }

    private static PublicKey getPublicKey(String publicKey) throws Exception {
        return KeyFactory.getInstance(RSA).generatePublic(new X509EncodedKeySpec(Base64.decodeBase64(publicKey)));
    }

    private static PrivateKey getPrivateKey(String privateKey) throws Exception {
        return KeyFactory.getInstance(RSA).generatePrivate(new PKCS8EncodedKeySpec(Base64.decodeBase64(privateKey)));
    }
}
