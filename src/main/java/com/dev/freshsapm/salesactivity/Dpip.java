/*
 * Shows one pipeline entry in two tabs, staging detail and comments, whose pages come from
 * SalesDetailPagerAdapter, with the title taken from the keyCustName intent extra. Both tabs exist
 * before the adapter is built, since it is sized by the tab count. A page swipe updates the tab
 * through TabLayoutOnPageChangeListener, and tab selection moves the pager in onTabSelected.
 */
package com.dev.freshsapm.salesactivity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.dev.freshsapm.R;
import com.dev.freshsapm.machine.data.CategoryNames;
import com.dev.freshsapm.machine.data.KeyConstants;
import com.dev.freshsapm.machine.pager.SalesDetailPagerAdapter;

public class Dpip extends android.support.v7.app.AppCompatActivity implements TabLayout.OnTabSelectedListener {

	private TabLayout tabLayout;
	private ViewPager viewPager;
	String pipelineTitle;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail_pipeline);
		Bundle bd = getIntent().getExtras();
		pipelineTitle = bd.getString(KeyConstants.keyCustName);
		tabLayout = (TabLayout) findViewById(R.id.tabLayoutdetailpip);
		tabLayout.addTab(tabLayout.newTab().setText(CategoryNames.categoryDetailStaging));
		tabLayout.addTab(tabLayout.newTab().setText(CategoryNames.categoryComment));
		tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
		viewPager = (ViewPager) findViewById(R.id.pagerdetailpip);
		// Creating the tab pager adapter
		SalesDetailPagerAdapter adapter = new SalesDetailPagerAdapter(getSupportFragmentManager(),
				tabLayout.getTabCount());
		viewPager.setAdapter(adapter);
		viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
		tabLayout.setOnTabSelectedListener(this);
		setTitle(pipelineTitle);
	}

	@Override
	public void onTabSelected(TabLayout.Tab tab) {
		// Tab position maps straight to the page index, because the adapter receives the same
		// count as the tabs added here.
		viewPager.setCurrentItem(tab.getPosition());
	}

	@Override
	public void onTabUnselected(TabLayout.Tab tab) {

	}

	@Override
	public void onTabReselected(TabLayout.Tab tab) {
	}
}
