/*
 * Tells whether init has run by checking whether UnicornCore holds a context.
 */
package com.qiyukf;

import com.qiyukf.unicorn.UnicornCore;

final class SdkState {

    private SdkState() {
    }

    /** Whether the SDK's init has run in this process. */
    static boolean isInitialized() {
        return UnicornCore.getContext() != null;
    }
}
