/*
 * Sends one authentication order as an HttpURLConnection POST and hands the decoded reply to a
 * listener. order() asks the builder for its JWS string and posts it to the configured order URL,
 * with the merchant id in the clientId header. It then passes the response text to
 * bothCipherCallback, which decrypts it with JWSUtils and parses it into a JSONObject for
 * listener.success. Any failure after the listener check reaches the caller as an
 * UnknownException, including HTTP errors raised by post3.
 */
package com.fenretix.sdk.auth.executer;

import com.alibaba.fastjson.JSONObject;
import com.fenretix.sdk.ConfigurationUtils;
import com.fenretix.sdk.auth.builder.AuthOrderBuilder;
import com.fenretix.sdk.auth.utils.JWSUtils;
import com.fenretix.sdk.exception.UnknownException;
import com.fenretix.sdk.executer.Executer;
import com.fenretix.sdk.executer.ResultListener;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.GZIPInputStream;

import org.apache.http.client.HttpResponseException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AuthOrderExecuter extends Executer {

    static final Logger LOGGER = LoggerFactory.getLogger(AuthOrderExecuter.class);

    protected static final String CHARSET = "UTF-8";

    protected static final String CONTENT_ENCODING_ZIP = "gzip";

    protected static final String HEADER_CONTENT_ENCODING = "Content-Encoding";

    /**
     * The null-listener check runs before the request is built or sent, so no order goes out
     * without a place to deliver the result. Anything thrown inside the try is logged and wrapped
     * in a new UnknownException, including one already raised by post3 and any exception thrown by
     * the listener.
     */
    public void order(AuthOrderBuilder builder, ResultListener listener) {
        if (listener == null) {
            throw new NullPointerException();
        }
        try {
            String jws = builder.bothEncryptBuild();
            LOGGER.info("AuthOrderExecuter orderV_3 jws : {}", jws);
            String responseBody = post3(ConfigurationUtils.getOrzAuthOrderUrl(), jws,
                    builder.getMerchantId());
            LOGGER.info("AuthOrderExecuter orderV_3 responseStr : {}", responseBody);
            bothCipherCallback(responseBody, listener, builder.getMerchantId());

        } catch (Exception e) {
            LOGGER.error("request order exception", e);
            throw new UnknownException(e);
        }
    }

    /**
     * The response text is decrypted as a whole; post3 has already joined its lines without
     * separators.
     */
    public void bothCipherCallback(String responseData, ResultListener listener, String merchantId) throws Exception {
        if (listener == null) {
            throw new NullPointerException();
        }
        String decrypt = JWSUtils.decrypt(responseData, merchantId);
        listener.success(JSONObject.parseObject(decrypt));
    }

    public static String post3(String urlStr, String jws, String merchantId) {
        HttpURLConnection con = null;
        StringBuilder sb = new StringBuilder();
        int httpResult = 0;
        try {
            LOGGER.debug("data:[" + jws + "]");
            con = createConnection(urlStr);
            con.setRequestProperty("Content-Type", "application/json");
            con.setRequestProperty("clientId",  merchantId);

            // The whole JWS is written as UTF-8 bytes. getResponseCode below then completes the
            // request and waits for the status.
            DataOutputStream wr = new DataOutputStream(con.getOutputStream());
            wr.write(jws.getBytes(CHARSET));
            wr.flush();
            wr.close();

            httpResult = con.getResponseCode();
            // Only status 200 yields a body. 406 gets its own message. Any other status throws
            // with the server's reason phrase, including 3xx, because createConnection turns
            // redirects off. The catch below rewraps these exceptions, so callers only ever see
            // UnknownException.
            if (httpResult == HttpURLConnection.HTTP_OK) {
                BufferedReader br = getBufferedReader(con);
                String line = null;
                // readLine drops line terminators, so a body sent as "a\nb" comes back as "ab".
                while ((line = br.readLine()) != null) {
                    sb.append(line);
                }
                br.close();
            } else if (httpResult == HttpURLConnection.HTTP_NOT_ACCEPTABLE) {
                throw new HttpResponseException(httpResult, "Data error, Access denied. Http status is 406 !");
            } else {
                throw new HttpResponseException(httpResult, con.getResponseMessage());
            }
        } catch (Exception e) {
            // httpResult stays 0 when the failure comes before a status is read, such as a connect
            // error or a timeout.
            LOGGER.info("http response urlStr[{}] status[{}]", urlStr, httpResult);
            throw new UnknownException(e);
        } finally {
            // disconnect runs on both success and failure, before the body string is built from
            // sb.
            if (con != null) {
                con.disconnect();
            }
        }
        String responseBody = sb.toString();
        LOGGER.info("post3 responseBody : {}", responseBody);
        return responseBody;
    }

    private static HttpURLConnection createConnection(String urlStr) throws IOException {
        URL url = new URL(urlStr);
        HttpURLConnection con = (HttpURLConnection) url.openConnection();
        con.setDoOutput(true);
        con.setDoInput(true);
        con.setUseCaches(false);
        con.setInstanceFollowRedirects(false);
        con.setRequestMethod("POST");
        con.setRequestProperty("User-Agent", "SDK/2.0");
        con.setUseCaches(false);
        // A null timeout from configuration leaves the connection's own default in place rather
        // than setting a value.
        Integer connectTimeout = ConfigurationUtils.getConnectTimeout();
        if (connectTimeout != null) {
            con.setConnectTimeout(connectTimeout);
            LOGGER.info("set connectTimeout:[" + connectTimeout + "]");
        } else {
            LOGGER.info("not set connectTimeout:[" + connectTimeout + "]");
        }
        Integer readTimeout = ConfigurationUtils.getReadTimeout();
        if (readTimeout != null) {
            con.setReadTimeout(readTimeout);
            LOGGER.info("set readTimeout:[" + readTimeout + "]");
        } else {
            LOGGER.info("not set readTimeout:[" + readTimeout + "]");
        }

        return con;
    }

    private static BufferedReader getBufferedReader(HttpURLConnection con) throws IOException {
        // The header is compared exactly, so only lower-case "gzip" triggers decompression; any
        // other value, or no header, is read as plain UTF-8.
        String headerEncoding = con.getHeaderField(HEADER_CONTENT_ENCODING);
        BufferedReader br;
        if (CONTENT_ENCODING_ZIP.equals(headerEncoding)) {
            br = new BufferedReader(new InputStreamReader(
                    new GZIPInputStream(con.getInputStream()), CHARSET));
        } else {
            br = new BufferedReader(new InputStreamReader(con.getInputStream(), CHARSET));
        }
        return br;
    }

}
