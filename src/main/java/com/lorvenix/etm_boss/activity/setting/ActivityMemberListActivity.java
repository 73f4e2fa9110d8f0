/*
 * Lists an activity's members from the list passed under MEMBERLIST. The list is bound to the
 * adapter, and a placeholder image shows when the list is null or empty.
 */
package com.lorvenix.etm_boss.activity.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.lorvenix.etm_boss.R;
import com.lorvenix.etm_boss.activity.other.BaseActivity;
import com.lorvenix.etm_boss.adapter.ActivityMessageInfoAdapter;
import com.lorvenix.etm_boss.bean.MessageInfo;
import com.lorvenix.etm_boss.view.TitleBar;

import java.util.List;

public class ActivityMemberListActivity extends BaseActivity {

    /**
     * The key is shared with ActivityInfoActivity, which stores the member list under it.
     */
    public static final String MEMBERLIST = "memberlist";

    private TitleBar titleBar;
    private ListView listview;
    private ActivityMessageInfoAdapter adapter;
    private ImageView noneView;
    private List<MessageInfo> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activity_member_list);
        // An unchecked cast of the serialized extra; a missing entry gives null, which initView
        // handles.
        list = (List<MessageInfo>) getIntent().getExtras().getSerializable(MEMBERLIST);
        initBar();
        initView();
    }

    private void initView(){
        listview = (ListView) findViewById(R.id.listview);
        noneView = (ImageView) findViewById(R.id.noneView);
        adapter = new ActivityMessageInfoAdapter(this);
        // The list goes to the adapter as it is, including null.
        adapter.setList(list);
        listview.setAdapter(adapter);
        // The empty placeholder follows the list: hidden for one or more members, shown otherwise.
        if (list != null && list.size() > 0) {
            noneView.setVisibility(View.GONE);
        } else {
            noneView.setVisibility(View.VISIBLE);
        }
    }

    private void initBar(){
        titleBar = (TitleBar) findViewById(R.id.my_title_bar);
        titleBar.setBarTitle("学员列表");
        titleBar.setLeftBt(R.string.backimg);
        titleBar.setOnLeftClickListener(new TitleBar.OnLeftClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
    }
}
