/*
 * Reads both keys through one PathAuthCertificateReader. The server public key is parsed once from
 * the configured path, Base64-encoded and cached, while private keys are read by merchant id on
 * each call.
 */
package com.fenretix.sdk.reader;

import com.fenretix.sdk.ConfigurationUtils;
import com.fenretix.sdk.auth.reader.PathAuthCertificateReader;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang3.StringUtils;

/**
 * 通过本地路径加载证书: server certificate at server.public.key.path, client PKCS#12 at
 * &lt;id&gt;.client.private.key.path; a file path first, then the classpath.
 */
public class PathCertificateReader implements CertificateReader {

    private final PathAuthCertificateReader reader = new PathAuthCertificateReader();

    private volatile String serverPublicKey;

    public String readPublicKey() throws Exception {
        // The cache check takes no lock, so two threads may both parse the file on first use. Both
        // then write the volatile field, and later calls return the cached string without touching
        // the file.
        if (StringUtils.isBlank(serverPublicKey)) {
            String path = ConfigurationUtils.getServerPublicKey();
            if (StringUtils.isBlank(path)) {
                throw new IllegalArgumentException("no server public key configuration");
            }
            serverPublicKey = Base64.encodeBase64String(reader.parsePublicKey(path).getPublicKey().getEncoded());
        }
        return serverPublicKey;
    }

    public String readPrivateKey(String merchantId) throws Exception {
        return reader.readPrivateKey(merchantId);
    }
}
