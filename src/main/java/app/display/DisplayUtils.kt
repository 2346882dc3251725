/*
 * Reports screen size and converts between dp and pixels. Height and width in pixels come from the
 * default display's real metrics, while the dp methods read the context's resource metrics. Each
 * conversion adds 0.5 and returns a Float, so the offset stays in the result.
 */
package app.display

import android.content.Context
import android.util.DisplayMetrics
import android.view.WindowManager

object DisplayUtils {

    private val sizeSmall = 8
    private val sizeLarge = 32

    fun getScreenHeight(context: Context): Int {
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = windowManager.defaultDisplay
        val metrics = DisplayMetrics()
        display.getRealMetrics(metrics)
        return metrics.heightPixels
    }

    fun getScreenWidth(context: Context): Int {
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val metrics = DisplayMetrics()
        windowManager.defaultDisplay.getRealMetrics(metrics)
        return metrics.widthPixels
    }

    fun getScreenWidthDp(context: Context): Float {
        val density = context.resources.displayMetrics.density
        // A density of zero or less is treated as 1, which keeps the division defined.
        val d = if (density <= 0) 1f else density
        return (context.resources.displayMetrics.widthPixels / d) + 0.5f
    }

    fun dpToPx(context: Context, dp: Float): Float {
        // For example, 10 dp at density 2 gives 20 + 0.5 = 20.5.
        return (dp * context.resources.displayMetrics.density) + 0.5f
    }

    fun pxToDp(context: Context, px: Float): Float {
        val density = context.resources.displayMetrics.density
        val d = if (density <= 0) 1f else density
        return (px / d) + 0.5f
    }

}
