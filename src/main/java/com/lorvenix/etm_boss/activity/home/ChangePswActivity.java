/*
 * Shows the change-password screen by inflating its layout; the class holds no other logic or
 * state.
 */
package com.lorvenix.etm_boss.activity.home;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.lorvenix.etm_boss.R;

/**
 * 改变密码
 */
public class ChangePswActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_psw);
    }
}
