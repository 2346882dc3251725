/*
 * Encrypts or decrypts a whole byte array in one DES call, and turns any checked crypto failure
 * into null.
 */
package app.crypto;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** DES with an 8-byte key. */
public class CipherUtil {

    /**
     * Mode 1 (Cipher.ENCRYPT_MODE) encrypts and 2 (DECRYPT_MODE) decrypts; null when the key or
     * data is refused.
     */
    public static byte[] crypt(byte[] key, byte[] data, int mode) {
        try {
            // PKCS5 padding rounds the output up to 8-byte blocks: 5 bytes of data encrypt to 8
            // bytes, and 8 bytes encrypt to 16.
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(key, "DES"));
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
            return null;
        }
    }
}
