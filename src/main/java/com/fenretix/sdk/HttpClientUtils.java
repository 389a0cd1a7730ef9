/*
 * Sends requests to gateway URLs as HTTP POST over one shared default HttpClient. There are three
 * public entry points that differ only in body form and Content-Type header: post takes raw text
 * with the v1 type, while post2 and post3 serialise a JSONObject and use the v2 and v3 types. All
 * three funnel into the private post, which applies the configured timeouts and turns a non-200
 * reply into JSON text.
 */
package com.fenretix.sdk;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenretix.sdk.exception.UnknownException;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.HttpStatus;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Posts a request body to the gateway and returns its reply text.
 */
public class HttpClientUtils {

    static final Logger LOGGER = LoggerFactory.getLogger(HttpClientUtils.class);

    /**
     * Created once per JVM and shared by all calls. Each response is closed by try-with-resources,
     * so its connection goes back to the pool.
     */
    private static final CloseableHttpClient CLIENT = HttpClients.createDefault();

    /**
     * 明文请求
     */
    public static String post(String url, String body) {
        return post(url, body, ConfigurationUtils.getHttpContentType());
    }

    /**
     * 加密请求
     */
    public static String post2(String url, JSONObject body) {
        return post(url, body.toJSONString(), ConfigurationUtils.getHttpContentTypeV2());
    }

    /**
     * 双向加密请求
     */
    public static String post3(String url, JSONObject body) {
        return post(url, body.toJSONString(), ConfigurationUtils.getHttpContentTypeV3());
    }

    /**
     * A reply other than 200 comes back as its JSON with "httpStatus" added; a transport failure
     * is an UnknownException.
     */
    private static String post(String url, String body, String contentType) {
        HttpPost post = new HttpPost(url);
        RequestConfig.Builder config = RequestConfig.custom();
        Integer connectTimeout = ConfigurationUtils.getConnectTimeout();
        Integer readTimeout = ConfigurationUtils.getReadTimeout();
        // A timeout missing from the config leaves the HttpClient default in place instead of
        // forcing a value.
        if (connectTimeout != null) {
            config.setConnectTimeout(connectTimeout);
        }
        if (readTimeout != null) {
            config.setSocketTimeout(readTimeout);
        }
        post.setConfig(config.build());
        post.setHeader("Content-Type", contentType);
        // The body is encoded with Constants.CHARSET, the same charset used to decode the reply.
        post.setEntity(new StringEntity(body, Constants.CHARSET));
        try (CloseableHttpResponse response = CLIENT.execute(post)) {
            int httpStatus = response.getStatusLine().getStatusCode();
            String responseStr = EntityUtils.toString(response.getEntity(), Constants.CHARSET);
            if (httpStatus == HttpStatus.SC_OK) {
                return responseStr;
            }
            LOGGER.warn("url:[{}],httpStatus:[{}],response:[{}]", url, httpStatus, responseStr);
            // A blank error body becomes an empty object, so a 502 with an empty body returns
            // {"httpStatus":"502"}. A body that is not a JSON object makes parseObject throw, and
            // the catch below turns that into an UnknownException.
            JSONObject json = StringUtils.isBlank(responseStr) ? new JSONObject() : JSON.parseObject(responseStr);
            json.put("httpStatus", String.valueOf(httpStatus));
            return json.toJSONString();
        } catch (Exception e) {
            throw new UnknownException(e);
        }
    }
}
