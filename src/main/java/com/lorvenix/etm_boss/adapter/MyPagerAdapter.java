/*
 * Serves a fixed list of prebuilt views as ViewPager pages, adding a view to the pager when its
 * page is needed and removing it when the page is dropped. For an ImageView whose tag is a String,
 * the picture at that URL is requested again each time the page is added.
 */
package com.lorvenix.etm_boss.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lorvenix.etm_boss.utils.MyLeftImageLoadingListener;

import java.util.List;

/**
 * Pages of ready-made ImageViews (MyPhotoPageView). Each view carries its picture URL in its tag;
 * the picture is loaded when the page is added.
 */
public class MyPagerAdapter extends PagerAdapter {
    private Context mContext;
    private List<View> views;

    public MyPagerAdapter(Context context, List<View> views) {
        this.mContext = context;
        this.views = views;
    }

    @Override
    public int getCount() {
        return views == null ? 0 : views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page object is the view itself, as returned by instantiateItem.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        container.addView(view);
        // Views of other types, or views without a String tag, are added as they are.
        if (view instanceof ImageView && view.getTag() instanceof String) {
            ImageView iv = (ImageView) view;
            ImageLoader.getInstance().displayImage((String) view.getTag(), iv, new MyLeftImageLoadingListener(iv));
        }
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
