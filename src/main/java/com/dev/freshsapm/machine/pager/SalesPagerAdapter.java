/*
 * Supplies a two-page sales pager: AgendaFragment at position 0 and PipelineFragment at 1, with
 * the page count supplied by the caller.
 */
package com.dev.freshsapm.machine.pager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dev.freshsapm.salesactivity.AgendaFragment;
import com.dev.freshsapm.salesactivity.PipelineFragment;

public class SalesPagerAdapter extends FragmentPagerAdapter {
    int pageCount;

    public SalesPagerAdapter(FragmentManager fm, int pageCount){
        super(fm);
        this.pageCount = pageCount;
    }

    @Override
    public Fragment getItem(int position) {
        // Null for positions past 1, so pageCount must not exceed 2.
        Fragment salesTab = null;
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
    public int getCount() {
        return pageCount;
    }
}
