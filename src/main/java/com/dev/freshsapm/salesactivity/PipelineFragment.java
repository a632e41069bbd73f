/*
 * Shows a paged, searchable list of prospects fetched from the server and opens a detail screen
 * for a tapped one. Loading starts the first time the tab becomes visible: setUserVisibleHint
 * sends page 1 and attaches all listeners, once per instance. Later pages are requested when the
 * list is scrolled to its end, and each onResume after the first reloads from page 1.
 * LoadPipelineTask posts the encrypted user id, page and key and appends the parsed records to
 * items, the list the adapter was built with. pageNumber, loading, searchMode and totalCount
 * decide whether scrolling may request another page.
 */
package com.dev.freshsapm.salesactivity;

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
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.dev.freshsapm.R;
import com.dev.freshsapm.machine.adapter.PipelineAdapter;
import com.dev.freshsapm.machine.data.AppPackages;
import com.dev.freshsapm.machine.data.KeyConstants;
import com.dev.freshsapm.machine.data.PreferenceStore;
import com.dev.freshsapm.machine.data.ProspectRecord;
import com.dev.freshsapm.machine.data.Session;
import com.dev.freshsapm.machine.data.SessionState;
import com.dev.freshsapm.machine.etc.AesEncrypter;

import java.io.IOException;
import java.util.ArrayList;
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

public class PipelineFragment extends Fragment {

    private ListView listView;
    private PipelineAdapter itemAdapter;
    /**
     * The same list instance is given to PipelineAdapter. The task appends to it, onResume clears
     * it, and the adapter is notified after each append.
     */
    private List<ProspectRecord> items = new ArrayList<ProspectRecord>();
    PreferenceStore storage;
    FloatingActionButton addFab;
    EditText searchInput;
    String userId;
    String encryptedUserId;
    String encryptedPageNumber;
    String encryptedKey;
    String responseCode;
    String responseMessage;
    /**
     * Page numbers start at 1. The scroll handler increments this before a request, and a failed
     * request decrements it.
     */
    int pageNumber = 1;
    /**
     * 0 for normal browsing, 1 while the search text is being changed. Scroll paging runs only in
     * 0.
     */
    int searchMode = 0;
    /**
     * false until the first onResume after onActivityCreated, then true.
     */
    boolean refreshOnResume;
    /**
     * True from onPreExecute until onPostExecute, so scrolling cannot start a second request
     * meanwhile.
     */
    boolean loading = false;
    JSONArray pageArray = null;
    /**
     * Total rows reported by the server. It stays 0 until a successful page with at least one
     * record, so scrolling requests nothing before that.
     */
    int totalCount = 0;
    /**
     * itemId through itemSourceData hold the fields of the last tapped record.
     */
    String itemId;
    String itemName;
    String itemCategory;
    String itemLastStaging;
    String itemHandphone;
    String itemHomePhone;
    String itemCif;
    String itemSourceData;
    /**
     * Makes the body of setUserVisibleHint run only once per fragment instance.
     */
    boolean initialized = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The adapter is built here over items, so every later change to that list is what the
        // ListView shows.
        View v = inflater.inflate(R.layout.pipeline_page, container, false);
        listView = (ListView) v.findViewById(R.id.listpipe);
        searchInput = (EditText) v.findViewById(R.id.inputSearch);
        addFab = (FloatingActionButton) v.findViewById(R.id.fab);
        itemAdapter = new PipelineAdapter(getActivity(), items);
        listView.setAdapter(itemAdapter);
        storage = new PreferenceStore(getContext());
        // The user id is read from the stored login map under PreferenceStore.keyNpp.
        userId = storage.getLogin().get(PreferenceStore.keyNpp);
        return v;
    }

    /**
     * Shows an error dialog on the UI thread; OK only dismisses it.
     */
    public void showError(final String message)
    {
        getActivity().runOnUiThread(new Runnable() {
            public void run()
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setTitle("Error");
                builder.setMessage(message).setCancelable(false)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id)
                            {

                            }
                        });
                final AlertDialog dialog = builder.create();
                dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialogInterface) {
                        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLACK);
                    }
                });
                dialog.show();
            }
        });
    }

    /**
     * On the first call with visible true, sends the page-1 request and attaches the scroll, add,
     * search and item-click listeners. Later calls only pass the hint to super.
     */
    @Override
    public void setUserVisibleHint(boolean visible)
    {
        super.setUserVisibleHint(visible);
        if(visible && !initialized)
        {
            // An exception is only logged; the request below is still sent with whatever values
            // the fields hold.
            try{
                AesEncrypter encrypter = new AesEncrypter();
                encryptedUserId = AesEncrypter.toHex(encrypter.encrypt(userId));
                encryptedPageNumber = AesEncrypter.toHex(encrypter.encrypt(String.valueOf(pageNumber)));
                encryptedKey = AesEncrypter.toHex(encrypter.encrypt(AppPackages.prefixOne));
            }catch (Exception e) {e.printStackTrace();};
            Log.d("enkripNpp", encryptedUserId);
            Log.d("enkripPagenumber", encryptedPageNumber);
            // pageNumber is 1 here unless it was changed earlier.
            new LoadPipelineTask().execute(encryptedUserId, encryptedPageNumber, encryptedKey);
            listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView absListView, int i) {

                }

                @Override
                public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    if(searchMode == 0)
                    {
                        // load the next page once the end of the list is reached
                        final int lastItem = firstVisibleItem + visibleItemCount;
                        int count = listView.getCount();
                        if (lastItem == totalItemCount)
                        {
                            // Example: firstVisibleItem 15 and visibleItemCount 5 give lastItem
                            // 20; with 20 rows and totalCount 45, page 2 is requested. Once the
                            // rows reach 45, no further page is asked for.
                            if (!loading && listView.getLastVisiblePosition() >= count - 1 && count < totalCount)
                            {
                                // The page is advanced before the request, and taken back if it
                                // fails. Only the page number needs re-encrypting, since the user id
                                // and key are unchanged.
                                pageNumber++;
                                try {
                                    AesEncrypter encrypter = new AesEncrypter();
                                    encryptedPageNumber = AesEncrypter.toHex(encrypter.encrypt(String.valueOf(pageNumber)));
                                }catch (Exception e) {e.printStackTrace();};
                                // The user id and key reuse the values encrypted on the first load
                                // or the last onResume.
                                new LoadPipelineTask().execute(encryptedUserId, encryptedPageNumber, encryptedKey);
                            }
                        }
                    }
                }
            });
            addFab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Paging is re-enabled even though the search text is left as it is.
                    searchMode = 0;
                    Intent i = new Intent(v.getContext(), Cs.class);
                    getContext().startActivity(i);
                    getActivity().overridePendingTransition(R.anim.slide_up, R.anim.stay);
                }
            });
            searchInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    // Set on every change, even when the text is cleared; afterTextChanged runs
                    // next and returns to 0 when the field is empty.
                    searchMode = 1;
                    // count < before means characters were removed, for example backspace gives
                    // before 1 and count 0.
                    if(count < before){
                        itemAdapter.resetItems();
                    }
                    // The filter receives the whole current text, not only the changed part.
                    itemAdapter.obtainFilter().filter(s.toString());
                }

                @Override
                public void afterTextChanged(Editable editable) {

                    if(searchInput.getText().length() < 1){searchMode = 0;}

                }
            });
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                {
                    // The position is looked up through the clicked list's adapter, not directly
                    // in items.
                    PipelineAdapter currentAdapter = (PipelineAdapter) parent.getAdapter();
                    ProspectRecord currentItem = (ProspectRecord) currentAdapter.getItem(position);
                    itemId = currentItem.getSecond();
                    itemName = currentItem.getFourth();
                    itemCategory = currentItem.getSeventh();
                    itemLastStaging = currentItem.getEighth();
                    itemHandphone = currentItem.getEleventh();
                    itemHomePhone = currentItem.getTwelfth();
                    itemCif = currentItem.getThird();
                    itemSourceData = currentItem.getFifth();
                    // recordId reads the same getter as itemId, so setFirst and setFifth receive
                    // the same value.
                    String recordId = currentItem.getSecond();
                    SessionState sessionState = SessionState.getInstance();
                    sessionState.setFirst(itemId);
                    sessionState.setSecond(itemCategory);
                    sessionState.setThird(itemLastStaging);
                    sessionState.setFourth(itemHandphone);
                    sessionState.setFifth(recordId);
                    sessionState.setSixth(itemCif);
                    // The "0" written in onPostExecute for a missing home phone becomes null here;
                    // the handphone "0" is passed on unchanged.
                    sessionState.setSeventh(itemHomePhone.equals("0") ? null : itemHomePhone);
                    Session currentSession = Session.getInstance();
                    // The kind is "kelolaan" only for the exact text "Leads/Nasabah Kelolaan".
                    // Any other value, including a change of case, gives "prospek".
                    if(itemSourceData.equals("Leads/Nasabah Kelolaan"))
                    {
                        currentSession.setCustomerKind("kelolaan");
                    }
                    else
                    {
                        currentSession.setCustomerKind("prospek");
                    }
                    if(searchInput.getText().length() > 0)
                    {
                        // Clearing the text fires the watcher, which calls resetItems and filters
                        // with an empty string before the next screen opens.
                        searchInput.setText("");
                    }
                    searchMode = 0;
                    // The customer name goes to Dpip as an extra under KeyConstants.keyCustName;
                    // the other values travel through the singletons.
                    Intent i = new Intent(getContext(), Dpip.class);
                    Bundle b = new Bundle();
                    b.putString(KeyConstants.keyCustName,itemName);
                    i.putExtras(b);
                    startActivity(i);
                    getActivity().overridePendingTransition(R.anim.slide_up, R.anim.stay);
                }
            });
            initialized = true;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // The first onResume after this only arms the flag. Every later onResume reloads the list
        // from page 1.
        refreshOnResume = false;
    }
    @Override
    public void onResume()
    {
        super.onResume();
        if(refreshOnResume){
            // The list is emptied at once, but the adapter is told only after the new page
            // arrives.
            items.clear();
            pageNumber = 1;
            try{
                AesEncrypter encrypter = new AesEncrypter();
                encryptedUserId = AesEncrypter.toHex(encrypter.encrypt(userId));
                encryptedPageNumber = AesEncrypter.toHex(encrypter.encrypt(String.valueOf(pageNumber)));
                encryptedKey = AesEncrypter.toHex(encrypter.encrypt(AppPackages.prefixOne));
            }catch (Exception e) {e.printStackTrace();};
            new LoadPipelineTask().execute(encryptedUserId, encryptedPageNumber, encryptedKey);
        }
        else{refreshOnResume = true;}
    }

    /**
     * Fetches one page of prospects. onPostExecute appends it to items or, on failure, takes back
     * the page increment and shows an error.
     */
    class LoadPipelineTask extends AsyncTask<String, String, JSONObject>
    {
        private Dialog progressDialog;
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            // Set on the UI thread before the request starts, so a second scroll cannot start
            // another; onPostExecute clears it whatever the answer.
            loading = true;
            progressDialog = ProgressDialog.show(getActivity(),
                    "Please wait", "Loading . . .");
        }
        @Override
        protected JSONObject doInBackground(String... args)
        {
            // Arguments are user id, page and key, matching the order used by every execute call.
            String id = args[0];
            String page = args[1];
            String key = args[2];
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair(KeyConstants.keyNpp, id));
            params.add(new BasicNameValuePair(KeyConstants.keyPage, page));
            params.add(new BasicNameValuePair(KeyConstants.keyApiKey, key));

            // A new client is made for each request and shut down in the finally block.
            HttpClient client = new DefaultHttpClient();
            try {
                HttpPost post = new HttpPost(AppPackages.prefixTwo + "getstaginglist.php");
                post.setEntity(new UrlEncodedFormEntity(params));
                HttpResponse response = client.execute(post);
                String result = EntityUtils.toString(response.getEntity());
                // Only the status code is logged; it is not checked, and any JSON body is
                // returned.
                Log.d("response is", String.valueOf(response.getStatusLine().getStatusCode()));
                JSONObject json = new JSONObject(result);
                return json;
            }
            catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                client.getConnectionManager().shutdown();
            }
            return null;
        }
        @Override
        protected void onPostExecute(JSONObject json) {
            // A fragment whose activity is gone (the screen was turned) has nothing to update.
            if (getActivity() == null) return;
            // Cleared before parsing, so a failure below still lets the next scroll try again.
            progressDialog.dismiss();
            loading = false;
            if (json != null) {
                try {
                    responseCode = json.getString(KeyConstants.keyRc);
                    if (responseCode.equals(KeyConstants.valueOne))
                    {

                        // The total arrives as text and is parsed in the loop. An empty page
                        // therefore leaves totalCount unchanged.
                        String listcount = json.getString(KeyConstants.keyTotalRows);
                        pageArray = json.getJSONArray(KeyConstants.keyStagingList);
                        for(int i = 0; i < pageArray.length(); i++)
                        {
                            JSONObject item = (JSONObject) pageArray.get(i);
                            String nomor = item.getString(KeyConstants.keyUrut);
                            String recordId = item.getString(KeyConstants.keyId);
                            String recordCif = item.getString(KeyConstants.keyCifKey);
                            String recordName = item.getString(KeyConstants.keyCustName);
                            String recordSource = item.getString(KeyConstants.keySourceData);
                            String recordProduct = item.getString(KeyConstants.keyProductName);
                            String recordCategory = item.getString(KeyConstants.keyKategori);
                            String recordMonth = item.getString(KeyConstants.keyLastStaging);
                            String recordStaging = item.getString(KeyConstants.keyStagingUpdate);
                            String recordLeads = item.getString(KeyConstants.keyLeadsId);
                            // A phone field whose text is "null" is stored as "0"; for example, a
                            // JSON null handphone becomes "0".
                            String recordhp = item.getString("handphone");
                            String recordHome = item.getString("telp_rumah");
                            String newRecordhp = "0";
                            String newRecordHome = "0";
                            if(recordhp.equals("null"))
                            {
                                recordhp = newRecordhp;
                            }
                            if(recordHome.equals("null"))
                            {
                                recordHome = newRecordHome;
                            }
                            totalCount = Integer.parseInt(listcount);
                            // The record slots are read back by position in the item click
                            // handler: second is id, third cif, fourth name, fifth source, seventh
                            // category, eighth last staging, eleventh handphone, twelfth home
                            // phone.
                            ProspectRecord record = new ProspectRecord();
                            record.setFirst(nomor);
                            record.setSecond(recordId);
                            record.setThird(recordCif);
                            record.setFourth(recordName);
                            record.setFifth(recordSource);
                            record.setSixth(recordProduct);
                            record.setSeventh(recordCategory);
                            record.setEighth(recordMonth);
                            record.setNinth(recordStaging);
                            record.setTenth(recordLeads);
                            record.setEleventh(recordhp);
                            record.setTwelfth(recordHome);


                            items.add(record);
                        }

                        // The adapter is notified once per page, after all its records are added.
                        itemAdapter.notifyDataSetChanged();

                    } else {
                        // A non-success code shows keyMsg in the error dialog and leaves the list
                        // unchanged; the next scroll asks for the same page again.
                        pageNumber--;
                        responseMessage = json.getString(KeyConstants.keyMsg);
                        showError(responseMessage);
                    }

                } catch (Exception e) {
                    // A missing key or an unparsable total stops the page here. Records already
                    // added stay in items, and pageNumber is not decremented.
                    e.printStackTrace();
                }
            } else {
                // The request or parse failed, so the page increment is taken back.
                pageNumber--;
                showError("Periksa kembali koneksi internet.");
            }
        }
    }
}
