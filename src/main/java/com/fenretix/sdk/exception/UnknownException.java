package com.fenretix.sdk.exception;

/**
 * Wraps any failure the SDK cannot classify: transport, crypto or an executer's own exception.
 */
public class UnknownException extends RuntimeException {

    public UnknownException(Throwable cause) {
        super(cause);
    }
}
