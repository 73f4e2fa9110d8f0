/*
 * Fills a grid with one thumbnail per small-picture URL and opens the image pager on the full-size
 * list when a thumbnail is tapped. The small list is the adapter data, and the large list is kept
 * apart and matched to it by position, so both must be in the same order.
 */
package com.lorvenix.etm_boss.activity.topic;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lorvenix.etm_boss.R;
import com.lorvenix.etm_boss.activity.other.ImagePagerActivity;
import com.lorvenix.etm_boss.adapter.MyBaseAdapter;
import com.lorvenix.etm_boss.utils.MyLeftImageLoadingListener;

import java.util.List;

/**
 * 动态的图片九宫格：一格一张小图，点击从该张开始看大图
 */
public class TopPicAdapter extends MyBaseAdapter<String> {
    private List<String> largePictures;

    public TopPicAdapter(Context context, List<String> smallPictures, List<String> largePictures) {
        super(context);
        this.largePictures = largePictures;
        setList(smallPictures);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row view when the grid offers one and inflates only on first use.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_top_pic, parent, false);
        }
        ImageView imageView = (ImageView) convertView.findViewById(R.id.top_pic);
        ImageLoader.getInstance().displayImage(mList.get(position), imageView, new MyLeftImageLoadingListener(imageView));
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The large list may be missing or shorter; then there is nothing to open.
                if (largePictures != null && largePictures.size() > position) {
                    // The pager gets the whole large list and starts at this position, so swiping
                    // shows the post's other pictures.
                    ImagePagerActivity.startImagePage(mContext, largePictures.toArray(new String[largePictures.size()]), null, null, position);
                }
            }
        });
        return convertView;
    }
}
