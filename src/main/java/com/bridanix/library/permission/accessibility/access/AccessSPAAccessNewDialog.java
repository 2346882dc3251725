/*
 * AccessDlg-based guide that shows the accessibility setup images either as one animated GIF or as
 * a pageable set of still images, with buttons to open the settings or close. layoutId names the
 * layout, and the assembleChildView override binds its views. In pager mode the adapter, counter
 * and arrow logic match AccessSPAAccessDialog2: an arrow's selected state doubles as its enabled
 * flag and is updated on every page change. The class is abstract, so it is used through a
 * subclass.
 */
package com.bridanix.library.permission.accessibility.access;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bridanix.library.base.log.YyLog;
import com.bridanix.library.permission.R;
import com.bridanix.library.permission.accessibility.access.access_dlg.AccessDlg;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public abstract class AccessSPAAccessNewDialog extends AccessDlg {


    private ViewPager vpImage;
    private View flLeft;
    private View flRight;
    private PagerAdapter pagerAdapter;
    private TextView tvPosition;

    @Override
    public void assembleChildView() {

            // la_im and im_gif are toggled below so that only one of them is visible.
            LinearLayout la_im = findViewById(R.id.la_im);
            GifImageView im_gif = findViewById(R.id.im_gif);
            List<String> paths = AccessUtils.get().getPaths();
            // Requires at least one path, and only the first is checked. Any "gif" in it, not just
            // the extension, selects GIF mode, which shows that single file and ignores the rest
            // when it can be read.
            String firstPath = paths.get(0);
            YyLog.e("gifpath:" + firstPath);
            // If the GIF cannot be read, the error is printed and the pager shows the paths instead.
            GifDrawable gifDrawable = null;
            if(firstPath.contains("gif")) {
                try {
                    // Only an IOException is caught; it leaves gifDrawable null, which selects
                    // pager mode below.
                    gifDrawable=new GifDrawable(firstPath);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if(gifDrawable != null) {
                // In GIF mode the pager fields stay null, and no page listener or arrow handler is
                // registered.
                im_gif.setVisibility(View.VISIBLE);
                la_im.setVisibility(View.GONE);
                im_gif.setImageDrawable(gifDrawable);
            } else {
                la_im.setVisibility(View.VISIBLE);
                im_gif.setVisibility(View.GONE);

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
                        View v = View.inflate(getContext(), R.layout.pms_spa_item_access_window, null);
                        ImageView ivAccess = v.findViewById(R.id.ivAccess);
                        Bitmap bitmap = null;
                        BitmapFactory.Options ops = new BitmapFactory.Options();
                        // Downsamples file-path images by 2 on each side, so a 1080 by 1920 file
                        // decodes as 540 by 960; asset images are decoded at full size.
                        ops.inSampleSize = 2;

                        //是否是本地的资源图片
                        String imgPath = paths.get(position);
                        if(!TextUtils.isEmpty(imgPath) && imgPath.startsWith("file:///android_asset")) {
                            //从assest文件夹获取图片
                            try {
                                // Everything after "android_asset/" is the path inside the app's
                                // assets, the form AssetManager.open expects. Failures are printed
                                // and leave that page blank.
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

                        // Adding the page here is required: isViewFromObject matches it to the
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
                        // With four images, index 3 clears flRight, sets flLeft and shows "4",
                        // because the counter is one-based.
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
                flLeft.setOnClickListener(v -> {
                    if (v.isSelected() && vpImage.getCurrentItem() > 0) {
                        vpImage.setCurrentItem(vpImage.getCurrentItem() - 1);
                    }
                });
                flRight = findViewById(R.id.flRight);
                flRight.setOnClickListener(v -> {
                    // An arrow acts only while it is selected and within bounds, so with a single
                    // image the initially selected flRight still does nothing.
                    if (v.isSelected() && vpImage.getCurrentItem() < pagerAdapter.getCount() - 1) {
                        vpImage.setCurrentItem(vpImage.getCurrentItem() + 1);
                    }
                });
                // Sets the state for page 0 directly, since no page-selected callback fires for
                // the first page.
                flLeft.setSelected(false);
                flRight.setSelected(true);

                TextView tvAll = findViewById(R.id.tvAll);
                // Shows the total as "/n", for example "/4", to complete the one-based counter.
                tvAll.setText(TextUtils.concat("/", "" + paths.size()));
            }
        // Both buttons are wired whichever mode was chosen above.
        findViewById(R.id.tvKaqi).setOnClickListener(v -> {
            openAccessSetting();
        });
        findViewById(R.id.tvDiss).setOnClickListener(v -> {
            close();
        });
    }

    public AccessSPAAccessNewDialog(@NonNull Activity activity) {
        super(activity);
    }

    @Override
    protected int layoutId() {
        return R.layout.pms_spa_dialog_new_access;
    }
}
