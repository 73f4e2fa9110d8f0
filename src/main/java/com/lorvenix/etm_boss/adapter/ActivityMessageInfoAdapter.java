/*
 * Binds message entries to message_info_item rows, reusing rows through a ViewHolder, and shows
 * each member's name and sign-up time. The time is formatted by StringUtil.TimeToTime with the
 * TIME_MD_HM pattern.
 */
package com.lorvenix.etm_boss.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvenix.etm_boss.R;
import com.lorvenix.etm_boss.bean.MessageInfo;
import com.lorvenix.etm_boss.utils.StringUtil;
import com.lorvenix.etm_boss.view.CircleImageView;

/**
 * 活动详情Adapter
 */
public class ActivityMessageInfoAdapter extends MyBaseAdapter<MessageInfo> {

    public ActivityMessageInfoAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView==null){
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.message_info_item,null);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.userImage = (CircleImageView) convertView.findViewById(R.id.user_image);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        MessageInfo info = mList.get(position);
        // A null entry leaves whatever text the recycled row already held.
        if(info != null){
            holder.name.setText(info.getMemberName());
            // The raw create time is converted with the TIME_MD_HM pattern and prefixed with the
            // sign-up label.
            holder.time.setText("报名时间："+ StringUtil.TimeToTime(info.getCreateTime(),StringUtil.TIME_MD_HM));
        }
        return convertView;
    }

    static class ViewHolder {
        CircleImageView userImage;
        TextView name;
        TextView time;
    }
}
