/*
 * Shows a report screen with three tabs over a ViewPager whose pages come from
 * ProductDetailPagerAdapter. It opens on the tab index held in the SessionState singleton, moving
 * both the pager and the tab strip there. After that, tab taps move the pager and swipes move the
 * tab indicator.
 */
package com.dev.freshsapm.extra;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dev.freshsapm.R;
import com.dev.freshsapm.machine.data.CategoryNames;
import com.dev.freshsapm.machine.data.SessionState;
import com.dev.freshsapm.machine.pager.ProductDetailPagerAdapter;

public class ReportFragment extends Fragment implements TabLayout.OnTabSelectedListener{

    View rootView;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    int selectedTab;

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        rootView = inflater.inflate(R.layout.report_page, container, false);

        tabLayout = (TabLayout) rootView.findViewById(R.id.tabLayoutreport);

        tabLayout.addTab(tabLayout.newTab().setText(CategoryNames.categoryRealisasiUpper));
        tabLayout.addTab(tabLayout.newTab().setText(CategoryNames.categoryPerformance));
        tabLayout.addTab(tabLayout.newTab().setText(CategoryNames.categoryKelolaanUpper));


        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        viewPager = (ViewPager) rootView.findViewById(R.id.pagereport);

        // The page count is taken from the three tabs added above, so tabs must be added before
        // this line.
        final ProductDetailPagerAdapter report_adapter = new ProductDetailPagerAdapter(getChildFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(report_adapter);

        SessionState session = SessionState.getInstance();
        // The stored count is used directly as a tab and page index, so it must be 0, 1 or 2.
        // Outside that range getTabAt returns null and tab.select() throws.
        selectedTab = session.getCount();
        // This is called before the page listener is added, so it moves only the pager and leaves
        // the tab strip on the first tab.
        viewPager.setCurrentItem(selectedTab);

        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(this);


        // mark the stored tab in the tab bar

        TabLayout.Tab tab = tabLayout.getTabAt(selectedTab);
        // The first tab added starts selected. For index 0 this call reaches onTabReselected,
        // which does nothing, and for 1 or 2 it reaches onTabSelected, which sets the same page
        // again.
        tab.select();

        return rootView;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Tab positions match page indices because the adapter was built with the tab count.
        viewPager.setCurrentItem(tab.getPosition());
    }


    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
