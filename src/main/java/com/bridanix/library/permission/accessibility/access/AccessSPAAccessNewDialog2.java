/*
 * AccessDlg-based guide that pages through the images of AccessUtils' AccessRes, shows its tip
 * text, and offers a not-remind toggle, a shortcut-setting link and open and close buttons. The
 * not-remind choice is held in the toggle's selected state. It is saved through
 * LibPermission.checkNotRemind only when the open button is pressed, so closing saves nothing.
 */
package com.bridanix.library.permission.accessibility.access;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewpager.widget.ViewPager;

import com.bridanix.library.permission.LibPermission;
import com.bridanix.library.permission.R;
import com.bridanix.library.permission.accessibility.access.access_dlg.AccessDlg;
import com.bridanix.library.permission.accessibility.access.access_dlg.AccessDlgAdapter;

public abstract class AccessSPAAccessNewDialog2 extends AccessDlg {

    /**
     * Empty unless the two-argument constructor is used; it is handed to goShortcutSetting as it
     * is.
     */
    private String feedbackUrl = "";

    public AccessSPAAccessNewDialog2(@NonNull Activity activity) {
        super(activity);
    }

    public AccessSPAAccessNewDialog2(@NonNull Activity activity, String feedbackUrl) {
        super(activity);

        this.feedbackUrl = feedbackUrl;
    }

    @Override
    public void assembleChildView() {

        //初始化无障碍授权引导所显示的图片
        ViewPager access_guide = findViewById(R.id.access_guide);
        TextView access_tip = findViewById(R.id.access_tip);

        AccessRes accessRes = AccessUtils.get().getAccessRes();
        AccessDlgAdapter dlgAdapter = new AccessDlgAdapter(getContext(), accessRes.getImageList());
        access_guide.setAdapter(dlgAdapter);

        // Appends the accessibility name string, wrapped in curly double quotes, to the resource's
        // tip text.
        access_tip.setText(accessRes.getText() + "“" + activity.getString(R.string.function_accessibility_name) +"”");

        View access_not_remind = findViewById(R.id.access_not_remind);
        // The view's selected state is the toggle's value, and each press flips it.
        access_not_remind.setOnClickListener(v-> {
            access_not_remind.setSelected(!access_not_remind.isSelected());
        });

        // Saves the choice, true or false, before opening the settings, so leaving the toggle
        // unselected overwrites an earlier true with false.
        findViewById(R.id.access_open_permission).setOnClickListener(v -> {
            //记录是否选中，如果选中了，不再显示此弹窗
            LibPermission.checkNotRemind(access_not_remind.isSelected());
            //去打开无障碍授权
            openAccessSetting();
        });

        AppCompatTextView access_shortcut_setting = findViewById(R.id.access_shortcut_setting);
        access_shortcut_setting.setOnClickListener(v-> {
            goShortcutSetting(feedbackUrl);
        });

        findViewById(R.id.access_close).setOnClickListener(v -> {
            //点击关闭，不做任何处理
            close();
        });

    }

    @Override
    protected int layoutId() {
        return R.layout.pms_spa_dialog_new_access2;
    }
}
