/*
 * Lists system notices page by page in a pull-to-refresh list and opens a tapped notice in
 * NoteInfoActivity. GetNotesData requests a page and hands the result to setNoteList, whose mode
 * decides whether noteList is replaced (first load, pull down) or appended to (pull up). noteList
 * is the adapter's backing list, so every change is followed by notifyDataSetChanged. Tapping an
 * item marks it read locally, reports the read state to the server and passes the item to the
 * detail screen as JSON.
 */
package com.lorvenix.etm_boss.activity.report;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorvenix.etm_boss.R;
import com.lorvenix.etm_boss.activity.other.BaseActivity;
import com.lorvenix.etm_boss.adapter.NotesAdapter;
import com.lorvenix.etm_boss.app.SchoolBoss;
import com.lorvenix.etm_boss.bean.BaseResult;
import com.lorvenix.etm_boss.bean.NotesDate;
import com.lorvenix.etm_boss.bean.NotesDateBack;
import com.lorvenix.etm_boss.task.ObjectCallBack;
import com.lorvenix.etm_boss.utils.DialogUtils;
import com.lorvenix.etm_boss.utils.ListViewUnits;
import com.lorvenix.etm_boss.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/*
*消息公告的列表界面
* */
public class NoteListActivity extends BaseActivity {
    /**
     * Shared with the adapter through setList, so changing it in place changes what the list
     * shows.
     */
    private List<NotesDate> noteList;
    private NotesAdapter adapter;
    private ImageView noneView;
    private TitleBar titleBar;
    private PullToRefreshListView listView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note_list);
        initBar();
        initView();
        GetNotesData(1, ListViewUnits.Mode.NORMAL);
    }
    private void initView()
    {
        listView=(PullToRefreshListView)findViewById(R.id.listview);
        noneView=(ImageView)findViewById(R.id.noneView);
        noteList=new ArrayList<>();
        adapter=new NotesAdapter(this);
        adapter.setList(noteList);
        listView.setAdapter(adapter);
        // BOTH enables pull-down to reload page 1 and pull-up to load more.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnItemClickListener(listener);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Hides the empty-state image while reloading; setNoteList shows it again if the
                // list ends up empty.
                noneView.setVisibility(View.GONE);
                GetNotesData(1,ListViewUnits.Mode.PULL_FROM_START);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Passes the count of rows already loaded so getPage can choose the page to fetch
                // next.
                GetNotesData(ListViewUnits.getPage(adapter.getCount()),ListViewUnits.Mode.PULL_FROM_END);
            }
        });
    }
    private void initBar()
    {
        titleBar=(TitleBar)findViewById(R.id.my_title_bar);
        titleBar.setLeftBt(R.string.backimg);
        titleBar.setOnLeftClickListener(new TitleBar.OnLeftClickListener() {
            @Override
            public void onClick() {
               finish();
            }
        });
        titleBar.setBarTitle("消息通知");
    }


    /*
    * 更新已读
    * */
    public void UpdateRead(String notesGuid)
    {
        // The response is checked but not acted on, so the read state shown comes from the local
        // setRead call in the click handler.
        SchoolBoss.getInstance().getDataAction().ChangeRead( this, notesGuid, new ObjectCallBack(BaseResult.class) {
            @Override
            public void onResponse(Object response, int id) {
                BaseResult result=(BaseResult) response;
                if(result!=null&&result.isCodeSuccess())
                {

                }
            }
        });
    }

    /*
   * 获取消息公告的数据
   * */
    public void GetNotesData(int pageIndex,final ListViewUnits.Mode mode)
    {
        // Only the initial load shows the blocking dialog; the pull gestures rely on the list's
        // own refresh indicator.
        if(mode==ListViewUnits.Mode.NORMAL)
            DialogUtils.dialogShow(this);
        SchoolBoss.getInstance().getDataAction().GetSysNoteList(this, pageIndex, new ObjectCallBack(NotesDateBack.class) {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                // An error is handled like an empty result: a failed first load or pull-down
                // clears the list and shows the empty image, while a failed load-more keeps the
                // existing rows.
                setNoteList(null,mode);
                listView.onRefreshComplete();
            }
            @Override
            public void onResponse(Object response, int id) {
                DialogUtils.dialogDismiss();
                // Called on every outcome so the pull indicator is reset whether or not data
                // arrived.
                listView.onRefreshComplete();
                NotesDateBack result=(NotesDateBack) response;
                if(result==null||!result.isCodeSuccess())
                {
                    setNoteList(null,mode);
                }
                else
                {
                    setNoteList(result.getData(),mode);
                }
            }
        });
    }
    //设置公告消息的列表
    private void setNoteList(List<NotesDate> list,ListViewUnits.Mode mode) {
        // NORMAL and PULL_FROM_START replace the list, and PULL_FROM_END appends. Example: with 20
        // rows loaded, a pull-up returning 10 gives 30 rows, while a pull-down returning 10 gives
        // 10.
        if(mode==ListViewUnits.Mode.NORMAL||mode==ListViewUnits.Mode.PULL_FROM_START)
            noteList.clear();
        if(list!=null&&list.size()>0)
        {
            noteList.addAll(list);
        }
        adapter.notifyDataSetChanged();
        // The empty image depends on the whole list, not the last page, so an empty load-more page
        // leaves it hidden while rows exist.
        if (noteList.size() <1)
            noneView.setVisibility(View.VISIBLE);
        else
            noneView.setVisibility(View.GONE);
    }

    /*
    * adapter的点击事件
    * */
    AdapterView.OnItemClickListener listener=new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // position runs one ahead of the list index, so position 1 is noteList index 0; with 3
            // notes, position 3 passes (3 > 2) and position 4 is skipped (3 > 3 is false).
            if(noteList!=null&&noteList.size()>position-1)
            {
                UpdateRead(noteList.get(position-1).getSysNoteLogGuid());
                // Marks the item read locally at once instead of waiting for the server reply, so
                // the list redraws it as read right away.
                noteList.get(position-1).setRead(true);
                adapter.notifyDataSetChanged();
                Intent intent=new Intent(NoteListActivity.this,NoteInfoActivity.class);
                intent.putExtra("note", JSON.toJSONString(noteList.get(position-1)));
                startActivity(intent);
            }
        }
    };
}
