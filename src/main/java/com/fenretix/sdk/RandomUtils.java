/*
 * Builds random letter-and-digit strings, drawing each character independently from one shared
 * SecureRandom.
 */
package com.fenretix.sdk;

import java.security.SecureRandom;

/**
 * 随机字符串
 */
public class RandomUtils {

    private static final String ALPHA_AND_DIGIT = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * A length of 0 gives an empty string, and a negative length fails in the StringBuilder
     * constructor.
     */
    public static String generateAlphaAndDigit(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            // The index is uniform over all 62 characters of the alphabet.
            sb.append(ALPHA_AND_DIGIT.charAt(RANDOM.nextInt(ALPHA_AND_DIGIT.length())));
        }
        return sb.toString();
    }
}
