/*
 * Shows a landing screen with two custom-font labels and a cover-flow carousel of four items.
 * onCreate hides the action bar, lays content under a transparent status bar and sets the fonts.
 * It then builds the item list, wraps it in a FlowAdapter and hands that to the FeatureCoverFlow
 * with a listener that only logs scroll events.
 */
package com.dev.freshsapm;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dev.freshsapm.machine.adapter.FlowAdapter;
import com.dev.freshsapm.machine.etc.CoverItem;

import it.obvono.coverflow.components.ui.containers.FeatureCoverFlow;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity {

    private ArrayList<CoverItem> items;
    private FlowAdapter adapter;
    private FeatureCoverFlow coverFlow;

    /**
     * Works only from API 21, where setStatusBarColor exists. The flag makes the window draw the
     * bar so the transparent colour shows.
     */
    private void makeStatusBarTransparent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * Both callbacks only write to the log; neither changes the carousel or the items.
     */
    private FeatureCoverFlow.OnScrollPositionListener createScrollListener() {
        return new FeatureCoverFlow.OnScrollPositionListener() {
            @Override
            public void onScrolling() {
                Log.i("MainActivity", "scrolling");
            }

            @Override
            public void onScrolledToPosition(int position) {
                Log.v("MainActiivty", "position: " + position);
            }
        };
    }

    /**
     * Each CoverItem pairs a drawable with a string label. The list order decides the carousel
     * order, and the labels do not follow it: "1", "3", "4", "2".
     */
    private void loadItems() {
        items = new ArrayList<>();
        items.add(new CoverItem(R.drawable.collection, "1"));
        items.add(new CoverItem(R.drawable.corporatecard,"3"));
        items.add(new CoverItem(R.drawable.pemimpin,"4"));
        items.add(new CoverItem(R.drawable.sales,"2"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        getSupportActionBar().hide();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }

        makeStatusBarTransparent();

        TextView title = (TextView) findViewById(R.id.label);
        Typeface tf = Typeface.createFromAsset(MainActivity.this.getAssets(), "fonts/earthorbiter.ttf");
        title.setTypeface(tf);

        TextView mobile = (TextView) findViewById(R.id.mobile);
        Typeface tf2 = Typeface.createFromAsset(MainActivity.this.getAssets(), "fonts/carolina.ttf");
        mobile.setTypeface(tf2);

        coverFlow = (FeatureCoverFlow) findViewById(R.id.coverflow);

        // The list must be built before the adapter, because FlowAdapter receives the items field
        // at construction.
        loadItems();
        adapter = new FlowAdapter(MainActivity.this, items);
        coverFlow.setAdapter(adapter);
        coverFlow.setOnScrollPositionListener(this.createScrollListener());

    }
}
