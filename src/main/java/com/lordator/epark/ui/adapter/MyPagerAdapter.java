/*
 * Supplies ViewPager pages from a list of fragments and tab titles given by setAdapterData. Until
 * data is set, it reports zero pages.
 */
package com.lordator.epark.ui.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class MyPagerAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> mFragments;
    private String[] mTitleArray;

    public MyPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Nothing is notified here, so the adapter must be set after this call, or
     * notifyDataSetChanged must follow it.
     */
    public void setAdapterData(List<Fragment> fragments, String[] titleArray) {
        this.mFragments = fragments;
        mTitleArray = titleArray;
    }

    @Override
    public Fragment getItem(int position) {
        // Position must be within the list; getCount keeps the pager inside that range.
        return mFragments != null ? mFragments.get(position) : null;
    }

    @Override
    public int getCount() {
        return mFragments != null ? mFragments.size() : 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    /**
     * With no super call, a page's fragment is never removed or state-saved, so each fragment
     * stays in the FragmentManager once shown.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // 不销毁Fragment
    }

    @Override
    public String getPageTitle(int position) {
        // Titles are matched by position, so the array needs at least as many entries as the
        // fragment list.
        return mTitleArray != null ? mTitleArray[position] : null;
    }
}
