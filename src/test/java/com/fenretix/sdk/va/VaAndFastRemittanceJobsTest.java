/*
 * Runs the VA account, fee profile, declaration, order proof, fast-remittance quotation, remit
 * order and payee executors against the gateway from StandInTest. Requests go in as builders and
 * replies reach a Recorder, whose recorded callback name and JSON the tests assert. Notifications
 * are made by the gateway in format P3 from a body that the local notification helper fills.
 * Several tests call answerNext for a route first, to check how each executor sorts reply
 * statuses. Some statuses go to success, failure or pending, some throw ResponseException
 * directly, and some arrive as an UnknownException whose cause is a ResponseException.
 */
package com.fenretix.sdk.va;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.alibaba.fastjson.JSONObject;
import com.fenretix.sdk.StandInTest;
import com.fenretix.sdk.exception.ResponseException;
import com.fenretix.sdk.exception.UnknownException;
import com.fenretix.sdk.executer.ResultListenerAdpater;
import com.fenretix.sdk.fastremittance.builder.FrCreateQuotationBuilder;
import com.fenretix.sdk.fastremittance.builder.FrPayeeCreateBuilder;
import com.fenretix.sdk.fastremittance.builder.FrQueryQuotationBuilder;
import com.fenretix.sdk.fastremittance.builder.FrRemitOrderCancelBuilder;
import com.fenretix.sdk.fastremittance.builder.FrRemitOrderCreateBuilder;
import com.fenretix.sdk.fastremittance.builder.FrRemitOrderQueryBuilder;
import com.fenretix.sdk.fastremittance.entity.FrPayeeAccount;
import com.fenretix.sdk.fastremittance.entity.FrRemitPayee;
import com.fenretix.sdk.fastremittance.entity.FrRemitPayeeAccount;
import com.fenretix.sdk.fastremittance.entity.FrRemitPayer;
import com.fenretix.sdk.fastremittance.entity.FrRemitProveFile;
import com.fenretix.sdk.fastremittance.executor.FrPayeeExecutor;
import com.fenretix.sdk.fastremittance.executor.FrQuotationExecutor;
import com.fenretix.sdk.fastremittance.executor.FrRemitOrderExecutor;
import com.fenretix.sdk.va.builder.DeclarationAuthorizedBuilder;
import com.fenretix.sdk.va.builder.DeclarationBeneficialBuilder;
import com.fenretix.sdk.va.builder.DeclarationBuilder;
import com.fenretix.sdk.va.builder.DeclarationBusinessBuilder;
import com.fenretix.sdk.va.builder.DeclarationCertificateBuilder;
import com.fenretix.sdk.va.builder.DeclarationLegalBuilder;
import com.fenretix.sdk.va.builder.DeclarationQueryBuilder;
import com.fenretix.sdk.va.builder.OrderProofBuilder;
import com.fenretix.sdk.va.builder.UploadFeeBuilder;
import com.fenretix.sdk.va.builder.VaAccountCreateBuilder;
import com.fenretix.sdk.va.builder.VaAccountDeleteBuilder;
import com.fenretix.sdk.va.builder.VaAccountQueryBuilder;
import com.fenretix.sdk.va.executor.DeclarationOrderExecutor;
import com.fenretix.sdk.va.executor.OrderExecutor;
import com.fenretix.sdk.va.executor.ProfileExecutor;
import com.fenretix.sdk.va.executor.VaAccountExecutor;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class VaAndFastRemittanceJobsTest extends StandInTest {

    /**
     * A new test object is created for each test method, so these executors are never shared
     * between tests.
     */
    private final VaAccountExecutor accounts = new VaAccountExecutor();
    private final ProfileExecutor profiles = new ProfileExecutor();
    private final DeclarationOrderExecutor declarations = new DeclarationOrderExecutor();
    private final OrderExecutor proofs = new OrderExecutor();
    private final FrQuotationExecutor quotations = new FrQuotationExecutor();
    private final FrRemitOrderExecutor remits = new FrRemitOrderExecutor();

    /**
     * Sends a USD account create request with a fresh request id and returns the Recorder, so each
     * caller can check the outcome. Callers pass either null or PARTNER as the partner id. If
     * answerNext armed a status the executor does not accept, the exception propagates out of this
     * helper.
     */
    private Recorder createAccount(String partnerId) {
        Recorder listener = new Recorder();
        accounts.createAccount(new VaAccountCreateBuilder().setMerchantId(MERCHANT).setPartnerId(partnerId)
                .setRequestId(id("A")).setAccountName("Acme Ltd").setCurrency("USD").setRegistryCountry("HK"), listener);
        return listener;
    }

    /**
     * Uploads a fee profile with open fee 100 and usa-ach fee 5 through bothUploadFee. Callers
     * either inspect the returned Recorder or expect the call to throw.
     */
    private Recorder uploadFee() {
        UploadFeeBuilder builder = new UploadFeeBuilder(MERCHANT);
        builder.setRequestId(id("F"));
        builder.setOpenFee(100L);
        builder.setUsaAchFee(5L);
        Recorder listener = new Recorder();
        profiles.bothUploadFee(builder, listener);
        return listener;
    }

    /**
     * Every notification here carries the merchant, a fresh request id and format P3. status is
     * taken as an Object and put into the body as given, so a test can also send an empty string.
     */
    private JSONObject notification(String route, Object status) throws Exception {
        return gateway.notification(route, "P3", json("merchantId", MERCHANT, "requestId", id("N"), "status", status));
    }

    @Test
    public void vaAccountIsCreatedQueriedDeletedAndNotified() throws Exception {
        Recorder created = createAccount(null);
        assertEquals("success", created.call);
        // The account number from the create reply drives both query and delete, so both depend on
        // create having succeeded first.
        String accountNo = created.json.getString("accountNo");
        Recorder queried = new Recorder();
        accounts.queryAccount(new VaAccountQueryBuilder().setMerchantId(MERCHANT).setRequestId(id("A")).setAccountNo(accountNo), queried);
        assertEquals(accountNo, queried.json.getString("accountNo"));
        Recorder deleted = new Recorder();
        accounts.deleteAccount(new VaAccountDeleteBuilder().setMerchantId(MERCHANT).setRequestId(id("A")).setAccountNo(accountNo), deleted);
        assertEquals("success", deleted.call);
        Recorder notified = new Recorder();
        // This notification is not tied to the account above. It only checks that SUCCESS maps to
        // success.
        accounts.notify(notification("va.account.create", "SUCCESS"), notified);
        assertEquals("success", notified.call);
    }

    @Test
    public void feeProfileUploadAndNotification() throws Exception {
        assertEquals("success", uploadFee().call);
        Recorder notified = new Recorder();
        profiles.bothCipherCallback(notification("va.profile.upload.fee", "SUCCESS"), notified);
        assertEquals("success", notified.call);
    }

    @Test
    public void declarationIsOrderedQueriedAndNotified() throws Exception {
        // Each sub-builder below gets one field and is attached to the declaration. The lists come
        // from Arrays.asList, which is fixed-size, and Collections.singletonList, which is
        // immutable.
        DeclarationBuilder builder = new DeclarationBuilder(MERCHANT).setRequestId(id("D")).setNotifyUrl("http://127.0.0.1/n");
        builder.setSubMerchantId("S1");
        DeclarationBusinessBuilder business = new DeclarationBusinessBuilder();
        business.setBusinessNature("TRADE");
        business.setCashFlowPathList(Arrays.asList("CN", "US"));
        builder.setBusiness(business);
        DeclarationCertificateBuilder certificate = new DeclarationCertificateBuilder();
        certificate.setOtherList(Collections.singletonList("http://127.0.0.1/license.pdf"));
        builder.setCertificate(certificate);
        DeclarationLegalBuilder legal = new DeclarationLegalBuilder();
        legal.setName("Wang Wu");
        builder.setLegalList(Collections.singletonList(legal));
        DeclarationBeneficialBuilder beneficial = new DeclarationBeneficialBuilder();
        beneficial.setShareholdingRatio("60");
        builder.setBeneficialList(Collections.singletonList(beneficial));
        DeclarationAuthorizedBuilder authorized = new DeclarationAuthorizedBuilder();
        authorized.setPosition("CFO");
        builder.setAuthorizedList(Collections.singletonList(authorized));
        Recorder ordered = new Recorder();
        // bothOrder takes the builder itself. A FAILED declaration notification is later expected
        // to reach failure.
        declarations.bothOrder(builder, ordered);
        assertEquals("success", ordered.call);

        Recorder queried = new Recorder();
        declarations.bothQuery(new DeclarationQueryBuilder().setMerchantId(MERCHANT).setRequestId(id("D")).setSubMerchantId("S1"), queried);
        assertEquals("success", queried.call);
        Recorder notified = new Recorder();
        declarations.bothCipherCallback(notification("va.declaration.order", "FAILED"), notified);
        assertEquals("failure", notified.call);
    }

    @Test
    public void orderProofUploadAndNotification() throws Exception {
        Recorder uploaded = new Recorder();
        proofs.bothUpload(new OrderProofBuilder().setMerchantId(MERCHANT).setRequestId(id("P")).setOrderNo("O1")
                .setProofUrl("http://127.0.0.1/proof.pdf"), uploaded);
        assertEquals("success", uploaded.call);
        Recorder notified = new Recorder();
        proofs.bothCipherCallback(notification("va.order.proof", "SUCCESS"), notified);
        assertEquals("success", notified.call);
    }

    @Test
    public void fastRemittanceQuotationIsCreatedAndQueried() {
        Recorder created = new Recorder();
        quotations.createQuotation(new FrCreateQuotationBuilder().setMerchantId(MERCHANT).setRequestId(id("Q"))
                .setOriginalCurrency("CNY").setTargetCurrency("USD").setTargetAmount("100.00"), created);
        assertEquals("success", created.call);
        // The new quotation's id is expected to start with the letter Q.
        assertTrue(created.json.getString("quotationId").startsWith("Q"));
        Recorder queried = new Recorder();
        quotations.queryQuotation(new FrQueryQuotationBuilder().setMerchantId(MERCHANT).setRequestId(id("Q")), queried);
        assertEquals("success", queried.call);
    }

    @Test
    public void remitOrderIsCreatedQueriedCancelledAndNotified() throws Exception {
        String requestId = id("R");
        // The request id is kept so the test can check that the create reply echoes it. The same
        // id is later used to query and cancel this order.
        FrRemitOrderCreateBuilder builder = new FrRemitOrderCreateBuilder().setMerchantId(MERCHANT).setRequestId(requestId)
                .setQuotationId("Q1").setTargetAmount("100.00").setTargetCurrency("USD").setNotifyUrl("http://127.0.0.1/n");
        builder.setPayer(new FrRemitPayer().setFullName("Zhang San").setCountry("CN"));
        builder.setPayee(new FrRemitPayee().setFullName("John Doe").setCountry("US"));
        FrRemitPayeeAccount account = new FrRemitPayeeAccount();
        // The return value of the chained setter is discarded. The same account object is what
        // setPayeeAccount receives.
        account.setBankCardNumber("123456789").setSwiftCode("BOFAUS3N");
        builder.setPayeeAccount(account);
        builder.addProveFile(new FrRemitProveFile().setType("INVOICE").setUrl("http://127.0.0.1/invoice.pdf"));
        Recorder created = new Recorder();
        remits.createRemitOrder(builder, created);
        assertEquals("success", created.call);
        assertEquals(requestId, created.json.getString("requestId"));

        Recorder queried = new Recorder();
        remits.queryRemitOrder(new FrRemitOrderQueryBuilder().setMerchantId(MERCHANT).setRequestId(requestId), queried);
        assertEquals("success", queried.call);
        Recorder cancelled = new Recorder();
        // The cancel request gets its own request id. The order it cancels is named by
        // setRemitRequestId.
        remits.cancelRemitOrder(new FrRemitOrderCancelBuilder().setMerchantId(MERCHANT).setRequestId(id("C")).setRemitRequestId(requestId), cancelled);
        assertEquals("success", cancelled.call);
        Recorder notified = new Recorder();
        remits.notify(notification("fr.create.remit.order", "SUCCESS"), notified);
        assertEquals("success", notified.call);
    }

    @Test
    public void payeeIsCreatedAndQueriedThroughTheAdapter() {
        Recorder created = new Recorder();
        new FrPayeeExecutor().createPayee(new FrPayeeCreateBuilder().setMerchantId(MERCHANT).setRequestId(id("E"))
                .setFullName("John Doe").setCountry("US").setPayeeAccount(new FrPayeeAccount().setBankCardNumber("987654321")), created);
        assertEquals("success", created.call);
        // A one-element array lets the anonymous listener record which method ran, because a
        // captured local variable must be effectively final. Only success and failure are
        // overridden; any other callbacks are inherited from ResultListenerAdpater.
        final String[] got = new String[1];
        // queryPayee is given a FrQueryQuotationBuilder, the same builder type used for the
        // quotation query.
        new FrPayeeExecutor().queryPayee(new FrQueryQuotationBuilder().setMerchantId(MERCHANT).setRequestId(id("E")),
                new ResultListenerAdpater() {
                    public void success(JSONObject json) {
                        got[0] = "success";
                    }

                    public void failure(JSONObject json) {
                        got[0] = "failure";
                    }
                });
        assertEquals("success", got[0]);
    }

    @Test
    public void vaAccountFailedIsAFailureAndInitThrows() {
        // FAILED on account create goes to failure. INIT is not accepted: the executor throws
        // UnknownException, and its cause is a ResponseException.
        gateway.answerNext("va.account.create", "FAILED");
        assertEquals("failure", createAccount(null).call);
        gateway.answerNext("va.account.create", "INIT");
        try {
            createAccount(null);
            fail("INIT is no account reply status");
        } catch (UnknownException e) {
            assertTrue(e.getCause() instanceof ResponseException);
        }
    }

    @Test
    public void declarationAndOrderProofRepliesOtherThanSuccessThrow() {
        // For declaration and order proof, these non-SUCCESS replies (PROCESSING, then FAILED)
        // throw ResponseException carrying the reply JSON. They do not go to the failure listener.
        gateway.answerNext("va.declaration.order", "PROCESSING");
        try {
            declarations.bothOrder(new DeclarationBuilder(MERCHANT).setRequestId(id("D")), new Recorder());
            fail("a declaration reply other than SUCCESS must throw");
        } catch (ResponseException e) {
            assertEquals("PROCESSING", e.getJson().getString("status"));
        }
        gateway.answerNext("va.order.proof", "FAILED");
        try {
            proofs.bothUpload(new OrderProofBuilder().setMerchantId(MERCHANT).setRequestId(id("P")), new Recorder());
            fail("an order-proof reply other than SUCCESS must throw");
        } catch (ResponseException e) {
            assertEquals("FAILED", e.getJson().getString("status"));
        }
    }

    @Test
    public void feeProfileBusinessStatusFailedIsAFailure() {
        // The top-level status is SUCCESS, yet the upload must still reach failure. For this route
        // the businessStatus field decides the outcome.
        gateway.answerNext("va.profile.upload.fee", json("status", "SUCCESS", "businessStatus", "FAILED"));
        assertEquals("failure", uploadFee().call);
    }

    @Test
    public void cipherCallbackInitAndRemitingArePendingAndBlankStatusCallsNothing() throws Exception {
        Recorder initial = new Recorder();
        // INIT and REMITING are expected to reach pending. An empty status calls no listener at
        // all, so blank.call stays null.
        profiles.bothCipherCallback(notification("va.profile.upload.fee", "INIT"), initial);
        assertEquals("pending", initial.call);
        Recorder remiting = new Recorder();
        declarations.bothCipherCallback(notification("va.declaration.order", "REMITING"), remiting);
        assertEquals("pending", remiting.call);
        Recorder blank = new Recorder();
        proofs.bothCipherCallback(notification("va.order.proof", ""), blank);
        assertNull(blank.call);
    }

    @Test
    public void remitOrderNotificationCancelIsAFailure() throws Exception {
        Recorder notified = new Recorder();
        // CANCEL in a remit order notification is expected to reach failure.
        remits.notify(notification("fr.create.remit.order", "CANCEL"), notified);
        assertEquals("failure", notified.call);
    }

    @Test
    public void partnerRequestIsSignedAndAnsweredForThePartner() {
        // The reply must echo PARTNER as partnerId, showing the request was made and answered for
        // the partner.
        Recorder created = createAccount(PARTNER);
        assertEquals("success", created.call);
        assertEquals(PARTNER, created.json.getString("partnerId"));
    }

    @Test
    public void rawErrorAnd406RepliesAreRejected() {
        // The 406 reply on quotation creation arrives wrapped: an UnknownException whose
        // ResponseException cause holds status 406. The ERROR reply on fee upload below throws
        // ResponseException directly.
        gateway.answerNext("fr.create.quotation", "406");
        try {
            quotations.createQuotation(new FrCreateQuotationBuilder().setMerchantId(MERCHANT).setRequestId(id("Q")), new Recorder());
            fail("a 406 reply must throw");
        } catch (UnknownException e) {
            assertEquals("406", ((ResponseException) e.getCause()).getJson().getString("status"));
        }
        gateway.answerNext("va.profile.upload.fee", "ERROR");
        try {
            uploadFee();
            fail("an ERROR reply must throw");
        } catch (ResponseException e) {
            assertEquals("ERROR", e.getJson().getString("status"));
        }
    }
}
