// Stand-in for the IM SDK's customer-service attachment (com.qiyukf.nimlib, not served): the text
// a message shows for it and the JSON it is sent or stored as.
package com.qiyukf.nimlib.ysf.attach.attachment;

public abstract class YsfAttachment {

    public abstract String getContent();

    public abstract String toJson(boolean send);
}
