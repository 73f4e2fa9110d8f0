/*
 * Provides a ViewPager page transformer whose transformPage hook receives each page view and its
 * scroll position.
 */
package com.lorvenix.etm_boss.view;

import android.support.v4.view.ViewPager;
import android.view.View;

public class FadePageTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View view, float position) {
    }
}
