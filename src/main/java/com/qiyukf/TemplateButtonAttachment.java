/*
 * Attachment under command id 202 for a template button: target, params, label and type strings
 * bound to same-named JSON keys, plus a template object, with setters for all five and a getter
 * only for template.
 */
package com.qiyukf;

import com.qiyukf.unicorn.protocol.attach.YsfAttachmentBase;
import com.qiyukf.unicorn.protocol.attach.constant.CmdId;

import org.json.JSONObject;

@CmdId(202)
public final class TemplateButtonAttachment extends YsfAttachmentBase {
    @JsonField("target")
    private String target;

    @JsonField("params")
    private String params;

    @JsonField("label")
    private String label;

    @JsonField("type")
    private String type;

    /**
     * transient keeps template out of Java serialization while it still carries its JsonField key.
     */
    @JsonField("template")
    private transient JSONObject template;

    public JSONObject getTemplate() {
        return template;
    }

    public void setTemplate(JSONObject template) {
        this.template = template;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public void setType(String type) {
        this.type = type;
    }
}
