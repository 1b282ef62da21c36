/*
 * Returns a new random version 4 UUID as its 36-character string with dashes.
 */
package com.landeza.integrate.util;

import java.util.UUID;

/**
 * 随机 UUID 字符串
 */
public final class UUIDGenerator {
    public static String generatorUUID() {
        return UUID.randomUUID().toString();
    }
}
