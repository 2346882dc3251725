// Stand-in for the SDK's host-event factory (com.qiyukf.unicorn.api.event.EventProcessFactory, not
// served): the host's handler for an event type, or null.
package com.qiyukf.unicorn.api.event;

public interface EventProcessFactory {

    UnicornEventBase eventOf(int eventType);
}
