// Stand-in for the SDK's message bubble container (com.qiyukf.uikit.common.ui.MsgContainerLayout, not
// served): a plain FrameLayout whose background is the bubble.
package com.qiyukf.uikit.common.ui;

import android.content.Context;
import android.widget.FrameLayout;

public class MsgContainerLayout extends FrameLayout {

    public MsgContainerLayout(Context context) {
        super(context);
    }
}
