/*
 * Shared state of the accessibility guide: the guide picture files and two floating windows drawn
 * over the system settings. The large window is the guide itself, and the small one stands in for
 * it while it is hidden. Dialogs call accessPath to prepare the pictures, then showAccessWindow
 * when they send the user to settings. FixPermissionActivity2 removes both windows. Each window's
 * view and LayoutParams live in this single instance, so showing a window again after removing it
 * with done false reuses its last LayoutParams.
 */
package com.bridanix.library.permission.accessibility.access;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.bridanix.library.base.log.YyLog;
import com.bridanix.library.permission.R;
import com.bridanix.library.permission.window.PermissionManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The accessibility guide's pictures and its two windows over the system settings. */
public class AccessUtils {
    /**
     * The single instance is created at class load, so all the state below is shared across the
     * process.
     */
    private static final AccessUtils INSTANCE = new AccessUtils();
    /** Folder (in the app's files) of the guide pictures; a GIF put there is shown alone. */
    static final String GUIDE_DIR = "pms_spa_access";

    /**
     * Absolute paths filled by accessPath in file-name order; callers get this same list object,
     * which is refilled on each call.
     */
    private final List<String> paths = new ArrayList<>();
    /**
     * Three bundled drawables, copied as guide_1.png to guide_3.png in their list order.
     */
    private final AccessRes accessRes = new AccessRes(Arrays.asList(R.drawable.pms_spa_guide_1,
            R.drawable.pms_spa_guide_2, R.drawable.pms_spa_guide_3), "请在无障碍中找到并开启");
    private AccessWindowView accessWindow;
    private AccessDisWindowView disWindow;
    private WindowManager.LayoutParams accessParams;
    private WindowManager.LayoutParams disParams;
    /**
     * Set only when a new guide starts, from the kind of context that opened it.
     */
    private boolean dialogAccess;

    public static AccessUtils get() {
        return INSTANCE;
    }

    public List<String> getPaths() {
        return paths;
    }

    public AccessRes getAccessRes() {
        return accessRes;
    }

    /** True when the guide was opened from a guide dialog rather than FixPermissionActivity. */
    public boolean isDialogAccess() {
        return dialogAccess;
    }

    /** Lists the guide pictures, first copying the bundled ones into the guide folder if it is empty. */
    public void accessPath(Activity activity) {
        File dir = new File(activity.getFilesDir(), GUIDE_DIR);
        File[] files = dir.listFiles();
        // Copies only when the folder is missing or empty, since listFiles returns null for a
        // missing folder; files already there, including a GIF, are left as they are.
        if (files == null || files.length == 0) {
            dir.mkdirs();
            List<Integer> images = accessRes.getImageList();
            for (int i = 0; i < images.size(); i++) {
                // Each picture gets its own pair of streams; a picture that fails is logged, and
                // the loop goes on with the next one.
                try (InputStream in = activity.getResources().openRawResource(images.get(i));
                     OutputStream out = new FileOutputStream(new File(dir, "guide_" + (i + 1) + ".png"))) {
                    byte[] buffer = new byte[4096];
                    // The loop stops when read reports the end of the stream.
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                } catch (IOException e) {
                    YyLog.e("guide picture: " + e);
                }
            }
            // Lists the folder again so the new copies are seen.
            files = dir.listFiles();
        }
        // Clearing first stops repeat calls from duplicating paths.
        paths.clear();
        if (files != null) {
            // Sorting by path puts guide_1, guide_2 and guide_3 in order.
            Arrays.sort(files);
            for (File file : files) {
                paths.add(file.getAbsolutePath());
            }
        }
    }

    /**
     * Shows the guide window (it needs the float-window permission). A new guide starts at the
     * default place; otherwise the window comes back where it was left.
     */
    public void showAccessWindow(Context context, boolean newGuide) {
        // Shows at most one guide window at a time, and nothing without the overlay permission.
        if (accessWindow != null || !PermissionManager.checkFWP(context)) {
            return;
        }
        if (newGuide) {
            // The flag is false when FixPermissionActivity opens the guide and true for any other
            // context.
            dialogAccess = !(context instanceof FixPermissionActivity);
            // Dropping the old params sends a new guide to the default place.
            accessParams = null;
        }
        int width = AccessScreenUtils.screenWidth;
        if (accessParams == null) {
            // On a 1080 x 2340 screen this gives a window 864 wide at x 108 and y 468; if
            // AccessScreenUtils was never initialised, the width is WRAP_CONTENT and x and y are
            // 0.
            accessParams = params(width > 0 ? width * 4 / 5 : WindowManager.LayoutParams.WRAP_CONTENT,
                    width / 10, AccessScreenUtils.screenHeight / 5);
        }
        // The view gets an app-level context, so it does not hold the activity that opened it.
        accessWindow = new AccessWindowView(appContext(context));
        // The view and the window manager share one params object, so any change made to it is
        // kept for the next show.
        accessWindow.setParams(accessParams);
        add(accessWindow, accessParams);
    }

    /** Removes the guide window; when the guide is done its place is forgotten too. */
    public void removeAccessWindow(boolean done) {
        // remove skips null, so calling this with no window shown does nothing.
        remove(accessWindow);
        accessWindow = null;
        if (done) {
            // With done false the params stay, and the next show reuses the same position.
            accessParams = null;
        }
    }

    /** Shows the small window that stands for the hidden guide window. */
    public void showAccessDisWindow(Context context) {
        // The small window follows the same rules: one at a time, and only with the overlay
        // permission.
        if (disWindow != null || !PermissionManager.checkFWP(context)) {
            return;
        }
        if (disParams == null) {
            // By default it is wrap-content wide at 4/5 of the screen width and half the height; a
            // 1080 x 2340 screen gives x 864 and y 1170.
            disParams = params(WindowManager.LayoutParams.WRAP_CONTENT,
                    AccessScreenUtils.screenWidth * 4 / 5, AccessScreenUtils.screenHeight / 2);
        }
        disWindow = new AccessDisWindowView(appContext(context));
        disWindow.setParams(disParams);
        add(disWindow, disParams);
    }

    public void removeAccessDisWindow(boolean done) {
        remove(disWindow);
        disWindow = null;
        if (done) {
            // With done true, the small window's position is forgotten as well.
            disParams = null;
        }
    }

    private static WindowManager.LayoutParams params(int width, int x, int y) {
        // Apps targeting Android O and later must use TYPE_APPLICATION_OVERLAY, and older versions
        // use TYPE_PHONE. NOT_FOCUSABLE leaves key input, such as back, to the settings screen
        // underneath.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(width,
                WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        // TOP|START makes x and y offsets from the top-left corner.
        params.gravity = Gravity.TOP | Gravity.START;
        params.x = x;
        params.y = y;
        return params;
    }

    /**
     * Uses the window manager of the view's own context, the same one that remove asks later.
     */
    private static void add(View view, WindowManager.LayoutParams params) {
        ((WindowManager) view.getContext().getSystemService(Context.WINDOW_SERVICE)).addView(view, params);
    }

    private static void remove(View view) {
        if (view != null) {
            ((WindowManager) view.getContext().getSystemService(Context.WINDOW_SERVICE)).removeView(view);
        }
    }

    /** The windows outlive the screen that opened them: they start screens from the app's context. */
    private static Context appContext(Context context) {
        // Starting an activity from the application context without NEW_TASK throws on Android, so
        // every start from the windows gets the flag added.
        return new ContextWrapper(context.getApplicationContext()) {
            @Override
            public void startActivity(Intent intent) {
                super.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        };
    }
}
