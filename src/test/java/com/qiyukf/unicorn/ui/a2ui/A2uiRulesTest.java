package com.qiyukf.unicorn.ui.a2ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import com.qiyukf.DataBindingResolver;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class A2uiRulesTest {

    @Test
    public void coloursFollowCssForms() throws Exception {
        assertEquals(0xFFAABBCC, (int) ImageLayoutSpec.parseColor("#abc"));
        assertEquals(0xDDAABBCC, (int) ImageLayoutSpec.parseColor(" #abcd "));
        assertEquals(0x44112233, (int) ImageLayoutSpec.parseColor("#11223344"));
        assertEquals(Color.TRANSPARENT, (int) ImageLayoutSpec.parseColor("Transparent"));
        assertNull(ImageLayoutSpec.parseColor("#12"));
        assertEquals(Color.RED, A2uiTheme.parseBackgroundColor(new JSONObject("{'backgroundColor':'red','background':'blue'}")));
        assertEquals(Color.BLUE, A2uiTheme.parseBackgroundColor(new JSONObject("{'background':'url(a.png) blue'}")));
        assertEquals(Color.TRANSPARENT, A2uiTheme.parseBackgroundColor(new JSONObject("{'background':'url(a.png)'}")));
        assertEquals(Color.WHITE, A2uiTheme.parseBackgroundColor(new JSONObject("{'background':'fixed'}")));
    }

    @Test
    public void backgroundImageIsPlacedAndGradientsTakeCssAngles() {
        ImageLayoutSpec cover = ImageLayoutSpec.parse("url('a.png') center/cover");
        assertEquals("a.png", cover.imageUrl);
        assertArrayEquals(new float[]{200, 200, 0, -50}, cover.layout(200, 100, 50, 50, 1), 0.01f);
        assertArrayEquals(new float[]{100, 100, 50, 0}, ImageLayoutSpec.parse("url(a) center / contain").layout(200, 100, 50, 50, 1), 0.01f);
        ImageLayoutSpec sized = ImageLayoutSpec.parse("url(a) bottom 10px / 50% no-repeat");
        assertArrayEquals(new float[]{100, 50, 20, 50}, sized.layout(200, 100, 40, 20, 2), 0.01f);
        assertFalse(sized.repeatX || sized.repeatY);
        ImageLayoutSpec plain = ImageLayoutSpec.parse("url(a) repeat-x");
        assertArrayEquals(new float[]{40, 20, 0, 0}, plain.layout(200, 100, 40, 20, 2), 0.01f);
        assertTrue(plain.repeatX && !plain.repeatY);

        ImageLayoutSpec.GradientSpec toRight = ImageLayoutSpec.parse("linear-gradient(to right, #000, #fff)").gradient;
        assertEquals(90, toRight.angle, 0);
        ImageLayoutSpec.GradientSpec stops = ImageLayoutSpec.parse("#fff linear-gradient(45deg, red 10%, green, blue 90%)").gradient;
        assertEquals(45, stops.angle, 0);
        assertEquals(Color.RED, stops.startColor);
        assertEquals(Color.BLUE, stops.endColor);
        assertEquals(180, ImageLayoutSpec.parse("linear-gradient(red, blue)").gradient.angle, 0);
        assertNull(ImageLayoutSpec.parse("linear-gradient(90deg, red)").gradient);
    }

    @Test
    public void bindingsFallBackFromDynamicToSurfaceData() throws Exception {
        JSONObject surface = new JSONObject("{'name':'surface','list':[{'v':'x'}],'gone':null}");
        JSONObject dynamic = new JSONObject("{'name':'dynamic'}");
        assertEquals("dynamic", DataBindingResolver.resolveString(null, new JSONObject("{'binding':'name'}"), dynamic, surface));
        assertEquals("x", DataBindingResolver.resolveString(null, new JSONObject("{'binding':'list[0].v'}"), dynamic, surface));
        assertEquals("fb", DataBindingResolver.resolveString(null, new JSONObject("{'binding':'gone','fallback':'fb'}"), dynamic, surface));
        assertEquals(2, DataBindingResolver.resolveRepeatItems(new JSONObject("{'binding':'none','fallback':'2.9'}"), dynamic, surface).size());
        assertEquals(1, DataBindingResolver.toOptions(new JSONArray("['a,b','c',5,{'label':'L'}]")).size());
    }
}
