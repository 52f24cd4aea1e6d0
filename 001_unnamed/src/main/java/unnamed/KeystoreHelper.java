package unnamed;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;

/**
 * Reads back the bearer token that AuthStore.storeToken encrypted with the "radio_token_key" in
 * the Android Keystore (AES/GCM, Base64 without line breaks).
 */
public final class KeystoreHelper {
    public final String decryptWithKeystore(String ciphertext, String iv) throws Exception {
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        keyStore.load(null);
        Key key = keyStore.getKey("radio_token_key", null);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        // Mode 2 is DECRYPT_MODE; the tag is GCM's full 128 bits.
        cipher.init(2, key, new GCMParameterSpec(128, Base64.decode(iv, 2)));
        return new String(cipher.doFinal(Base64.decode(ciphertext, 2)), StandardCharsets.UTF_8);
    }
}
