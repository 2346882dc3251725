/*
 * Holds one answer as a fixed id, key and value plus a persistent flag set at creation, with
 * persisted and status left mutable for later steps. parseList builds records from a JSON array
 * body with fastjson. The copy constructor, writeToParcel and the private Parcel constructor all
 * carry the same six fields, so a record keeps its whole state when copied or sent across
 * processes.
 */
package com.qiyukf;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A host's answer from the HTTP-DNS server: key is the host, value its addresses as a JSON array,
 * id the client it was fetched for. An answer with a TTL above 0 may be kept (persistent).
 */
public final class SessionRecord implements Parcelable {
    private final String id;
    private final String key;
    private final String value;
    private final boolean persistent;
    private boolean persisted;
    private int status;

    SessionRecord(String id, String key, String value, boolean persistent) {
        this.id = id;
        this.key = key;
        this.value = value;
        this.persistent = persistent;
    }

    public SessionRecord(SessionRecord other) {
        // Copies the two mutable fields as well, so the copy keeps the original's persisted and
        // status values at the moment of copying.
        this(other.id, other.key, other.value, other.persistent);
        this.persisted = other.persisted;
        this.status = other.status;
    }

    private SessionRecord(Parcel in) {
        // Reads in exactly the order writeToParcel writes: id, key, value, then the flags as ints
        // where any nonzero means true. Changing one order without the other shifts every field.
        this(in.readString(), in.readString(), in.readString(), in.readInt() != 0);
        this.persisted = in.readInt() != 0;
        this.status = in.readInt();
    }

    /** The records of an answer [{"host", "ips", "ttl"}, ...]; null when the body is no such list. */
    public static List<SessionRecord> parseList(String body, String clientId) {
        try {
            // Any RuntimeException in this block ends in the catch and yields null, so a single
            // malformed element discards the whole list rather than part of it. This includes a
            // body that is not an array and an element that is not an object.
            JSONArray array = JSON.parseArray(body);
            List<SessionRecord> records = new ArrayList<>();
            for (int i = 0; i < array.size(); i++) {
                JSONObject answer = array.getJSONObject(i);
                // getIntValue gives 0 for a missing "ttl", so such a record is not persistent; for
                // example ttl 60 gives true, while ttl 0 or -1 gives false. A missing "host" or
                // "ips" leaves key or value null.
                records.add(new SessionRecord(clientId, answer.getString("host"), answer.getString("ips"),
                        answer.getIntValue("ttl") > 0));
            }
            return records;
        } catch (RuntimeException e) {
            return null;
        }
    }

    public String getId() {
        return id;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public boolean isPersistent() {
        return persistent;
    }

    public void setPersisted(boolean persisted) {
        this.persisted = persisted;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(key);
        dest.writeString(value);
        // Booleans go out as 1 or 0 because the Parcel constructor reads them back with readInt.
        dest.writeInt(persistent ? 1 : 0);
        dest.writeInt(persisted ? 1 : 0);
        dest.writeInt(status);
    }

    /**
     * Parcelable requires this static CREATOR to rebuild records; newArray supplies typed arrays
     * for lists of them.
     */
    public static final Creator<SessionRecord> CREATOR = new Creator<SessionRecord>() {
        @Override
        public SessionRecord createFromParcel(Parcel source) {
            return new SessionRecord(source);
        }

        @Override
        public SessionRecord[] newArray(int size) {
            return new SessionRecord[size];
        }
    };
}
