/*
 * Loads key material from the filesystem or the classpath and hands it out as Base64 text: a
 * per-merchant private key from a PKCS#12 keystore, and two server public keys taken from X.509
 * certificate files. Paths and passwords come from ConfigurationUtils. Each read method checks its
 * cache without locking, then takes the lock, checks again and loads, so a key is loaded once
 * under contention. Private keys live in a static map shared by all instances, while the lock and
 * the two public-key fields belong to each instance.
 */
package com.fenretix.sdk.auth.reader;

import com.fenretix.sdk.ConfigurationUtils;
import com.fenretix.sdk.reader.PathCertificateReader;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 通过本地路径加载证书
 */
public class PathAuthCertificateReader {
    static final Logger LOGGER = LoggerFactory.getLogger(PathCertificateReader.class);

    private Base64 base64 = new Base64();

    /**
     * Base64 of the DER SubjectPublicKeyInfo; stays null until the first successful read, and a
     * blank value counts as not loaded.
     */
    private String serverSignPublicKey;
    private String serverContentPublicKey;

    /**
     * Maps merchant id to the Base64 PKCS#8 private key; the shown code only adds entries and
     * never removes them.
     */
    static final Map<String, String> cache = new ConcurrentHashMap<>();

    private Lock lock = new ReentrantLock();  //全局锁，保证线程安全

    /**
     * The unlocked check is the fast path; ConcurrentHashMap rejects a null key, so a null
     * merchantId throws NullPointerException here.
     */
    public String readPrivateKey(String merchantId) throws Exception {
        if (cache.containsKey(merchantId)) {
            return cache.get(merchantId);
        }

        lock.lock();
        try {
            // A second thread that missed the cache while the first was loading finds the key here
            // instead of loading the keystore again.
            if (cache.containsKey(merchantId)) {
                return cache.get(merchantId);
            }

            String keyPath = ConfigurationUtils.getClientPrivateKeyPath(merchantId);
            if (StringUtils.isBlank(keyPath)) {
                throw new IllegalArgumentException("no private key configuration , merchantId:[" + merchantId + "]");
            }

            String password = ConfigurationUtils.getClientPrivateKeyPassword(merchantId);
            // A blank or whitespace-only password becomes null, and that null is used both to load
            // the keystore and to read the key.
            char[] pwd = getPasswordChars(password);


            String privateKeyStr = loadCertificateString(keyPath, pwd);
            // The key is cached only after loading succeeds; any exception skips this line, so the
            // next call tries again.
            cache.put(merchantId, privateKeyStr);
            return privateKeyStr;
        } finally {
            lock.unlock();   //释放锁
        }

    }

    public String readSignPublicKey() throws Exception {
        if (StringUtils.isNotBlank(serverSignPublicKey)) {
            return serverSignPublicKey;
        }

        lock.lock();
        try {
            if (StringUtils.isNotBlank(serverSignPublicKey)) {
                return serverSignPublicKey;
            }

            String path = ConfigurationUtils.getAuthServerSignPublicKey();
            if (StringUtils.isBlank(path)) {
                throw new IllegalArgumentException("auth no server sign public key configuration");
            }
            // getEncoded on the public key yields X.509 SubjectPublicKeyInfo DER, the form
            // JWSUtils later decodes with X509EncodedKeySpec.
            serverSignPublicKey = new String(base64.encode(parsePublicKey(path).getPublicKey().getEncoded()));
        } finally {
            lock.unlock();   //释放锁
        }

        return serverSignPublicKey;
    }

    public String readContentPublicKey() throws Exception {
        if (StringUtils.isNotBlank(serverContentPublicKey)) {
            return serverContentPublicKey;
        }


        lock.lock();
        try {
            if (StringUtils.isNotBlank(serverContentPublicKey)) {
                return serverContentPublicKey;
            }

            String path = ConfigurationUtils.getAuthServerContentPublicKey();
            if (StringUtils.isBlank(path)) {
                throw new IllegalArgumentException("auth no server content public key configuration");
            }
            serverContentPublicKey = new String(base64.encode(parsePublicKey(path).getPublicKey().getEncoded()));
        } finally {
            lock.unlock();   //释放锁
        }

        return serverContentPublicKey;
    }

    /**
     * Tries the path as a file first, then as a classpath resource; getResourceAsStream resolves a
     * path without a leading slash against this class's package, so "certs/a.cer" becomes
     * com/fenretix/sdk/auth/reader/certs/a.cer, while "/certs/a.cer" is taken from the classpath
     * root.
     */
    public X509Certificate parsePublicKey(String path) throws Exception {
        X509Certificate x509Certificate = null;
        InputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(path);
        } catch (FileNotFoundException e) {
            LOGGER.warn("not found server public key file in the absolute path , try the relative path , keyPath:[" + path + "]");
        }

        if (null == fileInputStream) {
            fileInputStream = this.getClass().getResourceAsStream(path);
        }

        if (null == fileInputStream) {
            throw new IllegalArgumentException("not found server public key file, keyPath:[" + path + "]");
        }

        try {
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            // Reads a single certificate from the stream, in DER or PEM form.
            x509Certificate = (X509Certificate) certificateFactory.generateCertificate(fileInputStream);

        } catch (Exception e) {
            throw e;
        } finally {
            // The stream is closed on every path; a failure while closing is printed and does not
            // replace the result or the original exception.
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
     * Only the first alias the keystore enumerates is used, so any later entries are ignored.
     */
    private String loadCertificateString(String keyPath, char[] password) throws Exception {
        KeyStore ks = loadCertificate(keyPath, password);
        Enumeration<String> aliases = ks.aliases();
        String keyAlias = null;
        if (aliases.hasMoreElements()) {
            keyAlias = aliases.nextElement();
        }
        PrivateKey privateKey = (PrivateKey) ks.getKey(keyAlias, password);
        // getEncoded on the private key gives PKCS#8 DER, which JWSUtils decodes with
        // PKCS8EncodedKeySpec.
        return new String(base64.encode(privateKey.getEncoded()));
    }

    private char[] getPasswordChars(String password) {
        return StringUtils.isNotBlank(password) ? password.toCharArray() : null;
    }

    private KeyStore loadCertificate(String keyPath, char[] password) throws Exception {
        InputStream fis = null;

        if (StringUtils.isBlank(keyPath)) {
            throw new IllegalArgumentException("no private key configuration , keyPath:[" + keyPath + "]");
        }

        try {
            fis = new FileInputStream(keyPath);
        } catch (Exception e) {
            LOGGER.warn("not found private key file in the absolute path , try the relative path , keyPath:[" + keyPath + "]"
                    + " keyPath:[" + keyPath + "]");
        }

        if (null == fis) {
            // Uses the same classpath fallback rule as parsePublicKey.
            fis = this.getClass().getResourceAsStream(keyPath);
        }

        if (null == fis) {
            throw new IllegalArgumentException("not found private key file, keyPath:[" + keyPath + "]"
                    + " keyPath:[" + keyPath + "]");
        }

        KeyStore ks = null;
        try {
            ks = KeyStore.getInstance("PKCS12");
            ks.load(fis, password);
        } catch (Exception e) {
            throw e;
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
        return ks;
    }

}
