/*
 * Runs the transfer, payee-validation, CIQ, quick-recharge, real-name, bind-card and
 * consumer-finance executers against the gateway inherited from StandInTest, and checks which
 * listener callback each reply or notification triggers. Each test fills a builder and hands the
 * executer either its build() result or, for the V_2 and consumer-finance calls, the builder
 * itself, together with a Recorder. It then asserts on the callback name and JSON the Recorder
 * captured. Notifications come from the gateway's notification method after merchantId is put into
 * the body, and go to the executers' callback methods. Some tests first call tamperNext or
 * answerNext on the gateway for a route and then expect the executer to throw.
 */
package com.fenretix.sdk.transfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fenretix.sdk.ConfigurationUtils;
import com.fenretix.sdk.SignUtils;
import com.fenretix.sdk.StandInTest;
import com.fenretix.sdk.bindcard.builder.BindCardBuilder;
import com.fenretix.sdk.bindcard.builder.BindCardQueryBuilder;
import com.fenretix.sdk.bindcard.builder.UnBindCardBuilder;
import com.fenretix.sdk.bindcard.executer.BindCardExecuter;
import com.fenretix.sdk.ciq.executer.CiqOrderExecuter;
import com.fenretix.sdk.consumerFinance.v_2.builder.OrderQueryBuilder;
import com.fenretix.sdk.consumerFinance.v_2.builder.RepaymentQueryBuilder;
import com.fenretix.sdk.consumerFinance.v_2.entity.PersonalInfo;
import com.fenretix.sdk.consumerFinance.v_2.entity.ProductDetail;
import com.fenretix.sdk.consumerFinance.v_2.executer.OrderExecuter;
import com.fenretix.sdk.consumerFinance.v_2.executer.OrderQueryExecuter;
import com.fenretix.sdk.consumerFinance.v_2.executer.RepaymentQueryExecuter;
import com.fenretix.sdk.entity.CiqInfo;
import com.fenretix.sdk.entity.CustomsPayer;
import com.fenretix.sdk.entity.Payee;
import com.fenretix.sdk.exception.HmacVerifyException;
import com.fenretix.sdk.exception.RequestException;
import com.fenretix.sdk.qc.executer.QuickRechargeOrderExecuter;
import com.fenretix.sdk.rz.builder.RzOrderBuilder;
import com.fenretix.sdk.rz.builder.RzQueryBuilder;
import com.fenretix.sdk.rz.executer.RzOrderExecuter;
import com.fenretix.sdk.transfer.builder.ListpriceLockBuilder;
import com.fenretix.sdk.transfer.builder.OrderBuilder;
import com.fenretix.sdk.transfer.builder.QueryBuilder;
import com.fenretix.sdk.transfer.builder.ValidateBuilder;
import com.fenretix.sdk.transfer.builder.ValidateQueryBuilder;
import com.fenretix.sdk.transfer.executer.TransferOrderExecuter;
import com.fenretix.sdk.transfer.executer.TransferValidateExecuter;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.math.BigDecimal;

import org.junit.Test;

/**
 * The 001_sdk jobs J1-J17, plain (P1) and cipher (P2), through the stand-in gateway.
 */
public class Part001JobsTest extends StandInTest {

    /**
     * JUnit 4 creates a new test object for every test method, so these executers are never
     * carried from one test to the next.
     */
    private final TransferOrderExecuter transfers = new TransferOrderExecuter();
    private final TransferValidateExecuter validations = new TransferValidateExecuter();
    private final CiqOrderExecuter ciq = new CiqOrderExecuter();
    private final QuickRechargeOrderExecuter recharges = new QuickRechargeOrderExecuter();
    private final BindCardExecuter cards = new BindCardExecuter();

    /**
     * Returns the builder unbuilt so one call site can pass it straight to orderV_2 and another
     * can call build() for order. It holds a 100.00 CNY order credited in USD, with a payee that
     * has account number, country, bank name and SWIFT code set.
     */
    private OrderBuilder transferOrder(String requestId) {
        Payee payee = new Payee().setRecName("John Doe").setAccountNumber("123456789").setCountryCode("US")
                .setBankName("Bank of Test").setSwiftCode("BOFAUS3N");
        return new OrderBuilder(MERCHANT).setRequestId(requestId).setAmount("100.00").setCurrency("CNY")
                .setCreditedCurrency("USD").setNotifyUrl("http://127.0.0.1/notify").setPayee(payee);
    }

    /**
     * Expected hmac for a request: SignUtils.signMd5 over the concatenated source string, keyed
     * with the merchant's HMAC key from ConfigurationUtils. Tests compare it with the hmac field a
     * builder wrote into its JSON.
     */
    private static String signed(String source) {
        return SignUtils.signMd5(source, ConfigurationUtils.getHmacKey(MERCHANT));
    }

    /**
     * Writes merchantId into the caller's JSONObject in place, then asks the gateway for a
     * notification on the given route and format. The result is passed unchanged to an executer
     * callback.
     */
    private JSONObject notification(String route, String format, JSONObject json) throws Exception {
        json.put("merchantId", MERCHANT);
        return gateway.notification(route, format, json);
    }

    @Test
    public void transferOrderPlainAndCiphered() {
        // The request id is kept so the test can check that the reply echoes the same value back.
        String requestId = id("T");
        Recorder plain = new Recorder();
        transfers.order(transferOrder(requestId).build(), plain);
        assertEquals("success", plain.call);
        assertEquals(requestId, plain.json.getString("requestId"));
        Recorder ciphered = new Recorder();
        // orderV_2 takes the builder rather than the built JSON, and it gets a new request id.
        transfers.orderV_2(transferOrder(id("T")), ciphered);
        assertEquals("success", ciphered.call);
    }

    @Test
    public void transferQueryAndItsNotificationReachBothListeners() throws Exception {
        Recorder fx = new Recorder();
        Recorder transfer = new Recorder();
        // query reports to two listeners. The first is checked against the nested
        // foreignExchangeResponse status, and both are expected to record success.
        transfers.query(new QueryBuilder(MERCHANT).setRequestId(id("T")).build(), fx, transfer);
        assertEquals("success", fx.call);
        assertEquals("SUCCESS", fx.json.getJSONObject("foreignExchangeResponse").getString("status"));
        assertEquals("success", transfer.call);

        Recorder fx2 = new Recorder();
        Recorder transfer2 = new Recorder();
        transfers.queryV_2(new QueryBuilder(MERCHANT).setRequestId(id("T")), fx2, transfer2);
        assertEquals("success", transfer2.call);

        Recorder fx3 = new Recorder();
        Recorder transfer3 = new Recorder();
        // The notification body has no foreignExchangeResponse. Only the transfer listener is
        // expected to fire, so fx3.call staying null shows the first listener was not called.
        transfers.callbackV_2(notification("transfer.query", "P2", json("requestId", id("T"), "status", "SUCCESS")), fx3, transfer3);
        assertNull(fx3.call);
        assertEquals("success", transfer3.call);
    }

    @Test
    public void rateLockPlainAndCiphered() {
        Recorder plain = new Recorder();
        // The lock reply is checked for a fixed listprice. The V_2 reply below is checked only for
        // its validity field, not for which callback ran.
        transfers.lock(new ListpriceLockBuilder(MERCHANT).setCurrency("USD").build(), plain);
        assertEquals("success", plain.call);
        assertEquals("6.8912", plain.json.getString("listprice"));
        Recorder ciphered = new Recorder();
        transfers.lockV_2(new ListpriceLockBuilder(MERCHANT).setCurrency("USD"), ciphered);
        assertEquals("600", ciphered.json.getString("validity"));
    }

    @Test
    public void payeeValidationPlainAndCiphered() {
        Recorder plain = new Recorder();
        validations.validate(new ValidateBuilder(MERCHANT).setRequestId(id("V")).setDetailPath("/detail.xlsx")
                .setCreditedCurrency("USD").build(), plain);
        assertEquals("success", plain.call);
        // detailPath is expected to come back unchanged in the reply.
        assertEquals("/detail.xlsx", plain.json.getString("detailPath"));
        Recorder ciphered = new Recorder();
        validations.validateV_2(new ValidateBuilder(MERCHANT).setRequestId(id("V")).setDetailPath("/d.xlsx"), ciphered);
        assertEquals("success", ciphered.call);
    }

    @Test
    public void validationQueryAndItsNotification() throws Exception {
        Recorder plain = new Recorder();
        validations.validateQuery(new ValidateQueryBuilder(MERCHANT).setRequestId(id("V")).build(), plain);
        assertEquals("success", plain.call);
        Recorder ciphered = new Recorder();
        validations.validateQueryV_2(new ValidateQueryBuilder(MERCHANT).setRequestId(id("V")), ciphered);
        // The V_2 query reply must carry a validateId that starts with the letter V.
        assertTrue(ciphered.json.getString("validateId").startsWith("V"));
        Recorder notified = new Recorder();
        // Status FAILED in the P1 notification must reach failure. Status INIT in the P2
        // notification below must reach pending. Together these fix how validation statuses map to
        // listener methods.
        validations.callback(notification("transfer.validate.query", "P1",
                json("requestId", id("V"), "status", "FAILED", "validateId", "V1")), notified);
        assertEquals("failure", notified.call);
        Recorder cipherNotified = new Recorder();
        validations.callbackV_2(notification("transfer.validate.query", "P2", json("requestId", id("V"), "status", "INIT")), cipherNotified);
        assertEquals("pending", cipherNotified.call);
    }

    @Test
    public void ciqDeclaration() {
        // Fully qualified because the transfer OrderBuilder is already imported under the same
        // simple name. Its setters are called as separate statements rather than chained.
        com.fenretix.sdk.ciq.builder.OrderBuilder builder = new com.fenretix.sdk.ciq.builder.OrderBuilder(MERCHANT);
        builder.setPaySerialNumber("PS1");
        builder.setPayer(new CustomsPayer().setPayerName("Zhang San").setIdNum("110101199001011234"));
        builder.addCiqInfo(new CiqInfo().setCiqChannel("ZHENGZHOU").setCiqCode("CIQ01").setAmount(new BigDecimal("10.00")));
        Recorder declared = new Recorder();
        ciq.order(builder.build(), declared);
        assertEquals("success", declared.call);
        assertEquals("PS1", declared.json.getString("paySerialNumber"));
    }

    @Test
    public void ciqQueryAndItsNotificationAnswerPerItem() throws Exception {
        Recorder queried = new Recorder();
        ciq.query(new com.fenretix.sdk.ciq.builder.QueryBuilder(MERCHANT).setPaySerialNumber("PS1").build(), queried);
        assertEquals("success", queried.call);
        // The query reply is expected to carry ciqCode CIQ01 at its top level.
        assertEquals("CIQ01", queried.json.getString("ciqCode"));

        // Two items with different statuses. The callback must call the listener once per item, in
        // array order, so calls reads success then processing: SUCCESS maps to success and
        // PROCESSING to processing.
        JSONArray infos = new JSONArray();
        infos.add(json("ciqChannel", "A", "ciqCode", "C1", "amount", "1.00", "status", "SUCCESS"));
        infos.add(json("ciqChannel", "B", "ciqCode", "C2", "amount", "2.00", "status", "PROCESSING"));
        Recorder notified = new Recorder();
        ciq.callback(notification("ciq.query", "P1", json("paySerialNumber", "PS1", "ciqInfos", infos)), notified);
        assertEquals("[success, processing]", notified.calls.toString());
    }

    @Test
    public void mobileQuickRecharge() {
        Recorder recharged = new Recorder();
        String requestId = id("M");
        JSONObject order = new com.fenretix.sdk.qc.builder.OrderBuilder(MERCHANT).setRequestId(requestId)
                .setMobileNum("13800000000").setAmount("50.00").build();
        // The hmac must equal the signature of merchant id, request id, mobile number and amount
        // joined in that order with no separator. Changing the field order in the builder would
        // make this comparison fail.
        assertEquals(signed(MERCHANT + requestId + "13800000000" + "50.00"), order.getString("hmac"));
        recharges.order(order, recharged);
        assertEquals("success", recharged.call);
        assertEquals("13800000000", recharged.json.getString("mobileNum"));
    }

    @Test
    public void quickRechargeQueryAndNotification() throws Exception {
        Recorder queried = new Recorder();
        recharges.query(new com.fenretix.sdk.qc.builder.QueryBuilder(MERCHANT).setRequestId(id("M")).build(), queried);
        assertEquals("success", queried.call);
        Recorder notified = new Recorder();
        // A CANCEL status in a quick-recharge notification is expected to reach failure, not
        // pending.
        recharges.callback(notification("quickrecharge.query", "P1", json("requestId", id("M"), "status", "CANCEL")), notified);
        assertEquals("failure", notified.call);
    }

    @Test
    public void realNameAuthenticationAndItsQuery() {
        Recorder authenticated = new Recorder();
        String requestId = id("Z");
        JSONObject order = new RzOrderBuilder(MERCHANT).setRequestId(requestId).setAuthType("THREE")
                .setName("Zhang San").setIdCardNum("110101199001011234").setBankCardNumber("6222000011112222").build();
        // The real-name hmac covers merchant, request id, auth type, name, ID card number and bank
        // card number, concatenated in that order.
        assertEquals(signed(MERCHANT + requestId + "THREE" + "Zhang San" + "110101199001011234" + "6222000011112222"),
                order.getString("hmac"));
        new RzOrderExecuter().order(order, authenticated);
        assertEquals("success", authenticated.call);
        assertEquals("Zhang San", authenticated.json.getString("name"));
        Recorder queried = new Recorder();
        // A separate RzOrderExecuter is used for the query, so the test relies on no state carried
        // over from the order call.
        new RzOrderExecuter().query(new RzQueryBuilder(MERCHANT).setRequestId(id("Z")).build(), queried);
        assertEquals("success", queried.call);
    }

    @Test
    public void ordersWithPersonalDataPrintNothing() {
        // System.out is swapped for an in-memory stream so that anything the builders print can be
        // searched. The finally block restores it even if a builder throws; otherwise later tests
        // would keep printing into this buffer.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed));
        try {
            CustomsPayer payer = new CustomsPayer().setPayerName("Zhang San").setIdNum("110101199001011234");
            new RzOrderBuilder(MERCHANT).setName("Zhang San").setIdCardNum("110101199001011234").build();
            new com.fenretix.sdk.ciq.builder.OrderBuilder(MERCHANT).setPayer(payer).build();
            new com.fenretix.sdk.customs.builder.OrderBuilder(MERCHANT).setPayer(payer).build();
            // The consumer-finance builder goes through encryptBuild rather than build, so that
            // path is covered as well.
            new com.fenretix.sdk.consumerFinance.v_2.builder.OrderBuilder(MERCHANT)
                    .setPersonalInfo(new PersonalInfo().setIdCardNum("110101199001011234")).encryptBuild();
        } finally {
            System.setOut(out);
        }
        // Passes only if none of the five builders printed the ID card number anywhere in its
        // output.
        assertFalse(printed.toString().contains("110101199001011234"));
    }

    @Test
    public void bindQueryAndUnbindCard() {
        Recorder bound = new Recorder();
        cards.bindcard(new BindCardBuilder(MERCHANT).setMerchantUserId("U1").setBankCardNumber("6222000011112222")
                .setPhoneNumber("13800000000").setName("Zhang San").build(), bound);
        assertEquals("success", bound.call);
        // The bindCardId from the bind reply is reused for unbind. The query for user U1 is
        // expected to list U1-1 as its first card.
        String bindCardId = bound.json.getString("bindCardId");
        // This builder's setter is called on its own line instead of chained.
        BindCardQueryBuilder query = new BindCardQueryBuilder(MERCHANT);
        query.setMerchantUserId("U1");
        Recorder queried = new Recorder();
        cards.query(query.build(), queried);
        assertEquals("U1-1", queried.json.getJSONArray("bindCardData").getJSONObject(0).getString("bindCardId"));
        Recorder unbound = new Recorder();
        cards.unBindCard(new UnBindCardBuilder(MERCHANT).setMerchantUserId("U1").setBindCardId(bindCardId).build(), unbound);
        assertEquals(bindCardId, unbound.json.getString("bindCardId"));
    }

    @Test
    public void consumerFinanceLoanRedirectsAndIsNotifiedLoaned() throws Exception {
        com.fenretix.sdk.consumerFinance.v_2.builder.OrderBuilder builder = new com.fenretix.sdk.consumerFinance.v_2.builder
                .OrderBuilder(MERCHANT).setRequestId(id("L")).setAmount("3000.00").setNotifyUrl("http://127.0.0.1/n")
                .setPersonalInfo(new PersonalInfo().setName("Zhang San").setIdCardNum("110101199001011234"))
                .addProductDetail(new ProductDetail().setName("laptop").setQuantity("1").setAmount("3000.00"));
        Recorder ordered = new Recorder();
        // A loan order is expected to end in redirect rather than success, with a redirect URL on
        // the local loopback host.
        new OrderExecuter().order(builder, ordered);
        assertEquals("redirect", ordered.call);
        assertTrue(ordered.redirectUrl.startsWith("http://127.0.0.1:"));
        Recorder notified = new Recorder();
        // cipherCallback is expected to map LOANED to success and, in the next notification,
        // CANCEL to failure.
        new OrderExecuter().cipherCallback(notification("consumerFinance.order", "P2",
                json("requestId", id("L"), "status", "LOANED")), notified);
        assertEquals("success", notified.call);
        Recorder cancelled = new Recorder();
        new OrderExecuter().cipherCallback(notification("consumerFinance.order", "P2",
                json("requestId", id("L"), "status", "CANCEL")), cancelled);
        assertEquals("failure", cancelled.call);
    }

    @Test
    public void consumerFinanceOrderQueryAnswersLoaned() {
        Recorder queried = new Recorder();
        // OrderQueryExecuter takes the builder itself. The reply is expected to report status
        // LOANED.
        new OrderQueryExecuter().query(new OrderQueryBuilder(MERCHANT).setRequestId(id("L")), queried);
        assertEquals("success", queried.call);
        assertEquals("LOANED", queried.json.getString("status"));
    }

    @Test
    public void consumerFinanceRepaymentQuery() {
        Recorder queried = new Recorder();
        new RepaymentQueryExecuter().query(new RepaymentQueryBuilder(MERCHANT).setRequestId(id("L")), queried);
        assertEquals("success", queried.call);
    }

    @Test
    public void replyWhoseHmacFailsIsRejected() {
        // tamperNext makes the gateway spoil the hmac of its next rz.auth reply. order must then
        // throw HmacVerifyException before any listener method runs, so listener.call stays null.
        gateway.tamperNext("rz.auth");
        Recorder listener = new Recorder();
        try {
            new RzOrderExecuter().order(new RzOrderBuilder(MERCHANT).setRequestId(id("Z")).build(), listener);
            fail("a reply with a bad hmac must throw");
        } catch (HmacVerifyException e) {
            assertNull(listener.call);
        }
    }

    @Test
    public void rawErrorReplyIsARequestException() {
        // answerNext makes the next transfer.order reply carry status ERROR. The executer must
        // throw RequestException, and that exception must hold the reply JSON.
        gateway.answerNext("transfer.order", "ERROR");
        try {
            transfers.order(transferOrder(id("T")).build(), new Recorder());
            fail("an ERROR reply must throw");
        } catch (RequestException e) {
            assertEquals("ERROR", e.getJson().getString("status"));
        }
    }

    @Test
    public void transferCallbackStopsAtAFailedExchangeAndTreatsPaidAndRemittedAsPending() throws Exception {
        // The outer status is SUCCESS but the nested exchange FAILED. The callback reports failure
        // to the first listener and then stops, so the transfer listener is never called.
        JSONObject failedFx = json("requestId", id("T"), "status", "SUCCESS",
                "foreignExchangeResponse", json("status", "FAILED", "amount", "1.00"));
        Recorder fx = new Recorder();
        Recorder transfer = new Recorder();
        transfers.callback(notification("transfer.query", "P1", failedFx), fx, transfer);
        assertEquals("failure", fx.call);
        assertNull(transfer.call);

        // Once the exchange succeeded, both PAID and REMITTED are expected to reach pending on the
        // transfer listener, not success.
        for (String status : new String[]{"PAID", "REMITTED"}) {
            Recorder fxDone = new Recorder();
            Recorder pending = new Recorder();
            transfers.callback(notification("transfer.query", "P1", json("requestId", id("T"), "status", status,
                    "foreignExchangeResponse", json("status", "SUCCESS"))), fxDone, pending);
            assertEquals("success", fxDone.call);
            assertEquals("pending", pending.call);
        }
    }
}
