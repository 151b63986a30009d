/*
 * Produces encrypted text in the layout the tests use to decrypt the buriedStr header, through one
 * shared instance.
 */
package com.quatatec.yhxy.provider;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts with AES/CBC/PKCS5Padding under the MD5 digest of the app key, which the server knows
 * too. The result is Base64 text (no line breaks) of the random 16-byte IV followed by the
 * ciphertext.
 */
public class CryptoProvider {
    private static final CryptoProvider INSTANCE = new CryptoProvider();

    public static CryptoProvider getInstance() {
        return INSTANCE;
    }

    public byte[] encrypt(byte[] data) throws Exception {
        // The MD5 digest is 16 bytes, so this is AES-128; the key is derived anew on each call,
        // and a null app key before init makes getBytes throw NullPointerException.
        byte[] key = MessageDigest.getInstance("MD5").digest(AppConfig.getAppKey().getBytes("UTF-8"));
        byte[] iv = new byte[16];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        byte[] encrypted = cipher.doFinal(data);
        byte[] out = new byte[iv.length + encrypted.length];
        System.arraycopy(iv, 0, out, 0, iv.length);
        System.arraycopy(encrypted, 0, out, iv.length, encrypted.length);
        // A fresh IV per call makes two encryptions of the same data differ. Example: 20 bytes of
        // data pad to 32 bytes of ciphertext, or 48 with the IV, which Base64 turns into 64 ASCII
        // bytes, returned as bytes rather than a String.
        return Base64.encode(out, Base64.NO_WRAP);
    }
}
