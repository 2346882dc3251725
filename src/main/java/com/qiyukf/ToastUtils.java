/*
 * Both overloads end in the String one, which builds the toast in a Runnable. It runs that
 * Runnable at once on the main thread, or posts it there from any other thread.
 */
package com.qiyukf;

import android.os.Looper;
import android.widget.Toast;

/** Short toasts on the SDK's context; from another thread they are posted to the main one. */
public final class ToastUtils {

    private ToastUtils() {
    }

    public static void showToast(int resId) {
        showToast(ContextHolder.getContext().getString(resId));
    }

    public static void showToast(String text) {
        Runnable show = () -> Toast.makeText(ContextHolder.getContext(), text, Toast.LENGTH_SHORT).show();
        // Comparing loopers lets main-thread callers show the toast immediately instead of after
        // messages already queued.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            MainThreadHandler.getHandler().post(show);
        }
    }
}
