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

/**
 * Two lists, personal and non-personal, built from JSON strings already saved in the
 * PreferenceStore json group.
 */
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
        // Only inflates and finds the two lists here. They are filled later, in h.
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
        HashMap<String, String> jsonNow = prefs.getJson();
        String pers = jsonNow.get(KeyConstants.keyListKurangPerorangan);
        String nonPers = jsonNow.get(KeyConstants.keyListKurangNonperorangan);
        // Runs when either string is present, then parses both. Any exception while parsing or
        // reading a field goes to the catch below, and neither list gets an adapter.
        if (pers!=null||nonPers!=null){
            try {
                personJson=new JSONArray(pers);
                nonPersonJson=new JSONArray(nonPers);
                for (int i = 0; i < personJson.length(); i++) {
                    // Every element must be an object holding all five keys. getString throws on a
                    // missing one, which stops both lists.
                    JSONObject strObj = (JSONObject) personJson.get(i);
                    String p1 = strObj.getString(KeyConstants.keyUrut);
                    String p2 = strObj.getString(KeyConstants.keyName);
                    String p3 = strObj.getString(KeyConstants.keyGiro);
                    String p4 = strObj.getString(KeyConstants.keyTabungan);
                    String p5 = strObj.getString(KeyConstants.keyDeposito);
                    HashMap<String, String> persKur = new HashMap<String, String>();
                    // keyUrut is shown unchanged. The other fields get a label prefix, e.g. a Giro
                    // value of 500 becomes "Giro : 500".
                    persKur.put(KeyConstants.keyUrut, p1);
                    persKur.put(KeyConstants.keyName, "Nama : "+p2);
                    persKur.put(KeyConstants.keyGiro, "Giro : "+p3);
                    persKur.put(KeyConstants.keyTabungan, "Tabungan : "+p4);
                    persKur.put(KeyConstants.keyDeposito, "Deposito : "+p5);
                    personRows.add(persKur);
                }
                for (int i = 0; i < nonPersonJson.length(); i++) {
                    JSONObject strObj = (JSONObject) nonPersonJson.get(i);
                    String p1 = strObj.getString(KeyConstants.keyUrut);
                    String p2 = strObj.getString(KeyConstants.keyName);
                    String p3 = strObj.getString(KeyConstants.keyGiro);
                    String p4 = strObj.getString(KeyConstants.keyTabungan);
                    String p5 = strObj.getString(KeyConstants.keyDeposito);
                    HashMap<String, String> nonPersKur = new HashMap<String, String>();
                    nonPersKur.put(KeyConstants.keyUrut, p1);
                    nonPersKur.put(KeyConstants.keyName, "Nama : "+p2);
                    nonPersKur.put(KeyConstants.keyGiro, "Giro : "+p3);
                    nonPersKur.put(KeyConstants.keyTabungan, "Tabungan : "+p4);
                    nonPersKur.put(KeyConstants.keyDeposito, "Deposito : "+p5);
                    nonPersonRows.add(nonPersKur);
                }
                // The from-keys and to-ids are matched by index: the first key fills the first
                // view id. Both arrays must keep the same order and length.
                personAdapter=new SimpleAdapter(getContext(), personRows, R.layout.list_kurang_perorangan,
                        new String[]{KeyConstants.keyUrut, KeyConstants.keyName,KeyConstants.keyGiro,KeyConstants.keyTabungan,KeyConstants.keyDeposito},
                        new int[]{R.id.urutperkur, R.id.nameperkur,R.id.giroperkur,R.id.tabunganperkur,R.id.depositoperkur});
                personList.setAdapter(personAdapter);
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
