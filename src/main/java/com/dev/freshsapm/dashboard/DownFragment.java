/*
 * Lists customers from a JSON array cached in PreferenceStore under keyListDown, and opens a
 * customer's details on tap. onActivityCreated parses the array into ProfileRecord rows shown by
 * UpAdapter and installs a click listener. A click stores the chosen cif and name in fields and in
 * TokenHolder, encrypts cif, a fixed type and a token, and runs DownDetailTask. Its requestDetail
 * posts them to detailcustkelolaan.php off the UI thread. handleResult then replaces the three
 * stored detail arrays and starts Cd with the selected name, or shows an error.
 */
package com.dev.freshsapm.dashboard;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dev.freshsapm.R;
import com.dev.freshsapm.customer.Cd;
import com.dev.freshsapm.machine.adapter.UpAdapter;
import com.dev.freshsapm.machine.data.AppPackages;
import com.dev.freshsapm.machine.data.PreferenceStore;
import com.dev.freshsapm.machine.data.ProfileRecord;
import com.dev.freshsapm.machine.data.Session;
import com.dev.freshsapm.machine.data.TokenHolder;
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

public class DownFragment extends Fragment {

    View view;

    /**
     * Created in onActivityCreated and used later by DownDetailTask to save the detail arrays;
     * clicks are only possible after that method has run, so it is set by then.
     */
    PreferenceStore session;

    private UpAdapter adapter;
    private List<ProfileRecord> items = new ArrayList<>();
    private ListView listView;

    String status;
    String errorMessage;

    /**
     * The raw string under keyListDown; it stays null when nothing is stored, and the list is then
     * empty.
     */
    String detailJson;

    JSONArray itemsJson;

    /**
     * Written by the click handler and read again in handleResult when the task finishes. A second
     * click before then overwrites them, so the name passed to Cd is the latest one clicked.
     */
    String selectedId;
    String selectedName;
    String selectedType;

    /**
     * Hex strings rebuilt on each click. If encryption throws, they keep the previous click's
     * values, or null on the first click.
     */
    String encryptedId;
    String encryptedType;
    String encryptedToken;

    /**
     * The three arrays from keyCustomerData, saved by handleResult into the store as the pribadi,
     * pekerjaan and portfolio data.
     */
    JSONArray detailItems;
    JSONArray secondDetailItems = null;
    JSONArray thirdDetailItems = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must contain down_list; onActivityCreated uses listView without a null check.
        view = inflater.inflate(R.layout.down_tab, container, false);
        listView = (ListView) view.findViewById(R.id.down_list);
        return view;
    }

    /**
     * Shows a non-cancelable "Error" dialog whose OK button only closes it. It is posted to the UI
     * thread, so the fragment must still have an activity when this is called.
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
                        // getButton returns the button only after the dialog is shown, so the text
                        // colour is set inside onShow.
                        alert.getButton(android.app.AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLACK);
                    }
                });
                alert.show();
            }
        };

        getActivity().runOnUiThread(r);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // listView is assigned in onCreateView, so onCreateView must have run before this method.
        // A recreated view reads the store again, so the rows of the earlier view go first.
        items.clear();
        // The adapter is attached before the rows are parsed below, and it is given the same items
        // list that the loop fills.
        adapter = new UpAdapter(getActivity(), items);
        listView.setAdapter(adapter);

        session = new PreferenceStore(getContext());
        // getDashboard returns the stored dashboard map; this tab reads only its keyListDown
        // entry.
        HashMap<String, String> dash = session.getDashboard();
        detailJson = dash.get(keyListDown);

        if(detailJson != null) {

            try {

                // Parsing throws on a malformed string or entry. The catch only logs it, so rows
                // parsed before the failure remain and later ones are dropped.
                itemsJson = new JSONArray(detailJson);

                for(int i = 0; i < itemsJson.length(); i++){

                    JSONObject j = (JSONObject) itemsJson.get(i);

                    String urut = j.getString(keyUrut);
                    String cif = j.getString(keyCifKey);
                    String nama = j.getString(keyCustName);
                    String delta = j.getString(keyDeltaSaldo);

                    ProfileRecord item = new ProfileRecord();
                    // Slot order matters: the click handler reads getSecond as the cif and
                    // getThird as the name. The first slot holds keyUrut and the fourth holds
                    // keyDeltaSaldo.
                    item.setFirst(urut);
                    item.setSecond(cif);
                    item.setThird(nama);
                    item.setFourth(delta);

                    items.add(item);

                }

            } catch(Exception e) {
                e.printStackTrace();
            }

        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The cast requires the adapter's getItem to return the ProfileRecord at that
                // position.
                ProfileRecord record = (ProfileRecord) parent.getAdapter().getItem(position);

                selectedId = record.getSecond();
                selectedName = record.getThird();
                // This list always requests with type "1".
                selectedType = "1";

                // TokenHolder receives the cif before the request, so it is set even when the
                // request fails.
                TokenHolder.getInstance().setCif(selectedId);

                try {

                    // request parameters are sent encrypted and hex-encoded
                    AesEncrypter aes = new AesEncrypter();

                    encryptedId = AesEncrypter.toHex(aes.encrypt(selectedId));
                    encryptedType = AesEncrypter.toHex(aes.encrypt(selectedType));
                    encryptedToken = AesEncrypter.toHex(aes.encrypt(AppPackages.prefixOne));

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The array order, cif then type then token, is the order requestDetail reads.
                new DownDetailTask().execute(new String[]{encryptedId, encryptedType, encryptedToken});

            }
        });

    }

    /**
     * Raw AsyncTask: onPreExecute shows a progress dialog, doInBackground calls requestDetail off
     * the UI thread, and onPostExecute hands the result to handleResult on the UI thread.
     */
    class DownDetailTask extends AsyncTask {

        private Dialog progressDialog;

        /**
         * Expects cif, type and token in that order, matching the array built in the click
         * handler. Returns null on any network or JSON error, which handleResult reports.
         */
        protected JSONObject requestDetail(String... params) {

            String cif = params[0];
            String type = params[1];
            String apiKey = params[2];

            List<NameValuePair> nameValuePairs = new ArrayList<>();

            // The form has three fields: keyCif, keyType and keyApiKey, all carrying encrypted hex
            // values.
            nameValuePairs.add(new BasicNameValuePair(keyCif, cif));
            nameValuePairs.add(new BasicNameValuePair(keyType, type));
            nameValuePairs.add(new BasicNameValuePair(keyApiKey, apiKey));

            JSONObject json = null;

            // A client per request, released in the finally block after success or failure.
            HttpClient httpClient = new DefaultHttpClient();
            try {


                HttpPost httpPost = new HttpPost(AppPackages.prefixTwo +"detailcustkelolaan.php");

                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

                HttpResponse httpResponse = httpClient.execute(httpPost);

                String response = EntityUtils.toString(httpResponse.getEntity());

                // The status code is only logged; a body returned with any status is still parsed
                // as JSON.
                Log.d("response is", String.valueOf(httpResponse.getStatusLine().getStatusCode()));

                // A non-JSON-object body throws JSONException and leaves json null, which
                // handleResult reports as a connection message.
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

        protected void handleResult(JSONObject jsonObject) {
            // Dismissed first so the progress dialog closes on every outcome, including an
            // exception later in this method.
            progressDialog.dismiss();

            // There is no retry flag here; the user retries by tapping the row again.
            if (jsonObject == null) {
                showError("Periksa kembali koneksi internet.");
            }

            if (jsonObject != null) {

                try {

                    status = jsonObject.getString(keyRc);

                    // Only a keyRc equal to valueOne is success; otherwise the keyMsg text is
                    // shown.
                    if (status.equals(valueOne)) {

                        // All three arrays are read before the store is touched. A missing one
                        // throws JSONException, which is caught below, so nothing is cleared,
                        // saved or opened.
                        JSONObject customerData = jsonObject.getJSONObject(keyCustomerData);
                        detailItems = customerData.getJSONArray(keyDataPribadi);
                        secondDetailItems = customerData.getJSONArray(keyDataPekerjaan);
                        thirdDetailItems = customerData.getJSONArray(keyDataPortfolio);

                        // The previous customer's three stored sections are cleared before the new
                        // ones are saved.
                        session.clearPortfolio();
                        session.clearPribadi();
                        session.clearPekerjaan();

                        session.savePribadi(detailItems);
                        session.savePekerjaan(secondDetailItems);
                        session.savePortfolio(thirdDetailItems);

                        // The constant keyDash is stored as the Session's openedFrom before Cd
                        // starts.
                        Session.getInstance().setOpenedFrom(keyDash);

                        // The intent uses the fragment view's context, and its only extra is the
                        // selected name under keyNama.
                        Intent intent = new Intent(view.getContext(), Cd.class);
                        Bundle bundle = new Bundle();
                        bundle.putString(keyNama, selectedName);
                        intent.putExtras(bundle);

                        getContext().startActivity(intent);
                        // Called after startActivity: slide_up animates the incoming screen while
                        // stay keeps the current one still.
                        getActivity().overridePendingTransition(R.anim.slide_up, R.anim.stay);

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
         * The cast works because the click handler passes a String[] to execute, and that array
         * arrives here unchanged as the varargs array.
         */
        @Override
        protected Object doInBackground(Object[] params) {
            return requestDetail((String []) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            handleResult((JSONObject) result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Shown on the activity and kept in progressDialog so handleResult can dismiss it.
            progressDialog = ProgressDialog.show(getActivity(), "Please wait", "Loading . . .");


        }
    }

}
