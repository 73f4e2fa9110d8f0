/*
 * Shows the terms-of-service screen: onCreate sets the layout, then initBar finds the title bar,
 * sets its title and makes its left button close the screen.
 */
package com.lorvenix.etm_boss.activity.other;

import android.os.Bundle;

import com.lorvenix.etm_boss.R;
import com.lorvenix.etm_boss.view.TitleBar;

/**
 * 服务条款
 */
public class TreatyActivity extends BaseActivity {
    private TitleBar titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_treaty);
        initBar();
    }

    /**
     * Must run after setContentView, because findViewById searches the layout that call sets.
     */
    private void initBar() {
        titleBar = (TitleBar) findViewById(R.id.my_title_bar);
        titleBar.setBarTitle("服务条款");
        titleBar.setLeftBt(R.string.backimg);
        titleBar.setOnLeftClickListener(new TitleBar.OnLeftClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
    }
}
