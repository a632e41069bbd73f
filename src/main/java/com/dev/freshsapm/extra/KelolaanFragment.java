/*
 * Shows a list of customer rows, first from a page stored in preferences and then from more pages
 * fetched over HTTP as the user scrolls to the end. onActivityCreated parses the stored JSON into
 * items, a list the adapter shares. The scroll listener decides when the next page is due,
 * encrypts the query values and starts KelolaanTask. The task posts them, parses the reply back on
 * the UI thread, appends rows and advances pageNumber. The fields loading, loadState, totalCount
 * and pageNumber are shared by the listener and the task, and together they decide whether another
 * request may start.
 */
package com.dev.freshsapm.extra;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dev.freshsapm.R;
import com.dev.freshsapm.machine.adapter.KeloaanTabAdapter;
import com.dev.freshsapm.machine.data.AppPackages;
import com.dev.freshsapm.machine.data.KeyConstants;
import com.dev.freshsapm.machine.data.PreferenceStore;
import com.dev.freshsapm.machine.data.ProspectForm;
import com.dev.freshsapm.machine.etc.AesEncrypter;
import com.github.ali.android.client.customview.view.SlidingDrawer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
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

public class KelolaanFragment extends Fragment implements SlidingDrawer.OnInteractListener{

    /**
     * Holds the same KeyConstants value that the other sliding-drawer fragments expose.
     */
    public static final String KEY_ARG = KeyConstants.slidingDrawerFragment;
    View rootView;
    PreferenceStore session;
    /**
     * Reused by the stored-page parse and by every task reply, so it only ever holds the most
     * recently parsed array.
     */
    JSONArray dataArray;
    private ListView listKelolaan;
    /**
     * Hex strings of the encrypted query values, rebuilt before each request and then passed to
     * the task as its parameters.
     */
    String encNpp, encMonth, encTipe, encProduct, encPage, encToken;
    String responseCode, userCode, month, tipeSend, product;
    TextView sumDeltaText;
    private KeloaanTabAdapter adapter;
    /**
     * True from the start of a request until its answer arrives. While true, no further page is
     * requested.
     */
    boolean loading = false;
    private ImageView slidingImage;
    private List<ProspectForm> items = new ArrayList<ProspectForm>();

    /**
     * totalCount is the row total last reported with a page and caps paging. loadState 1 blocks
     * fetching, and 0 allows it.
     */
    int totalCount = 0, loadState= 0;
    /**
     * The last page loaded. Each request asks for the page after it, and only a loaded page
     * advances it, so the first scroll-triggered fetch asks for page 2, then 3, and so on.
     */
    int pageNumber = 1;

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        // The fragment is registered as the drawer's listener so that onOpened and onClosed can
        // swap the arrow image.
        rootView = inflater.inflate(R.layout.kelolaan_sales, container, false);
        listKelolaan = (ListView)rootView.findViewById(R.id.listkelolaan);
        sumDeltaText = (TextView) rootView.findViewById(R.id.sumDelta);
        slidingImage = (ImageView) rootView.findViewById(R.id.slidingImagekelolaan);
        ((SlidingDrawer) rootView.findViewById(R.id.slidingDrawerkelolaan)).setOnInteractListener(this);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState){
        super.onActivityCreated(savedInstanceState);

        // items is shared with the adapter. Rows are only appended to it and the adapter is
        // notified; the list is never replaced. A recreated view starts again from the saved page.
        items.clear();
        pageNumber = 1;
        adapter = new KeloaanTabAdapter(getActivity(), items);
        listKelolaan.setAdapter(adapter);

        session = new PreferenceStore(getContext());
        // The stored map holds the first page, its total, the query values (month, type, product)
        // and the sum text shown above the list.
        HashMap<String, String> strings = session.getKelolaan();
        String total = strings.get(KeyConstants.keyTotalRows);
        String list = strings.get(KeyConstants.keyListKelolaan);
        // These three are kept in fields because every later page request sends them again,
        // encrypted.
        month = strings.get("m");
        tipeSend = strings.get("tipesend");
        product = strings.get("product");
        String sum = strings.get("sum_delta");
        sumDeltaText.setText(sum);

        // The login's npp code is sent as the first parameter of every page request.
        HashMap<String, String> users = session.getLogin();
        userCode = users.get(PreferenceStore.keyNpp);

        loadState = 1;

        // With no stored list, items stays empty and totalCount stays 0, so the scroll listener
        // never starts a request.
        if (list != null){
            try{
                dataArray = new JSONArray(list);
                for(int i = 0; i < dataArray.length(); i++) {
                    JSONObject c = (JSONObject) dataArray.get(i);

                    String urut = c.getString(KeyConstants.keyUrut);
                    String asOfDate = c.getString(KeyConstants.keyAsOfDate);
                    String cif = c.getString(KeyConstants.keyCifKey);
                    String branchName = c.getString(KeyConstants.keyBranch);
                    String custName = c.getString(KeyConstants.keyCustName);
                    String keterangan = c.getString(KeyConstants.keyKeteranganNasabah);
                    String delta = c.getString(KeyConstants.keyDeltaProduct);

                    // Parsed before the row is built, so a missing or non-numeric total throws on
                    // the first pass. The catch then leaves items empty and the adapter is not
                    // notified.
                    totalCount = Integer.parseInt(total);

                    ProspectForm prospectForm = new ProspectForm();
                    prospectForm.setUrut(urut);
                    prospectForm.setAsOfDate("Tanggal : "+asOfDate);
                    prospectForm.setCif("No CIF : "+cif);
                    prospectForm.setBranch("Cabang : "+branchName);
                    prospectForm.setCustName("Nama : "+custName);
                    prospectForm.setKeterangan("Keterangan : "+keterangan);
                    prospectForm.setDelta("Delta : "+delta);

                    // Labels are prefixed here, so the adapter receives display-ready strings
                    // rather than raw values.
                    items.add(prospectForm);
                }
                adapter.notifyDataSetChanged();
                loading = false;
            }catch(Exception e){
                e.printStackTrace();
            }
        }

        listKelolaan.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            public void onItemClick(AdapterView<?> parent, View view, int position, long id){

            }
        });

        listKelolaan.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {

                // loadState can block fetching only while items is empty. Once items holds a row,
                // every scroll callback resets loadState to 0.
                if (items.size()>=1){
                    loadState = 0 ;
                }

                if (loadState == 0) {

                    int result = listKelolaan.getCount();

                    // Both checks require the last row to be on screen, and !loading stops a
                    // second request from starting while one is in flight.
                    if (firstVisibleItem + visibleItemCount == totalItemCount && !loading) {
                        // Example: with 20 rows, totalCount 50 and last visible position 19, 19 >=
                        // 19 and 20 < 50 both hold, so page pageNumber + 1 is requested. At 50
                        // rows the request stops.
                        if ((listKelolaan.getLastVisiblePosition() >= result - 1) && result < totalCount) {

                            try {
                                // A fresh encrypter is made for each request, and each value is
                                // encrypted and hex-encoded separately.
                                AesEncrypter encrypter = new AesEncrypter();

                                encNpp = AesEncrypter.toHex(encrypter.encrypt(userCode));
                                encMonth = AesEncrypter.toHex(encrypter.encrypt(month));
                                encTipe = AesEncrypter.toHex(encrypter.encrypt(tipeSend));
                                encProduct = AesEncrypter.toHex(encrypter.encrypt(product));
                                // Asks for the page after the last loaded one. pageNumber itself
                                // changes only when a reply is parsed.
                                encPage = AesEncrypter.toHex(encrypter.encrypt(String.valueOf(pageNumber + 1)));
                                // A constant string, encrypted like the others, is sent as the
                                // api-key parameter.
                                encToken = AesEncrypter.toHex(encrypter.encrypt(AppPackages.prefixOne));

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // The order here must match the indices that doInBackground reads:
                            // npp, month, type, product, page, key.
                            new KelolaanTask().execute(encNpp, encMonth, encTipe, encProduct, encPage, encToken);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onOpened() {
        slidingImage.setImageResource(R.drawable.ic_arrow_up);
    }

    @Override
    public void onClosed() {
        slidingImage.setImageResource(R.drawable.ic_arrow_down);
    }

    class KelolaanTask extends AsyncTask<String, Void, JSONObject> {

        /**
         * Created in onPreExecute, which runs before onPostExecute, so it is set by the time the
         * task dismisses it.
         */
        private Dialog loadingDialog;

        @Override
        protected JSONObject doInBackground(String... params) {
            String npp = params[0];
            String month = params[1];
            String tipe = params[2];
            String product = params[3];
            String page = params[4];
            String apiKey = params[5];

            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair(KeyConstants.keyNpp, npp));
            nameValuePairs.add(new BasicNameValuePair(KeyConstants.keyM, month));
            nameValuePairs.add(new BasicNameValuePair(KeyConstants.keyTipe, tipe));
            nameValuePairs.add(new BasicNameValuePair(KeyConstants.keyProduct, product));
            nameValuePairs.add(new BasicNameValuePair(KeyConstants.keyPage, page));
            nameValuePairs.add(new BasicNameValuePair(KeyConstants.keyApiKey, apiKey));
            JSONObject object = null;

            HttpClient httpClient = new DefaultHttpClient();
            try {
                // The endpoint is the AppPackages.prefixTwo prefix plus the script name.
                HttpPost httpPost = new HttpPost(AppPackages.prefixTwo + "kelolaan.php");
                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                HttpResponse response = httpClient.execute(httpPost);
                HttpEntity entity = response.getEntity();
                String body = EntityUtils.toString(entity);
                // Logs the response's status code.
                Log.d("response is", String.valueOf(response.getStatusLine().getStatusCode()));
                object = new JSONObject(body);

            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                // Runs on success and on failure, so the client's connections are released either
                // way.
                httpClient.getConnectionManager().shutdown();
            }
            return object;
        }

        @Override
        protected void onPostExecute(JSONObject json) {
            loadingDialog.dismiss();
            // Cleared before the reply is checked, so a null or failed reply still lets the next
            // scroll to the end try again.
            loading = false;

            if (json != null) {
                try {
                    responseCode = json.getString(KeyConstants.keyRc);
                    // Only a response code equal to KeyConstants.valueOne carries rows. Any other
                    // code sets loadState to 1.
                    if (responseCode.equals(KeyConstants.valueOne)) {
                        String total = json.getString(KeyConstants.keyTotalRows);
                        dataArray = json.getJSONArray(KeyConstants.keyListKelolaan);
                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject c = (JSONObject) dataArray.get(i);
                            String urut = c.getString(KeyConstants.keyUrut);
                            String asOfDate = c.getString(KeyConstants.keyAsOfDate);
                            String cif = c.getString(KeyConstants.keyCifKey);
                            String branchName = c.getString(KeyConstants.keyBranch);
                            String custName = c.getString(KeyConstants.keyCustName);
                            String keterangan = c.getString(KeyConstants.keyKeteranganNasabah);
                            String delta = c.getString(KeyConstants.keyDeltaProduct);

                            // Refreshed from every reply, so the scroll check compares the row
                            // count against the server's latest total.
                            totalCount = Integer.parseInt(total);

                            ProspectForm prospectForm = new ProspectForm();
                            prospectForm.setUrut(urut);
                            prospectForm.setAsOfDate("Tanggal : " + asOfDate);
                            prospectForm.setCif("No CIF : " + cif);
                            prospectForm.setBranch("Cabang : " + branchName);
                            prospectForm.setCustName("Nama : " + custName);
                            prospectForm.setKeterangan("Keterangan : " + keterangan);
                            prospectForm.setDelta("Delta : " + delta);

                            // Rows are appended to the shared list rather than replacing it, so
                            // earlier pages stay above the new ones.
                            items.add(prospectForm);
                        }
                        adapter.notifyDataSetChanged();
                        // Advanced only after the whole array has been parsed. If a row throws,
                        // pageNumber keeps its value.
                        pageNumber++;
                    }
                    else {
                        loadState = 1;
                    }

                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        }

        @Override
        protected void onPreExecute(){
            super.onPreExecute();
            // Set here, on the UI thread, so later scroll callbacks start no second request.
            loading = true;
            loadingDialog = ProgressDialog.show(getActivity(), "Please wait", "Loading . . .");
        }
    }
}
