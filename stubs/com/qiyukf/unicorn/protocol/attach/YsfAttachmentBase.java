// Stand-in for the SDK's protocol attachment base (com.qiyukf.unicorn, not served): its JSON is
// "cmd" from the class's @CmdId and each @JsonField field under its key (null ones left out).
package com.qiyukf.unicorn.protocol.attach;

import com.qiyukf.JsonField;
import com.qiyukf.unicorn.protocol.attach.constant.CmdId;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;

public abstract class YsfAttachmentBase {

    public String toJson(boolean send) {
        JSONObject json = new JSONObject();
        try {
            CmdId cmdId = getClass().getAnnotation(CmdId.class);
            if (cmdId != null) {
                json.put("cmd", cmdId.value());
            }
            for (Class<?> type = getClass(); type != YsfAttachmentBase.class; type = type.getSuperclass()) {
                for (Field field : type.getDeclaredFields()) {
                    JsonField key = field.getAnnotation(JsonField.class);
                    if (key != null) {
                        field.setAccessible(true);
                        json.put(key.value(), field.get(this));
                    }
                }
            }
        } catch (JSONException | IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return json.toString();
    }
}
