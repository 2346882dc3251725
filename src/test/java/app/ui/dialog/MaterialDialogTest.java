/*
 * Builds MaterialDialog with its chained setters, shows it on a Robolectric activity and inspects
 * its views by id. The first test checks that title, content and button labels reach their
 * TextViews and that clicking the right button reaches its listener. The second checks that empty
 * or null text and no buttons leave the title, content, their container and the button row all
 * gone.
 */
package app.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.bridanix.graphic.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
public class MaterialDialogTest {

    @Test
    public void showsTitleContentAndButtonsAndClickReachesListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicBoolean clicked = new AtomicBoolean();
        MaterialDialog dialog = new MaterialDialog(activity)
                .setTitleText("Title")
                .setContent("Content")
                .setLeftButton("Cancel", v -> { })
                .setRightButton("OK", v -> clicked.set(true));
        dialog.show();
        // Drains pending main-looper work so the dialog is fully shown before its views are read.
        ShadowLooper.idleMainLooper();

        assertTrue(dialog.isShowing());
        assertEquals("Title", ((TextView) dialog.findViewById(R.id.dlg_title)).getText().toString());
        assertEquals("Content", ((TextView) dialog.findViewById(R.id.dlg_content)).getText().toString());
        TextView right = dialog.findViewById(R.id.dlg_right_btn);
        assertEquals("OK", right.getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.dlg_left_btn).getVisibility());
        // performClick runs the view's click listener, which is how the lambda given to
        // setRightButton gets called.
        right.performClick();
        assertTrue(clicked.get());
    }

    @Test
    public void emptyTitleContentAndButtonsHideTheirViews() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // An empty title and a null content are both treated as absent, and no button is set.
        MaterialDialog dialog = new MaterialDialog(activity).setTitleText("").setContent(null);
        dialog.show();

        assertEquals(View.GONE, dialog.findViewById(R.id.dlg_title).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.dlg_content).getVisibility());
        // The container is gone too once both title and content are absent.
        assertEquals(View.GONE, dialog.findViewById(R.id.dlg_container).getVisibility());
        // With no button set, the whole button row is hidden, not just each button.
        assertEquals(View.GONE, dialog.findViewById(R.id.ll_button_container).getVisibility());
    }
}
