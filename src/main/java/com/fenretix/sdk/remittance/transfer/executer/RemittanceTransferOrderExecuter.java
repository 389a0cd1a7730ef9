/*
 * Sends transfer orders and transfer queries. order and query take the same path: build the JSON,
 * sign it in jwsContent with the merchant's private key and an endpoint-specific path, post it
 * through sendPost with the signature in the UPI-JWS header, then parse the reply. order maps
 * msgResponse.responseCode straight onto the listener. query hands the reply to callback, which
 * also reads the original transaction's code in origMsgResponse to choose among success,
 * processing, failure and pending. The certificate reader is static and shared by all instances.
 */
package com.fenretix.sdk.remittance.transfer.executer;

import com.alibaba.fastjson.JSONObject;
import com.fenretix.sdk.ConfigurationUtils;
import com.fenretix.sdk.exception.UnknownException;
import com.fenretix.sdk.executer.Executer;
import com.fenretix.sdk.executer.ResultListener;
import com.fenretix.sdk.remittance.transfer.builder.RemittanceTransferOrderBuilder;
import com.fenretix.sdk.remittance.transfer.builder.RemittanceTransferQueryBuilder;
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

public class RemittanceTransferOrderExecuter extends Executer {

    static final Logger LOGGER = LoggerFactory.getLogger(RemittanceTransferOrderExecuter.class);

    private static ReaderCertificate readerCertificate = new ReaderCertificate();

    /**
     * Unlike accountConfirm, a non-00 code goes to failure. Exceptions are logged and rethrown
     * wrapped in UnknownException.
     */
    public void order(RemittanceTransferOrderBuilder builder, ResultListener resultListener) {
        try {

            JSONObject jsonObject = builder.jsonBuild();
            LOGGER.info("RemittanceTransferOrderExecuter requestData: {}", JSONObject.toJSONString(jsonObject));
            // The path "/remittance/transfer/remit" goes into the signature input and differs from
            // the query path, so each endpoint gets its own signature input.
            String sign = jwsContent(jsonObject.getString("merchantID"), JSONObject.toJSONString(jsonObject), "/remittance/transfer/remit");
            String result = sendPost(ConfigurationUtils.getRemittanceTransferOrderUrl(), JSONObject.toJSONString(jsonObject), sign);
            LOGGER.info("RemittanceTransferOrderExecuter responseData: {}", result);

            JSONObject response = JSONObject.parseObject(result);
            // A missing msgResponse throws inside the try, and leaves wrapped like any other error.
            JSONObject msgResponse = response.getJSONObject("msgResponse");
            if ("00".equals(msgResponse.getString("responseCode"))) {
                resultListener.success(response);
            } else {
                resultListener.failure(response);
            }
        } catch (Exception e) {
            LOGGER.error("RemittanceTransferOrderExecuter order error : ", e);
            throw new UnknownException(e);
        }
    }


    /**
     * Reads the merchant's private key on each call and signs the request text with the path, the
     * configured key ID and the IIN. The result then passes through JwsUtil.detachedJwsContent.
     * Any exception is logged and becomes an empty return value, so the caller still posts the
     * request.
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
     * Opens a fresh client per call, posts UTF-8 JSON with the UPI-JWS header, and returns the
     * UTF-8 body or an empty string when there is no entity.
     */
    private static String sendPost(String url, String data, String sign) throws ParseException, IOException {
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
            body = EntityUtils.toString (entity, "UTF-8");
        }
        EntityUtils.consume(entity);
        response.close();
        client.close();
        return body;
    }


    /**
     * The listener is checked before anything is built or sent, so a null listener fails with
     * NullPointerException before any network call.
     */
    public void query(RemittanceTransferQueryBuilder builder, ResultListener listener) {
        if (listener == null) {
            throw new NullPointerException();
        }

        try {
            JSONObject jsonObject = builder.jsonBuild();
            //获取JWS签名
            String sign = jwsContent(jsonObject.getString("merchantID"), JSONObject.toJSONString(jsonObject), "/remittance/transfer/query");
            // The body uses the instance toJSONString while the signature used the static form;
            // both serialize the same unchanged object.
            String responseStr = sendPost(ConfigurationUtils.getRemittanceTransferQueryUrl(), jsonObject.toJSONString(), sign);
            JSONObject response = JSONObject.parseObject(responseStr);

            // Unlike order, callback decides the outcome here. Anything callback throws, including
            // on a missing msgResponse or origMsgResponse, is wrapped below.
            callback(response, listener);
        } catch (Exception e) {

            LOGGER.error("RemittanceTransferOrderExecuter query error : ", e);

            // The exception is logged and then rethrown wrapped, as in order.
            throw new UnknownException(e);
        }
    }

    /**
     * Decides the outcome in two steps. A null or empty msgResponse.responseCode returns without
     * calling the listener, and any other code that is not "00" goes to pending. With "00",
     * origMsgResponse.origResponseCode picks the branch: "00", "A2", "A4", "A5" or "A6" go to
     * success, "68", "90" or "98" go to processing, and anything else, including null, goes to
     * failure. For example, codes "00" and "90" call processing, while "00" and "05" call failure.
     */
    @Override
    public void callback(JSONObject responseData, ResultListener listener) {
        if (listener == null) {
            throw new NullPointerException();
        }

        JSONObject msgResponse = responseData.getJSONObject("msgResponse");
        JSONObject origMsgResponse = responseData.getJSONObject("origMsgResponse");
        String status = msgResponse.getString("responseCode");
        if (status == null || status.equals(""))
            return;
        // 查询成功时按原交易应答码区分结果
        if ("00".equals(status)) {
            // origMsgResponse is dereferenced only in this branch, so a reply without it throws
            // NullPointerException here but not when responseCode is not "00".
            String oriStatus = origMsgResponse.getString("origResponseCode");
            if ("00".equals(oriStatus) || "A2".equals(oriStatus)
                    || "A4".equals(oriStatus) || "A5".equals(oriStatus)
                    || "A6".equals(oriStatus)) {
                listener.success(responseData);
            } else if ("68".equals(oriStatus) || "90".equals(oriStatus)
                    || "98".equals(oriStatus)) {
                listener.processing(responseData);
            } else {
                listener.failure(responseData);
            }
        } else {
            listener.pending(responseData);
        }
    }
}
