/*
 * Walks the permission-guide library through an activity and prints each step instead of
 * asserting. It calls showNewAccessPermissionDialog2, builds the FixPermissionActivity2 that call
 * starts, reads the guide dialog's tip, taps not-remind and then open, and prints the started
 * action and the saved flag. It then marks the service enabled and calls the guide again. Last, it
 * opens FixPermissionActivity through startingActivity and prints its tip and the labels of its
 * two buttons.
 */
package com.bridanix.library.permission;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;

import com.bridanix.library.permission.accessibility.access.FixPermissionActivity;
import com.bridanix.library.permission.accessibility.access.FixPermissionActivity2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The permission-guide library used from an app's activity, printing what happens.
 * Run: mvn -B test -Dtest=PermissionGuideExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionGuideExample {
    private static final String SERVICE = "com.bridanix.graphic/.GuideService";

    @Test
    public void run() {
        Activity app = Robolectric.buildActivity(Activity.class).setup().get();
        System.out.println("showNewAccessPermissionDialog2 -> " + LibPermission.showNewAccessPermissionDialog2(app, SERVICE));
        // Robolectric records started activities without running them, so the intent is captured
        // here and the screen is built from it by hand.
        Intent started = shadowOf(app).getNextStartedActivity();
        Robolectric.buildActivity(FixPermissionActivity2.class, started).setup();
        // FixPermissionActivity2 shows its dialog during setup, so the latest dialog is the guide.
        Dialog guide = ShadowDialog.getLatestDialog();
        System.out.println(started.getComponent().getShortClassName() + " shows: "
                + ((TextView) guide.findViewById(R.id.access_tip)).getText());
        guide.findViewById(R.id.access_not_remind).performClick();
        guide.findViewById(R.id.access_open_permission).performClick();
        // The settings intent is read from the application's shadow, where the tap recorded it.
        System.out.println("tapped don't remind, then open: " + shadowOf(app.getApplication())
                .getNextStartedActivity().getAction() + ", isCheckNotRemind " + LibPermission.isCheckNotRemind());
        // Listing the service as enabled lets the second call show the already-granted result.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES, SERVICE);
        System.out.println("(service turned on) showNewAccessPermissionDialog2 -> "
                + LibPermission.showNewAccessPermissionDialog2(app, SERVICE));

        // startingActivity starts the screen for a result, hence the for-result lookup below.
        FixPermissionActivity.startingActivity(app, SERVICE, "截图");
        Activity fix = Robolectric.buildActivity(FixPermissionActivity.class,
                shadowOf(app).getNextStartedActivityForResult().intent).setup().get();
        // Drains work posted during setup before the screen's texts are read.
        ShadowLooper.idleMainLooper();
        System.out.println("fix screen: " + ((TextView) fix.findViewById(R.id.tv_fix_tip)).getText()
                + " | float window [" + ((TextView) fix.findViewById(R.id.tv_btn_fix1)).getText()
                + "] accessibility [" + ((TextView) fix.findViewById(R.id.tv_btn_fix2)).getText() + "]");
    }
}
