// Stand-in for the SDK's media picker (com.qiyukf.unicorn.mediaselect.Matisse, not served): opens
// the system's content picker for the given types, several at once when more than one may be
// picked; obtainResult reads the picked items from the answer, at most max of them.
package com.qiyukf.unicorn.mediaselect;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;

import com.qiyukf.unicorn.mediaselect.internal.entity.Item;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class Matisse {

    private Matisse() {
    }

    public static void startSelectMediaFile(Activity activity, Set<MimeType> types, int maxSelectable, int requestCode) {
        String[] mimeTypes = new String[types.size()];
        int i = 0;
        for (MimeType type : types) {
            mimeTypes[i++] = type.type;
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE)
                .setType(mimeTypes.length == 1 ? mimeTypes[0] : "*/*")
                .putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes)
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxSelectable > 1);
        activity.startActivityForResult(intent, requestCode);
    }

    public static List<Item> obtainResult(ContentResolver resolver, Intent data, int max) {
        List<Uri> uris = new ArrayList<>();
        if (data != null && data.getClipData() != null) {
            for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                uris.add(data.getClipData().getItemAt(i).getUri());
            }
        } else if (data != null && data.getData() != null) {
            uris.add(data.getData());
        }
        List<Item> items = new ArrayList<>();
        for (Uri uri : uris.subList(0, Math.max(0, Math.min(max, uris.size())))) {
            String type = resolver.getType(uri);
            items.add(new Item(uri, type == null ? "" : type));
        }
        return items;
    }
}
