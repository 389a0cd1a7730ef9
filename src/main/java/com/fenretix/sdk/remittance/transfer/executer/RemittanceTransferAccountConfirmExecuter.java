/*
 * Sends an account confirmation request. accountConfirm builds the JSON, jwsContent signs it with
 * the merchant's private key, and sendPost posts it with the signature in the UPI-JWS header. The
 * msgResponse.responseCode of the reply then decides the outcome. The certificate reader is a
 * static field, so all instances share it. callback separately maps a response that carries
 * responseCode at its top level onto a listener's success or failure.
 */
package com.fenretix.sdk.remittance.transfer.executer;

import com.alibaba.fastjson.JSONObject;
import com.fenretix.sdk.ConfigurationUtils;
import com.fenretix.sdk.exception.ResponseException;
import com.fenretix.sdk.exception.UnknownException;
import com.fenretix.sdk.executer.ResultListener;
import com.fenretix.sdk.remittance.transfer.builder.RemittanceAccountConfirmBuilder;
import com.fenretix.sdk.remittance.transfer.reader.ReaderCertificate;
import com.fenretix.sdk.remittance.transfer.utils.JwsUtil;
import com.fenretix.sdk.remittance.transfer.utils.UpiJoseUtils;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.ParseException;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RemittanceTransferAccountConfirmExecuter {
    static final Logger LOGGER = LoggerFactory.getLogger(RemittanceTransferAccountConfirmExecuter.class);

    private static ReaderCertificate readerCertificate = new ReaderCertificate();

    /**
     * Only a responseCode of "00" reaches resultListener.success; this method never calls the
     * listener's failure method.
     */
    public void accountConfirm(RemittanceAccountConfirmBuilder builder, ResultListener resultListener) {
        try {
            JSONObject jsonObject = builder.jsonBuild();
            LOGGER.info("requestData:{}", JSONObject.toJSONString(jsonObject));
            //获取JWS签名
            String sign = jwsContent(jsonObject.getString("merchantID"), JSONObject.toJSONString(jsonObject), "/remittance/transfer/accountconfirm");
            // The request is serialized once for signing and again here for the body; the object
            // is not changed in between.
            String result = sendPost(ConfigurationUtils.getRemittanceTransferAccountConfirmUrl(), JSONObject.toJSONString(jsonObject), sign);
            LOGGER.info("responseData:{}", result);
            JSONObject response = JSONObject.parseObject(result);
            JSONObject msgResponse = response.getJSONObject("msgResponse");
            // A reply without msgResponse makes this line throw NullPointerException, which the
            // catch below also wraps.
            if (!"00".equals(msgResponse.getString("responseCode"))) {
                // The exception is thrown inside the try, so the catch wraps it and callers
                // receive UnknownException instead of ResponseException.
                throw new ResponseException(response);
            }
            resultListener.success(response);
        } catch (Exception e) {
            throw new UnknownException(e);
        }
    }

    /**
     * Reads the merchant's private key on every call and signs the request text together with the
     * endpoint path, the configured key ID and the configured IIN. The result then passes through
     * JwsUtil.detachedJwsContent. If any step throws, the error is logged and an empty string is
     * returned, so the request is still posted with an empty UPI-JWS header.
     */
    private String jwsContent(String merchantId, String requestData, String requestPath) {
        String detachedJwsContent = "";
        try {
            String privateKeyKid = ConfigurationUtils.getRemittanceTransferPrivateKid();
            String unionIIN = ConfigurationUtils.getRemittanceTransferIin();
            String jwsContent = UpiJoseUtils.signJws(requestData, privateKeyKid, requestPath, unionIIN, readerCertificate.readPrivateKey(merchantId));
            detachedJwsContent = JwsUtil.detachedJwsContent(jwsContent);
            LOGGER.info("RemittanceTransferAccountConfirmExecuter jwsContent Signature : {}", detachedJwsContent);
        } catch (Exception e) {
            LOGGER.error("RemittanceTransferAccountConfirmExecuter jwsContent error : ", e);
        }
        return detachedJwsContent;
    }


    /**
     * Creates a new HTTP client for each call and posts the data as UTF-8 JSON with the signature
     * header. It returns the body decoded as UTF-8, or an empty string when the response has no
     * entity, and then closes the response and the client.
     */
    public static String sendPost(String url, String data, String sign) throws ParseException, IOException {
        String body = "";

        // 创建httpClient
        CloseableHttpClient client = HttpClients.createDefault();
        // 创建httpPost
        HttpPost httpPost = new HttpPost(url);
        httpPost.setEntity(new StringEntity(data, "UTF-8"));
        httpPost.setHeader("Content-Type", "application/json");
        httpPost.setHeader("UPI-JWS", sign);

        // 执行post请求
        CloseableHttpResponse response = client.execute(httpPost);
        // 获取响应体
        HttpEntity entity = response.getEntity();

        if (entity != null) {
            body = EntityUtils.toString(entity, "UTF-8");
        }
        EntityUtils.consume(entity);
        response.close();
        client.close();
        return body;
    }

    /**
     * Reads responseCode from the top level of responseData, not from msgResponse. A null or empty
     * code returns without calling the listener, "00" goes to success and any other code goes to
     * failure.
     */
    public void callback(JSONObject responseData, ResultListener listener) {
        if (listener == null) {
            throw new NullPointerException();
        }
        String status = responseData.getString("responseCode");
        if (status == null || status.equals(""))
            return;
        if ("00".equals(status)) {
            listener.success(responseData);
        } else {
            listener.failure(responseData);
        }
    }

}
