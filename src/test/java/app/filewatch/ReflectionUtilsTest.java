/*
 * Checks ReflectionUtils. It covers static and instance calls by name and finding a private method
 * declared on a superclass. It also covers the failures that give null, and an exception whose
 * message carries AuthenticationFail coming back as that marker.
 */
package app.filewatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReflectionUtilsTest {

    /**
     * name returns normally, login always throws with its argument as the message, and secret is
     * private.
     */
    public static class Core {
        public String name() {
            return "core";
        }

        public String login(String key) {
            throw new IllegalStateException(key);
        }

        private String secret() {
            return "s";
        }
    }

    /**
     * Declares nothing, so every lookup on a Child must climb to Core.
     */
    public static class Child extends Core {
    }

    @Test
    public void invokesByName() throws Exception {
        assertEquals(42, ReflectionUtils.invokeStatic(Integer.class, "parseInt", new Class<?>[]{String.class}, "42"));
        assertEquals("core", ReflectionUtils.invokeInstanceNoArgs(new Child(), "name"));
        // Finding Core's private secret from a Child, and invoking it, shows the search climbs to
        // superclasses and returns a method that can be called.
        assertEquals("s", ReflectionUtils.findDeclaredMethod(new Child(), "secret").invoke(new Child()));
    }

    @Test
    public void failuresGiveNullOrTheAuthenticationMarker() {
        assertEquals("AuthenticationFail", ReflectionUtils.invokeInstance(new Core(), "login",
                new Class<?>[]{String.class}, "AuthenticationFail: bad key"));
        assertNull(ReflectionUtils.invokeInstance(new Core(), "login", new Class<?>[]{String.class}, "other"));
        // parseInt("x") throws NumberFormatException, which comes back as null.
        assertNull(ReflectionUtils.invokeStatic(Integer.class, "parseInt", new Class<?>[]{String.class}, "x"));
        assertNull(ReflectionUtils.invokeStaticNoArgs("no.such.Type", "get"));
        assertNull(ReflectionUtils.invokeInstance(null, "name", null));
        // hashCode is declared only on Object, which the search doesn't return, so the result is
        // null.
        assertNull(ReflectionUtils.findDeclaredMethod(new Child(), "hashCode"));
    }
}
