/*
 * Drives the foreign-exchange quotation and order executers against the shared gateway. A
 * quotation's token feeds an order, which is then queried and notified. Scripted reply statuses
 * and notification statuses are checked against the Recorder call they reach. Error, INIT and
 * tampered replies must throw UnknownException with the expected cause and reach no listener.
 */
package com.fenretix.sdk.fx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.fenretix.sdk.StandInTest;
import com.fenretix.sdk.exception.HmacVerifyException;
import com.fenretix.sdk.exception.ResponseException;
import com.fenretix.sdk.exception.UnknownException;
import com.fenretix.sdk.fx.builder.FxCreateQuotationBuilder;
import com.fenretix.sdk.fx.builder.FxOrderCreateBuilder;
import com.fenretix.sdk.fx.builder.FxOrderQueryBuilder;
import com.fenretix.sdk.fx.executor.FxOrderExecutor;
import com.fenretix.sdk.fx.executor.FxQuotationExecutor;

import org.junit.Test;

public class FxJobsTest extends StandInTest {

    /**
     * One order executer serves create, query and notify in each test.
     */
    private final FxOrderExecutor orders = new FxOrderExecutor();

    /**
     * Requests a quotation to sell 1000.00 CNY for USD under the given request id.
     */
    private Recorder quote(String requestId) {
        Recorder listener = new Recorder();
        new FxQuotationExecutor().createQuotation(new FxCreateQuotationBuilder().setMerchantId(MERCHANT)
                .setRequestId(requestId).setSellCurrency("CNY").setSellAmount("1000.00").setBuyCurrency("USD"), listener);
        return listener;
    }

    /**
     * Uses the fixed token "T-1", so it serves the tests where only the reply status matters.
     */
    private Recorder createOrder(String requestId) {
        Recorder listener = new Recorder();
        orders.createOrder(new FxOrderCreateBuilder().setMerchantId(MERCHANT).setRequestId(requestId)
                .setToken("T-1").setNotifyUrl("http://127.0.0.1/notify"), listener);
        return listener;
    }

    @Test
    public void quotationAnswersWithAToken() {
        String requestId = id("Q");
        Recorder listener = quote(requestId);
        assertEquals("success", listener.call);
        assertEquals(requestId, listener.json.getString("requestId"));
        assertTrue(listener.json.getString("token").startsWith("T"));
    }

    @Test
    public void orderIsCreatedWithTheQuotationTokenQueriedAndNotified() throws Exception {
        // The token from a real quotation is passed into the order and echoed in its reply.
        String token = quote(id("Q")).json.getString("token");
        String requestId = id("O");
        Recorder created = new Recorder();
        orders.createOrder(new FxOrderCreateBuilder().setMerchantId(MERCHANT).setRequestId(requestId).setToken(token)
                .setNotifyUrl("http://127.0.0.1/notify"), created);
        assertEquals("success", created.call);
        assertEquals(token, created.json.getString("token"));

        Recorder queried = new Recorder();
        orders.queryOrder(new FxOrderQueryBuilder().setMerchantId(MERCHANT).setRequestId(requestId), queried);
        assertEquals("success", queried.call);
        assertEquals(requestId, queried.json.getString("requestId"));

        Recorder notified = new Recorder();
        orders.notify(gateway.notification("fx.create.order", "P3",
                json("merchantId", MERCHANT, "requestId", requestId, "status", "SUCCESS")), notified);
        assertEquals("success", notified.call);
        assertEquals(requestId, notified.json.getString("requestId"));
    }

    @Test
    public void replyStatusesReachTheirListenerCalls() {
        // FAILED maps to failure and PROCESSING to pending. INIT makes createOrder throw
        // UnknownException wrapping a ResponseException.
        gateway.answerNext("fx.create.order", "FAILED");
        assertEquals("failure", createOrder(id("O")).call);
        gateway.answerNext("fx.create.order", "PROCESSING");
        assertEquals("pending", createOrder(id("O")).call);
        gateway.answerNext("fx.create.order", "INIT");
        try {
            createOrder(id("O"));
            fail("INIT is no synchronous reply status");
        } catch (UnknownException e) {
            assertTrue(e.getCause() instanceof ResponseException);
        }
    }

    @Test
    public void rawErrorReplyIsRejectedBeforeDecryption() {
        // The ERROR reply makes quote throw, and the ResponseException cause keeps the reply JSON
        // with status ERROR.
        gateway.answerNext("fx.create.quotation", "ERROR");
        try {
            quote(id("Q"));
            fail("an ERROR reply must throw");
        } catch (UnknownException e) {
            assertEquals("ERROR", ((ResponseException) e.getCause()).getJson().getString("status"));
        }
    }

    @Test
    public void replyWhoseSignatureDoesNotVerifyReachesNoListener() {
        // tamperNext spoils the signature of the next quotation reply, so the HmacVerifyException
        // is found at the bottom of the cause chain and quote never returns.
        gateway.tamperNext("fx.create.quotation");
        Recorder listener = null;
        try {
            listener = quote(id("Q"));
            fail("a reply with a bad signature must throw");
        } catch (UnknownException e) {
            assertTrue(rootCause(e) instanceof HmacVerifyException);
        }
        assertNull(listener);
    }

    @Test
    public void notificationStatusesCancelAndInit() throws Exception {
        Recorder cancelled = new Recorder();
        // A CANCEL notification reaches failure. INIT, which throws as a synchronous reply,
        // reaches pending here and still carries the requestId.
        orders.notify(gateway.notification("fx.create.order", "P3",
                json("merchantId", MERCHANT, "requestId", id("O"), "status", "CANCEL")), cancelled);
        assertEquals("failure", cancelled.call);
        Recorder initial = new Recorder();
        orders.notify(gateway.notification("fx.create.order", "P3",
                json("merchantId", MERCHANT, "requestId", id("O"), "status", "INIT")), initial);
        assertEquals("pending", initial.call);
        assertNotNull(initial.json.getString("requestId"));
    }

    /**
     * Follows getCause until it is null and returns the innermost exception, so the check holds
     * however many layers wrap it.
     */
    private static Throwable rootCause(Throwable e) {
        while (e.getCause() != null) {
            e = e.getCause();
        }
        return e;
    }
}
