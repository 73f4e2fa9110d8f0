/*
 * A reusable pull-to-refresh list fragment. The host supplies an adapter, page data and listeners,
 * and the fragment keeps the single item list that the adapter displays. Pulling down or up calls
 * OnPageRefreshListener with the stored current page, a target page and a mode. The host answers
 * by calling setMyListData, which replaces or appends items and shows or hides the empty-state
 * image. The view is inflated once in onCreate and reused by onCreateView, so setMyAdapter works
 * both before and after creation.
 */
package com.lorvenix.etm_boss.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorvenix.etm_boss.R;
import com.lorvenix.etm_boss.adapter.MyBaseAdapter;
import com.lorvenix.etm_boss.utils.ListViewUnits;

import java.util.ArrayList;
import java.util.List;

public class MyBaseFragment extends Fragment {

    private PullToRefreshListView pullToRefreshListView;
    private ImageView noneView;
    private View mView;
    /**
     * The adapter is given this fragment's own list instance, so changes to list followed by
     * notifyDataSetChanged show up on screen.
     */
    private MyBaseAdapter<Object> adapter;
    private List<Object> list;
    private int currentPage;
    private OnItemSelectListener onItemSelectListener;
    private OnPageRefreshListener onPageRefreshListener;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflating with no parent in onCreate creates one view that is reused each time
        // onCreateView runs.
        mView = getActivity().getLayoutInflater().inflate(R.layout.my_base_fragment, null);
        initView();
    }

    private void initView() {
        pullToRefreshListView = (PullToRefreshListView) mView.findViewById(R.id.listview);
        noneView = (ImageView) mView.findViewById(R.id.noneView);
        // This covers an adapter set before onCreate; at that point list may still be null until
        // the first setMyListData call.
        if (adapter != null) {
            adapter.setList(list);
            pullToRefreshListView.setAdapter(adapter);
        }
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (onPageRefreshListener != null && adapter != null)
                    onPageRefreshListener.onRefresh(currentPage, 1, ListViewUnits.Mode.PULL_FROM_START);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (onPageRefreshListener != null && adapter != null)
                    onPageRefreshListener.onRefresh(currentPage, ListViewUnits.getPage(adapter.getCount()), ListViewUnits.Mode.PULL_FROM_END);
            }
        });
        pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position 0 是列表头
                if (list != null && position >= 1 && list.size() > (position - 1) && onItemSelectListener != null)
                    onItemSelectListener.onSelect(list.get(position - 1));
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view that still has a parent cannot be returned again, so it is detached first.
        // removeAllViewsInLayout removes every child of that parent, not only mView.
        ViewGroup parent = (ViewGroup) mView.getParent();
        if (parent != null) {
            parent.removeAllViewsInLayout();
        }
        return mView;
    }

    public void setMyAdapter(MyBaseAdapter adapter) {
        this.adapter = adapter;
        if (pullToRefreshListView != null) {
            adapter.setList(list);
            pullToRefreshListView.setAdapter(adapter);
        }
    }

    /**
     * Must be called after onCreate; on the first call an adapter must already be set, because the
     * new list is handed to it.
     */
    public void setMyListData(List<Object> list, ListViewUnits.Mode mode) {
        pullToRefreshListView.onRefreshComplete();
        if (mode != ListViewUnits.Mode.NORMAL) {
            pullToRefreshListView.onRefreshComplete();
        }
        // The first call creates the list, and HasLoading reports true from then on.
        if (this.list == null) {
            this.list = new ArrayList<Object>();
            adapter.setList(this.list);
            pullToRefreshListView.setAdapter(adapter);
        }
        // NORMAL and PULL_FROM_START replace the content, while PULL_FROM_END appends to it; for
        // example, 20 items plus 10 from a pull-up gives 30.
        if (mode == ListViewUnits.Mode.NORMAL || mode == ListViewUnits.Mode.PULL_FROM_START) {
            this.list.clear();
        }
        if (list != null)
            this.list.addAll(list);
        if (adapter != null)
            adapter.notifyDataSetChanged();
        // The empty-state image shows whenever the merged list has no items, including when a null
        // list arrives in replace mode.
        if(this.list.size()<1){
            noneView.setVisibility(View.VISIBLE);
        }else{
            noneView.setVisibility(View.GONE);
        }
    }

    public void setCurrentPage(int page) {
        currentPage = page;
    }

    public void setOnPageRefreshListener(OnPageRefreshListener listener) {
        this.onPageRefreshListener = listener;
    }

    /**
     * True once setMyListData has run at least once, even if it delivered no items.
     */
    public boolean HasLoading() {
        return list != null;
    }

    public void setOnItemSelectListener(OnItemSelectListener onItemSelectListener) {
        this.onItemSelectListener = onItemSelectListener;
    }

    public interface OnItemSelectListener {
        void onSelect(Object obj);
    }

    public interface OnPageRefreshListener {
        void onRefresh(int currentPage,int page, ListViewUnits.Mode mode);
    }
}
