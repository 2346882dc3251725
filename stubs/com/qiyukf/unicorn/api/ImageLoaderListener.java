// Stand-in for the SDK's image-load listener (com.qiyukf.unicorn.api.ImageLoaderListener, not served).
package com.qiyukf.unicorn.api;

import android.graphics.Bitmap;

public interface ImageLoaderListener {

    void onLoadComplete(Bitmap bitmap);

    void onLoadFailed(Throwable throwable);
}
