/*
 * Plain data holder for a network record with an id, an integer type, a name and a creation time,
 * each set and read through its own accessor with no checks on the values.
 */
package com.qiyukf;

public final class NetworkInfo implements Entity {
    private long id;
    private int type;
    private String name;
    private long createdAt;

    public final void setType(int type) {
        this.type = type;
    }

    public final void setId(long id) {
        this.id = id;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getName() {
        return this.name;
    }

    public final long getCreatedAt() {
        return this.createdAt;
    }

    public final void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public final long getId() {
        return this.id;
    }

    public final int getType() {
        return this.type;
    }
}
