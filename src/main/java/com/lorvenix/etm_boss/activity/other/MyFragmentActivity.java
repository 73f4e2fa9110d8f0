package com.lorvenix.etm_boss.activity.other;

import android.support.v4.app.FragmentActivity;

/**
 * Base of the screens that hold support fragments (pagers).
 */
public class MyFragmentActivity extends FragmentActivity {
}
