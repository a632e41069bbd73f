package com.dev.freshsapm.extra;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.a.h;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dev.freshsapm.R;
import com.dev.freshsapm.machine.data.CategoryNames;
import com.dev.freshsapm.machine.data.KeyConstants;
import com.dev.freshsapm.machine.pager.ProductPagerAdapter;
import com.github.ali.android.client.customview.view.SlidingDrawer;

public class RealisasiFragment extends h implements TabLayout.b, SlidingDrawer.a{

    public static final String KEY_ARG = KeyConstants.slidingDrawerFragment;
    View rootView;
    private SlidingDrawer slidingDrawer;
    private ImageView slidingImage;
    private ViewPager viewPager;
    private TabLayout tabLayout;

    @Override
    public View a (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){

        DisplayMetrics display = new DisplayMetrics();
        d().getWindowManager().getDefaultDisplay().getMetrics(display);

        int widthPixels = display.widthPixels;
        int heightPixels = display.heightPixels;

        int densityDPI = display.densityDpi;

        //size inchi layar
        double x = Math.pow(widthPixels / (double) densityDPI, 2);
        double y = Math.pow(heightPixels / (double) densityDPI, 2);
        double screenInches = Math.sqrt(x+y);


        // Layouts are picked by exact pixel height. 2560, 1280, 800 and 1920 each have their own,
        // and any other height gets realisasi_sales_tujuh.
        if(heightPixels == 2560){
            rootView = inflater.inflate(R.layout.realisasi_sales, container, false);
        }else if(heightPixels == 1280){
            rootView = inflater.inflate(R.layout.realisasi_sales_empatlebih, container, false);
        }else if(heightPixels == 800){
            rootView = inflater.inflate(R.layout.realisasi_sales_empat, container, false);
        }else if(heightPixels == 1920){
            rootView = inflater.inflate(R.layout.realisasi_sales_limalebih, container, false);
        }else{
            rootView = inflater.inflate(R.layout.realisasi_sales_tujuh, container, false);
        }

        tabLayout = (TabLayout) rootView.findViewById(R.id.tabLayoutrealisasi);

        // Tabs appear in the bar in the order they are added here.
        tabLayout.a(tabLayout.a().a(CategoryNames.categoryRealisasi));
        tabLayout.a(tabLayout.a().a(CategoryNames.categoryTambahan));
        tabLayout.a(tabLayout.a().a(CategoryNames.categoryPengurang));


        tabLayout.setTabGravity(0);
        viewPager = (ViewPager) rootView.findViewById(R.id.pagerealisasi);

        // The adapter is given the tab count, 3 here, so the number it receives follows the tabs
        // added above.
        final ProductPagerAdapter adapter = new ProductPagerAdapter(k(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        viewPager.a(new TabLayout.f(tabLayout));
        tabLayout.setOnTabSelectedListener(this);

        slidingImage = (ImageView) rootView.findViewById(R.id.slidingImage);
        slidingDrawer = (SlidingDrawer) rootView.findViewById(R.id.slidingDrawer);
        slidingDrawer.setOnInteractListener(this);

        return rootView;

    }

    @Override
    public void a(TabLayout.e tab) {
        // Selecting a tab moves the pager, and the pager listener above keeps the tab bar in step
        // when swiping.
        viewPager.setCurrentItem(tab.c());
    }

    @Override
    public void b(TabLayout.e tab) {

    }

    @Override
    public void c(TabLayout.e tab) {

    }

    @Override
    public void aa() {
        slidingImage.setImageResource(R.drawable.ic_arrow_up);
    }

    @Override
    public void Z() {
        slidingImage.setImageResource(R.drawable.ic_arrow_down);
    }
}
