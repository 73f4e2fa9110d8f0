/*
 * One page of an image pager. It builds an ImageView in code, loads the URL stored in its
 * arguments through Universal Image Loader with a MyImagePagerLoadingListener, and passes taps to
 * the OnImageClick given to newInstance. The URL survives recreation of the fragment because it
 * lives in the arguments Bundle. The callback is a plain field and does not survive.
 */
package com.lorvenix.etm_boss.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorvenix.etm_boss.activity.other.ImagePagerActivity;
import com.lorvenix.etm_boss.utils.MyImagePagerLoadingListener;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 图片浏览的一页：全屏显示一张网络图片，点击图片回调 OnImageClick（显示/隐藏上下栏）。
 */
public class ImageDetailFragment extends Fragment {
    /**
     * The Bundle key written by newInstance and read back in onCreateView.
     */
    private static final String IMAGE_URL = "url";
    /** 回调不能放进 arguments，页面被系统重建后为 null */
    private ImagePagerActivity.OnImageClick onImageClick;

    public static ImageDetailFragment newInstance(String imageUrl, ImagePagerActivity.OnImageClick onImageClick) {
        ImageDetailFragment fragment = new ImageDetailFragment();
        Bundle args = new Bundle();
        args.putString(IMAGE_URL, imageUrl);
        fragment.setArguments(args);
        fragment.onImageClick = onImageClick;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView imageView = new ImageView(getActivity());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After the system recreates the fragment this field is null, so taps then do
                // nothing.
                if (onImageClick != null) {
                    onImageClick.onClick();
                }
            }
        });
        // The fragment must be created through newInstance. Otherwise getArguments() is null.
        ImageLoader.getInstance().displayImage(getArguments().getString(IMAGE_URL), imageView,
                new MyImagePagerLoadingListener(imageView));
        return imageView;
    }
}
