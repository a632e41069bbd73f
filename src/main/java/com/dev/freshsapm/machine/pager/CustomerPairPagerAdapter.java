package com.dev.freshsapm.machine.pager;

import android.support.v4.a.h;
import android.support.v4.a.m;
import android.support.v4.a.r;

import com.dev.freshsapm.customer.CustomerListFragment;
import com.dev.freshsapm.customer.ProspectFragment;

/**
 * Two pages: CustomerListFragment and ProspectFragment. The page count comes from the caller and
 * is not tied to these cases.
 */
public class CustomerPairPagerAdapter extends r {
    int pageCount;

    public CustomerPairPagerAdapter(m sm, int bc){
        super(sm);
        this.pageCount = bc;
    }

    @Override
    public h a(int position) {
        // Any position other than 0 or 1 returns null.
        h salesTab = null;
        switch (position){
            case 0 :
                salesTab = new CustomerListFragment();
                break;
            case 1 :
                salesTab = new ProspectFragment();
                break;
        }
        return salesTab;
    }

    @Override
    public int b() {
        return pageCount;
    }
}
