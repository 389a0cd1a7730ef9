/*
 * Wraps business JSON in an envelope for a remote service and unwraps replies. The payload is
 * AES-encrypted under a fresh 16-character key, and that key is RSA-encrypted and sent beside the
 * data with the merchant id and request id. The encryptWrap/decryptWrap pair takes the RSA key
 * from ConfigurationUtils by merchant id. The bothEncryptWrap/bothDecryptWrap pair uses the shared
 * certificateReader: the signer's private key signs and decrypts, and the reader's no-argument
 * public key encrypts the outgoing AES key.
 */
package com.fenretix.sdk;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenretix.sdk.exception.RequestException;
import com.fenretix.sdk.exception.UnknownException;
import com.fenretix.sdk.reader.CertificateReader;
import com.fenretix.sdk.reader.PathCertificateReader;

import org.apache.commons.lang3.StringUtils;

/**
 * 密码包装类
 */
public class CipherWrapper {

    private static final String DATA = "data";
    private static final String ENCRYPT_KEY = "encryptKey";
    private static final String MERCHANT_ID = "merchantId";
    private static final String REQUEST_ID = "requestId";
    private static final String PARTNER_ID = "partnerId";
    private static final String HMAC = "hmac";

    /**
     * One static reader shared by every both* call, so all of them read certificates from the same
     * source.
     */
    private static CertificateReader certificateReader = new PathCertificateReader();

    /**
     * 将自定义好的bean转换为json格式，并跟base类中的内容按照协议进行组装，然后加密
     * @param merchantId 
     * @param jsonObject 
     * @return JSONObject 
     * @throws UnknownException 
     */
    public static JSONObject encryptWrap(String merchantId, String jsonObject) throws UnknownException {
        // Parses the text and delegates, so a malformed string fails in the parser before any key
        // is made.
        return encryptWrap(merchantId, JSONObject.parseObject(jsonObject));
    }

    /**
     * 将自定义好的bean转换为json格式，并跟base类中的内容按照协议进行组装，然后加密
     * @param merchantId 
     * @param jsonObject 
     * @return JSONObject 
     * @throws UnknownException 
     */
    public static JSONObject encryptWrap(String merchantId, JSONObject jsonObject) throws UnknownException {
        //生成商户随机密码
        String merchantAESKey = RandomUtils.generateAlphaAndDigit(16);
        //获取请求唯一标识
        String requestId = jsonObject.getString(Constants.REQUEST_ID);
        // The request id is read before serialising so the envelope can carry it in clear next to
        // the encrypted data.
        String jsonStr = jsonObject.toJSONString();
        //商户的业务数据使用merchantAESKey加密
        String data = AESUtils.encryptToBase64(jsonStr, merchantAESKey);

        //使用RSA加密商户的密钥
        String encryptKey;
        try {
            // Only the AES key goes through RSA, which keeps the RSA input at a fixed 16
            // characters whatever the payload size.
            encryptKey = RSAUtils.encryptByPublicKey(merchantAESKey,
                    ConfigurationUtils.getPublicKey(merchantId));
        } catch (Exception e) {
            JSONObject json = new JSONObject();
            json.put(Constants.STATUS, Constants.ERROR);
            json.put(Constants.ERROR_MSG, "RSA encrypt error");
            // Any failure here, including key lookup, becomes a RequestException whose JSON holds
            // the error status and the "RSA encrypt error" message, not the UnknownException the
            // signature lists.
            throw new RequestException(json);
        }
        //组装参数
        JSONObject json = new JSONObject();
        json.put(DATA, data);
        json.put(ENCRYPT_KEY, encryptKey);
        json.put(MERCHANT_ID, merchantId);
        json.put(REQUEST_ID, requestId);
        return json;
    }


    /**
     * 将自定义好的被加密的bean进行解密，并转换为json格式
     * @param jsonObject
     * @return JSONObject
     * @throws UnknownException
     */
    public static JSONObject decryptWrap(String jsonObject) throws UnknownException {
        return decryptWrap(JSON.parseObject(jsonObject));
    }

    /**
     * 将自定义好的被加密的bean进行解密，并转换为json格式
     * @param json
     * @return JSONObject
     * @throws UnknownException
     */
    public static JSONObject decryptWrap(JSONObject json) throws UnknownException {
        if(null == json){
            return null;
        }
        // String.valueOf turns a non-string value, such as a number, into its text, while an
        // absent key stays null for the check below.
        String  data        =   null == json.get(DATA) ? null : String.valueOf(json.get(DATA));
        String  encryptKey  =   null == json.get(ENCRYPT_KEY) ? null : String.valueOf(json.get(ENCRYPT_KEY));
        String  merchantId  =   null == json.get(MERCHANT_ID) ? null : String.valueOf(json.get(MERCHANT_ID));

        if(null == data || null == encryptKey || null == merchantId){
            throw new IllegalArgumentException(String.format("data:[%s],encryptKey:[%s],merchantId:[%s]",data,encryptKey,merchantId));
        }

        //解密merchantAESKey
        String AESKey;
        try {
            // The AES key is recovered with the same merchant public key that encryptWrap looks
            // up, so a reply is readable only if configuration holds that merchant's key.
            AESKey = RSAUtils.decryptByPublicKey(encryptKey,
                    ConfigurationUtils.getPublicKey(merchantId));
        } catch (Exception e) {
            throw new UnknownException(e);
        }

        //解码data数据 得到json格式
        String realData = AESUtils.decryptFromBase64(data,AESKey);
        // A blank decrypted text yields null instead of a parse error.
        return StringUtils.isBlank(realData)?null:JSON.parseObject(realData);
    }

    /**
     * 双向加密：hmac（SHA-256 摘要）由商户私钥签名，AES 密钥用服务端证书公钥加密
     */
    public static JSONObject bothEncryptWrap(String merchantId, JSONObject jsonObject) throws UnknownException {
        return bothEncryptWrap(merchantId, null, jsonObject);
    }

    /**
     * A blank partnerId acts as the two-argument form; otherwise the partner signs.
     */
    public static JSONObject bothEncryptWrap(String merchantId, String partnerId, JSONObject jsonObject) throws UnknownException {
        // A new 16-character alphanumeric key is made on every call, so two calls never share a
        // content key by design.
        String merchantAESKey = RandomUtils.generateAlphaAndDigit(16);
        JSONObject json = new JSONObject();
        try {
            // Replaces the "hmac" field of the caller's own object with a signature over that
            // field's current bytes, made with the signer's private key, and this happens before
            // serialising so the signature travels inside the encrypted data.
            jsonObject.put(HMAC, RSAUtils.sign(jsonObject.getBytes(HMAC), certificateReader.readPrivateKey(signer(merchantId, partnerId))));
            json.put(DATA, AESUtils.encryptToBase64(jsonObject.toJSONString(), merchantAESKey));
            json.put(ENCRYPT_KEY, RSAUtils.encryptByPublicKey(merchantAESKey, certificateReader.readPublicKey()));
        } catch (Exception e) {
            throw new UnknownException(e);
        }
        // These fields are set only after encryption succeeds, so a failure leaves no partial
        // envelope to return.
        json.put(MERCHANT_ID, merchantId);
        if (StringUtils.isNotBlank(partnerId)) {
            json.put(PARTNER_ID, partnerId);
        }
        // The request id comes from the plaintext object, and the hmac step above does not change
        // it.
        json.put(REQUEST_ID, jsonObject.getString(Constants.REQUEST_ID));
        return json;
    }

    /**
     * The AES key is decrypted with the private key of the partner, or of the merchant when the
     * envelope names no partner.
     */
    public static JSONObject bothDecryptWrap(JSONObject json) throws UnknownException {
        if (null == json) {
            return null;
        }
        String data = json.getString(DATA);
        String encryptKey = json.getString(ENCRYPT_KEY);
        String merchantId = json.getString(MERCHANT_ID);
        if (null == data || null == encryptKey || null == merchantId) {
            throw new IllegalArgumentException(String.format("data:[%s],encryptKey:[%s],merchantId:[%s]", data, encryptKey, merchantId));
        }
        String realData;
        try {
            // The partner id is read from the envelope itself, so a reply naming a partner needs
            // that partner's private key, and one without it needs the merchant's.
            String AESKey = RSAUtils.decryptByPrivateKey(encryptKey, certificateReader.readPrivateKey(signer(merchantId, json.getString(PARTNER_ID))));
            realData = AESUtils.decryptFromBase64(data, AESKey);
        } catch (Exception e) {
            throw new UnknownException(e);
        }
        return StringUtils.isBlank(realData) ? null : JSON.parseObject(realData);
    }

    /**
     * For example, ("M1", " ") gives "M1" because a blank partner id falls back to the merchant,
     * while ("M1", "P9") gives "P9".
     */
    private static String signer(String merchantId, String partnerId) {
        return StringUtils.isBlank(partnerId) ? merchantId : partnerId;
    }
}
