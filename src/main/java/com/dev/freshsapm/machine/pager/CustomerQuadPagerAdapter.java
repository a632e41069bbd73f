/*
 * Supplies a four-page customer pager, building PribadiTabFragment, JobTabFragment,
 * PortfolioFragment and PhrListFragment for positions 0 to 3. FragmentPagerAdapter calls getItem
 * only when it has no fragment stored for a position, so each page is built once and then reused.
 */
package com.dev.freshsapm.machine.pager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dev.freshsapm.customer.JobTabFragment;
import com.dev.freshsapm.customer.PhrListFragment;
import com.dev.freshsapm.customer.PortfolioFragment;
import com.dev.freshsapm.customer.PribadiTabFragment;

public class CustomerQuadPagerAdapter extends FragmentPagerAdapter {
    int pageCount;

    public CustomerQuadPagerAdapter(FragmentManager fm, int pageCount){
        super(fm);
        this.pageCount = pageCount;
    }

    @Override
    public Fragment getItem(int position) {
        // Positions outside 0 to 3 leave this null, so pageCount must not exceed 4.
        Fragment customerTab = null;
        switch (position){
            case 0 :
                customerTab = new PribadiTabFragment();
                break;
            case 1 :
                customerTab = new JobTabFragment();
                break;
            case 2 :
                customerTab = new PortfolioFragment();
                break;
            case 3 :
                customerTab = new PhrListFragment();
                break;
        }
        return customerTab;
    }

    @Override
    public int getCount() {
        return pageCount;
    }
}
