/*
 * Supplies a three-page dashboard pager: UpFragment at position 0, DownFragment at 1 and
 * BirthFragment at 2, with the page count set by the caller.
 */
package com.dev.freshsapm.machine.pager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dev.freshsapm.dashboard.BirthFragment;
import com.dev.freshsapm.dashboard.DownFragment;
import com.dev.freshsapm.dashboard.UpFragment;

public class DashboardPagerAdapter extends FragmentPagerAdapter {
    int pageCount;

    public DashboardPagerAdapter(FragmentManager fm, int pageCount){
        super(fm);
        this.pageCount = pageCount;
    }

    @Override
    public Fragment getItem(int position) {
        // pageCount must be 3 or less, since any other position leaves this null.
        Fragment dashboardTab = null;
        switch (position){
            case 0 :
                dashboardTab = new UpFragment();
                break;
            case 1 :
                dashboardTab = new DownFragment();
                break;
            case 2 :
                dashboardTab = new BirthFragment();
                break;
        }
        return dashboardTab;
    }

    @Override
    public int getCount() {
        return pageCount;
    }
}
