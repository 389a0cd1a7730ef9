package com.fenretix.sdk.exception;

/**
 * A reply whose hmac or signature does not match its source.
 */
public class HmacVerifyException extends RuntimeException {

    public HmacVerifyException(String source, String expected, String actual) {
        super("hmac verify failed, source:[" + source + "],expected:[" + expected + "],actual:[" + actual + "]");
    }
}
