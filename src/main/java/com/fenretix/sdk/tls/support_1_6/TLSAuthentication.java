/*
 * Acts as the authentication callback of a Bouncy Castle TLS client. When the handshake delivers
 * the server chain, it converts each certificate to a JDK X.509 Certificate and stores the array,
 * which getPeertCerts then returns.
 */
package com.fenretix.sdk.tls.support_1_6;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;

import org.bouncycastle.crypto.tls.CertificateRequest;
import org.bouncycastle.crypto.tls.TlsAuthentication;
import org.bouncycastle.crypto.tls.TlsCredentials;

/**
 * Keeps the server's certificate chain for TLSClient; sends no client credentials.
 */
public class TLSAuthentication implements TlsAuthentication {

    private Certificate[] peertCerts;

    public void notifyServerCertificate(org.bouncycastle.crypto.tls.Certificate serverCertificate) throws IOException {
        org.bouncycastle.asn1.x509.Certificate[] chain = serverCertificate.getCertificateList();
        Certificate[] certs = new Certificate[chain.length];
        try {
            CertificateFactory factory = CertificateFactory.getInstance("X.509");
            for (int i = 0; i < chain.length; i++) {
                // Each entry is re-encoded and parsed by the JDK factory, keeping the order of the
                // server's chain. A parse failure is wrapped in an IOException and thrown out of
                // the callback.
                certs[i] = factory.generateCertificate(new ByteArrayInputStream(chain[i].getEncoded()));
            }
        } catch (CertificateException e) {
            throw new IOException(e);
        }
        // The array is assigned only after every entry has parsed, so a failure leaves the earlier
        // value in place. Before any handshake the field is null.
        peertCerts = certs;
    }

    public TlsCredentials getClientCredentials(CertificateRequest certificateRequest) {
        // Returning null means no client certificate is offered when the server requests one.
        return null;
    }

    public Certificate[] getPeertCerts() {
        return peertCerts;
    }
}
