/*
 * Stores EchoLink settings in private preferences and keeps passwords encrypted with an AES key
 * held in the Android keystore. A secret is saved as Base64 of the cipher's nonce followed by
 * ciphertext and tag. Reading takes the first 12 bytes as the nonce. Profile reads the settings
 * back, decrypts both secrets and throws on incomplete settings.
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

final class EchoSettings {
    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("echolink", Context.MODE_PRIVATE);
    }
    /**
     * Creates the key on first use under a fixed alias; later calls load the same key, so existing
     * secrets stay decryptable.
     */
    private static SecretKey key() throws Exception {
        KeyStore store = KeyStore.getInstance("AndroidKeyStore");
        store.load(null);
        if (!store.containsAlias("cj1-echolink-password")) {
            KeyGenerator generator = KeyGenerator.getInstance(
                    KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
            generator.init(new KeyGenParameterSpec.Builder("cj1-echolink-password",
                    KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE).build());
            generator.generateKey();
        }
        return (SecretKey) store.getKey("cj1-echolink-password", null);
    }

    static String secret(Context context, String key) throws Exception {
        String saved = prefs(context).getString(key, "");
        // A secret that was never saved reads as empty, which Profile treats as missing.
        if (saved.isEmpty()) return "";
        byte[] bytes = Base64.decode(saved, Base64.NO_WRAP);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        // The first 12 bytes are the nonce and the rest is ciphertext with a 128-bit tag; a value
        // altered in storage makes doFinal throw.
        cipher.init(Cipher.DECRYPT_MODE, key(), new GCMParameterSpec(128, bytes, 0, 12));
        return new String(cipher.doFinal(bytes, 12, bytes.length - 12),
                StandardCharsets.UTF_8);
    }
    static void secret(Context context, String key, String value) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        // No IV is passed, so the cipher supplies a fresh one, which is read back below and stored
        // ahead of the ciphertext.
        cipher.init(Cipher.ENCRYPT_MODE, key());
        byte[] nonce = cipher.getIV();
        byte[] encrypted = cipher.doFinal(value.getBytes(StandardCharsets.UTF_8));
        byte[] bytes = new byte[nonce.length + encrypted.length];
        System.arraycopy(nonce, 0, bytes, 0, nonce.length);
        System.arraycopy(encrypted, 0, bytes, nonce.length, encrypted.length);
        // commit writes synchronously instead of queuing the write like apply.
        prefs(context).edit().putString(key, Base64.encodeToString(bytes, Base64.NO_WRAP))
                .commit();
    }

    static final class Profile {
        final String call, password, name, description, proxyHost, proxyPassword;
        final boolean proxy;
        final int proxyPort;

        Profile(Context context) throws Exception {
            SharedPreferences prefs = prefs(context);
            // Trimmed and upper-cased so the callsign check in registration sees the form it
            // expects.
            call = prefs.getString("call", "N0CALL").trim().toUpperCase(Locale.US);
            password = secret(context, "secret");
            name = prefs.getString("name", "N0CALL");
            description = prefs.getString("description", "CJ1 Radio Command");
            proxy = prefs.getBoolean("proxy", false);
            proxyHost = prefs.getString("proxyHost", "").trim();
            proxyPort = prefs.getInt("proxyPort", 8100);
            proxyPassword = secret(context, "proxySecret");
            if (password.isEmpty())
                throw new IllegalArgumentException("Save your EchoLink password in Settings first");
            // Builds a registration only to run its checks; the bytes are discarded.
            EchoProtocol.registration(call, password, description, true);
            // Host and port are checked only when the proxy is switched on.
            if (proxy && (proxyHost.isEmpty() || proxyPort < 1 || proxyPort > 65535))
                throw new IllegalArgumentException("Configure the EchoLink proxy in Settings");
        }
    }
}
