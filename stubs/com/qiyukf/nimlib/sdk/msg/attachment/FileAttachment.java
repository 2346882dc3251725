// Stand-in for the IM SDK's file attachment (com.qiyukf.nimlib.sdk.msg.attachment.FileAttachment,
// not served): a file's name, size and the URL it is served at.
package com.qiyukf.nimlib.sdk.msg.attachment;

public class FileAttachment {
    private String displayName;
    private long size;
    private String url;

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
