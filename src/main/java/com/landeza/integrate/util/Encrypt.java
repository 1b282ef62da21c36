/*
 * Decodes one Base64 line using the DEFAULT flags and reads the resulting bytes as UTF-8.
 * Malformed Base64 makes Base64.decode throw IllegalArgumentException.
 */
package com.landeza.integrate.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * developer_config.properties 每行是该行 UTF-8 文本的 Base64
 */
public final class Encrypt {
    public static String decrypt(String line) {
        return new String(Base64.decode(line, Base64.DEFAULT), StandardCharsets.UTF_8);
    }
}
