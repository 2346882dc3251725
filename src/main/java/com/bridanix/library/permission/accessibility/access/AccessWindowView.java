/*
 * Shows a floating guide panel of one or more images whose paths come from
 * AccessUtils.get().getPaths(). If the first path holds a readable GIF, that GIF is the whole
 * content. Otherwise a ViewPager decodes each path into a page, with left and right arrows, an
 * "n/N" counter and a back button that appears on the last page. The panel can be dragged:
 * onInterceptTouchEvent claims a gesture once it moves past the touch slop, and onTouchEvent then
 * moves the view through the WindowManager using the params from setParams. The back and dismiss
 * buttons hand control to FixPermissionActivity, FixPermissionActivity2 or AccessUtils.
 */
package com.bridanix.library.permission.accessibility.access;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bridanix.library.base.log.YyLog;
import com.bridanix.library.permission.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

class AccessWindowView extends FrameLayout {
    /**
     * onTouchEvent uses this to move the view on screen.
     */
    private WindowManager windowManager;
    /**
     * Set only through setParams, and must be set before the first drag, because onTouchEvent
     * writes x and y into it and passes it to updateViewLayout.
     */
    private WindowManager.LayoutParams mParams;
    /**
     * mTouchStartX and mTouchStartY are the touch-down point relative to this view. Both touch
     * handlers record them on DOWN, and onTouchEvent subtracts them from raw screen coordinates so
     * the point that was grabbed stays under the finger.
     */
    private float mTouchStartX;
    private float mTouchStartY;
    /**
     * The last interception decision. It is cleared on DOWN and UP so that each gesture starts
     * undecided.
     */
    private boolean intercept = false;
    private int mScaledTouchSlop = 0;
    private List<String> paths;
    private ViewPager vpImage;
    private PagerAdapter pagerAdapter;
    private TextView tvPosition;
    private View flLeft;
    private View flRight;
    private LinearLayout la_im;
    private LinearLayout la_gif;
    private GifImageView im_gif;
    private View tvBack;
    private View tvBack2;

    @SuppressLint("SetTextI18n")
    public AccessWindowView(@NonNull Context context) {
        super(context);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        mScaledTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        View view = LayoutInflater.from(context).inflate(R.layout.pms_spa_window_access, this);
        paths = AccessUtils.get().getPaths();
        la_im=view.findViewById(R.id.la_im);
        la_gif=view.findViewById(R.id.la_gif);
        im_gif=view.findViewById(R.id.im_gif);
        // Only the first path picks the mode: if it contains "gif" anywhere and can be read, the
        // GIF layout is shown and the pager is never set up, so vpImage and pagerAdapter stay null.
        // The paths list must hold at least one entry.
        String gifpath=paths.get(0);
        YyLog.e("gifpath:"+gifpath);
        GifDrawable gifDrawable = null;
        if(gifpath.contains("gif")){
            try {
                // On an IOException the pager below shows the paths instead.
                gifDrawable = new GifDrawable(gifpath);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if(gifDrawable != null){
            la_gif.setVisibility(View.VISIBLE);
            la_im.setVisibility(GONE);
            im_gif.setImageDrawable(gifDrawable);
        }else{
            la_im.setVisibility(View.VISIBLE);
            la_gif.setVisibility(GONE);
            vpImage = view.findViewById(R.id.vpImage);
            // The limit equals the page count, so once pages are created ViewPager keeps every one
            // of them and each bitmap is decoded only once.
            vpImage.setOffscreenPageLimit(paths.size());
            pagerAdapter = new PagerAdapter() {
                @Override
                public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
                    Log.d("AccessWindowView", "isViewFromObject ==> ");
                    return view == o;
                }

                @Override
                public int getCount() {
                    Log.d("AccessWindowView", "getCount ==> ");
                    return paths.size();
                }

                @Override
                public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                    Log.d("AccessWindowView", "destroyItem ==> ");
                    container.removeView((View) object);
                }

                @NonNull
                @Override
                public Object instantiateItem(@NonNull ViewGroup container, int position) {
                    Log.d("AccessWindowView", "instantiateItem ==> " + position);
                    // The page is inflated with no parent and then attached to the container
                    // itself before being returned as the page key. isViewFromObject relies on
                    // that.
                    View view = View.inflate(getContext(), R.layout.pms_spa_item_access_window, null);
                    ImageView iv = view.findViewById(R.id.ivAccess);

                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // Halves each dimension, so a 1080x1920 file decodes to 540x960 with a quarter
                    // of the memory. The options object goes only to decodeFile, so asset images
                    // are decoded at full size.
                    options.inSampleSize = 2;
                    Bitmap bitmap = null;
                    String path = paths.get(position);
                    if (!TextUtils.isEmpty(path) && path.startsWith("file:///android_asset")) {
                        try {
                            String fileName = path.split("android_asset/")[1];
                            try (InputStream in = getContext().getAssets().open(fileName)) {
                                bitmap = BitmapFactory.decodeStream(in);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        bitmap = BitmapFactory.decodeFile(paths.get(position), options);
                    }
                    if (bitmap != null) {
                        iv.setImageBitmap(bitmap);
                    }
                    container.addView(view);
                    return view;
                }
            };
            vpImage.setAdapter(pagerAdapter);
            vpImage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {
                }

                @SuppressLint("SetTextI18n")
                @Override
                public void onPageSelected(int i) {
                    // With 3 pages and i = 2: the right arrow is deselected, the left arrow is
                    // selected, the counter reads "3" and tvBack becomes visible. The arrow click
                    // handlers act only while their arrow is selected.
                    flRight.setSelected(i != pagerAdapter.getCount() - 1);
                    flLeft.setSelected(i != 0);
                    tvPosition.setText(String.valueOf(i + 1));
                    tvBack.setVisibility(i == pagerAdapter.getCount() - 1 ? View.VISIBLE : View.GONE);
                }

                @Override
                public void onPageScrollStateChanged(int i) {
                }
            });
        }
        tvBack = findViewById(R.id.tvBack);
        // Opens FixPermissionActivity2 when AccessUtils reports a dialog-started flow and
        // FixPermissionActivity otherwise. After 500 ms it calls Utils.backToApp. The Handler is
        // bound to the main looper because click listeners run there.
        tvBack.setOnClickListener(v -> {
            boolean fromDialog=AccessUtils.get().isDialogAccess();
            if(!fromDialog){
                Intent intent = new Intent(context, FixPermissionActivity.class);
                context.startActivity(intent);
            }else{
                Intent intent = new Intent(context, FixPermissionActivity2.class);
                context.startActivity(intent);
            }
            
            new Handler().postDelayed(() -> {
                Utils.backToApp(getContext());
            }, 500);
        });
        tvBack2 = findViewById(R.id.tvBack2);
        // Performs the same action as tvBack, so the flow can be left from either button.
        tvBack2.setOnClickListener(v -> {
            boolean fromDialog=AccessUtils.get().isDialogAccess();
            if(!fromDialog){
                Intent intent = new Intent(context, FixPermissionActivity.class);
                context.startActivity(intent);
            }else{
                Intent intent = new Intent(context, FixPermissionActivity2.class);
                context.startActivity(intent);
            }
            new Handler().postDelayed(() -> {
                Utils.backToApp(getContext());
            }, 500);
        });
        tvPosition = findViewById(R.id.tvPosition);
        // The pager opens on page 0, so the counter starts at "1". onPageSelected keeps it current
        // after that.
        tvPosition.setText("1");
        flLeft = findViewById(R.id.flLeft);
        flLeft.setOnClickListener(v -> {
            // Both the selection state and the bounds check must allow the move. For example, on
            // page 0 the left arrow is deselected and does nothing.
            if (v.isSelected() && vpImage.getCurrentItem() > 0) {
                vpImage.setCurrentItem(vpImage.getCurrentItem() - 1);
            }
        });
        flRight = findViewById(R.id.flRight);
        flRight.setOnClickListener(v -> {
            if (v.isSelected() && vpImage.getCurrentItem() < pagerAdapter.getCount() - 1) {
                vpImage.setCurrentItem(vpImage.getCurrentItem() + 1);
            }
        });
        // This is the selection state for page 0: there is nothing to the left and, presumably,
        // more pages to the right.
        flLeft.setSelected(false);
        flRight.setSelected(true);
        TextView tvAll = findViewById(R.id.tvAll);
        // Together with tvPosition this reads as "1/N", for example "/4" with four paths.
        tvAll.setText(TextUtils.concat("/", paths.size() + ""));
        findViewById(R.id.ivDiss).setOnClickListener(v -> {
            // Shows the dismiss window first and then removes this panel, passing false to
            // removeAccessWindow.
            AccessUtils.get().showAccessDisWindow(getContext());
            AccessUtils.get().removeAccessWindow(false);
        });
        findViewById(R.id.ivDiss2).setOnClickListener(v -> {
            AccessUtils.get().showAccessDisWindow(getContext());
            AccessUtils.get().removeAccessWindow(false);
        });
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true from here takes the rest of the gesture away from the children and sends
        // it to onTouchEvent. Taps that stay within the slop still reach the buttons and the
        // pager.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 拦截器接受到 DOWN 不能进行拦截
                intercept = false;
                mTouchStartX = ev.getX();
                mTouchStartY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // 点击状态下,滑动的坐标不会太多,使用 mScaledTouchSlop 作为判断条件
                if (Math.abs(mTouchStartX - ev.getX()) >= mScaledTouchSlop
                        || Math.abs(mTouchStartY - ev.getY()) >= mScaledTouchSlop) {
                    intercept = true;
                } else {
                    intercept = false;
                }

                break;
            case MotionEvent.ACTION_UP:
                intercept = false;
                break;
            default:
                break;
        }
        return intercept;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 获取触摸点距离屏幕的方向值
        int rawX = (int) event.getRawX();
        int rawY = (int) event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mTouchStartX = event.getX();
                mTouchStartY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // For example, a raw touch at (500, 800) with a grab offset of (40, 30) places the
                // window at (460, 770).
                mParams.x = (int) (rawX - mTouchStartX);
                mParams.y = (int) (rawY - mTouchStartY);
                windowManager.updateViewLayout(this, mParams);
                // DOWN returns true, which keeps the rest of the gesture flowing to this view.
                // Each MOVE repositions the window.
                return false;
            default:
                break;
        }
        return true;
    }

    /**
     * Has no effect in GIF mode, because the pager is never set up and vpImage is null.
     */
    public void setPosition(int i) {
        if (vpImage != null) {
            vpImage.setCurrentItem(i);
        }
    }

    public void setParams(WindowManager.LayoutParams params) {
        mParams = params;
    }
}
