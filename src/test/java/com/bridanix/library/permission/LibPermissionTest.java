/*
 * Checks the library's permission queries against Robolectric state: runtime permission grants,
 * the overlay setting, and the enabled accessibility services string in secure settings. It also
 * checks that the not-remind flag round-trips through the library. Last, it checks that the guide
 * calls return true and start nothing when the permission they lead to is already granted.
 */
package com.bridanix.library.permission;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class LibPermissionTest {
    /**
     * The full package/class form of the service; one test enables it under the short
     * ".GuideService" form instead.
     */
    private static final String SERVICE = "com.bridanix.graphic/com.bridanix.graphic.GuideService";

    private final Application app = RuntimeEnvironment.getApplication();

    private void enableServices(String services) {
        // Android keeps enabled accessibility services as one colon-separated list of component
        // names.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES, services);
    }

    @Test
    public void checksReadTheGrantedStates() {
        // Permissions start ungranted under Robolectric until granted through the application's
        // shadow.
        assertFalse(LibPermission.checkCommonPermission(app, Manifest.permission.CAMERA));
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        assertTrue(LibPermission.checkCommonPermission(app, Manifest.permission.CAMERA));

        assertFalse(LibPermission.checkFloatWindowPermission(app));
        ShadowSettings.setCanDrawOverlays(true);
        assertTrue(LibPermission.checkFloatWindowPermission(app));

        assertFalse(LibPermission.isAccessibilityServiceOpen(app, SERVICE));
        // Short and full class names name the same service; another service doesn't count.
        enableServices("other.app/other.app.Svc:com.bridanix.graphic/.GuideService");
        assertTrue(LibPermission.isAccessibilityServiceOpen(app, SERVICE));
        assertFalse(LibPermission.isAccessibilityServiceOpen(app, "com.bridanix.graphic/.Other"));
        // A null name is reported as not enabled rather than throwing.
        assertFalse(LibPermission.isAccessibilityServiceOpen(app, null));
    }

    @Test
    public void notRemindIsKeptByTheStorageModule() {
        assertFalse(LibPermission.isCheckNotRemind());
        LibPermission.checkNotRemind(true);
        assertTrue(LibPermission.isCheckNotRemind());
        LibPermission.checkNotRemind(false);
        assertFalse(LibPermission.isCheckNotRemind());
    }

    @Test
    public void guidesStayClosedWhenThePermissionIsGranted() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        enableServices(SERVICE);
        ShadowSettings.setCanDrawOverlays(true);
        // Both the service and overlays are on, so each guide reports true.
        assertTrue(LibPermission.showNewAccessPermissionDialog(activity, SERVICE));
        assertTrue(LibPermission.showNewAccessPermissionDialog2(activity, SERVICE, "https://feedback.example/"));
        assertTrue(LibPermission.showNewFloatWindowPermissionDialog(activity));
        // Null shows that none of the three guide calls started an activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
