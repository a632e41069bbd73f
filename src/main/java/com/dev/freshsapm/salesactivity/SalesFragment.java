package com.dev.freshsapm.salesactivity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.a.h;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dev.freshsapm.R;
import com.dev.freshsapm.machine.data.CategoryNames;
import com.dev.freshsapm.machine.pager.SalesPagerAdapter;

/**
 * Two tabs, agenda and staging, switch the pages of a ViewPager.
 */
public class SalesFragment extends h implements TabLayout.b {
    View rootView;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.sales_page, container, false);
        tabLayout = (TabLayout)rootView.findViewById(R.id.tabLayoutsales);
        tabLayout.a(tabLayout.a().a(CategoryNames.categoryAgenda));
        tabLayout.a(tabLayout.a().a(CategoryNames.categoryStaging));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        viewPager = (ViewPager) rootView.findViewById(R.id.pagersales);
        // The page count is taken from the tab count, so adding a tab above also adds a pager
        // page.
        SalesPagerAdapter adapter = new SalesPagerAdapter(k(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        viewPager.a(new TabLayout.f(tabLayout));
        tabLayout.setOnTabSelectedListener(this);

        return rootView;
    }

    @Override
    public void a(TabLayout.e tab)
    {
        viewPager.setCurrentItem(tab.c());
    }

    @Override
    public void b(TabLayout.e tab)
    {

    }

    @Override
    public void c(TabLayout.e tab)
    {

    }
}
