/*
 * Returns the MD5 of the UTF-8 bytes as 32 lowercase hex characters; a missing MD5 provider is
 * rethrown unchecked.
 */
package com.landeza.sdk.utils.encrypt;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 签名用的md5
 */
public class CryptogramUtil {

    /**
     * UTF-8字节的md5，小写十六进制
     */
    public static String encryptMD5(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff maps a negative byte into 0 to 255, and %02x pads to two
                // digits, so byte -1 gives "ff" and 5 gives "05".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
