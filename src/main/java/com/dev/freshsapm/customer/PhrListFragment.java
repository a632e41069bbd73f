package com.dev.freshsapm.customer;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dev.freshsapm.machine.adapter.PhrAdapter;
import com.dev.freshsapm.machine.data.AppPackages;
import com.dev.freshsapm.machine.data.Endpoints;
import com.dev.freshsapm.machine.data.KeyConstants;
import com.dev.freshsapm.machine.data.PairRecord;
import com.dev.freshsapm.machine.data.TokenHolder;
import com.dev.freshsapm.machine.etc.AesEncrypter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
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

public class PhrListFragment extends Fragment {
    private ListView phrList;
    private List<PairRecord> phrItems = new ArrayList();
    private PhrAdapter phrAdapter;

    String cif;
    String apiKey;

    View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(com.dev.freshsapm.R.layout.phr_tab, container, false);
        this.phrList = (ListView) rootView.findViewById(com.dev.freshsapm.R.id.phr_list);
        this.view = rootView;
        return rootView;
    }

    // Set once the list has been requested, so it is loaded only the first time the tab becomes visible
    boolean dataLoaded = false;
    PhrLoadTask loadTask;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // The list is requested on the first call with isVisibleToUser true. dataLoaded is cleared
        // again when the request gets no list, so the next call retries.
        if (isVisibleToUser && !dataLoaded) {
            TokenHolder th = TokenHolder.getInstance();

            try {
                AesEncrypter ae = new AesEncrypter();

                // Both values are sent as hex of their encrypted form. If encryption throws, the
                // fields keep their previous values (null on the first load) and the task still
                // runs with them.
                cif = AesEncrypter.toHex(ae.encrypt(th.getCif()));
                apiKey = AesEncrypter.toHex(ae.encrypt(AppPackages.prefixOne));
            } catch (Exception e) {
                e.printStackTrace();
            }

            loadTask = new PhrLoadTask();
            // The order matters: fetchPhrs reads the cif from args[0] and the key from args[1].
            loadTask.execute(cif, apiKey);

            dataLoaded = true;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A request still running goes with the view and its dialog; the tab asks again when shown.
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancel(true);
            loadTask.progressDialog.dismiss();
            dataLoaded = false;
        }
    }

    class PhrLoadTask extends AsyncTask<String, Integer, JSONArray> {
        private Dialog progressDialog;

        /**
         * Runs off the main thread through doInBackground. Returns null on any protocol, IO or
         * JSON failure, and populateList then leaves the list untouched and lets the tab ask again.
         */
        protected JSONArray fetchPhrs(String... args) {
            String cif = args[0];
            String apiKey = args[1];

            // Parameters
            List<NameValuePair> params = new ArrayList();
            params.add(new BasicNameValuePair(KeyConstants.keyCif, cif));
            params.add(new BasicNameValuePair(KeyConstants.keyApiKey, apiKey));

            HttpClient hc = new DefaultHttpClient();
            try {

                HttpPost httpPost = new HttpPost(AppPackages.prefixTwo + Endpoints.getCustPhr);
                httpPost.setEntity(new UrlEncodedFormEntity(params));
                HttpResponse response = hc.execute(httpPost);

                HttpEntity httpEntity = response.getEntity();
                String responseText = EntityUtils.toString(httpEntity);
                Log.d("response is", String.valueOf(response.getStatusLine().getStatusCode()));

                try {
                    // The whole response body must be a JSON array; a top-level object fails here
                    // and yields null.
                    return new JSONArray(responseText);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                hc.getConnectionManager().shutdown();
            }

            return null;
        }

        /**
         * Runs on the main thread and dismisses the dialog first, so it closes even when data is
         * null.
         */
        protected void populateList(JSONArray data) {
            this.progressDialog.dismiss();
            if (data != null) {
                try {
                    // Items are appended to phrItems, which is never cleared. A missing key in any
                    // element throws and ends the loop before the adapter is set, and the list
                    // stays empty.
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject dataPerItem = (JSONObject) data.get(i);

                        // Grab from JSON
                        String itemProduk   = dataPerItem.getString(KeyConstants.keyItemProduk);
                        String namaProduk   = dataPerItem.getString(KeyConstants.keyNamaProduk);

                        // Set PairRecord
                        PairRecord pr = new PairRecord();
                        pr.setFirst(itemProduk);
                        pr.setSecond(namaProduk);

                        phrItems.add(pr);
                    }

                    if (phrItems != null) {
                        // Set adapter for the list
                        phrAdapter = new PhrAdapter(getActivity(), phrItems);
                        phrList.setAdapter(phrAdapter);
                    }
                    phrAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                dataLoaded = false;
            }
        }

        @Override
        protected JSONArray doInBackground(String... args) {
            return fetchPhrs(args);
        }

        @Override
        protected void onPostExecute(JSONArray data) {
            populateList(data);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // This dialog stays open until populateList dismisses it, or the view is destroyed.
            this.progressDialog = ProgressDialog.show(getActivity(), "Please wait",
                    "Loading . . .");
        }
    }
}
