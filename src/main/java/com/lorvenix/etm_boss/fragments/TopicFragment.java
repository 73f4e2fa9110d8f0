/*
 * Shows a paged, pull-to-refresh list of topic posts and keeps it in step with local broadcasts
 * from other screens. onCreate registers the receiver, inflates and wires the view once, and loads
 * page 1. getBBSList fetches a page through the app's topic action, and its callback hands the
 * data to setBBSList, which clears or appends to currentList, the list the adapter renders.
 * Receiver handlers either reload or edit matching entries of currentList in place by note guid,
 * then call notifyDataSetChanged. The receiver is unregistered in onDestroy.
 */
package com.lorvenix.etm_boss.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.lorvenix.etm_boss.R;
import com.lorvenix.etm_boss.activity.topic.PublishedActivity;
import com.lorvenix.etm_boss.adapter.TopicAdapter;
import com.lorvenix.etm_boss.app.SchoolBoss;
import com.lorvenix.etm_boss.bean.BBSDetail;
import com.lorvenix.etm_boss.bean.BBSDetailBack;
import com.lorvenix.etm_boss.task.ObjectCallBack;
import com.lorvenix.etm_boss.utils.DialogUtils;
import com.lorvenix.etm_boss.utils.ListViewUnits;
import com.lorvenix.etm_boss.utils.StringUtil;
import com.lorvenix.etm_boss.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class TopicFragment extends Fragment {

    /**
     * Inflated once in onCreate and returned by every onCreateView, so the list and its loaded
     * data survive view recreation.
     */
    private View mview;
    private TitleBar titleBar;
    private PullToRefreshListView topiclistview;
    private TopicAdapter topicAdapter;
    private ImageView noneView;

    /**
     * Shared backing list of the adapter. It is changed in place and never reassigned, so the
     * adapter keeps rendering this same object after setList.
     */
    private List<BBSDetail> currentList;

    LocalBroadcastManager mLocalBroadcastManager;     //本地广播管理器
    /**
     * Must be the same instance passed to unregisterReceiver in onDestroy.
     */
    private AddCommentReceiver receiver = new AddCommentReceiver();    //监听动态变化广播

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(getActivity());  //实例化本地广播

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.lorvenix.etm_boss.AddBBS"); //添加新动态刷新监听
        intentFilter.addAction("com.lorvenix.etm_boss.AddGood"); //添加点赞监听
        intentFilter.addAction("com.lorvenix.etm_boss.AddReturn"); //添加评论监听
        intentFilter.addAction("com.lorvenix.etm_boss.DeleteBBS"); //添加删除一条动态监听
        intentFilter.addAction("com.lorvenix.etm_boss.DeleteBBSReturn"); //添加删除一条评论监听
        intentFilter.addAction("com.lorvenix.etm_boss.ChangeSchool"); //添加学校切换监听
        intentFilter.addAction("com.lorvenix.change.userInfo"); //添加头像监听

        intentFilter.addAction("com.lorvenix.etm_boss.ACTION_CHANGE_SCHOOL"); //添加切换校区监听
        // Registered here and unregistered in onDestroy, so updates arrive for the fragment's
        // whole lifetime, not only while its view is shown.
        mLocalBroadcastManager.registerReceiver(receiver, intentFilter);  //注册本地动态监听器
        // Inflated here with no parent because initBar and InitW need mview, and the first load
        // starts before any view callback runs.
        mview = getActivity().getLayoutInflater().inflate(R.layout.fragment_topic, null);
        initBar();
        InitW();

        getBBSList(1, ListViewUnits.Mode.NORMAL, 0);
    }

    /**
     * 切换校区重新刷新
     */
    private void changeSchool() {
        getBBSList(1, ListViewUnits.Mode.NORMAL, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The same mview is returned each time and may still sit in an earlier container. A view
        // can have only one parent, so adding it again without detaching would throw
        // IllegalStateException.
        ViewGroup parent = (ViewGroup) mview.getParent();
        if (parent != null) {
            parent.removeAllViewsInLayout();
        }

        return mview;
    }

    private void InitW() {
        topiclistview = (PullToRefreshListView) mview.findViewById(R.id.topiclistview);
        // BOTH enables pull-down, which reloads page 1, and pull-up, which loads the next page.
        topiclistview.setMode(PullToRefreshBase.Mode.BOTH);
        noneView = (ImageView) mview.findViewById(R.id.noneView);
        topicAdapter = new TopicAdapter(getActivity(), 0);
        // Created before setList so that the adapter and the fragment share this one list.
        currentList = new ArrayList<BBSDetail>();
        topicAdapter.setList(currentList);
        topiclistview.setAdapter(topicAdapter);

        topiclistview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(
                PullToRefreshBase<ListView> refreshView) {
                noneView.setVisibility(View.GONE);
                // PULL_FROM_START makes setBBSList replace the list with the fresh page 1.
                getBBSList(1, ListViewUnits.Mode.PULL_FROM_START, 1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // ListViewUnits derives the next page index from how many items are already
                // loaded. PULL_FROM_END makes setBBSList append that page.
                int index = ListViewUnits.getTopicPage(topicAdapter.getCount());
                getBBSList(index, ListViewUnits.Mode.PULL_FROM_END, 1);
            }
        });

        // Pauses image loading while scrolling and flinging.
        topiclistview.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
    }

    private void initBar() {
        titleBar = (TitleBar) mview.findViewById(R.id.my_title_bar);
        titleBar.setRightRightBt(R.string.writeimg);
        titleBar.setOnRightRightClickListener(new TitleBar.OnRightRightClickListener() {
            @Override
            public void onClick() // 发布新动态
            {
                Intent intent = new Intent(getActivity(), PublishedActivity.class);
                intent.putExtra("classGuid", StringUtil.NULL);
                startActivity(intent);
            }
        });
        titleBar.setBarTitle(R.string.topic);
    }

    private void getBBSList(int pageIndex, final ListViewUnits.Mode mode, int time) {
        // The request is only made when the login info has family-school enabled for the current
        // campus; otherwise the list is emptied and the empty image shown.
        if (SchoolBoss.getInstance().getLoginInfo().getIsOpenFamilySchool()) {
            // The loading dialog is shown only for a NORMAL load with time 1; pull refreshes rely
            // on the list's own indicator.
            if (mode == ListViewUnits.Mode.NORMAL && time == 1) {
                DialogUtils.dialogShow(getActivity());
            }

            SchoolBoss.getInstance().getTopicAction()
                .GetBBSNoteList(getActivity(), pageIndex, 0, new ObjectCallBack(
                    BBSDetailBack.class) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        // onRefreshComplete is needed on every outcome, or the pull header keeps
                        // spinning.
                        topiclistview.onRefreshComplete();
                        showNoneView();
                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        DialogUtils.dialogDismiss();
                        topiclistview.onRefreshComplete();
                        BBSDetailBack result = (BBSDetailBack) response;
                        // A null or failed result leaves the current list untouched and only
                        // updates the empty image.
                        if (result != null && result.isCodeSuccess()) {
                            setBBSList(result.getData(), mode);
                        } else {
                            showNoneView();
                        }
                    }
                });
        } else {
            SchoolBoss.getInstance().showToast("该校区暂未开通家校互联");
            topiclistview.onRefreshComplete();
            currentList.clear();
            topicAdapter.notifyDataSetChanged();
            showNoneView();
        }
    }

    public void setBBSList(List<BBSDetail> list, ListViewUnits.Mode mode) {
        // NORMAL and PULL_FROM_START replace the content, while PULL_FROM_END appends: a 10-item
        // page after 10 loaded rows gives 20.
        if (mode == ListViewUnits.Mode.NORMAL || mode == ListViewUnits.Mode.PULL_FROM_START) {
            currentList.clear();
        }

        // A null page still notifies and updates the empty view, so a reload with null data ends
        // with an empty list.
        if (list != null) {
            currentList.addAll(list);
        }

        topicAdapter.notifyDataSetChanged();
        showNoneView();
    }

    public void showNoneView() {
        // Uses the adapter count so the image matches what is actually rendered.
        if (topicAdapter.getCount() > 0) {
            noneView.setVisibility(View.GONE);
        } else {
            noneView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 刷新列表
     */
    public void refreshList() {
        getBBSList(1, ListViewUnits.Mode.NORMAL, 0);
    }

    /**
     * Toggles the like state of every entry whose note guid matches. For example, isgood 1 with
     * goodCount 5 becomes isgood 0 with 4; any isgood other than 1 becomes 1 with the count raised
     * by one.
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

    /**
     * Changes the comment count of matching entries by one for add 1 or -1; any other value
     * changes nothing but still notifies the adapter.
     */
    private void changeReturn(String topicGuid, int add) {
        if (topicGuid != null) {
            for (int i = 0; i < currentList.size(); i++) {
                if (currentList.get(i) != null && topicGuid.equals(currentList.get(i).getNoteGuid())) {
                    if (add == 1) {
                        currentList.get(i).setReturnCount(currentList.get(i).getReturnCount() + 1);
                    } else if (add == -1) {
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
                if (currentList.get(i) != null && topicGuid.equals(currentList.get(i).getNoteGuid())) {
                    // The post-decrement re-checks the index the next element shifted into, so
                    // adjacent matches are all removed: deleting A from [A, A, B] leaves [B].
                    currentList.remove(i--);
                }
            }

            // Notified once after the loop; showNoneView then shows the empty image if the last
            // entry was removed.
            topicAdapter.notifyDataSetChanged();
            showNoneView();
        }

    }

    /**
     * Dispatches by action; the per-post actions carry the post id in the topicGuid extra.
     */
    private class AddCommentReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.lorvenix.etm_boss.AddBBS".equals(intent.getAction())) {
                refreshList();
            } else if ("com.lorvenix.etm_boss.AddGood".equals(intent.getAction())) {
                String topicGuid = intent.getStringExtra("topicGuid");
                changeGood(topicGuid);
            } else if ("com.lorvenix.etm_boss.AddReturn".equals(intent.getAction())) {
                String topicGuid = intent.getStringExtra("topicGuid");
                changeReturn(topicGuid, 1);
            } else if ("com.lorvenix.etm_boss.DeleteBBS".equals(intent.getAction())) {
                String topicGuid = intent.getStringExtra("topicGuid");
                deleteBBS(topicGuid);
            } else if ("com.lorvenix.etm_boss.DeleteBBSReturn".equals(intent.getAction())) {
                String topicGuid = intent.getStringExtra("topicGuid");
                changeReturn(topicGuid, -1);
            } else if ("com.lorvenix.etm_boss.ACTION_CHANGE_SCHOOL".equals(intent.getAction())) {
                changeSchool();
            } else if ("com.lorvenix.change.userInfo".equals(intent.getAction())) {
                // A profile change alters only how rows render, not the list data, so a redraw is
                // enough.
                if (topicAdapter != null)
                    topicAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with the registration in onCreate; without it the manager would keep delivering to
        // this destroyed fragment.
        mLocalBroadcastManager.unregisterReceiver(receiver);
    }
}
