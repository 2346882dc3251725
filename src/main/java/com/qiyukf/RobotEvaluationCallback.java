/*
 * Handles the server reply to a robot evaluation submission. On code 200 the returned thanks text
 * is written into the attachment's evaluation config. The attachment is then saved as a local
 * message for the session account, and that message's id and the evaluation state are recorded
 * through SessionStateManager. Whatever the code, the global robot evaluation listener and then
 * the wrapped callback are notified afterwards.
 */
package com.qiyukf;

import com.qiyukf.nimlib.sdk.NIMClient;
import com.qiyukf.nimlib.sdk.RequestCallbackWrapper;
import com.qiyukf.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.qiyukf.nimlib.sdk.ysf.YsfService;
import com.qiyukf.unicorn.UnicornCore;
import com.qiyukf.unicorn.protocol.attach.request.RobotEvaluatorSubmitAttachment;

import org.json.JSONException;
import org.json.JSONObject;

final class RobotEvaluationCallback extends RequestCallbackWrapper {
    final RobotEvaluatorSubmitAttachment attachment;
    final String sessionAccount;
    final RequestCallbackWrapper callback;

    RobotEvaluationCallback(RobotEvaluatorSubmitAttachment attachment, String sessionAccount, RequestCallbackWrapper callback) {
        this.attachment = attachment;
        this.sessionAccount = sessionAccount;
        this.callback = callback;
    }

    @Override
    public final void onResult(int code, Object result, Throwable exception) {
        // The result is cast before the code is checked, so the same value is forwarded to the
        // wrapped callback on failure as well as on success.
        String thanksMessage = (String)result;
        if (code == 200) {
            if (this.attachment.getRobotEvaluationConfig().getJson() != null) {
                JSONObject json = this.attachment.getRobotEvaluationConfig().getJson();

                try {
                    // A failure to write the JSON copy is swallowed; the setter below still stores
                    // the text in the config field.
                    json.put("messageThanks", thanksMessage);
                } catch (JSONException ignored) {
                }
            }

            this.attachment.getRobotEvaluationConfig().setMessageThanks(thanksMessage);
            com.qiyukf.nimlib.session.MessageImpl message = YsfMessageFactory.createMessage(this.sessionAccount, SessionTypeEnum.Ysf, this.attachment);
            NIMClient.getService(YsfService.class).saveMessageToLocal(message, true);
            SessionStateManager.saveEvaluationMessageId(this.sessionAccount, message.getUuid());
            // State 2 is set only when the attachment belongs to the session currently recorded
            // for this account; a reply for an older session still saves the message and its id
            // but leaves the state alone.
            if (this.attachment.getSessionId() == SessionStateManager.getSessionId(this.sessionAccount)) {
                SessionStateManager.setEvaluationState(2, this.sessionAccount);
            }
        }

        // This step and the callback below run for every code, not only 200.
        UnicornListeners.RobotEvaluationListener listener = UnicornCore.getInstance().getRobotEvaluationListener();
        if (listener != null) {
            listener.onRobotEvaluationEvent(this.sessionAccount);
        }

        if (this.callback != null) {
            this.callback.onResult(code, thanksMessage, exception);
        }

    }

    @Override
    public final void onFailed(int code) {
        super.onFailed(code);
    }
}
