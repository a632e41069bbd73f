/*
 * Shows one agenda in two tabs, detail and comments, whose pages come from
 * SalesActivityPagerAdapter, with the screen title taken from the keyNama intent extra. The tabs
 * are added before the adapter is built because the adapter is given the tab count. Swiping a page
 * updates the selected tab through TabLayoutOnPageChangeListener, and choosing a tab moves the
 * pager in onTabSelected, so the two stay in step.
 */
package com.dev.freshsapm.salesactivity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.dev.freshsapm.R;
import com.dev.freshsapm.machine.data.CategoryNames;
import com.dev.freshsapm.machine.data.KeyConstants;
import com.dev.freshsapm.machine.pager.SalesActivityPagerAdapter;

public class DetailAgendaActivity extends android.support.v7.app.AppCompatActivity implements TabLayout.OnTabSelectedListener {

	private TabLayout tabLayout;
	private ViewPager viewPager;
	String agendaTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail_agenda);
		Bundle bd = getIntent().getExtras();
		agendaTitle = bd.getString(KeyConstants.keyNama);
		tabLayout = (TabLayout) findViewById(R.id.tabLayoutad);
		tabLayout.addTab(tabLayout.newTab().setText(CategoryNames.categoryDetail));
		tabLayout.addTab(tabLayout.newTab().setText(CategoryNames.categoryComment));
		tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
		viewPager = (ViewPager) findViewById(R.id.pagerad);
		// Creating the tab pager adapter
		SalesActivityPagerAdapter adapter = new SalesActivityPagerAdapter(
				getSupportFragmentManager(), tabLayout.getTabCount());
		viewPager.setAdapter(adapter);
		viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
		tabLayout.setOnTabSelectedListener(this);
		setTitle(agendaTitle);
	}

	@Override
	public void onTabSelected(TabLayout.Tab tab) {
		// The tab position is used directly as the page index, which holds because tabs and pages
		// are created in the same order and number.
		viewPager.setCurrentItem(tab.getPosition());
	}

	@Override
	public void onTabUnselected(TabLayout.Tab tab) {

	}

	@Override
	public void onTabReselected(TabLayout.Tab tab) {

	}
}
