package app.download.confirm;

import com.bridanix.graphic.R;

/** The dialog's layout, from the app's R. */
final class DownloadConfirmLayouts {
    static final int download_confirm_dialog = R.layout.download_confirm_dialog;
}
