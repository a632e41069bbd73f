/*
 * Lists the customers managed by the logged-in user, fetched page by page from a server, and lets
 * the user search them or open one. Every request runs in an AsyncTask that posts form fields
 * encrypted with AesEncrypter and hex-encoded, then hands the parsed JSON back on the UI thread.
 * onCreateView reads the login id; onActivityCreated encrypts it, starts page 1, then wires the
 * click, scroll, search and clear handlers. The tasks share fragment state: customerItems backs
 * the adapter, while currentPage, totalCount, listMode and isLoading decide when scrolling fetches
 * more. Opening a customer stores the detail arrays in PreferenceStore and starts Cd.
 */
package com.dev.freshsapm.customer;

import android.app.AlertDialog;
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
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.dev.freshsapm.R;
import com.dev.freshsapm.machine.adapter.CustomerListAdapter;
import com.dev.freshsapm.machine.data.AppPackages;
import com.dev.freshsapm.machine.data.Endpoints;
import com.dev.freshsapm.machine.data.KeyConstants;
import com.dev.freshsapm.machine.data.LeadData;
import com.dev.freshsapm.machine.data.PreferenceStore;
import com.dev.freshsapm.machine.data.Session;
import com.dev.freshsapm.machine.data.TokenHolder;
import com.dev.freshsapm.machine.etc.AesEncrypter;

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

public class CustomerListFragment extends Fragment {

    /**
     * Kept so CustomerDetailLoader can take a Context from it when it starts Cd.
     */
    View rootView;
    private ListView customerList;
    EditText searchInput;
    Button searchButton;
    ImageView clearButton;
    private CustomerListAdapter customerAdapter;
    /**
     * Supplies the login id at view creation and, after a successful detail request, holds the
     * three detail arrays for the next screen.
     */
    PreferenceStore session;

    /**
     * isLoading blocks further page requests while one is running. It is set when a list or search
     * request starts and cleared when its response arrives, whatever the response holds.
     */
    boolean isInitialized, isLoading = false;
    String loginId, encryptedLoginId, encryptedPage, encryptedToken, responseStatus, errorMessage, selectedCif, encryptedCif,
            encryptedType, selectedType, selectedName, encryptedSearchType, encryptedSearchText, encryptedSearchLoginId;

    /**
     * currentPage is the page last requested; listMode is 0 while the paged list shows and 1 while
     * search results show; totalCount is the row total from the latest list or search response.
     */
    int currentPage = 1, listMode = 0, totalCount = 0;
    JSONArray customerData = null, personalData = null, corporateData = null, otherData = null;


    /**
     * The same list object is handed to the adapter, so the tasks and handlers add or clear rows
     * here and then call notifyDataSetChanged to refresh the view.
     */
    private List<LeadData> customerItems = new ArrayList<LeadData>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.kelolaan_page, container, false);

        customerList = (ListView) rootView.findViewById(R.id.customer_list);
        searchInput = (EditText) rootView.findViewById(R.id.inputSearch);
        searchButton = (Button) rootView.findViewById(R.id.cari);
        clearButton = (ImageView) rootView.findViewById(R.id.hapus);

        clearButton.setVisibility(View.GONE);
        customerAdapter = new CustomerListAdapter(getActivity(), customerItems);
        customerList.setAdapter(customerAdapter);

        session = new PreferenceStore(getContext());
        HashMap<String, String> login = session.getLogin();
        // Read here, before onActivityCreated, which needs it to build the first request.
        loginId = login.get(PreferenceStore.keyNpp);


        return rootView;
    }

    /**
     * Posts the dialog through runOnUiThread, so it can be called from any thread; the OK button
     * only closes it, and setCancelable(false) stops the back key from closing it.
     */
    public void showMessage(final String message) {

        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setMessage(message)
                        .setCancelable(false)
                        .setPositiveButton("OK",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                    }
                                });
                final AlertDialog dialog = builder.create();
                // The positive button exists only once the dialog is shown, so its text colour is
                // set in the show listener rather than right after create().
                dialog.setOnShowListener( new DialogInterface.OnShowListener() {

                    public void onShow(DialogInterface arg0) {
                        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLACK);
                    }
                });
                dialog.show();
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isInitialized = false;

        // Each value gets its own AesEncrypter and is hex-encoded; if any step throws, the trace
        // is printed and the request below still starts with whatever the fields then hold.
        try {
            AesEncrypter encryptLoginId = new AesEncrypter();
            encryptedLoginId = AesEncrypter.toHex(encryptLoginId.encrypt(loginId));

            AesEncrypter encryptPage = new AesEncrypter();
            encryptedPage = AesEncrypter.toHex(encryptPage.encrypt(String.valueOf(currentPage)));

            AesEncrypter encryptToken = new AesEncrypter();
            encryptedToken = AesEncrypter.toHex(encryptToken.encrypt(AppPackages.prefixOne));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // CustomerListLoader reads its arguments by position: login id, page, token.
        new CustomerListLoader().execute(encryptedLoginId, encryptedPage, encryptedToken);

        customerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CustomerListAdapter adapter = (CustomerListAdapter) parent.getAdapter();
                LeadData item = (LeadData) adapter.getItem(position);

                // getFirst holds the CIF key and getSecond the customer name, as both list loaders
                // fill each LeadData.
                selectedCif = item.getFirst();
                selectedName = item.getSecond();
                // A detail request from this list is always sent with type "1".
                selectedType = "1";

                TokenHolder tokenHolder = TokenHolder.getInstance();
                // Stored in the TokenHolder singleton before the request starts, so it is set even
                // if the detail request fails.
                tokenHolder.setCif(selectedCif);

                try {
                    AesEncrypter encodeCif = new AesEncrypter();
                    encryptedCif = AesEncrypter.toHex(encodeCif.encrypt(selectedCif));

                    AesEncrypter encryptType = new AesEncrypter();
                    encryptedType = AesEncrypter.toHex(encryptType.encrypt(selectedType));

                    AesEncrypter encryptToken = new AesEncrypter();
                    encryptedToken = AesEncrypter.toHex(encryptToken.encrypt(AppPackages.prefixOne));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // This task leaves isLoading alone, so a tap starts it whether or not a page load
                // is running.
                new CustomerDetailLoader().execute(encryptedCif, encryptedType, encryptedToken);
            }
        });

        customerList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Load the next page once the end of the list is reached and more rows remain
                if (listMode == 0){
                    // getCount is the number of rows already loaded, compared below with the
                    // server total.
                    int count = customerList.getCount();

                    // True when the last row is on screen; isLoading keeps a burst of scroll
                    // events from requesting the same page twice.
                    if ((firstVisibleItem + visibleItemCount == totalItemCount) && (! isLoading)) {
                        if (customerList.getLastVisiblePosition() >= (count - 1)) {
                            // Example: with 20 rows loaded and totalCount 45, currentPage goes
                            // from 1 to 2 and page 2 is requested; once the count reaches 45 this
                            // test fails and no further page is asked for.
                            if (count < totalCount){
                                // Raised before the request; CustomerListLoader lowers it again if
                                // the page fails.
                                currentPage++;
                                try {
                                    AesEncrypter encryptPage = new AesEncrypter();
                                    encryptedPage = AesEncrypter.toHex(encryptPage.encrypt(String.valueOf(currentPage)));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Reuses encryptedLoginId and encryptedToken from the last
                                // encryption; only the page is encrypted again.
                                new CustomerListLoader().execute(encryptedLoginId, encryptedPage, encryptedToken);
                            }
                        }
                    }
                }
            }
        });

        searchButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                clearButton.setVisibility(View.VISIBLE);
                searchButton.setVisibility(View.GONE);
                // Rows are cleared before the request so the search results replace the paged list
                // instead of following it.
                customerItems.clear();
                customerAdapter.notifyDataSetChanged();
                // Scroll paging stays off while search results are shown.
                listMode = 1;
                final String searchString = searchInput.getText().toString();

                try {
                    AesEncrypter encryptSearchType = new AesEncrypter();
                    encryptedSearchType = AesEncrypter.toHex(encryptSearchType.encrypt("1"));

                    AesEncrypter encryptSearchInput = new AesEncrypter();
                    encryptedSearchText = AesEncrypter.toHex(encryptSearchInput.encrypt(searchString));

                    AesEncrypter encryptSearchLoginId = new AesEncrypter();
                    encryptedSearchLoginId = AesEncrypter.toHex(encryptSearchLoginId.encrypt(loginId));

                    AesEncrypter encryptToken = new AesEncrypter();
                    encryptedToken = AesEncrypter.toHex(encryptToken.encrypt(AppPackages.prefixOne));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Argument order matters because CustomerSearchLoader reads them by position:
                // type, text, login id, token.
                new CustomerSearchLoader().execute(encryptedSearchType, encryptedSearchText, encryptedSearchLoginId, encryptedToken);
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Emptying the text and resetting currentPage to 1 and listMode to 0 returns the
                // fragment to the state onActivityCreated set up, after which page 1 is fetched
                // again.
                searchButton.setVisibility(View.VISIBLE);
                clearButton.setVisibility(View.GONE);
                searchInput.setText("");
                customerItems.clear();
                customerAdapter.notifyDataSetChanged();
                currentPage = 1;
                listMode = 0;

                try {
                    AesEncrypter encryptLoginId = new AesEncrypter();
                    encryptedLoginId = AesEncrypter.toHex(encryptLoginId.encrypt(loginId));

                    // The page must be encrypted again because currentPage has just gone back to
                    // 1.
                    AesEncrypter encryptPage = new AesEncrypter();
                    encryptedPage = AesEncrypter.toHex(encryptPage.encrypt(String.valueOf(currentPage)));

                    AesEncrypter encryptToken = new AesEncrypter();
                    encryptedToken = AesEncrypter.toHex(encryptToken.encrypt(AppPackages.prefixOne));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                new CustomerListLoader().execute(encryptedLoginId, encryptedPage, encryptedToken);
            }
        });
    }

    /**
     * Fetches one page of the managed-customer list and appends its rows to customerItems; the
     * arguments are the encrypted login id, page and token.
     */
    class CustomerListLoader extends AsyncTask<String, String, JSONObject> {

        /**
         * Shown in onPreExecute and dismissed first thing in onPostExecute, so it covers the whole
         * request.
         */
        private Dialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(getActivity(), "Please wait", "Loading . . .");
            // onPreExecute runs on the UI thread, the same thread as onScroll, so the check there
            // sees the flag before the background work starts.
            isLoading = true;
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            String npp = params[0];
            String pageCount = params[1];
            String token = params[2];

            List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
            nameValuePair.add(new BasicNameValuePair(KeyConstants.keyNpp, npp));
            nameValuePair.add(new BasicNameValuePair(KeyConstants.keyPage, pageCount));
            nameValuePair.add(new BasicNameValuePair(KeyConstants.keyApiKey, token));

            JSONObject jsonResponse = null;

            // A new client is made for each request, and its connection manager is shut down in
            // finally whether the request succeeds or throws.
            HttpClient httpclient = new DefaultHttpClient();
            try {
                // The URL is AppPackages.prefixTwo followed by the endpoint path.
                HttpPost httppost = new HttpPost(AppPackages.prefixTwo + Endpoints.getCustKelolaan);
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePair));
                HttpResponse response = httpclient.execute(httppost);
                HttpEntity entity = response.getEntity();
                String strResponse = EntityUtils.toString(entity);
                // Only the HTTP status code is logged; a body that is not a JSON object makes the
                // constructor below throw, and the method returns null.
                Log.d("response is", String.valueOf(response.getStatusLine().getStatusCode()));
                jsonResponse = new JSONObject(strResponse);
            } catch (ClientProtocolException e1) {
                e1.printStackTrace();
            } catch (IOException e1) {
                e1.printStackTrace();
            } catch (JSONException e1) {
                e1.printStackTrace();
            } finally {
                httpclient.getConnectionManager().shutdown();
            }

            // Null when the request or JSON parsing failed. onPostExecute then closes the progress
            // dialog and asks the user to check the connection.
            return jsonResponse;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            progressDialog.dismiss();
            isLoading = false;

            if (result != null) {
                try {
                    // keyRc holds the result code; only KeyConstants.valueOne counts as success,
                    // and any other value shows the server's keyMsg text.
                    responseStatus = result.getString(KeyConstants.keyRc);

                    if (responseStatus.equals(KeyConstants.valueOne)) {
                        String strTotalData = result.getString(KeyConstants.keyTotalRows);
                        customerData = result.getJSONArray(KeyConstants.keyCustomerList);
                        // Parsed before the loop, so an empty page sets totalCount too.
                        totalCount = Integer.parseInt(strTotalData);

                        // getString throws on a missing key, which ends the loop in the catch
                        // below before notifyDataSetChanged runs.
                        for (int i=0; i<customerData.length();i++){
                            JSONObject c = (JSONObject) customerData.get(i);
                            String strCifKey = c.getString(KeyConstants.keyCifKey);
                            String strCustName = c.getString(KeyConstants.keyCustName);
                            String strBranchName = c.getString(KeyConstants.keyBranchName);

                            LeadData row = new LeadData();
                            row.setFirst(strCifKey);
                            row.setSecond(strCustName);
                            row.setThird(strBranchName);
                            customerItems.add(row);
                        }
                        customerAdapter.notifyDataSetChanged();
                    } else {
                        // This page was not listed, so the next scroll asks for it again.
                        currentPage--;
                        errorMessage = result.getString(KeyConstants.keyMsg);
                        showMessage(errorMessage);
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }
            } else {
                // After a failed first load currentPage is 0 and totalCount is still 0, so
                // scrolling fetches nothing until the clear button resets the page to 1.
                currentPage--;
                showMessage("Periksa kembali koneksi internet.");
            }
        }
    }

    /**
     * Fetches the tapped customer's details and, on success, stores them and opens Cd; the
     * arguments are the encrypted CIF, type and token.
     */
    class CustomerDetailLoader extends AsyncTask<String, String, JSONObject> {

        private Dialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Unlike the list tasks this one does not set isLoading, so scroll paging is not held
            // back while it runs.
            progressDialog = ProgressDialog.show(getActivity(), "Please wait", "Loading . . .");
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            String cif = params[0];
            String custType = params[1];
            String token = params[2];

            List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
            nameValuePair.add(new BasicNameValuePair(KeyConstants.keyCif, cif));
            nameValuePair.add(new BasicNameValuePair(KeyConstants.keyType, custType));
            nameValuePair.add(new BasicNameValuePair(KeyConstants.keyApiKey, token));

            JSONObject jsonResponse = null;

            HttpClient httpclient = new DefaultHttpClient();
            try {
                HttpPost httppost = new HttpPost(AppPackages.prefixTwo + Endpoints.detailCustKelolaan);
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePair));
                HttpResponse response = httpclient.execute(httppost);
                HttpEntity entity = response.getEntity();
                String strResponse = EntityUtils.toString(entity);
                Log.d("response is", String.valueOf(response.getStatusLine().getStatusCode()));
                jsonResponse = new JSONObject(strResponse);
            } catch (ClientProtocolException e1) {
                e1.printStackTrace();
            } catch (IOException e1) {
                e1.printStackTrace();
            } catch (JSONException e1) {
                e1.printStackTrace();
            } finally {
                httpclient.getConnectionManager().shutdown();
            }

            return jsonResponse;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            progressDialog.dismiss();

            if (result != null) {
                try {
                    responseStatus = result.getString(KeyConstants.keyRc);

                    if (responseStatus.equals(KeyConstants.valueOne)) {
                        // The response must hold a customer-data object with three arrays;
                        // getJSONArray throws if any is missing, and then nothing is stored and Cd
                        // is not opened.
                        JSONObject jsonObject = result.getJSONObject(KeyConstants.keyCustomerData);
                        personalData = jsonObject.getJSONArray(KeyConstants.keyDataPribadi);
                        corporateData = jsonObject.getJSONArray(KeyConstants.keyDataPekerjaan);
                        otherData = jsonObject.getJSONArray(KeyConstants.keyDataPortfolio);

                        // Old entries are cleared before saving so no data from a previously
                        // opened customer stays behind.
                        session.clearPortfolio();
                        session.clearPribadi();
                        session.clearPekerjaan();

                        session.savePribadi(personalData);
                        session.savePekerjaan(corporateData);
                        session.savePortfolio(otherData);

						// The search text is emptied and listMode set to 0, which lets onScroll
						// page again once the user comes back.
						if(searchInput.getText().length() > 0){
							searchInput.setText("");
						}

                        listMode = 0;

                        Session sessSet = Session.getInstance();
                        // The Session singleton records where Cd was opened from and which list it
                        // came from, set before startActivity.
                        sessSet.setOpenedFrom(KeyConstants.keyCust);
                        sessSet.setListCode(KeyConstants.valueKp);

                        // Only the name travels in the intent; Cd uses it as its title.
                        Intent i = new Intent(rootView.getContext(), Cd.class);
                        Bundle extras = new Bundle();
                        extras.putString(KeyConstants.keyNama, selectedName);
                        i.putExtras(extras);
                        getContext().startActivity(i);
                        // Called right after startActivity so the slide_up and stay animations
                        // apply to this transition.
                        getActivity().overridePendingTransition(R.anim.slide_up, R.anim.stay);
                    } else {
                        errorMessage = result.getString(KeyConstants.keyMsg);
                        showMessage(errorMessage);
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }
            } else {
                showMessage("Periksa kembali koneksi internet.");
            }
        }
    }

    /**
     * Runs the customer search and appends matches to the list cleared by the search button. It
     * expects type, text, login id and token, all encrypted.
     */
    class CustomerSearchLoader extends AsyncTask<String, String, JSONObject> {

        private Dialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(getActivity(), "Please wait", "Loading . . .");
            // isLoading is set here too, though listMode 1 already keeps onScroll from paging
            // during a search.
            isLoading = true;
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            String encType = params[0];
            String encInput = params[1];
            String encLoginId = params[2];
            String encToken = params[3];

            List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
            // The four values go under the literal keys "cif", "token" and "id" plus the API key,
            // in the order the caller passes type, text, login id and token.
            nameValuePair.add(new BasicNameValuePair("cif", encType));
            nameValuePair.add(new BasicNameValuePair("token", encInput));
            nameValuePair.add(new BasicNameValuePair("id", encLoginId));
            nameValuePair.add(new BasicNameValuePair(KeyConstants.keyApiKey, encToken));

            JSONObject jsonResponse = null;

            HttpClient httpclient = new DefaultHttpClient();
            try {
                HttpPost httppost = new HttpPost(AppPackages.prefixTwo + Endpoints.search);
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePair));
                HttpResponse response = httpclient.execute(httppost);
                HttpEntity entity = response.getEntity();
                String strResponse = EntityUtils.toString(entity);
                Log.d("response is", String.valueOf(response.getStatusLine().getStatusCode()));
                jsonResponse = new JSONObject(strResponse);
            } catch (ClientProtocolException e1) {
                e1.printStackTrace();
            } catch (IOException e1) {
                e1.printStackTrace();
            } catch (JSONException e1) {
                e1.printStackTrace();
            } finally {
                httpclient.getConnectionManager().shutdown();
            }

            return jsonResponse;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            progressDialog.dismiss();
            isLoading = false;

            try {
                if (result != null) {
                    responseStatus = result.getString(KeyConstants.keyRc);

                    if (responseStatus.equals(KeyConstants.valueOne)) {
                        String strTotalData = result.getString(KeyConstants.keyTotalRows);
                        customerData = result.getJSONArray(KeyConstants.keyCustomerList);
                        // totalCount is overwritten with the search total; with listMode at 1 it
                        // is not used for paging.
                        totalCount = Integer.parseInt(strTotalData);

                        for (int i=0; i<customerData.length();i++){
                            JSONObject c = (JSONObject) customerData.get(i);
                            String strCifKey = c.getString(KeyConstants.keyCifKey);
                            String strCustName = c.getString(KeyConstants.keyCustName);
                            String strBranchName = c.getString(KeyConstants.keyBranchName);

                            LeadData row = new LeadData();
                            row.setFirst(strCifKey);
                            row.setSecond(strCustName);
                            row.setThird(strBranchName);
                            customerItems.add(row);
                        }
                    } else {
                        errorMessage = result.getString(KeyConstants.keyMsg);
                        showMessage(errorMessage);
                    }
                    // Runs for both success and error codes, so the list cleared by the search
                    // button is redrawn even when the search fails.
                    customerAdapter.notifyDataSetChanged();
                } else {
                    showMessage("Periksa kembali koneksi internet.");
                }
            } catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}
