/*
 * Checks DisplayUtils' pixel sizes and unit conversions on a Robolectric screen of 360×640 dp at
 * xhdpi, a density of 2.
 */
package app.display;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DisplayUtilsTest {

    @Test
    public void measuresTheScreenAndConvertsUnits() {
        Application app = RuntimeEnvironment.getApplication();
        // 360 dp × 2 gives 720 px, and 640 dp × 2 gives 1280 px.
        assertEquals(720, DisplayUtils.INSTANCE.getScreenWidth(app));
        assertEquals(1280, DisplayUtils.INSTANCE.getScreenHeight(app));
        // Each expected value is the exact result plus 0.5: 720 / 2 + 0.5 = 360.5, 10 × 2 + 0.5 =
        // 20.5 and 200 / 2 + 0.5 = 100.5.
        assertEquals(360.5f, DisplayUtils.INSTANCE.getScreenWidthDp(app), 0.01f);
        assertEquals(20.5f, DisplayUtils.INSTANCE.dpToPx(app, 10f), 0.01f);
        assertEquals(100.5f, DisplayUtils.INSTANCE.pxToDp(app, 200f), 0.01f);
    }
}
