/*
 * Robolectric tests for the two clickable text spans. LinkClickableSpan takes its colour from the
 * ThemeManager singleton when a theme is set, and otherwise from the paint's own linkColor. On
 * click it reports url, label and a message id read from the view's tag. ClickableListSpan hands
 * its list and position to the listener, and it turns the underline off.
 */
package com.qiyukf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LinkSpansTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void clearTheme() {
        // ThemeManager is a process-wide singleton, so the theme set in one test is reset here to
        // keep it from changing colours in the next.
        ThemeManager.getInstance().setThemeConfig(null);
    }

    @Test
    public void linkSpanTakesThemeColourAndReportsClick() {
        ThemeManager.ColorConfig colors = new ThemeManager.ColorConfig();
        colors.linkColor = "#FF0000";
        ThemeManager.getInstance().setThemeConfig(new ThemeManager.ThemeConfig(colors));
        LinkClickableSpan span = new LinkClickableSpan(context, "https://a.test/x", "X");
        TextPaint paint = new TextPaint();
        span.updateDrawState(paint);
        // The theme's "#FF0000" link colour is parsed and replaces the paint colour, giving
        // Color.RED.
        assertEquals(Color.RED, paint.getColor());

        List<String> clicks = new ArrayList<>();
        span.setListener((c, url, label, msgId) -> clicks.add(url + "|" + label + "|" + msgId));
        View view = new View(context);
        view.setTag(42L);
        span.onClick(view);
        view.setTag("42");
        span.onClick(view);
        // A Long tag of 42 is passed on as the message id, while the String "42" is not read as a
        // number and gives 0.
        assertEquals(Arrays.asList("https://a.test/x|X|42", "https://a.test/x|X|0"), clicks);
    }

    @Test
    public void linkSpanWithoutThemeKeepsPaintLinkColour() {
        LinkClickableSpan span = new LinkClickableSpan(context, "u", "l");
        TextPaint paint = new TextPaint();
        paint.linkColor = Color.BLUE;
        span.updateDrawState(paint);
        // With no theme set, the span falls back to paint.linkColor, here BLUE.
        assertEquals(Color.BLUE, paint.getColor());
        // Clicking with no listener set and no tag on the view must complete without throwing.
        span.onClick(new View(context));
    }

    @Test
    public void listSpanHandsItemsAndPosition() {
        ArrayList<String> items = new ArrayList<>(Arrays.asList("a", "b"));
        ClickableListSpan span = new ClickableListSpan(context, items, 1);
        List<String> clicks = new ArrayList<>();
        span.setListener((c, list, position) -> clicks.add(list.get(position)));
        // Position 1 in ["a", "b"] makes the listener pick "b".
        span.onClick(new View(context));
        assertEquals(Arrays.asList("b"), clicks);

        TextPaint paint = new TextPaint();
        paint.linkColor = Color.GREEN;
        paint.setUnderlineText(true);
        span.updateDrawState(paint);
        assertEquals(Color.GREEN, paint.getColor());
        // The list span uses the paint's link colour like the link span, but it also turns off the
        // underline that was set just above.
        assertFalse(paint.isUnderlineText());
    }
}
