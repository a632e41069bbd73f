/*
 * Shows a form for a new prospect, fills its lookup spinners from the server and sends everything
 * entered as one encrypted form post. onCreate binds the views, starts five lookup requests
 * through loadAllOptions, fills three more spinners from string resources and registers listeners
 * that copy each selection into a code field. Each lookup reply is handled on the main thread and
 * builds a list whose entry 0 is a hint with id 0, so a spinner position indexes that list
 * directly. Save reads the text fields and code fields, turns most empty or unselected values into
 * a single space, encrypts and hex-encodes all of them, and hands the 31 values in fixed order to
 * ProspectSubmitTask. The submit reply is shown through showMessage, whose OK button closes the
 * screen only on a success code.
 */
package com.dev.freshsapm.customer;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;

import com.dev.freshsapm.R;
import com.dev.freshsapm.machine.data.AppPackages;
import com.dev.freshsapm.machine.data.CallType;
import com.dev.freshsapm.machine.data.Endpoints;
import com.dev.freshsapm.machine.data.KeyConstants;
import com.dev.freshsapm.machine.data.PreferenceStore;
import com.dev.freshsapm.machine.etc.AesEncrypter;
import com.dev.freshsapm.machine.model.BranchNamePair;
import com.dev.freshsapm.machine.model.ChannelNamePair;
import com.dev.freshsapm.machine.model.CodeNamePair;
import com.dev.freshsapm.machine.model.KindNamePair;
import com.dev.freshsapm.machine.model.SectorNamePair;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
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

public class CreateProspectActivity extends AppCompatActivity {
    /**
     * When non-null, the occupation lookup selects the entry whose display text equals this value
     * once its adapter is built; ArrayAdapter.getPosition compares the adapter's items, which are
     * names here, so this must hold a name as shown and not an id.
     */
    String pendingOccupationCode = null;

    /**
     * Hex-encoded ciphertext of the matching plain values from the latest save, in the order they
     * are passed to ProspectSubmitTask. encryptedType and encryptedAppKey are also rewritten
     * before each lookup request in loadAllOptions.
     */
    String encryptedCifKey;
    String encryptedCustName;
    String encryptedCompanyName;
    String encryptedOccupation;
    String encryptedPlaceOfBirth;
    String encryptedDateOfBirth;
    String encryptedSex;
    String encryptedSecretary;
    String encryptedAddress;
    String encryptedMarital;
    String encryptedChildren;
    String encryptedPhone1;
    String encryptedPhone2;
    String encryptedEducation;
    String encryptedOrganisation;
    String encryptedImportant;
    String encryptedVacation;
    String encryptedKinsman;
    String encryptedCostOfLiving;
    String encryptedHobby;
    String encryptedProduct1;
    String encryptedProduct2;
    String encryptedProduct3;
    String encryptedProduct4;
    String encryptedOtherProduct1;
    String encryptedOtherProduct2;
    String encryptedNeededProduct;
    String encryptedPersonalTrait;
    String encryptedOtherDescription;
    String encryptedAgentCode;
    String encryptedAppKey;
    String encryptedType;

    /**
     * Plain values gathered on save. Text values come from the fields; the code values are written
     * by the spinner listeners and then set to a single space on save when still null or "0".
     * maritalCode holds a spinner position and sexCode holds "M", "F" or "0".
     */
    String cifKey;
    String custName;
    String companyName;
    String occupationCode;
    String placeOfBirth;
    String dateOfBirth;
    String sexCode;
    String secretary;
    String address;
    String maritalCode;
    String children;
    String phone1;
    String phone2;
    String educationValue;
    String organisationCode;
    String important;
    String vacation;
    String kinsman;
    String costOfLivingCode;
    String hobbyCode;
    String product1Code;
    String product2Code;
    String product3Code;
    String product4Code;
    String otherProduct1Code;
    String otherProduct2Code;
    String neededProduct;
    String personalTrait;
    String otherDescription;
    String agentCode;

    /**
     * Set from the rc and msg keys of a reply. responseStatus is written by every lookup task and
     * by the submit task, so it only reflects whichever reply was handled last.
     */
    String responseStatus;
    String responseMessage;

    /**
     * Lookup type of the most recent request started by loadAllOptions. Each OptionTask reads its
     * own copy through the loadOptions parameter of the same name, so overwriting this field
     * between requests does not change how earlier replies are routed.
     */
    String currentLookupType = null;
    /**
     * Three-letter month taken from monthNames for the last date picked.
     */
    String monthAbbrev;

    EditText cifKeyField;
    EditText custNameField;
    EditText companyNameField;
    EditText placeOfBirthField;
    EditText dateOfBirthField;
    EditText secretaryField;
    EditText addressField;
    EditText childrenField;
    EditText phone1Field;
    EditText phone2Field;
    EditText importantField;
    EditText vacationField;
    EditText kinsmanField;
    EditText neededProductField;
    EditText personalTraitField;
    EditText otherDescriptionField;

    Spinner maritalSpinner;
    Spinner occupationSpinner;
    Spinner sexSpinner;
    Spinner educationSpinner;
    Spinner organisationSpinner;
    Spinner costOfLivingSpinner;
    Spinner hobbySpinner;
    Spinner bankProduct1Spinner;
    Spinner bankProduct2Spinner;
    Spinner bankProduct3Spinner;
    Spinner bankProduct4Spinner;
    Spinner otherProduct1Spinner;
    Spinner otherProduct2Spinner;

    /**
     * Raw param arrays of the latest lookup replies, read only while the matching list is built.
     */
    JSONArray occupationArray;
    JSONArray organisationArray;
    JSONArray costOfLivingArray;
    JSONArray hobbyArray;
    JSONArray productArray;

    /**
     * Spinner-backing lists. Entry 0 is the hint pair with id 0 and server entries follow in reply
     * order, so spinner position i maps to list index i. Each list is created in loadAllOptions
     * just before its request starts; productList backs all six product spinners.
     */
    private ArrayList<ChannelNamePair> occupationList;
    private ArrayList<BranchNamePair> organisationList;
    private ArrayList<KindNamePair> hobbyList;
    private ArrayList<SectorNamePair> productList;

    /**
     * Scratch ids read from the lists by the selection listeners just before they become code
     * strings; productId is shared by all six product listeners and holds whichever product was
     * picked last.
     */
    int occupationId;
    int organisationId;
    int costOfLivingId;
    /**
     * Same hint-first layout as the lists above, backing the cost-of-living spinner.
     */
    ArrayList<CodeNamePair> costOfLivingList;
    int hobbyId;
    int productId;

    /**
     * Last date chosen in the picker; birthMonth is 0-based like Calendar.MONTH. They only hold a
     * picked date once the date field has text, which is why the click handler checks its length
     * before using them.
     */
    int birthYear;
    int birthMonth;
    int birthDay;
    /**
     * Seed values for the picker dialog, read from calendar each time the date field is clicked.
     */
    int pickerYear;
    int pickerMonth;
    int pickerDay;

    /**
     * The five lookup adapters are created when their replies arrive; gender, education and
     * marital are built from string arrays in onCreate. productAdapter is set on all six product
     * spinners.
     */
    ArrayAdapter<String> maritalAdapter;
    ArrayAdapter<String> occupationAdapter;
    ArrayAdapter<String> genderAdapter;
    ArrayAdapter<String> organisationAdapter;
    ArrayAdapter<String> costOfLivingAdapter;
    ArrayAdapter<String> hobbyAdapter;
    ArrayAdapter<String> productAdapter;
    ArrayAdapter<String> educationAdapter;

    Button saveButton;
    Button cancelButton;

    /**
     * Starts at the time the activity object is created; the date-field click handler moves it to
     * the last picked date so the picker reopens there.
     */
    final Calendar calendar = Calendar.getInstance();

    /**
     * Created again on each save to read the stored login map that holds the agent code.
     */
    PreferenceStore prefs;

    /**
     * Indexed by the 0-based month from DatePickerDialog, so index 0 is January and 11 is
     * December; twelve entries cover every month value the picker can return.
     */
    final String[] monthNames = { "JAN", "FEB", "MAR", "APR", "MAY", "JUN", "JUL", "AUG", "SEP", "OCT", "NOV", "DEC", };

    /**
     * Starts one background lookup for a single option list and, when the reply arrives, fills the
     * list and spinner chosen by currentLookupType. The parameters are final so the local task
     * class can read them after this method returns; the parameter currentLookupType hides the
     * field of the same name, which is what lets several lookups run without mixing up their
     * types.
     */
    private void loadOptions(final String encryptedType, final String encryptedAppKey, final String currentLookupType) {
        // Raw AsyncTask, so parameters and result are Object. execute receives a String[] as the
        // varargs array itself, which lets doInBackground cast it back to String[].
        class OptionTask extends AsyncTask {
            /**
             * Posts the encrypted type and key as a URL-encoded form to the lookup endpoint and
             * parses the whole reply body as one JSON object. Returns null when the request fails,
             * a protocol error occurs or the body is not a JSON object; each case is only printed.
             */
            protected JSONObject fetchOptions(String... options) {
                String encryptedType = options[0];
                String encryptedAppKey = options[1];
                List<NameValuePair> params = new ArrayList<>();
                params.add(new BasicNameValuePair(KeyConstants.keyType, encryptedType));
                params.add(new BasicNameValuePair(KeyConstants.keyApiKey, encryptedAppKey));
                // A new client is built for each lookup, so the five lookups share no client or
                // connection state.
                HttpClient client = new DefaultHttpClient();
                HttpPost post;
                HttpResponse response;
                String jsonString;
                JSONObject jsonObject = null;
                try {
                    post = new HttpPost(AppPackages.prefixTwo + Endpoints.getLookup);
                    post.setEntity(new UrlEncodedFormEntity(params));
                    // Blocks this background thread until the reply arrives; applyOptions runs
                    // only after this method returns.
                    response = client.execute(post);
                    jsonString = EntityUtils.toString(response.getEntity());
                    Log.d("response is", jsonString);
                    jsonObject = new JSONObject(jsonString);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // Releases this client's connections on every path, including after any of the
                    // caught exceptions.
                    client.getConnectionManager().shutdown();
                }
                return jsonObject;
            }

            /**
             * Runs on the main thread through onPostExecute. A null result or an rc other than
             * KeyConstants.valueOne leaves the spinner with no adapter, and the code field it
             * feeds stays null until save blanks it. An exception while reading the array stops
             * the build there; entries already added stay in the list but no adapter is set.
             */
            protected void applyOptions(JSONObject jsonObject) {
                if (jsonObject != null) {
                    {
                        try {
                            // rc is read as a string and compared with KeyConstants.valueOne; any
                            // other value ends the handling with no message.
                            responseStatus = jsonObject.getString(KeyConstants.keyRc);
                            if (responseStatus.equals(KeyConstants.valueOne)) {
                                if (currentLookupType.equals(CallType.occupation)) {
                                    occupationArray = jsonObject.getJSONArray(KeyConstants.keyParam);
                                    // The hint goes in first with id 0, which save treats as
                                    // nothing chosen. Example: a param array [{id 7, name A}, {id
                                    // 9, name B}] gives the list hint(0), A(7), B(9), and choosing
                                    // B at position 2 sets occupationCode to "9".
                                    ChannelNamePair defaultOccupationPair = new ChannelNamePair(0, KeyConstants.labelPilihPekerjaan);
                                    occupationList.add(defaultOccupationPair);
                                    for (int i = 0; i < occupationArray.length(); i++) {
                                        // Each element must be an object with an int id and a
                                        // string name; a missing key or wrong type throws and ends
                                        // the build.
                                        JSONObject jsonOccupation = (JSONObject) occupationArray.get(i);
                                        ChannelNamePair o = new ChannelNamePair(jsonOccupation.getInt(KeyConstants.keyId), jsonOccupation.getString(KeyConstants.keyName));
                                        occupationList.add(o);
                                    }
                                    // Names are copied in list order so each adapter position
                                    // stays aligned with the same occupationList index.
                                    ArrayList<String> occupationStringList = new ArrayList<String>();
                                    for (int j = 0; j < occupationList.size(); j++) {
                                        occupationStringList.add(occupationList.get(j).getName());
                                    }
                                    occupationAdapter = new ArrayAdapter<String>(CreateProspectActivity.this, android.R.layout.simple_spinner_item, occupationStringList);
                                    occupationAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    occupationSpinner.setAdapter(occupationAdapter);
                                    // With a pending value the first entry showing that name is
                                    // selected; otherwise the hint entry is selected.
                                    if (pendingOccupationCode != null) {
                                        occupationSpinner.setSelection(occupationAdapter.getPosition(pendingOccupationCode));
                                    } else {
                                        occupationSpinner.setSelection(occupationAdapter.getPosition(KeyConstants.labelPilihPekerjaan));
                                    }
                                } else if (currentLookupType.equals(CallType.organisation)) {
                                    organisationArray = jsonObject.getJSONArray(KeyConstants.keyParam);
                                    // Same hint-first build as occupation, with no preselection;
                                    // the spinner starts on whatever position it selects by
                                    // default.
                                    BranchNamePair branchHintPair = new BranchNamePair(0, KeyConstants.labelPilihOrganisasi);
                                    organisationList.add(branchHintPair);
                                    for (int k = 0; k < organisationArray.length(); k++) {
                                        JSONObject jsonOrganisation = (JSONObject) organisationArray.get(k);
                                        BranchNamePair b = new BranchNamePair(jsonOrganisation.getInt(KeyConstants.keyId), jsonOrganisation.getString(KeyConstants.keyName));
                                        organisationList.add(b);
                                    }
                                    ArrayList<String> organisationStringList = new ArrayList<String>();
                                    for (int l = 0; l < organisationList.size(); l++) {
                                        organisationStringList.add(organisationList.get(l).getName());
                                    }
                                    organisationAdapter = new ArrayAdapter<String>(CreateProspectActivity.this, android.R.layout.simple_spinner_item, organisationStringList);
                                    organisationAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    organisationSpinner.setAdapter(organisationAdapter);
                                } else if (currentLookupType.equals(CallType.costOfLiving)) {
                                    costOfLivingArray = jsonObject.getJSONArray(KeyConstants.keyParam);
                                    // Same hint-first build; the chosen id becomes
                                    // costOfLivingCode through the listener set in onCreate.
                                    CodeNamePair costOfLivingHintPair = new CodeNamePair(0, KeyConstants.labelPilihRangeBiaya);
                                    costOfLivingList.add(costOfLivingHintPair);
                                    for (int m = 0; m < costOfLivingArray.length(); m++) {
                                        JSONObject jsonCostOfLiving = (JSONObject) costOfLivingArray.get(m);
                                        CodeNamePair c = new CodeNamePair(jsonCostOfLiving.getInt(KeyConstants.keyId), jsonCostOfLiving.getString(KeyConstants.keyName));
                                        costOfLivingList.add(c);
                                    }
                                    ArrayList<String> costOfLivingStringList = new ArrayList<String>();
                                    for (int n = 0; n < costOfLivingList.size(); n++) {
                                        costOfLivingStringList.add(costOfLivingList.get(n).getName());
                                    }
                                    costOfLivingAdapter = new ArrayAdapter<String>(CreateProspectActivity.this, android.R.layout.simple_spinner_item, costOfLivingStringList);
                                    costOfLivingAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    costOfLivingSpinner.setAdapter(costOfLivingAdapter);
                                } else if (currentLookupType.equals(CallType.hobby)) {
                                    hobbyArray = jsonObject.getJSONArray(KeyConstants.keyParam);
                                    // Same hint-first build; the chosen id becomes hobbyCode
                                    // through the listener set in onCreate.
                                    KindNamePair hobbyHintPair = new KindNamePair(0, KeyConstants.labelPilihHobby);
                                    hobbyList.add(hobbyHintPair);
                                    for (int o = 0; o < hobbyArray.length(); o++) {
                                        JSONObject jsonHobby = (JSONObject) hobbyArray.get(o);
                                        KindNamePair b = new KindNamePair(jsonHobby.getInt(KeyConstants.keyId), jsonHobby.getString(KeyConstants.keyName));
                                        hobbyList.add(b);
                                    }
                                    ArrayList<String> hobbyStringList = new ArrayList<String>();
                                    for (int p = 0; p < hobbyList.size(); p++) {
                                        hobbyStringList.add(hobbyList.get(p).getName());
                                    }
                                    hobbyAdapter = new ArrayAdapter<String>(CreateProspectActivity.this, android.R.layout.simple_spinner_item, hobbyStringList);
                                    hobbyAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    hobbySpinner.setAdapter(hobbyAdapter);
                                } else if (currentLookupType.equals(CallType.product)) {
                                    productArray = jsonObject.getJSONArray(KeyConstants.keyParam);
                                    // One product list and one adapter serve all six product
                                    // spinners, so each shows the same entries and each listener
                                    // maps its position through productList.
                                    SectorNamePair productHintPair = new SectorNamePair(0, KeyConstants.labelPilihProduk);
                                    productList.add(productHintPair);
                                    for (int q= 0; q < productArray.length(); q++) {
                                        JSONObject jsonProduct = (JSONObject) productArray.get(q);
                                        SectorNamePair p = new SectorNamePair(jsonProduct.getInt(KeyConstants.keyId), jsonProduct.getString(KeyConstants.keyName));
                                        productList.add(p);
                                    }
                                    ArrayList<String> productStringList = new ArrayList<String>();
                                    for (int r = 0; r < productList.size(); r++) {
                                        productStringList.add(productList.get(r).getName());
                                    }
                                    productAdapter = new ArrayAdapter<String>(CreateProspectActivity.this, android.R.layout.simple_spinner_item, productStringList);
                                    productAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    // Each spinner keeps its own selected position even though the
                                    // adapter is shared.
                                    otherProduct1Spinner.setAdapter(productAdapter);
                                    otherProduct2Spinner.setAdapter(productAdapter);
                                    bankProduct1Spinner.setAdapter(productAdapter);
                                    bankProduct2Spinner.setAdapter(productAdapter);
                                    bankProduct3Spinner.setAdapter(productAdapter);
                                    bankProduct4Spinner.setAdapter(productAdapter);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            @Override
            protected Object doInBackground(Object[] params) {
                // The array given to execute is a String[], so this cast holds.
                return fetchOptions((String[]) params);
            }

            @Override
            protected void onPostExecute(Object result) {
                // Runs on the main thread, where views and adapters may be changed.
                applyOptions((JSONObject) result);
            }
        }
        // Only the type and key travel through execute; the lookup type is read from the captured
        // parameter when the reply arrives.
        new OptionTask().execute(new String[]{encryptedType, encryptedAppKey});
    }

    /**
     * Starts the five lookup requests one after another. Before each, it creates a fresh empty
     * list for that lookup and encrypts the lookup type and app key into encryptedType and
     * encryptedAppKey, whose current values are passed into loadOptions. Replies may arrive in any
     * order; each is routed by its own captured type. If encryption throws, the values left in the
     * two fields from before are sent instead, null for the first request.
     */
    private void loadAllOptions() {
        // The list must exist before its request starts, because applyOptions adds to it and the
        // selection listener reads from it.
        occupationList = new ArrayList<ChannelNamePair>();
        currentLookupType = CallType.occupation;
        try {
            // The type and app key are hex strings of the encrypted bytes, the same form used for
            // every value sent on save.
            AesEncrypter aesEncrypter = new AesEncrypter();
            encryptedType = aesEncrypter.toHex(aesEncrypter.encrypt(CallType.occupation));
            encryptedAppKey = aesEncrypter.toHex(aesEncrypter.encrypt(AppPackages.prefixOne));
        } catch (Exception e) {
            e.printStackTrace();
        }
        loadOptions(encryptedType, encryptedAppKey, currentLookupType);

        organisationList = new ArrayList<BranchNamePair>();
        currentLookupType = CallType.organisation;
        try {
            AesEncrypter aesEncrypter = new AesEncrypter();
            encryptedType = aesEncrypter.toHex(aesEncrypter.encrypt(CallType.organisation));
            encryptedAppKey = aesEncrypter.toHex(aesEncrypter.encrypt(AppPackages.prefixOne));
        } catch (Exception e) {
            e.printStackTrace();
        }
        loadOptions(encryptedType, encryptedAppKey, currentLookupType);

        costOfLivingList = new ArrayList<CodeNamePair>();
        currentLookupType = CallType.costOfLiving;
        try {
            AesEncrypter aesEncrypter = new AesEncrypter();
            encryptedType = aesEncrypter.toHex(aesEncrypter.encrypt(CallType.costOfLiving));
            encryptedAppKey = aesEncrypter.toHex(aesEncrypter.encrypt(AppPackages.prefixOne));
        } catch (Exception e) {
            e.printStackTrace();
        }
        loadOptions(encryptedType, encryptedAppKey, currentLookupType);

        hobbyList = new ArrayList<KindNamePair>();
        currentLookupType = CallType.hobby;
        try {
            AesEncrypter aesEncrypter = new AesEncrypter();
            encryptedType = aesEncrypter.toHex(aesEncrypter.encrypt(CallType.hobby));
            encryptedAppKey = aesEncrypter.toHex(aesEncrypter.encrypt(AppPackages.prefixOne));
        } catch (Exception e) {
            e.printStackTrace();
        }
        loadOptions(encryptedType, encryptedAppKey, currentLookupType);

        productList = new ArrayList<SectorNamePair>();
        currentLookupType = CallType.product;
        try {
            AesEncrypter aesEncrypter = new AesEncrypter();
            encryptedType = aesEncrypter.toHex(aesEncrypter.encrypt(CallType.product));
            encryptedAppKey = aesEncrypter.toHex(aesEncrypter.encrypt(AppPackages.prefixOne));
        } catch (Exception e) {
            e.printStackTrace();
        }
        loadOptions(encryptedType, encryptedAppKey, currentLookupType);
    }

    /**
     * Shows the server message in a dialog that only OK can close. OK finishes the screen only
     * when rc is KeyConstants.valueOne; any other rc keeps the form open for another try.
     */
    public void showMessage(final String mes, final String rcStatus) {
        // runOnUiThread lets this be called from any thread, since the dialog must be built and
        // shown on the main thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder messageBox = new AlertDialog.Builder(CreateProspectActivity.this);
                messageBox.setMessage(mes).setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // rc is compared as a string; the connection-failure path passes "0".
                        if(rcStatus.equals(KeyConstants.valueOne)) {
                            finish();
                        }
                    }
                });
                final AlertDialog alert = messageBox.create();
                // getButton only returns the button once the dialog is shown, so its text colour
                // is set in the show listener rather than before show.
                alert.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface arg0) {
                        alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLACK);
                    }
                });
                alert.show();
            }
        });
    }

    /**
     * Binds the views, starts the lookups and wires all listeners. Lookup replies are delivered
     * through onPostExecute on the main thread, so none can reach a spinner until this method
     * returns, by which time every selection listener below is registered.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_prospek);
        setTitle(KeyConstants.labelTambahProspek);

        cifKeyField = (EditText) findViewById(R.id.cif_key);
        custNameField = (EditText) findViewById(R.id.cust_name);
        companyNameField = (EditText) findViewById(R.id.company_name);
        placeOfBirthField = (EditText) findViewById(R.id.place_of_birth);
        dateOfBirthField = (EditText) findViewById(R.id.date_of_birth);
        secretaryField = (EditText) findViewById(R.id.secretary);
        addressField = (EditText) findViewById(R.id.address);
        childrenField = (EditText) findViewById(R.id.children);
        phone1Field = (EditText) findViewById(R.id.phone_1);
        phone2Field = (EditText) findViewById(R.id.phone_2);
        importantField = (EditText) findViewById(R.id.important);
        vacationField= (EditText) findViewById(R.id.vacation);
        kinsmanField = (EditText) findViewById(R.id.kinsman);
        neededProductField = (EditText) findViewById(R.id.needed_product);
        personalTraitField = (EditText) findViewById(R.id.personal_trait);
        otherDescriptionField = (EditText) findViewById(R.id.other_description);

        maritalSpinner = (Spinner) findViewById(R.id.marital_cd);
        occupationSpinner = (Spinner) findViewById(R.id.occupation);
        sexSpinner = (Spinner) findViewById(R.id.sex_cd);
        educationSpinner = (Spinner) findViewById(R.id.education);
        organisationSpinner = (Spinner) findViewById(R.id.organisation);
        costOfLivingSpinner = (Spinner) findViewById(R.id.cost_of_living);
        hobbySpinner = (Spinner) findViewById(R.id.hobby);
        bankProduct1Spinner = (Spinner) findViewById(R.id.bni_product_cd_1);
        bankProduct2Spinner = (Spinner) findViewById(R.id.bni_product_cd_2);
        bankProduct3Spinner = (Spinner) findViewById(R.id.bni_product_cd_3);
        bankProduct4Spinner = (Spinner) findViewById(R.id.bni_product_cd_4);
        otherProduct1Spinner = (Spinner) findViewById(R.id.other_product_cd_1);
        otherProduct2Spinner = (Spinner) findViewById(R.id.other_product_cd_2);

        saveButton = (Button) findViewById(R.id.savedet);
        cancelButton = (Button) findViewById(R.id.canceldet);

        // TYPE_NULL keeps the soft keyboard away, so the date can only be set through the picker
        // opened by the click handler below.
        dateOfBirthField.setInputType(InputType.TYPE_NULL);
        dateOfBirthField.requestFocus();
        dateOfBirthField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field means no date has been picked yet, so calendar keeps its current
                // value and the picker opens there; otherwise it reopens at the last picked date.
                if (dateOfBirthField.length() != 0) {
                    calendar.set(birthYear, birthMonth, birthDay);
                }
                pickerYear = calendar.get(Calendar.YEAR);
                pickerMonth = calendar.get(Calendar.MONTH);
                pickerDay = calendar.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog dialog = new DatePickerDialog(CreateProspectActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                        // month is 0-based. Picking 5 March 1990 gives year=1990, month=2,
                        // dayOfMonth=5, and the text becomes "5-MAR-1990". The day is
                        // not zero-padded.
                        monthAbbrev = monthNames[month];
                        dateOfBirthField.setText(dayOfMonth + "-" + monthAbbrev + "-" + year);
                        // Kept so the next open of the picker starts at this date instead of the
                        // current one.
                        birthYear = year;
                        birthMonth = month;
                        birthDay = dayOfMonth;
                    }
                }, pickerYear, pickerMonth, pickerDay);
                dialog.show();
            }
        });

        // Started only after all views are bound, because each reply writes to its spinner.
        loadAllOptions();

        // These three spinners use fixed string arrays, so their selections are read by position
        // rather than by an id from the server.
        Resources res = getResources();

        genderAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, res.getStringArray(R.array.array_gender));
        genderAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sexSpinner.setAdapter(genderAdapter);

        educationAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, res.getStringArray(R.array.array_pendidikan));
        educationAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        educationSpinner.setAdapter(educationAdapter);

        maritalAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, res.getStringArray(R.array.array_perkawinan));
        maritalAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        maritalSpinner.setAdapter(maritalAdapter);

        // Closes the form without sending anything.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Only the customer name is required; when it is empty an error shows on that field and
        // nothing is sent. Otherwise each value is read, blanks become a single space, every value
        // is encrypted, and ProspectSubmitTask is started.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (custNameField.length() == 0) {
                    custNameField.setError(KeyConstants.messageNamaHarusDiisi);
                } else {
                    // The name is sent exactly as typed; it is never blanked because save stops
                    // earlier when it is empty.
                    custName = custNameField.getText().toString();
                    if (cifKeyField.length() == 0) {
                        // An empty text field is sent as a single space rather than an empty
                        // string; the same rule applies to every text field read below.
                        cifKey = " ";
                    } else {
                        cifKey = cifKeyField.getText().toString();
                    }
                    if (companyNameField.length() == 0) {
                        companyName = " ";
                    } else {
                        companyName = companyNameField.getText().toString();
                    }
                    // Each spinner code read here is set only by that spinner's selection
                    // listener. "0" is the id of the hint entry, so choosing nothing is sent as a
                    // blank, and so is a code still null because its list never loaded. This
                    // reassigns the field itself.
                    if (occupationCode == null || occupationCode.equals("0")) {
                        occupationCode = " ";
                    }
                    if (placeOfBirthField.length() == 0) {
                        placeOfBirth = " ";
                    } else {
                        placeOfBirth = placeOfBirthField.getText().toString();
                    }
                    if (dateOfBirthField.length() == 0) {
                        dateOfBirth = " ";
                    } else {
                        dateOfBirth = dateOfBirthField.getText().toString();
                    }
                    // sexCode is "M", "F" or "0" as set by the sex listener; "0" comes from the
                    // first entry and is sent as a blank.
                    if (sexCode.equals("0")) {
                        sexCode = " ";
                    }
                    if (secretaryField.length() == 0) {
                        secretary = " ";
                    } else {
                        secretary = secretaryField.getText().toString();
                    }
                    if (addressField.length() == 0) {
                        address = " ";
                    } else {
                        address = addressField.getText().toString();
                    }
                    // maritalCode holds the spinner position. Position 0 (the hint) becomes blank,
                    // 1 becomes valueS, 2 becomes valueM, and any other position becomes valueD.
                    // The code goes in its own local, so a second save reads the position again.
                    String marital;
                    if (maritalCode.equals("0")) {
                        marital = " ";
                    } else if (maritalCode.equals("1")) {
                        marital = KeyConstants.valueS;
                    } else if (maritalCode.equals("2")) {
                        marital = KeyConstants.valueM;
                    } else {
                        marital = KeyConstants.valueD;
                    }
                    if (childrenField.length() == 0) {
                        children = " ";
                    } else {
                        children = childrenField.getText().toString();
                    }
                    if (phone1Field.length() == 0) {
                        phone1 = " ";
                    } else {
                        phone1 = phone1Field.getText().toString();
                    }
                    if (phone2Field.length() == 0) {
                        phone2 = " ";
                    } else {
                        phone2 = phone2Field.getText().toString();
                    }
                    // Education is sent as the text of the selected entry itself, not a position
                    // or id, and is never blanked, so the first array entry is sent as it reads.
                    educationValue = educationSpinner.getSelectedItem().toString();
                    // Same rule as occupation: a null code from a list that never loaded, or the
                    // hint id "0", is sent as a blank.
                    if (organisationCode == null || organisationCode.equals("0")) {
                        organisationCode = " ";
                    }
                    if (importantField.length() == 0) {
                        important = " ";
                    } else {
                        important = importantField.getText().toString();
                    }
                    if (vacationField.length() == 0) {
                        vacation = " ";
                    } else {
                        vacation = vacationField.getText().toString();
                    }
                    if (kinsmanField.length() == 0) {
                        kinsman = " ";
                    } else {
                        kinsman = kinsmanField.getText().toString();
                    }
                    if (costOfLivingCode == null || costOfLivingCode.equals("0")) {
                        costOfLivingCode = " ";
                    }
                    if (hobbyCode == null || hobbyCode.equals("0")) {
                        hobbyCode = " ";
                    }
                    // All six product codes take ids from the same productList, so one product may
                    // be chosen in several spinners and is then sent once per slot.
                    if (product1Code == null || product1Code.equals("0")) {
                        product1Code = " ";
                    }
                    if (product2Code == null || product2Code.equals("0")) {
                        product2Code = " ";
                    }
                    if (product3Code == null || product3Code.equals("0")) {
                        product3Code = " ";
                    }
                    if (product4Code == null || product4Code.equals("0")) {
                        product4Code = " ";
                    }
                    if (otherProduct1Code == null || otherProduct1Code.equals("0")) {
                        otherProduct1Code = " ";
                    }
                    if (otherProduct2Code == null || otherProduct2Code.equals("0")) {
                        otherProduct2Code = " ";
                    }
                    if (neededProductField.length() == 0) {
                        neededProduct = " ";
                    } else {
                        neededProduct = neededProductField.getText().toString();
                    }
                    if (personalTraitField.length() == 0) {
                        personalTrait = " ";
                    } else {
                        personalTrait = personalTraitField.getText().toString();
                    }
                    if (otherDescriptionField.length() == 0) {
                        otherDescription = " ";
                    } else {
                        otherDescription = otherDescriptionField.getText().toString();
                    }

                    // The agent code is read from the stored login on every save and is sent under
                    // keySalesId.
                    prefs = new PreferenceStore(CreateProspectActivity.this);
                    HashMap<String, String> user = prefs.getLogin();
                    agentCode = user.get(PreferenceStore.keyNpp);
                    // Each value is encrypted and hex-encoded in the same order as the execute
                    // array below, with one AesEncrypter for all 31 values. If any call throws,
                    // the remaining encrypted fields keep their values from the previous save,
                    // null on the first, and the request is still started.
                    try {
                        AesEncrypter aesEncrypter = new AesEncrypter();
                        encryptedCifKey = aesEncrypter.toHex(aesEncrypter.encrypt(cifKey));
                        encryptedCustName = aesEncrypter.toHex(aesEncrypter.encrypt(custName));
                        encryptedCompanyName = aesEncrypter.toHex(aesEncrypter.encrypt(companyName));
                        encryptedOccupation = aesEncrypter.toHex(aesEncrypter.encrypt(occupationCode));
                        encryptedPlaceOfBirth = aesEncrypter.toHex(aesEncrypter.encrypt(placeOfBirth));
                        encryptedDateOfBirth = aesEncrypter.toHex(aesEncrypter.encrypt(dateOfBirth));
                        encryptedSex = aesEncrypter.toHex(aesEncrypter.encrypt(sexCode));
                        encryptedSecretary = aesEncrypter.toHex(aesEncrypter.encrypt(secretary));
                        encryptedAddress = aesEncrypter.toHex(aesEncrypter.encrypt(address));
                        encryptedMarital = aesEncrypter.toHex(aesEncrypter.encrypt(marital));
                        encryptedChildren = aesEncrypter.toHex(aesEncrypter.encrypt(children));
                        encryptedPhone1 = aesEncrypter.toHex(aesEncrypter.encrypt(phone1));
                        encryptedPhone2 = aesEncrypter.toHex(aesEncrypter.encrypt(phone2));
                        encryptedEducation = aesEncrypter.toHex(aesEncrypter.encrypt(educationValue));
                        encryptedOrganisation = aesEncrypter.toHex(aesEncrypter.encrypt(organisationCode));
                        encryptedImportant = aesEncrypter.toHex(aesEncrypter.encrypt(important));
                        encryptedVacation = aesEncrypter.toHex(aesEncrypter.encrypt(vacation));
                        encryptedKinsman = aesEncrypter.toHex(aesEncrypter.encrypt(kinsman));
                        encryptedCostOfLiving = aesEncrypter.toHex(aesEncrypter.encrypt(costOfLivingCode));
                        encryptedHobby = aesEncrypter.toHex(aesEncrypter.encrypt(hobbyCode));
                        encryptedProduct1 = aesEncrypter.toHex(aesEncrypter.encrypt(product1Code));
                        encryptedProduct2 = aesEncrypter.toHex(aesEncrypter.encrypt(product2Code));
                        encryptedProduct3 = aesEncrypter.toHex(aesEncrypter.encrypt(product3Code));
                        encryptedProduct4 = aesEncrypter.toHex(aesEncrypter.encrypt(product4Code));
                        encryptedOtherProduct1 = aesEncrypter.toHex(aesEncrypter.encrypt(otherProduct1Code));
                        encryptedOtherProduct2 = aesEncrypter.toHex(aesEncrypter.encrypt(otherProduct2Code));
                        encryptedNeededProduct = aesEncrypter.toHex(aesEncrypter.encrypt(neededProduct));
                        encryptedPersonalTrait = aesEncrypter.toHex(aesEncrypter.encrypt(personalTrait));
                        encryptedOtherDescription = aesEncrypter.toHex(aesEncrypter.encrypt(otherDescription));
                        encryptedAgentCode = aesEncrypter.toHex(aesEncrypter.encrypt(agentCode));
                        encryptedAppKey = aesEncrypter.toHex(aesEncrypter.encrypt(AppPackages.prefixOne));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The array order defines what submitProspect reads at indexes 0 to 30, so
                    // adding or moving a value means changing both places together.
                    new ProspectSubmitTask().execute(new String[]{encryptedCifKey, encryptedCustName,
                            encryptedCompanyName, encryptedOccupation, encryptedPlaceOfBirth, encryptedDateOfBirth, encryptedSex, encryptedSecretary,
                            encryptedAddress, encryptedMarital, encryptedChildren, encryptedPhone1, encryptedPhone2, encryptedEducation,
                            encryptedOrganisation, encryptedImportant, encryptedVacation, encryptedKinsman, encryptedCostOfLiving, encryptedHobby,
                            encryptedProduct1, encryptedProduct2, encryptedProduct3, encryptedProduct4, encryptedOtherProduct1, encryptedOtherProduct2,
                            encryptedNeededProduct, encryptedPersonalTrait, encryptedOtherDescription, encryptedAgentCode, encryptedAppKey});
                }
            }
        });

        // ArrayAdapter.getItemId returns the position, so l equals i here and maritalCode is the
        // position as a string, for example "2" for the third entry.
        maritalSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                maritalCode = String.valueOf(l);
            }

            // Leaves the last code unchanged; the same holds for every empty onNothingSelected
            // below.
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Position i indexes occupationList directly because the adapter was built from that list
        // in order; the hint at position 0 gives "0".
        occupationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                occupationId = occupationList.get(i).getId();
                occupationCode = String.valueOf(occupationId);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Same position-to-list mapping as occupation, through organisationList.
        organisationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                organisationId = organisationList.get(i).getId();
                organisationCode = String.valueOf(organisationId);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Position 1 becomes "M", position 2 becomes "F", and the first entry or any other
        // position becomes "0", which save sends as a blank.
        sexSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (l == 1) {
                    sexCode = "M";
                } else if (l == 2) {
                    sexCode = "F";
                } else {
                    sexCode = "0";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Same position-to-list mapping, through costOfLivingList.
        costOfLivingSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                costOfLivingId = costOfLivingList.get(i).getId();
                costOfLivingCode = String.valueOf(costOfLivingId);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Same position-to-list mapping, through hobbyList.
        hobbySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                hobbyId = hobbyList.get(i).getId();
                hobbyCode = String.valueOf(hobbyId);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Each product spinner writes its own code but shares productId and productList with the
        // other five.
        otherProduct1Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                productId = productList.get(i).getId();
                otherProduct1Code = String.valueOf(productId);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Same mapping as the other product spinners, writing otherProduct2Code.
        otherProduct2Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                productId = productList.get(i).getId();
                otherProduct2Code = String.valueOf(productId);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Same mapping as the other product spinners, writing product1Code.
        bankProduct1Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                productId = productList.get(i).getId();
                product1Code = String.valueOf(productId);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Same mapping as the other product spinners, writing product2Code.
        bankProduct2Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                productId = productList.get(i).getId();
                product2Code = String.valueOf(productId);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Same mapping as the other product spinners, writing product3Code.
        bankProduct3Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                productId = productList.get(i).getId();
                product3Code = String.valueOf(productId);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Same mapping as the other product spinners, writing product4Code.
        bankProduct4Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                productId = productList.get(i).getId();
                product4Code = String.valueOf(productId);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    /**
     * Sends the 31 encrypted values as one form post in the background, with a progress dialog
     * shown from onPreExecute until the result is handled on the main thread. The result goes to
     * showMessage; a reply missing rc or msg is only printed, so no message appears and the form
     * stays open.
     */
    class ProspectSubmitTask extends AsyncTask {
        /**
         * Created in onPreExecute, which runs before doInBackground, so it exists by the time
         * onSubmitResult dismisses it.
         */
        private Dialog progressDialog;

        /**
         * Unpacks the positional array and pairs each value with its form key, then posts to the
         * save endpoint. Index i here must match position i in the save handler's execute call.
         * Returns null on a protocol, I/O or JSON parse failure.
         */
        protected JSONObject submitProspect(String... options) {
            String encryptedCifKey = options[0];
            String encryptedCustName = options[1];
            String encryptedCompanyName = options[2];
            String encryptedOccupation = options[3];
            String encryptedPlaceOfBirth = options[4];
            String encryptedDateOfBirth = options[5];
            String encryptedSex = options[6];
            String encryptedSecretary = options[7];
            String encryptedAddress = options[8];
            String encryptedMarital = options[9];
            String encryptedChildren = options[10];
            String encryptedPhone1 = options[11];
            String encryptedPhone2 = options[12];
            String encryptedEducation = options[13];
            String encryptedOrganisation = options[14];
            String encryptedImportant = options[15];
            String encryptedVacation = options[16];
            String encryptedKinsman = options[17];
            String encryptedCostOfLiving = options[18];
            String encryptedHobby = options[19];
            String encryptedProduct1 = options[20];
            String encryptedProduct2 = options[21];
            String encryptedProduct3 = options[22];
            String encryptedProduct4 = options[23];
            String encryptedOtherProduct1 = options[24];
            String encryptedOtherProduct2 = options[25];
            String encryptedNeededProduct = options[26];
            String encryptedPersonalTrait = options[27];
            String encryptedOtherDescription = options[28];
            String encryptedAgentCode = options[29];
            String encryptedAppKey = options[30];
            // Each value goes out under its KeyConstants key; the agent code uses keySalesId and
            // the children count uses childrenLower.
            List<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair(KeyConstants.keyCifKey, encryptedCifKey));
            params.add(new BasicNameValuePair(KeyConstants.keyCustName, encryptedCustName));
            params.add(new BasicNameValuePair(KeyConstants.keyCompanyName, encryptedCompanyName));
            params.add(new BasicNameValuePair(KeyConstants.keyOccupation, encryptedOccupation));
            params.add(new BasicNameValuePair(KeyConstants.keyPlaceOfBirth, encryptedPlaceOfBirth));
            params.add(new BasicNameValuePair(KeyConstants.keyDateOfBirth, encryptedDateOfBirth));
            params.add(new BasicNameValuePair(KeyConstants.keySexCd, encryptedSex));
            params.add(new BasicNameValuePair(KeyConstants.keySecretary, encryptedSecretary));
            params.add(new BasicNameValuePair(KeyConstants.keyAddress, encryptedAddress));
            params.add(new BasicNameValuePair(KeyConstants.keyMaritalCd, encryptedMarital));
            params.add(new BasicNameValuePair(KeyConstants.childrenLower, encryptedChildren));
            params.add(new BasicNameValuePair(KeyConstants.keyPhone1, encryptedPhone1));
            params.add(new BasicNameValuePair(KeyConstants.keyPhone2, encryptedPhone2));
            params.add(new BasicNameValuePair(KeyConstants.keyEducation, encryptedEducation));
            params.add(new BasicNameValuePair(KeyConstants.keyOrganisation, encryptedOrganisation));
            params.add(new BasicNameValuePair(KeyConstants.keyImportant, encryptedImportant));
            params.add(new BasicNameValuePair(KeyConstants.keyVacation, encryptedVacation));
            params.add(new BasicNameValuePair(KeyConstants.keyKinsman, encryptedKinsman));
            params.add(new BasicNameValuePair(KeyConstants.keyCostOfLiving, encryptedCostOfLiving));
            params.add(new BasicNameValuePair(KeyConstants.keyHobby, encryptedHobby));
            params.add(new BasicNameValuePair(KeyConstants.keyBankProductCd1, encryptedProduct1));
            params.add(new BasicNameValuePair(KeyConstants.keyBankProductCd2, encryptedProduct2));
            params.add(new BasicNameValuePair(KeyConstants.keyBankProductCd3, encryptedProduct3));
            params.add(new BasicNameValuePair(KeyConstants.keyBankProductCd4, encryptedProduct4));
            params.add(new BasicNameValuePair(KeyConstants.keyOtherProductCd1, encryptedOtherProduct1));
            params.add(new BasicNameValuePair(KeyConstants.keyOtherProductCd2, encryptedOtherProduct2));
            params.add(new BasicNameValuePair(KeyConstants.keyNeededProduct, encryptedNeededProduct));
            params.add(new BasicNameValuePair(KeyConstants.keyPersonalTrait, encryptedPersonalTrait));
            params.add(new BasicNameValuePair(KeyConstants.keyOtherDescription, encryptedOtherDescription));
            params.add(new BasicNameValuePair(KeyConstants.keySalesId, encryptedAgentCode));
            params.add(new BasicNameValuePair(KeyConstants.keyApiKey, encryptedAppKey));
            // A fresh client for each submit, shut down in the finally block on every path.
            HttpClient client = new DefaultHttpClient();
            HttpPost post;
            HttpResponse response;
            String jsonString;
            JSONObject jsonObject = null;
            try {
                post = new HttpPost(AppPackages.prefixTwo + Endpoints.saveProspek);
                post.setEntity(new UrlEncodedFormEntity(params));
                response = client.execute(post);
                // The whole body is read as text and logged before it is parsed.
                jsonString = EntityUtils.toString(response.getEntity());
                Log.d("response is", jsonString);
                jsonObject = new JSONObject(jsonString);
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                client.getConnectionManager().shutdown();
            }
            return jsonObject;
        }

        /**
         * Runs on the main thread after the post finishes.
         */
        protected void onSubmitResult(JSONObject jsonObject) {
            // The dialog is dismissed before the null check, so it closes on failure as well. A
            // null result shows the connection message and keeps the form open.
            progressDialog.dismiss();
            if (jsonObject != null) {
                try {
                    // A reply without rc or msg throws here; it is only printed, so no message
                    // appears and the form stays open.
                    responseStatus = jsonObject.getString(KeyConstants.keyRc);
                    responseMessage = jsonObject.getString(KeyConstants.keyMsg);
                    // Both outcomes show the server message. Whether the screen closes is decided
                    // in showMessage.
                    if (responseStatus.equals(KeyConstants.valueOne)) {
                        showMessage(responseMessage, responseStatus);
                    } else {
                        showMessage(responseMessage, responseStatus);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // The message text is fixed here because there is no reply to take one from.
                showMessage("Periksa kembali koneksi internet.", "0");
            }
        }
        /**
         * The cast holds because execute was given a String[] directly.
         */
        @Override
        protected Object doInBackground(Object[] params) {
            return submitProspect((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            onSubmitResult((JSONObject) result);
        }

        /**
         * Runs on the main thread before doInBackground, so the progress dialog is up for the
         * whole request.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(CreateProspectActivity.this, "Please wait",
                    "Loading . . .");
        }
    }
}
