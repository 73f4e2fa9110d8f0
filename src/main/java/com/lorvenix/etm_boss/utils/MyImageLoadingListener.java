/*
 * Swaps an ImageView between a fallback drawable and the downloaded bitmap as Universal Image
 * Loader reports progress. Each callback updates the view given to the constructor, not its own
 * view argument, and skips every update when that field is null.
 */
package com.lorvenix.etm_boss.utils;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.lorvenix.etm_boss.R;

/**
 * 图片加载中事件监听
 */
public class MyImageLoadingListener implements ImageLoadingListener {

    ImageView imageView;

    public MyImageLoadingListener(ImageView imageView){
        this.imageView = imageView;
    }
    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        if (imageView != null){
            // Failure shows the image_fail drawable centered at its own size instead of stretched
            // to fill the view.
            imageView.setScaleType(ImageView.ScaleType.CENTER);
            imageView.setImageResource(R.drawable.image_fail);
        }
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (imageView != null){
            if (loadedImage != null){
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setImageBitmap(loadedImage);
            }else {
                imageView.setImageResource(R.drawable.image_fail);
            }
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }
}
