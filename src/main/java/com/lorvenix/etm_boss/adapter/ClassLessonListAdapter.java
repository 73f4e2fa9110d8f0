/*
 * Binds class entries to classlist rows showing the class name, a head-teacher label and a round
 * text badge holding the first character of the name. Badge text colors cycle through four colors
 * by row position. Tapping a row starts TimeTableActivity with the class GUID in the "classguid"
 * extra.
 */
package com.lorvenix.etm_boss.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvenix.etm_boss.R;
import com.lorvenix.etm_boss.activity.setting.TimeTableActivity;
import com.lorvenix.etm_boss.bean.ClassData;
import com.lorvenix.etm_boss.view.BarView.config.DefaultConfig;
import com.lorvenix.etm_boss.view.CircleImageView;
import com.lorvenix.etm_boss.view.CircleTextView;

/**
 * classlist 布局的适配器
 */
public class ClassLessonListAdapter extends MyBaseAdapter<ClassData> {

    public ClassLessonListAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if(convertView==null){
            convertView=mInflater.inflate(R.layout.classlist, null);
            holder=new ViewHolder();
            holder.classIcon = (CircleImageView) convertView.findViewById(R.id.classicon);
            holder.className=(TextView) convertView.findViewById(R.id.classname);
            holder.classTeacher=(TextView) convertView.findViewById(R.id.teachername);
            holder.textView =  (CircleTextView) convertView.findViewById(R.id.class_logo);
            convertView.setTag(holder);
        }else{
            holder=(ViewHolder) convertView.getTag();
        }

        final ClassData temp = mList.get(position);
        if(temp != null){
            holder.className.setText(temp.getClassName());
            holder.classTeacher.setText("班主任："+temp.getTeacherName());
            // The listener is reattached on every bind, so a recycled row always opens the class
            // it currently shows; temp is final so the listener can capture it.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext,TimeTableActivity.class);
                    intent.putExtra("classguid",temp.getClassGuid());
                    mContext.startActivity(intent);
                }
            });
            // The badge is updated only for a non-empty name, since substring(0, 1) would throw on
            // an empty string.
            if(temp.getClassName()!= null && temp.getClassName().length()>0) {
                holder.textView.setText(temp.getClassName().substring(0, 1));
                // position % 4 picks the color; for example, row 6 gives 2, which is orange.
                holder.textView.setTextColor(getRandColor(position % 4));
                holder.textView.setBackgroundColor(mContext.getResources().getColor(R.color.list_bg));
            }
        }

        return convertView;
    }

    /**
     * Maps 0 to blue, 1 to green, 2 to orange and 3 to red; any other value keeps the blue set at
     * the start.
     */
    private int getRandColor(int position){
        int color = DefaultConfig.blueColor;
        switch (position){
            case 0:
                color = DefaultConfig.blueColor;
                break;
            case 1:
                color = DefaultConfig.greenColor;
                break;
            case 2:
                color = DefaultConfig.orangeColor;
                break;
            case 3:
                color = DefaultConfig.redColor;
                break;
        }
        return color;
    }

    static class ViewHolder {
        CircleImageView classIcon;
        TextView className;
        TextView classTeacher;
        CircleTextView textView;
    }
}
