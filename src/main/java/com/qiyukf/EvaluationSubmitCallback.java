/*
 * Handles the server's answer to an evaluation submission. On code 200 or 201 it saves the
 * submitted text as a local text message, marks the clicked attachment as evaluated, and stores
 * the returned thanks text in the earlier attachment's config. It then saves a fresh
 * evaluation-button message built from that attachment and updates session state when that
 * attachment belongs to the current session. After that it tells the registered evaluation
 * listener when the message belongs to the current session or is the clicked message. Last, it
 * forwards the result to the wrapped callback.
 */
package com.qiyukf;

import com.qiyukf.nimlib.sdk.NIMClient;
import com.qiyukf.nimlib.sdk.RequestCallbackWrapper;
import com.qiyukf.nimlib.sdk.msg.MessageBuilder;
import com.qiyukf.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.qiyukf.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.nimlib.sdk.ysf.YsfService;
import com.qiyukf.unicorn.protocol.attach.request.EvaluationAttachment;

import org.json.JSONException;
import org.json.JSONObject;

final class EvaluationSubmitCallback extends RequestCallbackWrapper {
    final IMMessage message;
    final String originalEvalContent;
    final EvaluationAttachment attachment;
    final EvaluationAttachment preAttachment;
    final String sessionId;
    final IMMessage clickOriginMessage;
    final RequestCallbackWrapper callback;

    @Override
    public final void onResult(int code, Object object, Throwable throwable) {
        // On success the result object is taken as the thanks text; the cast assumes any non-null
        // result is a String.
        String richTextThanks = (String) object;
        if (code == 200 || code == 201) {

            IMMessage textMsg = MessageBuilder.createTextMessage(this.message.getSessionId(), SessionTypeEnum.Ysf, this.originalEvalContent);
            textMsg.setStatus(MsgStatusEnum.success);
            NIMClient.getService(YsfService.class).saveMessageToLocal(textMsg, true);

            this.attachment.setClickEvaluator(true);
            // The flag change on the attachment reaches storage only through this updateMessage
            // call.
            NIMClient.getService(YsfService.class).updateMessage(this.message, true);

            // The JSON copy of the config is patched alongside the field so both carry the same
            // thanks text; a JSONException leaves the JSON unchanged.
            if (this.preAttachment.getEvaluationConfig().getJson() != null) {
                JSONObject jsonObject = this.preAttachment.getEvaluationConfig().getJson();
                try {
                    jsonObject.put("richTextThanks", richTextThanks);
                } catch (JSONException ignored) {
                }
            }
            this.preAttachment.getEvaluationConfig().setRichTextThanks(richTextThanks);

            // Code 201 stores button flag 0 and code 200 stores 1 on the attachment before the new
            // message is built from it.
            if (code == 201) {
                this.preAttachment.setShowEvaluationButton(0);
            } else {
                this.preAttachment.setShowEvaluationButton(1);
            }

            com.qiyukf.nimlib.session.MessageImpl evaluationButtonMessage = YsfMessageFactory
                    .createMessage(this.sessionId, SessionTypeEnum.Ysf, this.preAttachment);
            NIMClient.getService(YsfService.class).saveMessageToLocal(evaluationButtonMessage, true);

            // State 2 and flag -1 are applied only when the evaluated attachment's session id
            // matches the id currently tracked for this session, so evaluating another session
            // leaves the current state alone.
            if (this.preAttachment.getSessionId() == SessionStateManager.getSessionId(this.sessionId)) {
                SessionStateManager.setEvaluationState(2, this.sessionId);
                SessionStateManager.setEvaluationFlag(-1, this.sessionId);
            }
            // Both success codes are reported to the callback as 200.
            code = 200;
        }

        // This assumes the message's attachment is an EvaluationAttachment; the listener also runs
        // on failure codes whenever either condition holds.
        boolean shouldNotifyAll =
                SessionStateManager.getSessionId(this.sessionId) == ((EvaluationAttachment) this.message.getAttachment())
                        .getSessionId() || this.message.isTheSame(this.clickOriginMessage);

        if (shouldNotifyAll) {
            UnicornListeners.EvaluationListener listener = com.qiyukf.unicorn.UnicornCore.getInstance().getEvaluationListener();
            if (listener != null) {
                listener.onEvaluationEvent(this.sessionId);
            }
        }

        // The wrapped callback is optional and receives the normalized code plus the raw thanks
        // text and throwable.
        if (this.callback != null) {
            this.callback.onResult(code, richTextThanks, throwable);
        }
    }

    EvaluationSubmitCallback(
            IMMessage message,
            String originalEvalContent,
            EvaluationAttachment attachment,
            EvaluationAttachment preAttachment,
            String sessionId,
            IMMessage clickOriginMessage,
            RequestCallbackWrapper callback
    ) {
        this.message = message;
        this.originalEvalContent = originalEvalContent;
        this.attachment = attachment;
        this.preAttachment = preAttachment;
        this.sessionId = sessionId;
        this.clickOriginMessage = clickOriginMessage;
        this.callback = callback;
    }

    /**
     * Failure reporting is left entirely to the parent class.
     */
    @Override
    public final void onFailed(int code) {
        super.onFailed(code);
    }
}
