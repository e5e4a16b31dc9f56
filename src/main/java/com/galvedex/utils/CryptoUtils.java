/*
 * Turns a string into Base64 text made of a 12-byte random IV followed by the AES/GCM cipher text
 * with its 128-bit tag, and decrypt reverses this. Both directions build their key the same way in
 * cipher: the SHA-256 digest of the UTF-8 seed, cut to its first 16 bytes, gives an AES-128 key.
 * Each call draws a new IV, so the same text and seed give different output every time, and only
 * the same seed decrypts it.
 */
package com.galvedex.utils;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the sensitive fields of the model (AES/GCM). The key is derived from the seed, the
 * field encryption key that the portal's configuration carries and sets into keyGenerationSeed.
 */
public abstract class CryptoUtils {

    public static String keyGenerationSeed;

    private static final String TRANSFORMATION = "AES/GCM/NoPadding";

    private static final int IV_LENGTH = 12;

    private CryptoUtils() {
    }

    public static String encrypt(String text, String seed) {
        // Null passes through unchanged, so null values stay null in both directions.
        if (text == null) {
            return null;
        }
        try {
            byte[] iv = new byte[IV_LENGTH];
            new SecureRandom().nextBytes(iv);
            byte[] cipherText = cipher(Cipher.ENCRYPT_MODE, seed, iv).doFinal(text.getBytes("UTF-8"));
            byte[] stored = new byte[IV_LENGTH + cipherText.length];
            System.arraycopy(iv, 0, stored, 0, IV_LENGTH);
            System.arraycopy(cipherText, 0, stored, IV_LENGTH, cipherText.length);
            return Base64.getEncoder().encodeToString(stored);
        } catch (Exception e) {
            // Every failure, a null seed included, surfaces as an unchecked IllegalStateException.
            throw new IllegalStateException("Could not encrypt", e);
        }
    }

    public static String decrypt(String text, String seed) {
        if (text == null) {
            return null;
        }
        try {
            byte[] stored = Base64.getDecoder().decode(text);
            byte[] iv = new byte[IV_LENGTH];
            // Input shorter than 12 bytes makes arraycopy throw, which is reported as "Could not
            // decrypt".
            System.arraycopy(stored, 0, iv, 0, IV_LENGTH);
            Cipher cipher = cipher(Cipher.DECRYPT_MODE, seed, iv);
            // doFinal verifies the GCM tag, so altered text or a different seed throws instead of
            // returning wrong text.
            return new String(cipher.doFinal(stored, IV_LENGTH, stored.length - IV_LENGTH), "UTF-8");
        } catch (Exception e) {
            throw new IllegalStateException("Could not decrypt", e);
        }
    }

    private static Cipher cipher(int mode, String seed, byte[] iv) throws Exception {
        if (seed == null) {
            throw new GeneralSecurityException("No field encryption key is set");
        }
        byte[] key = MessageDigest.getInstance("SHA-256").digest(seed.getBytes("UTF-8"));
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, new SecretKeySpec(key, 0, 16, "AES"), new GCMParameterSpec(128, iv));
        return cipher;
    }
}
