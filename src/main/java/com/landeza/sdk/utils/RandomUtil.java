/*
 * Builds random strings from a 36-character alphabet of lowercase letters and digits using
 * SecureRandom; a length of 0 or less gives an empty string.
 */
package com.landeza.sdk.utils;

import java.security.SecureRandom;

/**
 * 随机字符串
 */
public class RandomUtil {
    private static final String CHARS = "abcdefghijklmnopqrstuvwxyz0123456789";

    /**
     * 生成length位由小写字母和数字组成的随机串（快速登录的密码）
     */
    public static String genRandomNum(int length) {
        SecureRandom random = new SecureRandom();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        return sb.toString();
    }
}
