/*
 * Demonstrates the SDK's FX flow as three calls in sequence: request a quotation, place an order
 * that carries the quotation's token, then query that order by the same request id. Each call gets
 * a Printer that prints the step name next to the outcome the executor reports. The quotation
 * listener copies the token into a one-element array so the order builder can read it after the
 * call returns.
 */
package com.fenretix.example;

import com.alibaba.fastjson.JSONObject;
import com.fenretix.sdk.executer.ResultListener;
import com.fenretix.sdk.fx.builder.FxCreateQuotationBuilder;
import com.fenretix.sdk.fx.builder.FxOrderCreateBuilder;
import com.fenretix.sdk.fx.builder.FxOrderQueryBuilder;
import com.fenretix.sdk.fx.executor.FxOrderExecutor;
import com.fenretix.sdk.fx.executor.FxQuotationExecutor;

/**
 * What a merchant does: an FX quotation, the FX order with the token that came back, its query.
 * Run against the stand-in gateway: mvn -q test-compile exec:java@example
 */
public class FxExample {

    public static void main(String[] args) {
        final String merchantId = "M100001";
        // A one-element array is used because an anonymous class can only capture effectively
        // final locals. It stays null unless the quotation success callback has run before the
        // order is built.
        final String[] token = new String[1];
        new FxQuotationExecutor().createQuotation(new FxCreateQuotationBuilder().setMerchantId(merchantId)
                .setRequestId("Q" + System.currentTimeMillis()).setSellCurrency("CNY").setSellAmount("1000.00")
                .setBuyCurrency("USD"), new Printer("quotation") {
            public void success(JSONObject json) {
                super.success(json);
                token[0] = json.getString("token");
            }
        });
        // The query below reuses this request id, so both calls name the same order.
        String orderId = "O" + System.currentTimeMillis();
        new FxOrderExecutor().createOrder(new FxOrderCreateBuilder().setMerchantId(merchantId).setRequestId(orderId)
                .setToken(token[0]).setNotifyUrl("http://127.0.0.1/notify"), new Printer("order"));
        new FxOrderExecutor().queryOrder(new FxOrderQueryBuilder().setMerchantId(merchantId).setRequestId(orderId),
                new Printer("query"));
    }

    static class Printer implements ResultListener {
        private final String step;

        Printer(String step) {
            this.step = step;
        }

        public void success(JSONObject json) {
            System.out.println(step + " success: " + json);
        }

        public void failure(JSONObject json) {
            System.out.println(step + " failure: " + json);
        }

        public void pending(JSONObject json) {
            System.out.println(step + " pending: " + json);
        }

        public void processing(JSONObject json) {
            System.out.println(step + " processing: " + json);
        }

        public void redirect(JSONObject json, String redirectUrl) {
            System.out.println(step + " redirect to " + redirectUrl + ": " + json);
        }
    }
}
