package com.dev.freshsapm.customer;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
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
import com.dev.freshsapm.machine.adapter.ProspectListAdapter;
import com.dev.freshsapm.machine.data.AddressRecord;
import com.dev.freshsapm.machine.data.AppPackages;
import com.dev.freshsapm.machine.data.Endpoints;
import com.dev.freshsapm.machine.data.KeyConstants;
import com.dev.freshsapm.machine.data.PreferenceStore;
import com.dev.freshsapm.machine.data.Session;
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

/**
 * Lists the prospects owned by the logged-in sales code, one server page at a time. Searching
 * replaces the list, and tapping a row loads that prospect's detail before opening the next
 * screen.
 */
public class ProspectFragment extends Fragment {

    View rootView;
    private ListView listView;
    private ProspectListAdapter adapter;
    FloatingActionButton addButton;
    EditText searchInput;
    Button searchButton;
    ImageView clearButton;
    PreferenceStore prefs;
    /**
     * Set true when a list or search request starts and false when its response arrives, whatever
     * it holds. While it is true, scrolling does not request another page.
     */
    boolean loading = false;
    /**
     * Makes sure the first page load and the list and button listeners happen only once per
     * fragment instance.
     */
    boolean listenersAttached = false;
    boolean searchMode;
    /**
     * This list is given to the adapter and then appended to. The adapter is notified after the
     * rows are added.
     */
    private List<AddressRecord> prospects = new ArrayList<AddressRecord>();
    int totalCount = 0;
    /**
     * Starts at 1 and only moves forward through scroll loading. The clear button sets it back to
     * 1.
     */
    int pageNumber = 1;
    int pageOffset = 0;
    int searchState = 0;
    // Request parameters
    String selectedCif;
    String selectedName;
    String encryptedOwner;
    String encryptedPage;
    String encryptedToken;
    String encryptedCif;
    String encryptedSearchType;
    String encryptedKeyword;
    String encryptedSalesCode;
    String salesCode;
    // Server response handling
    JSONArray prospectsArray = null;
    JSONArray prospectDetailArray = null;
    String status;
    String message;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        rootView = layoutInflater.inflate(R.layout.prospek_page, viewGroup, false);

        // Bind view resources to fields
        listView = (ListView) rootView.findViewById(R.id.prospek_list);
        searchInput = (EditText) rootView.findViewById(R.id.inputSearchprospek);
        addButton = (FloatingActionButton) rootView.findViewById(R.id.fab);
        searchButton = (Button) rootView.findViewById(R.id.cari);
        clearButton = (ImageView) rootView.findViewById(R.id.hapus);

        // Initial states
        clearButton.setVisibility(View.GONE);

        // Set the adapter source for the list view
        adapter = new ProspectListAdapter(getActivity(), prospects);
        listView.setAdapter(adapter);

        // Get the sales staff id
        prefs = new PreferenceStore(this.getContext());
        HashMap<String, String> login = prefs.getLogin();
        // The sales code from the saved login is used as the owner in page and search requests.
        salesCode = login.get(PreferenceStore.keyNpp);
        return rootView;
    }

    /**
     * Runs on the UI thread, so background code can call it. OK only closes the dialog.
     */
    public void showAlert(final String message) {
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(ProspectFragment.this.getContext());
                builder.setMessage(message)
                    .setCancelable(false)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                        }
                    });
                final AlertDialog dialog = builder.create();
                // The positive button is restyled in the show listener because AlertDialog builds
                // its buttons only when the dialog is shown.
                dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface arg0) {
                        Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                        positiveButton.setTextColor(Color.BLACK);
                    }
                });
                dialog.show();
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        // The work runs only the first time this is called with true. Later calls with true do
        // nothing because of listenersAttached.
        if (visible && !listenersAttached) {
            // Fetch prospects from server for the specified page number
            // Encrypt them first
            try {
                AesEncrypter aesEncrypter = new AesEncrypter();
                encryptedOwner = AesEncrypter.toHex(aesEncrypter.encrypt(salesCode));
                encryptedPage = AesEncrypter.toHex(aesEncrypter.encrypt(String.valueOf(pageNumber)));
                // The token is the encrypted form of a fixed value. The detail request reuses it.
                encryptedToken = AesEncrypter.toHex(aesEncrypter.encrypt(AppPackages.prefixOne));
            } catch (Exception e) {
                e.printStackTrace();
            }
            new LoadProspectsTask().execute(new String[]{encryptedOwner, encryptedPage, encryptedToken});
            // Wire listview item click handler so as to load the particular prospect's detail page
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Use the position of the item to get the selected item from the
                    // adapter's collection.
                    AddressRecord selectedProspect;
                    selectedProspect = (AddressRecord) ((ProspectListAdapter) parent.getAdapter())
                        .getItem(position);
                    // Get the CIF of the selected prospect.
                    selectedCif = selectedProspect.getFirst();
                    selectedName = selectedProspect.getSecond();
                    // Encrypt the CIF
                    try {
                        AesEncrypter aesEncrypter = new AesEncrypter();
                        encryptedCif = AesEncrypter.toHex(aesEncrypter.encrypt(selectedCif));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    new ProspectDetailTask().execute(new String[]{encryptedCif, encryptedToken});
                }
            });
            // Wire list view scrolling to load more records after each scroll to end
            listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                }

                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // Scroll paging runs only while searchState is 0. A search sets it to 1; the
                    // clear button and a successful detail load set it back to 0.
                    if (searchState == 0) {
                        int currentLength = listView.getCount();
                        // Loads the next page only when the last row is visible, no request is in
                        // flight, and fewer rows are listed than the server's total. For example,
                        // with a total of 45 and 20 rows listed, reaching the end requests page 2.
                        // Once 45 rows are listed, it stops.
                        if (firstVisibleItem + visibleItemCount == totalItemCount
                            && !loading && listView.getLastVisiblePosition() >= currentLength - 1
                            && currentLength < totalCount) {
                            // User has scrolled to the end and more records are available,
                            // so load the next page
                            pageNumber = pageNumber + 1;
                            // Encrypt the page number
                            try {
                                AesEncrypter aesEncrypter = new AesEncrypter();
                                encryptedPage = AesEncrypter.toHex(aesEncrypter.encrypt(
                                    String.valueOf(pageNumber)));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            new LoadProspectsTask().execute(new String[]{encryptedOwner,
                                encryptedPage, encryptedToken});
                        }
                    }
                }
            });
            // Wire add button to show form for creating new prospect
            addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(view.getContext(),
                        CreateProspectActivity.class);
                    ProspectFragment.this.getContext().startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slide_up,
                        R.anim.stay);
                }
            });
            listenersAttached = true;
        }
    }

    /**
     * Wires the search and clear buttons. These views are bound when the layout is inflated, so
     * that must happen first.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        searchMode = false;
        // Attach event handler for search button on prospect's page.
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearButton.setVisibility(View.VISIBLE);
                searchButton.setVisibility(View.GONE);
                // The current rows are dropped before the search so the results replace them
                // instead of being appended.
                prospects.clear();
                adapter.notifyDataSetChanged();
                searchState = 1;
                String keyword = searchInput.getText().toString();
                // Encrypt all parameters and send request to server.
                try {
                    AesEncrypter aesEncrypter = new AesEncrypter();
                    // The search type is always "2". As the search task shows, the type, keyword
                    // and sales code are sent under the "cif", "token" and "id" fields.
                    encryptedSearchType = AesEncrypter.toHex(aesEncrypter.encrypt("2"));
                    encryptedKeyword = AesEncrypter.toHex(aesEncrypter.encrypt(keyword));
                    encryptedSalesCode = AesEncrypter.toHex(aesEncrypter.encrypt(salesCode));
                    encryptedToken = AesEncrypter.toHex(aesEncrypter.encrypt(AppPackages.prefixOne));
                } catch(Exception e) {
                    e.printStackTrace();
                }
                new SearchProspectsTask().execute(new String[]{encryptedSearchType, encryptedKeyword,
                    encryptedSalesCode, encryptedToken});
            }
        });
        // Attach event handler to clear button.
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchButton.setVisibility(View.VISIBLE);
                clearButton.setVisibility(View.GONE);
                searchInput.setText("");
                // Clearing goes back to page 1 and reloads the first page. totalCount keeps its
                // old value until that response arrives.
                prospects.clear();
                adapter.notifyDataSetChanged();
                // Reset to initial state (page 1)
                pageNumber = 1;
                searchState = 0;
                // Re-fetch the first page of prospects.
                try {
                    AesEncrypter aesEncrypter = new AesEncrypter();
                    encryptedOwner = AesEncrypter.toHex(aesEncrypter.encrypt(salesCode));
                    encryptedPage = AesEncrypter.toHex(aesEncrypter.encrypt(String.valueOf(
                        pageNumber)));
                    encryptedToken = AesEncrypter.toHex(aesEncrypter.encrypt(AppPackages.prefixOne));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                new LoadProspectsTask().execute(new String[]{encryptedOwner, encryptedPage, encryptedToken});
            }
        });
    }

    /**
     * Used to fetch a customer's specific data from the server for the
     * current user.
     */
    class ProspectDetailTask extends AsyncTask {
        private Dialog progressDialog;

        /**
         * Runs off the UI thread. Network and JSON failures return null, and the result handler
         * then closes the progress dialog and asks the user to check the connection.
         */
        protected JSONObject fetchProspectDetail(String... params) {
            String cif = params[0];
            String token = params[1];
            // Add these parameters to the request
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair(KeyConstants.keyCif, cif));
            nameValuePairs.add(new BasicNameValuePair(KeyConstants.keyApiKey, token));

            HttpClient httpClient = new DefaultHttpClient();
            try {
                // Construct the http POST method
                HttpPost httpPost = new HttpPost(AppPackages.prefixTwo + Endpoints.detailCustProspect);
                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                HttpResponse response = httpClient.execute(httpPost);
                HttpEntity entity = response.getEntity();
                String responseString = EntityUtils.toString(entity);
                Log.d("response is", String.valueOf(response.getStatusLine().getStatusCode()));
                return new JSONObject(responseString);
            } catch(ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                httpClient.getConnectionManager().shutdown();
            }
            return null;
        }

        protected void onDetailLoaded(JSONObject jsonObject) {
            progressDialog.dismiss();
            if(jsonObject != null) {
                try {
                    status = jsonObject.getString(KeyConstants.keyRc);
                    // Only the rc value equal to valueOne counts as success. Any other value shows
                    // the server's message.
                    if(status.equals(KeyConstants.valueOne)) {
                        // Get the data from json object to retrieve the prospect's details.
                        JSONObject customerData = jsonObject.getJSONObject(KeyConstants.keyCustomerData);
                        // Get JSON array representing the prospect.
                        prospectDetailArray = customerData.getJSONArray(KeyConstants.keyDataProspect);
                        // Save this prospect response into the app's preferences.
                        prefs.clearProspect();
                        prefs.saveProspect(prospectDetailArray);
                        // Clear the search box if it holds text.
                        if(searchInput.getText().length() > 0) {
                            searchInput.setText("");
                        }
                        searchState = 0;
                        // Open the prospect page to view fetched data.
                        Session session = Session.getInstance();
                        session.setOpenedFrom(KeyConstants.keyCust);
                        session.setListCode(KeyConstants.valuePrd);
                        Intent intent = new Intent(rootView.getContext(), Prd.class);
                        Bundle bundle = new Bundle();
                        bundle.putString(KeyConstants.keyNama, selectedName);
                        bundle.putString(KeyConstants.keyId, selectedCif);
                        intent.putExtras(bundle);
                        ProspectFragment.this.getContext().startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.slide_up, R.anim.stay);
                    }else {
                        message = jsonObject.getString(KeyConstants.keyMsg);
                        showAlert(message);
                    }
                }catch(Exception e) {
                    e.printStackTrace();
                }
            } else {
                showAlert("Periksa kembali koneksi internet.");
            }
        }

        @Override
        protected void onPostExecute(Object o) {
            // A null result from the background step is passed through. The handler closes the
            // dialog and asks the user to check the connection.
            onDetailLoaded((JSONObject)o);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown before every detail request and closed at the start of the result handler,
            // including when the result is null.
            progressDialog = ProgressDialog.show(getActivity(), "Please wait",
                "Loading . . .");
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // The cast works because callers always pass a String array to execute. Its order must
            // be encrypted cif, then token.
            return fetchProspectDetail((String[])params);
        }
    }

    /**
     * Used for loading a page of prospects from the server for the
     * specified sales staff.
     */
    class LoadProspectsTask extends AsyncTask {
        private Dialog progressDialog;

        /**
         * Parameter order must be owner, page, token. The same failure rules as the detail request
         * apply.
         */
        protected JSONObject fetchProspects(String... params) {
            String owner = params[0];
            String page = params[1];
            String token = params[2];
            // Construct params of the post request
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair(KeyConstants.keyNpp, owner));
            nameValuePairs.add(new BasicNameValuePair(KeyConstants.keyPage, page));
            nameValuePairs.add(new BasicNameValuePair(KeyConstants.keyApiKey, token));
            // Send off request and process response
            HttpClient httpClient = new DefaultHttpClient();
            try {
                HttpPost httpPost = new HttpPost(AppPackages.prefixTwo + Endpoints.getCustProspect);
                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                HttpResponse response = httpClient.execute(httpPost);
                HttpEntity entity = response.getEntity();
                String responseString = EntityUtils.toString(entity);
                Log.d("response is", String.valueOf(response.getStatusLine().getStatusCode()));
                return new JSONObject(responseString);
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                httpClient.getConnectionManager().shutdown();
            }
            return null;
        }

        protected void onProspectsLoaded(JSONObject jsonObject) {
            progressDialog.dismiss();
            loading = false;
            if (jsonObject != null) {
                try {
                    status = jsonObject.getString(KeyConstants.keyRc);
                    if (status.equals(KeyConstants.valueOne)) {
                        // Get the array of prospects and display them
                        String totalData = jsonObject.getString(KeyConstants.keyTotalRows);
                        // Get the data array from this json object.
                        prospectsArray = jsonObject.getJSONArray(KeyConstants.keyProspectList);
                        // totalCount is set from the server total before the loop, so an empty
                        // page sets it too. A non-numeric total throws before the first row is
                        // added, so no row from this response is listed.
                        // Store the length of total prospects currently registered
                        totalCount = Integer.parseInt(totalData);
                        for (int i = 0; i < prospectsArray.length(); i++) {
                            JSONObject r = (JSONObject) prospectsArray.get(i);
                            String id = r.getString(KeyConstants.keyId);
                            String custName = r.getString(KeyConstants.keyCustName);
                            String custAge = r.getString(KeyConstants.keyUsia);
                            // Add the data to the adapter's list
                            AddressRecord record = new AddressRecord();
                            record.setFirst(id);
                            record.setSecond(custName);
                            record.setThird(custAge);
                            // Rows are appended, so successive pages build up in the list.
                            prospects.add(record);
                            // Notify the adapter that we have fetched records if fresh data
                            if(pageOffset == 0) {
                                // Notifies the adapter after each added row.
                                adapter.notifyDataSetChanged();
                            }
                        }
                    } else {
                        // This page was not listed, so the next scroll asks for it again.
                        pageNumber = pageNumber - 1;
                        message = jsonObject.getString(KeyConstants.keyMsg);
                        showAlert(message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                pageNumber = pageNumber - 1;
                showAlert("Periksa kembali koneksi internet.");
            }
        }

        @Override
        protected void onPostExecute(Object o) {
            onProspectsLoaded((JSONObject)o);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(getActivity(), "Please wait",
                "Loading . . .");
            loading = true;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return fetchProspects((String[])params);
        }
    }

    /**
     * Used for searching prospects from server using specified keyword.
     */
    class SearchProspectsTask extends AsyncTask {
        private Dialog progressDialog;

        protected JSONObject searchProspects(String... params) {
            // Parameter order must be search type, keyword, owner, token. This must match the
            // array built by the search button.
            String searchType = params[0];
            String keyword = params[1];
            String owner = params[2];
            String token = params[3];

            // Form data for this search request
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            // The form fields differ from their content: "cif" carries the search type, "token"
            // the keyword, and "id" the sales code.
            nameValuePairs.add(new BasicNameValuePair("cif", searchType));
            nameValuePairs.add(new BasicNameValuePair("token", keyword));
            nameValuePairs.add(new BasicNameValuePair("id", owner));
            nameValuePairs.add(new BasicNameValuePair(KeyConstants.keyApiKey, token));

            HttpClient httpClient = new DefaultHttpClient();
            try {
                // Construct the http POST method
                HttpPost httpPost = new HttpPost(AppPackages.prefixTwo + Endpoints.search);
                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                HttpResponse response = httpClient.execute(httpPost);
                HttpEntity entity = response.getEntity();
                String responseString = EntityUtils.toString(entity);
                Log.d("response is", String.valueOf(response.getStatusLine().getStatusCode()));
                return new JSONObject(responseString);
            } catch(ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                httpClient.getConnectionManager().shutdown();
            }
            return null;
        }

        protected void onSearchResult(JSONObject jsonObject) {
            progressDialog.dismiss();
            loading = false;

            if(jsonObject != null) {
                try {
                    status = jsonObject.getString(KeyConstants.keyRc);
                    if(status.equals(KeyConstants.valueOne)) {
                        // Get the array of prospects and display them
                        String totalData = jsonObject.getString(KeyConstants.keyTotalRows);
                        // Get the data array from this json object.
                        prospectsArray = jsonObject.getJSONArray(KeyConstants.keyProspectList);
                        // Search results go into the same list as the paged rows and set
                        // totalCount the same way.
                        // Store the length of total prospects currently registered
                        totalCount = Integer.parseInt(totalData);
                        for (int i = 0; i < prospectsArray.length(); i++) {
                            JSONObject r = (JSONObject) prospectsArray.get(i);
                            String id = r.getString(KeyConstants.keyId);
                            String custName = r.getString(KeyConstants.keyCustName);
                            String custAge = r.getString(KeyConstants.keyUsia);
                            // Add the data to the adapter's list
                            AddressRecord record = new AddressRecord();
                            record.setFirst(id);
                            record.setSecond(custName);
                            record.setThird(custAge);
                            prospects.add(record);
                            // Notify the adapter that we have fetched records if fresh data
                            if(pageOffset == 0) {
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }else {
                        message = jsonObject.getString(KeyConstants.keyMsg);
                        showAlert(message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                showAlert("Periksa kembali koneksi internet.");
            }
        }

        @Override
        protected void onPostExecute(Object o) {
            onSearchResult((JSONObject)o);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(getActivity(), "Please wait",
                "Loading . . .");
            loading = true;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return searchProspects((String[])params);
        }
    }
}
