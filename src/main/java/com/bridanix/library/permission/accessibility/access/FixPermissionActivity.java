/*
 * Screen that walks the user through granting the overlay permission ("悬浮窗") and an accessibility
 * service ("辅助功能"), with one button per permission. On create, and again on resume when the state
 * has changed, it checks both through LibPermission and relabels the rows. When both are granted
 * it sets RESULT_OK and finishes. A button tap shows a tip dialog and then starts a
 * PermissionPoller on the main-looper handler; the poller rechecks every second and starts this
 * activity again once the permission is granted. onResume stops the poller and removes the
 * AccessUtils guide windows.
 */
package com.bridanix.library.permission.accessibility.access;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Keep;

import com.bridanix.library.permission.LibPermission;
import com.bridanix.library.permission.R;

public class FixPermissionActivity extends Activity implements View.OnClickListener {
    /**
     * STATUS_OPEN, STATUS_CLOSE and STATUS_START are the status codes passed to addMob, together
     * with NAME_FLOAT or NAME_SERVICE.
     */
    private static final int STATUS_OPEN = 0;
    private static final int STATUS_CLOSE = 1;
    private static final int STATUS_START = 2;
    private static final String NAME_FLOAT = "悬浮窗";
    private static final String NAME_SERVICE = "辅助功能";
    @Keep
    public static final int REQUEST_CODE = 1919;
    private TextView mFixErrorTip;
    private TextView mFixTip;
    private TextView mBtnFloatWindow;
    private TextView mBtnAccessibility;

    private RelativeLayout mFixTopContainer;

    /**
     * hasAccessPermission and hasFloatPermission are the last known states.
     * backFromApplyPermission compares them with fresh checks to decide whether the UI needs
     * redrawing.
     */
    private boolean hasAccessPermission;
    private boolean hasFloatPermission;
    /**
     * 0 means no flow is running, 1 means the overlay button started one and 2 means the
     * accessibility button did. A value of 1 makes onResume wait 1000 ms before rechecking.
     */
    private int mFixBtnClicked = 0;
    /**
     * Runs the poller. onDestroy clears it so that no recheck runs after the activity is gone.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * True only between onResume and onPause. The delayed recheck is skipped when the screen has
     * lost the foreground by then.
     */
    private boolean isFront=false;
    private String accessibilityName;//辅助功能需要的
    private int mType;
    private String funsName;
    private PermissionPoller permissionPoller;

    /**
     * Returns true, after setting RESULT_OK with the "type" extra, only when both permissions are
     * held. Otherwise it labels each row and counts the missing permissions. For example, with
     * overlay granted and accessibility missing, the count is 1, the badge shows "1" and the tip
     * is formatted with 1 and funsName.
     */
    private boolean adjustUI() {
        if (hasAccessPermission && hasFloatPermission) {
            mFixTopContainer.setEnabled(false);
            mFixErrorTip.setVisibility(View.GONE);
            mFixTip.setText("受限功能已修复，请返回并继续");

            mBtnFloatWindow.setText("已启用");
            mBtnFloatWindow.setEnabled(false);
            addMob(STATUS_OPEN, NAME_FLOAT);
            mBtnAccessibility.setText("已启用");
            mBtnAccessibility.setEnabled(false);
            addMob(STATUS_OPEN, NAME_SERVICE);

            Intent intent = new Intent();
            intent.putExtra("type",mType);
            setResult(Activity.RESULT_OK, intent);
            return true;
        }

        int requestCount = 0;
        if (hasFloatPermission) {
            mBtnFloatWindow.setText("已启用");
            mBtnFloatWindow.setEnabled(false);
            addMob(STATUS_OPEN, NAME_FLOAT);
        } else {
            requestCount++;
            mBtnFloatWindow.setText("去开启");
            mBtnFloatWindow.setEnabled(true);
            mBtnFloatWindow.setEnabled(true);
            addMob(STATUS_CLOSE, NAME_FLOAT);
        }

        if (hasAccessPermission) {
            mBtnAccessibility.setText("已启用");
            mBtnAccessibility.setEnabled(false);
            addMob(STATUS_OPEN, NAME_SERVICE);
        } else {
            requestCount++;
            mBtnAccessibility.setText("去开启");
            mBtnAccessibility.setEnabled(true);
            mBtnAccessibility.setEnabled(true);
            addMob(STATUS_CLOSE, NAME_SERVICE);
        }

        if (requestCount > 0) {
            mFixTopContainer.setEnabled(true);
            mFixErrorTip.setVisibility(View.VISIBLE);
            mFixErrorTip.setText(String.valueOf(requestCount));
            String format = getString(R.string.pms_spa_fix_error_tip);
            String fixTip = String.format(format, requestCount,funsName);
            mFixTip.setText(fixTip);
        }
        return false;
    }

    /**
     * Redraws only when a permission has changed since the last check, and finishes when adjustUI
     * reports both granted. mFixBtnClicked is reset so that the next resume rechecks without
     * delay.
     */
    private void backFromApplyPermission() {
        boolean serviceOpen = LibPermission.isAccessibilityServiceOpen(this,accessibilityName);
        boolean floatPermission = LibPermission.checkFloatWindowPermission(this);

        boolean needAdjust = false;
        //只有在状态信息发生变化时才修改UI以提升效率
        if (serviceOpen != hasAccessPermission) {
            hasAccessPermission = serviceOpen;
            needAdjust = true;
        }

        if (floatPermission != hasFloatPermission) {
            hasFloatPermission = floatPermission;
            needAdjust = true;
        }

        if (needAdjust) {
            if (adjustUI()) {
                finish();
            }
        }
        mFixBtnClicked = 0;
    }

    private void initView() {
        mFixTopContainer = findViewById(R.id.rl_fix_top_container);
        mFixErrorTip = findViewById(R.id.tv_fix_count);
        mFixTip = findViewById(R.id.tv_fix_tip);
        mBtnFloatWindow = findViewById(R.id.tv_btn_fix1);
        mBtnAccessibility = findViewById(R.id.tv_btn_fix2);

        findViewById(R.id.button_back).setOnClickListener(this);
        mBtnFloatWindow.setOnClickListener(this);
        mBtnAccessibility.setOnClickListener(this);
    }

    /**
     * 打开修复权限页面
     */
    @Keep
    public static void startingActivity(Activity activity,String accessibilityName,String funsName) {
        Intent intent = new Intent(activity, FixPermissionActivity.class);
        intent.putExtra("accessibilityName", accessibilityName);
        intent.putExtra("funsName", funsName);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    public void onClick(View v) {
        // Drops taps that Utils.isFastClick treats as too quick, so that no second dialog or
        // poller starts.
        if (Utils.isFastClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.button_back) {
            finish();
        } else if (id == R.id.tv_btn_fix1) {
            addMob(STATUS_START, NAME_FLOAT);
            // Polling starts only from the dialog's callback. Dismissing the dialog any other way
            // starts nothing.
            Utils.showFWPTipDlg(this, () -> {
                mFixBtnClicked = 1;
                permissionPoller=new PermissionPoller(this,0);
                mHandler.post(permissionPoller);
            });
        } else if (id == R.id.tv_btn_fix2) {
            // The accessibility flow requires the overlay permission first, because it shows a
            // floating guide window.
            if(!hasFloatPermission){
                Toast.makeText(this,"请先开启悬浮窗权限",Toast.LENGTH_SHORT).show();
                return;
            }
            addMob(STATUS_START, NAME_SERVICE);
            AccessSPAAccessDialog2 dlg= new AccessSPAAccessDialog2(FixPermissionActivity.this, () -> {
                // Shows the guide overlay after 500 ms, passing true to showAccessWindow, and
                // meanwhile starts polling for the accessibility service.
                new Handler().postDelayed(() -> {
                    AccessUtils.get().showAccessWindow(FixPermissionActivity.this,true);
                }, 500);
                mFixBtnClicked = 2;
                permissionPoller=new PermissionPoller(this,1);
                mHandler.post(permissionPoller);
            });
            dlg.show(); 
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pms_spa_activity_fix_permission);
        AccessScreenUtils.init(this);
        Intent intent = getIntent();
        accessibilityName = intent.getStringExtra("accessibilityName");
        funsName = intent.getStringExtra("funsName");
        // The states are read before initView and adjustUI so that the first layout is correct.
        hasFloatPermission = LibPermission.checkFloatWindowPermission(this);
        hasAccessPermission = LibPermission.isAccessibilityServiceOpen(this,accessibilityName);

        initView();
        // The return value is ignored here. If both permissions are already granted, the screen
        // stays open in its finished state with RESULT_OK set.
        adjustUI();
        AccessUtils.get().accessPath(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);

    }

    @Override
    protected void onPause() {
        super.onPause();
        isFront=false;
    }

    @Override
    protected void onResume() {
        isFront=true;
        // The 1000 ms delay after the overlay flow, or none otherwise, is followed by
        // backFromApplyPermission, but only if the activity is still in front.
        Handler handler = new Handler();
        handler.postDelayed(() -> {
            if(!isFront){
                return ;
            }
            backFromApplyPermission();
        }, mFixBtnClicked == 1 ? 1000 : 0);
        super.onResume();
        // Once the user is back on this screen, the poller has no further purpose and is removed.
        if(permissionPoller!=null) {
            mHandler.removeCallbacks(permissionPoller);
        }
        // Both guide windows are removed with the flag true when the user returns to this screen.
        AccessUtils.get().removeAccessWindow(true);
        AccessUtils.get().removeAccessDisWindow(true);
    }

    private void addMob(int type, String name) {
    }
    /**
     * Type 0 checks the overlay permission; any other type checks the accessibility service named
     * accessibilityName. When the permission is granted it starts FixPermissionActivity and does
     * not repost, so polling ends.
     */
    private class PermissionPoller implements Runnable {
        private Context context;
        private int type;
        PermissionPoller(Context context,int type) {
            this.type=type;
            this.context=context;
        }

        @Override
        public void run() {
            boolean granted=false;
            if(type==0) {
                granted=LibPermission.checkFloatWindowPermission(context);
            } else {
                granted=LibPermission.isAccessibilityServiceOpen(context,accessibilityName);
            }
            if(granted){
                startActivity(new Intent(context, FixPermissionActivity.class));
            } else {
                // Reposts the current permissionPoller field, which is this instance unless a newer
                // click replaced it.
                mHandler.postDelayed(permissionPoller, 1000);
            }
        }
    }
}
