// Stand-in for the SDK's picked media item (com.qiyukf.unicorn.mediaselect.internal.entity.Item, not
// served): its content URI and MIME type.
package com.qiyukf.unicorn.mediaselect.internal.entity;

import android.net.Uri;

public class Item {

    public final String mimeType;
    private final Uri uri;

    public Item(Uri uri, String mimeType) {
        this.uri = uri;
        this.mimeType = mimeType;
    }

    public Uri getContentUri() {
        return uri;
    }
}
