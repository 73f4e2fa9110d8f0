/*
 * Binds notice entries to notes_item rows, reusing rows through a ViewHolder. Each row shows the
 * title, shortened content and a creation time formatted with TIME_YMD_HM. The content color
 * depends on whether the notice has been read.
 */
package com.lorvenix.etm_boss.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvenix.etm_boss.R;
import com.lorvenix.etm_boss.bean.NotesDate;
import com.lorvenix.etm_boss.utils.StringUtil;

/**
 * 通知Adapter
 */
public class NotesAdapter extends MyBaseAdapter<NotesDate> {

    public NotesAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView==null){
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.notes_item,null);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.content = (TextView) convertView.findViewById(R.id.content);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        NotesDate info = mList.get(position);
        if(info != null){
            // StringUtil.getText is given an empty string as the fallback for the title.
            holder.title.setText(StringUtil.getText(info.getSysNoteTitle(),""));
            // Content longer than 36 characters is cut to its first 36 plus "..."; a 40-character
            // text shows 36 characters and the ellipsis, while exactly 36 shows in full.
            if(info.getSysNoteContent()!=null && info.getSysNoteContent().length() > 36){
                holder.content.setText(info.getSysNoteContent().substring(0,36) + "...");
            }else{
                // Null content shows the placeholder text instead.
                holder.content.setText(info.getSysNoteContent() != null ? info.getSysNoteContent() : "暂无详情");
            }
            holder.time.setText(StringUtil.TimeToTime(info.getCreateTime(),StringUtil.TIME_YMD_HM));
            // Read notices get the lighter gray and unread ones the darker gray. Both branches set
            // a color so a recycled row never keeps the previous item's color.
            if(info.isRead()){
                holder.content.setTextColor(Color.parseColor("#999999"));
            }else{
                holder.content.setTextColor(Color.parseColor("#333333"));
            }
        }
        return convertView;
    }

    static class ViewHolder {
        TextView title;
        TextView content;
        TextView time;
    }
}
