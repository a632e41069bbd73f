/*
 * Supplies a two-page sales pager with AgendaDetailFragment at position 0 and CommentTabFragment
 * at 1, reporting as many pages as the caller's pageCount.
 */
package com.dev.freshsapm.machine.pager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dev.freshsapm.salesactivity.AgendaDetailFragment;
import com.dev.freshsapm.salesactivity.CommentTabFragment;

public class SalesActivityPagerAdapter extends FragmentPagerAdapter {
    int pageCount;

    public SalesActivityPagerAdapter(FragmentManager fm, int pageCount){
        super(fm);
        this.pageCount = pageCount;
    }

    @Override
    public Fragment getItem(int position) {
        // Stays null for positions past 1, so pageCount must not exceed 2.
        Fragment salesTab = null;
        switch (position){
            case 0 :
                salesTab = new AgendaDetailFragment();
                break;
            case 1 :
                salesTab = new CommentTabFragment();
                break;
        }
        return salesTab;
    }

    @Override
    public int getCount() {
        return pageCount;
    }
}
