/*
 * Loads the keys used for remittance transfers: a per-merchant private key from a PKCS12 keystore
 * whose path and password come from configuration, and the server's public key from an X.509
 * certificate file. readPrivateKey and readPublicKey each check their cached value first, then
 * take the lock and check again before loading, so a caller that waited on the lock reuses what
 * the holder just stored. Each file path is first opened on the filesystem and then looked up as a
 * classpath resource; a path found in neither raises IllegalArgumentException. parsePublicKey
 * skips the cache and rereads the certificate on every call.
 */
package com.fenretix.sdk.remittance.transfer.reader;

import com.fenretix.sdk.ConfigurationUtils;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ReaderCertificate {

    static final Logger LOGGER = LoggerFactory.getLogger(ReaderCertificate.class);
    /**
     * Per instance and set once by readPublicKey, unlike the private-key cache, which is static.
     */
    private PublicKey serverPublicKey;
    /**
     * Shared by all instances and keyed by merchantId; ConcurrentHashMap lets the first check in
     * readPrivateKey run without the lock, and it throws NullPointerException for a null
     * merchantId.
     */
    static final Map<String, PrivateKey> cache = new ConcurrentHashMap<String, PrivateKey>();

    /**
     * Guards both loads; since it belongs to the instance, it only serializes callers that share
     * this object.
     */
    private Lock lock = new ReentrantLock();

    public PrivateKey readPrivateKey(String merchantId) throws Exception {
        if (cache.containsKey(merchantId)) {
            return cache.get(merchantId);
        }

        lock.lock();
        try {
            // Checked again under the lock because another caller may have stored the key while
            // this one waited.
            if (cache.containsKey(merchantId)) {
                return cache.get(merchantId);
            }

            // A blank path fails here, before any file is touched.
            String keyPath = ConfigurationUtils.getRemittanceTransferPrivateKey(merchantId);
            if (StringUtils.isBlank(keyPath)) {
                throw new IllegalArgumentException("no private key configuration , merchantId:[" + merchantId + "]");
            }

            String password = ConfigurationUtils.getRemittanceTransferPrivateKeyPassword(merchantId);

            // A blank password becomes null, and the same array is used both to open the keystore
            // and to recover the key entry.
            char[] pwd = getPasswordChars(password);
            PrivateKey privateKey = loadPrivateKey(keyPath, pwd);
            // Only a successful load is stored, so a merchant whose load fails is tried again on
            // the next call.
            cache.put(merchantId, privateKey);
            return privateKey;
        } finally {
            lock.unlock();
        }
    }


    public PublicKey readPublicKey() throws Exception {
        if (serverPublicKey != null) {
            return serverPublicKey;
        }

        lock.lock();
        try {
            // Same second check as in readPrivateKey.
            if (serverPublicKey != null) {
                return serverPublicKey;
            }
            // If parsing throws, the field stays null and the next call tries again.
            serverPublicKey = parsePublicKey().getPublicKey();
        } finally {
            lock.unlock();
        }

        return serverPublicKey;
    }

    /**
     * 解析公钥证书, 不使用缓存.
     */
    public X509Certificate parsePublicKey() throws Exception {
        X509Certificate x509Certificate = null;
        InputStream fileInputStream = null;
        String path = ConfigurationUtils.getRemittanceTransferServerPublicKey();
        if (StringUtils.isBlank(path)) {
            throw new IllegalArgumentException("no server public key configuration");
        }
        try {
            // A relative path here resolves against the process working directory.
            fileInputStream = new FileInputStream(path);
        } catch (FileNotFoundException e) {
            LOGGER.warn("not found server public key file in the absolute path , try the relative path , keyPath:[" + path + "]");
        }
        if (null == fileInputStream) {
            // Class.getResourceAsStream resolves a path without a leading slash against this
            // class's package, and one with a slash against the classpath root.
            fileInputStream = getClass().getResourceAsStream(path);
        }
        if (null == fileInputStream) {
            throw new IllegalArgumentException("not found server public key file, keyPath:[" + path + "]");
        }
        try {
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            x509Certificate = (X509Certificate) certificateFactory.generateCertificate(fileInputStream);
        } catch (Exception e) {
            throw e;
        } finally {
            // The finally block closes the stream whether parsing succeeds or throws.
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return x509Certificate;
    }

    /**
     * 加载证书
     */
    private KeyStore loadCertificate(String keyPath, char[] password) throws Exception {
        InputStream fis = null;
        if (StringUtils.isBlank(keyPath)) {
            throw new IllegalArgumentException("no private key configuration , keyPath:[" + keyPath + "]");
        }
        try {
            fis = new FileInputStream(keyPath);
        } catch (Exception e) {
            LOGGER.warn("not found private key file in the absolute path , try the relative path , keyPath:[" + keyPath + "] keyPath:[" + keyPath + "]");
        }
        if (null == fis) {
            fis = getClass().getResourceAsStream(keyPath);
        }
        if (null == fis) {
            throw new IllegalArgumentException("not found private key file, keyPath:[" + keyPath + "] keyPath:[" + keyPath + "]");
        }
        KeyStore ks;
        try {

            ks = KeyStore.getInstance("PKCS12");
            ks.load(fis, password);

        } catch (Exception e) {
            throw e;
        } finally {
            // Closes the stream even when the load fails, for example on a wrong password.
            try {
                fis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return ks;
    }

    private PrivateKey loadPrivateKey(String keyPath, char[] password) throws Exception {
        KeyStore ks = loadCertificate(keyPath, password);

        Enumeration<String> aliases = ks.aliases();
        String keyAlias = null;
        // Only the first alias the keystore enumerates is used, so with several entries the choice
        // depends on enumeration order.
        if (aliases.hasMoreElements()) {
            keyAlias = aliases.nextElement();
        }
        return (PrivateKey) ks.getKey(keyAlias, password);
    }

    private char[] getPasswordChars(String password) {
        // Null, empty and whitespace-only passwords all map to null.
        return StringUtils.isNotBlank(password) ? password.toCharArray() : null;
    }

}
