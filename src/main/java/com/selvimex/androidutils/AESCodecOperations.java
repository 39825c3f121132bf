package com.selvimex.androidutils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES (ECB, PKCS5 padding) codec for the encrypted part of deep links. The cipher text is Base64,
 * standard or URL-safe; the key is the app's codec key (16, 24 or 32 bytes).
 */
public class AESCodecOperations {

    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    public String decrypt(String encryptedData, String key) throws Exception {
        if (encryptedData == null || key == null) {
            return null;
        }
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        String normalised = encryptedData.trim().replace('-', '+').replace('_', '/').replace("%3D", "=");
        byte[] plain = cipher.doFinal(Base64.decode(normalised, Base64.DEFAULT));
        return new String(plain, StandardCharsets.UTF_8);
    }
}
