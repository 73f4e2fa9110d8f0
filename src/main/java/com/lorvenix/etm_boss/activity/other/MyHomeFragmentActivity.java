package com.lorvenix.etm_boss.activity.other;

/**
 * Base of the home screen; the same as MyFragmentActivity.
 */
public class MyHomeFragmentActivity extends MyFragmentActivity {
}
