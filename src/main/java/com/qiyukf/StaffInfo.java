/*
 * Mutable record of one staff member with an id fixed by its constructor; its toString reports
 * only the id, type, staff id and group id.
 */
package com.qiyukf;

import androidx.annotation.NonNull;

public final class StaffInfo {
    /**
     * 员工id
     */
    public long staffId;

    /**
     * 员工分组id
     */
    public long groupId;

    /**
     * 员工类型
     */
    public int staffType;
    public long id;

    public String staffName;
    public String staffAvatar;
    public int staffLevel;

    public boolean online;
    public String remark;

    public StaffInfo(long id) {
        this.id = id;
    }

    @Override
    @NonNull
    public final String toString() {
        return "id:" + this.id + ", staffType:" + this.staffType + ", staffId:" + this.staffId + ", groupId:" + this.groupId;
    }
}
