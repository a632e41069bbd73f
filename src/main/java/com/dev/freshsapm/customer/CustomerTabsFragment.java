/*
 * Hosts two customer lists as tabs over a ViewPager that stays in step with the tab bar both ways:
 * swipes update the selected tab through TabLayoutOnPageChangeListener, and tab taps move the
 * pager through onTabSelected.
 */
package com.dev.freshsapm.customer;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dev.freshsapm.R;
import com.dev.freshsapm.machine.data.CategoryNames;
import com.dev.freshsapm.machine.pager.CustomerPairPagerAdapter;

public class CustomerTabsFragment extends Fragment implements TabLayout.OnTabSelectedListener {

    View rootView;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.customer_page, container, false);
        tabLayout = (TabLayout) rootView.findViewById(R.id.tabLayout);
        tabLayout.addTab(tabLayout.newTab().setText(CategoryNames.categoryKelolaan));
        tabLayout.addTab(tabLayout.newTab().setText(CategoryNames.categoryProspek));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        viewPager = (ViewPager) rootView.findViewById(R.id.pager);
        // getChildFragmentManager is used because the pager's pages are fragments nested inside
        // this one; the tab count, 2 here, is read after both tabs are added.
        final CustomerPairPagerAdapter adapter = new CustomerPairPagerAdapter(getChildFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(this);

        return rootView;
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
