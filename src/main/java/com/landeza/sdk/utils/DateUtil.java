/*
 * Static time helpers: pattern formatting in the default locale and time zone, and whole seconds
 * elapsed since a millisecond timestamp.
 */
package com.landeza.sdk.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间工具
 */
public class DateUtil {

    /**
     * 按格式输出时间，如 "yyyy-MM-dd HH:mm:ss"
     */
    public static String getTimeStringFormat(Date date, String pattern) {
        return new SimpleDateFormat(pattern).format(date);
    }

    /**
     * 从给定时间（毫秒）到现在经过的整秒数
     */
    public static int calLastedTime(Long startTime) {
        return (int) ((System.currentTimeMillis() - startTime) / 1000);
    }
}
