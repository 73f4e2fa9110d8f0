/*
 * Shows one activity's details in two passes. onCreate first fills the fields from the
 * ActivityList passed under the "activity" extra, then requests fuller data by its doGuid. On
 * success, the first returned record overwrites the fields, sets the title and the member count,
 * stores the member list, and makes the member row open ActivityMemberListActivity with that list.
 * A failed or empty reply leaves the first-pass values on screen and shows a toast.
 */
package com.lorvenix.etm_boss.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvenix.etm_boss.R;
import com.lorvenix.etm_boss.activity.other.BaseActivity;
import com.lorvenix.etm_boss.app.SchoolBoss;
import com.lorvenix.etm_boss.bean.ActivityInfoBack;
import com.lorvenix.etm_boss.bean.ActivityList;
import com.lorvenix.etm_boss.bean.MessageInfo;
import com.lorvenix.etm_boss.task.ObjectCallBack;
import com.lorvenix.etm_boss.utils.DialogUtils;
import com.lorvenix.etm_boss.utils.StringUtil;
import com.lorvenix.etm_boss.view.MyPhotoPageView;
import com.lorvenix.etm_boss.view.TitleBar;

import java.io.Serializable;
import java.util.List;

/**
 * 活动详情
 */
public class ActivityInfoActivity extends BaseActivity {


    private TitleBar titleBar;
    private MyPhotoPageView photoPageView;
    private LinearLayout memberLayout;
    private TextView memberTx;
    private TextView startTimeTx;
    private TextView endTimeTx;
    private TextView addressTx;
    private TextView stateTx;
    private ImageView costImage;
    private TextView contentTx;
    private ImageView image;
    /**
     * The list item received from the caller; its doGuid keys the detail request.
     */
    private ActivityList info;
    /**
     * Filled only after a successful detail request, and read when the member row is tapped.
     */
    private List<MessageInfo> memberList;
    private TextView teacherTx;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activity_info);
        info = (ActivityList) getIntent().getExtras().getSerializable("activity");
        // finish() does not stop onCreate, so the return is needed to skip view setup and the
        // request when no item was passed.
        if (info == null) {
            finish();
            SchoolBoss.getInstance().showToast("无法获取活动详情");
            return;
        }
        initBar();
        initView();
        // Runs before the request, so the screen has content while the answer is pending.
        setInfoFirst(info);
        getActivityInfo_2();
    }

    private void initView() {
        photoPageView = (MyPhotoPageView) findViewById(R.id.photo_page_view);
        memberLayout = (LinearLayout) findViewById(R.id.member_layout);
        memberTx = (TextView) findViewById(R.id.member_tx);
        startTimeTx = (TextView) findViewById(R.id.start_time_tx);
        endTimeTx = (TextView) findViewById(R.id.end_time_tx);
        addressTx = (TextView) findViewById(R.id.address_tx);
        stateTx = (TextView) findViewById(R.id.state_tx);
        contentTx = (TextView) findViewById(R.id.content_tx);
        image = (ImageView) findViewById(R.id.image);
        costImage = (ImageView) findViewById(R.id.cost_view);
        teacherTx = (TextView) findViewById(R.id.teacher_tx);
    }

    /**
     * The progress dialog opened here is dismissed at the top of onResponse.
     */
    private void getActivityInfo_2() {
        DialogUtils.dialogShow(this);
        SchoolBoss.getInstance().getSettingAction().GetDoMemberInfoData(this, info.getDoGuid(), new ObjectCallBack(ActivityInfoBack.class) {
            @Override
            public void onResponse(Object response, int id) {
                DialogUtils.dialogDismiss();
                ActivityInfoBack result = (ActivityInfoBack) response;
                // Only the first element of dtDoInfo is used. A null result, a failure code, or a
                // null or empty list all go to the failure toast.
                if (result != null && result.isCodeSuccess() && result.getDtDoInfo() != null && result.getDtDoInfo().size() > 0) {
                    setActivityInfo(result.getDtDoInfo().get(0), result.getDtMemberGuidData());
                    // This is assigned after setActivityInfo, which works because the member row
                    // listener reads the field at click time rather than capturing its value.
                    memberList = result.getDtMemberGuidData();
                } else {
                    SchoolBoss.getInstance().showToast("获取活动详情失败");
                }
            }
        });
    }

    /**
     * Fills dates, address, price state, HTML content and teacher names from the passed item. It
     * leaves the title and member text untouched; only setActivityInfo sets those.
     */
    private void setInfoFirst(ActivityList info) {
        if (info != null) {
            startTimeTx.setText(info.getStartTime());
            endTimeTx.setText(info.getEndTime());
            addressTx.setText(info.getAddress());
            // A doProperties of 0 shows as free with the free icon; any other value shows the
            // doPropertiesInfo text with the cost icon.
            if (info.getDoProperties() == 0) {
                stateTx.setText("免费");
                costImage.setImageResource(R.drawable.free);
            } else {
                stateTx.setText(info.getDoPropertiesInfo());
                costImage.setImageResource(R.drawable.cost);
            }
            // Content is parsed as HTML, and when it is missing StringUtil.getText supplies "暂无简介"
            // as fallback text.
            contentTx.setText(Html.fromHtml(StringUtil.getText(info.getDoContent(), "暂无简介")));
            // The placeholder image shows when there are no pictures. Otherwise it is hidden and
            // the pager gets the picture list, passed in both list arguments.
            if (info.getPictureList() == null || info.getPictureList().size() < 1) {
                image.setVisibility(View.VISIBLE);
            } else {
                image.setVisibility(View.GONE);
                photoPageView.setList(false, info.getPictureList(), info.getPictureList());
            }
            teacherTx.setText(StringUtil.getText(info.getManagerNames(), "无"));
        }
    }

    /**
     * Repeats setInfoFirst's field filling with server data, and adds the title, the member count
     * text and the member row click. The list parameter is not read here.
     */
    private void setActivityInfo(ActivityList info, List<MessageInfo> list) {
        if (info != null) {
            titleBar.setBarTitle(info.getDoTitle());
            // A memberCount of 0 is shown as no limit. For example, memberCount 30 and
            // doMemberCount 12 give "限报名30人，已报名12人".
            if (info.getMemberCount() == 0) {
                memberTx.setText("活动人数无上限，已报名" + info.getDoMemberCount() + "人");
            } else {
                memberTx.setText("限报名" + info.getMemberCount() + "人，已报名" + info.getDoMemberCount() + "人");
            }
            startTimeTx.setText(info.getStartTime());
            endTimeTx.setText(info.getEndTime());
            addressTx.setText(info.getAddress());
            if (info.getDoProperties() == 0) {
                stateTx.setText("免费");
                costImage.setImageResource(R.drawable.free);
            } else {
                stateTx.setText(info.getDoPropertiesInfo());
                costImage.setImageResource(R.drawable.cost);
            }
            contentTx.setText(Html.fromHtml(StringUtil.getText(info.getDoContent(), "暂无简介")));
            // This class attaches the member row's click listener only here, so the row opens the
            // list only after a successful detail response.
            memberLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ActivityInfoActivity.this, ActivityMemberListActivity.class);
                    Bundle bundle = new Bundle();
                    // The list is cast to Serializable for the Bundle, so its runtime type must be
                    // serializable. ActivityMemberListActivity reads it back under the same
                    // MEMBERLIST key.
                    bundle.putSerializable(ActivityMemberListActivity.MEMBERLIST, (Serializable) memberList);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
            if (info.getPictureList() == null || info.getPictureList().size() < 1) {
                image.setVisibility(View.VISIBLE);
            } else {
                image.setVisibility(View.GONE);
                photoPageView.setList(false, info.getPictureList(), info.getPictureList());
            }
            teacherTx.setText(StringUtil.getText(info.getManagerNames(), "无"));
        }
    }

    private void initBar() {
        titleBar = (TitleBar) findViewById(R.id.my_title_bar);
        // A placeholder title until setActivityInfo replaces it with the activity's own title.
        titleBar.setBarTitle("活动中心");
        titleBar.setLeftBt(R.string.backimg);
        titleBar.setOnLeftClickListener(new TitleBar.OnLeftClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
    }
}
