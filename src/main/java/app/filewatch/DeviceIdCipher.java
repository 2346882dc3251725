/*
 * Keeps one process-wide instance that holds two random decimal strings made at construction: an
 * eight-digit prefix, and a seed formed by appending a second eight-digit number to that prefix.
 * encrypt passes the prefix bytes as the key to CipherUtil.crypt. getEncryptedId RSA-encrypts the
 * seed bytes with an embedded public key, encodes the ciphertext as lower-case hex, and caches the
 * result so later calls on the instance return the same string.
 */
package app.filewatch;

import android.util.Base64;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;

import app.crypto.CipherUtil;

public class DeviceIdCipher {
   private static DeviceIdCipher instance = null;
   private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();
   private String encryptedValue;
   private String randomPrefix;
   private String randomSeed;

   private DeviceIdCipher() {
      // 10000000 + nextInt(89999999) falls in 10000000..99999998, so each part always has eight
      // digits: the prefix is 8 characters and the seed is 16.
      this.randomPrefix = String.valueOf(10000000 + new SecureRandom().nextInt(89999999));
      this.randomSeed = this.randomPrefix + String.valueOf(10000000 + new SecureRandom().nextInt(89999999));
   }

   /**
    * Synchronized so that concurrent first calls create only one instance; the random values then
    * stay fixed for the life of the process.
    */
   public static synchronized DeviceIdCipher getInstance() {
      if(instance == null) {
         instance = new DeviceIdCipher();
      }

      return instance;
   }

   private String toHex(byte[] bytes) {
      char[] chars = new char[bytes.length * 2];

      for(int i = 0; i < bytes.length; ++i) {
         // Masking turns a signed byte such as -1 into 255 before it is split into two nibbles;
         // 255 gives "ff" and 10 gives "0a".
         int value = bytes[i] & 255;
         chars[i * 2] = HEX_DIGITS[value >>> 4];
         chars[i * 2 + 1] = HEX_DIGITS[value & 15];
      }

      return new String(chars);
   }

   public byte[] encrypt(byte[] data) {
      return CipherUtil.crypt(this.randomPrefix.getBytes(), data, Cipher.ENCRYPT_MODE);
   }

   public void installProvider() throws ClassNotFoundException, IllegalAccessException, InstantiationException {
      // Loads the provider class by name through the system class loader and registers a new
      // instance, so a later Cipher.getInstance lookup can find an implementation.
      Security.addProvider((Provider)Class.forName("com.android.org.bouncycastle.jce.provider.BouncyCastleProvider", true, ClassLoader.getSystemClassLoader()).newInstance());
   }

   public String getEncryptedId() throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException {
      // The seed never changes, so the encryption runs once and later calls reuse the cached hex
      // string.
      if(this.encryptedValue == null) {
         byte[] seedBytes = this.randomSeed.getBytes();
         Cipher cipher = null;

         try {
            // If this lookup throws, the provider is registered and the same transformation is
            // requested once more.
            cipher = Cipher.getInstance("RSA/ECB/NoPadding");
         } catch (Exception e) {
            // Retry after registering the BouncyCastle provider
            try {
               this.installProvider();
               cipher = Cipher.getInstance("RSA/ECB/NoPadding");
            } catch (Exception e1) {
               e1.printStackTrace();
            }
         }

         byte[] publicKeyBytes = "MCwwDQYJKoZIhvcNAQEBBQADGwAwGAIRAMRB/Q0hTCD+XtnQhpQJefUCAwEAAQ==".getBytes();
         // The Base64 text is decoded into X.509-encoded key bytes, which KeyFactory turns into an
         // RSA public key.
         X509EncodedKeySpec keySpec = new X509EncodedKeySpec(Base64.decode(publicKeyBytes, Base64.DEFAULT));
         KeyFactory keyFactory = KeyFactory.getInstance("RSA");
         cipher.init(Cipher.ENCRYPT_MODE, keyFactory.generatePublic(keySpec));
         // Hex encoding doubles the length, giving two characters per ciphertext byte.
         this.encryptedValue = this.toHex(cipher.doFinal(seedBytes));
      }

      return this.encryptedValue;
   }
}
