/*
 * Serializable record of a titled option group with a status and a time range, whose items are
 * kept as a JSON array string and turned into NetworkInfo objects on demand by parseItems.
 */
package com.qiyukf;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class OptionGroup implements Serializable {

    public String title;

    public String itemsJson;

    public int status;

    public long startTime;

    public long endTime;

    private ArrayList items;

    private long updateTime;

    public final void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Each call rebuilds the list from itemsJson; when itemsJson is empty or parseArray returns
     * null, items keeps its earlier value, which is null if no parse has succeeded.
     */
    public final List<NetworkInfo> parseItems() {
        JSONArray array;
        if (!TextUtils.isEmpty(itemsJson)) {
            array = JsonUtils.parseArray(itemsJson);
        } else {
            array = null;
        }

        if (array != null) {
            items = new ArrayList(array.length());

            for (int i = 0; i < array.length(); ++i) {
                NetworkInfo info = new NetworkInfo();
                JSONObject json = JsonUtils.getJsonObject(array, i);
                // Array elements that are not JSON objects are skipped, so the list can be shorter
                // than the array.
                if (json != null) {
                    info.setId(JsonUtils.getLong(json, "id"));
                    info.setName(JsonUtils.getString(json, "label"));
                    info.setType(JsonUtils.getInt(json, "type"));
                    info.setCreatedAt(JsonUtils.getLong(json, "entryid"));
                    JsonUtils.getInt(json, "entryLevel");
                    items.add(info);
                }
            }
        }

        return items;
    }

    public final long getUpdateTime() {
        return updateTime;
    }
}
