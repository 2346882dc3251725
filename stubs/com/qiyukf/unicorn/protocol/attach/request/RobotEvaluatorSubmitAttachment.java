// Stand-in for the SDK's robot evaluation attachment (com.qiyukf.unicorn, not served): the session
// it evaluates and the robot evaluation config as received (its JSON, possibly null).
package com.qiyukf.unicorn.protocol.attach.request;

import com.qiyukf.JsonField;
import com.qiyukf.unicorn.protocol.attach.YsfAttachmentBase;

import org.json.JSONObject;

public class RobotEvaluatorSubmitAttachment extends YsfAttachmentBase {

    public static class RobotEvaluationConfig {
        private final JSONObject json;
        private String messageThanks;

        RobotEvaluationConfig(JSONObject json) {
            this.json = json;
        }

        public JSONObject getJson() {
            return json;
        }

        public void setMessageThanks(String messageThanks) {
            this.messageThanks = messageThanks;
        }
    }

    @JsonField("sessionid")
    private final long sessionId;
    private final RobotEvaluationConfig robotEvaluationConfig;

    public RobotEvaluatorSubmitAttachment(long sessionId, JSONObject robotEvaluationConfig) {
        this.sessionId = sessionId;
        this.robotEvaluationConfig = new RobotEvaluationConfig(robotEvaluationConfig);
    }

    public long getSessionId() {
        return sessionId;
    }

    public RobotEvaluationConfig getRobotEvaluationConfig() {
        return robotEvaluationConfig;
    }
}
