/*
 * Shows a list of KPI rows and the two totals, read from stored preferences, in a layout with a
 * sliding drawer. onCreateView picks the layout by exact screen height and wires the drawer so the
 * arrow follows its state. onActivityCreated parses two stored JSON strings. The first is the list
 * of KPI rows, which become label-prefixed maps for a SimpleAdapter. The first element of the
 * second holds the total KPI and total incentive values shown under the list.
 */
package com.dev.freshsapm.extra;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.dev.freshsapm.R;
import com.dev.freshsapm.machine.data.KeyConstants;
import com.dev.freshsapm.machine.data.PreferenceStore;
import com.github.ali.android.client.customview.view.SlidingDrawer;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class PerformanceFragment extends Fragment implements SlidingDrawer.OnInteractListener{

    public static final String KEY_ARG = KeyConstants.slidingDrawerFragment;
    View rootView;
    JSONArray kpiArray = null;
    JSONArray insentifArray = null;
    ArrayList<HashMap<String, String>> rows;
    PreferenceStore prefs;
    ListView listPerformance;
    SimpleAdapter adapter;
    TextView totalKpiText, totalInsentifText;
    private SlidingDrawer slidingDrawer;
    private ImageView slidingImage;

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){

        // getMetrics fills in the size of the default display in pixels for the current
        // orientation.
        DisplayMetrics display = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(display);

        int widthPixels = display.widthPixels;
        int heightPixels = display.heightPixels;

        int densityDPI = display.densityDpi;

        //size inchi layar
        double x = Math.pow(widthPixels / (double) densityDPI, 2);
        double y = Math.pow(heightPixels / (double) densityDPI, 2);
        double screenInches = Math.sqrt(x+y);

        // Only an exact height of 2560 pixels selects performance_page. Every other height, such
        // as 1920 or 1280, gets performance_page_lebih.
        if(heightPixels == 2560){
            rootView = inflater.inflate(R.layout.performance_page, container, false);
        }else{
            rootView = inflater.inflate(R.layout.performance_page_lebih, container, false);
        }


        listPerformance = (ListView)rootView.findViewById(R.id.listperformance);
        totalKpiText = (TextView) rootView.findViewById(R.id.totkpi);
        totalInsentifText = (TextView) rootView.findViewById(R.id.totinsentif);

        slidingImage = (ImageView) rootView.findViewById(R.id.slidingImageperformance);
        slidingDrawer = (SlidingDrawer) rootView.findViewById(R.id.slidingDrawerperformance);
        slidingDrawer.setOnInteractListener(this);

        return rootView;
    }

    @Override
    public void onActivityCreated (Bundle savedInstanceState){
        super.onActivityCreated(savedInstanceState);

        // A new row list is built on each call, so a recreated view never shows rows left over
        // from an earlier one.
        rows = new ArrayList<HashMap<String, String>>();
        prefs = new PreferenceStore(getContext());
        HashMap<String, String> performance = prefs.getPerformance();
        String getkpi = performance.get(KeyConstants.keyListPerformance);
        String getinsentif = performance.get(KeyConstants.keyTotalPerformance);

        // Both strings are parsed inside one try. Any parse error, missing key or empty totals
        // array ends in the catch, and then no adapter is set and the totals keep their layout
        // text.
        if(getkpi != null || getinsentif != null){
            try {
                kpiArray = new JSONArray(getkpi);
                insentifArray = new JSONArray(getinsentif);

                for (int i = 0; i < kpiArray.length(); i++) {
                    JSONObject c = (JSONObject) kpiArray.get(i);
                    String urut = c.getString(KeyConstants.keyUrut);
                    String namabobot = c.getString(KeyConstants.keyBobotName);
                    String cap = c.getString(KeyConstants.keyCap);
                    String bobot = c.getString(KeyConstants.keyBobot);
                    String realisasi = c.getString(KeyConstants.keyRealisasi);
                    String realisasiTH = c.getString(KeyConstants.keyRealisasiTh);
                    String realisasiTerbobot = c.getString(KeyConstants.keyRealisasiTerbobot);
                    String realisasiInsentif = c.getString(KeyConstants.keyRealisasiInsentif);

                    // Each map is keyed by the same KeyConstants names listed in the adapter's
                    // from array. Values get a label prefix, and the percentage fields also get a
                    // " %" suffix.
                    HashMap<String, String> tab = new HashMap<String, String>();
                    tab.put(KeyConstants.keyUrut, urut);
                    tab.put(KeyConstants.keyBobotName, "Nama Bobot : " + namabobot);
                    tab.put(KeyConstants.keyCap, "Cap : " + cap);
                    tab.put(KeyConstants.keyBobot, "Bobot : " + bobot);
                    tab.put(KeyConstants.keyRealisasi, "Realisasi : " + realisasi + " %");
                    tab.put(KeyConstants.keyRealisasiTh, "Realisasi TH : " + realisasiTH + " %");
                    tab.put(KeyConstants.keyRealisasiTerbobot, "Realisasi Terbobot : " + realisasiTerbobot + " %");
                    tab.put(KeyConstants.keyRealisasiInsentif, "Realisasi Insentif : " + realisasiInsentif + " %");

                    rows.add(tab);
                }

                // Only the first element of the totals array is read. An empty array throws here,
                // after the rows are built but before the adapter exists.
                JSONObject c = (JSONObject) insentifArray.get(0);
                String totkpi = c.getString(KeyConstants.keyTotalKpi);
                String totinsentif = c.getString(KeyConstants.keyTotalInsentif);

                // SimpleAdapter binds from[i] to to[i] by position, so both arrays must stay the
                // same length and in the same order.
                adapter = new SimpleAdapter(
                        getContext(), rows, R.layout.list_performance,
                        new String[]{
                                KeyConstants.keyUrut, KeyConstants.keyBobotName, KeyConstants.keyCap,
                                KeyConstants.keyBobot, KeyConstants.keyRealisasi, KeyConstants.keyRealisasiTh,
                                KeyConstants.keyRealisasiTerbobot, KeyConstants.keyRealisasiInsentif},
                        new int[]{
                                R.id.urutperformance, R.id.bobot_nameperformance, R.id.capperformance,
                                R.id.bobotperformance, R.id.realisasiperformance, R.id.realisasi_thperformance,
                                R.id.realisasi_terbobotperformance, R.id.realisasi_insentifperformance});

                listPerformance.setAdapter(adapter);

                totalKpiText.setText(totkpi + " %");
                totalInsentifText.setText(totinsentif + " %");

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The drawer calls this when it opens, and onClosed when it closes, so the arrow points up
     * while open and down while closed.
     */
    @Override
    public void onOpened() {
        slidingImage.setImageResource(R.drawable.ic_arrow_up);
    }

    @Override
    public void onClosed() {
        slidingImage.setImageResource(R.drawable.ic_arrow_down);
    }
}
