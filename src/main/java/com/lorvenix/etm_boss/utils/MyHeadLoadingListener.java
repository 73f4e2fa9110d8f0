/*
 * Image-loader listener that draws the result into the ImageView given at construction, not into
 * the view the loader passes, and uses the head_fail drawable when loading fails or yields no
 * bitmap. Start and cancel events do nothing.
 */
package com.lorvenix.etm_boss.utils;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.lorvenix.etm_boss.R;

public class MyHeadLoadingListener implements ImageLoadingListener {
    ImageView imageView;
    public MyHeadLoadingListener(ImageView imageView) {
        super();
        this.imageView = imageView;
    }
    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // A null target view is tolerated; the event is then ignored.
        if(imageView!=null){
            imageView.setImageResource(R.drawable.head_fail);
        }
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if(imageView!=null){
            if(loadedImage!=null){
                // CENTER_CROP is set only for a real bitmap, so the fallback drawable keeps the
                // view's current scale type.
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setImageBitmap(loadedImage);
            }else{
                imageView.setImageResource(R.drawable.head_fail);
            }

        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }
}
