/*
 * Dialog that pages through guide images and then sends the user to the accessibility service
 * settings. onCreate inflates the layout, then assembleChildView binds a ViewPager to the image
 * paths from AccessUtils, keeps a page counter and left/right arrows in step with the current
 * page, and wires the confirm button. The arrows use their selected state as an enabled flag:
 * onPageSelected updates it, and the click handlers act only while it is set. Confirming notifies
 * the optional listener, dismisses the dialog and opens the settings for the activity given to the
 * constructor.
 */
package com.bridanix.library.permission.accessibility.access;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bridanix.library.permission.R;
import com.bridanix.library.permission.accessibility.AccessibilityPermission;

import java.io.InputStream;
import java.util.List;

class AccessSPAAccessDialog2 extends Dialog {

    public interface GoAccessSettingListener{
        void goSetting();
    }

    /**
     * May be null; confirming then still dismisses the dialog and opens the settings.
     */
    private GoAccessSettingListener mListener;

    private Activity mActivity;
    public AccessSPAAccessDialog2(Activity activity, GoAccessSettingListener listener) {
        super(activity, R.style.PmsSpaDialogStyle);
        mActivity = activity;
        mListener = listener;
    }


    private ViewPager vpImage;
    private View flLeft;
    private View flRight;
    private PagerAdapter pagerAdapter;
    private TextView tvPosition;


    public void  assembleChildView(){
        // The adapter reads its count from this list each time, while the "/total" label below is
        // set only once from its size.
        List<String> paths = AccessUtils.get().getPaths();
        vpImage = findViewById(R.id.vpImage);
        vpImage.setAdapter(pagerAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return paths.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
                return view == o;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View v = View.inflate(getContext(),R.layout.pms_spa_item_access_window,null);
                ImageView ivAccess = v.findViewById(R.id.ivAccess);
                Bitmap bitmap = null;
                BitmapFactory.Options ops = new BitmapFactory.Options();
                // Halves each side of bitmaps decoded from file paths. Asset images below are
                // decoded without these options, at full size.
                ops.inSampleSize = 2;

                //是否是本地的资源图片
                String imgPath = paths.get(position);
                if(!TextUtils.isEmpty(imgPath) && imgPath.startsWith("file:///android_asset")) {
                    //从assest文件夹获取图片
                    try {
                        String fileName = imgPath.split("android_asset/")[1];
                        try (InputStream in = getContext().getAssets().open(fileName)) {
                            bitmap = BitmapFactory.decodeStream(in);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    bitmap = BitmapFactory.decodeFile(paths.get(position), ops);
                }

                if(null != bitmap)
                    ivAccess.setImageBitmap(bitmap);

                // The page must be added to the container here. isViewFromObject matches it to the
                // returned object by identity, and destroyItem removes that same view.
                container.addView(v);
                return v;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View)object);
            }
        });
        vpImage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Example with three images: selecting index 2 clears flRight, sets flLeft and
                // shows "3"; selecting index 0 clears flLeft instead.
                flRight.setSelected(i != pagerAdapter.getCount() - 1);
                flLeft.setSelected(i != 0);
                tvPosition.setText(String.valueOf(i + 1));
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        tvPosition = findViewById(R.id.tvPosition);
        tvPosition.setText("1");

        flLeft = findViewById(R.id.flLeft);
        flLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.isSelected()) {
                    if(vpImage.getCurrentItem() > 0)
                        vpImage.setCurrentItem(vpImage.getCurrentItem() - 1);
                }
            }
        });
        flRight = findViewById(R.id.flRight);
        flRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.isSelected()) {
                    if(vpImage.getCurrentItem() < pagerAdapter.getCount() - 1)
                        vpImage.setCurrentItem(vpImage.getCurrentItem() + 1);
                }
            }
        });
        // Starting state for page 0. With a single image flRight is still selected, but its bound
        // check keeps a press from moving the pager.
        flLeft.setSelected(false);
        flRight.setSelected(true);

        TextView tvAll = findViewById(R.id.tvAll);
        // Shows the total as "/n", for example "/3" for three images; an empty list gives "/0".
        tvAll.setText(TextUtils.concat("/", "" + paths.size()));

        findViewById(R.id.dlg_right_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(null != mListener){
                    // The listener runs before the dialog is dismissed and before the settings
                    // screen is opened.
                    mListener.goSetting();
                }
                dismiss();
                AccessibilityPermission.goServiceSetting(mActivity);
            }
        });

        // 0.8888889 of the screen width, for example 960 px on a 1080 px wide display; only the
        // width is changed.
        setCenter(0.8888889f);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before assembleChildView, which looks up every view by id
        // in it.
        setContentView(R.layout.pms_spa_dialog_access2);

        assembleChildView();

        // Back presses and outside touches close the dialog without calling the listener or
        // opening the settings.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    protected void setCenter(float percentWidth){
        final Window window = getWindow();
        if(null != window) {
            final WindowManager.LayoutParams params = window.getAttributes();
            int screenWidth = mActivity.getResources().getDisplayMetrics().widthPixels;
            params.width = (int)(percentWidth * screenWidth);
            window.setAttributes(params);
        }
    }
}
