/*
 * Bouncy Castle TLS client that sends the given host as a Server Name Indication extension and
 * exposes the peer certificates and readable cipher-suite names. A static table, built once by
 * reflection over CipherSuite's constants, maps each numeric suite id to its constant name; it
 * renders both the suites offered and the one the handshake selected. The handshake gets its
 * authentication object from getAuthentication, which returns the same instance
 * getPeerCertificates reads from.
 */
package com.fenretix.sdk.tls.support_1_6;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.Socket;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.bouncycastle.crypto.tls.CipherSuite;
import org.bouncycastle.crypto.tls.DefaultTlsClient;
import org.bouncycastle.crypto.tls.ExtensionType;
import org.bouncycastle.crypto.tls.NameType;
import org.bouncycastle.crypto.tls.TlsAuthentication;

public class TLSClient extends DefaultTlsClient {
    private static final Map<Integer, String> CIPHER_SUITES_MAP = new HashMap<>();
    private final String host;
    private final Socket socket;
    private final TLSAuthentication tlsAuthentication = new TLSAuthentication();

    static {
        // Each constant is read with getInt(null); if two constants share a value, the one put
        // last wins.
        Field[] fields = CipherSuite.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                CIPHER_SUITES_MAP.put(field.getInt(null), field.getName());
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    public TLSClient(String host, Socket socket) {
        this.host = host;
        this.socket = socket;
    }

    public String getHost() {
        return host;
    }

    public Certificate[] getPeerCertificates() {
        return tlsAuthentication.getPeertCerts();
    }

    public String[] getCipherSuitesString() {
        // Ids with no matching constant come out as null entries in the returned array.
        int[] cipherSuites = getCipherSuites();
        List<String> list = new ArrayList<>(cipherSuites.length);
        for (int i : cipherSuites) {
            list.add(CIPHER_SUITES_MAP.get(i));
        }
        return list.toArray(new String[0]);
    }

    public int getSelectedCipherSuite() {
        return selectedCipherSuite;
    }

    public String getSelectedCipherSuiteStr() {
        return CIPHER_SUITES_MAP.get(this.getSelectedCipherSuite());
    }

    @Override
    public Hashtable<Integer, byte[]> getClientExtensions() throws IOException {
        // Server Name Indication (SNI)
        Hashtable<Integer, byte[]> clientExtensions = super.getClientExtensions();
        if (clientExtensions == null) {
            clientExtensions = new Hashtable<Integer, byte[]>();
        }

        // A null host throws NullPointerException here, before any extension is built.
        byte[] host_name = host.getBytes("utf-8");

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);

        // Example for host "ab.cd": 5 name bytes give a list length of 8 (one type byte, two
        // length bytes, five name bytes), then type 0, name length 5 and the name, 10 bytes in
        // all.
        dos.writeShort(host_name.length + 3);
        dos.writeByte(NameType.host_name);
        dos.writeShort(host_name.length);
        dos.write(host_name);
        // Closing flushes the DataOutputStream so toByteArray sees every byte written.
        dos.close();

        // Any value the parent set under server_name is replaced.
        clientExtensions.put(ExtensionType.server_name, baos.toByteArray());
        return clientExtensions;
    }

    @Override
    public TlsAuthentication getAuthentication() throws IOException {
        return tlsAuthentication;
    }

}
