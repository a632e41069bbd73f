package com.dev.freshsapm.machine.pager;

import android.support.v4.a.h;
import android.support.v4.a.m;
import android.support.v4.a.r;

import com.dev.freshsapm.salesactivity.AgendaFragment;
import com.dev.freshsapm.salesactivity.PipelineFragment;

/**
 * Two pages: AgendaFragment and PipelineFragment. The page count is supplied by the caller, not
 * derived from the cases.
 */
public class SalesPagerAdapter extends r {
    int pageCount;

    public SalesPagerAdapter(m sm, int bc){
        super(sm);
        this.pageCount = bc;
    }

    @Override
    public h a(int position) {
        // Any position other than 0 or 1 returns null.
        h salesTab = null;
        switch (position){
            case 0 :
                salesTab = new AgendaFragment();
                break;
            case 1 :
                salesTab = new PipelineFragment();
                break;
        }
        return salesTab;
    }

    @Override
    public int b() {
        return pageCount;
    }
}
