// Stand-in for the IM SDK's audio attachment (com.qiyukf.nimlib, not served): the downloaded file.
package com.qiyukf.nimlib.sdk.msg.attachment;

public class AudioAttachment extends FileAttachment {
    private String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
