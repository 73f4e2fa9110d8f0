/*
 * Binds each activity entry to an activity_item row, reusing inflated rows through a ViewHolder
 * kept in the view's tag. A row shows a free or cost badge, the title, start time and address, and
 * loads the first picture asynchronously through the shared ImageLoader instance. The photo starts
 * centered and switches to center-crop only once a bitmap arrives. A missing URL, a failed load or
 * a null bitmap shows the failure drawable instead.
 */
package com.lorvenix.etm_boss.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.lorvenix.etm_boss.R;
import com.lorvenix.etm_boss.bean.ActivityList;

/**
 * 活动Adapter
 */
public class ActivityAdapter extends MyBaseAdapter<ActivityList> {

    public ActivityAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Child views are inflated and looked up only when the list offers no recycled row;
        // otherwise the holder cached in the tag is reused.
        if(convertView==null){
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.activity_item,null);
            holder.costView = (ImageView) convertView.findViewById(R.id.cost_view);
            holder.photoView = (ImageView) convertView.findViewById(R.id.photo_view);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.address = (TextView) convertView.findViewById(R.id.address);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        ActivityList info = mList.get(position);
        if(info != null){
            // A properties value of 0 selects the free badge; any other value, for example 1 or 2,
            // selects the cost badge.
            if(info.getDoProperties()==0){
                holder.costView.setImageResource(R.drawable.free);
            }else{
                holder.costView.setImageResource(R.drawable.cost);
            }
            holder.title.setText(info.getDoTitle());
            holder.time.setText(info.getStartTime());
            holder.address.setText(info.getAddress());
            // Reset to CENTER on every bind because a recycled row may still carry CENTER_CROP
            // from a bitmap loaded for an earlier item.
            holder.photoView.setScaleType(ImageView.ScaleType.CENTER);
            if(info.getFirstPicture()!= null && info.getFirstPicture().length()>0) {
                ImageLoader.getInstance().displayImage(info.getFirstPicture(), holder.photoView, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {
                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {
                        holder.photoView.setImageResource(R.drawable.image_fail_l);
                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        // A completed load with a null bitmap is treated like a failure.
                        if(bitmap!=null){
                            holder.photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            holder.photoView.setImageBitmap(bitmap);
                        }else {
                            holder.photoView.setImageResource(R.drawable.image_fail_l);
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {

                    }
                });
            }else {
                // A null or empty picture URL skips loading and shows the failure image directly.
                holder.photoView.setImageResource(R.drawable.image_fail_l);
            }
        }
        return convertView;
    }

    static class ViewHolder {
        ImageView costView;
        ImageView photoView;
        TextView title;
        TextView time;
        TextView address;
    }
}
