package com.dev.freshsapm.machine.pager;

import android.support.v4.a.h;
import android.support.v4.a.m;
import android.support.v4.a.r;

import com.dev.freshsapm.extra.RealisasiFragment;
import com.dev.freshsapm.extra.PerformanceFragment;
import com.dev.freshsapm.extra.KelolaanFragment;

/**
 * Three pages: RealisasiFragment, PerformanceFragment and KelolaanFragment. The page count is
 * supplied by the caller.
 */
public class ProductDetailPagerAdapter extends r {
    int pageCount;

    public ProductDetailPagerAdapter(m sm, int bc){
        super(sm);
        this.pageCount = bc;
    }

    @Override
    public h a(int position) {
        // A new instance is created per call. Positions other than 0 to 2 return null.
        h productTab = null;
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
    public int b() {
        return pageCount;
    }
}
