/*
 * Hosts three tabs over a ViewPager whose pages come from ProductPagerAdapter, inside a layout
 * chosen by exact screen height, with a sliding drawer whose arrow follows its state. The tabs and
 * pages stay in step both ways. A page change listener moves the tab indicator, and onTabSelected
 * moves the pager to the chosen tab.
 */
package com.dev.freshsapm.extra;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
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

public class RealisasiFragment extends Fragment implements TabLayout.OnTabSelectedListener, SlidingDrawer.OnInteractListener{

    public static final String KEY_ARG = KeyConstants.slidingDrawerFragment;
    View rootView;
    private SlidingDrawer slidingDrawer;
    private ImageView slidingImage;
    private ViewPager viewPager;
    private TabLayout tabLayout;

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){

        DisplayMetrics display = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(display);

        int widthPixels = display.widthPixels;
        int heightPixels = display.heightPixels;

        int densityDPI = display.densityDpi;

        //size inchi layar
        double x = Math.pow(widthPixels / (double) densityDPI, 2);
        double y = Math.pow(heightPixels / (double) densityDPI, 2);
        double screenInches = Math.sqrt(x+y);


        // Only the exact heights 2560, 1280, 800 and 1920 get their own layouts. Any other height,
        // for example 2400 or 1440, falls through to realisasi_sales_tujuh.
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

        // The layouts chosen above must all contain these view ids, or findViewById returns null
        // and the calls below fail.
        tabLayout = (TabLayout) rootView.findViewById(R.id.tabLayoutrealisasi);

        // The tabs are added before the adapter is built, because the adapter's page count is
        // taken from getTabCount, which is 3 here.
        tabLayout.addTab(tabLayout.newTab().setText(CategoryNames.categoryRealisasi));
        tabLayout.addTab(tabLayout.newTab().setText(CategoryNames.categoryTambahan));
        tabLayout.addTab(tabLayout.newTab().setText(CategoryNames.categoryPengurang));


        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        viewPager = (ViewPager) rootView.findViewById(R.id.pagerealisasi);

        final ProductPagerAdapter adapter = new ProductPagerAdapter(getChildFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        // Swiping the pager moves the tab indicator to match.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // Tapping a tab reaches onTabSelected, which moves the pager, closing the loop with the
        // listener above.
        tabLayout.setOnTabSelectedListener(this);

        slidingImage = (ImageView) rootView.findViewById(R.id.slidingImage);
        slidingDrawer = (SlidingDrawer) rootView.findViewById(R.id.slidingDrawer);
        slidingDrawer.setOnInteractListener(this);

        return rootView;

    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Tab positions and page indices match one to one because the adapter was built with the
        // tab count.
        viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onOpened() {
        slidingImage.setImageResource(R.drawable.ic_arrow_up);
    }

    @Override
    public void onClosed() {
        slidingImage.setImageResource(R.drawable.ic_arrow_down);
    }
}
