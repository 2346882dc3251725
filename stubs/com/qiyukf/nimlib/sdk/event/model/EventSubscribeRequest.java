// Stand-in for the IM SDK's event subscription request (com.qiyukf.nimlib, not served): the type
// of event to subscribe to.
package com.qiyukf.nimlib.sdk.event.model;

public class EventSubscribeRequest {
    private int eventType;

    public int getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }
}
