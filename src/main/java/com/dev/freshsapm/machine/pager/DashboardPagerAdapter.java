package com.dev.freshsapm.machine.pager;

import android.support.v4.a.h;
import android.support.v4.a.m;
import android.support.v4.a.r;

import com.dev.freshsapm.dashboard.BirthFragment;
import com.dev.freshsapm.dashboard.DownFragment;
import com.dev.freshsapm.dashboard.UpFragment;

/**
 * Three pages: UpFragment, DownFragment and BirthFragment. The count comes from the constructor,
 * not from the switch.
 */
public class DashboardPagerAdapter extends r {
    int pageCount;

    public DashboardPagerAdapter(m sm, int bc){
        super(sm);
        this.pageCount = bc;
    }

    @Override
    public h a(int position) {
        // A new instance is created per call. Positions other than 0 to 2 return null.
        h planningTab = null;
        switch (position){
            case 0 :
                planningTab = new UpFragment();
                break;
            case 1 :
                planningTab = new DownFragment();
                break;
            case 2 :
                planningTab = new BirthFragment();
                break;
        }
        return planningTab;
    }

    @Override
    public int b() {
        return pageCount;
    }
}
