/*
 * Supplies a two-page customer pager: position 0 builds a new CustomerListFragment and position 1
 * a new ProspectFragment, while the page count is whatever the caller passes in.
 */
package com.dev.freshsapm.machine.pager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dev.freshsapm.customer.CustomerListFragment;
import com.dev.freshsapm.customer.ProspectFragment;

public class CustomerPairPagerAdapter extends FragmentPagerAdapter {
    int pageCount;

    public CustomerPairPagerAdapter(FragmentManager fm, int pageCount){
        super(fm);
        this.pageCount = pageCount;
    }

    @Override
    public Fragment getItem(int position) {
        // Positions other than 0 and 1 leave this null, so pageCount must not exceed 2.
        Fragment customerTab = null;
        switch (position){
            case 0 :
                customerTab = new CustomerListFragment();
                break;
            case 1 :
                customerTab = new ProspectFragment();
                break;
        }
        return customerTab;
    }

    @Override
    public int getCount() {
        return pageCount;
    }
}
