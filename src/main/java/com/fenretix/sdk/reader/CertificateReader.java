package com.fenretix.sdk.reader;

/**
 * Reads the keys of the two-way (both) encryption as Base64 strings: the server's X.509 public
 * key and a client's PKCS#8 private key.
 */
public interface CertificateReader {

    String readPublicKey() throws Exception;

    String readPrivateKey(String merchantId) throws Exception;
}
