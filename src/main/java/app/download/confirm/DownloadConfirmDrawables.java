package app.download.confirm;

import com.bridanix.graphic.R;

/** The sheet's backgrounds per orientation, from the app's R. */
final class DownloadConfirmDrawables {
    static final int download_confirm_background_portrait = R.drawable.download_confirm_background_portrait;
    static final int download_confirm_background_landscape = R.drawable.download_confirm_background_landscape;
}
