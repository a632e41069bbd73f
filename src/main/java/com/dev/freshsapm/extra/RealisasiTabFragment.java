/*
 * Shows stored product rows (name, target, achievement and a realisation percentage) in a
 * ListFragment, using a layout chosen by screen height. onActivityCreated reads one JSON string
 * from preferences, turns each element into a map of label-prefixed strings, and binds them to
 * list row views through a SimpleAdapter. If nothing is stored, no adapter is set.
 */
package com.dev.freshsapm.extra;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.dev.freshsapm.R;
import com.dev.freshsapm.machine.data.KeyConstants;
import com.dev.freshsapm.machine.data.PreferenceStore;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class RealisasiTabFragment extends ListFragment{

    View rootView;
    JSONArray dataArray = null;
    ListView listView;
    PreferenceStore prefs;
    ArrayList<HashMap<String, String>> rows;
    SimpleAdapter adapter;

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        // The window's display metrics give the current pixel size, and only the height is used to
        // choose the layout.
        DisplayMetrics display = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(display);

        int widthPixels = display.widthPixels;
        int heightPixels = display.heightPixels;

        int densityDPI = display.densityDpi;

        //size inchi layar
        double x = Math.pow(widthPixels / (double) densityDPI, 2);
        double y = Math.pow(heightPixels / (double) densityDPI, 2);
        double screenInches = Math.sqrt(x+y);

        // Only an exact height of 2560 pixels uses realisasi_tab. Every other height gets
        // realisasi_tab_lebih.
        if(heightPixels == 2560){
            rootView = inflater.inflate(R.layout.realisasi_tab, container, false);
        }else{
            rootView = inflater.inflate(R.layout.realisasi_tab_lebih, container, false);
        }

        // For ListFragment, the returned layout must contain a ListView with the id
        // android.R.id.list, or getListView throws later.
        return rootView;
    }

    @Override
    public void onActivityCreated (Bundle savedInstanceState){
        super.onActivityCreated(savedInstanceState);

        // Called in onActivityCreated because the view from onCreateView exists by then.
        listView = getListView();

        rows = new ArrayList<HashMap<String, String>>();
        prefs = new PreferenceStore(getContext());
        HashMap<String, String> saved = prefs.getJson();
        String realisasi = saved.get(KeyConstants.keyListRealisasi);

        // A missing string leaves the list without an adapter. A malformed string or element lands
        // in the catch and also sets no adapter.
        if(realisasi != null){
            try {
                dataArray = new JSONArray(realisasi);
                for (int i = 0; i < dataArray.length(); i++) {
                    JSONObject c = (JSONObject) dataArray.get(i);
                    String urut = c.getString(KeyConstants.keyUrut);
                    String namaproduk = c.getString(KeyConstants.keyProductName);
                    String target = c.getString(KeyConstants.keyTarget);
                    String pencapaian = c.getString(KeyConstants.keyPencapaian);
                    String realisasiproduk= c.getString(KeyConstants.keyRealisasi);

                    // Keys match the adapter's from array. The realisation value gets a "%" suffix
                    // with no space.
                    HashMap<String, String> tab = new HashMap<String, String>();
                    tab.put(KeyConstants.keyUrut, urut);
                    tab.put(KeyConstants.keyProductName, "Nama Produk : " + namaproduk);
                    tab.put(KeyConstants.keyTarget, "Target : " + target);
                    tab.put(KeyConstants.keyPencapaian, "Pencapaian : " + pencapaian);
                    tab.put(KeyConstants.keyRealisasi, "Realisasi : " + realisasiproduk + "%");
                    rows.add(tab);
                }

                // Columns bind by position: from[i] fills the view to[i] in list_realisasi, so
                // both arrays must change together.
                adapter = new SimpleAdapter(
                        getContext(), rows, R.layout.list_realisasi,
                        new String[]{
                                KeyConstants.keyUrut, KeyConstants.keyProductName, KeyConstants.keyTarget,
                                KeyConstants.keyPencapaian, KeyConstants.keyRealisasi},
                        new int[]{
                                R.id.urut, R.id.product_name, R.id.target, R.id.pencapaian,
                                R.id.realisasi});

                // setListAdapter hands the adapter to the fragment's own list, the same view
                // fetched into listView.
                setListAdapter(adapter);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
