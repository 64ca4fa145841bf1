/*
 * Hashes a byte array and writes the digest as a fixed-width hex string, used as a request
 * signature.
 */
package com.quaderel.news.encoding;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Signs request parameters: the lower-case hex MD5 digest of the given bytes.
 */
public class SignUtil {
    public static String sign(byte[] content) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(content);
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Masking with 0xff stops negative bytes from sign-extending, and %02x pads to two
                // digits, so 0x0a becomes 0a and the 16-byte digest always gives 32 characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
