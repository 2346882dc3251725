/*
 * A Robolectric run that prints how the app starts. It prints the Application class the manifest
 * names and the SDK's app key and helpdesk URL. It then launches the permission-fix screen as the
 * library would from a host activity and prints every visible, non-empty TextView in that screen's
 * window.
 */
package app;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bridanix.graphic.R;
import com.bridanix.library.permission.accessibility.access.FixPermissionActivity;
import com.qiyukf.unicorn.UnicornCore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/**
 * The app's start under Robolectric as the host: the manifest's Application, then the fix
 * screen opened from its caller, printing what it shows. Run: mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());
        System.out.println("SDK: app key " + UnicornCore.getAppKey() + ", helpdesk "
                + UnicornCore.getOptions().unicornAddress.defaultUrl);

        // The permission-fix screen, opened the way the library opens it: from a
        // host screen, for the app's functions (named by the app's label).
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FixPermissionActivity.startingActivity(host, null, app.getString(R.string.app_name));
        // Robolectric records the intent instead of starting the screen. Building the activity
        // from that intent gives it the same extras startingActivity put in.
        Intent intent = Shadows.shadowOf(host).getNextStartedActivity();
        Activity activity = Robolectric.buildActivity(FixPermissionActivity.class, intent).setup().get();
        // Runs work already posted to the main looper, so the printed text reflects it.
        ShadowLooper.idleMainLooper();
        System.out.println("Screen: " + activity.getClass().getName());
        print(activity.getWindow().getDecorView(), "  ");
    }

    /**
     * Walks the tree depth first. An INVISIBLE or GONE view is skipped together with all its
     * children. The indent stays the same at every depth.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons are TextViews too, so their labels print; " (disabled)" marks views that are not
        // enabled.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + "[" + ((TextView) view).getText() + "]"
                    + (view.isEnabled() ? "" : " (disabled)"));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent);
            }
        }
    }
}
