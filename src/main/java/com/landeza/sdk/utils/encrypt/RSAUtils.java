/*
 * RSA with PKCS#1 padding over Base64 text. encrypt takes an X.509 public key, and rsaDecode uses
 * the embedded PKCS#8 private key. Both rebuild the key and the cipher on every call. encrypt logs
 * failures and returns null; rsaDecode returns null silently, also for malformed Base64.
 */
package com.landeza.sdk.utils.encrypt;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * 本地保存密码用的rsa加解密（应用自己的密钥对），密文为Base64文本
 */
public class RSAUtils {
    /**
     * One RSA block per call; PKCS#1 v1.5 padding uses 11 bytes, so the plaintext can be at most
     * the key length minus 11 bytes, e.g. 117 for a 1024-bit key.
     */
    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";
    private static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDRJUAG0JZOt+XDCS+dM4yRo0RuPxiePCqg+QtO5Qn7PVA3TVla/IFKWo/4TNb45sS+N1NFvazulnRo8Gjmz1BpeCKb9eTFPowMt3D8NKLo2hnwaqjqBZj0FpllfOfRz7fgpCv1dgl1U9Bv1y/yFS+S6+J4xgofFznnkqE3OtNANQIDAQAB";
    private static final String PRIVATE_KEY = "MIICdgIBADANBgkqhkiG9w0BAQEFAASCAmAwggJcAgDSSwEQCTLrNKfVln478pDQW59thXPhNA7/CT77TuW8Y56fOwi1NYpHWZz2nBzic/kF3rfmnQ51P6V8zH2TpKrcfUqYOUk0Bzo75WP+aLp1zKq5ukliZgVzdShQbIDOiCY484BHr+AtT/V2UHCN7M/IG/UOA6Gx3bpKRe2OQwnBkEt640S0TgUSOWVGeKDgtZGLzRe3702Rh3g6JdQdtAoKoQzZn15hUVjUEdhuvv4LAAcLhhMcpgwGorhzVlmAoS/S27pcwbcqtCHvhLL6aoC/VcOvWs9h2/W6fNfKE1A7rvlsF0sr8VZgiMjcq/nv+6iO55TrRXGASAKRTQWA/SLvUHVR/bIcJiNoorRtxPCBCFwe68Tbhsra8lOTlCB6hP6/L1ZY1XM+PKxVgiVyEULaDmi4aolaK2j8NjOu7VPaCsAmaZV+OgAxbYQXAk71HB6FBFBMBLPw+uexg4bYuxP+zrKPSnOPgJll4wFgv+S1oFAOkPXl4N99uqR5T9hE7W5daSt+6B/MwiiKs909UGwbL4UiIiTlFR4beyOHKL4t3IoROs4AsMsrtmk6TZk2ZItkToWeaJj0j9OU8p08bUeusC9yQpQ4t5++2VIjkWsDXT5YiqKdRhR2tSoaI9Qg1DthL8TOLrTJ2E296hy112Dh/sbrvR+GA5ElrWx0sHbKoafrM1UAioYa75aali0cHvKTK+y/W3GVBoZAjE943zFdCez7lFOMvKIKz7BVP8uwXzg7WeNs4nxUA80C3wgWkGD73MO4gN+ExXoYvBui+vei5FSBoLZiV+Ps8p==";

    /**
     * Uses this class's own embedded public key, not the server key that RSAServiceUtils passes.
     */
    public static String rsaEncode(String data) {
        return encrypt(data, PUBLIC_KEY);
    }

    /**
     * 用给定的公钥加密，失败返回null
     */
    static String encrypt(String data, String publicKey) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT))));
            // NO_WRAP keeps the ciphertext on one line. Input that is too long throws a
            // GeneralSecurityException subclass, so it returns null.
            return Base64.encodeToString(cipher.doFinal(data.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 解密，null或无法解密的文本返回null
     */
    public static String rsaDecode(String data) {
        if (data == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, KeyFactory.getInstance("RSA")
                    .generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(PRIVATE_KEY, Base64.DEFAULT))));
            // Bad Base64 throws IllegalArgumentException, which is caught together with the crypto
            // errors, so both give null.
            return new String(cipher.doFinal(Base64.decode(data, Base64.DEFAULT)), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return null;
        }
    }
}
