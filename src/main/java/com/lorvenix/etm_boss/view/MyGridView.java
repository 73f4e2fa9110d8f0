package com.lorvenix.etm_boss.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 放在 ScrollView 里完整显示的 GridView，与 NoScrollGridView 相同。
 */
public class MyGridView extends NoScrollGridView {

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
