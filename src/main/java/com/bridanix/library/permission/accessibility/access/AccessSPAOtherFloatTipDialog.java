/*
 * Dialog that tells the user the app, named through Utils.getApplicationName, needs a permission.
 * On confirm it dismisses itself, calls LibPermission.applyFloatWindowPermission and then the
 * optional listener, and setCenter sizes its width to a fraction of the screen.
 */
package com.bridanix.library.permission.accessibility.access;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bridanix.library.permission.LibPermission;
import com.bridanix.library.permission.R;

class AccessSPAOtherFloatTipDialog extends Dialog {

    private Utils.GoFloatWindowSettingListener listener;

    public AccessSPAOtherFloatTipDialog(@NonNull Context context, Utils.GoFloatWindowSettingListener listener) {
        super(context, R.style.PmsSpaDialogStyle);
        this.listener=listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application name fills the format slot of pms_spa_apply_permission_tip.
        setContentView(R.layout.pms_spa_dialog_other_float_tip);

        ((TextView) findViewById(R.id.dlg_content)).setText(
                String.format(getContext().getString(R.string.pms_spa_apply_permission_tip),
                        Utils.getApplicationName(getContext())));

        findViewById(R.id.dlg_right_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // applyFloatWindowPermission runs before the listener, which is the reverse of the
                // order in AccessSPAAccessDialog2.
                LibPermission.applyFloatWindowPermission(getContext());

                if(null != listener){
                    listener.goSetting();
                }

            }
        });

        // 0.8888889 of the screen width, for example 960 px on a 1080 px display; the height is
        // left as the layout gives it.
        setCenter(0.8888889f);
    }

    protected void setCenter(float percentWidth){
        final Window window = getWindow();
        if(null != window) {
            final WindowManager.LayoutParams params = window.getAttributes();
            // Unlike AccessSPAAccessDialog2, the width is read from the dialog's own context
            // resources rather than from an activity.
            int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
            params.width = (int)(percentWidth * screenWidth);
            window.setAttributes(params);
        }
    }
}
