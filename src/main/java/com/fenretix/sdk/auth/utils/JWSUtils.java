/*
 * Wraps a payload in a JWE inside a JWS, and unwraps it again. Encryption encrypts the data with
 * RSA-OAEP-256 and A256GCM to the server content public key, then signs the compact JWE with the
 * merchant private key using PS512. Decryption verifies the outer JWS with the server sign public
 * key and only then decrypts the inner JWE with the merchant private key. All keys arrive as
 * Base64 strings from one static PathAuthCertificateReader, so each direction needs the merchant
 * keystore and the matching server certificate configured.
 */
package com.fenretix.sdk.auth.utils;

import com.fenretix.sdk.auth.reader.PathAuthCertificateReader;
import com.nimbusds.jose.EncryptionMethod;
import com.nimbusds.jose.JOSEException;
import com.nimbusds.jose.JWEAlgorithm;
import com.nimbusds.jose.JWEHeader;
import com.nimbusds.jose.JWEObject;
import com.nimbusds.jose.JWSAlgorithm;
import com.nimbusds.jose.JWSHeader;
import com.nimbusds.jose.JWSObject;
import com.nimbusds.jose.JWSSigner;
import com.nimbusds.jose.JWSVerifier;
import com.nimbusds.jose.Payload;
import com.nimbusds.jose.crypto.RSADecrypter;
import com.nimbusds.jose.crypto.RSAEncrypter;
import com.nimbusds.jose.crypto.RSASSASigner;
import com.nimbusds.jose.crypto.RSASSAVerifier;

import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PublicKey;
import java.security.Security;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.text.ParseException;
import java.util.Base64;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JWSUtils {

    private static final Logger logger = LoggerFactory.getLogger(JWSUtils.class);

    /**
     * A single static reader, so its cached server public keys live as long as this class.
     */
    private static PathAuthCertificateReader pathAuthCertificateReader;

    static {
        // addProvider appends BouncyCastle at the lowest priority, and does nothing if a provider
        // with that name is already installed.
        Security.addProvider(new BouncyCastleProvider());

        // 初始化证书配置
        pathAuthCertificateReader = new PathAuthCertificateReader();
    }

    /**
     * 加密 + 签名
     */
    public static String encryption(String customData, String merchantId) throws Exception {
        // The Base64 string is cached by the reader, but it is parsed into a key object again on
        // every call.
        RSAPrivateKey amzPrivateKey = readPrivateKey(pathAuthCertificateReader.readPrivateKey(merchantId));
        RSAPublicKey gsPublicKey = readPublicKey(pathAuthCertificateReader.readContentPublicKey());

        // 1. 使用GS公钥创建JWE
        String jwe = createJwe(customData, gsPublicKey);
        logger.info("generated JWE:{} ", jwe);

        // 2. 使用client私钥创建JWS
        String jws = createJwsWithJwe(jwe, amzPrivateKey);
        logger.info("generated JWS:{} ", jws);

        return jws;
    }

    /**
     * 验签 + 解密
     */
    public static String decrypt(String message, String merchantId) throws Exception {
        // 2. 使用GS 公钥验证JWS
        RSAPrivateKey amzPrivateKey = readPrivateKey(pathAuthCertificateReader.readPrivateKey(merchantId));
        RSAPublicKey gsPublicKey = readPublicKey(pathAuthCertificateReader.readSignPublicKey());

        // Throws ParseException unless the message is a three-part compact JWS.
        JWSObject jwsObject = JWSObject.parse(message);
        JWSVerifier verifier = new RSASSAVerifier(gsPublicKey);
        boolean isJwsValid = jwsObject.verify(verifier);
        logger.info("JWS valid:{}", isJwsValid);
        // Failing here means decryption never runs on content whose signature did not verify.
        if (!isJwsValid) {
            throw new JOSEException("JWS signature verification failed");
        }

        // 3. 使用client私钥解密JWE
        JWEObject jweObject = decryptJwe(jwsObject.getPayload().toString(), amzPrivateKey);

        // The JWS payload was the compact JWE; its decrypted payload is returned as a string.
        return jweObject.getPayload().toString();
    }

    /**
     * 使用PS512算法创建JWS
     *
     * @param jwe the JWE to be signed
     * @return the serialized JWS
     */
    private static String createJwsWithJwe(String jwe, RSAPrivateKey privateKey) throws JOSEException {
        JWSSigner signer = new RSASSASigner(privateKey);

        // The cty header is set to "JWT" and the payload is the compact JWE string, carried as is.
        JWSObject jwsObject = new JWSObject(
                new JWSHeader.Builder(JWSAlgorithm.PS512)
                        .contentType("JWT")
                        .build(),
                new Payload(jwe)
        );

        jwsObject.sign(signer);
        // Compact form: base64url header, payload and signature joined by dots.
        return jwsObject.serialize();
    }

    /**
     * 使用RSA公钥验证JWS
     */
    private static boolean verifyJws(String jws, RSAPublicKey publicKey) throws ParseException, JOSEException {
        JWSObject jwsObject = JWSObject.parse(jws);
        JWSVerifier verifier = new RSASSAVerifier(publicKey);
        return jwsObject.verify(verifier);
    }

    /**
     * 使用RSA-OAEP-256创建JWE
     *
     * @param payloadData 要加密的有效负载数据
     * @return 序列化的JWE
     */
    private static String createJwe(String payloadData, RSAPublicKey publicKey) throws JOSEException {
        // 创建JWE对象
        JWEObject jweObject = new JWEObject(
                new JWEHeader.Builder(JWEAlgorithm.RSA_OAEP_256, EncryptionMethod.A256GCM).build(),
                new Payload(payloadData)
        );

        // 使用公钥加密
        jweObject.encrypt(new RSAEncrypter(publicKey));

        // Compact JWE with five dot-separated parts; a fresh A256GCM content key is generated for
        // each call and wrapped with RSA-OAEP-256.
        return jweObject.serialize();
    }

    /**
     * 使用RSA私钥解密JWE
     *
     * @param jwe 待解密的JWE
     * @return 解密后的JWE对象
     */
    private static JWEObject decryptJwe(String jwe, RSAPrivateKey privateKey) throws ParseException, JOSEException {
        // 解析JWE
        JWEObject jweObject = JWEObject.parse(jwe);

        // 使用私钥解密
        jweObject.decrypt(new RSADecrypter(privateKey));

        // decrypt throws JOSEException when the key does not match or the ciphertext fails the GCM
        // check.
        return jweObject;
    }

    /**
     * 生成RSA 3072位密钥对
     *
     * @return RSA密钥对
     */
    private static KeyPair generateRsaKeyPair() throws Exception {
        KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance("RSA");
        keyPairGenerator.initialize(3072);
        return keyPairGenerator.generateKeyPair();
    }


    /**
     * 读取Base64编码的PKCS8私钥
     */
    public static RSAPrivateKey readPrivateKey(String key) throws Exception {
        char[] pwd = {1};
        return loadCertificateString(key, pwd);
    }

    /**
     * 读取PEM格式的公钥
     */
    public static RSAPublicKey readPublicKey(String key) throws Exception {
        return (RSAPublicKey) getPublicKeyFromString(key);
    }

    /**
     * 加载私钥
     */
    private static RSAPrivateKey loadCertificateString(String keyText, char[] password) throws Exception {
        // The basic decoder rejects line breaks and the URL-safe alphabet, which the unchunked
        // output of the reader's encoder does not contain.
        byte[] decoded = Base64.getDecoder().decode(keyText);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        return (RSAPrivateKey) keyFactory.generatePrivate(new PKCS8EncodedKeySpec(decoded));
    }

    /**
     * 加载公钥
     */
    private static PublicKey getPublicKeyFromString(String key) throws Exception {
        // Removes the PEM markers and all whitespace so both PEM text and bare Base64 are
        // accepted; "-----BEGIN PUBLIC KEY-----\nMIIB...\n-----END PUBLIC KEY-----" becomes
        // "MIIB...".
        String publicKeyPEM = key
                .replace("-----BEGIN PUBLIC KEY-----", "")
                .replace("-----END PUBLIC KEY-----", "")
                .replaceAll("\\s", "");

        byte[] decoded = Base64.getDecoder().decode(publicKeyPEM);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        // Expects SubjectPublicKeyInfo DER; a non-RSA key makes the RSA KeyFactory throw
        // InvalidKeySpecException.
        return keyFactory.generatePublic(new X509EncodedKeySpec(decoded));
    }

}
