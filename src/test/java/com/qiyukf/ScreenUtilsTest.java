/*
 * Runs ScreenUtils against a Robolectric display of 400 by 600 dp at hdpi, a density of 1.5, and
 * then against a DisplayMetrics placed on the global options, which is used only once both of its
 * sizes are set.
 */
package com.qiyukf;

import static org.junit.Assert.assertEquals;

import android.util.DisplayMetrics;

import com.qiyukf.unicorn.UnicornCore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h600dp-hdpi")
public class ScreenUtilsTest {

    @Test
    public void measuresTheScreenOnceInitialized() {
        // At density 1.5 the 400 dp width is 600 px and the 600 dp height is 900 px; dpToPx(3)
        // gives 4.5, which rounds to 5, and spToPx(14) gives 21.
        assertEquals(600, ScreenUtils.getScreenWidth());
        assertEquals(900, ScreenUtils.getScreenHeight());
        assertEquals(5, ScreenUtils.dpToPx(null, 3));
        assertEquals(525, ScreenUtils.getDefaultWidth());
        assertEquals(21, ScreenUtils.spToPx(14));
    }

    @Test
    public void optionMetricsWinOnlyWhenComplete() {
        DisplayMetrics custom = new DisplayMetrics();
        custom.widthPixels = 1080;
        custom.heightPixels = 0;
        custom.density = 3f;
        custom.scaledDensity = 0f;
        UnicornCore.getOptions().screenDisplayMetrics = custom;
        // No height: the size comes from the app's display; density still comes from the options.
        assertEquals(600, ScreenUtils.getScreenWidth());
        assertEquals(30, ScreenUtils.dpToPx(null, 10));
        // No scaled density: the density stands in.
        assertEquals(30, ScreenUtils.spToPx(10));
        // Once the height is filled in, the option metrics are complete and their width wins.
        custom.heightPixels = 1920;
        assertEquals(1080, ScreenUtils.getScreenWidth());
    }
}
