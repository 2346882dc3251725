/*
 * Paints a card background from up to five layers: a solid color, a bitmap loaded later and placed
 * by ImageLayoutSpec, an optional linear gradient, a wrapped drawable, and a copy of a
 * GradientDrawable on top. The color, bitmap and gradient are clipped to the bounds, rounded by
 * cornerRadii. It works in two modes. Used directly as a view background, it paints those layers.
 * After attachContent, it composites them so they only show where a content drawable has pixels.
 * The bitmap arrives through bindHost and BackgroundImageListener, which set bitmap and
 * bitmapShader on the main thread; until then, unless a color was given, the wrapped drawable is
 * drawn instead. release stops image use and detaches child callbacks.
 */
package com.qiyukf.unicorn.ui.a2ui;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.qiyukf.module.log.base.AbsUnicornLog;
import com.qiyukf.uikit.common.ui.MsgContainerLayout;
import com.qiyukf.BitmapLoader;

import java.lang.ref.WeakReference;

final class A2uiBackgroundDrawable extends Drawable implements Drawable.Callback {
    /**
     * Settings read on each draw: imageUrl, gradient, repeatX/repeatY, and layout(), which
     * positions the bitmap.
     */
    final ImageLayoutSpec spec;

    /**
     * Stays null until attachContent. Once set, draw switches to the SRC_IN mask mode, and sizing,
     * padding, outline and state queries ask this drawable first.
     */
    private Drawable contentDrawable;
    /**
     * The view that must still have this drawable as its background for a loaded bitmap to be
     * applied. It is held weakly so the drawable does not keep the view alive.
     */
    WeakReference<View> foregroundTarget;
    private final Drawable wrappedDrawable;
    /**
     * Written by BackgroundImageListener on the main thread. The image is drawn only when both
     * fields are set, the bitmap is not recycled and released is false.
     */
    Bitmap bitmap;
    BitmapShader bitmapShader;

    /**
     * A mutated copy of a GradientDrawable passed in as the wrapped drawable, with its fill made
     * transparent, so only its non-fill parts, such as a stroke, show when drawn over the image
     * and gradient.
     */
    private final GradientDrawable gradientDrawable;
    /**
     * Cached shader whose endpoints depend on the bounds; it is cleared in onBoundsChange and
     * release and rebuilt on the next draw.
     */
    private LinearGradient gradientShader;
    private final float imageScale;
    private final float[] cornerRadii;
    private final float inset;
    /**
     * False only when no color was passed and an image URL exists. In that case the wrapped
     * drawable stands in while no image can be drawn, and content mode fills the shape white.
     */
    private final boolean solidOnly;
    /**
     * 0 (fully transparent) when no color was passed, so the solid fill step then paints nothing
     * visible.
     */
    private final int solidColor;
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Path clipPath = new Path();
    private final Matrix shaderMatrix = new Matrix();
    /**
     * Alpha from setAlpha; in direct mode it scales each fill at draw time.
     */
    private int alpha = 255;
    /**
     * Set by release. From then on no bitmap is drawn or applied, and content mode draws nothing
     * at all.
     */
    boolean released;
    /**
     * These three paints stay null until attachContent. layerPaint carries alpha and color filter
     * for the whole composite, maskPaint composites SRC_IN, and solidPaint paints white.
     */
    private Paint layerPaint;
    private Paint maskPaint;
    private Paint solidPaint;

    A2uiBackgroundDrawable(Drawable wrappedDrawable, ImageLayoutSpec imageLayoutSpec,
                           float imageScale, float[] cornerRadii, float inset, Integer colorInt) {
        this.wrappedDrawable = wrappedDrawable;
        this.spec = imageLayoutSpec;
        this.imageScale = imageScale;
        this.cornerRadii = cornerRadii;
        this.inset = inset;
        this.solidOnly = colorInt != null || imageLayoutSpec.imageUrl == null;
        this.solidColor = colorInt == null ? 0 : colorInt;
        // getConstantState can be null; then no copy is made and the top overlay step is skipped.
        if (wrappedDrawable instanceof GradientDrawable && wrappedDrawable.getConstantState() != null) {
            // mutate keeps the transparent color and radii set below from changing other drawables
            // that share this constant state.
            GradientDrawable d = (GradientDrawable) wrappedDrawable.getConstantState().newDrawable().mutate();
            d.setColor(Color.TRANSPARENT);
            if (cornerRadii != null) {
                d.setCornerRadii(cornerRadii);
            }
            this.gradientDrawable = d;
            d.setCallback(this);
        } else {
            this.gradientDrawable = null;
        }
        // Registering as callback routes the child's invalidations and scheduling through this
        // drawable to whatever hosts it.
        if (this.wrappedDrawable != null) {
            this.wrappedDrawable.setCallback(this);
        }
    }

    @Override
    public final int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    /**
     * Child drawables forward invalidate and schedule requests here, and they are passed on as if
     * they came from this drawable.
     */
    @Override
    public final void invalidateDrawable(Drawable drawable) {
        invalidateSelf();
    }

    @Override
    public final void scheduleDrawable(Drawable drawable, Runnable runnable, long when) {
        scheduleSelf(runnable, when);
    }

    @Override
    public final void unscheduleDrawable(Drawable drawable, Runnable runnable) {
        unscheduleSelf(runnable);
    }

    @Override
    public final void draw(Canvas canvas) {
        if (contentDrawable != null) {
            Rect rect = getBounds();
            if (rect.isEmpty()) {
                return;
            }
            if (!released) {
                // The background is drawn only where the content drawable has pixels (SRC_IN)
                int save = canvas.saveLayer(rect.left, rect.top, rect.right, rect.bottom, layerPaint);
                contentDrawable.draw(canvas);
                // Drawing inside this inner layer is normal. On restore, its pixels are composited
                // SRC_IN onto the content, keeping only what falls on content pixels.
                int save2 = canvas.saveLayer(rect.left, rect.top, rect.right, rect.bottom, maskPaint);
                // When an image is expected but not drawable yet, the content shape is filled
                // white instead of being left to the transparent solid fill.
                if (!solidOnly && !(!released && bitmap != null && !bitmap.isRecycled() && bitmapShader != null)) {
                    canvas.drawRect(rect, solidPaint);
                }
                // Full alpha here because layerPaint already applies the card's alpha once to the
                // whole result.
                drawBackground(canvas, 255);
                // The inner layer is restored first so the mask composites onto the content before
                // the outer layer merges onto the canvas.
                canvas.restoreToCount(save2);
                canvas.restoreToCount(save);
                return;
            }
            // Released in content mode: nothing is drawn, including the content itself.
            return;
        }
        // Direct mode: the stored alpha is applied to each fill inside drawBackground.
        drawBackground(canvas, this.alpha);
    }

    /**
     * Paints the solid color, the image and the gradient, in that order, inside a clip of the
     * bounds. It then draws the overlay outside that clip.
     */
    private void drawBackground(Canvas canvas, int alpha) {
        boolean hasImage = !released && this.bitmap != null && !this.bitmap.isRecycled()
                && this.bitmapShader != null;
        // In direct mode, when an image is expected but cannot be drawn, the wrapped drawable is
        // painted instead. The steps below are skipped unless a gradient still has to be drawn
        // over it.
        if (!hasImage && !solidOnly && contentDrawable == null) {
            if (wrappedDrawable != null) {
                wrappedDrawable.draw(canvas);
            }
            if (this.spec.gradient == null) return;
        }
        Rect bounds = getBounds();
        if (bounds.isEmpty()) return;
        RectF rectF = new RectF(bounds);
        // The inset rect only positions the image and gradient; the clip and solid fill still use
        // the full bounds.
        rectF.inset(this.inset, this.inset);
        int count = canvas.save();
        this.clipPath.reset();
        // In content mode the mask already supplies the shape, so a plain rectangle clip is enough
        // there.
        if (contentDrawable != null || this.cornerRadii == null) {
            this.clipPath.addRect(new RectF(bounds), Path.Direction.CW);
        } else {
            this.clipPath.addRoundRect(new RectF(bounds), this.cornerRadii, Path.Direction.CW);
        }
        canvas.clipPath(this.clipPath);
        this.fillPaint.setShader(null);
        this.fillPaint.setColor(this.solidColor);
        // The color's own alpha is scaled by the requested alpha: color alpha 128 at requested
        // alpha 128 gives round(128 * 128 / 255) = 64.
        this.fillPaint.setAlpha(Math.round((Color.alpha(this.solidColor) * alpha) / 255.0f));
        canvas.drawRect(bounds, this.fillPaint);
        if (hasImage && !rectF.isEmpty()) {
            int count2 = canvas.save();
            float width = rectF.width();
            float height = rectF.height();
            float intrinsicWidth = this.bitmap.getWidth() * this.imageScale;
            float intrinsicHeight = this.bitmap.getHeight() * this.imageScale;
            // layout returns the drawn image width, height, and left and top offsets measured from
            // the inset rect's corner.
            float[] layout = this.spec.layout(width, height, intrinsicWidth, intrinsicHeight, this.imageScale);
            float bgw = layout[0];
            float bgh = layout[1];
            float finalLeft = rectF.left + layout[2];
            float finalTop = rectF.top + layout[3];
            // Zero, negative, NaN or infinite sizes and positions draw no image; the clip is still
            // restored below.
            if (bgw > 0 && bgh > 0 && isFinite(bgw) && isFinite(bgh) && isFinite(finalLeft)
                    && isFinite(finalTop) && isFinite(finalLeft + bgw) && isFinite(finalTop + bgh)) {
                float finalRight = finalLeft + bgw;
                float finalBottom = finalTop + bgh;
                // A clamped axis would smear the bitmap's edge pixels across the rest of the box,
                // so the drawing is clipped to the image's own span on that axis.
                if (!this.spec.repeatX) {
                    canvas.clipRect(finalLeft, bounds.top, finalRight, bounds.bottom);
                }
                if (!this.spec.repeatY) {
                    canvas.clipRect(bounds.left, finalTop, bounds.right, finalBottom);
                }
                // Maps bitmap pixels onto the laid-out size. A 100x50 bitmap laid out at 200x100
                // gets scale 2, 2 and is then moved to finalLeft, finalTop.
                float scaleX = bgw / this.bitmap.getWidth();
                float scaleY = bgh / this.bitmap.getHeight();
                this.shaderMatrix.setScale(scaleX, scaleY);
                this.shaderMatrix.postTranslate(finalLeft, finalTop);
                this.bitmapShader.setLocalMatrix(this.shaderMatrix);
                // White, with only the alpha set, so the shader's colors pass through unchanged
                // and only their opacity is scaled.
                this.fillPaint.setColor(Color.WHITE);
                this.fillPaint.setAlpha(alpha);
                this.fillPaint.setShader(this.bitmapShader);
                canvas.drawRect(bounds, this.fillPaint);
                this.fillPaint.setShader(null);
            }
            canvas.restoreToCount(count2);
        }
        if (this.spec.gradient != null && !rectF.isEmpty()) {
            // Built lazily from the inset rect and reused until the bounds change.
            if (this.gradientShader == null) {
                ImageLayoutSpec.GradientSpec gradientSpec = this.spec.gradient;
                float width = rectF.width();
                float height = rectF.height();
                // Gradient line through the center, long enough to cover the box at the given angle
                double radians = Math.toRadians(gradientSpec.angle);
                float dx = (float) Math.sin(radians);
                float dy = (float) (-Math.cos(radians));
                // Half the box's extent along the gradient direction. At 90 degrees, dx is 1 and
                // dy about 0, so a 200x100 box gives radius 100 and a line from (0, 50) to (200,
                // 50). At 0 degrees, radius is 50 and the line runs from (100, 100) at the bottom
                // to (100, 0) at the top; both points are relative to the inset rect's corner.
                float radius = (Math.abs(width * dx) + Math.abs(height * dy)) / 2.0f;
                float centerX = width / 2.0f;
                float centerY = height / 2.0f;
                float[] endpoints = {centerX - (dx * radius), centerY - (dy * radius),
                        centerX + (dx * radius), centerY + (dy * radius)};
                this.gradientShader = new LinearGradient(
                        rectF.left + endpoints[0], rectF.top + endpoints[1],
                        rectF.left + endpoints[2], rectF.top + endpoints[3],
                        this.spec.gradient.startColor, this.spec.gradient.endColor,
                        Shader.TileMode.CLAMP);
            }
            this.fillPaint.setColor(Color.WHITE);
            this.fillPaint.setAlpha(alpha);
            this.fillPaint.setShader(this.gradientShader);
            canvas.drawRect(bounds, this.fillPaint);
            this.fillPaint.setShader(null);
        }
        canvas.restoreToCount(count);
        // Drawn after the clip is restored, so the corner path does not cut the overlay.
        if (this.gradientDrawable != null) {
            this.gradientDrawable.draw(canvas);
        }
    }

    private static boolean isFinite(float value) {
        return !Float.isNaN(value) && !Float.isInfinite(value);
    }

    /**
     * Sizing prefers the content drawable, then the wrapped one. With neither, -1 reports no
     * intrinsic size, and the minimum-size methods below report 0.
     */
    @Override
    public final int getIntrinsicWidth() {
        if (this.contentDrawable != null) {
            return this.contentDrawable.getIntrinsicWidth();
        }
        return this.wrappedDrawable == null ? -1 : this.wrappedDrawable.getIntrinsicWidth();
    }

    @Override
    public final int getIntrinsicHeight() {
        if (this.contentDrawable != null) {
            return this.contentDrawable.getIntrinsicHeight();
        }
        return this.wrappedDrawable == null ? -1 : this.wrappedDrawable.getIntrinsicHeight();
    }

    @Override
    public final int getMinimumWidth() {
        if (this.contentDrawable != null) {
            return this.contentDrawable.getMinimumWidth();
        }
        return this.wrappedDrawable == null ? 0 : this.wrappedDrawable.getMinimumWidth();
    }

    @Override
    public final int getMinimumHeight() {
        if (this.contentDrawable != null) {
            return this.contentDrawable.getMinimumHeight();
        }
        return this.wrappedDrawable == null ? 0 : this.wrappedDrawable.getMinimumHeight();
    }

    /**
     * The outline comes from the content drawable, then the wrapped one, then the Drawable
     * default.
     */
    @Override
    public final void getOutline(Outline outline) {
        if (this.contentDrawable != null) {
            this.contentDrawable.getOutline(outline);
        } else if (this.wrappedDrawable != null) {
            this.wrappedDrawable.getOutline(outline);
        } else {
            super.getOutline(outline);
        }
    }

    @Override
    public final boolean getPadding(Rect rect) {
        if (this.contentDrawable != null) {
            return this.contentDrawable.getPadding(rect);
        }
        if (this.wrappedDrawable != null) {
            return this.wrappedDrawable.getPadding(rect);
        }
        // With no child to ask, padding is reported as none.
        rect.setEmpty();
        return false;
    }

    @Override
    public final boolean isStateful() {
        return (this.contentDrawable != null && this.contentDrawable.isStateful())
                || (this.wrappedDrawable != null && this.wrappedDrawable.isStateful());
    }

    @Override
    protected final void onBoundsChange(Rect rect) {
        // Gradient endpoints depend on the size, so the shader is dropped and rebuilt on the next
        // draw.
        this.gradientShader = null;
        if (this.contentDrawable != null) {
            this.contentDrawable.setBounds(rect);
        }
        if (this.wrappedDrawable != null) {
            this.wrappedDrawable.setBounds(rect);
        }
        if (this.gradientDrawable != null) {
            this.gradientDrawable.setBounds(rect);
        }
    }

    @Override
    protected final boolean onStateChange(int[] stateSet) {
        // The non-short-circuit | makes every child receive the new state even after an earlier
        // one reports a change.
        boolean stateChanged = (this.wrappedDrawable != null && this.wrappedDrawable.setState(stateSet))
                | (this.gradientDrawable != null && this.gradientDrawable.setState(stateSet));
        return this.contentDrawable != null ? stateChanged | this.contentDrawable.setState(stateSet)
                : stateChanged;
    }

    @Override
    public final void setAlpha(int alpha) {
        this.alpha = alpha;
        // In content mode alpha goes only to layerPaint; attachContent reset the children to 255,
        // so alpha is not applied twice.
        if (this.layerPaint != null) {
            this.layerPaint.setAlpha(alpha);
        } else {
            if (this.wrappedDrawable != null) {
                this.wrappedDrawable.setAlpha(alpha);
            }
            if (this.gradientDrawable != null) {
                this.gradientDrawable.setAlpha(alpha);
            }
        }
        invalidateSelf();
    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
        if (this.layerPaint != null) {
            this.layerPaint.setColorFilter(colorFilter);
        } else {
            // In direct mode the filter reaches the color, image and gradient fills through
            // fillPaint, and reaches the children directly.
            this.fillPaint.setColorFilter(colorFilter);
            if (this.wrappedDrawable != null) {
                this.wrappedDrawable.setColorFilter(colorFilter);
            }
            if (this.gradientDrawable != null) {
                this.gradientDrawable.setColorFilter(colorFilter);
            }
        }
        invalidateSelf();
    }

    /**
     * Re-registers as the wrapped drawable's callback. When the spec has an image URL, it also
     * remembers the view weakly and starts the image load.
     */
    final void bindHost(View view) {
        if (this.wrappedDrawable != null) {
            this.wrappedDrawable.setCallback(this);
        }
        if (this.spec.imageUrl == null) return;
        this.foregroundTarget = new WeakReference<>(view);
        try {
            // The listener holds this drawable weakly, so a pending load does not keep it alive. A
            // thrown error is only logged, and the fallback drawing stays.
            BitmapLoader.load(this.spec.imageUrl, new BackgroundImageListener(new WeakReference<>(this)));
        } catch (Exception e) {
            AbsUnicornLog.e("A2uiBackground", "background image load failed", e);
        }
    }

    final void attachContent(MsgContainerLayout layout, Drawable contentDrawable) {
        // Only the first call copies the content and sets up the paints; later calls just rebind
        // the view, background and bounds. The content drawable must have a constant state.
        if (this.contentDrawable == null) {
            // mutate keeps the alpha and filter resets below from changing other drawables built
            // from the same state.
            this.contentDrawable = contentDrawable.getConstantState().newDrawable(layout.getResources()).mutate();
            this.contentDrawable.clearColorFilter();
            this.contentDrawable.setAlpha(255);
            this.contentDrawable.setCallback(this);
            this.layerPaint = new Paint();
            this.layerPaint.setAlpha(this.alpha);
            // The current color filter moves from fillPaint to layerPaint, so it applies once, to
            // the whole composite.
            this.layerPaint.setColorFilter(this.fillPaint.getColorFilter());
            this.maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            this.maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            this.solidPaint = new Paint();
            this.fillPaint.setColorFilter(null);
            if (this.wrappedDrawable != null) {
                this.wrappedDrawable.setAlpha(255);
                this.wrappedDrawable.clearColorFilter();
            }
            if (this.gradientDrawable != null) {
                this.gradientDrawable.setAlpha(255);
                this.gradientDrawable.clearColorFilter();
            }
        }
        this.solidPaint.setColor(Color.WHITE);
        this.foregroundTarget = new WeakReference<>(layout);
        // Becoming this layout's background is what lets BackgroundImageListener's getBackground
        // check pass for it.
        layout.setBackground(this);
        // The copied content has its own bounds, and onBoundsChange only runs when this drawable's
        // bounds change, so the bounds are copied here.
        this.contentDrawable.setBounds(getBounds());
        invalidateSelf();
    }

    final void release() {
        // After this, draw paints no bitmap and any pending image result is ignored. Clearing the
        // callbacks stops children from invalidating this drawable.
        this.released = true;
        this.foregroundTarget = null;
        this.bitmap = null;
        this.bitmapShader = null;
        this.gradientShader = null;
        this.fillPaint.setShader(null);
        if (this.wrappedDrawable != null) {
            this.wrappedDrawable.setCallback(null);
        }
        if (this.gradientDrawable != null) {
            this.gradientDrawable.setCallback(null);
        }
        if (this.contentDrawable != null) {
            this.contentDrawable.setCallback(null);
        }
    }
}
