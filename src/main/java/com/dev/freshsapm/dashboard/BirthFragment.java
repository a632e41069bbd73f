/*
 * Shows a birthday list in a dashboard tab. onCreateView reads the logged-in user code from
 * PreferenceStore and encrypts it, together with a constant token, into hex strings.
 * setUserVisibleHint starts a BirthLoadTask when the attached tab becomes visible and no load is
 * pending or done, and sets the shared loaded flag. The task posts the two encrypted values to
 * getbirthday.php on a background thread. handleResult then runs on the UI thread and turns each
 * returned entry into a row map in birthItems, which a SimpleAdapter binds to the list. A null
 * response or a non-success code is reported through showError instead.
 */
package com.dev.freshsapm.dashboard;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.dev.freshsapm.R;
import com.dev.freshsapm.machine.adapter.BirthdayAdapter;
import com.dev.freshsapm.machine.data.AppPackages;
import com.dev.freshsapm.machine.data.BirthItem;
import com.dev.freshsapm.machine.data.PreferenceStore;
import com.dev.freshsapm.machine.etc.AesEncrypter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static com.dev.freshsapm.machine.data.KeyConstants.*;

/**
 * Birthday tab. It fetches the list once per view, the first time the tab becomes visible, and
 * shows it through a SimpleAdapter.
 */
public class BirthFragment extends Fragment {

    /**
     * Created in onCreateView and only read there, for the login map.
     */
    PreferenceStore session;
    View view;
    String userCode;
    /**
     * Both encrypted fields are hex strings filled in onCreateView and sent as-is by
     * setUserVisibleHint. If encryption throws, they keep their earlier value, which is null on
     * the first view.
     */
    String encryptedUserCode;
    String encryptedToken;

    /**
     * Adapter set on the list when the view is built; handleResult later replaces it on birthList
     * with birthAdapter.
     */
    private BirthdayAdapter adapter;
    private List<BirthItem> items = new ArrayList<>();
    private ListView birthList;

    JSONArray birthArray = null;

    String status;
    String errorMessage;
    /**
     * One map per birthday, keyed by keyCustName, keyUsia, labelTanggalLahir and keyCifKey, the
     * same keys the SimpleAdapter reads. It is reset on each new view.
     */
    ArrayList<HashMap<String, String>> birthItems;
    SimpleAdapter birthAdapter;

    /**
     * Cleared by a new view or by a load that returned null, and set when a load starts.
     * setUserVisibleHint starts a task only while this is false.
     */
    private boolean loaded = false;

    /**
     * Twelve names, with index 0 for month 1; handleResult picks an entry with the month number
     * minus one.
     */
    final String[] monthNames = {"Januari", "Februari", "Maret", "April", "Mei", "Juni",
            "Juli", "Agustus", "September", "Oktober", "November", "Desember"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the returned view is attached by the fragment's container,
        // not here.
        view = inflater.inflate(R.layout.birth_tab, container, false);
        birthList = (ListView) view.findViewById(R.id.birth_list);
        adapter = new BirthdayAdapter(getActivity(), items);
        birthList.setAdapter(adapter);

        session = new PreferenceStore(getContext());
        HashMap<String, String> user = session.getLogin();
        // userCode is the keyNpp entry of the stored login map and is the plain value that gets
        // encrypted below.
        userCode = user.get(PreferenceStore.keyNpp);

        try {

            // request parameters are sent encrypted and hex-encoded
            AesEncrypter aes = new AesEncrypter();

            encryptedUserCode = AesEncrypter.toHex(aes.encrypt(userCode));
            encryptedToken = AesEncrypter.toHex(aes.encrypt(AppPackages.prefixOne));

        } catch (Exception e) {
            e.printStackTrace();
        }

        // handleResult appends to this list, so it must exist before the task finishes. A new view
        // starts empty, so it loads again once shown.
        birthItems = new ArrayList();
        loaded = false;

        return view;
    }

    /**
     * Builds a non-cancelable dialog titled "Error" whose OK listener does nothing, so OK only
     * closes it. The work is posted with runOnUiThread, so callers may be on any thread, but
     * getActivity must not be null, meaning the fragment must still be attached.
     */
    public void showError(final String errorMessage){
        Runnable r = new Runnable() {
            @Override
            public void run() {
                final android.app.AlertDialog.Builder builder= new android.app.AlertDialog.Builder(getContext());
                builder.setTitle("Error");
                builder.setMessage(errorMessage)
                        .setCancelable(false)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                final android.app.AlertDialog alert = builder.create();
                alert.setOnShowListener(new DialogInterface.OnShowListener() {

                    @Override
                    public void onShow(DialogInterface arg0) {
                        // Colouring is done in onShow because AlertDialog.getButton returns the
                        // button only once the dialog has been created by showing it.
                        alert.getButton(android.app.AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLACK);
                    }
                });
                alert.show();
            }
        };

        getActivity().runOnUiThread(r);

    }

    /**
     * Raw AsyncTask whose callbacks run in a fixed order: onPreExecute shows the progress dialog
     * on the UI thread, doInBackground runs requestBirthdays off it, and onPostExecute passes the
     * result to handleResult back on the UI thread.
     */
    class BirthLoadTask extends AsyncTask {

        /**
         * Created in onPreExecute and dismissed as the first step of handleResult, so the dialog
         * closes on every outcome.
         */
        private Dialog progressDialog;

        /**
         * Expects exactly two values: the encrypted user code, then the encrypted token. Returns
         * null on any network or JSON error, which handleResult reports.
         */
        protected JSONObject requestBirthdays(String... params) {

            String npp = params[0];
            String apiKey = params[1];

            // The form has two fields, keyNpp and keyApiKey, each carrying an encrypted hex value.
            List<NameValuePair> nameValuePairs = new ArrayList<>();
            nameValuePairs.add(new BasicNameValuePair(keyNpp, npp));
            nameValuePairs.add(new BasicNameValuePair(keyApiKey, apiKey));

            JSONObject json = null;

            // A new client is made for each request and its connection manager is shut down in the
            // finally block, whether the request succeeded or failed.
            HttpClient httpClient = new DefaultHttpClient();
            try {


                // The request URL is AppPackages.prefixTwo with the script name appended.
                HttpPost httpPost = new HttpPost(AppPackages.prefixTwo +"getbirthday.php");

                // UrlEncodedFormEntity sends the pairs as an application/x-www-form-urlencoded
                // body.
                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

                HttpResponse httpResponse = httpClient.execute(httpPost);

                String response = EntityUtils.toString(httpResponse.getEntity());

                // The HTTP status is only logged, so any response body is parsed below whatever
                // its status code.
                Log.d("response is", String.valueOf(httpResponse.getStatusLine().getStatusCode()));

                // A body that is not a JSON object throws JSONException here, and json then stays
                // null.
                json = new JSONObject(response);

            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                httpClient.getConnectionManager().shutdown();
            }

            return json;

        }

        /**
         * Runs on the UI thread. It distinguishes three outcomes: no response, a success code with
         * rows, or a failure code with a message.
         */
        protected void handleResult(JSONObject jsonObject) {
            progressDialog.dismiss();

            // Clearing loaded here is what lets the next visible hint retry after a request that
            // got no answer.
            if (jsonObject == null) {
                loaded = false;
                showError("Periksa kembali koneksi internet.");
            }

            if (jsonObject != null) {

                try {

                    // A missing keyRc throws JSONException, which the catch below only logs, so no
                    // rows and no dialog appear.
                    status = jsonObject.getString(keyRc);

                    // Only a keyRc equal to valueOne counts as success; any other code shows the
                    // server's keyMsg text.
                    if (status.equals(valueOne)) {

                        birthArray = jsonObject.getJSONArray(keyListBday);

                        // An empty array yields a SimpleAdapter over whatever birthItems already
                        // holds.
                        for(int i = 0; i < birthArray.length(); i++){

                            JSONObject c = (JSONObject) birthArray.get(i);

                            String custName = c.getString(keyCustName);
                            String usia = c.getString(keyUsia);
                            String tanggal = c.getString(keyTanggal);
                            // bulan must parse as an integer from 1 to 12. A non-number or an
                            // out-of-range month throws, which stops the loop at that entry and
                            // skips the adapter below, though rows already added stay in
                            // birthItems.
                            String bulan = c.getString(keyBulan);
                            String cif = c.getString(keyCifKey);

                            // month number is 1-based
                            int bln = Integer.valueOf(bulan);

                            HashMap<String, String> row = new HashMap();

                            row.put(keyCustName, custName);
                            // Age "30" is shown as "30 Tahun".
                            row.put(keyUsia, usia+" Tahun");
                            // Example: tanggal "14" and bulan "3" give index 2, so the date is
                            // shown as "14 Maret".
                            row.put(labelTanggalLahir, tanggal+" "+monthNames[bln - 1]);
                            row.put(keyCifKey, cif);

                            birthItems.add(row);

                        }

                        // The from-keys and view ids pair up by position: the name goes to
                        // cust_namebirth, the age to usia, the date to tanggalbirth and the cif to
                        // cif_keybirth.
                        birthAdapter = new SimpleAdapter(getContext(), birthItems, R.layout.list_birthday, new String[]{keyCustName, keyUsia, labelTanggalLahir, keyCifKey}, new int[]{R.id.cust_namebirth, R.id.usia, R.id.tanggalbirth, R.id.cif_keybirth});
                        birthList.setAdapter(birthAdapter);

                    } else {

                        errorMessage = jsonObject.getString(keyMsg);

                        showError(errorMessage);

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        }

        /**
         * The cast holds because setUserVisibleHint passes a String[] to execute, and that same
         * array arrives here as the varargs array.
         */
        @Override
        protected Object doInBackground(Object[] params) {
            return requestBirthdays((String []) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            handleResult((JSONObject) result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // ProgressDialog.show displays the dialog at once, before doInBackground starts.
            progressDialog = ProgressDialog.show(getContext(), "Please wait", "Loading . . .");


        }
    }



    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // isVisible is false until the fragment is added and its view is attached, so a hint that
        // arrives before onCreateView starts nothing.
        super.setUserVisibleHint(isVisibleToUser);

        // load only once, the first time the tab becomes visible
        if (isVisible()) {

            // loaded is set right after the task starts and cleared by a new view or a load that
            // got no answer, so a view asks again only after such a load. It sends whatever the
            // encrypted fields held after onCreateView ran.
            if (isVisibleToUser && !loaded) {

                // The array order, user code then token, matches what requestBirthdays reads as
                // params[0] and params[1].
                new BirthLoadTask().execute(new String[]{encryptedUserCode, encryptedToken});
                loaded = true;

            }

        }

    }


    /**
     * Only delegates to super; loading is driven by setUserVisibleHint, not by this callback.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

}
