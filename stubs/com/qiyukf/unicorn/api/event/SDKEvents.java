// Stand-in for the SDK's host-event settings (com.qiyukf.unicorn.api.event.SDKEvents, not served),
// part of YSFOptions.
package com.qiyukf.unicorn.api.event;

public class SDKEvents {

    public EventProcessFactory eventProcessFactory;
}
