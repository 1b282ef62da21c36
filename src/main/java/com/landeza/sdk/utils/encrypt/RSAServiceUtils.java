/*
 * Delegates to the package-private RSAUtils.encrypt with the embedded server key, so it returns
 * Base64 text, or null if encryption fails.
 */
package com.landeza.sdk.utils.encrypt;

/**
 * 用平台服务器的rsa公钥加密（如充值回调地址），密文为Base64文本
 */
public class RSAServiceUtils {
    /**
     * An X.509 public key as Base64 text, decoded inside RSAUtils.encrypt.
     */
    private static final String PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEArCsyq3IZSmBUIj8MtSc5V7Sdzqar6xIN9Acam2iQEshHiRoQSCw1p+8ViXzTRMLKB+3DSAnOLo4ydUTMFvZsmSZkxWWiyXqn8FUxgCP3RRTdpDvnMZhMJ/Pn5ozGlLzQSI51MibLVqpAMSfPsTliBRTqSIlmOU+K0OhLI9bzfhrgfkPU/iN971G9CxE8QcdSvQbt7ynX80NWskd4e/D75O0HZ6ZAnA6UTqhKN8SRtVZOgUBmf4YbtJoMjfAr7wKDcaApFzGEfd5dMu6NIXenVkJkjlRhxIht3vh7B3/n2+sEXjBt1aJ4WdM9arZOXTLuxd/iMqN0ioNY811dhYwa4QIDAQAB";

    public static String rsaEncode(String data) {
        return RSAUtils.encrypt(data, PUBLIC_KEY);
    }
}
