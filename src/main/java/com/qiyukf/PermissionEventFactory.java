/*
 * Builds a RequestPermissionEventEntry from a scene type and the permissions asked for, setting
 * only those two fields on a new entry.
 */
package com.qiyukf;

import com.qiyukf.unicorn.api.event.entry.RequestPermissionEventEntry;

import java.util.List;

public final class PermissionEventFactory {

    private PermissionEventFactory() {
    }

    public static RequestPermissionEventEntry createRequestEntry(int scenesType, List<String> permissions) {
        RequestPermissionEventEntry entry = new RequestPermissionEventEntry();
        entry.setScenesType(scenesType);
        entry.setPermissionList(permissions);
        return entry;
    }
}
