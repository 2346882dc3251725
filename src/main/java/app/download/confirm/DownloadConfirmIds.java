package app.download.confirm;

import com.bridanix.graphic.R;

/** The views of download_confirm_dialog, from the app's R. */
final class DownloadConfirmIds {
    static final int download_confirm_root = R.id.download_confirm_root;
    static final int download_confirm_close = R.id.download_confirm_close;
    static final int download_confirm_content = R.id.download_confirm_content;
    static final int download_confirm_holder = R.id.download_confirm_holder;
    static final int download_confirm_progress_bar = R.id.download_confirm_progress_bar;
    static final int download_confirm_reload_button = R.id.download_confirm_reload_button;
    static final int download_confirm_confirm = R.id.download_confirm_confirm;
}
