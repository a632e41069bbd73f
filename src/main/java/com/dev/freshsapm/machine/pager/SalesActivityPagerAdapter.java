package com.dev.freshsapm.machine.pager;

import android.support.v4.a.h;
import android.support.v4.a.m;
import android.support.v4.a.r;

import com.dev.freshsapm.salesactivity.AgendaDetailFragment;
import com.dev.freshsapm.salesactivity.CommentTabFragment;

/**
 * Two pages: AgendaDetailFragment and CommentTabFragment. The caller's count decides how many
 * positions are requested.
 */
public class SalesActivityPagerAdapter extends r {
    int pageCount;

    public SalesActivityPagerAdapter(m sm, int bc){
        super(sm);
        this.pageCount = bc;
    }

    @Override
    public h a(int position) {
        // Any position other than 0 or 1 returns null.
        h salesTab = null;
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
    public int b() {
        return pageCount;
    }
}
