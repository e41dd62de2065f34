/*
 * Hashes a byte array with the platform's MD5 and renders the digest as hex; SignaturePart and
 * WechatPayUtils hash certificate bytes and sign text with it.
 */
package com.evralix.sharearn.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {
    /**
     * The MD5 of the bytes as 32 lowercase hex digits, or null when MD5 is unavailable.
     */
    public static String getMessageDigest(byte[] buffer) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(buffer);
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff turns the signed byte into 0..255 and %02x pads it to two digits, so 10
                // becomes "0a" and the 16-byte digest always gives 32 characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }
}
