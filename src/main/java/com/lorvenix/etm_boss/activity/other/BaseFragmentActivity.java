/*
 * Hosts a tabbed list screen: setTitleList fills the horizontal title strip and keeps one
 * MyBaseFragment page per title in a ViewPager. The strip, the pager and a drop-down menu under
 * the divider line are wired so that picking a tab in any of them moves the pager, with
 * currentPage shared among them. Pages ask for data through OnRequestListener and receive it
 * through setListDataToPosition. setBaseFragmentAdapter, setOnPageListener and setOnSelectListener
 * reach only the pages that exist at the time, so setTitleList must come first.
 */
package com.lorvenix.etm_boss.activity.other;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorvenix.etm_boss.R;
import com.lorvenix.etm_boss.adapter.MyBaseAdapter;
import com.lorvenix.etm_boss.adapter.MyBaseFragmentAdapter;
import com.lorvenix.etm_boss.fragments.MyBaseFragment;
import com.lorvenix.etm_boss.utils.ListViewUnits;
import com.lorvenix.etm_boss.view.MyPopuWindows.FlowPopuWindows;
import com.lorvenix.etm_boss.view.MyTextView;
import com.lorvenix.etm_boss.view.NewsTitleHorizontalScrollView;
import com.lorvenix.etm_boss.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class BaseFragmentActivity<T> extends MyFragmentActivity {
	private LinearLayout titleLayout;
	private MyTextView more;
	private View line;
	private TitleBar titleBar;
	private NewsTitleHorizontalScrollView scrollView;
	private ViewPager viewPager;
	/**
	 * Titles shown in the strip and the menu; its size sets how many pages addFragment keeps.
	 */
	private List<String> title = new ArrayList<String>();
	private List<MyBaseFragment> fragmentList = new ArrayList<MyBaseFragment>();
	private FlowPopuWindows flowPopuWindows;
	/**
	 * When false the more button ignores clicks.
	 */
	private boolean showMore = true;
	private ImageView noneView;
	private int height = 0;
	/**
	 * Index of the selected page, set by onPageSelected and used to highlight the strip and the
	 * menu.
	 */
	private int currentPage = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		initBar();
		initView();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Runs on every focus change and rebuilds the menu from the divider's bottom edge, which
		// is 0 until the layout has been measured.
		initFlowPopuWindows();
	}

	private void initFlowPopuWindows() {
		if (line != null) {
			int height = line.getBottom();
			flowPopuWindows = new FlowPopuWindows(this, height);
			flowPopuWindows
					.setOnMenuItemClickListener(new FlowPopuWindows.OnMenuItemSelectListener() {

						@Override
						public void OnMenuItemSelect(int position) {
							// Menu entries past the last page are ignored, so the pager is never
							// asked for a missing page.
							if(fragmentList.size()>position){
								viewPager.setCurrentItem(position);
							}
						}
					});

		}
	}



	private void initView() {
		scrollView = (NewsTitleHorizontalScrollView) findViewById(R.id.scrollview);
		more = (MyTextView) findViewById(R.id.more);
		line = findViewById(R.id.line);
		titleLayout = (LinearLayout) findViewById(R.id.title_layout);
		viewPager = (ViewPager) findViewById(R.id.base_viewpager);
		noneView = (ImageView) findViewById(R.id.noneView);
		flowPopuWindows = new FlowPopuWindows(this, currentPage);
		more.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Shows the menu under the divider with the current page marked; if no menu
				// exists, this click only builds one and shows nothing.
				if (showMore) {
					if (flowPopuWindows != null) {
						flowPopuWindows.showLocation(line, currentPage, title,
								BaseFragmentActivity.this);
					} else {
						initFlowPopuWindows();
					}
				}
			}
		});
	}

	/**
	 * 无内容显示
	 * 
	 * @param show
	 *            true-显示 false-隐藏
	 */
	public void showNoneView(boolean show) {
		if (show) {
			noneView.setVisibility(View.VISIBLE);
		} else {
			noneView.setVisibility(View.GONE);
		}
	}

	private void initBar() {
		titleBar = (TitleBar) findViewById(R.id.my_title_bar);
		titleBar.setLeftBt(R.string.backimg);
		titleBar.setOnLeftClickListener(new TitleBar.OnLeftClickListener() {
			@Override
			public void onClick() {
				finish();
			}
		});
	}

	public void setTitleBarTitle(String title) {
		titleBar.setBarTitle(title);
	}

	public void setTitleBarTitle(int rsId) {
		titleBar.setBarTitle(rsId);
	}

	/**
	 * 隐藏更多按钮
	 * 
	 * @param showMore
	 *            是否显示更多按钮
	 */
	public void setShowMore(boolean showMore) {
		this.showMore = showMore;

	}

	/**
	 * 设置标题栏
	 * 
	 * @param stringList
	 *            标题列表
	 */
	public void setTitleList(List<String> stringList) {
		// A null or empty list only shows the empty-state image; the previous titles and pages
		// stay as they were.
		if (stringList != null && stringList.size() > 0) {
			showNoneView(false);
			title.clear();
			title.addAll(stringList);
			titleLayout.setVisibility(View.VISIBLE);
			setScrollView();
			addFragment();
		}else{
			showNoneView(true);
		}
	}

	/**
	 * 添加Fragment
	 */
	private void addFragment() {
		// Pages of an earlier title list are kept (the pager finds them again by position): only
		// the missing ones are made, and those past the new list are dropped.
		while (fragmentList.size() > title.size()) {
			fragmentList.remove(fragmentList.size() - 1);
		}
		for (int i = fragmentList.size(); i < title.size(); i++) {
			MyBaseFragment baseFragment = new MyBaseFragment();
			// Each new page gets its index in the list, e.g. the third title makes a page with
			// index 2.
			baseFragment.setCurrentPage(i);
			fragmentList.add(baseFragment);
		}
		// A new adapter is set on every call so the pager sees the changed page count.
		viewPager.setAdapter(new MyBaseFragmentAdapter(
				getSupportFragmentManager(), fragmentList));
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				currentPage = position;
				scrollView.setPagerChangeListenerToTextView(position);
				//防止重复加载
				if(fragmentList.size()>position){
					// Requests a first load (1 as Size, NORMAL mode) only for a page whose
					// HasLoading is false, so going back to a filled page fetches nothing; with no
					// listener set nothing is requested.
					if(!fragmentList.get(position).HasLoading()&& onPageListener!=null){
						onPageListener.OnPageRefresh(currentPage,1,ListViewUnits.Mode.NORMAL);
					}
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
	}



	private void setScrollView() {
		scrollView = (NewsTitleHorizontalScrollView) findViewById(R.id.horizontal_scrollview);
		scrollView.addStringList(title, this);
		scrollView
				.setOnItemClickListener(new NewsTitleHorizontalScrollView.OnItemClickListener() {
					@Override
					public void onClick(int pos) {
						scrollView.setPagerChangeListenerToTextView(pos);
					}
				});
		scrollView.setOnItemClickListener(new NewsTitleHorizontalScrollView.OnItemClickListener() {

			@Override
			public void onClick(int pos) {
				if(fragmentList.size()>pos){
					viewPager.setCurrentItem(pos);
				}
			}

		});

		// Highlights the tab of the page already selected, so a new title list keeps the current
		// selection marked.
		scrollView.setPagerChangeListenerToTextView(currentPage);
	}

	/**
	 * 添加Adapter
	 */
	public void setBaseFragmentAdapter(List<MyBaseAdapter<T>> adapter) {
		// Pairs adapters with pages by index: the list needs at least as many entries as there are
		// pages, e.g. three pages read entries 0 to 2, and extra entries are unused.
		for (int i = 0; i < fragmentList.size(); i++) {
			fragmentList.get(i).setMyAdapter(adapter.get(i));
		}
	}

	/**
	 * 设置ListView 数据
	 */
	public void setListDataToPosition(List<Object> list, int position,
			ListViewUnits.Mode mode) {
		// Data for a position with no page is dropped without error.
		if (fragmentList.size() > position) {
			fragmentList.get(position).setMyListData(list, mode);
		}
	}

	public interface OnRequestListener {
		void OnPageRefresh(int CurrentPage, int Size, ListViewUnits.Mode mode);
	}

	public OnRequestListener onPageListener;

	public void setOnPageListener(OnRequestListener listener) {
		this.onPageListener = listener;

		// Only pages that exist now get the forwarding listener; pages added later by addFragment
		// report no refreshes.
		for (int i = 0; i < fragmentList.size(); i++) {
			fragmentList.get(i).setOnPageRefreshListener(new MyBaseFragment.OnPageRefreshListener() {
				@Override
				public void onRefresh(int currentPage, int Size, ListViewUnits.Mode mode) {
					// Reads the field when the refresh happens, so the latest listener passed in
					// gets the call.
					onPageListener.OnPageRefresh(currentPage,Size,mode);
				}
			});
		}
	}

	public void setOnSelectListener(MyBaseFragment.OnItemSelectListener onItemSelectListener){
		if(fragmentList!=null){
			for (int i = 0;i<fragmentList.size();i++){
				// Only pages present now receive the selection listener, as with
				// setOnPageListener.
				fragmentList.get(i).setOnItemSelectListener(onItemSelectListener);
			}
		}

	}



	public TitleBar getTitleBar(){
		return  this.titleBar;
	}
}
