package com.dev.freshsapm.machine.pager;

import android.support.v4.a.h;
import android.support.v4.a.m;
import android.support.v4.a.r;

import com.dev.freshsapm.extra.RealisasiTabFragment;
import com.dev.freshsapm.extra.ExtraTabFragment;
import com.dev.freshsapm.extra.ShortfallFragment;

/**
 * Three pages: RealisasiTabFragment, ExtraTabFragment and ShortfallFragment. Unlike the other
 * adapters here, it also overrides a(Object) to always return -2.
 */
public class ProductPagerAdapter extends r {
    int pageCount;

    public ProductPagerAdapter(m sm, int bc){
        super(sm);
        this.pageCount = bc;
    }

    @Override
    public int a(Object object){
        // position none: pages are always recreated on data change
        return -2;
    }

    @Override
    public h a(int position) {
        // A new fragment is created per call. Positions other than 0 to 2 return null.
        h productTab = null;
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
    public int b() {
        return pageCount;
    }
}
