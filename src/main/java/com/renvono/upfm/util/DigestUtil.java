/*
 * Hashes a string's UTF-8 bytes with MD5 and returns the 16-byte result as 32 lowercase hex
 * characters; a null string throws NullPointerException.
 */
package com.renvono.upfm.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** 摘要工具 */
public class DigestUtil {

    /** 字符串的 MD5，小写十六进制 */
    public static String digest(String data) {
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(data.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : hash) {
                // Masking with 0xff turns a negative byte such as -1 into 255, so it prints as ff,
                // always two digits.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
