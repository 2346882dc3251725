/*
 * Base of the guide dialogs. The constructor records the screen size and prepares the guide
 * picture files. onCreate sets the subclass's layout, lets the subclass bind its views, then sizes
 * the window. Subclass buttons call openAccessSetting, close and goShortcutSetting.
 */
package com.bridanix.library.permission.accessibility.access.access_dlg;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.bridanix.library.permission.R;
import com.bridanix.library.permission.accessibility.AccessibilityPermission;
import com.bridanix.library.permission.accessibility.access.AccessScreenUtils;
import com.bridanix.library.permission.accessibility.access.AccessUtils;
import com.bridanix.library.permission.accessibility.access.ShortcutSettingActivity;

/** Base of the accessibility guide dialogs: its layout, then its child views, and their actions. */
public abstract class AccessDlg extends Dialog {
    protected Activity activity;

    public AccessDlg(Activity activity) {
        super(activity, R.style.PmsSpaDialogStyle);
        this.activity = activity;
        // Runs before any guide window is shown, so window placement has the screen's real size.
        AccessScreenUtils.init(activity);
        // Copies the bundled pictures on first use, on the calling thread.
        AccessUtils.get().accessPath(activity);
    }

    protected abstract int layoutId();

    public abstract void assembleChildView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set first, because assembleChildView looks up views in it.
        setContentView(layoutId());
        assembleChildView();
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // About 8/9 of the screen width: a 1080-pixel screen gives 960.
            params.width = (int) (0.8888889f * activity.getResources().getDisplayMetrics().widthPixels);
            window.setAttributes(params);
        }
    }

    /** Opens the accessibility settings with the guide window over them. */
    public void openAccessSetting() {
        // Settings open first, then the guide window floats over them, starting at the default
        // place.
        AccessibilityPermission.goServiceSetting(activity);
        AccessUtils.get().showAccessWindow(activity, true);
        // Dismissing closes the dialog; inside FixPermissionActivity2 this also finishes the host.
        dismiss();
    }

    public void close() {
        dismiss();
    }

    /** Opens the shortcut guide, which offers the feedback page when feedbackUrl is given. */
    public void goShortcutSetting(String feedbackUrl) {
        // feedbackUrl may be null, and it is put into the extra as is.
        activity.startActivity(new Intent(activity, ShortcutSettingActivity.class)
                .putExtra("feedbackUrl", feedbackUrl));
    }
}
