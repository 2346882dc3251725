// Stand-in for the ad SDK's download-confirmation callback (the ad SDK isn't served here).
package com.qq.e.comm.compliance;

public interface DownloadConfirmCallBack {
    void onConfirm();

    void onCancel();
}
