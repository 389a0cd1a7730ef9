package com.fenretix.sdk.remittance.transfer.utils;

/**
 * Detached JWS: the compact form with its payload left out ("header..signature").
 */
public class JwsUtil {

    public static String detachedJwsContent(String compactJws) {
        String[] parts = compactJws.split("\\.");
        return parts[0] + ".." + parts[2];
    }
}
