/*
 * Adapts BBSDetail posts in mList to reused R.layout.topicitem rows, with each row's ViewHolder
 * stored as its plain tag. Rows built here also cap the picture grid to two thirds of wide
 * screens. getView binds content, badges, pictures and counts, and attaches an OnViewClickListener
 * to the avatar, collect, like, comment and delete views, and a row listener that opens TopicInfo.
 * Likes run AddGood. Deletes run showDialog and then deleteBBS, and both report success by local
 * broadcast without touching mList.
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
import com.lorvenix.etm_boss.utils.ScreenUtils;
import com.lorvenix.etm_boss.utils.StringUtil;
import com.lorvenix.etm_boss.view.MyTextView;
import com.lorvenix.etm_boss.view.MyTipsDialog;
import com.lorvenix.etm_boss.view.NoScrollGridView;

public class TopicAdp extends MyBaseAdapter<BBSDetail> {
    /**
     * Holds the row's child views so rebinding a reused row needs no lookups; adapter is the grid
     * adapter set by the most recent bind.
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
        LinearLayout goodlay;
        TextView goodimg;
        TextView goodtx;
        MyTextView delete;
    }

    /**
     * Shared by all rows: each delete prompt overwrites its listener, so confirming acts on the
     * topic prompted last.
     */
    private MyTipsDialog deleteDialog;

    public TopicAdp(Context context) {
        super(context);
        deleteDialog = new MyTipsDialog(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates only when there is no view or no holder tag; a reused holder still shows the
        // old item, so everything below is reset on each bind.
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
            // Runs once per inflated row: a screen width above 720 sets the grid to two thirds of
            // it, for example 1080 gives 720; at 720 or below the grid keeps its inflated width.
            LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) holder.gridview
                    .getLayoutParams();
            if (ScreenUtils.getScreenWidth(mContext) > 720) {
                // 控制适配
                p.width = ScreenUtils.getScreenWidth(mContext) * 2 / 3;
            }
            holder.gridview.setLayoutParams(p);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final BBSDetail detail = mList.get(position);
        // Built on every bind with this position, which the comment action uses to read mList only
        // when tapped.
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
        // null and "普通" hide the badge. Only the three listed values set an image; any other
        // value clears the image a recycled row may still hold.
        if (detail.getBBSType() != null && !detail.getBBSType().equals("普通")) {
            // An empty type passes the check above, so the badge view shows with its image
            // cleared.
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

        // The author name here is getUserName, the same value the delete prompt shows.
        holder.name.setText(detail.getUserName());
        // Null or empty hides both picture views; one picture goes into picone; two or more fill
        // the grid through a TopPicAdapter rebuilt on each bind.
        if (detail.getSmallPictureList() != null && detail.getSmallPictureList().size() > 0) {
            if (detail.getSmallPictureList().size() == 1) {
                holder.picone.setScaleType(ImageView.ScaleType.CENTER);
                ImageLoader.getInstance().displayImage(detail.getSmallPictureList().get(0), holder
                        .picone, new MyImageLoadingListener(holder.picone));
                holder.picone.setVisibility(View.VISIBLE);
                holder.gridview.setVisibility(View.GONE);
                // A tap shows just the first large picture at index 0, and nothing happens if that
                // list is null or empty.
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
        // The avatar keeps the member id under a keyed tag and collay keeps the note id as its
        // plain tag; neither view id has a case in OnViewClickListener.
        holder.userimg.setTag(R.id.person_id, detail.getMemberGuid());
        holder.userimg.setOnClickListener(onViewClickListener);
        holder.collay.setTag(detail.getNoteGuid());
        holder.collay.setOnClickListener(onViewClickListener);

        // Only 1 marks the post as liked (orange, goodimg_select); anything else is grey goodimg.
        if (detail.getIsgood() == 1) {
            holder.goodimg.setTextColor(Color.parseColor("#ff9900"));
            holder.goodimg.setText(R.string.goodimg_select);
        } else {
            holder.goodimg.setTextColor(Color.parseColor("#999999"));
            holder.goodimg.setText(R.string.goodimg);
        }

        // A count of 5 shows "5"; zero or less falls back to "赞".
        if (detail.getGoodCount() > 0) {
            holder.goodtx.setText(detail.getGoodCount() + "");
        } else {
            holder.goodtx.setText("赞");
        }
        holder.goodlay.setTag(detail.getNoteGuid());
        holder.goodlay.setOnClickListener(onViewClickListener);
        // The class name from StringUtil.getText with "" as its second argument, then the create
        // time in TIME_Y_M_D_H_M, with no separator between them.
        holder.time.setText(
                StringUtil.getText(detail.getClassName(), "") + StringUtil.TimeToTime(detail.getCreateTime(),
                        null, StringUtil.TIME_Y_M_D_H_M));

        holder.comlay.setTag(R.id.community_id, detail.getNoteGuid());
        // Positive comment counts show the number; zero or less shows "评论".
        if (detail.getReturnCount() > 0) {
            holder.comtx.setText(detail.getReturnCount() + "");
        } else {
            holder.comtx.setText("评论");
        }
        holder.comlay.setOnClickListener(onViewClickListener);
        // Storing the item under a key keeps the ViewHolder in the plain tag, and the row click
        // reads this key at tap time, so it always opens the item bound last.
        convertView.setTag(R.id.community_id, detail);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToInfo((BBSDetail) view.getTag(R.id.community_id));
            }
        });
        // The note id goes in the plain tag and the user name under topicname; showDialog reads
        // both.
        holder.delete.setTag(detail.getNoteGuid());
        holder.delete.setTag(R.id.topicname, detail.getUserName());
        holder.delete.setOnClickListener(onViewClickListener);
        return convertView;
    }

    /**
     * Starts TopicInfo with the full BBSDetail placed under the "topicGuid" extra key.
     */
    public void goToInfo(BBSDetail detail) {
        Intent in = new Intent(mContext, TopicInfo.class);
        in.putExtra("topicGuid", detail);
        mContext.startActivity(in);
    }

    /**
     * Chooses an action by the tapped view's id; the position is set once, in getView.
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
                    // Name and id come from the tags set on holder.delete in getView.
                    showDialog(v,(String)v.getTag(R.id.topicname),(String) v.getTag());
                    break;
                case R.id.comlay:
                    goToInfo(mList.get(position));
                    break;
                case R.id.goodlay:
                    // The note id is goodlay's plain tag; after AddGood, execution continues into
                    // default, which just breaks.
                    String noteGuid = (String) v.getTag();
                    AddGood(noteGuid);
                default:
                    break;
            }
        }
    }

    /**
     * On success only a local "com.lorvenix.etm_boss.AddGood" broadcast with topicGuid is sent; mList
     * is left as is, so counts change only if a receiver refreshes the data. A null result gives a
     * generic toast; a failed code gives the server tips.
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
  * The loading dialog opens before the request and is dismissed first in the callback, so every
  * outcome closes it. On success the "com.lorvenix.etm_boss.DeleteBBS" broadcast leaves row removal
  * to receivers. The tips are toasted for any code.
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
     * Overwrites the title, the content with the author's name, and the listener on the shared
     * dialog, then shows it; cancel is empty, and sure calls deleteBBS with the captured
     * topicGuid.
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
