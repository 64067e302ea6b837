/*
 * Converts UTF-8 text to Base64 cipher text and back, using the same static key and transformation
 * in both directions, so decode(encode(s)) gives s. Requests are encoded before sending, and
 * replies are decoded on arrival.
 */
package com.ad.sdk.request;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The protocol's encryption of request and response bodies: AES with one fixed 16-byte key, as
 * Base64 text.
 */
public class ParamCipher {

    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";
    /**
     * AES needs a key of 16, 24 or 32 bytes; this key text gives 16 bytes in UTF-8.
     */
    private static final SecretKeySpec KEY =
            new SecretKeySpec("adsdk-params-key".getBytes(StandardCharsets.UTF_8), "AES");

    public static String encode(String text) {
        try {
            // A new Cipher is made for every call, because Cipher objects hold state and are not
            // meant to be shared across threads.
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, KEY);
            return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            // Every failure surfaces as an unchecked IllegalStateException, so callers of encode
            // need no try block.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Throws on text that is not such a cipher text (IllegalArgumentException where it is not Base64).
     */
    public static String decode(String text) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, KEY);
        // Only leading and trailing whitespace is trimmed; the basic Base64 decoder rejects
        // anything else outside its alphabet, such as inner line breaks. A wrong key or damaged
        // padding makes doFinal throw a GeneralSecurityException subtype.
        return new String(cipher.doFinal(Base64.getDecoder().decode(text.trim())), StandardCharsets.UTF_8);
    }
}
