/*
 * Binds BBSDetail posts from mList into rows of R.layout.topicitem and reuses rows through a
 * ViewHolder kept as each row's plain tag. getView fills the text, badges, pictures and counts. It
 * then gives the avatar, collect, like, comment and delete views one OnViewClickListener per bind,
 * and the whole row its own listener that opens TopicInfo. Like taps go to AddGood. Delete taps go
 * to showDialog, which calls deleteBBS on confirm. Neither request changes mList; each reports
 * success only through a local broadcast. The type given to the constructor decides whether rows
 * show a school name.
 */
package com.lorvenix.etm_boss.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lorvenix.etm_boss.R;
import com.lorvenix.etm_boss.activity.other.ImagePagerActivity;
import com.lorvenix.etm_boss.activity.topic.TopPicAdapter;
import com.lorvenix.etm_boss.activity.topic.TopicInfo;
import com.lorvenix.etm_boss.app.SchoolBoss;
import com.lorvenix.etm_boss.bean.BBSDetail;
import com.lorvenix.etm_boss.bean.BaseResult;
import com.lorvenix.etm_boss.task.ObjectCallBack;
import com.lorvenix.etm_boss.utils.DialogUtils;
import com.lorvenix.etm_boss.utils.MyHeadLoadingListener;
import com.lorvenix.etm_boss.utils.MyImageLoadingListener;
import com.lorvenix.etm_boss.utils.StringUtil;
import com.lorvenix.etm_boss.view.MyTextView;
import com.lorvenix.etm_boss.view.MyTipsDialog;
import com.lorvenix.etm_boss.view.NoScrollGridView;

public class TopicAdapter extends MyBaseAdapter<BBSDetail> {
    /**
     * Caches the row's child views so a reused row skips the findViewById lookups; adapter keeps
     * the picture grid's adapter from the latest bind.
     */
    class ViewHolder {
        TextView name;
        ImageView userimg;
        TextView time;
        TextView context;
        ImageView picone;
        ImageView top;
        ImageView type;
        NoScrollGridView gridview;
        TopPicAdapter adapter;
        LinearLayout collay;
        TextView colimg;
        TextView coltx;
        LinearLayout comlay;
        TextView comimg;
        TextView comtx;
        TextView schoolName;
        LinearLayout goodlay;
        TextView goodimg;
        TextView goodtx;
        MyTextView delete;
    }

    /**
     * A single dialog per adapter serves every delete prompt, and showDialog swaps its listener
     * each time, so a confirm deletes the topic prompted last.
     */
    private MyTipsDialog deleteDialog;

    /**
     * Read on every bind: 0 makes schoolName INVISIBLE, which keeps its space in the layout; any
     * other value shows getShowName.
     */
    private int type = 0;

    public TopicAdapter(Context context, int type) {
        super(context);
        deleteDialog = new MyTipsDialog(context);
        this.type = type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A view with no holder tag is inflated anew; otherwise its ViewHolder is reused, and
        // every field below must be set again because the views still show the previous item.
        if (convertView == null || convertView.getTag() == null) {
            convertView = mInflater.inflate(R.layout.topicitem, null);
            holder = new ViewHolder();


            holder.userimg = (ImageView) convertView.findViewById(R.id.userimg);
            holder.name = (TextView) convertView.findViewById(R.id.username);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.context = (TextView) convertView.findViewById(R.id.context);
            holder.picone = (ImageView) convertView.findViewById(R.id.imgone);
            holder.top = (ImageView) convertView.findViewById(R.id.top);
            holder.type = (ImageView) convertView.findViewById(R.id.type);
            holder.gridview = (NoScrollGridView) convertView.findViewById(R.id.imglots);
            holder.collay = (LinearLayout) convertView.findViewById(R.id.collay);
            holder.colimg = (TextView) convertView.findViewById(R.id.colimg);
            holder.coltx = (TextView) convertView.findViewById(R.id.coltx);
            holder.comlay = (LinearLayout) convertView.findViewById(R.id.comlay);
            holder.comimg = (TextView) convertView.findViewById(R.id.comimg);
            holder.comtx = (TextView) convertView.findViewById(R.id.comtx);
            holder.goodlay = (LinearLayout) convertView.findViewById(R.id.goodlay);
            holder.goodimg = (TextView) convertView.findViewById(R.id.goodimg);
            holder.goodtx = (TextView) convertView.findViewById(R.id.goodtx);
            holder.delete=(MyTextView)convertView.findViewById(R.id.delete);
            holder.schoolName = (TextView) convertView.findViewById(R.id.school_name);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final BBSDetail detail = mList.get(position);
        // A fresh listener per bind fixes this position, and the comment action looks up mList at
        // that index only when tapped.
        OnViewClickListener onViewClickListener =
                new OnViewClickListener(position, convertView);

        if (detail.getNoteContent() != null && detail.getNoteContent().length() > 0) {
            holder.context.setVisibility(View.VISIBLE);
            holder.context.setText(detail.getNoteContent());
        } else {
            holder.context.setVisibility(View.GONE);
        }

        if (detail.getTopEnable() == 0) {
            holder.top.setVisibility(View.GONE);
        } else {
            holder.top.setVisibility(View.VISIBLE);
        }

        if(type==0){
            holder.schoolName.setVisibility(View.INVISIBLE);
        }else{
            holder.schoolName.setVisibility(View.VISIBLE);
            holder.schoolName.setText(detail.getShowName());
        }
        // null, empty and "普通" hide the badge. Only the three listed values set an image here;
        // any other value clears the image a recycled row may still hold.
        if (detail.getBBSType() != null && !detail.getBBSType().equals("普通") && !detail.getBBSType().equals("")) {
            holder.type.setVisibility(View.VISIBLE);
            if (detail.getBBSType().equals("活动")) {
                holder.type.setImageResource(R.drawable.huodong);
            } else if (detail.getBBSType().equals("通知")) {

                holder.type.setImageResource(R.drawable.tongzhi);
            } else if (detail.getBBSType().equals("公告")) {
                holder.type.setImageResource(R.drawable.gonggao);
            } else {
                holder.type.setImageDrawable(null);
            }
        } else {
            holder.type.setVisibility(View.GONE);
        }

        holder.name.setText(detail.getBBSShowName());
        // No pictures hides both views; exactly one uses picone; two or more use the grid, with a
        // new TopPicAdapter built on each bind.
        if (detail.getSmallPictureList() != null && detail.getSmallPictureList().size() > 0) {
            if (detail.getSmallPictureList().size() == 1) {
                holder.picone.setScaleType(ImageView.ScaleType.CENTER);
                ImageLoader.getInstance().displayImage(detail.getSmallPictureList().get(0), holder
                        .picone, new MyImageLoadingListener(holder.picone));
                holder.picone.setVisibility(View.VISIBLE);
                holder.gridview.setVisibility(View.GONE);
                // Opens only the first large picture at index 0, and does nothing when the large
                // list is null or empty; the other branches hide picone, so their leftover
                // listener cannot be reached.
                holder.picone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (detail.getLargePictureList() != null && detail.getLargePictureList()
                                .size() > 0) {
                            ImagePagerActivity.startImagePage(mContext, null,
                                    detail.getLargePictureList().get(0), null, 0);
                        }
                    }
                });
            } else {
                holder.picone.setVisibility(View.GONE);
                holder.gridview.setVisibility(View.VISIBLE);
                holder.adapter =
                        new TopPicAdapter(mContext, detail.getSmallPictureList(),
                                detail.getLargePictureList());
                holder.gridview.setAdapter(holder.adapter);
                holder.gridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
            }
        } else {
            holder.picone.setVisibility(View.GONE);
            holder.gridview.setVisibility(View.GONE);
        }

        ImageLoader.getInstance().displayImage(detail.getPicture(), holder.userimg,
                new MyHeadLoadingListener(holder.userimg));
        // The member id goes under a keyed tag and the note id is collay's plain tag; taps on
        // these two views match no case in OnViewClickListener.
        holder.userimg.setTag(R.id.person_id, detail.getMemberGuid());
        holder.userimg.setOnClickListener(onViewClickListener);
        holder.collay.setTag(detail.getNoteGuid());
        holder.collay.setOnClickListener(onViewClickListener);

        // Only the value 1 counts as liked and gets orange goodimg_select; every other value gets
        // grey goodimg.
        if (detail.getIsgood() == 1) {
            holder.goodimg.setTextColor(Color.parseColor("#ff9900"));
            holder.goodimg.setText(R.string.goodimg_select);
        } else {
            holder.goodimg.setTextColor(Color.parseColor("#999999"));
            holder.goodimg.setText(R.string.goodimg);
        }

        // For example, 3 shows "3", while 0 or a negative count shows the literal "赞".
        if (detail.getGoodCount() > 0) {
            holder.goodtx.setText(detail.getGoodCount() + "");
        } else {
            holder.goodtx.setText("赞");
        }
        holder.goodlay.setTag(detail.getNoteGuid());
        holder.goodlay.setOnClickListener(onViewClickListener);
        // The class name from StringUtil.getText with "" as its second argument is followed
        // directly, with no separator, by the create time formatted as TIME_Y_M_D_H_M.
        holder.time.setText(
                StringUtil.getText(detail.getClassName(), "") + StringUtil.TimeToTime(detail.getCreateTime(),
                        null, StringUtil.TIME_Y_M_D_H_M));


        holder.comlay.setTag(R.id.community_id, detail.getNoteGuid());
        // Same scheme as likes: 12 shows "12", and 0 or less shows "评论".
        if (detail.getReturnCount() > 0) {
            holder.comtx.setText(detail.getReturnCount() + "");
        } else {
            holder.comtx.setText("评论");
        }
        holder.comlay.setOnClickListener(onViewClickListener);
        // A keyed tag leaves the ViewHolder in the plain tag intact; the row listener reads it
        // back at tap time, so a reused row opens the item it was bound to last.
        convertView.setTag(R.id.community_id, detail);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToInfo((BBSDetail) view.getTag(R.id.community_id));
            }
        });
        // The plain tag carries the note id and the topicname keyed tag carries the user name, and
        // showDialog receives both from here.
        holder.delete.setTag(detail.getNoteGuid());
        holder.delete.setTag(R.id.topicname, detail.getUserName());
        holder.delete.setOnClickListener(onViewClickListener);
        return convertView;
    }

    /**
     * The whole BBSDetail goes into the intent under the key "topicGuid", not just an id.
     */
    public void goToInfo(BBSDetail detail) {
        Intent in = new Intent(mContext, TopicInfo.class);
        in.putExtra("topicGuid", detail);
        mContext.startActivity(in);
    }

    /**
     * Dispatches on the tapped view's id; position and detail are fixed when getView builds the
     * listener.
     */
    public class OnViewClickListener implements View.OnClickListener {
        private int position;
        private BBSDetail detail;

        public OnViewClickListener(int position, View convertView) {
            this.position = position;
            detail = (BBSDetail) getItem(position);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.delete:
                    // Pulls the user name from the topicname keyed tag and the note id from the
                    // plain tag set in getView.
                    showDialog(v,(String)v.getTag(R.id.topicname),(String) v.getTag());
                    break;
                case R.id.comlay:
                    goToInfo(mList.get(position));
                    break;
                case R.id.goodlay:
                    // goodlay's plain tag is the note id; after AddGood, control runs into
                    // default, which only breaks.
                    String noteGuid = (String) v.getTag();
                    AddGood(noteGuid);
                default:
                    break;
            }
        }
    }

    /**
     * Asks the server to change the like state of noteGuid. On success only a local
     * "com.lorvenix.etm_boss.AddGood" broadcast carrying topicGuid is sent, and mList is not changed
     * here. The shown count and icon update only if a receiver refreshes the data. A null result
     * shows a generic toast; a failed code shows the server tips.
     */
    public void AddGood(final String noteGuid) {
        SchoolBoss.getInstance().getTopicAction().UpdateGoodCount(mContext,
                noteGuid, new ObjectCallBack(BaseResult.class) {
                    @Override
                    public void onResponse(Object result, int id) {
                        BaseResult response = (BaseResult) result;
                        if (response != null) {
                            if (response.isCodeSuccess()) {
                                Intent intent = new Intent("com.lorvenix.etm_boss.AddGood");
                                intent.putExtra("topicGuid", noteGuid);
                                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                            } else {
                                SchoolBoss.getInstance().showToast(response.getTips());
                            }
                        } else {
                            SchoolBoss.getInstance().showToast("操作失败");
                        }
                    }
                });
    }
/**
 * The loading dialog opens before the request, and the callback dismisses it first so every
 * outcome closes it. On success a "com.lorvenix.etm_boss.DeleteBBS" broadcast carries topicGuid, and
 * removing the row is left to its receivers. The server tips are toasted for success and failure
 * codes alike.
 */
private void deleteBBS(final String topicGuid){
    DialogUtils.dialogShow(mContext);
    SchoolBoss.getInstance().getTopicAction().DeteleBBSNote(mContext, topicGuid, new ObjectCallBack(BaseResult.class) {
        @Override
        public void onResponse(Object result, int id) {
            DialogUtils.dialogDismiss();
            BaseResult response = (BaseResult) result;
            if(response!=null) {
                if (response.isCodeSuccess()) {
                    Intent intent = new Intent("com.lorvenix.etm_boss.DeleteBBS");
                    intent.putExtra("topicGuid", topicGuid);
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                }
                SchoolBoss.getInstance().showToast(response.getTips());
            }else{
                SchoolBoss.getInstance().showToast("删除失败");
            }
        }
    });
}
    /**
     * Sets the title, the content naming the author, and a new listener on the shared dialog
     * before showing it; cancel does nothing, and sure deletes the topicGuid captured here.
     */
    private void showDialog(View v,String name, final String topicGuid) {

        deleteDialog.setTitle("提示");
        deleteDialog.setContent("删除“" + name + "”的此条动态？");
        deleteDialog.setDialogListener(new MyTipsDialog.DialogListener() {
            @Override
            public void dialogSure(String string) {
               deleteBBS(topicGuid);
            }

            @Override
            public void dialogCancle(String string) {

            }
        });
        deleteDialog.show(v);

    }
}
