/*
 * Floating view, added through the WindowManager, that the user can drag around the screen and
 * close with its ivDis button. onInterceptTouchEvent takes a gesture away from the child views
 * once the finger passes the touch slop. onTouchEvent then moves the window by rewriting the
 * layout params given through setParams, so setParams must be called before any drag.
 */
package com.bridanix.library.permission.accessibility.access;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.bridanix.library.permission.R;

class AccessDisWindowView extends FrameLayout {
    private WindowManager.LayoutParams mParams;
    private WindowManager windowManager;
    private float mTouchStartX;
    private float mTouchStartY;
    private boolean intercept = false;
    private int mScaledTouchSlop = 0;

    public AccessDisWindowView(@NonNull Context context) {
        super(context);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Distance in pixels a finger must travel before a touch counts as a drag; below it, taps
        // still reach ivDis.
        mScaledTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        LayoutInflater.from(context).inflate(R.layout.pms_spa_item_access_dis_window, this);
        findViewById(R.id.ivDis).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //消失
                AccessUtils.get().removeAccessDisWindow(false);
                // Removes this window first, then shows the access window in its place.
                AccessUtils.get().showAccessWindow(getContext(),false);
            }
        });
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                intercept = false;
                mTouchStartX = ev.getX();
                mTouchStartY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Example with a slop of 8: after a down at x 10, a move to x 17 leaves the tap
                // with the child, while a move to x 18 takes the gesture and the child receives a
                // cancel.
                if (Math.abs(mTouchStartX - ev.getX()) >= mScaledTouchSlop ||
                        Math.abs(mTouchStartY - ev.getY()) >= mScaledTouchSlop) {
                    intercept = true;
                } else {
                    intercept = false;
                }
                break;
            case MotionEvent.ACTION_UP:
                intercept = false;
                break;
        }
        return intercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mTouchStartX = event.getX();
                mTouchStartY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Raw coordinates are screen-based, while mTouchStartX/Y are view coordinates from
                // the down event, recorded by onInterceptTouchEvent when a child took the down.
                // Subtracting them keeps the finger over the same point of the view: raw x 300
                // with a start x of 40 sets params.x to 260.
                mParams.x = (int) (x - mTouchStartX);
                mParams.y = (int) (y - mTouchStartY);
                windowManager.updateViewLayout(this, mParams);
                return false;
            default:
                break;
        }
        // Returning true for a down that no child consumed keeps the later moves of that touch
        // coming to this view.
        return true;
    }

    public void setParams(WindowManager.LayoutParams params) {
        mParams = params;
    }
}
