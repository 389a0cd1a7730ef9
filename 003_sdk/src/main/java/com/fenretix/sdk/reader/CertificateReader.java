package com.fenretix.sdk.reader;

/**
 * Reads the keys of format P3 as Base64 strings: the server's X.509 public key and a client's
 * PKCS#8 private key.
 */
public interface CertificateReader {

    String readPublicKey() throws Exception;

    String readPrivateKey(String merchantId) throws Exception;
}
