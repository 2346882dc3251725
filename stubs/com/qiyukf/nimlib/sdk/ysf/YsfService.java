// Stand-in for the IM SDK's customer-service message service (com.qiyukf.nimlib, not served).
package com.qiyukf.nimlib.sdk.ysf;

import com.qiyukf.nimlib.sdk.msg.model.IMMessage;

public interface YsfService {
    void saveMessageToLocal(IMMessage message, boolean notify);

    void updateIMMessageStatus(IMMessage message, boolean notify);

    void updateMessage(IMMessage message, boolean notify);
}
