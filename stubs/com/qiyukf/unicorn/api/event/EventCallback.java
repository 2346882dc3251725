// Stand-in for the SDK's host-event callback (com.qiyukf.unicorn.api.event.EventCallback, not served):
// how the host app answers an event it was offered (method names spelled as the callers spell them).
package com.qiyukf.unicorn.api.event;

public interface EventCallback {

    void onNotPorcessEvent();

    void onPorcessEventError();

    void onProcessEventSuccess(Object result);

    void onInterceptEvent();
}
