/*
 * Checks account and email input with regular expressions and masks emails and phone numbers for
 * display. It also maps server return codes to string resource names, which ToastHint resolves
 * through ResourceUtil and shows.
 */
package com.landeza.sdk.utils.string;

import android.app.Activity;
import android.widget.Toast;

/**
 * 字符串校验、错误码提示
 */
public class StringUtil {

    /**
     * 服务器返回码对应的提示文字资源名
     */
    public static String getMsgByCode(int code) {
        switch (code) {
            case 101:
                return "error_101_account_exist";
            case 102:
                return "error_102_account_password_error";
            case 105:
                return "error_105_account_inexistence";
            case 106:
                return "error_106";
            default:
                return "error_000_unknown_error";
        }
    }

    /**
     * Any code not listed in getMsgByCode, for example 103, falls back to error_000_unknown_error
     * before the resource lookup.
     */
    public static void ToastHint(int code, Activity activity) {
        Toast.makeText(activity, ResourceUtil.getStringId(activity, getMsgByCode(code)), Toast.LENGTH_SHORT).show();
    }

    /**
     * 账号只能由字母、数字、下划线及邮箱字符(@ . -)组成
     */
    public static boolean accountFormat(String account) {
        // matches() needs the whole string to match, and + needs at least one character, so an
        // empty account fails.
        return account.matches("[\\w@.-]+");
    }

    public static boolean emailFormat(String email) {
        return email.matches("[\\w.-]+@[\\w-]+(\\.[\\w-]+)+");
    }

    /**
     * 隐藏邮箱中间部分，如 abcdef@x.com -> a****f@x.com
     */
    public static String formatEmail(String email) {
        return email.replaceFirst("^(.)[^@]*([^@]@)", "$1****$2");
    }

    /**
     * 隐藏手机号中间四位，如 13812345678 -> 138****5678
     */
    public static String formatPhone(String phone) {
        return phone.replaceFirst("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
    }
}
