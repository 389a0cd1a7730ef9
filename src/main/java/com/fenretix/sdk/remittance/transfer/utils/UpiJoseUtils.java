/*
 * A single static method builds the header, wraps the body as the payload, signs it and returns
 * the compact serialization.
 */
package com.fenretix.sdk.remittance.transfer.utils;

import com.nimbusds.jose.JOSEObjectType;
import com.nimbusds.jose.JWSAlgorithm;
import com.nimbusds.jose.JWSHeader;
import com.nimbusds.jose.JWSObject;
import com.nimbusds.jose.Payload;
import com.nimbusds.jose.crypto.RSASSASigner;

import java.security.PrivateKey;

/**
 * Signs a remittance request body as a JWS (RS256) whose header names the key, the request path
 * and the IIN.
 */
public class UpiJoseUtils {

    public static final String REQUEST_PATH = "requestPath";
    public static final String IIN = "iin";

    public static String signJws(String body, String kid, String requestPath, String iin, PrivateKey privateKey) throws Exception {
        // The header is typed JOSE and carries requestPath and iin under the constant names above,
        // so the verifying side reads them by those names.
        JWSHeader header = new JWSHeader.Builder(JWSAlgorithm.RS256)
                .type(JOSEObjectType.JOSE)
                .keyID(kid)
                .customParam(REQUEST_PATH, requestPath)
                .customParam(IIN, iin)
                .build();
        JWSObject jws = new JWSObject(header, new Payload(body));
        // Signing needs an RSA private key. serialize() then gives header.payload.signature, which
        // JwsUtil.detachedJwsContent can reduce to its detached form.
        jws.sign(new RSASSASigner(privateKey));
        return jws.serialize();
    }
}
