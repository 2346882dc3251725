/*
 * Drives the accessibility and overlay guides end to end: FixPermissionActivity with its two
 * permission rows, the FixPermissionActivity2 guide dialogs, the AccessWindowView and
 * AccessDisWindowView overlays, and the link to ShortcutSettingActivity. A guide call starts
 * FixPermissionActivity2, which guide() builds from the recorded intent to reach its dialog, and
 * windows() finds overlays by filtering the window manager's views. Permission changes are
 * simulated by editing ShadowSettings or secure settings, then pausing and resuming
 * FixPermissionActivity so it rechecks. Static click time is reset before each test, and both
 * overlays are removed after, because they outlive the activities.
 */
package com.bridanix.library.permission.accessibility.access;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bridanix.library.permission.LibPermission;
import com.bridanix.library.permission.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PermissionGuidesTest {
    private static final String SERVICE = "com.bridanix.graphic/com.bridanix.graphic.GuideService";

    private final Application app = RuntimeEnvironment.getApplication();
    private Activity host;

    @Before
    public void setUp() {
        // lastClickTime is static; resetting it keeps a click from an earlier test from affecting
        // the first click in this one.
        Utils.lastClickTime = -1000;
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The guide windows outlive a test's screens: none is left for the next test. */
    @After
    public void tearDown() {
        AccessUtils.get().removeAccessWindow(true);
        AccessUtils.get().removeAccessDisWindow(true);
    }

    private List<View> windows() {
        // The shadowed window manager lists every view added to it, overlays included.
        ShadowWindowManagerImpl wm = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        List<View> views = new ArrayList<>(wm.getViews());
        // Only the two guide overlay types are kept, so other windows don't change the counts.
        views.removeIf(v -> !(v instanceof AccessWindowView || v instanceof AccessDisWindowView));
        return views;
    }

    private Dialog guide() {
        // The recorded intent is built into FixPermissionActivity2, whose setup shows the guide
        // dialog that is returned as the latest one.
        Robolectric.buildActivity(FixPermissionActivity2.class, shadowOf(host).getNextStartedActivity()).setup();
        return ShadowDialog.getLatestDialog();
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static void click(View view) {
        // Advancing the main-looper clock 600 ms spaces each click from the one before; draining
        // afterwards runs what the click posted.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    private ActivityController<FixPermissionActivity> fixScreen() {
        FixPermissionActivity.startingActivity(host, SERVICE, "截图");
        // The screen must be started for a result with REQUEST_CODE, since the final test reads
        // its result code.
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(FixPermissionActivity.REQUEST_CODE, started.requestCode);
        ActivityController<FixPermissionActivity> fix =
                Robolectric.buildActivity(FixPermissionActivity.class, started.intent).setup();
        // Drains work posted during setup before the counts and tips are read.
        ShadowLooper.idleMainLooper();
        return fix;
    }

    private static void backOnScreen(ActivityController<FixPermissionActivity> fix) {
        // Pause then resume stands for returning from a settings page; the second of idling
        // afterwards lets delayed work run.
        fix.pause().resume();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void fixScreenGrantsBothRowsInTurnThenReturnsOk() {
        ActivityController<FixPermissionActivity> fix = fixScreen();
        FixPermissionActivity activity = fix.get();
        // Neither permission is on, so the count reads 2, and the tip names the feature passed to
        // startingActivity.
        assertEquals("2", text(activity.findViewById(R.id.tv_fix_count)));
        assertEquals("2项权限未开启，“截图”暂时无法使用", text(activity.findViewById(R.id.tv_fix_tip)));

        click(activity.findViewById(R.id.tv_btn_fix1));
        // The first row asks for confirmation in a dialog, and its right button goes to the
        // overlay settings page.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dlg_right_btn));
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(activity).getNextStartedActivity().getAction());
        ShadowSettings.setCanDrawOverlays(true);
        // Once overlays are allowed, within a second the screen starts FixPermissionActivity
        // again, bringing the user back.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(FixPermissionActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        backOnScreen(fix);
        assertEquals("1", text(activity.findViewById(R.id.tv_fix_count)));
        // A granted row is disabled, and the count drops from 2 to 1.
        assertFalse(activity.findViewById(R.id.tv_btn_fix1).isEnabled());

        click(activity.findViewById(R.id.tv_btn_fix2));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The second row guides with AccessSPAAccessDialog2.
        assertTrue(dialog instanceof AccessSPAAccessDialog2);
        click(dialog.findViewById(R.id.dlg_right_btn));
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        // Half a second after accessibility settings open, exactly one guide overlay shows, and
        // isDialogAccess stays false on this path, unlike the dialog guide test below.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(1, windows().size());
        assertFalse(AccessUtils.get().isDialogAccess());

        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES, SERVICE);
        backOnScreen(fix);
        // With both permissions now granted, resuming removes the overlay and finishes with
        // RESULT_OK and a "type" extra.
        assertTrue(windows().isEmpty());
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(shadowOf(activity).getResultIntent().hasExtra("type"));
    }

    @Test
    public void accessibilityRowWaitsForTheFloatWindow() {
        // Overlays are still off, so the accessibility row refuses with a toast and shows no
        // dialog.
        click(fixScreen().get().findViewById(R.id.tv_btn_fix2));
        assertEquals("请先开启悬浮窗权限", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void accessGuideOpensSettingsWithTheGuideWindow() {
        ShadowSettings.setCanDrawOverlays(true);
        // False means the guide had to show; overlays are allowed, so only accessibility is
        // missing.
        assertFalse(LibPermission.showNewAccessPermissionDialog(host, SERVICE));
        Dialog dialog = guide();
        ViewPager pager = dialog.findViewById(R.id.vpImage);
        // With no files in the guide folder the pager holds three pictures; tapping flRight moves
        // to the second, shown as "2".
        assertEquals(3, pager.getAdapter().getCount());
        dialog.findViewById(R.id.flRight).performClick();
        assertEquals("2", text(dialog.findViewById(R.id.tvPosition)));

        dialog.findViewById(R.id.tvKaqi).performClick();
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        assertFalse(dialog.isShowing());
        // Opening settings from this guide dismisses it and sets isDialogAccess, which the overlay
        // buttons below depend on.
        assertTrue(AccessUtils.get().isDialogAccess());

        // Hide the guide window, show it again, go back to the app.
        windows().get(0).findViewById(R.id.ivDiss).performClick();
        windows().get(0).findViewById(R.id.ivDis).performClick();
        windows().get(0).findViewById(R.id.tvBack).performClick();
        // tvBack starts FixPermissionActivity2 again, which finishes at once, and the overlay is
        // removed.
        Intent back = shadowOf(app).getNextStartedActivity();
        assertEquals(FixPermissionActivity2.class.getName(), back.getComponent().getClassName());
        assertTrue(Robolectric.buildActivity(FixPermissionActivity2.class, back).setup().get().isFinishing());
        assertTrue(windows().isEmpty());
    }

    @Test
    public void guidePicturesComeFromTheGuideFolder() throws Exception {
        // Files in GUIDE_DIR under the app's files folder take the place of the default pictures.
        File dir = new File(host.getFilesDir(), AccessUtils.GUIDE_DIR);
        assertTrue(dir.mkdirs());
        assertTrue(new File(dir, "b.png").createNewFile());
        assertTrue(new File(dir, "a.png").createNewFile());
        LibPermission.showNewAccessPermissionDialog(host, SERVICE);
        assertEquals(2, ((ViewPager) guide().findViewById(R.id.vpImage)).getAdapter().getCount());
        // a.png comes first though it was created after b.png, so the order follows the name, not
        // creation time.
        assertTrue(AccessUtils.get().getPaths().get(0).endsWith("a.png"));
    }

    @Test
    public void secondGuideSavesNotRemindAndLinksTheShortcutGuide() {
        LibPermission.showNewAccessPermissionDialog2(host, SERVICE, "https://feedback.example/");
        Dialog dialog = guide();
        // The tip ends with the app's name in quotes.
        assertTrue(text(dialog.findViewById(R.id.access_tip)).endsWith("“Graphic”"));
        dialog.findViewById(R.id.access_shortcut_setting).performClick();
        Intent shortcut = shadowOf(host).getNextStartedActivity();
        assertEquals(ShortcutSettingActivity.class.getName(), shortcut.getComponent().getClassName());
        // The feedback URL given to the guide is passed on to the shortcut screen as
        // "feedbackUrl".
        assertEquals("https://feedback.example/", shortcut.getStringExtra("feedbackUrl"));

        dialog.findViewById(R.id.access_not_remind).performClick();
        dialog.findViewById(R.id.access_open_permission).performClick();
        // Ticking not-remind and then opening saves the flag and closes the dialog.
        assertTrue(LibPermission.isCheckNotRemind());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void floatGuideOpensTheOverlayPage() {
        assertFalse(LibPermission.showNewFloatWindowPermissionDialog(host));
        Dialog dialog = guide();
        // The overlay guide's text names the app, and its right button opens the overlay settings
        // page.
        assertTrue(text(dialog.findViewById(R.id.dlg_content)).contains("Graphic"));
        dialog.findViewById(R.id.dlg_right_btn).performClick();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(app).getNextStartedActivity().getAction());
    }
}
