/*
 * Hosts two tabs, agenda and staging, over a ViewPager and keeps the tabs and pager in step both
 * ways. Page swipes select the tab through TabLayoutOnPageChangeListener, and tab taps move the
 * pager in onTabSelected. SalesPagerAdapter receives the child fragment manager and the number of
 * tabs added here.
 */
package com.dev.freshsapm.salesactivity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dev.freshsapm.R;
import com.dev.freshsapm.machine.data.CategoryNames;
import com.dev.freshsapm.machine.pager.SalesPagerAdapter;

public class SalesFragment extends Fragment implements TabLayout.OnTabSelectedListener {
    View rootView;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.sales_page, container, false);
        tabLayout = (TabLayout)rootView.findViewById(R.id.tabLayoutsales);
        tabLayout.addTab(tabLayout.newTab().setText(CategoryNames.categoryAgenda));
        tabLayout.addTab(tabLayout.newTab().setText(CategoryNames.categoryStaging));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        viewPager = (ViewPager) rootView.findViewById(R.id.pagersales);
        // The pages are nested inside this fragment, so they use the child fragment manager.
        SalesPagerAdapter adapter = new SalesPagerAdapter(getChildFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(this);

        return rootView;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab)
    {
        // Tab and page positions share the same 0-based index.
        viewPager.setCurrentItem(tab.getPosition());
    }

    /**
     * Unselecting or reselecting a tab does nothing.
     */
    @Override
    public void onTabUnselected(TabLayout.Tab tab)
    {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab)
    {

    }
}
