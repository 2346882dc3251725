/*
 * Checks that UserStore saves a UserModel and reads it back, including the getUid shortcut. It
 * also checks that a null context, no saved user or stored hex that doesn't deserialise each give
 * a new UserModel with no uid instead of null. hexRules covers PrefObjectStore.hexToBytes, the
 * decoder behind the stored form.
 */
package app.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;

import com.bridanix.graphic.bean.UserModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserStoreTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void keepsTheSignedInUser() {
        UserModel user = new UserModel();
        user.uid = "u42";
        user.md5 = "token";
        UserStore.saveUser(app, user);
        assertEquals("token", UserStore.getUser(app).md5);
        assertEquals("u42", UserStore.getUid(app));
    }

    @Test
    public void missingOrUnreadableUserGivesAFreshOne() {
        assertNull(UserStore.getUser(app).uid);
        assertNull(UserStore.getUser(null).uid);
        // Valid hex that is no serialised object.
        app.getSharedPreferences(UserStore.Sp_Name, Context.MODE_PRIVATE).edit()
                .putString("UserSpKey", "0aff").commit();
        // Decoding succeeds but deserialising fails, and that failure still yields an empty user.
        assertNull(UserStore.getUser(app).uid);
    }

    @Test
    public void hexRules() {
        // Surrounding spaces are trimmed; "0aff" decodes to two bytes, and "ff" as a signed Java
        // byte is -1.
        assertEquals(-1, PrefObjectStore.hexToBytes(" 0aff ")[1]);
        // A non-hex digit gives null, and so does an odd digit count such as the three in "abc".
        assertNull(PrefObjectStore.hexToBytes("0ag0"));
        assertNull(PrefObjectStore.hexToBytes("abc"));
    }
}
