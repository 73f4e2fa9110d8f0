/*
 * Narrows FragmentAdapter to a list of MyBaseFragment pages; paging and counting come from
 * FragmentAdapter unchanged.
 */
package com.lorvenix.etm_boss.adapter;

import android.support.v4.app.FragmentManager;

import com.lorvenix.etm_boss.fragments.MyBaseFragment;

import java.util.List;

/**
 * FragmentAdapter over the list pages of BaseFragmentActivity.
 */
public class MyBaseFragmentAdapter extends FragmentAdapter {
    public MyBaseFragmentAdapter(FragmentManager fm, List<MyBaseFragment> fragmentList) {
        super(fm, fragmentList);
    }
}
