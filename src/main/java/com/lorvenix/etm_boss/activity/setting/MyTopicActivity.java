/*
 * Shows a paged, pull-to-refresh list of forum topics from the topic action, with an image for the
 * empty state. getBBSList fetches a page and setBBSList either replaces or appends to currentList,
 * the same list the adapter displays. Opening the screen loads page 1 with a dialog, pulling down
 * reloads page 1, and pulling up loads the page worked out from the current item count. Local
 * broadcasts from other screens update matching entries in place by note guid: like toggles,
 * comment counts and deletions. When LoginInfo says the family-school feature is off, the list is
 * cleared and a toast is shown instead.
 */
package com.lorvenix.etm_boss.activity.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.lorvenix.etm_boss.R;
import com.lorvenix.etm_boss.activity.other.BaseActivity;
import com.lorvenix.etm_boss.adapter.TopicAdapter;
import com.lorvenix.etm_boss.app.SchoolBoss;
import com.lorvenix.etm_boss.bean.BBSDetail;
import com.lorvenix.etm_boss.bean.BBSDetailBack;
import com.lorvenix.etm_boss.task.ObjectCallBack;
import com.lorvenix.etm_boss.utils.DialogUtils;
import com.lorvenix.etm_boss.utils.ListViewUnits;
import com.lorvenix.etm_boss.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class MyTopicActivity extends BaseActivity {

    private TitleBar titleBar;
    private PullToRefreshListView topiclistview;
    private ImageView noneView;

    /**
     * The same list object is handed to the adapter, so every change is made on it and followed by
     * a notify call.
     */
    private List<BBSDetail> currentList;
    private TopicAdapter topicAdapter;

    /**
     * Used only in onCreate; onDestroy fetches the manager again to unregister.
     */
    LocalBroadcastManager mLocalBroadcastManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_topic);
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);//获取实例
        IntentFilter intentFilter = new IntentFilter();
        // Four actions are listened for, each carrying a "topicGuid" extra: like toggled, comment
        // added, topic deleted and comment deleted.
        intentFilter.addAction("com.lorvenix.etm_boss.AddGood");
        intentFilter.addAction("com.lorvenix.etm_boss.AddReturn");
        intentFilter.addAction("com.lorvenix.etm_boss.DeleteBBS");
        intentFilter.addAction("com.lorvenix.etm_boss.DeleteBBSReturn");
        mLocalBroadcastManager.registerReceiver(receiver, intentFilter);
        initBar();
        initView();
        // First load: page 1 in NORMAL mode, which shows the blocking dialog and replaces the
        // list.
        getBBSList("",1, ListViewUnits.Mode.NORMAL);
    }

    private void initBar() {
        titleBar = (TitleBar) findViewById(R.id.my_title_bar);
        titleBar.setBarTitle(R.string.mytopic);
        titleBar.setLeftBt(R.string.backimg);
        titleBar.setOnLeftClickListener(new TitleBar.OnLeftClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
    }

    private void initView() {
        topiclistview = (PullToRefreshListView) findViewById(R.id.topiclistview);
        // BOTH enables pull-down to reload and pull-up to load the next page.
        topiclistview.setMode(PullToRefreshBase.Mode.BOTH);
        noneView = (ImageView) findViewById(R.id.noneview);

        topicAdapter = new TopicAdapter(this, 1);
        currentList = new ArrayList<>();
        topicAdapter.setList(currentList);
        topiclistview.setAdapter(topicAdapter);
        topiclistview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The empty image is hidden while reloading; showNoneView sets it again once the
                // response or error arrives.
                noneView.setVisibility(View.GONE);
                getBBSList("", 1, ListViewUnits.Mode.PULL_FROM_START);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The next page index comes from the number of rows already shown, through
                // ListViewUnits.getTopicPage.
                getBBSList("", ListViewUnits.getTopicPage(topicAdapter.getCount()), ListViewUnits.Mode.PULL_FROM_END);
            }
        });
        // Pauses image loading while the list scrolls or flings, and resumes it when scrolling
        // stops.
        topiclistview.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));

    }

    /**
     * currentGuid is only tested for null and is not sent. Every caller passes an empty string, so
     * the request is always made when the feature is on.
     */
    private void getBBSList(String currentGuid,int pageIndex, final ListViewUnits.Mode mode) {
        if (SchoolBoss.getInstance().getLoginInfo().getIsOpenFamilySchool()) {
            if(currentGuid != null ) {
                // Only the initial load shows the dialog; the pull modes rely on the list's own
                // refresh indicator.
                if (mode == ListViewUnits.Mode.NORMAL) {
                    DialogUtils.dialogShow(this);
                }
                SchoolBoss.getInstance().getTopicAction().GetBBSNoteList(this, pageIndex,1,
                        new ObjectCallBack(BBSDetailBack.class) {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                super.onError(call, e, id);
                                // On error the refresh indicator stops and the rows already loaded
                                // are kept; the empty image shows only if the list is empty.
                                topiclistview.onRefreshComplete();
                                showNoneView();
                            }
                            @Override
                            public void onResponse(Object response, int id) {
                                DialogUtils.dialogDismiss();
                                // A null or unsuccessful result leaves currentList unchanged and
                                // only updates the empty image.
                                topiclistview.onRefreshComplete();
                                BBSDetailBack result = (BBSDetailBack) response;
                                if (result != null) {
                                    if (result.isCodeSuccess()) {
                                        setBBSList(result.getData(), mode);
                                        return;
                                    }
                                }
                                showNoneView();
                            }
                        });
            }
        }else {
            SchoolBoss.getInstance().showToast("该校区暂未开通家校互联");
            // With the feature off, any loaded rows are cleared so the empty image shows.
            currentList.clear();
            topicAdapter.notifyDataSetChanged();
            showNoneView();
        }

    }

    /**
     * NORMAL and PULL_FROM_START replace the list, while PULL_FROM_END appends. With 10 rows
     * shown, a pull-up returning 10 gives 20 and a pull-down returning 10 gives 10. A null list
     * clears only in NORMAL mode; pull modes keep what is shown.
     */
    public void setBBSList(List<BBSDetail> list, ListViewUnits.Mode mode) {
        if (list != null) {
            if (mode == ListViewUnits.Mode.NORMAL || mode == ListViewUnits.Mode.PULL_FROM_START) {
                currentList.clear();
            }
            currentList.addAll(list);
            topicAdapter.notifyDataSetChanged();
        } else if (mode == ListViewUnits.Mode.NORMAL) {
            currentList.clear();
            topicAdapter.notifyDataSetInvalidated();
        }
        showNoneView();
    }

    private void showNoneView() {
        // Visibility follows the adapter's count, so it must be called after the list and the
        // adapter agree.
        if (topicAdapter.getCount() > 0) {
            noneView.setVisibility(View.GONE);
        } else {
            noneView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Toggles the like state of each matching topic. An isgood of 1 with 5 likes becomes 0 with 4,
     * and any other isgood value counts as not liked and becomes 1 with 6. A null guid does
     * nothing.
     */
    private void changeGood(String topicGuid) {
        if (topicGuid != null) {
            for (int i = 0; i < currentList.size(); i++) {
                if (currentList.get(i) != null && topicGuid.equals(currentList.get(i).getNoteGuid())) {
                    if (currentList.get(i).getIsgood() == 1) {
                        currentList.get(i).setIsgood(0);
                        currentList.get(i).setGoodCount(currentList.get(i).getGoodCount() - 1);
                    } else {
                        currentList.get(i).setIsgood(1);
                        currentList.get(i).setGoodCount(currentList.get(i).getGoodCount() + 1);
                    }
                    topicAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    private void changeReturn(String topicGuid,int add) {
        if (topicGuid != null) {
            for (int i = 0; i < currentList.size(); i++) {
                if (currentList.get(i) != null && topicGuid.equals(currentList.get(i).getNoteGuid())) {
                    // Only 1 and -1 change the comment count; any other value changes nothing but
                    // still refreshes the adapter.
                    if(add == 1) {
                        currentList.get(i).setReturnCount(currentList.get(i).getReturnCount() + 1);
                    }else if(add == -1) {
                        currentList.get(i).setReturnCount(currentList.get(i).getReturnCount() - 1);
                    }
                    topicAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    private void deleteBBS(String topicGuid) {
        if (topicGuid != null) {
            for (int i = 0; i < currentList.size(); i++) {
                // Removes entries whose note guid matches; the adapter is refreshed once after the
                // loop, even if nothing was removed.
                if (currentList.get(i) != null && topicGuid.equals(currentList.get(i).getNoteGuid())) {
                    currentList.remove(i);
                }
            }
            topicAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Created with the activity instance, so it exists before onCreate registers it.
     */
    private AddCommentReceiver receiver = new AddCommentReceiver();
    private class AddCommentReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Dispatches on the action; each branch reads the topic guid and calls a handler that
            // ignores a null guid.
            if ("com.lorvenix.etm_boss.AddGood".equals(intent.getAction())) {
                String topicGuid = intent.getStringExtra("topicGuid");
                changeGood(topicGuid);
            } else if ("com.lorvenix.etm_boss.AddReturn".equals(intent.getAction())) {
                //评论
                String topicGuid = intent.getStringExtra("topicGuid");
                changeReturn(topicGuid,1);
            }else if ("com.lorvenix.etm_boss.DeleteBBS".equals(intent.getAction())) {
                String topicGuid = intent.getStringExtra("topicGuid");
                deleteBBS(topicGuid);
            }else if ("com.lorvenix.etm_boss.DeleteBBSReturn".equals(intent.getAction())) {
                //删除评论
                String topicGuid = intent.getStringExtra("topicGuid");
                changeReturn(topicGuid,-1);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so broadcasts no longer reach this activity's
        // list after it is destroyed.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }

}
