/*
 * Builds an ACTION_OPEN_DOCUMENT intent for openable files of any MIME type, with multiple
 * selection allowed.
 */
package com.qiyukf;

import android.content.Intent;

/** The storage access framework's picker for any openable files, several at once. */
final class FilePickerIntents {

    private FilePickerIntents() {
    }

    static Intent createPickIntent() {
        return new Intent(Intent.ACTION_OPEN_DOCUMENT).addCategory(Intent.CATEGORY_OPENABLE).setType("*/*")
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
    }
}
