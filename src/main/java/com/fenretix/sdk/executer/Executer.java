/*
 * Checks that response JSON from the remote service is genuine before callers use it. Each verify
 * method first rejects an error or "406" status, then builds a source string from the JSON and
 * compares it with the "hmac" field. The variants differ in how the source is built: caller-given
 * field paths in their given order, the same paths sorted (descending into HmacArray items), or
 * every key sorted recursively with "#" after each value. The MD5 variants sign with a key looked
 * up by the response's merchant id, while bothVerifyHmacOrder checks an RSA signature against a
 * public key from the certificate reader. The callback methods decrypt first, then verify, and one
 * of them then dispatches on status to a ResultListener.
 */
package com.fenretix.sdk.executer;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONPath;
import com.fenretix.sdk.CipherWrapper;
import com.fenretix.sdk.ConfigurationUtils;
import com.fenretix.sdk.Constants;
import com.fenretix.sdk.RSAUtils;
import com.fenretix.sdk.SignUtils;
import com.fenretix.sdk.exception.HmacVerifyException;
import com.fenretix.sdk.exception.RequestException;
import com.fenretix.sdk.exception.ResponseException;
import com.fenretix.sdk.exception.UnknownException;
import com.fenretix.sdk.reader.CertificateReader;
import com.fenretix.sdk.reader.PathCertificateReader;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.IllegalClassException;
import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.http.HttpStatus;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class Executer {
    static final Logger LOGGER = LoggerFactory.getLogger(Executer.class);

    private static final int AVAILABLE_CORES = Runtime.getRuntime().availableProcessors();
    private static final int DEFAULT_INFINITE_TIMEOUT = 0;
    private static final int DEFAULT_MAX_CONNECTIONS_PER_ROUTE = 15;
    /**
     * Scales the pool with the machine: for example, 4 available cores gives 15 × 4 = 60 total
     * connections.
     */
    private static final int DEFAULT_MAX_TOTAL_CONNECTIONS = (DEFAULT_MAX_CONNECTIONS_PER_ROUTE * AVAILABLE_CORES);

    private int socketTimeout_ = DEFAULT_INFINITE_TIMEOUT;
    private int connectTimeout_ = DEFAULT_INFINITE_TIMEOUT;
    private int maxTotalConnections_ = DEFAULT_MAX_TOTAL_CONNECTIONS;
    private int maxConnectionsPerRoute_ = DEFAULT_MAX_CONNECTIONS_PER_ROUTE;
    private String userAgent_ = null;
    private boolean staleConnectionCheckEnabled_ = true;
    private boolean disableContentCompression_ = true;
    private boolean disableAutomaticRetries_ = true;
    private boolean disableAuthCaching_ = true;
    private boolean useProxySelector_ = true;
    private boolean disableAutomaticRedirect_ = false;
    private static final String HMAC = "hmac";

    /**
     * Static, so every executer instance shares one reader; bothVerifyHmacOrder asks it for the
     * public key on each call.
     */
    private static CertificateReader certificateReader = new PathCertificateReader();

    /**
     * Keys that appendKeys leaves out at every nesting level, so the signature field never becomes
     * part of its own source.
     */
    private String[] excludeField = new String[]{HMAC};

    /**
     * Concatenates the JSONPath value of each field in the given order with no separator, and a
     * missing path adds nothing: fields {"a","b"} with a=1 and b absent give "1". A status of
     * ERROR or "406" fails with RequestException before any hashing.
     */
    public void verifyHmac(String[] fields, JSONObject json) {
        if (Constants.ERROR.equals(json.getString(Constants.STATUS)) || "406".equals(json.getString(Constants.STATUS))) {
            throw new RequestException(json);
        }

        StringBuilder hmacSource = new StringBuilder();

        for (String field : fields) {
            hmacSource.append(ObjectUtils.defaultIfNull(JSONPath.eval(json, field), ""));
        }

        String source = hmacSource.toString();

        String hmac = json.getString(HMAC);
        String merchantId = json.getString(Constants.MERCHANT_ID);
        LOGGER.info("json : {}", json.toJSONString());
        // The key depends on the merchant id carried in the response itself, so a response without
        // one depends on what getHmacKey does with null.
        String sourceHmac = SignUtils.signMd5(source, ConfigurationUtils.getHmacKey(merchantId));
        if (!hmacEquals(sourceHmac, hmac)) {
            throw new HmacVerifyException(source, sourceHmac, hmac);
        }
    }

    /**
     * Same check as the String[] version, but fields may also hold HmacArray entries, which
     * getHmacSource expands over a JSON array.
     */
    public void verifyHmac(Object[] fields, JSONObject json) {

        if (Constants.ERROR.equals(json.getString(Constants.STATUS)) || "406".equals(json.getString(Constants.STATUS))) {
            throw new RequestException(json);
        }

        String source = getHmacSource(fields, json);
        LOGGER.debug("verifyHmac source:[" + source + "]");
        LOGGER.info("json : {}", json.toJSONString());
        String hmac = json.getString(HMAC);
        String sourceHmac = SignUtils.signMd5(source, ConfigurationUtils.getHmacKey(json.getString(Constants.MERCHANT_ID)));
        if (!hmacEquals(sourceHmac, hmac)) {
            throw new HmacVerifyException(source, sourceHmac, hmac);
        }
    }

    /**
     * Field order from the caller does not matter here because the fields are sorted first.
     * Arrays.sort needs the elements to be mutually Comparable, so mixed field types must satisfy
     * that or the sort throws.
     */
    public void verifyHmacOrder(Object[] fields, JSONObject json) {

        LOGGER.info("resp json : {}", json);

        if (Constants.ERROR.equals(json.getString(Constants.STATUS)) || "406".equals(json.getString(Constants.STATUS))) {
            throw new RequestException(json);
        }

        fields = sortFields(fields);

        String source = getHmacSourceSort(fields, json);
        LOGGER.info("verifyHmacOrder source : {}", source);
        LOGGER.info("json : {}", json.toJSONString());
        String hmac = json.getString(HMAC);
        String sourceHmac = SignUtils.signMd5(source, ConfigurationUtils.getHmacKey(json.getString(Constants.MERCHANT_ID)));

        if (!hmacEquals(sourceHmac, hmac)) {
            throw new HmacVerifyException(source, sourceHmac, hmac);
        }
    }

    /**
     * Signs over the whole response instead of a field list. An "httpStatus" entry, when present,
     * must be numeric (parseInt), and a value of 406 adds an errorMessage and ends in
     * ResponseException before the hmac is checked.
     */
    public void verifyHmacOrder(JSONObject json) {
        LOGGER.info("resp json : {}", json);

        if (json == null || Constants.ERROR.equals(json.getString(Constants.STATUS))
                || "406".equals(json.getString(Constants.STATUS))) {
            throw new RequestException(json);
        }

        if (StringUtils.isNotEmpty(json.getString("httpStatus"))) {
            int httpStatus = Integer.parseInt(json.getString("httpStatus"));
            LOGGER.info("HttpStatus[" + httpStatus + "]");
            if (httpStatus == HttpStatus.SC_NOT_ACCEPTABLE) {
                json.put("errorMessage", "Data error, Access denied. Http status is 406 !");
                throw new ResponseException(json);
            }
        }

        StringBuilder hmacSource = new StringBuilder();
        // For {"b":"2","a":"1","hmac":"x"} the source becomes "1#2#": keys are sorted, hmac is
        // skipped and each value is followed by "#".
        appendKeys(json, hmacSource);

        String source = hmacSource.toString();
        LOGGER.info("verifyHmacOrder source : {}", source);
        LOGGER.info("json : {}", json.toJSONString());
        String hmac = json.getString(HMAC);
        String sourceHmac = SignUtils.signMd5(source, ConfigurationUtils.getHmacKey(json.getString(Constants.MERCHANT_ID)));

        if (!hmacEquals(sourceHmac, hmac)) {
            LOGGER.debug("verifyHmacOrder invalid sourceHmac : [{}],hmac:[{}]", sourceHmac, hmac);
            throw new HmacVerifyException(source, sourceHmac, hmac);
        }
        LOGGER.debug("verifyHmacOrder pass sourceHmac : [{}],hmac:[{}]", sourceHmac, hmac);

    }

    /**
     * Builds the same sorted "#" source as verifyHmacOrder, but here the "hmac" field holds an RSA
     * signature, checked against the SHA digest of the UTF-8 source bytes.
     */
    public void bothVerifyHmacOrder(JSONObject json) {
        LOGGER.info("resp json : {}", json);

        if (json == null || Constants.ERROR.equals(json.getString(Constants.STATUS))
                || "406".equals(json.getString(Constants.STATUS))) {
            throw new RequestException(json);
        }

        if (StringUtils.isNotEmpty(json.getString("httpStatus"))) {
            int httpStatus = Integer.parseInt(json.getString("httpStatus"));
            LOGGER.info("HttpStatus[" + httpStatus + "]");
            if (httpStatus == HttpStatus.SC_NOT_ACCEPTABLE) {
                json.put("errorMessage", "Data error, Access denied. Http status is 406 !");
                throw new ResponseException(json);
            }
        }

        StringBuilder hmacSource = new StringBuilder();
        appendKeys(json, hmacSource);

        String source = hmacSource.toString();
        LOGGER.info("bothVerifyHmacOrder source : {}", source);
        LOGGER.info("bothVerifyHmacOrder json : {}", json.toJSONString());
        String hmac = json.getString(HMAC);
        try {
            String publicKey = certificateReader.readPublicKey();
            boolean verify = RSAUtils.verify(RSAUtils.encryptSHA(source.getBytes("UTF-8")), publicKey, hmac);
            if (!verify) {
                LOGGER.debug("verifyHmacOrder sign invalid ");
                // The exception carries the public key where the MD5 variants pass the computed
                // hmac.
                throw new HmacVerifyException(source, publicKey, hmac);
            }
        } catch (HmacVerifyException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            throw new UnknownException(e);
        }
    }

    /**
     * Recurses depth-first with keys sorted at each level, so a nested object's values appear at
     * its key's sorted position. Every element of a nested array must be a JSONObject, or the cast
     * fails. Null values are logged and skipped, and blank scalar values are skipped without
     * adding a "#".
     */
    private void appendKeys(JSONObject json, StringBuilder hmacSource) {
        Set<String> keys = json.keySet();
        List<String> list = new ArrayList<String>(keys);
        Collections.sort(list);
        for (String key : list) {
            boolean exclude = false;
            for (String field :excludeField){
                if (key.equals(field)){
                    exclude = true;
                    break;
                }
            }
            if (exclude){
                continue;
            }

            Object obj = json.get(key);
            if (obj == null) {
                LOGGER.warn("value is null for key:[{}],json:[{}]", key, json.toJSONString());
                continue;
            }
            if (obj instanceof JSONObject) {
                appendKeys((JSONObject) obj, hmacSource);
            } else if (obj instanceof JSONArray) {
                JSONArray array = (JSONArray) obj;
                for (Object o : array) {
                    appendKeys((JSONObject) o, hmacSource);
                }
            } else if (StringUtils.isNotBlank(obj.toString())) {
                hmacSource.append(obj).append("#");
            }
        }
    }

    /**
     * MessageDigest.isEqual compares the full byte arrays rather than stopping at the first
     * differing byte. A null actual value counts as a mismatch, and expected must not be null.
     */
    private static boolean hmacEquals(String expected, String actual) {
        if (actual == null) {
            return false;
        }
        return MessageDigest.isEqual(expected.getBytes(StandardCharsets.UTF_8), actual.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Sorts a copy so that the caller's array keeps its order.
     */
    private Object[] sortFields(Object[] fields) {
        Object[] sortedFields = new Object[fields.length];
        System.arraycopy(fields, 0, sortedFields, 0, fields.length);
        Arrays.sort(sortedFields);
        return sortedFields;
    }

    /**
     * A String field is a JSONPath into json. An HmacArray names a JSON array whose elements each
     * add the values of the HmacArray's own items, recursively and in the given order; an absent
     * array adds nothing. Any other field type throws IllegalClassException.
     */
    private String getHmacSource(Object[] fields, JSONObject json) {
        StringBuilder hmacSource = new StringBuilder();

        for (Object field : fields) {
            if (field instanceof String) {
                hmacSource.append(ObjectUtils.defaultIfNull(JSONPath.eval(json, (String) field), ""));
            } else if (field instanceof HmacArray) {
                HmacArray hmacArray = (HmacArray) field;

                JSONArray jsons = json.getJSONArray(hmacArray.getKey());

                if (jsons != null) {
                    for (Object o : jsons) {
                        hmacSource.append(getHmacSource(hmacArray.getItems(), (JSONObject) o));
                    }
                }
            } else {
                throw new IllegalClassException("field class:[" + field.getClass() + "]");
            }
        }
        return hmacSource.toString();
    }

    private String getHmacSourceSort(Object[] fields, JSONObject json) {
        StringBuilder hmacSource = new StringBuilder();

        for (Object field : fields) {
            if (field instanceof String) {
                hmacSource.append(ObjectUtils.defaultIfNull(JSONPath.eval(json, (String) field), ""));
            } else if (field instanceof HmacArray) {
                HmacArray hmacArray = (HmacArray) field;
                // The items are sorted once here and reused for every array element, and each
                // nested level sorts its own items again.
                Object[] items = sortFields(hmacArray.getItems());
                JSONArray jsons = json.getJSONArray(hmacArray.getKey());

                if (jsons != null) {
                    for (Object o : jsons) {
                        hmacSource.append(getHmacSourceSort(items, (JSONObject) o));
                    }
                }
            } else {
                throw new IllegalClassException("field class:[" + field.getClass() + "]");
            }
        }

        return hmacSource.toString();
    }

    /**
     * The order is decrypt, verify, then dispatch, so the listener only sees data that passed the
     * signature check. A null listener fails before decryption. SUCCESS goes to success, FAILED or
     * CANCEL to failure and INIT to pending. Any other non-blank status throws ResponseException,
     * while a blank status calls nothing.
     */
    protected void callback(JSONObject responseData, ResultListener listener) {

        if (listener == null) {
            throw new NullPointerException();
        }

        JSONObject data = CipherWrapper.bothDecryptWrap(responseData);

        bothVerifyHmacOrder(data);

        String status = data.getString(Constants.STATUS);
        if (StringUtils.isNotBlank(status)) {
            if (Constants.SUCCESS.equals(status)) {
                listener.success(data);
            } else if (Constants.FAILED.equals(status) || Constants.CANCEL.equals(status)) {
                listener.failure(data);
            } else if (Constants.INIT.equals(status)) {
                listener.pending(data);
            } else {
                throw new ResponseException(data);
            }

        }
    }

    /**
     * Same decrypt-then-verify path without a listener; returns the decrypted data only if its
     * signature passed.
     */
    protected JSONObject callback(JSONObject responseData) {
        JSONObject data = CipherWrapper.bothDecryptWrap(responseData);

        bothVerifyHmacOrder(data);

        return data;
    }
}
