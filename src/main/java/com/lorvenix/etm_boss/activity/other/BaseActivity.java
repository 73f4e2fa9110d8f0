package com.lorvenix.etm_boss.activity.other;

import android.app.Activity;

/**
 * Base of the app's plain screens. Each screen sets its own layout and title bar.
 */
public class BaseActivity extends Activity {
}
