/*
 * Checks ShortcutSettingActivity in two modes. Without a feedback URL, its web view loads a guide
 * page whose URL ends in a pid parameter, the feedback link stays hidden, and the settings button
 * opens accessibility settings, finishes the screen and logs two analytics events in order under
 * the "Analytics" tag. With a feedback URL passed as an extra, a visible link loads that URL in
 * the same web view in place of the guide, changes the title and hides the settings button.
 */
package com.bridanix.library.permission.accessibility.access;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.bridanix.library.permission.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShortcutSettingActivityTest {

    private ShortcutSettingActivity open(String feedbackUrl) {
        // lastClickTime is static, so it is reset to keep an earlier click from affecting this
        // test's clicks.
        Utils.lastClickTime = -1000;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShortcutSettingActivity.class)
                .putExtra("feedbackUrl", feedbackUrl);
        return Robolectric.buildActivity(ShortcutSettingActivity.class, intent).setup().get();
    }

    private static String loaded(ShortcutSettingActivity activity) {
        // Nothing renders under Robolectric; the shadow reports the last URL passed to the web
        // view.
        return shadowOf((WebView) activity.findViewById(R.id.webview1)).getLastLoadedUrl();
    }

    @Test
    public void goToSettingsOpensAccessibilityAndSendsTheTwoEvents() {
        ShortcutSettingActivity activity = open(null);
        assertTrue(loaded(activity).endsWith("&pid=152"));
        // With a null feedback URL the link stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.tv_feedback).getVisibility());

        activity.findViewById(R.id.access_setting).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        List<ShadowLog.LogItem> events = ShadowLog.getLogsForTag("Analytics");
        // ShadowLog captures android.util.Log output, so both events must be logged under that
        // tag, the mob_info event first.
        assertEquals(2, events.size());
        assertEquals("mob_info 设置快捷方式开启页: 去设置", events.get(0).msg);
        assertEquals("ummob_info MainActivity: ShortcutSetting=去设置快捷方式", events.get(1).msg);
    }

    @Test
    public void feedbackPageReplacesTheGuide() {
        ShortcutSettingActivity activity = open("https://feedback.example/form");
        TextView feedback = activity.findViewById(R.id.tv_feedback);
        assertEquals(View.VISIBLE, feedback.getVisibility());
        feedback.performClick();
        assertEquals("https://feedback.example/form", loaded(activity));
        assertEquals("反馈建议", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        // In feedback mode the settings button is hidden, so the page offers only the form.
        assertEquals(View.GONE, activity.findViewById(R.id.access_setting).getVisibility());
    }
}
