/*
 * Drives identity verification, remittance and the TLS client against the shared gateway and
 * checks how each reply reaches a Recorder. Helpers send one request each and return the listener.
 * Before a helper runs, gateway.answerNext or gateway.tamperNext scripts the next reply for one
 * service, which is how the status mapping and error cases are reached. The TLS test runs its own
 * local TLS server on a background thread and connects the SDK's BouncyCastle-based client to it.
 */
package com.fenretix.sdk.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.alibaba.fastjson.JSONObject;
import com.fenretix.sdk.StandInTest;
import com.fenretix.sdk.auth.builder.AuthOrderBuilder;
import com.fenretix.sdk.auth.executer.AuthOrderExecuter;
import com.fenretix.sdk.auth.executer.AuthQueryExecuter;
import com.fenretix.sdk.exception.ResponseException;
import com.fenretix.sdk.exception.UnknownException;
import com.fenretix.sdk.remittance.transfer.builder.EncData;
import com.fenretix.sdk.remittance.transfer.builder.PayerInfo;
import com.fenretix.sdk.remittance.transfer.builder.RemittanceAccountConfirmBuilder;
import com.fenretix.sdk.remittance.transfer.builder.RemittanceTransferOrderBuilder;
import com.fenretix.sdk.remittance.transfer.builder.RemittanceTransferQueryBuilder;
import com.fenretix.sdk.remittance.transfer.builder.RiskInfo;
import com.fenretix.sdk.remittance.transfer.executer.RemittanceTransferAccountConfirmExecuter;
import com.fenretix.sdk.remittance.transfer.executer.RemittanceTransferOrderExecuter;
import com.fenretix.sdk.tls.support_1_6.TLSClient;

import java.io.InputStream;
import java.net.Socket;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.ExtendedSSLSession;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SNIHostName;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLSocket;

import org.bouncycastle.crypto.tls.TlsClientProtocol;
import org.junit.Test;

/**
 * J30-J35: identity verification (P4), remittance (P5) and the TLS 1.2 client.
 */
public class AuthRemittanceTlsJobsTest extends StandInTest {

    /**
     * One executer instance serves both the order and the query helpers of this test instance.
     */
    private final RemittanceTransferOrderExecuter remittances = new RemittanceTransferOrderExecuter();

    /**
     * Sends an identity verification order for MERCHANT with fixed name, ID card and bank card
     * numbers, and returns the Recorder the executer reported to.
     */
    private Recorder authOrder(String requestId) {
        AuthOrderBuilder builder = new AuthOrderBuilder(MERCHANT);
        builder.setRequestId(requestId);
        builder.setName("Zhang San");
        builder.setIdCardNum("110101199001011234");
        builder.setBankCardNumber("6222000011112222");
        Recorder listener = new Recorder();
        new AuthOrderExecuter().order(builder, listener);
        return listener;
    }

    /**
     * Each query gets a fresh msgID from id("M") but always asks about the original message "M1".
     */
    private Recorder remittanceQuery() {
        RemittanceTransferQueryBuilder builder = new RemittanceTransferQueryBuilder();
        builder.setMerchantID(MERCHANT);
        builder.setMsgID(id("M"));
        builder.setOriginalMsgID("M1");
        Recorder listener = new Recorder();
        remittances.query(builder, listener);
        return listener;
    }

    /**
     * Scripts the gateway's next remittance query reply from the two codes. For example, ("96",
     * "00") becomes
     * {"msgResponse":{"responseCode":"96"},"origMsgResponse":{"origResponseCode":"00"}}.
     */
    private Recorder remittanceQueryAnswering(String responseCode, String origResponseCode) {
        gateway.answerNext("remittance.transfer.query", json("msgResponse", json("responseCode", responseCode),
                "origMsgResponse", json("origResponseCode", origResponseCode)));
        return remittanceQuery();
    }

    /**
     * Confirms an account with only the account number and payer nationality filled in. The
     * builder's setters chain, so the whole request is built inline.
     */
    private Recorder accountConfirm() {
        EncData encData = new EncData();
        encData.setAccountNumber("6222000011112222");
        PayerInfo payer = new PayerInfo();
        payer.setPayerNationality("CN");
        Recorder listener = new Recorder();
        new RemittanceTransferAccountConfirmExecuter().accountConfirm(new RemittanceAccountConfirmBuilder(MERCHANT)
                .setMsgID(id("M")).setMerchantName("Acme").setEncData(encData).setPayerInfo(payer), listener);
        return listener;
    }

    @Test
    public void identityVerificationOrder() {
        String requestId = id("A");
        Recorder verified = authOrder(requestId);
        assertEquals("success", verified.call);
        // Rpt is the reply's report array. Its first entry echoes the request id as OrgnlId and
        // carries the Vrfctn flag.
        JSONObject rpt = verified.json.getJSONArray("Rpt").getJSONObject(0);
        assertEquals(requestId, rpt.getString("OrgnlId"));
        assertTrue(rpt.getBoolean("Vrfctn"));
    }

    @Test
    public void identityVerificationQuery() {
        Recorder queried = new Recorder();
        // bothQuery takes the request id and merchant id directly instead of a builder, and the
        // first report entry echoes "A42" back.
        new AuthQueryExecuter().bothQuery("A42", MERCHANT, queried);
        assertEquals("A42", queried.json.getJSONArray("Rpt").getJSONObject(0).getString("OrgnlId"));
    }

    @Test
    public void remittanceAccountConfirmation() {
        Recorder confirmed = accountConfirm();
        assertEquals("success", confirmed.call);
        assertEquals("00", confirmed.json.getJSONObject("msgResponse").getString("responseCode"));
    }

    @Test
    public void remittanceTransferOrder() {
        RemittanceTransferOrderBuilder builder = new RemittanceTransferOrderBuilder(MERCHANT);
        String msgId = id("M");
        builder.setMsgID(msgId);
        builder.setTrxAmt("100.00");
        builder.setTrxCurrency("USD");
        EncData encData = new EncData();
        encData.setAccountNumber("6222000011112222");
        builder.setEncData(encData);
        RiskInfo risk = new RiskInfo();
        risk.setGps("31.2,121.5");
        builder.setRiskInfo(risk);
        Recorder ordered = new Recorder();
        remittances.order(builder, ordered);
        assertEquals("success", ordered.call);
        assertEquals(msgId, ordered.json.getString("msgID"));
    }

    @Test
    public void remittanceTransferQuery() {
        Recorder queried = remittanceQuery();
        assertEquals("success", queried.call);
        assertEquals("00", queried.json.getJSONObject("origMsgResponse").getString("origResponseCode"));
    }

    @Test
    public void tlsClientCompletesAHandshakeWithSni() throws Exception {
        // The server side loads its key and certificate from gateway.p12 on the test classpath,
        // then builds a TLSv1.2 context from those key managers with default trust and randomness.
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = getClass().getResourceAsStream("/gateway.p12")) {
            store.load(in, "standin".toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, "standin".toCharArray());
        SSLContext context = SSLContext.getInstance("TLSv1.2");
        context.init(keys.getKeyManagers(), null, null);
        ExecutorService executor = Executors.newSingleThreadExecutor();
        // Port 0 lets the system pick a free port. The background task accepts one connection,
        // completes the handshake, and returns the first SNI host name the client sent.
        try (final SSLServerSocket server = (SSLServerSocket) context.getServerSocketFactory().createServerSocket(0)) {
            Future<String> serverName = executor.submit(new Callable<String>() {
                public String call() throws Exception {
                    try (SSLSocket accepted = (SSLSocket) server.accept()) {
                        accepted.startHandshake();
                        return ((SNIHostName) ((ExtendedSSLSession) accepted.getSession()).getRequestedServerNames().get(0)).getAsciiName();
                    }
                }
            });
            // The client uses a plain socket and BouncyCastle's blocking TlsClientProtocol.
            // connect returns only after the handshake driven by TLSClient, which was given the
            // host name to announce.
            try (Socket socket = new Socket("127.0.0.1", server.getLocalPort())) {
                TLSClient client = new TLSClient("gateway.standin.local", socket);
                TlsClientProtocol protocol = new TlsClientProtocol(socket.getInputStream(), socket.getOutputStream(), new SecureRandom());
                protocol.connect(client);
                assertTrue(client.getSelectedCipherSuiteStr().startsWith("TLS_"));
                assertTrue(((X509Certificate) client.getPeerCertificates()[0]).getSubjectX500Principal().getName()
                        .contains("gateway.standin.local"));
                // The 10-second bound keeps a stuck server thread from hanging the test and checks
                // that the server saw the same host name.
                assertEquals("gateway.standin.local", serverName.get(10, TimeUnit.SECONDS));
                protocol.close();
            }
        } finally {
            // shutdownNow interrupts the accept task if the client side failed early. The
            // try-with-resources close of the server socket also ends a blocked accept.
            executor.shutdownNow();
        }
    }

    @Test
    public void authReplySignedByAWrongKeyIsRejected() {
        // tamperNext makes the next orz.auth.order reply fail verification. The executer surfaces
        // this as UnknownException whose cause message contains "verification failed".
        gateway.tamperNext("orz.auth.order");
        try {
            authOrder(id("A"));
            fail("a reply signed by another key must throw");
        } catch (UnknownException e) {
            assertTrue(e.getCause().getMessage().contains("verification failed"));
        }
    }

    @Test
    public void remittanceQueryCodesMapToListenerCalls() {
        // With responseCode 00 the original code decides: A2 gives success, 68 gives processing
        // and 05 gives failure. responseCode 96 gives pending even though the original code is 00.
        assertEquals("success", remittanceQueryAnswering("00", "A2").call);
        assertEquals("processing", remittanceQueryAnswering("00", "68").call);
        assertEquals("failure", remittanceQueryAnswering("00", "05").call);
        assertEquals("pending", remittanceQueryAnswering("96", "00").call);
    }

    @Test
    public void remittanceOrderWithoutAnAnswerThrows() {
        // A reply whose msgResponse is null makes order throw UnknownException before any listener
        // method runs, so listener.call stays null.
        gateway.answerNext("remittance.transfer.order", json("msgResponse", null));
        RemittanceTransferOrderBuilder builder = new RemittanceTransferOrderBuilder(MERCHANT);
        builder.setMsgID(id("M"));
        Recorder listener = new Recorder();
        try {
            remittances.order(builder, listener);
            fail("an answer without msgResponse must throw");
        } catch (UnknownException e) {
            assertNull(listener.call);
        }
    }

    @Test
    public void accountConfirmationWithAnotherCodeThrows() {
        // Code 14 is not 00, so accountConfirm throws UnknownException wrapping a
        // ResponseException. The assignment never completes and listener stays null.
        gateway.answerNext("remittance.transfer.accountconfirm", json("msgResponse", json("responseCode", "14")));
        Recorder listener = null;
        try {
            listener = accountConfirm();
            fail("a code other than 00 must throw");
        } catch (UnknownException e) {
            assertTrue(e.getCause() instanceof ResponseException);
        }
        assertNull(listener);
    }
}
