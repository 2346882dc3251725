/*
 * Called with the position of the photo whose remove button was pressed.
 */
package com.qiyukf;

/** The remove button of a picked photo. */
interface OnPhotoRemoveListener {
    void removePhoto(int position);
}
