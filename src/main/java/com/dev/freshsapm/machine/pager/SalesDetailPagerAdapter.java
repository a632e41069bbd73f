/*
 * Supplies a two-page sales pager with DetailStagingFragment at position 0 and
 * CommentPipelineFragment at 1; each page is made on demand by getItem.
 */
package com.dev.freshsapm.machine.pager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dev.freshsapm.salesactivity.CommentPipelineFragment;
import com.dev.freshsapm.salesactivity.DetailStagingFragment;

public class SalesDetailPagerAdapter extends FragmentPagerAdapter {
    int pageCount;

    public SalesDetailPagerAdapter(FragmentManager fm, int pageCount){
        super(fm);
        this.pageCount = pageCount;
    }

    @Override
    public Fragment getItem(int position) {
        // Any position past 1 leaves this null, so pageCount must not exceed 2 for every page to
        // exist.
        Fragment salesTab = null;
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
    public int getCount() {
        return pageCount;
    }
}
