/*
 * Checks DeviceIdCipher. encrypt gives a 16-byte result that differs from the zero-padded input
 * and is the same on a repeat call. CipherUtil.crypt with the instance's private randomPrefix as
 * key turns it back into the input. getEncryptedId gives 32 lowercase hex characters and returns
 * the same String object on a second call.
 */
package app.filewatch;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Arrays;

import app.crypto.CipherUtil;

@RunWith(RobolectricTestRunner.class)
public class DeviceIdCipherTest {

    @Test
    public void encryptsWithTheInstancesKey() throws Exception {
        byte[] data = "device-id".getBytes();
        byte[] sealed = DeviceIdCipher.getInstance().encrypt(data);
        // Nine input bytes come out as one 16-byte block.
        assertEquals(16, sealed.length);
        // Arrays.copyOf pads the input with zeros to 16 bytes, so this shows the bytes were
        // changed, not just padded.
        assertFalse(Arrays.equals(Arrays.copyOf(data, 16), sealed));
        assertArrayEquals(sealed, DeviceIdCipher.getInstance().encrypt(data));
        // the key is the instance's prefix, and decrypting with it gives the input back
        Field prefix = DeviceIdCipher.class.getDeclaredField("randomPrefix");
        prefix.setAccessible(true);
        byte[] key = ((String) prefix.get(DeviceIdCipher.getInstance())).getBytes();
        assertArrayEquals(data, CipherUtil.crypt(key, sealed, 2));
    }

    @Test
    public void encryptedIdIsMadeOncePerInstance() throws Exception {
        // Under Robolectric, Conscrypt's RSA takes the 128-bit key (the JDK's own refuses it).
        String id = DeviceIdCipher.getInstance().getEncryptedId();
        assertTrue(id, id.matches("[0-9a-f]{32}"));
        // assertSame shows the id is kept, not computed again.
        assertSame(id, DeviceIdCipher.getInstance().getEncryptedId());
    }
}
