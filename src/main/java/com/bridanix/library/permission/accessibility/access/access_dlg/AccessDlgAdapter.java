/*
 * Supplies ViewPager pages, one image view per drawable id in the list; each page is inflated when
 * the pager asks for it and removed when the pager drops it.
 */
package com.bridanix.library.permission.accessibility.access.access_dlg;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bridanix.library.permission.R;

import java.util.List;

/** Pages of guide pictures, given as drawable ids. */
public class AccessDlgAdapter extends PagerAdapter {
    private final Context context;
    private final List<Integer> imageList;

    /**
     * The list is used as given, so changing it afterwards needs notifyDataSetChanged on this
     * adapter.
     */
    public AccessDlgAdapter(Context context, List<Integer> imageList) {
        this.context = context;
        this.imageList = imageList;
    }

    @Override
    public int getCount() {
        return imageList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page view itself, so identity decides the match.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Inflates with a null root because the next lines add the view to the container
        // themselves.
        View view = View.inflate(context, R.layout.pms_spa_item_access_window, null);
        ((ImageView) view.findViewById(R.id.ivAccess)).setImageResource(imageList.get(position));
        // The pager needs the page added to the container here; a page that is only returned is
        // never shown.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Mirrors instantiateItem, where the key object is the view itself.
        container.removeView((View) object);
    }
}
