/*
 * Hosts the permission dialogs for callers. The static starters put a type code and an optional
 * feedback URL into the intent. onCreate clears any guide windows, builds the matching dialog and
 * ties the activity's lifetime to it. A missing or unknown type finishes the activity at once.
 */
package com.bridanix.library.permission.accessibility.access;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

/**
 * Transparent host of the accessibility guides and the float-window tip; it finishes when its
 * dialog goes. Started with no guide (by the guide window's back button) it only takes the guide
 * windows away and finishes.
 */
public class FixPermissionActivity2 extends Activity {
    /**
     * Type codes sent in the "type" extra: 0 picks the float-window tip, and 1 and 2 pick the two
     * accessibility dialogs.
     */
    private static final int TYPE_FLOAT = 0;
    private static final int TYPE_ACCESS = 1;
    private static final int TYPE_ACCESS2 = 2;

    public static void startingActivityForAccessPermission(Activity activity, String servicePackage) {
        start(activity, TYPE_ACCESS, null);
    }

    public static void startingActivityForAccessPermission2(Activity activity, String servicePackage) {
        start(activity, TYPE_ACCESS2, null);
    }

    /**
     * Only this starter passes a feedback URL; the others send null.
     */
    public static void startingActivityForAccessPermission2(Activity activity, String servicePackage, String feedbackUrl) {
        start(activity, TYPE_ACCESS2, feedbackUrl);
    }

    public static void startingActivityForFloatPermission(Activity activity) {
        start(activity, TYPE_FLOAT, null);
    }

    private static void start(Activity activity, int type, String feedbackUrl) {
        activity.startActivity(new Intent(activity, FixPermissionActivity2.class)
                .putExtra("type", type).putExtra("feedbackUrl", feedbackUrl));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // done is true, so both windows' saved positions are dropped as well.
        AccessUtils.get().removeAccessWindow(true);
        AccessUtils.get().removeAccessDisWindow(true);
        // -1 means the intent carries no type, which falls through to the finish branch.
        int type = getIntent().getIntExtra("type", -1);
        Dialog dialog;
        if (type == TYPE_FLOAT) {
            dialog = new AccessSPAOtherFloatTipDialog(this, null);
        } else if (type == TYPE_ACCESS) {
            dialog = new AccessSPAAccessNewDialog(this) {};
        } else if (type == TYPE_ACCESS2) {
            // feedbackUrl may be null here.
            dialog = new AccessSPAAccessNewDialog2(this, getIntent().getStringExtra("feedbackUrl")) {};
        } else {
            finish();
            return;
        }
        // Finishing on dismiss stops the transparent activity from staying after its dialog
        // closes.
        dialog.setOnDismissListener(d -> finish());
        dialog.show();
    }
}
