// Stand-in for the SDK's evaluation attachment (com.qiyukf.unicorn, not served): the session it
// evaluates, whether the evaluator was used, whether the evaluation button shows, and the
// evaluation config as received (its JSON, possibly null).
package com.qiyukf.unicorn.protocol.attach.request;

import com.qiyukf.JsonField;
import com.qiyukf.unicorn.protocol.attach.YsfAttachmentBase;

import org.json.JSONObject;

public class EvaluationAttachment extends YsfAttachmentBase {

    public static class EvaluationConfig {
        private final JSONObject json;
        private String richTextThanks;

        EvaluationConfig(JSONObject json) {
            this.json = json;
        }

        public JSONObject getJson() {
            return json;
        }

        public void setRichTextThanks(String richTextThanks) {
            this.richTextThanks = richTextThanks;
        }
    }

    @JsonField("sessionid")
    private final long sessionId;
    @JsonField("clickEvaluator")
    private boolean clickEvaluator;
    @JsonField("showEvaluationButton")
    private int showEvaluationButton;
    private final EvaluationConfig evaluationConfig;

    public EvaluationAttachment(long sessionId, JSONObject evaluationConfig) {
        this.sessionId = sessionId;
        this.evaluationConfig = new EvaluationConfig(evaluationConfig);
    }

    public long getSessionId() {
        return sessionId;
    }

    public void setClickEvaluator(boolean clickEvaluator) {
        this.clickEvaluator = clickEvaluator;
    }

    public void setShowEvaluationButton(int showEvaluationButton) {
        this.showEvaluationButton = showEvaluationButton;
    }

    public EvaluationConfig getEvaluationConfig() {
        return evaluationConfig;
    }
}
