/*
 * Shows one notice, passed in as a JSON string under the "note" extra, by parsing it into
 * NotesDate and filling in the title, the formatted time and the body. If parsing yields null, the
 * activity finishes and shows a toast, and the null check in setText then leaves the views empty.
 */
package com.lorvenix.etm_boss.activity.report;

import android.os.Bundle;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lorvenix.etm_boss.R;
import com.lorvenix.etm_boss.activity.other.BaseActivity;
import com.lorvenix.etm_boss.app.SchoolBoss;
import com.lorvenix.etm_boss.bean.NotesDate;
import com.lorvenix.etm_boss.utils.StringUtil;
import com.lorvenix.etm_boss.view.TitleBar;

/*
*消息公告的详情界面
* */
public class NoteInfoActivity extends BaseActivity {
    private NotesDate date;
    private TitleBar titleBar;
    private TextView title,time,content;
    private PullToRefreshScrollView scrollView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note_info);
        // NoteListActivity serializes the tapped NotesDate with the same JSON library, so this
        // parse mirrors that call.
        date= JSON.parseObject(getIntent().getStringExtra("note"),NotesDate.class);
        if(date==null)
        {
            finish();
            SchoolBoss.getInstance().showToast("获取推送详情失败");
        }
        initBar();
        initView();
        setText(date);
    }

    private void initBar()
    {
        titleBar=(TitleBar)findViewById(R.id.my_title_bar);
        titleBar.setBarTitle("消息通知");
        titleBar.setLeftBt(R.string.backimg);
        titleBar.setOnLeftClickListener(new TitleBar.OnLeftClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
    }

    private void initView()
    {
        title=(TextView)findViewById(R.id.title);
        time=(TextView)findViewById(R.id.time);
        content=(TextView)findViewById(R.id.content);
    }

    private void setText(NotesDate notesDate)
    {
        if(notesDate!=null)
        {
            title.setText(notesDate.getSysNoteTitle());
            time.setText(StringUtil.TimeToTime(notesDate.getCreateTime(),"yyyy年MM月dd日 HH:mm"));
            // Turns each literal backslash-r backslash-n text sequence into a blank line, so a
            // stored body like "a\r\nb" shows as two paragraphs; a null body shows a placeholder
            // instead.
            content.setText(notesDate.getSysNoteContent()!=null? notesDate.getSysNoteContent().replace("\\r\\n","\n\n"):"暂无详情");
        }
    }
}
