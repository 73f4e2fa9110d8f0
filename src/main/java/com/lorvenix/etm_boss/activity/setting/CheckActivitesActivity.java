/*
 * Shows a paged, pull-to-refresh list of activities fetched from the server, and opens a detail
 * screen for a tapped row. onCreate builds the views and title bar, then requests page 1 with a
 * loading dialog; pulling down reloads page 1 and pulling up asks for the next page. Every request
 * goes through getActivityList, whose callbacks end the refresh animation and hand results to
 * setList. setList replaces or appends rows in the shared activityList that the adapter displays.
 * setNoneView then shows the empty-state image whenever that list has no rows.
 */
package com.lorvenix.etm_boss.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.lorvenix.etm_boss.R;
import com.lorvenix.etm_boss.activity.other.BaseActivity;
import com.lorvenix.etm_boss.adapter.ActivityAdapter;
import com.lorvenix.etm_boss.app.SchoolBoss;
import com.lorvenix.etm_boss.bean.ActivityList;
import com.lorvenix.etm_boss.bean.ActivityListBack;
import com.lorvenix.etm_boss.task.ObjectCallBack;
import com.lorvenix.etm_boss.utils.DialogUtils;
import com.lorvenix.etm_boss.utils.ListViewUnits;
import com.lorvenix.etm_boss.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 活动中心
 */
public class CheckActivitesActivity extends BaseActivity {
    private PullToRefreshListView mListView;
    private ActivityAdapter activityAdapter;
    /**
     * Backing list shared with the adapter by reference; setList changes it in place and then
     * notifies the adapter, so it must not be reassigned after initView.
     */
    private List<ActivityList> activityList;
    private ImageView noneView;
    private TitleBar titleBar;
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Item positions include the pull-to-refresh header at 0, so row data sits at position
            // - 1; the size check skips taps beyond the loaded rows.
            if(activityList != null && activityList.size() > position - 1){
                Intent intent = new Intent(CheckActivitesActivity.this,ActivityInfoActivity.class);
                Bundle bundle = new Bundle();
                // The selected item goes to the detail screen as a Serializable extra under the
                // key "activity", so ActivityList has to stay serializable.
                bundle.putSerializable("activity",activityList.get(position - 1));
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cheak_activites);
        // initView must run before the first request, because getActivityList and its callbacks
        // use mListView and the adapter.
        initView();
        initBar();
        getActivityList(1, ListViewUnits.Mode.NORMAL);
    }

    private void initView() {
        mListView = (PullToRefreshListView) findViewById(R.id.listview);
        noneView = (ImageView) findViewById(R.id.noneView);
        mListView.setOnItemClickListener(onItemClickListener);
        activityList = new ArrayList<>();
        activityAdapter = new ActivityAdapter(this);
        activityAdapter.setList(activityList);
        mListView.setAdapter(activityAdapter);
        // BOTH enables the pull-down and pull-up gestures that drive the two refresh callbacks
        // below.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        // Pauses image loading while the list scrolls or flings, so fast scrolling does not start
        // loads for rows that only pass by.
        mListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Hides the empty-state image during the reload; setNoneView shows it again if the
                // new result is still empty.
                noneView.setVisibility(View.GONE);
                getActivityList(1, ListViewUnits.Mode.PULL_FROM_START);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The next page number comes from how many rows the adapter already holds, so
                // pages stay in order only while each earlier load appended its rows.
                getActivityList(ListViewUnits.getPage(activityAdapter.getCount()), ListViewUnits.Mode.PULL_FROM_END);
            }
        });
    }

    private void getActivityList(int pageIndex,final ListViewUnits.Mode mode) {
        // When the login info says the family-school feature is off, no request is made: a toast
        // is shown, the refresh animation is stopped and the empty state is checked against the
        // current rows.
        if (SchoolBoss.getInstance().getLoginInfo().getIsOpenFamilySchool()) {
            // Only the first load shows a blocking dialog, because pull gestures already show the
            // list's own progress indicator.
            if (mode == ListViewUnits.Mode.NORMAL) {
                DialogUtils.dialogShow(CheckActivitesActivity.this);
            }
            SchoolBoss.getInstance().getSettingAction().GetDoList(CheckActivitesActivity.this, pageIndex, new ObjectCallBack(ActivityListBack.class) {
                @Override
                public void onError(Call call, Exception e, int id) {
                    super.onError(call, e, id);
                    // onRefreshComplete is called on every exit path, otherwise the header or
                    // footer would stay in its loading state.
                    mListView.onRefreshComplete();
                    setNoneView();
                }

                @Override
                public void onResponse(Object response, int id) {
                    DialogUtils.dialogDismiss();
                    mListView.onRefreshComplete();
                    ActivityListBack back = (ActivityListBack) response;
                    if (back != null && back.isCodeSuccess()) {
                        setList(back.getDtDodata(), mode);
                    } else {
                        setNoneView();
                    }
                }
            });
        } else {
            SchoolBoss.getInstance().showToast("该校区暂未开通家校互联");
            mListView.onRefreshComplete();
            setNoneView();
        }
    }

    private void setList(List<ActivityList> list, ListViewUnits.Mode mode) {
        // NORMAL and PULL_FROM_START replace the contents, while PULL_FROM_END appends. An empty
        // or null page appends nothing.
        if(mode == ListViewUnits.Mode.NORMAL || mode == ListViewUnits.Mode.PULL_FROM_START){
            activityList.clear();
        }
        if(list != null && list.size() > 0){
            activityList.addAll(list);
        }
        activityAdapter.notifyDataSetChanged();
        setNoneView();
    }

    private void setNoneView() {
        // A null list counts as non-empty here, so the image is hidden.
        if(activityList != null && activityList.size() < 1){
            noneView.setVisibility(View.VISIBLE);
        }else{
            noneView.setVisibility(View.GONE);
        }
    }
    private void initBar() {
        titleBar = (TitleBar) findViewById(R.id.my_title_bar);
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
