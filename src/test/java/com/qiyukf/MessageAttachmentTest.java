/*
 * Robolectric tests for message attachment models. A RobotAttachment subclass takes its template
 * id from a TmpId annotation and serialises a wrapped TemplateButtonAttachment to JSON.
 * AssistantStaffInfo is read from an extension map or a JSON string, and yields null whenever a
 * staff id can't be found.
 */
package com.qiyukf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.qiyukf.unicorn.protocol.attach.constant.TmpId;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MessageAttachmentTest {

    /**
     * The annotation value is what getTmpId returns for this subclass.
     */
    @TmpId("faq_list")
    static class FaqAttachment extends RobotAttachment {
    }

    @Test
    public void robotAttachmentWrapsATemplateButton() throws Exception {
        TemplateButtonAttachment button = new TemplateButtonAttachment();
        button.setTarget("url");
        button.setLabel("Open");
        button.setTemplate(new JSONObject().put("id", "bubble"));
        RobotAttachment robot = new FaqAttachment();
        robot.setAttachment(button);

        assertEquals("[Robot message]", robot.getContent());
        assertEquals("faq_list", robot.getTmpId());
        JSONObject json = new JSONObject(robot.toJson(true));
        // The JSON carries command 202, and the button's target and label sit at the top level
        // next to it.
        assertEquals(202, json.getInt("cmd"));
        assertEquals("url", json.getString("target"));
        assertEquals("Open", json.getString("label"));
        assertEquals("bubble", json.getJSONObject("template").getString("id"));
        // No params were set, so the key is left out entirely.
        assertEquals(false, json.has("params"));
    }

    @Test
    public void assistantStaffFromExtension() {
        AssistantStaffInfo info = AssistantStaffInfo.fromMap(Map.of("assistStaff",
                Map.of("staffId", 1024, "staffName", "Ann")));
        // A numeric staffId of 1024 is returned as the string "1024".
        assertEquals("1024", info.getStaffId());
        assertEquals("Ann", info.getStaffName());
        // A missing icon URL reads as an empty string, not null.
        assertEquals("", info.getIconUrl());

        // Here assistStaff is itself a JSON string nested inside the outer JSON, and it is parsed
        // a second time to read the staff id "7" and the icon "u".
        info = AssistantStaffInfo.fromString("{\"assistStaff\":\"{\\\"staffId\\\":\\\"7\\\",\\\"iconurl\\\":\\\"u\\\"}\"}");
        assertEquals("7", info.getStaffId());
        assertEquals("u", info.getIconUrl());
    }

    @Test
    public void assistantStaffNeedsAStaffId() {
        // A missing staffId, a JSON null staffId, input that is not JSON, and a map with no
        // assistStaff entry all give null.
        assertNull(AssistantStaffInfo.fromString("{\"assistStaff\":{\"staffName\":\"Ann\"}}"));
        assertNull(AssistantStaffInfo.fromString("{\"assistStaff\":{\"staffId\":null}}"));
        assertNull(AssistantStaffInfo.fromString("not json"));
        assertNull(AssistantStaffInfo.fromMap(Map.of("other", 1)));
    }
}
