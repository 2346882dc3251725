/*
 * Builds an immutable assistant staff record from a message's extension data, given either as a
 * map or as JSON text. Both factories turn the outer value into a JSONObject, take its
 * "assistStaff" entry, accept that entry as a JSONObject, a Map or a JSON string, and then read
 * staffId, staffName and iconurl from it. Any conversion error is logged and gives null, so
 * callers only need a null check.
 */
package com.qiyukf;

import com.qiyukf.module.log.base.AbsUnicornLog;

import java.util.Map;

import org.json.JSONObject;

/**
 * 助手客服信息
 */
public final class AssistantStaffInfo {

    /**
     * 员工id
     */
    private final String staffId;
    /**
     * 员工名称
     */
    private final String staffName;
    /**
     * 员工头像
     */
    private final String iconUrl;

    /**
     * Private, so the two factories are the only way to get an instance, and both reject an empty
     * staffId before calling it.
     */
    private AssistantStaffInfo(String staffId, String staffName, String iconUrl) {
        this.staffId = staffId;
        this.staffName = staffName;
        this.iconUrl = iconUrl;
    }

    /**
     * 从消息扩展字段中解析助手客服信息（key 为 assistStaff）
     *
     * @param remoteExtension 消息扩展字段
     * @return 客服信息，解析失败或员工id为空时返回 null
     */
    public static AssistantStaffInfo fromMap(Map<String, Object> remoteExtension) {
        // A null or empty map has no "assistStaff" entry, so null is returned without logging
        // anything.
        if (remoteExtension == null || remoteExtension.isEmpty()) {
            return null;
        }
        JSONObject object;
        if (remoteExtension instanceof JSONObject) {
            object = (JSONObject) remoteExtension;
        } else {
            // Wrapping a plain map can throw, and any exception is logged and turned into a null
            // result rather than passed to the caller.
            try {
                object = new JSONObject(remoteExtension);
            } catch (Exception e) {
                AbsUnicornLog.e("AssistantStaffInfo", "fromExtensionObject is error", e);
                object = null;
            }
        }
        if (object == null) {
            return null;
        }
        JSONObject data;
        // opt gives null when the key is absent, and the checks below then end in null.
        Object dataObj = object.opt("assistStaff");
        // The nested value may already be a JSONObject, a Map or JSON text, and each of these is
        // turned into a JSONObject. Any other type, such as a number, gives null.
        if (dataObj instanceof JSONObject) {
            data = (JSONObject) dataObj;
        } else {
            try {
                if (dataObj instanceof Map) {
                    data = new JSONObject((Map) dataObj);
                } else if (dataObj instanceof String) {
                    data = new JSONObject((String) dataObj);
                } else {
                    data = null;
                }
            } catch (Exception e) {
                AbsUnicornLog.e("AssistantStaffInfo", "fromExtensionObject is error", e);
                data = null;
            }
        }
        if (data == null) {
            return null;
        }
        Object idObj = data.opt("staffId");
        // A missing key and JSON null both become "". Non-string ids are kept as text, so
        // {"staffId": 42} gives "42".
        String staffId = idObj == null || idObj == JSONObject.NULL ? "" : String.valueOf(idObj);
        if (staffId.isEmpty()) {
            return null;
        }
        Object nameObj = data.opt("staffName");
        // Name and icon default to "" instead of null, so none of the getters ever return null.
        String staffName = nameObj == null || nameObj == JSONObject.NULL ? "" : String.valueOf(nameObj);
        // The icon key is read as lowercase "iconurl".
        Object urlObj = data.opt("iconurl");
        String iconUrl = urlObj == null || urlObj == JSONObject.NULL ? "" : String.valueOf(urlObj);
        return new AssistantStaffInfo(staffId, staffName, iconUrl);
    }

    /**
     * 从 JSON 字符串形式的消息扩展字段中解析助手客服信息（key 为 assistStaff）
     *
     * @param remoteExtension 消息扩展字段
     * @return 客服信息，解析失败或员工id为空时返回 null
     */
    public static AssistantStaffInfo fromString(String remoteExtension) {
        JSONObject object;
        if ((Object) remoteExtension instanceof JSONObject) {
            object = (JSONObject) (Object) remoteExtension;
        } else {
            try {
                if ((Object) remoteExtension instanceof Map) {
                    object = new JSONObject((Map) (Object) remoteExtension);
                } else if (remoteExtension instanceof String) {
                    object = new JSONObject(remoteExtension);
                } else {
                    object = null;
                }
            } catch (Exception e) {
                AbsUnicornLog.e("AssistantStaffInfo", "fromExtensionObject is error", e);
                object = null;
            }
        }
        if (object == null) {
            return null;
        }
        JSONObject data;
        // From here on the steps match fromMap: normalise "assistStaff", require a non-empty
        // staffId, and default name and icon to "".
        Object dataObj = object.opt("assistStaff");
        if (dataObj instanceof JSONObject) {
            data = (JSONObject) dataObj;
        } else {
            try {
                if (dataObj instanceof Map) {
                    data = new JSONObject((Map) dataObj);
                } else if (dataObj instanceof String) {
                    data = new JSONObject((String) dataObj);
                } else {
                    data = null;
                }
            } catch (Exception e) {
                AbsUnicornLog.e("AssistantStaffInfo", "fromExtensionObject is error", e);
                data = null;
            }
        }
        if (data == null) {
            return null;
        }
        Object idObj = data.opt("staffId");
        String staffId = idObj == null || idObj == JSONObject.NULL ? "" : String.valueOf(idObj);
        if (staffId.isEmpty()) {
            return null;
        }
        Object nameObj = data.opt("staffName");
        String staffName = nameObj == null || nameObj == JSONObject.NULL ? "" : String.valueOf(nameObj);
        Object urlObj = data.opt("iconurl");
        String iconUrl = urlObj == null || urlObj == JSONObject.NULL ? "" : String.valueOf(urlObj);
        return new AssistantStaffInfo(staffId, staffName, iconUrl);
    }

    /**
     * 获取客服员工ID
     */
    public final String getStaffId() {
        return staffId;
    }

    /**
     * 获取客服员工名称
     */
    public final String getStaffName() {
        return staffName;
    }

    /**
     * 获取客服员工头像URL
     */
    public final String getIconUrl() {
        return iconUrl;
    }
}
