package com.dev.freshsapm.machine.pager;

import android.support.v4.a.h;
import android.support.v4.a.m;
import android.support.v4.a.r;

import com.dev.freshsapm.salesactivity.CommentPipelineFragment;
import com.dev.freshsapm.salesactivity.DetailStagingFragment;

/**
 * Two pages: DetailStagingFragment and CommentPipelineFragment. The caller's count decides how
 * many positions are requested.
 */
public class SalesDetailPagerAdapter extends r {
    int pageCount;

    public SalesDetailPagerAdapter(m sm, int bc){
        super(sm);
        this.pageCount = bc;
    }

    @Override
    public h a(int position) {
        // Any position other than 0 or 1 returns null.
        h salesTab = null;
        switch (position){
            case 0 :
                salesTab = new DetailStagingFragment();
                break;
            case 1 :
                salesTab = new CommentPipelineFragment();
                break;
        }
        return salesTab;
    }

    @Override
    public int b() {
        return pageCount;
    }
}
