package com.dev.freshsapm.salesactivity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.dev.freshsapm.R;
import com.dev.freshsapm.machine.data.CategoryNames;
import com.dev.freshsapm.machine.data.KeyConstants;
import com.dev.freshsapm.machine.pager.SalesActivityPagerAdapter;

public class DetailAgendaActivity extends android.support.v7.app.e implements TabLayout.OnTabSelectedListener {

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
		tabLayout.a(tabLayout.a().a(CategoryNames.categoryDetail));
		tabLayout.a(tabLayout.a().a(CategoryNames.categoryComment));
		tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
		viewPager = (ViewPager) findViewById(R.id.pagerad);
		// Creating the tab pager adapter
		SalesActivityPagerAdapter adapter = new SalesActivityPagerAdapter(
				e(), tabLayout.getTabCount());
		viewPager.setAdapter(adapter);
		viewPager.a(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
		tabLayout.setOnTabSelectedListener(this);
		setTitle(agendaTitle);
	}

	@Override
	public void a(TabLayout.Tab tab) {
		viewPager.setCurrentItem(tab.c());
	}

	@Override
	public void b(TabLayout.Tab tab) {

	}

	@Override
	public void c(TabLayout.Tab tab) {

	}
}
