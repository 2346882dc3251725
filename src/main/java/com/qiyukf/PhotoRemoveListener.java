/*
 * Removes a photo from the form's photo list, puts the placeholder item back at the end if it is
 * missing there, and redraws the grid.
 */
package com.qiyukf;

import com.qiyukf.unicorn.mediaselect.internal.entity.Item;

final class PhotoRemoveListener implements OnPhotoRemoveListener {
    final WorkSheetFormAdapter photoGrid;

    @Override
    public final void removePhoto(int position) {
        this.photoGrid.photoItems.remove(position);
        // The placeholder is recognised by its mimeType "EMPTY_TYPE_TAG"; checking only the last
        // item means at most one is appended per removal.
        if (!"EMPTY_TYPE_TAG".equals(((Item) this.photoGrid.photoItems.get(this.photoGrid.photoItems.size() - 1)).mimeType)) {
            this.photoGrid.photoItems.add(this.photoGrid.emptyItem);
        }

        this.photoGrid.photoAdapter.notifyDataSetChanged();
    }

    PhotoRemoveListener(WorkSheetFormAdapter adapter) {
        this.photoGrid = adapter;
    }
}
