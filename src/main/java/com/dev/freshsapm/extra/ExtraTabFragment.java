/*
 * Shows two lists of rows with urut, name, giro, tabungan and deposito values, one in
 * personalListView and one in nonListView, built from JSON arrays that PreferenceStore holds as
 * strings. onCreateView only finds the two ListViews; onActivityCreated reads the stored strings,
 * turns each array element into a map of display strings and binds each list with a SimpleAdapter.
 * Nothing is fetched here, so the lists show whatever was saved before this fragment's activity
 * was created.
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
import com.dev.freshsapm.machine.data.KeyConstants;
import com.dev.freshsapm.machine.data.PreferenceStore;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExtraTabFragment extends Fragment {

    PreferenceStore session;

    View rootView;
    ListView personalListView, nonListView;
    ArrayList<HashMap<String, String>> personalItems, nonItems;
    SimpleAdapter personalAdapter, nonAdapter;
    JSONArray personalJson = null, nonJson = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.tambahan_tab, container, false);

        nonListView = (ListView) rootView.findViewById(R.id.non);
        personalListView = (ListView) rootView.findViewById(R.id.perorangan);

        return rootView;
    }

    @Override
    public void onActivityCreated (Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        personalItems = new ArrayList<HashMap<String, String>>();
        nonItems = new ArrayList<HashMap<String, String>>();

        session = new PreferenceStore(getContext());

        HashMap<String, String> savedSession = session.getJson();
        // The null check below skips all the work only when both keys are missing.
        String strListPerorangan = savedSession.get(KeyConstants.keyListTambahanPerorangan);
        String strListNonperorangan = savedSession.get(KeyConstants.keyListTambahanNonperorangan);

        // Both strings are parsed in one try block and the adapters are set only at its end, so a
        // parse failure in either array leaves both lists without an adapter.
        if (strListPerorangan != null || strListNonperorangan != null){
            try {
                personalJson = new JSONArray(strListPerorangan);
                nonJson = new JSONArray(strListNonperorangan);

                for (int i=0; i<personalJson.length();i++){
                    JSONObject c = (JSONObject) personalJson.get(i);
                    // Every element must have all five keys; getString throws on a missing one and
                    // ends both loops in the catch.
                    String urutPer = c.getString(KeyConstants.keyUrut);
                    String namePer = c.getString(KeyConstants.keyName);
                    String giroPer = c.getString(KeyConstants.keyGiro);
                    String tabunganPer = c.getString(KeyConstants.keyTabungan);
                    String depositoPer = c.getString(KeyConstants.keyDeposito);

                    HashMap<String, String> personalSave = new HashMap<String, String>();

                    personalSave.put(KeyConstants.keyUrut, urutPer);
                    // Only name, giro, tabungan and deposito get a label; urut is shown as it
                    // arrives. Example: a name value X becomes "Nama : X".
                    personalSave.put(KeyConstants.keyName, "Nama : " + namePer);
                    personalSave.put(KeyConstants.keyGiro, "Giro : " + giroPer);
                    personalSave.put(KeyConstants.keyTabungan, "Tabungan : " + tabunganPer);
                    personalSave.put(KeyConstants.keyDeposito, "Deposito : " + depositoPer);

                    personalItems.add(personalSave);
                }

                for (int i=0; i<nonJson.length();i++){
                    JSONObject d = (JSONObject) nonJson.get(i);
                    String urutNon = d.getString(KeyConstants.keyUrut);
                    String nameNon = d.getString(KeyConstants.keyName);
                    String giroNon = d.getString(KeyConstants.keyGiro);
                    String tabunganNon = d.getString(KeyConstants.keyTabungan);
                    String depositoNon = d.getString(KeyConstants.keyDeposito);

                    HashMap<String, String> nonSave = new HashMap<String, String>();

                    nonSave.put(KeyConstants.keyUrut, urutNon);
                    nonSave.put(KeyConstants.keyName, "Nama : " + nameNon);
                    nonSave.put(KeyConstants.keyGiro, "Giro : " + giroNon);
                    nonSave.put(KeyConstants.keyTabungan, "Tabungan : " + tabunganNon);
                    nonSave.put(KeyConstants.keyDeposito, "Deposito : " + depositoNon);

                    nonItems.add(nonSave);
                }

                personalAdapter = new SimpleAdapter(
                        getContext(), personalItems,
                        R.layout.list_perorangan,
                        new String[] {KeyConstants.keyUrut, KeyConstants.keyName, KeyConstants.keyGiro, KeyConstants.keyTabungan, KeyConstants.keyDeposito },
                        new int[] {R.id.urutper, R.id.nameper, R.id.giroper, R.id.tabunganper, R.id.depositoper });

                personalListView.setAdapter(personalAdapter);

                // Same mapping as the personal list, with the list_non layout and its own view
                // ids.
                nonAdapter = new SimpleAdapter(
                        getContext(), nonItems,
                        R.layout.list_non,
                        new String[] {KeyConstants.keyUrut, KeyConstants.keyName, KeyConstants.keyGiro, KeyConstants.keyTabungan, KeyConstants.keyDeposito },
                        new int[] {R.id.urutnon, R.id.namenon, R.id.gironon, R.id.tabungannon, R.id.depositonon });

                nonListView.setAdapter(nonAdapter);
            } catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}
