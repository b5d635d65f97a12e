package com.example.netkreport.http.security;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The AES key of one request. The server encrypts its answer with it as
 * Base64(iv[16] || AES/CBC/PKCS5Padding ciphertext).
 */
public class DecryptManager {

    private final byte[] key = new byte[16];

    public DecryptManager() {
        new SecureRandom().nextBytes(key);
    }

    /**
     * The key as Base64 without line breaks, as sent in the token header.
     */
    public String getKey() {
        return Base64.encodeToString(key, Base64.NO_WRAP);
    }

    public String decrypt(String body) throws Exception {
        byte[] data = Base64.decode(body.trim(), Base64.NO_WRAP);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(data, 0, 16));
        return new String(cipher.doFinal(data, 16, data.length - 16), StandardCharsets.UTF_8);
    }
}
