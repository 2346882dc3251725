/*
 * Reads one collected item from a decoded key-value map into final fields, so an instance never
 * changes after construction. read first decodes the map from the stream, then builds the item
 * from it.
 */
package com.qiyukf;

/**
 * A collected item: {1 id, 2 type, 3 data, 4 ext, 6 create time, 7 update time}.
 */
public final class CollectInfo {
    private final long id;
    private final int type;
    private final String data;
    private final String ext;
    private final long createTime;
    private final long updateTime;

    /**
     * Only these six keys are read; any other key in the map is ignored.
     */
    CollectInfo(KeyValueMap map) {
        id = map.getLong(1);
        type = map.getInt(2);
        data = map.getString(3);
        ext = map.getString(4);
        createTime = map.getLong(6);
        updateTime = map.getLong(7);
    }

    static CollectInfo read(ByteReader in) {
        KeyValueMap map = new KeyValueMap();
        map.readFrom(in);
        return new CollectInfo(map);
    }

    public long getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getData() {
        return data;
    }

    public String getExt() {
        return ext;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }
}
