/*
 * Shows two lists, person and non-person, built from JSON arrays that another part of the app
 * stored as strings in preferences. onCreateView only finds the two ListViews. onActivityCreated
 * runs after it, parses both arrays, turns each element into a map of labelled display strings,
 * and binds each list through a SimpleAdapter. Both adapters are set only after both loops finish,
 * so any parsing or row error leaves both lists empty.
 */
package com.dev.freshsapm.extra;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.dev.freshsapm.R;
import com.dev.freshsapm.machine.data.PreferenceStore;
import com.dev.freshsapm.machine.data.KeyConstants;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShortfallFragment extends Fragment{
    View view;
    ListView personList, nonPersonList;
    ArrayList<HashMap<String, String>> personRows;
    ArrayList<HashMap<String, String>> nonPersonRows;
    JSONArray personJson = null;
    JSONArray nonPersonJson = null;
    SimpleAdapter personAdapter;
    SimpleAdapter nonPersonAdapter;
    PreferenceStore prefs;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false; the fragment manager adds the returned view to the
        // container.
        view = inflater.inflate(R.layout.kekurangan_tab, container, false);
        nonPersonList = (ListView) view.findViewById(R.id.kurangnon);
        personList = (ListView) view.findViewById(R.id.kurangperorangan);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState){
        super.onActivityCreated(savedInstanceState);
        personRows=new ArrayList<HashMap<String, String>>();
        nonPersonRows=new ArrayList<HashMap<String, String>>();
        prefs=new PreferenceStore(getContext());
        // getJson returns the stored strings by key; a key that was never saved comes back as
        // null.
        HashMap<String, String> jsonNow = prefs.getJson();
        String pers = jsonNow.get(KeyConstants.keyListKurangPerorangan);
        String nonPers = jsonNow.get(KeyConstants.keyListKurangNonperorangan);
        // The block runs when at least one of the two strings is present. Any exception inside it
        // is caught and printed, and neither adapter is set.
        if (pers!=null||nonPers!=null){
            try {
                personJson=new JSONArray(pers);
                nonPersonJson=new JSONArray(nonPers);
                // Example: an element {urut:"1", name:"A", giro:"100", tabungan:"50",
                // deposito:"0"} becomes urut "1", "Nama : A", "Giro : 100", "Tabungan : 50" and
                // "Deposito : 0". getString throws if any of the five keys is missing, which stops
                // the whole load.
                for (int i = 0; i < personJson.length(); i++) {
                    JSONObject row = (JSONObject) personJson.get(i);
                    String urut = row.getString(KeyConstants.keyUrut);
                    String name = row.getString(KeyConstants.keyName);
                    String giro = row.getString(KeyConstants.keyGiro);
                    String tabungan = row.getString(KeyConstants.keyTabungan);
                    String deposito = row.getString(KeyConstants.keyDeposito);
                    HashMap<String, String> persKur = new HashMap<String, String>();
                    persKur.put(KeyConstants.keyUrut, urut);
                    persKur.put(KeyConstants.keyName, "Nama : "+name);
                    persKur.put(KeyConstants.keyGiro, "Giro : "+giro);
                    persKur.put(KeyConstants.keyTabungan, "Tabungan : "+tabungan);
                    persKur.put(KeyConstants.keyDeposito, "Deposito : "+deposito);
                    personRows.add(persKur);
                }
                // Same conversion as the person loop, applied to the non-person array.
                for (int i = 0; i < nonPersonJson.length(); i++) {
                    JSONObject row = (JSONObject) nonPersonJson.get(i);
                    String urut = row.getString(KeyConstants.keyUrut);
                    String name = row.getString(KeyConstants.keyName);
                    String giro = row.getString(KeyConstants.keyGiro);
                    String tabungan = row.getString(KeyConstants.keyTabungan);
                    String deposito = row.getString(KeyConstants.keyDeposito);
                    HashMap<String, String> nonPersKur = new HashMap<String, String>();
                    nonPersKur.put(KeyConstants.keyUrut, urut);
                    nonPersKur.put(KeyConstants.keyName, "Nama : "+name);
                    nonPersKur.put(KeyConstants.keyGiro, "Giro : "+giro);
                    nonPersKur.put(KeyConstants.keyTabungan, "Tabungan : "+tabungan);
                    nonPersKur.put(KeyConstants.keyDeposito, "Deposito : "+deposito);
                    nonPersonRows.add(nonPersKur);
                }
                // The key array and the id array are paired by index: keyUrut fills urutperkur,
                // keyName fills nameperkur, and so on. Both arrays must keep the same length and
                // order.
                personAdapter=new SimpleAdapter(getContext(), personRows, R.layout.list_kurang_perorangan,
                        new String[]{KeyConstants.keyUrut, KeyConstants.keyName,KeyConstants.keyGiro,KeyConstants.keyTabungan,KeyConstants.keyDeposito},
                        new int[]{R.id.urutperkur, R.id.nameperkur,R.id.giroperkur,R.id.tabunganperkur,R.id.depositoperkur});
                personList.setAdapter(personAdapter);
                // Same pairing for the non-person row layout and its ids.
                nonPersonAdapter=new SimpleAdapter(getContext(), nonPersonRows, R.layout.list_kurang_non,
                        new String[]{KeyConstants.keyUrut, KeyConstants.keyName,KeyConstants.keyGiro,KeyConstants.keyTabungan,KeyConstants.keyDeposito},
                        new int[]{R.id.urutnonkur, R.id.namenonkur,R.id.girononkur,R.id.tabungannonkur,R.id.depositononkur});
                nonPersonList.setAdapter(nonPersonAdapter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
