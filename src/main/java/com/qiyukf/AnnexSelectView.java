/*
 * Shows the names of the picked attachments above an add button whose clicks go to
 * MediaPickClickListener, which reaches the host, listeners and list through the package-private
 * fields. Picks arrive through onActivityResult and are appended to the list the caller passed in,
 * so the caller sees the same items. Media permission is asked through PermissionHelper, with a
 * PermissionCallback that holds the view and the event.
 */
package com.qiyukf;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.api.event.UnicornEventBase;
import com.qiyukf.unicorn.api.event.entry.RequestPermissionEventEntry;
import com.qiyukf.unicorn.mediaselect.Matisse;
import com.qiyukf.unicorn.mediaselect.internal.entity.Item;

import java.util.List;

/**
 * An attachment field: the picked files and an "add" button that picks up to six in all. The
 * picker answers the host (fragment or activity), which hands the answer to onActivityResult. A
 * host with its own select screen sets selectListener (and clickListener, told which view asks).
 */
public class AnnexSelectView extends LinearLayout {

    public interface SelectListener {
        void jumpSelectAnnexActivity(int maxCount);
    }

    public interface ClickListener {
        void clickPosition(AnnexSelectView view);
    }

    final Activity activity;
    final Fragment fragment;
    /**
     * Shared with the caller; the six-item limit counts what it already holds.
     */
    final List<Item> annexList;
    SelectListener selectListener;
    ClickListener clickListener;
    private final TextView filesView;

    public AnnexSelectView(Activity activity, Fragment fragment, List<Item> annexList) {
        super(activity);
        this.activity = activity;
        this.fragment = fragment;
        this.annexList = annexList;
        setOrientation(VERTICAL);
        filesView = new TextView(activity);
        addView(filesView);
        TextView addView = new TextView(activity);
        addView.setText(R.string.ysf_add_annex);
        addView.setTextColor(getResources().getColor(R.color.ysf_blue_61a7ea));
        addView.setOnClickListener(new MediaPickClickListener(this));
        addView(addView);
    }

    public void setListeners(SelectListener selectListener, ClickListener clickListener) {
        this.selectListener = selectListener;
        this.clickListener = clickListener;
    }

    static void requestPermission(AnnexSelectView view, UnicornEventBase event, RequestPermissionEventEntry entry) {
        PermissionHelper.request(view.activity, PermissionGroups.MEDIA, new PermissionCallback(view, event, entry));
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 17 with RESULT_OK is taken; cancelled or other results leave the list
        // unchanged.
        if (requestCode != 17 || resultCode != Activity.RESULT_OK) {
            return;
        }
        // Takes only the room left: with four items held, at most two more are added.
        annexList.addAll(Matisse.obtainResult(activity.getContentResolver(), data, 6 - annexList.size()));
        StringBuilder names = new StringBuilder();
        for (Item item : annexList) {
            // Each name is the last path segment of its content URI, one per line, with no
            // separator before the first.
            names.append(names.length() == 0 ? "" : "\n").append(item.getContentUri().getLastPathSegment());
        }
        filesView.setText(names);
    }
}
