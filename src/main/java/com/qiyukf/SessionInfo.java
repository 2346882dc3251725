/*
 * Parcelable record of a name, description, type, level and timestamp. The timestamp defaults to
 * the creation time and travels as is, while type and level go through EnumCodec.encode on writing
 * and an index into OptionType.values() on reading, with 0 mapped to -1.
 */
package com.qiyukf;

import android.os.Parcel;
import android.os.Parcelable;

public final class SessionInfo implements Parcelable {

    private String name;

    private String description;

    private int type;

    private int level;

    private long timestamp;

    public SessionInfo() {
        this(null, null, 0, 0);
    }

    public SessionInfo(String name, String description, int type, int level) {
        this.name = name;
        this.description = description;
        this.type = type;
        this.level = level;
        // Set on every construction, including through the no-argument constructor, and changed
        // later only by setTimestamp or parcel reading.
        this.timestamp = System.currentTimeMillis();
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    public final void setType(int type) {
        this.type = type;
    }

    public final void setLevel(int level) {
        this.level = level;
    }

    public final void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public final String getName() {
        return name;
    }

    public final String getDescription() {
        return description;
    }

    public final int getType() {
        return type;
    }

    public final int getLevel() {
        return level;
    }

    public final long getTimestamp() {
        return timestamp;
    }


    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.description);
        // A value of 0 is written as -1 and read back as 0. Any other value is written through
        // EnumCodec.encode and read back as an index into OptionType.values(), so encode must
        // yield a valid index.
        dest.writeInt(type == 0 ? -1 : EnumCodec.encode(type));
        dest.writeInt(level == 0 ? -1 : EnumCodec.encode(level));
        dest.writeLong(this.timestamp);
    }

    /**
     * Reads the two strings, the two ints and the long in the order writeToParcel writes them;
     * changing one side without the other misaligns every later field.
     */
    protected SessionInfo(Parcel in) {
        this.name = in.readString();
        this.description = in.readString();
        int id = in.readInt();
        this.type = id == -1 ? 0 : OptionType.values()[id];
        id = in.readInt();
        this.level = id == -1 ? 0 : OptionType.values()[id];
        this.timestamp = in.readLong();
    }

    /**
     * Used by Android to rebuild instances from a parcel; newArray only allocates an empty array
     * of the given size.
     */
    public static final Parcelable.Creator<SessionInfo> CREATOR = new Parcelable.Creator<SessionInfo>() {
        @Override
        public SessionInfo createFromParcel(Parcel source) {
            return new SessionInfo(source);
        }

        @Override
        public SessionInfo[] newArray(int size) {
            return new SessionInfo[size];
        }
    };
}
