/*
 * Lists the classes the server returns for the current year and opens a timetable for a tapped
 * class. onCreate sets up the title bar and the list, then calls getWeekAndTimeNode(0), which
 * shows a loading dialog; a pull-to-refresh calls it with 1 instead. Each response or failure goes
 * through setList. setList replaces the shared list only when data is non-null, then shows or
 * hides the empty-state image based on the adapter's row count.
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
import com.lorvenix.etm_boss.R;
import com.lorvenix.etm_boss.activity.other.BaseActivity;
import com.lorvenix.etm_boss.adapter.ClassLessonListAdapter;
import com.lorvenix.etm_boss.app.SchoolBoss;
import com.lorvenix.etm_boss.bean.ClassData;
import com.lorvenix.etm_boss.bean.WeekListBack;
import com.lorvenix.etm_boss.task.ObjectCallBack;
import com.lorvenix.etm_boss.utils.DialogUtils;
import com.lorvenix.etm_boss.view.TitleBar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.Call;

public class ClassListActivity extends BaseActivity {
    private TitleBar titleBar;
    private PullToRefreshListView listview;
    /**
     * Shared by reference with the adapter; setList clears and refills it in place, so the adapter
     * always sees the current rows.
     */
    private List<ClassData> list;
    private ClassLessonListAdapter adapter;
    private ImageView noneView;
    /**
     * Year sent with every request; it is set once in initView, so refreshes keep using the year
     * from when the screen was created.
     */
    private String currentYear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_list);

        initTitle();

        initView();

        getWeekAndTimeNode(0);
    }

    private void initTitle() {
        titleBar = (TitleBar) findViewById(R.id.my_title_bar);
        titleBar.setLeftBt(R.string.backimg);
        titleBar.setOnLeftClickListener(new TitleBar.OnLeftClickListener() {
            @Override
            public void onClick() {
                ClassListActivity.this.finish();
            }
        });
        titleBar.setBarTitle("班级列表");
    }

    private void initView() {
        listview = (PullToRefreshListView) findViewById(R.id.listview);
        noneView = (ImageView) findViewById(R.id.noneview);
        list = new ArrayList<ClassData>();
        adapter = new ClassLessonListAdapter(ClassListActivity.this);
        adapter.setList(list);
        Calendar calendar = Calendar.getInstance();
        // Date.getYear counts years from 1900, so adding 1900 gives the calendar year, and
        // concatenating "" turns it into a String.
        currentYear = calendar.getTime().getYear() + 1900 + "";
        listview.setAdapter(adapter);
        // Only the single-direction refresh listener is set, and each refresh reloads the whole
        // list rather than a page.
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                noneView.setVisibility(View.GONE);
                getWeekAndTimeNode(1);
            }
        });
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The pull-to-refresh header is position 0, so the data index is position - 1.
                // Ignores taps past the end of the loaded data.
                if (list == null || list.size() <= position - 1) return;
                Intent intent = new Intent(ClassListActivity.this, TimeTableActivity.class);
                // The timetable screen receives only the class GUID, under the key "classguid".
                intent.putExtra("classguid", list.get(position - 1).getClassGuid());
                startActivity(intent);
            }
        });
    }

    // mode 0 is the first load and shows the loading dialog
    private void getWeekAndTimeNode(int mode) {
        // With the family-school feature off, no request is made; setList(null) keeps the current
        // rows and only re-checks the empty image.
        if (SchoolBoss.getInstance().getLoginInfo().getIsOpenFamilySchool()) {
            if (mode == 0) {
                DialogUtils.dialogShow(this);
            }
            SchoolBoss.getInstance().getSettingAction().WeekAndTimeNode(ClassListActivity.this, currentYear, new ObjectCallBack(WeekListBack.class) {

                @Override
                public void onError(Call call, Exception e, int id) {
                    super.onError(call, e, id);
                    listview.onRefreshComplete();
                    // Passing null keeps previously loaded classes on screen after a failed
                    // request.
                    setList(null);
                }

                @Override
                public void onResponse(Object response, int id) {
                    DialogUtils.dialogDismiss();
                    listview.onRefreshComplete();
                    WeekListBack back = (WeekListBack) response;
                    if (back != null && back.isCodeSuccess()) {
                        setList(back.getClassData());
                    } else {
                        setList(null);
                    }
                }
            });
        } else {
            SchoolBoss.getInstance().showToast("该校区暂未开通家校互联");
            listview.onRefreshComplete();
            setList(null);
        }
    }

    private void setList(List<ClassData> data) {
        // Null means no new data rather than clear; an empty non-null list does clear the rows.
        if (null != data) {
            list.clear();
            list.addAll(data);
            adapter.notifyDataSetChanged();
        }
        // Visibility follows the adapter's count, so it also reflects whatever rows remain after a
        // failed load.
        if (adapter.getCount() > 0) {
            noneView.setVisibility(View.GONE);
        } else {
            noneView.setVisibility(View.VISIBLE);
        }
    }

}
