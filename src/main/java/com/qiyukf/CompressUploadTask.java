/*
 * Overrides the base read to shrink large images before upload. It first decodes only the bounds,
 * which tells whether the bytes are an image at all, without building a bitmap.
 */
package com.qiyukf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

/**
 * Uploads a file; with compress on, an image larger than thumbLimit is sent as a JPEG, halved in
 * size until it fits.
 */
final class CompressUploadTask extends UploadBase {

    @Override
    protected byte[] read(File file, int thumbLimit, boolean compress) throws IOException {
        byte[] data = super.read(file, thumbLimit, compress);
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, bounds);
        // Non-images leave outWidth at 0 or less and go out unchanged, as does anything at or
        // under thumbLimit or any file when compress is off.
        if (!compress || data.length <= thumbLimit || bounds.outWidth <= 0) {
            return data;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int sample = 1; ; sample *= 2) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            bitmap.recycle();
            // Each round doubles inSampleSize, halving width and height. A 4000-wide image stops
            // by sample 2048, where 4000 / 2048 is 1, even if it is still over the limit.
            if (out.size() <= thumbLimit || bounds.outWidth / sample <= 1) {
                return out.toByteArray();
            }
        }
    }
}
