/*
 * Receives a loaded background bitmap and gives it to an A2uiBackgroundDrawable on the main
 * thread, with REPEAT or CLAMP tiling per axis taken from the spec. The drawable is held weakly.
 * The result is dropped if the drawable is gone or released, or if it is no longer its view's
 * background.
 */
package com.qiyukf.unicorn.ui.a2ui;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Shader;
import android.os.Looper;
import android.view.View;

import com.qiyukf.MainThreadHandler;
import com.qiyukf.unicorn.api.ImageLoaderListener;

import java.lang.ref.WeakReference;

final class BackgroundImageListener implements ImageLoaderListener {
    final WeakReference<A2uiBackgroundDrawable> reference;

    @Override
    public final void onLoadComplete(Bitmap bitmap) {
        Runnable runnable = new Runnable() {
            @Override
            public final void run() {
                A2uiBackgroundDrawable drawable = reference.get();
                View view = drawable == null || drawable.foregroundTarget == null ? null : drawable.foregroundTarget.get();
                // Only apply the bitmap while the drawable is still the view's live background
                if (drawable != null && !drawable.released && view != null && view.getBackground() == drawable
                        && bitmap != null && !bitmap.isRecycled()) {
                    drawable.bitmap = bitmap;
                    drawable.bitmapShader = new BitmapShader(bitmap, drawable.spec.repeatX ? Shader.TileMode.REPEAT : Shader.TileMode.CLAMP,
                            drawable.spec.repeatY ? Shader.TileMode.REPEAT : Shader.TileMode.CLAMP);
                    drawable.invalidateSelf();
                }
            }
        };
        // Runs inline when already on the main thread and otherwise posts there, because the
        // drawable's fields and invalidateSelf are used on the UI thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MainThreadHandler.getHandler().post(runnable);
        }
    }

    /**
     * A failed load changes nothing, so the drawable keeps its fallback drawing.
     */
    @Override
    public final void onLoadFailed(Throwable t) {
    }

    BackgroundImageListener(WeakReference<A2uiBackgroundDrawable> reference) {
        this.reference = reference;
    }
}
