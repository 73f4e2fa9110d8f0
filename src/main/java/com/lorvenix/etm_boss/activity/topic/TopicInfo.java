/*
 * Shows one forum post, passed in whole as a BBSDetail in the launching intent, together with its
 * comments, and lets the user like it, open the comment screen, and delete the post or one of its
 * comments. The post's header view is inflated and filled once, then added as a header above a
 * pull-to-refresh comment list. That list loads pages from the topic action, clearing on first
 * load or pull-down and appending on pull-up. Likes and comment deletions don't change the screen
 * directly: once the server reports success, a local broadcast is sent, and this activity's own
 * receiver adjusts the counts in topicInfo and redraws them through setCount. The shared state is
 * topicInfo plus returnList, which the comment adapter reads.
 */
package com.lorvenix.etm_boss.activity.topic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lorvenix.etm_boss.R;
import com.lorvenix.etm_boss.activity.other.BaseActivity;
import com.lorvenix.etm_boss.activity.other.ImagePagerActivity;
import com.lorvenix.etm_boss.adapter.TopicComAdapter;
import com.lorvenix.etm_boss.app.SchoolBoss;
import com.lorvenix.etm_boss.bean.BBSDetail;
import com.lorvenix.etm_boss.bean.BBSReturn;
import com.lorvenix.etm_boss.bean.BBSReturnListBack;
import com.lorvenix.etm_boss.bean.BaseResult;
import com.lorvenix.etm_boss.task.ObjectCallBack;
import com.lorvenix.etm_boss.utils.DialogUtils;
import com.lorvenix.etm_boss.utils.ListViewUnits;
import com.lorvenix.etm_boss.utils.MyHeadLoadingListener;
import com.lorvenix.etm_boss.utils.MyImageLoadingListener;
import com.lorvenix.etm_boss.utils.StringUtil;
import com.lorvenix.etm_boss.view.CircleImageView;
import com.lorvenix.etm_boss.view.MyTextView;
import com.lorvenix.etm_boss.view.MyTipsDialog;
import com.lorvenix.etm_boss.view.NoScrollGridView;
import com.lorvenix.etm_boss.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class TopicInfo extends BaseActivity {
    private CircleImageView userimg;
    private ImageView picone;
    private NoScrollGridView gview;
    private TextView username;
    private TextView time;
    private TextView content;
    private TextView comment;
    private TextView good;
    private TextView delete;
    private ImageView type;


    private PullToRefreshListView comlistview;
    private View topicInfoView;
    private TopicComAdapter comAdapter;
    private TopPicAdapter adapter;

    private TitleBar titleBar;

    /**
     * Holds the serialized BBSDetail read from the "topicGuid" extra; its like and comment counts
     * are changed in place by the receiver handlers, and setCount redraws from it.
     */
    private BBSDetail topicInfo;//当前显示的话题
    /**
     * Handed to comAdapter by setList, so adding or removing entries here and then calling
     * notifyDataSetChanged is what refreshes the visible comments.
     */
    private List<BBSReturn> returnList;//当前显示的返回据
    private MyTextView colimg;
    private MyTextView comimg;
    private TextView comtx;
    private MyTextView goodimg;
    private TextView goodtx;
    private RelativeLayout collay;
    private RelativeLayout comlay;
    private RelativeLayout goodlay;

    //获取广播
    LocalBroadcastManager mLocalBroadcastManager;

    /**
     * Both dialogs are built once in initDialog and reused; each show call resets the text and the
     * listener before showing.
     */
    private MyTipsDialog deleteBBSDialog;//删除一条动态
    private MyTipsDialog deleteReturnDialog;//删除一条评论
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.topicinfo);
        topicInfo = (BBSDetail) getIntent().getSerializableExtra("topicGuid");
        // A missing extra ends the activity before the receiver is registered or any view is
        // bound, so nothing below may run without topicInfo.
        if (topicInfo == null){
            SchoolBoss.getInstance().showToast("动态已删除");
            finish();
            return;
        }
        // 获取实例
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
        // 注册本地广播监听，监听点赞和评论变化消息
        IntentFilter countFilter = new IntentFilter();
        countFilter.addAction("com.lorvenix.etm_boss.AddGood");
        countFilter.addAction("com.lorvenix.etm_boss.DeleteBBSReturn");
        countFilter.addAction("com.lorvenix.etm_boss.AddReturn");
        // The receiver field is set by its initializer before onCreate runs, so it is already
        // non-null here.
        mLocalBroadcastManager.registerReceiver(receiver, countFilter);

        // Order matters: initView finds the header and bottom-bar views that initHeadView and
        // setCount write into, and initDialog must precede any delete click.
        initBar();
        initView();
        initHeadView();
        setCount();
        initDialog();
        // The first load asks for page 1 in NORMAL mode, which shows the blocking progress dialog
        // and replaces the list.
        getReturn(1, ListViewUnits.Mode.NORMAL);
    }
    private void initBar() {
        titleBar = (TitleBar) findViewById(R.id.my_title_bar);
        titleBar.setBarTitle("动态详情");
        titleBar.setLeftBt(R.string.backimg);
        titleBar.setOnLeftClickListener(new TitleBar.OnLeftClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
    }
    private void initDialog(){
        deleteBBSDialog = new MyTipsDialog(TopicInfo.this);
        deleteReturnDialog = new MyTipsDialog(TopicInfo.this);
    }
    private void showDeleteBBSDialog(String noteGuid, String content){
        // The text placed in the quotes is the post author's user name, not the post body;
        // confirming deletes the currently shown topic through deleteBBS.
        deleteBBSDialog.setContent("删除“" + content + "”这条动态？");
        deleteBBSDialog.setTitle("提示");
        deleteBBSDialog.setSure("删除");
        deleteBBSDialog.setDialogListener(new MyTipsDialog.DialogListener() {
            @Override
            public void dialogSure(String s) {
                deleteBBS();
            }

            @Override
            public void dialogCancle(String s) {

            }
        });
        deleteBBSDialog.show(delete);
    }
    private void showDeleteReturnDialog(final String returnGuid, String content){
        deleteReturnDialog.setContent("删除“" + content + "”这条评论？");
        deleteReturnDialog.setTitle("提示");
        deleteReturnDialog.setSure("删除");
        // The listener is replaced on every call, so confirming always deletes the comment most
        // recently tapped even though the dialog object is shared.
        deleteReturnDialog.setDialogListener(new MyTipsDialog.DialogListener() {
            @Override
            public void dialogSure(String s) {
                deteleBBSReturn(returnGuid, topicInfo.getNoteGuid());
            }

            @Override
            public void dialogCancle(String s) {

            }
        });
        deleteReturnDialog.show(comlistview);
    }

    private void initHeadView() {
        ImageLoader.getInstance().displayImage(topicInfo.getPicture(), userimg, new MyHeadLoadingListener(userimg));
        username.setText(topicInfo.getBBSShowName());
        time.setText(StringUtil.TimeToTime(topicInfo.getCreateTime(), "yyyy-MM-dd HH:mm"));
        // Post text is shown only when it is non-null and non-empty; otherwise the view is
        // collapsed with GONE so it takes no space.
        if (topicInfo.getNoteContent() != null && topicInfo.getNoteContent().length() > 0) {
            content.setVisibility(View.VISIBLE);
            content.setText(topicInfo.getNoteContent());
        } else {
            content.setVisibility(View.GONE);
        }
        comment.setText("评论"+topicInfo.getReturnCount());
        good.setText("赞"+topicInfo.getGoodCount());
        // A null type or "普通" hides the badge; the three known types pick a drawable, and any
        // other type shows the badge view without setting a new image.
        if (topicInfo.getBBSType() != null && !topicInfo.getBBSType().equals("普通")) {
            type.setVisibility(View.VISIBLE);
            if (topicInfo.getBBSType().equals("活动"))type.setImageResource(R.drawable.huodong);
            else if (topicInfo.getBBSType().equals("通知"))type.setImageResource(R.drawable.tongzhi);
            else if (topicInfo.getBBSType().equals("公告"))type.setImageResource(R.drawable.gonggao);
        } else {
            type.setVisibility(View.GONE);
        }

        // One small picture uses the single ImageView, two or more use the grid, and none hides
        // both, so exactly one or neither picture view is visible.
        if (topicInfo.getSmallPictureList() != null && topicInfo.getSmallPictureList().size() > 0) {
            if (topicInfo.getSmallPictureList().size() == 1) {
                ImageLoader.getInstance().displayImage(topicInfo.getSmallPictureList().get(0), picone, new MyImageLoadingListener(picone));
                picone.setVisibility(View.VISIBLE);
                gview.setVisibility(View.GONE);
                picone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping the single picture opens the first large picture only when a
                        // large list exists and has an entry; otherwise the tap does nothing.
                        if (topicInfo.getLargePictureList()!=null && topicInfo.getLargePictureList().size()>0)
                            ImagePagerActivity.startImagePage( TopicInfo.this , null, topicInfo.getLargePictureList().get(0) ,null,0);
                    }
                });
            } else {
                picone.setVisibility(View.GONE);
                gview.setVisibility(View.VISIBLE);
                // The grid adapter gets both lists, small ones for the thumbnails and large ones
                // for what it opens.
                adapter = new TopPicAdapter(TopicInfo.this, topicInfo.getSmallPictureList(), topicInfo.getLargePictureList());
                gview.setAdapter(adapter);
                gview.setSelector(new ColorDrawable(Color.TRANSPARENT)); // 选择时背景色透明
            }
        } else {
            picone.setVisibility(View.GONE);
            gview.setVisibility(View.GONE);
        }
        // The filled header becomes a header row of the inner ListView, so it scrolls with the
        // comments and shifts comment positions in item clicks.
        comlistview.getRefreshableView().addHeaderView(topicInfoView);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDeleteBBSDialog(topicInfo.getNoteGuid(), topicInfo.getUserName());
            }
        });
    }

    private void initView() {
        // Inflated with no parent; all post fields are looked up inside this header view, while
        // the list and bottom bar come from the activity layout.
        topicInfoView = getLayoutInflater().inflate(R.layout.topichead, null);
        userimg = (CircleImageView) topicInfoView.findViewById(R.id.userimg);
        picone = (ImageView) topicInfoView.findViewById(R.id.imgone);
        gview = (NoScrollGridView) topicInfoView.findViewById(R.id.imglots);
        username = (TextView) topicInfoView.findViewById(R.id.username);
        time = (TextView) topicInfoView.findViewById(R.id.time);
        content = (TextView) topicInfoView.findViewById(R.id.context);
        comment = (TextView) topicInfoView.findViewById(R.id.commenttx);
        good = (TextView) topicInfoView.findViewById(R.id.good);
        delete = (TextView) topicInfoView.findViewById(R.id.delete);

        type = (ImageView) topicInfoView.findViewById(R.id.type);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDeleteBBSDialog(topicInfo.getNoteGuid(), topicInfo.getUserName());
            }
        });

        comlistview = (PullToRefreshListView) findViewById(R.id.comlistview);
        //对ListView的设置
        comlistview.setMode(PullToRefreshBase.Mode.BOTH);//设置可以上拉和下拉刷新
        //设置刷新时的操作
        comlistview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            //下拉刷新
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
                getReturn(1, ListViewUnits.Mode.PULL_FROM_START);
            }

            //上拉加载更多
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
                // The page to request is worked out by ListViewUnits from how many comments the
                // adapter already holds.
                getReturn(ListViewUnits.getPage(comAdapter.getCount()), ListViewUnits.Mode.PULL_FROM_END);
            }
        });
        comAdapter = new TopicComAdapter(TopicInfo.this);
        returnList = new ArrayList<>();
        comAdapter.setList(returnList);
        comlistview.setAdapter(comAdapter);
        comlistview.setOnItemClickListener(onItemClickListener);

        colimg = (MyTextView) findViewById(R.id.colimg);
        comimg = (MyTextView) findViewById(R.id.comimg);
        comtx = (TextView) findViewById(R.id.comtx);
        goodimg = (MyTextView) findViewById(R.id.goodimg);
        goodtx = (TextView) findViewById(R.id.goodtx);

        collay = (RelativeLayout) findViewById(R.id.collay);
        comlay = (RelativeLayout) findViewById(R.id.comlay);
        goodlay = (RelativeLayout) findViewById(R.id.goodlay);
        collay.setOnClickListener(listener);
        comlay.setOnClickListener(listener);
        goodlay.setOnClickListener(listener);
    }
    /**
     * 下载
     *
     * @param page
     * @param mode 来源为上拉刷新还是初始加载
     */
    public void getReturn(int page, final ListViewUnits.Mode mode) {
        // Only the initial load shows the blocking dialog; pull refreshes rely on the list's own
        // refresh indicator.
        if (mode == ListViewUnits.Mode.NORMAL)
            DialogUtils.dialogShow(TopicInfo.this);
        SchoolBoss.getInstance().getTopicAction().GetBBSNoteInfo(TopicInfo.this, topicInfo.getNoteGuid(), page, new ObjectCallBack(BBSReturnListBack.class) {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                // Ends the pull indicator so the list is not left stuck in its refreshing state
                // after a network error.
                comlistview.onRefreshComplete();
            }

            @Override
            public void onResponse(Object response, int id) {
                DialogUtils.dialogDismiss();
                comlistview.onRefreshComplete();
                BBSReturnListBack result = (BBSReturnListBack) response;
                // A null result or a failure code leaves the current comments unchanged; only
                // success passes the data and mode to setReturn.
                if (result != null && result.isCodeSuccess()){
                    setReturn(result.getData(), mode);
                }
            }
        });
    }

    /**
     * setCount redraws both the header and the bottom bar from topicInfo. With returnCount 3, the
     * header shows "评论3" and the bar shows "3". With 0, they show "评论：0" and the "评论" label. The
     * header always shows "赞" and the like count; the bar shows the count only when isgood is 1,
     * otherwise "赞".
     */
    public void setCount() {
        if (topicInfo.getIsgood() == 1) {
            goodimg.setTextColor(Color.parseColor("#ff9900"));
            goodimg.setText(R.string.goodimg_select);
            goodtx.setText("" + topicInfo.getGoodCount());
        } else {
            goodimg.setTextColor(Color.parseColor("#999999"));
            goodimg.setText(R.string.goodimg);
            goodtx.setText("赞");
        }
        good.setText("赞" + topicInfo.getGoodCount());
        if (topicInfo.getReturnCount() > 0) {
            comment.setText("评论"+ topicInfo.getReturnCount());
            comtx.setText("" + topicInfo.getReturnCount());
        } else {
            comment.setText("评论：" + topicInfo.getReturnCount());
            comtx.setText("评论");
        }
    }

    public void setReturn(List<BBSReturn> masterList, ListViewUnits.Mode mode) {
        // NORMAL and PULL_FROM_START replace the list, while PULL_FROM_END appends; a reload that
        // returns nothing therefore leaves the list empty.
        if (mode == ListViewUnits.Mode.NORMAL || mode == ListViewUnits.Mode.PULL_FROM_START) {
            returnList.clear();
        }
        // A null or empty page adds nothing, but the adapter is still notified so a prior clear
        // shows.
        if (masterList != null && masterList.size() > 0) {
            returnList.addAll(masterList);
        }
        comAdapter.notifyDataSetChanged();
    }

    public void AddGood(final String noteGuid) {
        SchoolBoss.getInstance().getTopicAction().UpdateGoodCount(TopicInfo.this, noteGuid, new ObjectCallBack(BaseResult.class) {
            @Override
            public void onResponse(Object response, int id) {
                BaseResult result = (BaseResult) response;
                if (result != null){
                    if (result.isCodeSuccess()){
                        //发送广播，传递点赞消息
                        Intent intent = new Intent("com.lorvenix.etm_boss.AddGood");
                        intent.putExtra("topicGuid", noteGuid);
                        LocalBroadcastManager.getInstance(TopicInfo.this).sendBroadcast(intent);
                    }else {
                        SchoolBoss.getInstance().showToast(result.getTips());
                    }
                }else{SchoolBoss.getInstance().showToast("点赞失败");}
            }
        });
    }

    private void changeGood(String topicGuid) {
        // Flips the like state and moves the count by one: isgood 1 with 5 likes becomes isgood 0
        // with 4; isgood 0 with 5 becomes 1 with 6.
        if (topicInfo.getIsgood() == 1) {
            topicInfo.setIsgood(0);
            topicInfo.setGoodCount(topicInfo.getGoodCount() - 1);
        } else {
            topicInfo.setIsgood(1);
            topicInfo.setGoodCount(topicInfo.getGoodCount() + 1);
        }
        setCount();
    }

    //1为添加，-1为删除
    private void changeReturn(String topicGuid, String returnGuid, int add) {
        // Only acts when the broadcast names the topic shown here; a null guid fails equals and is
        // ignored.
        if (topicInfo.getNoteGuid().equals(topicGuid)) {
            if (add == 1) {
                topicInfo.setReturnCount(topicInfo.getReturnCount() + 1);
                // Adding bumps the count and reloads page 1 as a pull-down, so the list is
                // replaced and includes the new comment.
                getReturn(1, ListViewUnits.Mode.PULL_FROM_START);
            } else if (add == -1) {
                topicInfo.setReturnCount(topicInfo.getReturnCount() - 1);
                // Deleting removes the entry whose returnGuid matches the one from the broadcast,
                // without reloading from the server.
                if (returnList!= null && topicGuid != null){
                    for(int i=0; i<returnList.size(); i++){
                        if (returnList.get(i).getReturnGuid().equals(returnGuid)){
                            returnList.remove(i);
                        }
                    }
                    comAdapter.notifyDataSetChanged();
                }
            }
            setCount();
        }
    }
    public void deleteBBS() {
        DialogUtils.dialogShow(TopicInfo.this);
        SchoolBoss.getInstance().getTopicAction().DeteleBBSNote(TopicInfo.this, topicInfo.getNoteGuid(), new ObjectCallBack(BaseResult.class) {
            @Override
            public void onResponse(Object response, int id) {
                DialogUtils.dialogDismiss();
                BaseResult result = (BaseResult) response;
                if (result != null){
                    if (result.isCodeSuccess()){
                        // This action is not in this activity's filter; it is for other listening
                        // screens, and the activity then finishes because its topic no longer
                        // exists.
                        Intent intent = new Intent("com.lorvenix.etm_boss.DeleteBBS");
                        intent.putExtra("topicGuid", topicInfo.getNoteGuid());
                        LocalBroadcastManager.getInstance(TopicInfo.this).sendBroadcast(intent);
                        finish();
                    }
                    // The server's tips text is shown on both success and failure codes; only a
                    // null result gets the fixed failure message.
                    SchoolBoss.getInstance().showToast(result.getTips());
                }else {SchoolBoss.getInstance().showToast("删除失败");}
            }
        });
    }
    private void deteleBBSReturn(final String returnGuid, final String currenttopicGuid){
        DialogUtils.dialogShow(TopicInfo.this);
        SchoolBoss.getInstance().getTopicAction().DeteleBBSReturn(TopicInfo.this, returnGuid, new ObjectCallBack(BaseResult.class) {
            @Override
            public void onResponse(Object response, int id) {
                DialogUtils.dialogDismiss();
                BaseResult result = (BaseResult) response;
                if (result != null){
                    if (result.isCodeSuccess()){
                        // Handled by this activity's own receiver as a -1 change, which decrements
                        // the count and drops the comment from the list.
                        Intent intent = new Intent("com.lorvenix.etm_boss.DeleteBBSReturn");
                        intent.putExtra("returnGuid", returnGuid);
                        intent.putExtra("topicGuid", currenttopicGuid);
                        LocalBroadcastManager.getInstance(TopicInfo.this).sendBroadcast(intent);
                    }
                    SchoolBoss.getInstance().showToast(result.getTips());
                }else {SchoolBoss.getInstance().showToast("删除失败");}
            }
        });
    }

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // One listener serves the three bottom-bar layouts and branches on the view id;
            // comment opens TopicAddCom with the topic guid, like calls AddGood.
            if (v.getId() == R.id.comlay){//评论
                Intent intent = new Intent(TopicInfo.this, TopicAddCom.class);
                intent.putExtra("topicGuid", topicInfo.getNoteGuid());
                startActivity(intent);
            }else if (v.getId() == R.id.goodlay){
                AddGood(topicInfo.getNoteGuid());
            }else if (v.getId() == R.id.collay){
            }

        }
    };
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // 前两项为列表头部，评论从第三项开始
            if (returnList != null && i - 2 >= 0 && returnList.size() > i-2){
                showDeleteReturnDialog(returnList.get(i - 2).getReturnGuid(), returnList.get(i - 2).getUserName());
            }
        }
    };


    /**
     * Routes the three registered actions: AddGood toggles the like, AddReturn adds a comment
     * (+1), DeleteBBSReturn removes one (-1).
     */
    private class Receiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            //点赞
            if(intent.getAction().equals("com.lorvenix.etm_boss.AddGood")) {
                String topicGuid = intent.getStringExtra("topicGuid");
                changeGood(topicGuid);
            } else if(intent.getAction().equals("com.lorvenix.etm_boss.AddReturn")) {
                String topicGuid = intent.getStringExtra("topicGuid");
                changeReturn(topicGuid, null, 1);
            }else if(intent.getAction().equals("com.lorvenix.etm_boss.DeleteBBSReturn")) {
                String returnGuid = intent.getStringExtra("returnGuid");
                String topicGuid = intent.getStringExtra("topicGuid");
                changeReturn(topicGuid, returnGuid, -1);
            }
        }
    }
    private Receiver receiver = new Receiver();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops broadcasts from reaching this destroyed activity and its views.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }
}
