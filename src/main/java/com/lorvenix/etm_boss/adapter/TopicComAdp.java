/*
 * Binds BBSReturn comments to R.layout.commentview rows with a view holder, the same way
 * TopicComAdapter does, with two differences. The poster shows the raw getUserName value, with no
 * role suffix and no fallback to getRealName. The time is formatted with StringUtil.TIME_YMD_HM.
 * Avatars load asynchronously through the ImageLoader that SchoolBoss initialises.
 */
package com.lorvenix.etm_boss.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lorvenix.etm_boss.R;
import com.lorvenix.etm_boss.bean.BBSReturn;
import com.lorvenix.etm_boss.utils.MyHeadLoadingListener;
import com.lorvenix.etm_boss.utils.StringUtil;
import com.lorvenix.etm_boss.view.CircleImageView;

public class TopicComAdp extends MyBaseAdapter<BBSReturn> {

    public TopicComAdp(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommentHolder ch;
        // Only a row whose tag was set below is reused; an untagged convertView gets a new
        // inflation and a new holder.
        if (convertView != null && convertView.getTag() != null) {
            ch = (CommentHolder) convertView.getTag();
        } else {
            ch = new CommentHolder();
            convertView = mInflater.inflate(R.layout.commentview, null);
            ch.userimg = (CircleImageView) convertView.findViewById(R.id.comimg);
            ch.username = (TextView) convertView.findViewById(R.id.comname);
            ch.time = (TextView) convertView.findViewById(R.id.comtime);
            ch.content = (TextView) convertView.findViewById(R.id.comtext);
            convertView.setTag(ch);
        }
        BBSReturn item = mList.get(position);
        // A null item leaves a recycled row showing whatever its previous position bound.
        if (item != null) {
            ch.username.setText(item.getUserName());
            ch.content.setText(item.getReturnContent());
            ch.time.setText(StringUtil.TimeToTime(item.getReturnTime(), StringUtil.TIME_YMD_HM));

            ImageLoader.getInstance().displayImage(item.getPicture(), ch.userimg, new MyHeadLoadingListener(ch.userimg));
        }
        return convertView;
    }

    static class CommentHolder {
        TextView username;
        TextView content;
        TextView time;
        CircleImageView userimg;
    }
}
