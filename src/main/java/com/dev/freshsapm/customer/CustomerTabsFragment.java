package com.dev.freshsapm.customer;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.a.h;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dev.freshsapm.R;
import com.dev.freshsapm.machine.data.CategoryNames;
import com.dev.freshsapm.machine.pager.CustomerPairPagerAdapter;

/**
 * Two-tab page. The pager adapter is sized from the tab count, so both tabs must be added first,
 * which gives 2 pages.
 */
public class CustomerTabsFragment extends h implements TabLayout.b {

    View rootView;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.customer_page, container, false);
        tabLayout = (TabLayout) rootView.findViewById(R.id.tabLayout);
        tabLayout.a(tabLayout.a().a(CategoryNames.categoryKelolaan));
        tabLayout.a(tabLayout.a().a(CategoryNames.categoryProspek));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        viewPager = (ViewPager) rootView.findViewById(R.id.pager);
        final CustomerPairPagerAdapter adapter = new CustomerPairPagerAdapter(k(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        viewPager.a(new TabLayout.f(tabLayout));
        tabLayout.setOnTabSelectedListener(this);

        return rootView;
    }

    /**
     * Picking a tab moves the pager. Swiping the pager is reflected back through the listener
     * added to it.
     */
    @Override
    public void a(TabLayout.e tab) {
        viewPager.setCurrentItem(tab.c());
    }

    @Override
    public void b(TabLayout.e tab) {

    }

    @Override
    public void c(TabLayout.e tab) {

    }
}
