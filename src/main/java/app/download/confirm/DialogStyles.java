package app.download.confirm;

import com.bridanix.graphic.R;

/** The dialog's theme and window animations, from the app's R. */
final class DialogStyles {
    static final int DownloadConfirmDialogFullScreen = R.style.DownloadConfirmDialogFullScreen;
    static final int DownloadConfirmDialogAnimationUp = R.style.DownloadConfirmDialogAnimationUp;
    static final int DownloadConfirmDialogAnimationRight = R.style.DownloadConfirmDialogAnimationRight;
}
