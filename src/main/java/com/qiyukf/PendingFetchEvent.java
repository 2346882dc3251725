/*
 * The list is stored as given, not copied, and can be read through the public field.
 */
package com.qiyukf;

import java.util.List;

/** A fetch asked for while offline: the ids it was for. */
public final class PendingFetchEvent {
    public final List<String> viewIds;

    PendingFetchEvent(List<String> viewIds) {
        this.viewIds = viewIds;
    }
}
