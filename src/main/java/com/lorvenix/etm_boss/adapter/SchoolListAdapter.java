/*
 * Lists the user's schools in menu_school_list rows, reusing rows through a ViewHolder. Each row
 * shows the school name and a logo loaded through ImageLoader with a SchoolLogoLoadingListener.
 * The row whose school GUID equals the current school GUID in the SchoolBoss login info is
 * highlighted.
 */
package com.lorvenix.etm_boss.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lorvenix.etm_boss.R;
import com.lorvenix.etm_boss.app.SchoolBoss;
import com.lorvenix.etm_boss.bean.UserSchool;
import com.lorvenix.etm_boss.utils.SchoolLogoLoadingListener;
import com.lorvenix.etm_boss.view.CircleImageView;

/**
 * 用户选择学校列表适配器
 */
public class SchoolListAdapter extends MyBaseAdapter<UserSchool> {

    public SchoolListAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView==null){
            convertView = mInflater.inflate(R.layout.menu_school_list,null);
            holder = new ViewHolder();
            holder.userIcon = (CircleImageView) convertView.findViewById(R.id.user_image);
            holder.userName = (TextView) convertView.findViewById(R.id.user_name);
            holder.selectView = convertView.findViewById(R.id.select_view);
            holder.bgLayout = (LinearLayout) convertView.findViewById(R.id.bg_layout);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        UserSchool info = mList.get(position);
        // Unlike the other adapters, there is no null check here, so the list must not contain
        // null entries.
        holder.userName.setText(info.getSchoolName());
        ImageLoader.getInstance().displayImage(info.getSchoolLogo(), holder.userIcon, new SchoolLogoLoadingListener(holder.userIcon));
        // equals is called on the current school GUID, so the login info and that GUID must be
        // non-null whenever this list is bound.
        if(SchoolBoss.getInstance().getLoginInfo().getCurrentSchoolGuid().equals(info.getSchoolGuid())) {
            // Alpha 1 or 0 shows or hides the selection mark without changing layout. Both
            // branches set alpha and background because recycled rows would otherwise keep the
            // previous row's highlight.
            holder.selectView.setAlpha(1);
            holder.bgLayout.setBackgroundColor(Color.parseColor("#f5f5f5"));
        }else{
            holder.selectView.setAlpha(0);
            holder.bgLayout.setBackgroundColor(Color.parseColor("#ffffff"));
        }
        return convertView;
    }

    static class ViewHolder {
        CircleImageView userIcon;
        TextView userName;
        View selectView;
        LinearLayout bgLayout;
    }

}
