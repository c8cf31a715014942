/*
 * Stores encrypted strings in SharedPreferences. One AES-256 key is loaded or created when the
 * object is built and used for every value. putString encrypts a value under a fresh random IV and
 * stores IV and ciphertext together as one Base64 string. getString splits that string back and
 * decrypts it.
 */
package com.dralanor.scratch.core.storage;

import android.content.SharedPreferences;
import android.util.Base64;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Keeps each value AES-GCM encrypted in SharedPreferences. The key is made on first use and kept in
 * the key preferences given, which are private to the app like the values.
 */
public class AndroidEncryptedStorage implements SCRATCHEncryptedStorage {

    private static final String KEY_NAME = "key";
    private static final String TRANSFORMATION = "AES/GCM/NoPadding";
    /**
     * 12 bytes is the IV size GCM uses directly.
     */
    private static final int IV_LENGTH = 12;
    /**
     * The 128-bit tag adds 16 bytes to every ciphertext. Decryption checks the tag and fails if
     * the data or key differ from those used to encrypt.
     */
    private static final int TAG_BITS = 128;

    private final SharedPreferences values;
    private final SecretKey key;
    private final SecureRandom random = new SecureRandom();

    public AndroidEncryptedStorage(SharedPreferences values, SharedPreferences keys) {
        this.values = values;
        // The key is read or created in the constructor, so a failure surfaces here as
        // IllegalStateException, or from Base64.decode if the stored key is damaged.
        this.key = loadOrCreateKey(keys);
    }

    @Override
    public String getString(String key) {
        String stored = values.getString(key, null);
        if (stored == null) {
            return null;
        }
        try {
            // Layout is the 12-byte IV followed by ciphertext plus tag. A stored value shorter
            // than 12 bytes makes buffer.get throw BufferUnderflowException, which the catch turns
            // into null.
            ByteBuffer buffer = ByteBuffer.wrap(Base64.decode(stored, Base64.NO_WRAP));
            byte[] iv = new byte[IV_LENGTH];
            buffer.get(iv);
            byte[] cipherText = new byte[buffer.remaining()];
            buffer.get(cipherText);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            // The IV read from the stored value must be the one used to encrypt, otherwise doFinal
            // throws and the value reads as absent.
            cipher.init(Cipher.DECRYPT_MODE, this.key, new GCMParameterSpec(TAG_BITS, iv));
            return new String(cipher.doFinal(cipherText), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException | java.nio.BufferUnderflowException e) {
            // A value that no longer decrypts (another key, damaged data) reads as absent.
            return null;
        }
    }

    @Override
    public void putString(String key, String value) {
        // A null value removes the key, so getString then returns null as for a key never set.
        if (value == null) {
            remove(key);
            return;
        }
        try {
            byte[] iv = new byte[IV_LENGTH];
            // A new IV is drawn for every write, so the same value stored twice gives different
            // strings; GCM must never reuse an IV with the same key.
            random.nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, this.key, new GCMParameterSpec(TAG_BITS, iv));
            byte[] cipherText = cipher.doFinal(value.getBytes(StandardCharsets.UTF_8));
            // Example: a 5-byte UTF-8 value gives 21 bytes of ciphertext with its tag, plus 12 for
            // the IV, 33 bytes in all, which encode to 44 Base64 characters.
            byte[] stored = ByteBuffer.allocate(IV_LENGTH + cipherText.length).put(iv).put(cipherText).array();
            // apply updates the in-memory preferences at once and writes to disk in the
            // background.
            values.edit().putString(key, Base64.encodeToString(stored, Base64.NO_WRAP)).apply();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("Cannot encrypt " + key, e);
        }
    }

    @Override
    public void remove(String key) {
        values.edit().remove(key).apply();
    }

    private static SecretKey loadOrCreateKey(SharedPreferences keys) {
        String stored = keys.getString(KEY_NAME, null);
        if (stored != null) {
            // No check is made on the stored key; a key of the wrong length fails later in
            // cipher.init, which getString turns into null.
            return new SecretKeySpec(Base64.decode(stored, Base64.NO_WRAP), "AES");
        }
        try {
            KeyGenerator generator = KeyGenerator.getInstance("AES");
            generator.init(256);
            SecretKey created = generator.generateKey();
            // commit writes the new key before returning, unlike the apply used for values.
            keys.edit().putString(KEY_NAME, Base64.encodeToString(created.getEncoded(), Base64.NO_WRAP)).commit();
            return created;
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("Cannot create the storage key", e);
        }
    }
}
