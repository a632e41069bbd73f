/*
 * Supplies a three-page product pager: RealisasiFragment at position 0, PerformanceFragment at 1
 * and KelolaanFragment at 2. Each call to getItem makes a new instance, and the caller's pageCount
 * decides how many positions the pager asks for.
 */
package com.dev.freshsapm.machine.pager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dev.freshsapm.extra.RealisasiFragment;
import com.dev.freshsapm.extra.PerformanceFragment;
import com.dev.freshsapm.extra.KelolaanFragment;

public class ProductDetailPagerAdapter extends FragmentPagerAdapter {
    int pageCount;

    public ProductDetailPagerAdapter(FragmentManager fm, int pageCount){
        super(fm);
        this.pageCount = pageCount;
    }

    @Override
    public Fragment getItem(int position) {
        // Null for positions past 2, so pageCount must not exceed 3.
        Fragment productTab = null;
        switch (position){
            case 0 :
                productTab = new RealisasiFragment();
                break;
            case 1 :
                productTab = new PerformanceFragment();
                break;
            case 2 :
                productTab = new KelolaanFragment();
                break;
        }
        return productTab;
    }

    @Override
    public int getCount() {
        return pageCount;
    }
}
