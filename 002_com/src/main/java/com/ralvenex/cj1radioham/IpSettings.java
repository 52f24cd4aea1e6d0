/*
 * Stores BrandMeister connection settings in the "brandmeister" preferences. Values are validated
 * on save, and the password is kept encrypted with an AES-GCM key held in the Android Keystore.
 * save encrypts the password and writes every field in one edit, and password reads the stored
 * secret back and decrypts it.
 */
package com.ralvenex.cj1radioham;

import android.content.Context;
import android.content.SharedPreferences;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

final class IpSettings {

    /**
     * Parallel to HOSTS: LABELS[i] names HOSTS[i], and the saved master value indexes both.
     */
    static final String[] LABELS = {
            "3102 · Dallas", "3103 · San Jose", "3104 · Chicago"
    };
    static final String[] HOSTS = {
            "3102.repeater.net", "3103.repeater.net", "3104.repeater.net"
    };

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("brandmeister", Context.MODE_PRIVATE);
    }

    /**
     * Creates the key under a fixed alias on first use and returns the same key afterwards. GCM
     * with no padding matches the cipher string used for both encryption and decryption.
     */
    private static SecretKey key() throws Exception {
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        keyStore.load(null);
        String name = "cj1-bm-password";
        if (!keyStore.containsAlias(name)) {
            KeyGenerator generator = KeyGenerator.getInstance(
                    KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
            generator.init(new KeyGenParameterSpec.Builder(name,
                    KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                    .build());
            generator.generateKey();
        }
        return (SecretKey) keyStore.getKey(name, null);
    }

    /**
     * The stored secret is unwrapped Base64 of a 12-byte IV followed by the ciphertext and its
     * 128-bit tag. An empty preference means no password and returns "". A tampered value, or a
     * value from a different key, throws.
     */
    static String password(Context context) throws Exception {
        String encoded = prefs(context).getString("secret", "");
        if (encoded.isEmpty())
            return "";
        byte[] packed = Base64.decode(encoded, Base64.NO_WRAP);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, key(),
                new GCMParameterSpec(128, packed, 0, 12));
        return new String(cipher.doFinal(packed, 12, packed.length - 12),
                StandardCharsets.UTF_8);
    }

    /**
     * Every check runs before anything is written, so a rejected input leaves the previous
     * settings untouched. The callsign is trimmed and uppercased and must be 3–8 letters, digits
     * or slashes. An empty password stores an empty secret, which clears any earlier one.
     */
    static void save(Context context, int master, String callsign, int dmrId,
            int essid, String password) throws Exception {
        if (master < 0 || master >= HOSTS.length)
            throw new IllegalArgumentException("Choose a US master");
        String call = callsign.trim().toUpperCase(Locale.US);
        if (!call.matches("[A-Z0-9/]{3,8}"))
            throw new IllegalArgumentException("Enter your callsign");
        if (dmrId < 1 || dmrId > 16776415)
            throw new IllegalArgumentException("Enter a valid DMR ID");
        if (essid < 0 || essid > 99)
            throw new IllegalArgumentException("ESSID must be 00–99");

        String stored = "";
        if (!password.isEmpty()) {
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // No IV is supplied, so the cipher generates one. It is stored ahead of the ciphertext
            // so that password() can rebuild the GCM parameters.
            cipher.init(Cipher.ENCRYPT_MODE, key());
            byte[] iv = cipher.getIV();
            byte[] encrypted = cipher.doFinal(
                    password.getBytes(StandardCharsets.UTF_8));
            byte[] packed = new byte[iv.length + encrypted.length];
            System.arraycopy(iv, 0, packed, 0, iv.length);
            System.arraycopy(encrypted, 0, packed, iv.length, encrypted.length);
            stored = Base64.encodeToString(packed, Base64.NO_WRAP);
        }
        // All fields go into one edit so they are applied together.
        prefs(context).edit()
                .putInt("master", master)
                .putString("callsign", call)
                .putInt("id", dmrId)
                .putInt("essid", essid)
                .putString("secret", stored)
                .apply();
    }

}
