/*
 * Exercises online payment, refund, order closing and online and offline trade-proof uploads
 * against the shared gateway. Each case sends a request through an executer, or feeds a
 * gateway-built notification to a callback method, and checks which Recorder method was called.
 * gateway.answerNext scripts the next reply for a named service to reach the redirect, failure and
 * error paths. A ResponseException cause carries the reply JSON for inspection.
 */
package com.fenretix.sdk.cp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.fenretix.sdk.StandInTest;
import com.fenretix.sdk.cp.builder.CloseOrderBuilder;
import com.fenretix.sdk.cp.builder.OrderBuilder;
import com.fenretix.sdk.cp.builder.QueryBuilder;
import com.fenretix.sdk.cp.builder.RefundBuilder;
import com.fenretix.sdk.cp.builder.RefundQueryBuilder;
import com.fenretix.sdk.cp.entity.HotelInfo;
import com.fenretix.sdk.cp.entity.OtherInfo;
import com.fenretix.sdk.cp.entity.ProductDetail;
import com.fenretix.sdk.cp.entity.StudyAbroadInfo;
import com.fenretix.sdk.cp.entity.TicketInfo;
import com.fenretix.sdk.cp.executer.CpPayOrderExecuter;
import com.fenretix.sdk.exception.ResponseException;
import com.fenretix.sdk.exception.UnknownException;
import com.fenretix.sdk.inspect.builder.InspectBuilder;
import com.fenretix.sdk.inspect.builder.InspectQueryBuilder;
import com.fenretix.sdk.inspect.entity.InspectDetail;
import com.fenretix.sdk.inspect.executer.InspectOrderExecuter;
import com.fenretix.sdk.offline.builder.OfflineInspectBuilder;
import com.fenretix.sdk.offline.builder.OfflineInspectQueryBuilder;
import com.fenretix.sdk.offline.entity.OfflineInspectDetail;
import com.fenretix.sdk.offline.executer.OfflineInspectOrderExecuter;

import java.util.Collections;

import org.junit.Test;

public class OnlinePayAndProofJobsTest extends StandInTest {

    /**
     * One executer per product family; each is used by both the request and the callback tests.
     */
    private final CpPayOrderExecuter pay = new CpPayOrderExecuter();
    private final InspectOrderExecuter inspect = new InspectOrderExecuter();
    private final OfflineInspectOrderExecuter offline = new OfflineInspectOrderExecuter();

    /**
     * Builds a pay order for 1000 CNY carrying a hotel, ticket, study-abroad and other-info entity
     * and one product line of quantity 2 and amount 500. It sends the order through orderV_3 and
     * returns the listener.
     */
    private Recorder order(String requestId) {
        OrderBuilder builder = new OrderBuilder(MERCHANT).setRequestId(requestId).setOrderAmount(1000L)
                .setOrderCurrency("CNY").setSubject("hotel and flight").setNotifyUrl("http://127.0.0.1/notify");
        HotelInfo hotel = new HotelInfo();
        hotel.setHotelName("Harbour Hotel");
        builder.setHotelInfo(hotel);
        TicketInfo ticket = new TicketInfo();
        ticket.setFlight("CA123");
        builder.setTicketInfo(ticket);
        StudyAbroadInfo study = new StudyAbroadInfo();
        study.setStudentName("Li Lei");
        builder.setStudyAbroadInfo(study);
        OtherInfo other = new OtherInfo();
        other.setDescription("visa fee");
        builder.setOtherInfo(other);
        ProductDetail product = new ProductDetail();
        product.setName("room");
        product.setQuantity(2L);
        product.setAmount(500L);
        builder.addProductDetail(product);
        Recorder listener = new Recorder();
        pay.orderV_3(builder, listener);
        return listener;
    }

    /**
     * Refunds "10.00" against order O1 under the given request id.
     */
    private Recorder refund(String requestId) {
        Recorder listener = new Recorder();
        pay.refundV_3(new RefundBuilder(MERCHANT).setRequestId(requestId).setOrderId("O1").setRefundAmount("10.00"), listener);
        return listener;
    }

    @Test
    public void payOrderCarriesItsEntitiesAndIsPaidOrRedirected() {
        String requestId = id("P");
        Recorder paid = order(requestId);
        assertEquals("success", paid.call);
        assertEquals(requestId, paid.json.getString("requestId"));

        // A scripted REDIRECT reply with no jsString reaches redirect with a URL on the local
        // gateway. redirectWithJsStringIsASuccess shows that a jsString turns the same status into
        // success.
        gateway.answerNext("cp.onlinepay.order", "REDIRECT");
        Recorder redirected = order(id("P"));
        assertEquals("redirect", redirected.call);
        assertTrue(redirected.redirectUrl.startsWith("http://127.0.0.1:"));
    }

    @Test
    public void payQueryAndPayNotification() throws Exception {
        String requestId = id("P");
        Recorder queried = new Recorder();
        pay.queryV_3(new QueryBuilder(MERCHANT).setRequestId(requestId), queried);
        assertEquals("success", queried.call);
        assertEquals(requestId, queried.json.getString("requestId"));

        Recorder notified = new Recorder();
        // notification builds a signed-up notification for cp.onlinepay.order with this payload.
        // The PROCESSING status is delivered to pending, not processing.
        pay.callbackV_3(gateway.notification("cp.onlinepay.order", "P3",
                json("merchantId", MERCHANT, "requestId", requestId, "status", "PROCESSING")), notified);
        assertEquals("pending", notified.call);
    }

    @Test
    public void refund() {
        String requestId = id("R");
        Recorder refunded = refund(requestId);
        assertEquals("success", refunded.call);
        assertEquals(requestId, refunded.json.getString("requestId"));
    }

    @Test
    public void refundQueryAndRefundNotification() throws Exception {
        Recorder queried = new Recorder();
        // A query for a fresh refund request id still gets a success reply from the gateway.
        pay.refundQueryV_3(new RefundQueryBuilder(MERCHANT).setRequestId(id("R")), queried);
        assertEquals("success", queried.call);

        Recorder notified = new Recorder();
        pay.refundCallbackV_3(gateway.notification("cp.onlinepay.refund", "P3",
                json("merchantId", MERCHANT, "requestId", id("R"), "status", "SUCCESS")), notified);
        assertEquals("success", notified.call);
    }

    @Test
    public void closeOrder() {
        Recorder closed = new Recorder();
        // The close request has its own request id and names the pay order to close by its request
        // id "P1".
        pay.closeOrderV_3(new CloseOrderBuilder(MERCHANT).setRequestId(id("C")).setPayOrderRequestId("P1"), closed);
        assertEquals("success", closed.call);
    }

    @Test
    public void tradeProofUpload() {
        InspectDetail detail = new InspectDetail();
        detail.setType("CONTRACT");
        detail.setProofMessage("signed contract");
        InspectBuilder builder = new InspectBuilder(MERCHANT).setSerialNumber("SN1").setNotifyUrl("http://127.0.0.1/n");
        // serialNumber identifies the upload and comes back in the reply; the detail list carries
        // the proof itself.
        builder.setInspectDetails(Collections.singletonList(detail));
        Recorder uploaded = new Recorder();
        inspect.inspectV_3(builder, uploaded);
        assertEquals("success", uploaded.call);
        assertEquals("SN1", uploaded.json.getString("serialNumber"));
    }

    @Test
    public void tradeProofQueryAndNotification() throws Exception {
        Recorder queried = new Recorder();
        inspect.inspectQueryV_3(new InspectQueryBuilder(MERCHANT).setSerialNumber("SN2"), queried);
        assertEquals("success", queried.call);
        assertEquals("SN2", queried.json.getString("serialNumber"));

        Recorder notified = new Recorder();
        inspect.inspectCallbackV_3(gateway.notification("inspect.upload", "P3",
                json("merchantId", MERCHANT, "serialNumber", "SN2", "status", "SUCCESS")), notified);
        assertEquals("success", notified.call);
    }

    @Test
    public void offlineTradeProofUpload() {
        OfflineInspectDetail detail = new OfflineInspectDetail();
        detail.setType("INVOICE");
        detail.setProofMessage("invoice 42");
        // The offline upload is keyed by request id instead of a serial number, and the query and
        // notification below follow the same key.
        OfflineInspectBuilder builder = new OfflineInspectBuilder(MERCHANT).setRequestId(id("F"));
        builder.setInspectDetails(Collections.singletonList(detail));
        Recorder uploaded = new Recorder();
        offline.inspectV_3(builder, uploaded);
        assertEquals("success", uploaded.call);
    }

    @Test
    public void offlineTradeProofQueryAndNotification() throws Exception {
        String requestId = id("F");
        Recorder queried = new Recorder();
        offline.inspectQueryV_3(new OfflineInspectQueryBuilder(MERCHANT).setRequestId(requestId), queried);
        assertEquals("success", queried.call);
        assertEquals(requestId, queried.json.getString("requestId"));

        Recorder notified = new Recorder();
        offline.inspectCallbackV_3(gateway.notification("inspect.overseas.offline.upload", "P3",
                json("merchantId", MERCHANT, "requestId", requestId, "status", "SUCCESS")), notified);
        assertEquals("success", notified.call);
    }

    @Test
    public void redirectWithJsStringIsASuccess() {
        // A reply with both status REDIRECT and a jsString reaches success, and the jsString is
        // passed through in the listener's JSON.
        gateway.answerNext("cp.onlinepay.order", json("status", "REDIRECT", "jsString", "pay()"));
        Recorder listener = order(id("P"));
        assertEquals("success", listener.call);
        assertEquals("pay()", listener.json.getString("jsString"));
    }

    @Test
    public void failedRefundAndCancelledRefundNotificationAreFailures() throws Exception {
        // A FAILED refund reply and a CANCEL refund notification both reach failure.
        gateway.answerNext("cp.onlinepay.refund", "FAILED");
        assertEquals("failure", refund(id("R")).call);
        Recorder notified = new Recorder();
        pay.refundCallbackV_3(gateway.notification("cp.onlinepay.refund", "P3",
                json("merchantId", MERCHANT, "requestId", id("R"), "status", "CANCEL")), notified);
        assertEquals("failure", notified.call);
    }

    @Test
    public void refusedProofIsAFailure() {
        // REFUSE on either the online or the offline proof query service maps to failure.
        gateway.answerNext("inspect.upload.query", "REFUSE");
        Recorder inspected = new Recorder();
        inspect.inspectQueryV_3(new InspectQueryBuilder(MERCHANT).setSerialNumber("SN3"), inspected);
        assertEquals("failure", inspected.call);
        gateway.answerNext("inspect.overseas.offline.upload.query", "REFUSE");
        Recorder offlineInspected = new Recorder();
        offline.inspectQueryV_3(new OfflineInspectQueryBuilder(MERCHANT).setRequestId(id("F")), offlineInspected);
        assertEquals("failure", offlineInspected.call);
    }

    @Test
    public void rawErrorReplyToAnOrder() {
        // An ERROR reply reaches no listener. The UnknownException's cause is a ResponseException
        // holding the reply JSON, whose status is ERROR.
        gateway.answerNext("cp.onlinepay.order", "ERROR");
        try {
            order(id("P"));
            fail("an ERROR reply must throw");
        } catch (UnknownException e) {
            assertEquals("ERROR", ((ResponseException) e.getCause()).getJson().getString("status"));
        }
    }

    @Test
    public void partnerRequestIsSignedAndAnsweredForThePartner() {
        Recorder queried = new Recorder();
        // With partnerId set, the query goes out for PARTNER and the reply carries that partnerId
        // back.
        pay.queryV_3(new QueryBuilder(MERCHANT).setPartnerId(PARTNER).setRequestId(id("P")), queried);
        assertEquals("success", queried.call);
        assertEquals(PARTNER, queried.json.getString("partnerId"));
    }
}
