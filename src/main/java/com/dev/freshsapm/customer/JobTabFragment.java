/*
 * Shows a customer's job details (CIF, job, position, company, office address, office phone,
 * secretary) in a tab, lets the user edit them, saves them to the server and then reloads them.
 * onCreateView builds the views in read-only mode. onActivityCreated then calls loadData, which
 * fills the text fields from the job record kept in PreferenceStore and starts two background
 * requests that fill the job and position spinners. The save button encrypts each value to hex and
 * posts it in a SaveTask, whose reply is shown in a dialog. On a success code, that dialog's OK
 * button runs LoadJobTask, which stores the fresh record and calls loadData again. The tasks and
 * listeners share the fragment's fields, such as status, the option lists and the encrypted
 * values; doInBackground touches only its own arguments, and all other reads and writes happen on
 * the main thread.
 */
package com.dev.freshsapm.customer;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.dev.freshsapm.R;
import com.dev.freshsapm.machine.data.AppPackages;
import com.dev.freshsapm.machine.data.CallType;
import com.dev.freshsapm.machine.data.Endpoints;
import com.dev.freshsapm.machine.data.KeyConstants;
import com.dev.freshsapm.machine.data.PreferenceStore;
import com.dev.freshsapm.machine.etc.AesEncrypter;
import com.dev.freshsapm.machine.model.ChannelNamePair;
import com.dev.freshsapm.machine.model.GroupNamePair;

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

/**
 * Fragment for the job tab; onCreateView sets the view references, and onActivityCreated needs
 * them in place when it wires the listeners and calls loadData.
 */
public class JobTabFragment extends Fragment {

    /**
     * Text inputs bound in onCreateView; the CIF field is never enabled or disabled in this class,
     * only restyled when editing starts or ends.
     */
    EditText cifField;
    EditText companyField;
    EditText officeField;
    EditText officePhoneField;
    EditText secretaryField;
    /**
     * Option lists whose rows follow jobItems and positionItems index for index, so a selected
     * position maps straight to an item id.
     */
    Spinner jobSpinner;
    Spinner positionSpinner;
    /**
     * The edit button hides itself while editing, and save and cancel are visible only while
     * editing.
     */
    FloatingActionButton editFab;
    Button saveButton;
    Button cancelButton;

    /**
     * Created anew by each loadData call; LoadJobTask also uses it to replace the stored job
     * record.
     */
    PreferenceStore sessionStore;

    /**
     * Plain values gathered by the save handler, where empty inputs become a single space;
     * jobIdValue and positionIdValue are set by the spinner listeners instead.
     */
    String cifValue;
    String jobIdValue;
    String positionIdValue;
    String companyValue;
    String officeValue;
    String officePhoneValue;
    String secretaryValue;
    /**
     * Last response code, and for SaveTask the last message, from whichever task finished most
     * recently; each task overwrites them in its result handler.
     */
    String status;
    String message;
    /**
     * Hex strings of encrypted values, shared by all requests; each caller sets the ones it sends
     * just before starting its task.
     */
    String encryptedToken;
    String encryptedCategory;
    String encryptedCif;
    String encryptedJobId;
    String encryptedPositionId;
    String encryptedCompany;
    String encryptedOffice;
    String encryptedOfficePhone;
    String encryptedSecretary;
    String encryptedFlag;

    /**
     * savedArray holds the last job record array, either parsed from storage or taken from the
     * server reply; only its first element is shown.
     */
    JSONArray savedArray;
    JSONArray jobJsonArray;
    JSONArray positionJsonArray;

    /**
     * Ids of the rows last chosen in the spinners; 0 means the placeholder row.
     */
    int selectedJobId;
    int selectedPositionId;

    ArrayAdapter<String> jobAdapter;
    ArrayAdapter<String> positionAdapter;

    View rootView;

    /**
     * Backing lists for the spinners, replaced by loadData before each options request and filled
     * only when that request succeeds, with the placeholder at row 0.
     */
    private ArrayList<ChannelNamePair> jobItems;
    private ArrayList<GroupNamePair> positionItems;

    /**
     * Job and position values from the stored record, or null when absent or equal to the null
     * literal; used to preselect spinner rows once the options arrive.
     */
    String savedJobId = null;
    String savedPositionId = null;
    /**
     * The type of the options request being started; each task keeps the category it was
     * started with.
     */
    String category = null;

    /*
    * get spinner data for pekerjaan or jabatan
    * */
    private void loadOptions(String type, String apikey, String category) {
        // Posts a lookup request off the main thread, then builds the matching spinner on the main
        // thread when the reply arrives.
        class LoadOptionsTask extends AsyncTask<String, Void, JSONObject> {

            @Override
            protected JSONObject doInBackground(String... params) {
                return request(params);
            }

            @Override
            protected void onPostExecute(JSONObject jsonObject) {
                handleResult(jsonObject);
            }

            /**
             * Sends type and API key as a form-encoded POST and parses the body as JSON; any
             * protocol, IO or JSON error is logged and yields null, and the connection manager is
             * shut down in every case.
             */
            protected JSONObject request(String... data) {
                String pType = data[0];
                String pApikey = data[1];
                JSONObject jsonObj = null;
                String url = AppPackages.prefixTwo + Endpoints.getLookup;

                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair(KeyConstants.keyType, pType));
                params.add(new BasicNameValuePair(KeyConstants.keyApiKey, pApikey));

                HttpClient client = new DefaultHttpClient();
                try {
                    HttpPost post = new HttpPost(url);


                    post.setEntity(new UrlEncodedFormEntity(params));

                    HttpResponse response = client.execute(post);
                    String result = EntityUtils.toString(response.getEntity());
                    Log.d("response is", result);
                    jsonObj = new JSONObject(result);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    client.getConnectionManager().shutdown();
                }

                return jsonObj;
            }

            /**
             * Acts only on a non-null reply whose code equals the success value; otherwise the
             * spinner keeps whatever adapter it had before.
             */
            protected void handleResult(JSONObject res) {
                try {
                    if (res != null) {
                        status = res.getString(KeyConstants.keyRc);
                        if (status.equals(KeyConstants.valueOne)) {
                            // The branch follows the category parameter of loadOptions, which
                            // this task captured when it started; it hides the fragment field.
                            if (category.equals(CallType.pekerjaan)) {
                                /* get job data pekerjaan */

                                jobJsonArray = res.getJSONArray(KeyConstants.keyParam);
                                // Row 0 is a placeholder with id 0, so server items start at
                                // position 1; example: a reply with three jobs gives four rows.
                                ChannelNamePair item = new ChannelNamePair(0, KeyConstants.labelPilihPekerjaan);
                                jobItems.add(item);

                                for (int i = 0; i < jobJsonArray.length(); i++) {
                                    // Each element must carry an integer id and a name; one bad
                                    // element throws into the outer catch, leaving jobItems
                                    // part-filled and the spinner without a new adapter.
                                    JSONObject j = (JSONObject) jobJsonArray.get(i);
                                    item = new ChannelNamePair(j.getInt(KeyConstants.keyId), j.getString(KeyConstants.keyName));
                                    jobItems.add(item);
                                }

                                List<String> jobSpinnerArray = new ArrayList<String>();

                                for (int j = 0; j < jobItems.size(); j++) {
                                    jobSpinnerArray.add(jobItems.get(j).getName());
                                }

                                // The adapter's rows follow jobItems in order, which the selection
                                // listener relies on to turn a position back into an id.
                                jobAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, jobSpinnerArray);
                                jobAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                jobSpinner.setAdapter(jobAdapter);

                                if (savedJobId != null) {
                                    jobSpinner.setSelection(Integer.valueOf(savedJobId));
                                } else {
                                    // With no stored job, the placeholder row is selected, whose
                                    // id 0 the save handler later sends as a single space.
                                    jobSpinner.setSelection(jobAdapter.getPosition(KeyConstants.labelPilihPekerjaan));
                                }
                            } else if (category.equals(CallType.jabatan)) {
                                /* get pilih jabatan */

                                positionJsonArray = res.getJSONArray(KeyConstants.keyParam);
                                // Same layout as the job list: a placeholder row with id 0 first,
                                // then one row per server item.
                                GroupNamePair item = new GroupNamePair(0, KeyConstants.labelPilihJabatan);
                                positionItems.add(item);

                                for (int i = 0; i < positionJsonArray.length(); i++) {
                                    JSONObject j = (JSONObject) positionJsonArray.get(i);
                                    item = new GroupNamePair(j.getInt(KeyConstants.keyId), j.getString(KeyConstants.keyName));
                                    positionItems.add(item);
                                }

                                List<String> spinnerArray = new ArrayList<String>();

                                for (int j = 0; j < positionItems.size(); j++) {
                                    spinnerArray.add(positionItems.get(j).getName());
                                }

                                positionAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, spinnerArray);
                                positionAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                positionSpinner.setAdapter(positionAdapter);

                                if (savedPositionId != null) {
                                    positionSpinner.setSelection(positionAdapter.getPosition(savedPositionId));
                                } else {
                                    // getPosition finds the placeholder by its label, which sits
                                    // at position 0 in this list.
                                    positionSpinner.setSelection(positionAdapter.getPosition(KeyConstants.labelPilihJabatan));
                                }
                            }

                        }
                    }

                } catch (Exception e) {
                    // Any JSON or view error is only logged; if it happens before setAdapter, the
                    // spinner stays as it was.
                    e.printStackTrace();
                }

            }
        }

        // Arguments reach doInBackground in order: type first, API key second.
        new LoadOptionsTask().execute(type, apikey);
    }

    /**
     * Fills the form from the stored job record and starts both option requests; called from
     * onActivityCreated and again by LoadJobTask after a reload, so the views must already exist.
     */
    public void loadData() {
        /* get cif data pekerjaan */
        sessionStore = new PreferenceStore(getContext());
        // The record is a JSON array string stored under the data key; if the key is missing, get
        // returns null and every text field keeps its text.
        HashMap<String, String> keyMap = sessionStore.getPekerjaan();
        String pekerjaanData = keyMap.get(KeyConstants.keyDataPekerjaan);

        // With no stored record the text fields keep their current text, but both option lists
        // still load, on their placeholders.
        savedJobId = savedPositionId = null;
        if (pekerjaanData != null) {
            try {
                //convert to json array
                savedArray = new JSONArray(pekerjaanData);
                // Only the first record is read; an empty array or any missing key throws into the
                // catch below, and fields set before the failure keep their new text.
                JSONObject jData = (JSONObject) savedArray.get(0);

                // Each text field follows the same rule: a value equal to the null literal becomes
                // empty text, and any other value is shown as is.
                if (jData.getString(KeyConstants.cifUpper).equals(KeyConstants.nullLiteral)) {
                    cifField.setText(KeyConstants.emptyString);
                } else {
                    cifField.setText(jData.getString(KeyConstants.cifUpper));
                }

                // Job and position are kept as strings because their option lists have not arrived
                // yet; handleResult uses them to preselect a row.
                if (!jData.getString(KeyConstants.labelPekerjaan).equals(KeyConstants.nullLiteral)) {
                    savedJobId = jData.getString(KeyConstants.labelPekerjaan);
                }

                if (!jData.getString(KeyConstants.labelJabatan).equals(KeyConstants.nullLiteral)) {
                    savedPositionId = jData.getString(KeyConstants.labelJabatan);
                }

                if (jData.getString(KeyConstants.labelNamaPerusahaan).equals(KeyConstants.nullLiteral)) {
                    companyField.setText(KeyConstants.emptyString);
                } else {
                    companyField.setText(jData.getString(KeyConstants.labelNamaPerusahaan));
                }

                if (jData.getString(KeyConstants.labelAlamatKantor).equals(KeyConstants.nullLiteral)) {
                    officeField.setText(KeyConstants.emptyString);
                } else {
                    officeField.setText(jData.getString(KeyConstants.labelAlamatKantor));
                }

                if (jData.getString(KeyConstants.labelNoTelpKantor).equals(KeyConstants.nullLiteral)) {
                    officePhoneField.setText(KeyConstants.emptyString);
                } else {
                    officePhoneField.setText(jData.getString(KeyConstants.labelNoTelpKantor));
                }

                if (jData.getString(KeyConstants.labelSekretaris).equals(KeyConstants.nullLiteral)) {
                    secretaryField.setText(KeyConstants.emptyString);
                } else {
                    secretaryField.setText(jData.getString(KeyConstants.labelSekretaris));
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /* get spinner job */
        jobItems = new ArrayList<>();
        category = CallType.pekerjaan;

        try {
            // If encryption throws, the encrypted fields keep their earlier values, and the
            // request below still starts with them.
            AesEncrypter e = new AesEncrypter();
            encryptedCategory = AesEncrypter.toHex(e.encrypt(CallType.pekerjaan));
            encryptedToken = AesEncrypter.toHex(e.encrypt(AppPackages.prefixOne));

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs asynchronously; the position request below starts without waiting for this one, so
        // the two replies may arrive in either order.
        loadOptions(encryptedCategory, encryptedToken, category);

        /* get spinner pilih jabatan */

        positionItems = new ArrayList<>();
        // Overwrites the value set for the job request, which has already captured its own.
        category = CallType.jabatan;

        try {
            AesEncrypter e = new AesEncrypter();
            encryptedCategory = AesEncrypter.toHex(e.encrypt(CallType.jabatan));
            encryptedToken = AesEncrypter.toHex(e.encrypt(AppPackages.prefixOne));

        } catch (Exception e) {
            e.printStackTrace();
        }

        loadOptions(encryptedCategory, encryptedToken, category);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container, as a fragment's view must be, since the
        // fragment manager adds it.
        rootView = inflater.inflate(R.layout.pekerjaan_tab, container, false);

        cifField = (EditText) rootView.findViewById(R.id.cifpekerjaan);
        companyField = (EditText) rootView.findViewById(R.id.nama_perusahaan);
        officeField = (EditText) rootView.findViewById(R.id.kantor);
        officePhoneField = (EditText) rootView.findViewById(R.id.no_kantor);
        secretaryField = (EditText) rootView.findViewById(R.id.sekretaris);
        jobSpinner = (Spinner) rootView.findViewById(R.id.pekerjaan);
        positionSpinner = (Spinner) rootView.findViewById(R.id.jabatan);
        editFab = (FloatingActionButton) rootView.findViewById(R.id.fabed);
        saveButton = (Button) rootView.findViewById(R.id.savedet);
        cancelButton = (Button) rootView.findViewById(R.id.canceldet);

        /*load default view*/
        jobSpinner.setEnabled(false);
        positionSpinner.setEnabled(false);
        companyField.setEnabled(false);
        officeField.setEnabled(false);
        officePhoneField.setEnabled(false);
        secretaryField.setEnabled(false);
        saveButton.setVisibility(View.GONE);
        cancelButton.setVisibility(View.GONE);

        return rootView;
    }

    /**
     * Shows a message that cannot be cancelled; when status equals the success value, OK requests
     * the customer's data again using the CIF from the last save.
     */
    public void showDialog(final String message, final String status) {
        // Posted to the UI thread so callers on any thread can use it; SaveTask calls it from
        // onPostExecute, which already runs there.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setMessage(message)
                        .setCancelable(false)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, int id) {
                                if (status.equals(KeyConstants.valueOne)) {
                            /*reload data*/

                                    try {
                                        AesEncrypter e = new AesEncrypter();
                                        encryptedCif = AesEncrypter.toHex(e.encrypt(cifValue));
                                        // The type argument is the encrypted literal "1", sent
                                        // under the type key.
                                        encryptedFlag = AesEncrypter.toHex(e.encrypt("1"));
                                        encryptedToken = AesEncrypter.toHex(e.encrypt(AppPackages.prefixOne));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    // On any other status, OK runs no code here, and the dialog
                                    // simply closes.
                                    dialog.dismiss();

                                    new LoadJobTask().execute(encryptedCif, encryptedFlag, encryptedToken);
                                }
                            }
                        });
                final AlertDialog dialog = builder.create();
                // The positive button is restyled in onShow, once the dialog's buttons exist.
                dialog.setOnShowListener(new DialogInterface.OnShowListener() {

                    @Override
                    public void onShow(DialogInterface arg0) {
                        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLACK);
                    }
                });
                dialog.show();
            }
        });
    }

    /**
     * Fetches the customer's current job record, replaces the stored copy, reloads the form and
     * returns the tab to read-only mode.
     */
    class LoadJobTask extends AsyncTask<String, Void, JSONObject> {
        private Dialog progressDialog;

        @Override
        protected JSONObject doInBackground(String... params) {
            return request(params);
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            handleResult(jsonObject);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The progress dialog appears before the request starts, and handleResult closes it
            // first thing.
            progressDialog = ProgressDialog.show(getActivity(), "Please wait", "Loading . . .");
        }

        /**
         * Posts CIF, flag and API key under their keys; it logs the HTTP status code but parses
         * the body as JSON whatever that code is, and any error is logged and yields null.
         */
        protected JSONObject request(String... data) {
            String pCif = data[0];
            String pFlag = data[1];
            String pApikey = data[2];
            JSONObject jsonObj = null;
            String url = AppPackages.prefixTwo + Endpoints.detailCustKelolaan;

            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair(KeyConstants.keyCif, pCif));
            params.add(new BasicNameValuePair(KeyConstants.keyType, pFlag));
            params.add(new BasicNameValuePair(KeyConstants.keyApiKey, pApikey));

            HttpClient client = new DefaultHttpClient();
            try {
                HttpPost post = new HttpPost(url);

                post.setEntity(new UrlEncodedFormEntity(params));

                HttpResponse response = client.execute(post);
                String result = EntityUtils.toString(response.getEntity());
                Log.d("response is", String.valueOf(response.getStatusLine().getStatusCode()));
                jsonObj = new JSONObject(result);

            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                client.getConnectionManager().shutdown();
            }

            return jsonObj;
        }

        protected void handleResult(JSONObject res) {
            progressDialog.dismiss();

            try {
                if (res != null) {
                    status = res.getString(KeyConstants.keyRc);

                    if (status.equals(KeyConstants.valueOne)) {
                        // The record sits as an array inside the customer data object.
                        JSONObject j = res.getJSONObject(KeyConstants.keyCustomerData);
                        savedArray = j.getJSONArray(KeyConstants.keyDataPekerjaan);

                        // The store is cleared and then saved so that loadData, called next, reads
                        // the fresh array and not the old one.
                        sessionStore.clearPekerjaan();
                        sessionStore.savePekerjaan(savedArray);

                        //reload data
                        loadData();

                        /*set default view*/
                        editFab.setVisibility(View.VISIBLE);

                        // Padding is read before the background changes and restored after it,
                        // since setting a background drawable can replace the view's padding with
                        // the drawable's own.
                        int pLeft = cifField.getPaddingLeft();
                        int pTop = cifField.getPaddingTop();
                        int pRight = cifField.getPaddingRight();
                        int pBottom = cifField.getPaddingBottom();

                        /*set initial cif background color*/
                        cifField.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_cancel));
                        cifField.setPadding(pLeft, pTop, pRight, pBottom);
                        jobSpinner.setEnabled(false);
                        positionSpinner.setEnabled(false);
                        companyField.setEnabled(false);
                        officeField.setEnabled(false);
                        officePhoneField.setEnabled(false);
                        secretaryField.setEnabled(false);
                        saveButton.setVisibility(View.GONE);
                        cancelButton.setVisibility(View.GONE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Loads data once the activity exists, then wires the buttons and spinners.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // loadData only starts the requests, so every listener below is in place before either
        // spinner gets its adapter.
        loadData();
        editFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Enters edit mode: hides this button, shades the CIF field and enables the other
                // inputs; padding is restored for the same reason as in LoadJobTask.
                editFab.setVisibility(View.GONE);
                /*save existing padding*/
                int pLeft = cifField.getPaddingLeft();
                int pTop = cifField.getPaddingTop();
                int pRight = cifField.getPaddingRight();
                int pBottom = cifField.getPaddingBottom();

                /*set editing cif background color*/
                cifField.setBackgroundResource(R.color.shadow);
                cifField.setPadding(pLeft, pTop, pRight, pBottom);

                jobSpinner.setEnabled(true);
                positionSpinner.setEnabled(true);
                companyField.setEnabled(true);
                officeField.setEnabled(true);
                officePhoneField.setEnabled(true);
                secretaryField.setEnabled(true);
                saveButton.setVisibility(View.VISIBLE);
                cancelButton.setVisibility(View.VISIBLE);
            }
        });

        // Leaves edit mode without reverting the text the user typed; it only brings back the
        // read-only look and state.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editFab.setVisibility(View.VISIBLE);
                /*save existing padding*/
                int pLeft = cifField.getPaddingLeft();
                int pTop = cifField.getPaddingTop();
                int pRight = cifField.getPaddingRight();
                int pBottom = cifField.getPaddingBottom();

                /*set initial cif background color*/
                cifField.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_cancel));
                cifField.setPadding(pLeft, pTop, pRight, pBottom);
                jobSpinner.setEnabled(false);
                positionSpinner.setEnabled(false);
                companyField.setEnabled(false);
                officeField.setEnabled(false);
                officePhoneField.setEnabled(false);
                secretaryField.setEnabled(false);
                saveButton.setVisibility(View.GONE);
                cancelButton.setVisibility(View.GONE);
            }
        });

        // Collects the form, maps empty inputs to a single space, encrypts each value and starts
        // SaveTask; example: an empty office phone is sent as the encrypted hex of " ".
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                /* validate data*/
                if (cifField.length() == 0) {
                    cifValue = " ";
                } else {
                    cifValue = cifField.getText().toString();
                }

                // jobIdValue is written only by the job spinner listener and the line below.
                // Example: placeholder row, id 0, gives "0", which is sent as " ", as is a null
                // left when the job list never loaded.
                if (jobIdValue == null || jobIdValue.equals("0")) {
                    jobIdValue = " ";
                }

                if (companyField.length() == 0) {
                    companyValue = " ";
                } else {
                    companyValue = companyField.getText().toString();
                }

                if (officeField.length() == 0) {
                    officeValue = " ";
                } else {
                    officeValue = officeField.getText().toString();
                }

                if (officePhoneField.length() == 0) {
                    officePhoneValue = " ";
                } else {
                    officePhoneValue = officePhoneField.getText().toString();
                }

                // Same rule for the position: id 0 from the placeholder row, or null, is sent as " ".
                if (positionIdValue == null || positionIdValue.equals("0")) {
                    positionIdValue = " ";
                }

                if (secretaryField.length() == 0) {
                    secretaryValue = " ";
                } else {
                    secretaryValue = secretaryField.getText().toString();
                }

                // One AesEncrypter instance encrypts every value; each value is sent as hex.
                try {
                    AesEncrypter e = new AesEncrypter();
                    encryptedCif = AesEncrypter.toHex(e.encrypt(cifValue));
                    encryptedJobId = AesEncrypter.toHex(e.encrypt(jobIdValue));
                    encryptedCompany = AesEncrypter.toHex(e.encrypt(companyValue));
                    encryptedOffice = AesEncrypter.toHex(e.encrypt(officeValue));
                    encryptedOfficePhone = AesEncrypter.toHex(e.encrypt(officePhoneValue));
                    encryptedPositionId = AesEncrypter.toHex(e.encrypt(positionIdValue));
                    encryptedSecretary = AesEncrypter.toHex(e.encrypt(secretaryValue));
                    encryptedToken = AesEncrypter.toHex(e.encrypt(AppPackages.prefixOne));

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The argument order must match the indices read in SaveTask.request: CIF, job,
                // company, office, phone, position, secretary, key.
                new SaveTask().execute(encryptedCif, encryptedJobId, encryptedCompany, encryptedOffice, encryptedOfficePhone,
                        encryptedPositionId, encryptedSecretary, encryptedToken);
            }
        });

        // Maps the chosen row back to its id through jobItems, which shares the adapter's order; a
        // position that is out of range for jobItems throws here.
        jobSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                selectedJobId = jobItems.get(position).getId();
                jobIdValue = String.valueOf(selectedJobId);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Same mapping for positions, through positionItems.
        positionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                selectedPositionId = positionItems.get(position).getId();
                positionIdValue = String.valueOf(selectedPositionId);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Posts the edited job details and shows the server's reply in a dialog.
     */
    class SaveTask extends AsyncTask<String, Void, JSONObject> {
        private Dialog progressDialog;

        @Override
        protected JSONObject doInBackground(String... params) {
            return request(params);
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            handleResult(jsonObject);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = ProgressDialog.show(getActivity(), "Please wait", "Loading . . .");
        }

        /**
         * Reads its eight arguments by position and puts each under its own form key; any error is
         * logged and yields null.
         */
        protected JSONObject request(String... data) {
            String pCif = data[0];
            String pJobId = data[1];
            String pCompany = data[2];
            String pOffice = data[3];
            String pOfficePhone = data[4];
            String pPosition = data[5];
            String pSecretary = data[6];
            String pApikey = data[7];
            JSONObject jsonObj = null;
            String url = AppPackages.prefixTwo + Endpoints.updateDataPekerjaan;

            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair(KeyConstants.keyCif, pCif));
            params.add(new BasicNameValuePair(KeyConstants.keyPekerjaanId, pJobId));
            params.add(new BasicNameValuePair(KeyConstants.keyNamaPerusahaan, pCompany));
            params.add(new BasicNameValuePair(KeyConstants.keyAlamatKantor, pOffice));
            params.add(new BasicNameValuePair(KeyConstants.keyTelpKantor, pOfficePhone));
            params.add(new BasicNameValuePair(KeyConstants.keyJabatanId, pPosition));
            params.add(new BasicNameValuePair(KeyConstants.keyContactSekretaris, pSecretary));
            params.add(new BasicNameValuePair(KeyConstants.keyApiKey, pApikey));

            HttpClient client = new DefaultHttpClient();
            try {
                HttpPost post = new HttpPost(url);

                post.setEntity(new UrlEncodedFormEntity(params));

                HttpResponse response = client.execute(post);
                String result = EntityUtils.toString(response.getEntity());
                Log.d("response is", result);
                jsonObj = new JSONObject(result);

            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                client.getConnectionManager().shutdown();
            }

            return jsonObj;
        }

        protected void handleResult(JSONObject res) {
            // Dismissed before parsing, so a null or broken reply still closes the spinner; a null
            // reply shows the connection message.
            progressDialog.dismiss();

            try {
                if (res != null) {
                    status = res.getString(KeyConstants.keyRc);
                    message = res.getString(KeyConstants.keyMsg);

                    // Both codes show the same dialog; showDialog itself decides from the status
                    // whether OK triggers a reload.
                    if (status.equals(KeyConstants.valueOne)) {
                        showDialog(message, status);
                    } else {
                        showDialog(message, status);
                    }
                } else {
                    // A null reply means the request failed or returned no valid JSON, so a fixed
                    // message is shown with status "0".
                    showDialog("Periksa kembali koneksi internet.", "0");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
