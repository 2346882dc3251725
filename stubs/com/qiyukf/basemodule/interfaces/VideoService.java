// Stand-in for the optional video module's service (com.qiyukf.basemodule.interfaces.VideoService,
// not served): the methods that VideoServiceHelper calls by reflection.
package com.qiyukf.basemodule.interfaces;

import android.content.Context;

import org.json.JSONObject;

public interface VideoService {
    int getVideoVersion();

    void receiveCmd(int code, String cmd);

    void openAnswerAndDialing(Context context, JSONObject info);

    boolean isSupportVideo(Context context, String callee, String calleeAc, int callType, String callerId);
}
