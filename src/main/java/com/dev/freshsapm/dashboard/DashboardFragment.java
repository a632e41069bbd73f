/*
 * Builds the dashboard screen as three tabs, named from CategoryNames, over a ViewPager whose
 * adapter is given the tab count. TabLayoutOnPageChangeListener moves the tab indicator when pages
 * are swiped, and onTabSelected moves the pager when a tab is tapped, which keeps the two in step.
 */
package com.dev.freshsapm.dashboard;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dev.freshsapm.R;
import com.dev.freshsapm.machine.data.CategoryNames;
import com.dev.freshsapm.machine.pager.DashboardPagerAdapter;

public class DashboardFragment extends Fragment implements TabLayout.OnTabSelectedListener {

    View view;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.dashboard, container, false);

        tabLayout = (TabLayout) view.findViewById(R.id.tabLayoutdashboard);
        tabLayout.addTab(tabLayout.newTab().setText(CategoryNames.categoryTop10Up));
        tabLayout.addTab(tabLayout.newTab().setText(CategoryNames.categoryTop10Down));
        tabLayout.addTab(tabLayout.newTab().setText(CategoryNames.categoryBirthday));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        viewPager = (ViewPager) view.findViewById(R.id.pagerdashboard);

        // getChildFragmentManager is used because the page fragments are nested inside this
        // fragment. The count passed in is 3, from the tabs added above.
        DashboardPagerAdapter pagerAdapter = new DashboardPagerAdapter(getChildFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        // Tab selection has only one effect, paging; the unselect and reselect callbacks below do
        // nothing.
        tabLayout.setOnTabSelectedListener(this);

        return view;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
