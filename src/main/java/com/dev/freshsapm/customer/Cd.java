/*
 * Shows one customer's details as four swipeable tabs, titled with the customer name passed in the
 * launching intent. The tab bar and the pager are linked both ways: a page change moves the tab
 * selection through TabLayoutOnPageChangeListener, and a tab tap moves the pager through
 * onTabSelected. CustomerListFragment starts this activity after storing the detail arrays in
 * PreferenceStore.
 */
package com.dev.freshsapm.customer;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.dev.freshsapm.R;
import com.dev.freshsapm.machine.data.CategoryNames;
import com.dev.freshsapm.machine.data.KeyConstants;
import com.dev.freshsapm.machine.pager.CustomerQuadPagerAdapter;

public class Cd extends AppCompatActivity
        implements TabLayout.OnTabSelectedListener {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    String customerName;

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Tab positions match pager positions because both come from the same four tabs added in
        // onCreate.
        viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.customer_data);

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // Read from the extras that CustomerDetailLoader attaches before it starts this activity,
        // under the same key.
        customerName = extras.getString(KeyConstants.keyNama);

        tabLayout = (TabLayout) findViewById(R.id.tabLayoutcd);
        tabLayout.addTab(tabLayout.newTab().setText(CategoryNames.categoryPribadi));
        tabLayout.addTab(tabLayout.newTab().setText(CategoryNames.categoryPekerjaan));
        tabLayout.addTab(tabLayout.newTab().setText(CategoryNames.categoryPortfolio));
        tabLayout.addTab(tabLayout.newTab().setText(CategoryNames.categoryPhr));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        viewPager = (ViewPager) findViewById(R.id.pagercd);
        CustomerQuadPagerAdapter adapter = new CustomerQuadPagerAdapter
                (getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(this);
        // Scrollable mode lets the tab strip scroll sideways so the four titles keep their width
        // rather than being squeezed to fit the screen.
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

        setTitle(customerName);
    }
}
