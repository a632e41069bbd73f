package com.dev.freshsapm.machine.pager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dev.freshsapm.extra.RealisasiTabFragment;
import com.dev.freshsapm.extra.ExtraTabFragment;
import com.dev.freshsapm.extra.ShortfallFragment;

/**
 * Three pages: RealisasiTabFragment, ExtraTabFragment and ShortfallFragment. Unlike the other
 * adapters here, it also overrides getItemPosition to always return POSITION_NONE.
 */
public class ProductPagerAdapter extends FragmentPagerAdapter {
    int pageCount;

    public ProductPagerAdapter(FragmentManager fm, int pageCount){
        super(fm);
        this.pageCount = pageCount;
    }

    @Override
    public int getItemPosition(Object object){
        // position none: pages are always recreated on data change
        return POSITION_NONE;
    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment is created per call. Positions other than 0 to 2 return null.
        Fragment productTab = null;
        switch (position){
            case 0 :
                productTab = new RealisasiTabFragment();
                break;
            case 1 :
                productTab = new ExtraTabFragment();
                break;
            case 2 :
                productTab = new ShortfallFragment();
                break;
        }
        return productTab;
    }

    @Override
    public int getCount() {
        return pageCount;
    }
}
