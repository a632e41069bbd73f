/*
 * An activity that shows one stored prospect, lets the user switch into an edit mode and post the
 * edited record, dial one of the prospect's phone numbers and log the outcome of that call, and
 * tracks the device position for the log. onCreate binds the views, fills them from the prospect
 * JSON kept in PreferenceStore through loadProspekData, which also starts one LookupTask per
 * dropdown list, and then wires the buttons and the one-second location poll. Every request is a
 * form-encoded POST whose values first go through encrypt and toHex, run by an AsyncTask whose
 * onPostExecute updates the screen on the main thread. A successful save or call log shows a
 * message whose OK button starts LoadProspekTask, which replaces the stored prospect and runs
 * loadProspekData again. Much of the state lives in activity fields shared between listeners and
 * tasks, such as the selected lookup ids, the saved ids the lookups select, and the coordinates
 * written by the location listener.
 */
package com.dev.freshsapm.customer;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.dev.freshsapm.R;
import com.dev.freshsapm.dashboard.Vp;
import com.dev.freshsapm.machine.data.AppPackages;
import com.dev.freshsapm.machine.data.CallType;
import com.dev.freshsapm.machine.data.Endpoints;
import com.dev.freshsapm.machine.data.KeyConstants;
import com.dev.freshsapm.machine.data.PreferenceStore;
import com.dev.freshsapm.machine.data.Session;
import com.dev.freshsapm.machine.etc.AesEncrypter;
import com.dev.freshsapm.machine.model.BranchNamePair;
import com.dev.freshsapm.machine.model.ChannelNamePair;
import com.dev.freshsapm.machine.model.CodeNamePair;
import com.dev.freshsapm.machine.model.KindNamePair;
import com.dev.freshsapm.machine.model.RegionNamePair;
import com.dev.freshsapm.machine.model.SectorNamePair;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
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

public class Prd extends AppCompatActivity {

    /**
     * Text fields of the form. The ones from cifEdit through otherEdit are switched between
     * enabled and disabled by the view and edit modes and are read by the save handler;
     * prospekEdit and every field after it on these two lines only change background between the
     * modes and are never sent by the save handler.
     */
    EditText cifEdit, custNameEdit, companyEdit, placeEdit, dateEdit, secretaryEdit, addressEdit, childrenEdit, phone1Edit, phone2Edit, importantEdit, vacationEdit, kinsmanEdit, neededEdit, personalEdit, otherEdit, prospekEdit, currentEdit, averageEdit, branchCodeEdit, ageEdit, macroEdit, microEdit;
    EditText prodRecEdit, commitmentEdit, lastActEdit, lastDateEdit, citizenEdit, bankEducationEdit, referralEdit;
    /**
     * Note field of the call-result dialog; showCallDialog rebinds it to each new dialog it
     * builds, and the button of that dialog reads it when the call is logged.
     */
    EditText ketEdit;

    /**
     * Raw keyParam arrays from the lookup replies and the parsed stored prospect; they serve only
     * as parse steps, and the spinners are built from the pair lists declared further down.
     */
    JSONArray callResultArray, occupationArray, organisasiArray, costArray, hobbyArray, productArray, savedArray;

    /**
     * prospekId comes from the launching intent's keyId extra and identifies the record in every
     * save, reload and call log; title comes from keyNama and becomes the screen title.
     */
    String prospekId, title;
    PreferenceStore storage;
    GestureDetector gestureDetector;
    FloatingActionButton mainFab, subFab1, subFab2, subFab3;
    Animation fabOpenAnim, fabCloseAnim;
    Button saveButton, cancelButton;
    Spinner callResultSpinner, educationSpinner, organisasiSpinner, maritalSpinner, sexSpinner, occupationSpinner, costSpinner, hobbySpinner, produkLain1Spinner, produkLain2Spinner, produk1Spinner, produk2Spinner, produk3Spinner, produk4Spinner;
    ArrayAdapter<String> callResultAdapter, genderAdapter, occupationAdapter, maritalAdapter, educationAdapter, organisasiAdapter, costAdapter, hobbyAdapter, productAdapter;
    /**
     * year, month and day seed the date picker and are reused by the call dialog for today's date;
     * the picked values hold the last date read from or written to dateEdit, with month as a
     * 0-based Calendar month.
     */
    int year, month, day, pickedDay, pickedMonth, pickedYear;
    /**
     * Month abbreviations indexed like Calendar.MONTH, 0 for JAN through 11 for DEC. The date
     * field is parsed by searching this array and written by indexing it, so both directions agree
     * only while the stored dates use these exact three-letter upper-case forms.
     */
    final String MONTHS[] = {"JAN", "FEB", "MAR", "APR", "MAY", "JUN", "JUL", "AUG", "SEP", "OCT", "NOV", "DEC"};
    String monthName;
    /**
     * One Calendar shared by every opening of the date picker. It starts at the moment the
     * activity was created and is moved to the field's date whenever the field has text, so an
     * empty field opens the picker at whatever date the calendar last held.
     */
    final Calendar calendar = Calendar.getInstance();

    String userId;

    /**
     * Lookup items in spinner order. loadProspekData recreates each list before its request and
     * applyLookupResult fills it with a placeholder of id 0 at index 0 followed by the reply
     * items, so a spinner position is also an index into its list.
     */
    private ArrayList<ChannelNamePair> occupations;
    private ArrayList<BranchNamePair> organisasis;
    private ArrayList<CodeNamePair> costs;
    private ArrayList<KindNamePair> hobbies;
    private ArrayList<SectorNamePair> products;
    int occupationId;
    /**
     * Selected ids written by the spinner listeners and read by the save handler, next to the
     * saved ids read from the stored prospect and the names that applyLookupResult finds for those
     * ids in order to select the matching spinner items.
     */
    String occupationSavedId, occupationName, costId, savedCostId, costName, hobbyId, savedHobbyId, hobbyName, produkLain1Id, savedProdukLain1Id, produkLain1Name, produkLain2Id, savedProdukLain2Id, produkLain2Name, produk1Id, savedProduk1Id, produk1Name, produk2Id, savedProduk2Id, produk2Name, produk3Id, savedProduk3Id, produk3Name, produk4Id, savedProduk4Id, produk4Name, organisasiId, organisasiSavedId, organisasiName;
    /**
     * Call result items of the open dialog's spinner, rebuilt for each dialog; callIdText is the
     * selected item's id as text, which the dialog's button encrypts and posts.
     */
    private ArrayList<RegionNamePair> callResults;
    int callResultId;
    String callResultName, callIdText, encryptedLatitude;

    /**
     * Prospect array from the latest successful LoadProspekTask, handed to storage.saveProspect
     * before the form is redrawn.
     */
    JSONArray customerArray = null;

    /**
     * Plain values gathered by the save handler just before encryption; text fields with no
     * characters become a single space here.
     */
    String cifValue, custNameValue, companyValue, occupationCode, placeValue, dateValue, sexCode, secretaryValue, addressValue, maritalCode, childrenValue, phone1Value, phone2Value, educationCode, importantValue, vacationValue, kinsmanValue, neededValue, personalValue, otherValue, ownerId;

    /**
     * Newest coordinates from locationListener. Both stay 0.0 until a location arrives, and the
     * call log posts whatever they hold at the moment its button is pressed.
     */
    double latitude, longitude;

    LocationManager locationManager;
    LocationListener locationListener;
    Location lastLocation;

    /**
     * locationTimer ticks on its own background thread, so each tick posts to handler, which was
     * created on the main thread in onCreate, and updateLocation therefore runs on the main
     * thread.
     */
    Timer locationTimer;
    TimerTask locationTask;
    Handler handler;

    /**
     * Hex strings of encrypted values for the save, reload, lookup and call requests.
     * encryptedAppId and encryptedAppKey both hold the encrypted AppPackages.prefixOne and are
     * reused as the api key of later requests, so whichever method assigned them last decides what
     * those requests send.
     */
    String encryptedCif, encryptedCustName, encryptedCompany, encryptedOccupation, encryptedPlace, encryptedDateField, encryptedSex, encryptedSecretary, encryptedAddress, encryptedMarital, encryptedChildren, encryptedPhone1, encryptedPhone2, encryptedEducation, encryptedOrganisasi, encryptedImportant, encryptedVacation, encryptedKinsman, encryptedCost, encryptedHobby, encryptedProduk1, encryptedProduk2, encryptedProduk3, encryptedProduk4, encryptedProduklain1, encryptedProduklain2, encryptedNeeded, encryptedPersonal, encryptedOther, encryptedAppId, encryptedProspekId, encryptedOwner;
    String encryptedUserId, encryptedProspekRef, encryptedTime, encryptedDate, encryptedNote, encryptedDuration, encryptedCallId, encryptedLongitude, encryptedDialedNumber, encryptedDefaultStatus, encryptedDefaultCode, encryptedZero, encryptedAppKey, encryptedCallType;

    /**
     * responseStatus and responseMessage are overwritten by each task's result; defaultStatus and
     * defaultCode are set only by the call dialog when the session list code is valuePrd, and
     * dialedNumber is the number last chosen for a call.
     */
    String responseStatus, responseMessage, defaultStatus, defaultCode, dialedNumber;

    /**
     * hasPhoneOptions is 1 when at least one phone field has text and 0 when neither has;
     * phoneOptions holds the non-empty numbers in field order for the chooser.
     */
    int hasPhoneOptions;
    CharSequence phoneOptions[];

    /**
     * The open call-result dialog. applyCallResult dismisses it through this field, so it has to
     * point at the dialog whose button started the save.
     */
    Dialog callDialog;

    /**
     * callType names the lookup about to start and is overwritten before each loadLookups call;
     * each LookupTask keeps its own copy through the final parameter of loadLookups, so the
     * overwrite does not confuse tasks still running.
     */
    String prospekRef, callType;

    /**
     * Returning true from onSingleTapUp makes gestureDetector.onTouchEvent report a completed
     * single tap on that up event, which the button's touch listener treats as a click; the other
     * gestures keep the false defaults of SimpleOnGestureListener, so those touches go on to the
     * drag handling.
     */
    private class SingleTapListener extends GestureDetector.SimpleOnGestureListener{

        @Override
        public boolean onSingleTapUp(MotionEvent event) {
            return true;
        }
    }

    /**
     * Distance from the touch point to the button's left and top position, measured on the down
     * event so that each move keeps the same grab point under the finger.
     */
    float offsetX, offsetY;

    /**
     * True while the three sub buttons are shown and clickable; toggleFabMenu flips it, and the
     * edit button closes the menu first when it is true.
     */
    private Boolean fabMenuOpen = false;

    @Override
    public void onBackPressed() {
        Session session = Session.getInstance();
        // The session's openedFrom is set to "0" before the activity closes.
        session.setOpenedFrom("0");
        finish();
    }

    /**
     * Builds the screen in view mode: binds the views, disables the inputs, fills them from
     * storage, registers every listener and starts the location poll. The launching intent must
     * carry extras holding keyNama and keyId, since both are read straight from getExtras.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.prospek_tab);

        Bundle extras = getIntent().getExtras();
        title = extras.getString(KeyConstants.keyNama);
        prospekId = extras.getString(KeyConstants.keyId);
        setTitle(title);

        // userId below is the keyNpp entry of the stored login; it is posted later as the owner of
        // a save and as the user of a call log.
        storage = new PreferenceStore(Prd.this);

        HashMap<String, String> login = storage.getLogin();
        userId = login.get(PreferenceStore.keyNpp);

        cifEdit = findViewById(R.id.cifprospek);
        custNameEdit = findViewById(R.id.cust_namepro);
        companyEdit = findViewById(R.id.company);
        placeEdit = findViewById(R.id.place);
        dateEdit = findViewById(R.id.date);
        secretaryEdit = findViewById(R.id.sekcretary);
        addressEdit = findViewById(R.id.address);
        childrenEdit = findViewById(R.id.children);
        phone1Edit = findViewById(R.id.phone1);
        phone2Edit = findViewById(R.id.phone2);
        importantEdit = findViewById(R.id.important);
        vacationEdit = findViewById(R.id.vacation);
        kinsmanEdit = findViewById(R.id.kinsman);
        neededEdit = findViewById(R.id.needed);
        personalEdit = findViewById(R.id.personal);
        otherEdit = findViewById(R.id.other);
        prospekEdit = findViewById(R.id.prospek);
        currentEdit = findViewById(R.id.current);
        averageEdit = findViewById(R.id.average);
        branchCodeEdit = findViewById(R.id.branch_code);
        ageEdit = findViewById(R.id.age);
        macroEdit = findViewById(R.id.macro);
        microEdit = findViewById(R.id.micro);
        prodRecEdit = findViewById(R.id.prod_rec);
        commitmentEdit = findViewById(R.id.commitment);
        lastActEdit = findViewById(R.id.last_act);
        lastDateEdit = findViewById(R.id.last_date);
        citizenEdit = findViewById(R.id.citizen);
        bankEducationEdit = findViewById(R.id.education_bni);
        referralEdit = findViewById(R.id.refferal);

        educationSpinner = findViewById(R.id.education);
        organisasiSpinner = findViewById(R.id.organisasi);
        maritalSpinner = findViewById(R.id.marital);
        sexSpinner = findViewById(R.id.sex);
        occupationSpinner = findViewById(R.id.occupation);
        costSpinner = findViewById(R.id.cost);
        hobbySpinner = findViewById(R.id.hobi);
        produk1Spinner = findViewById(R.id.produk1);
        produk2Spinner = findViewById(R.id.produk2);
        produk3Spinner = findViewById(R.id.produk3);
        produk4Spinner = findViewById(R.id.produk4);
        produkLain1Spinner = findViewById(R.id.produklain1);
        produkLain2Spinner = findViewById(R.id.produklain2);

        saveButton = findViewById(R.id.savedet);
        cancelButton = findViewById(R.id.canceldet);

        mainFab = (FloatingActionButton) findViewById(R.id.fab);
        subFab1 = (FloatingActionButton) findViewById(R.id.fab1);
        subFab2 = (FloatingActionButton) findViewById(R.id.fab2);
        subFab3 = (FloatingActionButton) findViewById(R.id.fab3);

        fabOpenAnim = AnimationUtils.loadAnimation(this, R.anim.fab_open);
        fabCloseAnim = AnimationUtils.loadAnimation(this, R.anim.fab_close);

        // The form opens in view mode with every editable input disabled. subFab3 switches to edit
        // mode, while the cancel button and a successful reload switch back, each repeating this
        // same list of views, so a view added to one list has to be added to the others too.
        cifEdit.setEnabled(false);
        custNameEdit.setEnabled(false);
        companyEdit.setEnabled(false);
        occupationSpinner.setEnabled(false);
        placeEdit.setEnabled(false);
        dateEdit.setEnabled(false);
        sexSpinner.setEnabled(false);
        secretaryEdit.setEnabled(false);
        addressEdit.setEnabled(false);
        maritalSpinner.setEnabled(false);
        childrenEdit.setEnabled(false);
        phone1Edit.setEnabled(false);
        phone2Edit.setEnabled(false);
        educationSpinner.setEnabled(false);
        organisasiSpinner.setEnabled(false);
        importantEdit.setEnabled(false);
        vacationEdit.setEnabled(false);
        kinsmanEdit.setEnabled(false);
        costSpinner.setEnabled(false);
        hobbySpinner.setEnabled(false);
        produk1Spinner.setEnabled(false);
        produk2Spinner.setEnabled(false);
        produk3Spinner.setEnabled(false);
        produk4Spinner.setEnabled(false);
        produkLain1Spinner.setEnabled(false);
        produkLain2Spinner.setEnabled(false);
        neededEdit.setEnabled(false);
        personalEdit.setEnabled(false);
        otherEdit.setEnabled(false);

        // Save and cancel are visible only in edit mode, from subFab3 until cancel or a successful
        // reload.
        saveButton.setVisibility(View.GONE);
        cancelButton.setVisibility(View.GONE);

        // TYPE_NULL keeps the soft keyboard from opening for dateEdit, so its text changes only
        // through the picker below or through loadProspekData.
        dateEdit.setInputType(InputType.TYPE_NULL);
        dateEdit.requestFocus();
        // Opens a DatePickerDialog at the field's date and writes the chosen date back in the same
        // layout the field is parsed with.
        dateEdit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Start the picker from the date already in the field (dd-MON-yy)
                if (dateEdit.length() != 0) {
                    String currentDate = dateEdit.getText().toString();
                    // The field must hold at least nine characters laid out as two-digit day,
                    // dash, three-letter month, dash, two-digit year; for 17-AUG-85 the three
                    // substrings are 17, AUG and 85, and a shorter text throws from substring.
                    String sub = currentDate.substring(3, 6);
                    String getDay = currentDate.substring(0, 2);
                    // A two-digit birth year is the latest one not after this year, so in 2026
                    // 85 becomes 1985 and 03 becomes 2003.
                    String getYear = currentDate.substring(7, 9);

                    // Integer.valueOf accepts a leading zero, so a day of 03 parses as 3.
                    pickedDay = Integer.valueOf(getDay);
                    pickedYear = Integer.valueOf(getYear) + (Integer.valueOf(getYear) > Calendar.getInstance().get(Calendar.YEAR) % 100 ? 1900 : 2000);

                    // A month text not found in MONTHS leaves pickedMonth at its previous value, 0
                    // on first use. AUG matches only index 7, which Calendar treats as August.
                    for (int i = 0; i < MONTHS.length; i++) {
                        if (MONTHS[i].equals(sub)) {
                            pickedMonth = i;
                        }
                    }
                    // Calendar is lenient by default, so a day too large for the month rolls
                    // forward: day 31 with month index 1 lands in early March instead of failing.
                    calendar.set(pickedYear, pickedMonth, pickedDay);
                }

                // These three values become the picker's initial selection; they are read after
                // the optional set above so a date parsed from the field wins over the calendar's
                // earlier value.
                year = calendar.get(Calendar.YEAR);
                month = calendar.get(Calendar.MONTH);
                day = calendar.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog dialog = new DatePickerDialog(Prd.this, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker datePicker, int picked_year, int picked_month, int picked_day) {

                        // picked_month from the picker is 0-based, the same index MONTHS uses.
                        monthName = MONTHS[picked_month];
                        // Written as the field is read, dd-MON-yy: day 3, month index 1 and year
                        // 1990 give "03-FEB-90".
                        dateEdit.setText(String.format("%02d", picked_day) + "-" + monthName + "-" + String.format("%02d", picked_year % 100));

                        // The picked parts are remembered as well, but the save handler sends the
                        // text written above, not these numbers.
                        pickedYear = picked_year;
                        pickedMonth = picked_month;
                        pickedDay = picked_day;
                    }
                }, year, month, day);
                dialog.show();
            }

        });

        Resources resources = getResources();

        // The three fixed spinners take string-array resources. Their adapters must exist before
        // loadProspekData runs, because it selects items by looking up label positions in
        // genderAdapter, maritalAdapter and educationAdapter.
        genderAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, resources.getStringArray(R.array.array_gender));
        genderAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sexSpinner.setAdapter(genderAdapter);

        maritalAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, resources.getStringArray(R.array.array_perkawinan));
        maritalAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        maritalSpinner.setAdapter(maritalAdapter);

        educationAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, resources.getStringArray(R.array.array_pendidikan));
        educationAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        educationSpinner.setAdapter(educationAdapter);

        // Lookup replies are applied in onPostExecute on the main thread, which cannot run before
        // onCreate returns, so the spinner listeners registered further down are in place by the
        // time the lookup adapters are set.
        loadProspekData();

        // Returns to view mode: shows mainFab again, disables the editable inputs and puts the
        // button_cancel background back on the fourteen display fields.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View context) {

                mainFab.setVisibility(View.VISIBLE);

                cifEdit.setEnabled(false);
                custNameEdit.setEnabled(false);
                companyEdit.setEnabled(false);
                occupationSpinner.setEnabled(false);
                placeEdit.setEnabled(false);
                dateEdit.setEnabled(false);
                sexSpinner.setEnabled(false);
                secretaryEdit.setEnabled(false);
                addressEdit.setEnabled(false);
                maritalSpinner.setEnabled(false);
                childrenEdit.setEnabled(false);
                phone1Edit.setEnabled(false);
                phone2Edit.setEnabled(false);
                educationSpinner.setEnabled(false);
                organisasiSpinner.setEnabled(false);
                importantEdit.setEnabled(false);
                vacationEdit.setEnabled(false);
                kinsmanEdit.setEnabled(false);
                costSpinner.setEnabled(false);
                hobbySpinner.setEnabled(false);
                produk1Spinner.setEnabled(false);
                produk2Spinner.setEnabled(false);
                produk3Spinner.setEnabled(false);
                produk4Spinner.setEnabled(false);
                produkLain1Spinner.setEnabled(false);
                produkLain2Spinner.setEnabled(false);
                neededEdit.setEnabled(false);
                personalEdit.setEnabled(false);
                otherEdit.setEnabled(false);

                // Setting a background drawable can replace a view's padding with the drawable's
                // own padding, so each display field's padding is read first and set again after
                // the background changes; the same four-step pattern repeats for all fourteen
                // fields.
                int paddingLeft = prospekEdit.getPaddingLeft();
                int paddingTop = prospekEdit.getPaddingTop();
                int paddingRight = prospekEdit.getPaddingRight();
                int paddingBottom = prospekEdit.getPaddingBottom();
                prospekEdit.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_cancel));
                prospekEdit.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

                int paddingLeft2 = currentEdit.getPaddingLeft();
                int paddingTop2 = currentEdit.getPaddingTop();
                int paddingRight2 = currentEdit.getPaddingRight();
                int paddingBottom2 = currentEdit.getPaddingBottom();
                currentEdit.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_cancel));
                currentEdit.setPadding(paddingLeft2, paddingTop2, paddingRight2, paddingBottom2);

                int paddingLeft3 = averageEdit.getPaddingLeft();
                int paddingTop3 = averageEdit.getPaddingTop();
                int paddingRight3 = averageEdit.getPaddingRight();
                int paddingBottom3 = averageEdit.getPaddingBottom();
                averageEdit.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_cancel));
                averageEdit.setPadding(paddingLeft3, paddingTop3, paddingRight3, paddingBottom3);

                int paddingLeft4 = branchCodeEdit.getPaddingLeft();
                int paddingTop4 = branchCodeEdit.getPaddingTop();
                int paddingRight4 = branchCodeEdit.getPaddingRight();
                int paddingBottom4 = branchCodeEdit.getPaddingBottom();
                branchCodeEdit.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_cancel));
                branchCodeEdit.setPadding(paddingLeft4, paddingTop4, paddingRight4, paddingBottom4);

                int paddingLeft5 = ageEdit.getPaddingLeft();
                int paddingTop5 = ageEdit.getPaddingTop();
                int paddingRight5 = ageEdit.getPaddingRight();
                int paddingBottom5 = ageEdit.getPaddingBottom();
                ageEdit.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_cancel));
                ageEdit.setPadding(paddingLeft5, paddingTop5, paddingRight5, paddingBottom5);

                int paddingLeft6 = macroEdit.getPaddingLeft();
                int paddingTop6 = macroEdit.getPaddingTop();
                int paddingRight6 = macroEdit.getPaddingRight();
                int paddingBottom6 = macroEdit.getPaddingBottom();
                macroEdit.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_cancel));
                macroEdit.setPadding(paddingLeft6, paddingTop6, paddingRight6, paddingBottom6);

                int paddingLeft7 = microEdit.getPaddingLeft();
                int paddingTop7 = microEdit.getPaddingTop();
                int paddingRight7 = microEdit.getPaddingRight();
                int paddingBottom7 = microEdit.getPaddingBottom();
                microEdit.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_cancel));
                microEdit.setPadding(paddingLeft7, paddingTop7, paddingRight7, paddingBottom7);

                int paddingLeft8 = prodRecEdit.getPaddingLeft();
                int paddingTop8 = prodRecEdit.getPaddingTop();
                int paddingRight8 = prodRecEdit.getPaddingRight();
                int paddingBottom8 = prodRecEdit.getPaddingBottom();
                prodRecEdit.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_cancel));
                prodRecEdit.setPadding(paddingLeft8, paddingTop8, paddingRight8, paddingBottom8);

                int paddingLeft9 = commitmentEdit.getPaddingLeft();
                int paddingTop9 = commitmentEdit.getPaddingTop();
                int paddingRight9 = commitmentEdit.getPaddingRight();
                int paddingBottom9 = commitmentEdit.getPaddingBottom();
                commitmentEdit.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_cancel));
                commitmentEdit.setPadding(paddingLeft9, paddingTop9, paddingRight9, paddingBottom9);

                int paddingLeft10 = lastActEdit.getPaddingLeft();
                int paddingTop10 = lastActEdit.getPaddingTop();
                int paddingRight10 = lastActEdit.getPaddingRight();
                int paddingBottom10 = lastActEdit.getPaddingBottom();
                lastActEdit.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_cancel));
                lastActEdit.setPadding(paddingLeft10, paddingTop10, paddingRight10, paddingBottom10);

                int paddingLeft11 = lastDateEdit.getPaddingLeft();
                int paddingTop11 = lastDateEdit.getPaddingTop();
                int paddingRight11 = lastDateEdit.getPaddingRight();
                int paddingBottom11 = lastDateEdit.getPaddingBottom();
                lastDateEdit.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_cancel));
                lastDateEdit.setPadding(paddingLeft11, paddingTop11, paddingRight11, paddingBottom11);

                int paddingLeft12 = citizenEdit.getPaddingLeft();
                int paddingTop12 = citizenEdit.getPaddingTop();
                int paddingRight12 = citizenEdit.getPaddingRight();
                int paddingBottom12 = citizenEdit.getPaddingBottom();
                citizenEdit.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_cancel));
                citizenEdit.setPadding(paddingLeft12, paddingTop12, paddingRight12, paddingBottom12);

                int paddingLeft13 = bankEducationEdit.getPaddingLeft();
                int paddingTop13 = bankEducationEdit.getPaddingTop();
                int paddingRight13 = bankEducationEdit.getPaddingRight();
                int paddingBottom13 = bankEducationEdit.getPaddingBottom();
                bankEducationEdit.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_cancel));
                bankEducationEdit.setPadding(paddingLeft13, paddingTop13, paddingRight13, paddingBottom13);

                int paddingLeft14 = referralEdit.getPaddingLeft();
                int paddingTop14 = referralEdit.getPaddingTop();
                int paddingRight14 = referralEdit.getPaddingRight();
                int paddingBottom14 = referralEdit.getPaddingBottom();
                referralEdit.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_cancel));
                referralEdit.setPadding(paddingLeft14, paddingTop14, paddingRight14, paddingBottom14);

                // With both buttons gone and mainFab visible, the way back to edit mode is the
                // menu's subFab3.
                saveButton.setVisibility(View.GONE);
                cancelButton.setVisibility(View.GONE);
            }
        });

        // Collects every editable value, maps empty text and placeholders to the sentinels the
        // update request uses, encrypts each one and posts the record with SaveProspekTask. The
        // spinner-backed ids come from fields the spinner listeners set, and prospekId comes from
        // the intent.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View context) {

                // length counts characters, so a field holding only spaces is sent as typed while
                // an empty one is sent as a single space; the same rule holds for every text field
                // below.
                if (cifEdit.length() == 0) {
                    cifValue = " ";
                } else {
                    cifValue = cifEdit.getText().toString();
                }

                if (custNameEdit.length() == 0) {
                    custNameValue = " ";
                } else {
                    custNameValue = custNameEdit.getText().toString();
                }

                if (companyEdit.length() == 0) {
                    companyValue = " ";
                } else {
                    companyValue = companyEdit.getText().toString();
                }

                // An occupation id of "0", which is the placeholder, is sent as a single space, as
                // is a null id left when a lookup never loaded; the same holds for each id below.
                if (occupationCode == null || occupationCode.equals("0")) {
                    occupationCode = " ";
                }

                if (placeEdit.length() == 0) {
                    placeValue = " ";
                } else {
                    placeValue = placeEdit.getText().toString();
                }

                // The birth date goes out as the displayed dd-MON-yy text, the same form
                // loadProspekData puts back into the field.
                if (dateEdit.length() == 0) {
                    dateValue = " ";
                } else {
                    dateValue = dateEdit.getText().toString();
                }

                // The gender spinner shows labels, so the label is turned into a code: the
                // placeholder label becomes a space, valuePria becomes valueMale, and every other
                // label becomes valueFemale, which loadProspekData maps back to valueWanita.
                sexCode = sexSpinner.getSelectedItem().toString();
                if (sexCode.equals(KeyConstants.labelPilihJenisKelamin)) {
                    sexCode = " ";
                } else if (sexCode.equals(KeyConstants.valuePria)) {
                    sexCode = KeyConstants.valueMale;
                } else {
                    sexCode = KeyConstants.valueFemale;
                }

                if (secretaryEdit.length() == 0) {
                    secretaryValue = " ";
                } else {
                    secretaryValue = secretaryEdit.getText().toString();
                }

                if (addressEdit.length() == 0) {
                    addressValue = " ";
                } else {
                    addressValue = addressEdit.getText().toString();
                }

                // Marital labels map to codes: the placeholder to a space, valueSingle to valueS,
                // valueMarried to valueM, and any other label to valueD, which loadProspekData
                // shows again as valueDivorce.
                maritalCode = maritalSpinner.getSelectedItem().toString();
                if (maritalCode.equals(KeyConstants.labelPilihStatusPerkawinan)) {
                    maritalCode = " ";
                } else if (maritalCode.equals(KeyConstants.valueSingle)) {
                    maritalCode = KeyConstants.valueS;
                } else if (maritalCode.equals(KeyConstants.valueMarried)) {
                    maritalCode = KeyConstants.valueM;
                } else {
                    maritalCode = KeyConstants.valueD;
                }

                if (childrenEdit.length() == 0) {
                    childrenValue = " ";
                } else {
                    childrenValue = childrenEdit.getText().toString();
                }

                if (phone1Edit.length() == 0) {
                    phone1Value = " ";
                } else {
                    phone1Value = phone1Edit.getText().toString();
                }

                if (phone2Edit.length() == 0) {
                    phone2Value = " ";
                } else {
                    phone2Value = phone2Edit.getText().toString();
                }

                // Education is sent as the visible label text itself rather than a code, with the
                // placeholder becoming 0; loadProspekData reverses this by selecting the item
                // whose label equals the stored text, and selects the placeholder for 0 or
                // nullLiteral.
                educationCode = educationSpinner.getSelectedItem().toString();
                if (educationCode.equals(KeyConstants.labelPilihPendidikan)) {
                    educationCode = "0";
                }

                if (importantEdit.length() == 0) {
                    importantValue = " ";
                } else {
                    importantValue = importantEdit.getText().toString();
                }

                if (vacationEdit.length() == 0) {
                    vacationValue = " ";
                } else {
                    vacationValue = vacationEdit.getText().toString();
                }

                if (kinsmanEdit.length() == 0) {
                    kinsmanValue = " ";
                } else {
                    kinsmanValue = kinsmanEdit.getText().toString();
                }

                // The organisation id is sent as it stands, so a null one takes the placeholder's "0".
                if (organisasiId == null) {
                    organisasiId = "0";
                }

                // Cost, hobby and the two other-product ids send 0 for the placeholder, so their
                // check only ever changes a null id; an id that is already 0 passes through
                // unchanged.
                if (costId == null || costId.equals("0")) {
                    costId = "0";
                }

                if (hobbyId == null || hobbyId.equals("0")) {
                    hobbyId = "0";
                }

                // The four bank product ids use a single space for the placeholder or a null id,
                // like occupation, while the two other-product ids below use 0.
                if (produk1Id == null || produk1Id.equals("0")) {
                    produk1Id = " ";
                }

                if (produk2Id == null || produk2Id.equals("0")) {
                    produk2Id = " ";
                }

                if (produk3Id == null || produk3Id.equals("0")) {
                    produk3Id = " ";
                }

                if (produk4Id == null || produk4Id.equals("0")) {
                    produk4Id = " ";
                }

                if (produkLain1Id == null || produkLain1Id.equals("0")) {
                    produkLain1Id = "0";
                }

                if (produkLain2Id == null || produkLain2Id.equals("0")) {
                    produkLain2Id = "0";
                }

                if (neededEdit.length() == 0) {
                    neededValue = " ";
                } else {
                    neededValue = neededEdit.getText().toString();
                }

                if (personalEdit.length() == 0) {
                    personalValue = " ";
                } else {
                    personalValue = personalEdit.getText().toString();
                }

                if (otherEdit.length() == 0) {
                    otherValue = " ";
                } else {
                    otherValue = otherEdit.getText().toString();
                }

                // The owner is the logged-in user's keyNpp value and is posted under keySalesId.
                ownerId = userId;

                // Each value goes through encrypt and then toHex. If encrypt throws, the catch
                // only logs, so the values after the failing one keep what they held before and
                // the request is still sent.
                try {
                    AesEncrypter encrypter = new AesEncrypter();
                    encryptedProspekId = AesEncrypter.toHex(encrypter.encrypt(prospekId));
                    encryptedCif = AesEncrypter.toHex(encrypter.encrypt(cifValue));
                    encryptedCustName = AesEncrypter.toHex(encrypter.encrypt(custNameValue));
                    encryptedCompany = AesEncrypter.toHex(encrypter.encrypt(companyValue));
                    encryptedOccupation = AesEncrypter.toHex(encrypter.encrypt(occupationCode));
                    encryptedPlace = AesEncrypter.toHex(encrypter.encrypt(placeValue));
                    encryptedDateField = AesEncrypter.toHex(encrypter.encrypt(dateValue));
                    encryptedSex = AesEncrypter.toHex(encrypter.encrypt(sexCode));
                    encryptedSecretary = AesEncrypter.toHex(encrypter.encrypt(secretaryValue));
                    encryptedAddress = AesEncrypter.toHex(encrypter.encrypt(addressValue));
                    encryptedMarital = AesEncrypter.toHex(encrypter.encrypt(maritalCode));
                    encryptedChildren = AesEncrypter.toHex(encrypter.encrypt(childrenValue));
                    encryptedPhone1 = AesEncrypter.toHex(encrypter.encrypt(phone1Value));
                    encryptedPhone2 = AesEncrypter.toHex(encrypter.encrypt(phone2Value));
                    encryptedEducation = AesEncrypter.toHex(encrypter.encrypt(educationCode));
                    encryptedOrganisasi = AesEncrypter.toHex(encrypter.encrypt(organisasiId));
                    encryptedImportant = AesEncrypter.toHex(encrypter.encrypt(importantValue));
                    encryptedVacation = AesEncrypter.toHex(encrypter.encrypt(vacationValue));
                    encryptedKinsman = AesEncrypter.toHex(encrypter.encrypt(kinsmanValue));
                    encryptedCost = AesEncrypter.toHex(encrypter.encrypt(costId));
                    encryptedHobby = AesEncrypter.toHex(encrypter.encrypt(hobbyId));
                    encryptedProduk1 = AesEncrypter.toHex(encrypter.encrypt(produk1Id));
                    encryptedProduk2 = AesEncrypter.toHex(encrypter.encrypt(produk2Id));
                    encryptedProduk3 = AesEncrypter.toHex(encrypter.encrypt(produk3Id));
                    encryptedProduk4 = AesEncrypter.toHex(encrypter.encrypt(produk4Id));
                    encryptedProduklain1 = AesEncrypter.toHex(encrypter.encrypt(produkLain1Id));
                    encryptedProduklain2 = AesEncrypter.toHex(encrypter.encrypt(produkLain2Id));
                    encryptedNeeded = AesEncrypter.toHex(encrypter.encrypt(neededValue));
                    encryptedPersonal = AesEncrypter.toHex(encrypter.encrypt(personalValue));
                    encryptedOther = AesEncrypter.toHex(encrypter.encrypt(otherValue));
                    encryptedOwner = AesEncrypter.toHex(encrypter.encrypt(ownerId));
                    // The api key is AppPackages.prefixOne, encrypted the same way as the data.
                    encryptedAppId = AesEncrypter.toHex(encrypter.encrypt(AppPackages.prefixOne));

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Thirty-two values, indices 0 to 31 from the prospect id to the api key, in the
                // order SaveProspekTask.sendSaveData reads them. A String array is an Object
                // array, so the raw execute receives it as the varargs array itself and
                // doInBackground can cast it back to String[].
                new SaveProspekTask().execute(new String[]{encryptedProspekId, encryptedCif, encryptedCustName, encryptedCompany, encryptedOccupation, encryptedPlace, encryptedDateField, encryptedSex, encryptedSecretary, encryptedAddress, encryptedMarital, encryptedChildren, encryptedPhone1, encryptedPhone2, encryptedEducation, encryptedOrganisasi, encryptedImportant, encryptedVacation, encryptedKinsman, encryptedCost, encryptedHobby, encryptedProduk1, encryptedProduk2, encryptedProduk3, encryptedProduk4, encryptedProduklain1, encryptedProduklain2, encryptedNeeded, encryptedPersonal, encryptedOther, encryptedOwner, encryptedAppId});
            }
        });

        gestureDetector = new GestureDetector(this, new SingleTapListener());
        // A single tap toggles the menu; any other touch drags the button around
        mainFab.setOnTouchListener(new View.OnTouchListener() {
            int touchState;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A reported tap is dispatched by the touched view's id; for mainFab it opens or
                // closes the sub menu through toggleFabMenu.
                if (gestureDetector.onTouchEvent(event)) {
                    switch (v.getId()) {
                        case R.id.fab:
                            toggleFabMenu();
                            break;

                        case R.id.fab3:
                            Log.d("Lumo", "Fab 3");
                            break;

                        case R.id.fab2:
                            Log.d("Lumo", "Fab 2");

                            break;

                        case R.id.fab1:
                            Log.d("Lumo", "Fab 1");

                            break;
                    }
                } else {
                    // Without a tap, a down event records the offset and each move places the
                    // button at the finger's raw position plus that offset. For a button at x 100
                    // pressed at raw x 130, offsetX is -30, and a move to raw x 200 puts the
                    // button at x 170.
                    switch (event.getActionMasked()) {
                        case MotionEvent.ACTION_DOWN:
                            offsetX = v.getX() - event.getRawX();
                            offsetY = v.getY() - event.getRawY();
                            touchState = 0;
                            break;
                        case MotionEvent.ACTION_MOVE:
                            float newY = event.getRawY() + offsetY;
                            float newX = event.getRawX() + offsetX;
                            v.setY(newY);
                            v.setX(newX);
                            touchState = 2;
                            break;
                        // Returning false for events other than down and move, such as the up that
                        // ends a drag, passes them on to the view's own handling.
                        default:
                            return false;
                    }
                }
                // Consuming the down event is what keeps the following move events coming to this
                // listener.
                return true;
            }
        });

        // Each lookup spinner listener reads its pair list by position, which holds because the
        // adapter list was built from that pair list in the same order, so the id field tracks the
        // spinner's selected item.
        occupationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                occupationId = occupations.get(position).getId();
                // The placeholder at position 0 has id 0, giving an occupationCode of 0, which the
                // save handler sends as a single space.
                occupationCode = String.valueOf(occupationId);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        organisasiSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                organisasiId = String.valueOf(organisasis.get(position).getId());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        costSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                costId = String.valueOf(costs.get(position).getId());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        hobbySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                hobbyId = String.valueOf(hobbies.get(position).getId());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The two other-product spinners and the four bank product spinners share the products
        // list and one adapter, so the same position gives the same id in any of the six.
        produkLain1Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                produkLain1Id = String.valueOf(products.get(position).getId());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        produkLain2Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                produkLain2Id = String.valueOf(products.get(position).getId());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        produk1Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                produk1Id = String.valueOf(products.get(position).getId());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        produk2Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                produk2Id = String.valueOf(products.get(position).getId());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        produk3Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                produk3Id = String.valueOf(products.get(position).getId());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        produk4Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                produk4Id = String.valueOf(products.get(position).getId());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Opens Vp for this prospect, passing prospekId as the keyCif extra and 0 as the
        // keyStagingId extra.
        subFab1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cifValue is only borrowed here; the save handler assigns it again from cifEdit
                // before sending, so this value does not reach the update request.
                cifValue = prospekId;
                Intent intent = new Intent(Prd.this, Vp.class);
                Session session = Session.getInstance();
                // The customer kind is set to keyProspek before Vp is started, with a staging id
                // of "0".
                session.setCustomerKind(KeyConstants.keyProspek);
                intent.putExtra(KeyConstants.keyCif, cifValue);
                intent.putExtra(KeyConstants.keyStagingId, "0");
                startActivity(intent);
            }
        });

        // Builds a chooser of the non-empty phone numbers; picking one opens the dialer with that
        // number and then the call-result dialog for it. With both fields empty, only a message is
        // shown.
        subFab2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                phone1Value = phone1Edit.getText().toString();
                phone2Value = phone2Edit.getText().toString();

                // Each branch fills phoneOptions in field order; with both fields filled phone1
                // comes first, and if both fields hold the same number the phone1 branch below is
                // the one that matches.
                if (phone1Value.length() == 0 && phone2Value.length() == 0) {
                    showMessage("Silahkan isi no telpon terlebih dahulu", "0");
                    hasPhoneOptions = 0;
                } else if (phone1Value.length() == 0 && phone2Value.length() != 0) {
                    phoneOptions = new CharSequence[]{phone2Value};
                    hasPhoneOptions = 1;
                } else if (phone1Value.length() != 0 && phone2Value.length() == 0) {
                    phoneOptions = new CharSequence[]{phone1Value};
                    hasPhoneOptions = 1;
                } else {
                    phoneOptions = new CharSequence[]{phone1Value, phone2Value};
                    hasPhoneOptions = 1;
                }

                if (hasPhoneOptions == 1) {
                    AlertDialog.Builder alert = new AlertDialog.Builder(Prd.this);
                    alert.setItems(phoneOptions, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // The chosen text is compared with the current field values to find
                            // which number was picked; ACTION_DIAL opens the dialer with the
                            // number filled in and places no call by itself.
                            if (phoneOptions[which].equals(phone1Value)) {
                                Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone1Value));
                                try {
                                    startActivity(callIntent);
                                    // showCallDialog follows startActivity, so the result dialog
                                    // appears only when a dialer was found; otherwise the toast is
                                    // shown and no call is logged.
                                    showCallDialog(phone1Value);
                                } catch (ActivityNotFoundException ex) {
                                    Toast.makeText(Prd.this, "There are no email applications installed.", Toast.LENGTH_SHORT).show();
                                }
                            } else if (phoneOptions[which].equals(phone2Value)) {
                                Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone2Value));
                                try {
                                    startActivity(callIntent);
                                    showCallDialog(phone2Value);
                                } catch (ActivityNotFoundException ex) {
                                    Toast.makeText(Prd.this, "There are no email applications installed.", Toast.LENGTH_SHORT).show();
                                }
                            }

                        }
                    });
                    alert.show();
                }
            }
        });

        // Enters edit mode: closes the sub menu if it is open, hides mainFab, enables the editable
        // inputs, gives the fourteen display fields the shadow colour background and shows save
        // and cancel.
        subFab3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View context) {

                // The close steps are written out here because toggleFabMenu would open a menu
                // that is already closed.
                if (fabMenuOpen) {
                    subFab1.startAnimation(fabCloseAnim);
                    subFab2.startAnimation(fabCloseAnim);
                    subFab3.startAnimation(fabCloseAnim);
                    subFab1.setClickable(false);
                    subFab2.setClickable(false);
                    subFab3.setClickable(false);
                    fabMenuOpen = false;
                    Log.d("Lumo", "close");
                }

                mainFab.setVisibility(View.GONE);

                cifEdit.setEnabled(true);
                custNameEdit.setEnabled(true);
                companyEdit.setEnabled(true);
                occupationSpinner.setEnabled(true);
                placeEdit.setEnabled(true);
                dateEdit.setEnabled(true);
                sexSpinner.setEnabled(true);
                secretaryEdit.setEnabled(true);
                addressEdit.setEnabled(true);
                maritalSpinner.setEnabled(true);
                childrenEdit.setEnabled(true);
                phone1Edit.setEnabled(true);
                phone2Edit.setEnabled(true);
                educationSpinner.setEnabled(true);
                organisasiSpinner.setEnabled(true);
                importantEdit.setEnabled(true);
                vacationEdit.setEnabled(true);
                kinsmanEdit.setEnabled(true);
                costSpinner.setEnabled(true);
                hobbySpinner.setEnabled(true);
                produk1Spinner.setEnabled(true);
                produk2Spinner.setEnabled(true);
                produk3Spinner.setEnabled(true);
                produk4Spinner.setEnabled(true);
                produkLain1Spinner.setEnabled(true);
                produkLain2Spinner.setEnabled(true);
                neededEdit.setEnabled(true);
                personalEdit.setEnabled(true);
                otherEdit.setEnabled(true);

                // The colour background can change padding just as the drawable can, so the same
                // save and restore of padding is kept for each display field.
                int paddingLeft = prospekEdit.getPaddingLeft();
                int paddingTop = prospekEdit.getPaddingTop();
                int paddingRight = prospekEdit.getPaddingRight();
                int paddingBottom = prospekEdit.getPaddingBottom();
                prospekEdit.setBackgroundResource(R.color.shadow);
                prospekEdit.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

                int paddingLeft2 = currentEdit.getPaddingLeft();
                int paddingTop2 = currentEdit.getPaddingTop();
                int paddingRight2 = currentEdit.getPaddingRight();
                int paddingBottom2 = currentEdit.getPaddingBottom();
                currentEdit.setBackgroundResource(R.color.shadow);
                currentEdit.setPadding(paddingLeft2, paddingTop2, paddingRight2, paddingBottom2);

                int paddingLeft3 = averageEdit.getPaddingLeft();
                int paddingTop3 = averageEdit.getPaddingTop();
                int paddingRight3 = averageEdit.getPaddingRight();
                int paddingBottom3 = averageEdit.getPaddingBottom();
                averageEdit.setBackgroundResource(R.color.shadow);
                averageEdit.setPadding(paddingLeft3, paddingTop3, paddingRight3, paddingBottom3);

                int paddingLeft4 = branchCodeEdit.getPaddingLeft();
                int paddingTop4 = branchCodeEdit.getPaddingTop();
                int paddingRight4 = branchCodeEdit.getPaddingRight();
                int paddingBottom4 = branchCodeEdit.getPaddingBottom();
                branchCodeEdit.setBackgroundResource(R.color.shadow);
                branchCodeEdit.setPadding(paddingLeft4, paddingTop4, paddingRight4, paddingBottom4);

                int paddingLeft5 = ageEdit.getPaddingLeft();
                int paddingTop5 = ageEdit.getPaddingTop();
                int paddingRight5 = ageEdit.getPaddingRight();
                int paddingBottom5 = ageEdit.getPaddingBottom();
                ageEdit.setBackgroundResource(R.color.shadow);
                ageEdit.setPadding(paddingLeft5, paddingTop5, paddingRight5, paddingBottom5);

                int paddingLeft6 = macroEdit.getPaddingLeft();
                int paddingTop6 = macroEdit.getPaddingTop();
                int paddingRight6 = macroEdit.getPaddingRight();
                int paddingBottom6 = macroEdit.getPaddingBottom();
                macroEdit.setBackgroundResource(R.color.shadow);
                macroEdit.setPadding(paddingLeft6, paddingTop6, paddingRight6, paddingBottom6);

                int paddingLeft7 = microEdit.getPaddingLeft();
                int paddingTop7 = microEdit.getPaddingTop();
                int paddingRight7 = microEdit.getPaddingRight();
                int paddingBottom7 = microEdit.getPaddingBottom();
                microEdit.setBackgroundResource(R.color.shadow);
                microEdit.setPadding(paddingLeft7, paddingTop7, paddingRight7, paddingBottom7);

                int paddingLeft8 = prodRecEdit.getPaddingLeft();
                int paddingTop8 = prodRecEdit.getPaddingTop();
                int paddingRight8 = prodRecEdit.getPaddingRight();
                int paddingBottom8 = prodRecEdit.getPaddingBottom();
                prodRecEdit.setBackgroundResource(R.color.shadow);
                prodRecEdit.setPadding(paddingLeft8, paddingTop8, paddingRight8, paddingBottom8);

                int paddingLeft9 = commitmentEdit.getPaddingLeft();
                int paddingTop9 = commitmentEdit.getPaddingTop();
                int paddingRight9 = commitmentEdit.getPaddingRight();
                int paddingBottom9 = commitmentEdit.getPaddingBottom();
                commitmentEdit.setBackgroundResource(R.color.shadow);
                commitmentEdit.setPadding(paddingLeft9, paddingTop9, paddingRight9, paddingBottom9);

                int paddingLeft10 = lastActEdit.getPaddingLeft();
                int paddingTop10 = lastActEdit.getPaddingTop();
                int paddingRight10 = lastActEdit.getPaddingRight();
                int paddingBottom10 = lastActEdit.getPaddingBottom();
                lastActEdit.setBackgroundResource(R.color.shadow);
                lastActEdit.setPadding(paddingLeft10, paddingTop10, paddingRight10, paddingBottom10);

                int paddingLeft11 = lastDateEdit.getPaddingLeft();
                int paddingTop11 = lastDateEdit.getPaddingTop();
                int paddingRight11 = lastDateEdit.getPaddingRight();
                int paddingBottom11 = lastDateEdit.getPaddingBottom();
                lastDateEdit.setBackgroundResource(R.color.shadow);
                lastDateEdit.setPadding(paddingLeft11, paddingTop11, paddingRight11, paddingBottom11);

                int paddingLeft12 = citizenEdit.getPaddingLeft();
                int paddingTop12 = citizenEdit.getPaddingTop();
                int paddingRight12 = citizenEdit.getPaddingRight();
                int paddingBottom12 = citizenEdit.getPaddingBottom();
                citizenEdit.setBackgroundResource(R.color.shadow);
                citizenEdit.setPadding(paddingLeft12, paddingTop12, paddingRight12, paddingBottom12);

                int paddingLeft13 = bankEducationEdit.getPaddingLeft();
                int paddingTop13 = bankEducationEdit.getPaddingTop();
                int paddingRight13 = bankEducationEdit.getPaddingRight();
                int paddingBottom13 = bankEducationEdit.getPaddingBottom();
                bankEducationEdit.setBackgroundResource(R.color.shadow);
                bankEducationEdit.setPadding(paddingLeft13, paddingTop13, paddingRight13, paddingBottom13);

                int paddingLeft14 = referralEdit.getPaddingLeft();
                int paddingTop14 = referralEdit.getPaddingTop();
                int paddingRight14 = referralEdit.getPaddingRight();
                int paddingBottom14 = referralEdit.getPaddingBottom();
                referralEdit.setBackgroundResource(R.color.shadow);
                referralEdit.setPadding(paddingLeft14, paddingTop14, paddingRight14, paddingBottom14);

                saveButton.setVisibility(View.VISIBLE);
                cancelButton.setVisibility(View.VISIBLE);
            }
        });

        // The location manager is fetched once and used by updateLocation and onDestroy.
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        // The listener only stores the newest coordinates; updateLocation reads them to decide
        // when to stop polling, and the call dialog posts them.
        locationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location loc) {
                latitude = loc.getLatitude();
                longitude = loc.getLongitude();
            }

            @Override
            public void onProviderDisabled(String provider) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onStatusChanged(String provider, int status,
                                        Bundle extras) {
            }
        };

        // Poll for a location every second until a fix is found
        locationTimer = new Timer();
        // The handler is bound to the main thread here, so posting to it moves each tick onto that
        // thread, where updateLocation registers the listener; the listener form of
        // requestLocationUpdates has to be called from a looper thread and delivers callbacks on
        // it.
        handler = new Handler();
        locationTask = new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        updateLocation();
                    }
                });
            }
        };

        // First tick after 1 ms, then one tick every 1000 ms until updateLocation or onDestroy
        // cancels the timer.
        locationTimer.schedule(locationTask, 1, 1000);
    }

    /**
     * Stops the location polling and the listener when the screen closes, fix or not.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Timer.cancel has no effect after its first call, so cancelling here after updateLocation
        // already did is harmless.
        locationTimer.cancel();
        // Dropping ticks already posted but not yet run keeps updateLocation from registering the
        // listener again after the removal on the next line.
        handler.removeCallbacksAndMessages(null);
        locationManager.removeUpdates(locationListener);
    }

    /**
     * Builds and shows a non-cancelable dialog for logging the outcome of a call to phoneValue. It
     * loads the call result lookup into its spinner and, when its button is pressed, posts the log
     * through SaveCallTask; applyCallResult dismisses it, and only when the post succeeds.
     */
    public void showCallDialog(String phoneValue) {

        callDialog = new Dialog(this);
        callDialog.setContentView(R.layout.call_keterangan);
        callDialog.setTitle("Hasil Call");

        callResultSpinner = (Spinner) callDialog.findViewById(R.id.spin);
        final Button button = (Button) callDialog.findViewById(R.id.btnket);
        ketEdit = (EditText) callDialog.findViewById(R.id.ket);

        // callResults is recreated before the lookup starts, so a second dialog does not append to
        // the first dialog's items; applyLookupResult fills it because the type passed is
        // callResult.
        callResults = new ArrayList<RegionNamePair>();
        callResultSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the placeholder with id 0, so leaving it selected posts a call
                // result id of 0.
                callResultName = parent.getItemAtPosition(position).toString();
                callResultId = callResults.get(position).getId();
                callIdText = String.valueOf(callResultId);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        callType = CallType.callResult;

        try {
            AesEncrypter encrypter = new AesEncrypter();
            encryptedCallType = AesEncrypter.toHex(encrypter.encrypt(CallType.callResult));
            encryptedAppId = AesEncrypter.toHex(encrypter.encrypt(AppPackages.prefixOne));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The api key argument is encryptedAppKey, which loadProspekData assigned during onCreate.
        loadLookups(encryptedCallType, encryptedAppKey, callType);

        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // Everything logged for the call is taken when this button is pressed, not when
                // the dialer was opened, including the current coordinates.
                prospekRef = prospekId;

                Calendar now = Calendar.getInstance();
                // The time is 24-hour with seconds; the date is built with no zero padding and a
                // four-digit year, so day 5 of month index 2 gives 5-MAR- followed by the full
                // year, unlike the two-digit-year form of the birth date field.
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");

                year = now.get(Calendar.YEAR);
                month = now.get(Calendar.MONTH);
                day = now.get(Calendar.DAY_OF_MONTH);
                monthName = MONTHS[month];

                String time = sdf.format(now.getTime());
                String date = day + "-" + monthName + "-" + year;
                String note = null;

                // An empty note is sent as 0 rather than as a space.
                if (ketEdit.length() == 0) {
                    note = "0";
                } else {
                    note = ketEdit.getText().toString();
                }

                // Defaults are set only for the valuePrd list code. For any other code,
                // defaultStatus and defaultCode keep whatever they held before.
                if (Session.getInstance().getListCode().equals(KeyConstants.valuePrd)) {
                    defaultStatus = "0";
                    defaultCode = "40";
                }

                // The dialed number passed into showCallDialog is posted under keyTelpNo. An
                // empty number becomes a single space.
                if (phoneValue.length() == 0) {
                    dialedNumber = " ";
                } else {
                    dialedNumber = phoneValue;
                }

                // prospekRef is the intent's keyId value; an empty id is sent as a single space.
                if (prospekRef.length() == 0) {
                    prospekRef = " ";
                }

                // Every value goes through encrypt and toHex, and the fourteen results are passed
                // to SaveCallTask in the order sendCallData reads them.
                try {
                    AesEncrypter encrypter = new AesEncrypter();
                    encryptedUserId = AesEncrypter.toHex(encrypter.encrypt(userId));
                    encryptedProspekRef = AesEncrypter.toHex(encrypter.encrypt(prospekRef));
                    encryptedTime = AesEncrypter.toHex(encrypter.encrypt(time));
                    encryptedDate = AesEncrypter.toHex(encrypter.encrypt(date));
                    encryptedNote = AesEncrypter.toHex(encrypter.encrypt(note));
                    encryptedDuration = AesEncrypter.toHex(encrypter.encrypt("0"));
                    encryptedCallId = AesEncrypter.toHex(encrypter.encrypt(callIdText));
                    // The coordinates are sent as Double text, so a log made before any location
                    // arrived sends 0.0 for both.
                    encryptedLatitude = AesEncrypter.toHex(encrypter.encrypt(String.valueOf(latitude)));
                    encryptedLongitude = AesEncrypter.toHex(encrypter.encrypt(String.valueOf(longitude)));
                    encryptedDialedNumber = AesEncrypter.toHex(encrypter.encrypt(dialedNumber));
                    encryptedDefaultStatus = AesEncrypter.toHex(encrypter.encrypt(defaultStatus));
                    encryptedDefaultCode = AesEncrypter.toHex(encrypter.encrypt(defaultCode));
                    // encryptedZero is posted under keyUserDefine and encryptedAppKey under
                    // keyApiKey.
                    encryptedZero = AesEncrypter.toHex(encrypter.encrypt("0"));
                    encryptedAppKey = AesEncrypter.toHex(encrypter.encrypt(AppPackages.prefixOne));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The array order is the contract with SaveCallTask.sendCallData. Index 5 is
                // always an encrypted "0" and is posted under keyDurasi. The dialed number
                // goes in at index 9. Index 10, the default status, is posted
                // under keyStagingId.
                new SaveCallTask().execute(new String[]{encryptedUserId, encryptedProspekRef, encryptedTime, encryptedDate, encryptedNote, encryptedDuration, encryptedCallId, encryptedLatitude, encryptedLongitude, encryptedDialedNumber, encryptedDefaultStatus, encryptedDefaultCode, encryptedZero, encryptedAppKey});


            }
        });

        // With cancel disabled, back and outside taps leave the dialog open, so it stays until a
        // successful save dismisses it.
        callDialog.setCancelable(false);
        callDialog.show();

    }

    /**
     * Shows a modal alert with message, where statusCall decides what OK does: when it equals
     * valueOne, OK reloads the prospect from the server with LoadProspekTask, so a successful save
     * or call log refreshes the form; any other status only closes the alert. runOnUiThread lets
     * callers on any thread use it.
     */
    public void showMessage(final String message, final String statusCall) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Prd.this);
                alertDialogBuilder.setMessage(message)
                        .setCancelable(false)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                if (statusCall.equals(KeyConstants.valueOne)) {
                                    try {
                                        AesEncrypter encrypter = new AesEncrypter();
                                        // prospekId is encrypted again here rather than reusing
                                        // encryptedProspekId, because the call log path never
                                        // assigns that field.
                                        encryptedProspekId = AesEncrypter.toHex(encrypter.encrypt(prospekId));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    // The reload posts the encrypted prospekId under keyCif with
                                    // encryptedAppId, set by loadProspekData, as the api key.
                                    new LoadProspekTask().execute(new String[]{encryptedProspekId, encryptedAppId});
                                }
                            }
                        });

                final AlertDialog dialog = alertDialogBuilder.create();
                // AlertDialog.getButton returns null before the dialog is shown, so the OK text
                // colour is set from the show listener.
                dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialogInterface) {
                        Button button = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                        button.setTextColor(Color.BLACK);
                    }
                });
                dialog.show();

            }
        });

    }

    /**
     * Runs once per timer tick on the main thread. With either location permission granted, it
     * registers the listener with each enabled provider, and once latitude or longitude is no
     * longer 0.0 it cancels the timer and removes the listener; without permission it does nothing
     * and the ticks go on until onDestroy.
     */
    public void updateLocation() {

        if (ContextCompat.checkSelfPermission(Prd.this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(Prd.this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

            if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                Log.i("LAT_LNG", "Network Provider ON");
                lastLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                // A minimum time of 0 and a minimum distance of 0 ask for every update the
                // provider produces.
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locationListener);
            } else {
                Log.i("LAT_LNG", "Network Provider OFF");
            }

            // When both providers are enabled, GPS is registered after the network provider and
            // both feed the same listener, so the coordinates are whichever provider reported
            // last.
            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                Log.i("LAT_LNG", "Provider ON");
                lastLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListener);
            } else {
                Log.i("LAT_LNG", "Provider OFF");
            }

            // The coordinates are joined as text, so the check below stays false only while both
            // are exactly 0.0, the default of the double fields: 0.0 and 0.0 give 0.0,0.0, while a
            // latitude of 1.5 gives 1.5,0.0 and stops polling.
            String kord = latitude + "," + longitude;

            // Once a position is known, stop polling and listening
            if (!kord.equals("0.0,0.0")) {

                if (locationTimer != null) {
                    locationTimer.cancel();
                    // purge removes the cancelled task from the timer's queue.
                    locationTimer.purge();
                }

                // The same permission check that guards the registration above also guards
                // removeUpdates.
                if (ContextCompat.checkSelfPermission(Prd.this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                        ContextCompat.checkSelfPermission(Prd.this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    locationManager.removeUpdates(locationListener);
                }

            }
        }

    }

    /**
     * Opens or closes the three sub buttons with the matching animation, turns their clickability
     * on or off to match, and flips fabMenuOpen so the next call does the opposite.
     */
    public void toggleFabMenu() {

        if (fabMenuOpen) {
            subFab1.startAnimation(fabCloseAnim);
            subFab2.startAnimation(fabCloseAnim);
            subFab3.startAnimation(fabCloseAnim);
            subFab1.setClickable(false);
            subFab2.setClickable(false);
            subFab3.setClickable(false);
            fabMenuOpen = false;
            Log.d("Lumo", "close");

        } else {
            subFab1.startAnimation(fabOpenAnim);
            subFab2.startAnimation(fabOpenAnim);
            subFab3.startAnimation(fabOpenAnim);
            subFab1.setClickable(true);
            subFab2.setClickable(true);
            subFab3.setClickable(true);
            fabMenuOpen = true;
            Log.d("Lumo", "open");
        }

    }

    /**
     * Fills the form from the prospect JSON that PreferenceStore keeps under keyDataProspect, then
     * starts the five lookups for the occupation, organisation, cost, hobby and product spinners.
     * Text fields get their value directly, while lookup-backed fields only get a saved id that
     * applyLookupResult later turns into a selection, so those ids must be set before the lookups
     * are started. It runs from onCreate and again after every successful reload.
     */
    public void loadProspekData() {

        // A fresh PreferenceStore is made on each call, the same way onCreate made one.
        storage = new PreferenceStore(Prd.this);
        HashMap<String, String> dataProspek = storage.getProspect();
        String prospekData = dataProspek.get(KeyConstants.keyDataProspect);

        // The saved ids are cleared before parsing so that a reload never keeps the previous
        // record's ids for keys that now hold nullLiteral.
        occupationSavedId = organisasiSavedId = savedCostId = savedHobbyId = savedProduk1Id = savedProduk2Id = savedProduk3Id = savedProduk4Id = savedProdukLain1Id = savedProdukLain2Id = null;
        if (prospekData != null) {
            try {

                // Only the first object of the stored array is shown.
                savedArray = new JSONArray(prospekData);
                JSONObject objectData = (JSONObject) savedArray.get(0);

                // Each getString throws JSONException when its key is absent; the catch at the end
                // then skips every later field, leaving those views as they were and those saved
                // ids null, while the lookups after the try still run.
                if (objectData.getString(KeyConstants.cifKeyUpper).equals(KeyConstants.nullLiteral)) {
                    cifEdit.setText(KeyConstants.emptyString);
                } else {
                    cifEdit.setText(objectData.getString(KeyConstants.cifKeyUpper));
                }

                if (objectData.getString(KeyConstants.custNameUpper).equals(KeyConstants.nullLiteral)) {
                    custNameEdit.setText(KeyConstants.emptyString);
                } else {
                    custNameEdit.setText(objectData.getString(KeyConstants.custNameUpper));
                }

                if (objectData.getString(KeyConstants.companyName).equals(KeyConstants.nullLiteral)) {
                    companyEdit.setText(KeyConstants.emptyString);
                } else {
                    companyEdit.setText(objectData.getString(KeyConstants.companyName));
                }

                // Lookup-backed fields keep only the saved id here; the lookup result uses it
                // later to pick the spinner item. A nullLiteral value leaves the saved id null, so
                // the placeholder is picked.
                if (!objectData.getString(KeyConstants.occupationUpper).equals(KeyConstants.nullLiteral)) {
                    occupationSavedId = objectData.getString(KeyConstants.occupationUpper);
                }

                if (objectData.getString(KeyConstants.placeOfBirth).equals(KeyConstants.nullLiteral)) {
                    placeEdit.setText(KeyConstants.emptyString);
                } else {
                    placeEdit.setText(objectData.getString(KeyConstants.placeOfBirth));
                }

                // The stored birth date is shown as it is, so it has to be in dd-MON-yy form for
                // the date picker to parse it when the field is tapped.
                if (objectData.getString(KeyConstants.dateOfBirth).equals(KeyConstants.nullLiteral)) {
                    dateEdit.setText(KeyConstants.emptyString);
                } else {
                    dateEdit.setText(objectData.getString(KeyConstants.dateOfBirth));
                }

                // Sex codes map back to labels: valueMale to valuePria and valueFemale to
                // valueWanita, while any other code leaves the spinner where it was.
                if (objectData.getString(KeyConstants.sexCd).equals(KeyConstants.nullLiteral)) {
                    sexSpinner.setSelection(genderAdapter.getPosition(KeyConstants.labelPilihJenisKelamin));
                } else if (objectData.getString(KeyConstants.sexCd).equals(KeyConstants.valueMale)) {
                    sexSpinner.setSelection(genderAdapter.getPosition(KeyConstants.valuePria));
                } else if (objectData.getString(KeyConstants.sexCd).equals(KeyConstants.valueFemale)) {
                    sexSpinner.setSelection(genderAdapter.getPosition(KeyConstants.valueWanita));
                }

                if (objectData.getString(KeyConstants.secretaryUpper).equals(KeyConstants.nullLiteral)) {
                    secretaryEdit.setText(KeyConstants.emptyString);
                } else {
                    secretaryEdit.setText(objectData.getString(KeyConstants.secretaryUpper));
                }

                if (objectData.getString(KeyConstants.addressUpper).equals(KeyConstants.nullLiteral)) {
                    addressEdit.setText(KeyConstants.emptyString);
                } else {
                    addressEdit.setText(objectData.getString(KeyConstants.addressUpper));
                }

                // Any marital code other than nullLiteral, valueS or valueM selects valueDivorce.
                if (objectData.getString(KeyConstants.maritalCd).equals(KeyConstants.nullLiteral)) {
                    maritalSpinner.setSelection(maritalAdapter.getPosition(KeyConstants.labelPilihStatusPerkawinan));
                } else if (objectData.getString(KeyConstants.maritalCd).equals(KeyConstants.valueS)) {
                    maritalSpinner.setSelection(maritalAdapter.getPosition(KeyConstants.valueSingle));
                } else if (objectData.getString(KeyConstants.maritalCd).equals(KeyConstants.valueM)) {
                    maritalSpinner.setSelection(maritalAdapter.getPosition(KeyConstants.valueMarried));
                } else {
                    maritalSpinner.setSelection(maritalAdapter.getPosition(KeyConstants.valueDivorce));
                }

                if (objectData.getString(KeyConstants.childrenUpper).equals(KeyConstants.nullLiteral)) {
                    childrenEdit.setText(KeyConstants.emptyString);
                } else {
                    childrenEdit.setText(objectData.getString(KeyConstants.childrenUpper));
                }

                // The phone numbers put here are the ones subFab2 offers for dialing.
                if (objectData.getString(KeyConstants.phone1).equals(KeyConstants.nullLiteral)) {
                    phone1Edit.setText(KeyConstants.emptyString);
                } else {
                    phone1Edit.setText(objectData.getString(KeyConstants.phone1));
                }

                if (objectData.getString(KeyConstants.phone2).equals(KeyConstants.nullLiteral)) {
                    phone2Edit.setText(KeyConstants.emptyString);
                } else {
                    phone2Edit.setText(objectData.getString(KeyConstants.phone2));
                }

                if (objectData.getString(KeyConstants.educationUpper).equals(KeyConstants.nullLiteral) || objectData.getString(KeyConstants.educationUpper).equals("0")) {
                    educationSpinner.setSelection(educationAdapter.getPosition(KeyConstants.labelPilihPendidikan));
                } else {
                    educationSpinner.setSelection(educationAdapter.getPosition(objectData.getString(KeyConstants.educationUpper)));
                }

                if (!objectData.getString(KeyConstants.organisationUpper).equals(KeyConstants.nullLiteral)) {
                    organisasiSavedId = objectData.getString(KeyConstants.organisationUpper);
                }

                if (objectData.getString(KeyConstants.importantUpper).equals(KeyConstants.nullLiteral)) {
                    importantEdit.setText(KeyConstants.emptyString);
                } else {
                    importantEdit.setText(objectData.getString(KeyConstants.importantUpper));
                }

                if (objectData.getString(KeyConstants.vacationUpper).equals(KeyConstants.nullLiteral)) {
                    vacationEdit.setText(KeyConstants.emptyString);
                } else {
                    vacationEdit.setText(objectData.getString(KeyConstants.vacationUpper));
                }

                if (objectData.getString(KeyConstants.kinsmanUpper).equals(KeyConstants.nullLiteral)) {
                    kinsmanEdit.setText(KeyConstants.emptyString);
                } else {
                    kinsmanEdit.setText(objectData.getString(KeyConstants.kinsmanUpper));
                }

                if (!objectData.getString(KeyConstants.costOfLiving).equals(KeyConstants.nullLiteral)) {
                    savedCostId = objectData.getString(KeyConstants.costOfLiving);
                }

                if (!objectData.getString(KeyConstants.hobbyUpper).equals(KeyConstants.nullLiteral)) {
                    savedHobbyId = objectData.getString(KeyConstants.hobbyUpper);
                }

                // The four bank product codes and the two other product codes each restore one of
                // the six spinners that share productAdapter.
                if (!objectData.getString(KeyConstants.bankProductCd1).equals(KeyConstants.nullLiteral)) {
                    savedProduk1Id = objectData.getString(KeyConstants.bankProductCd1);
                }

                if (!objectData.getString(KeyConstants.bankProductCd2).equals(KeyConstants.nullLiteral)) {
                    savedProduk2Id = objectData.getString(KeyConstants.bankProductCd2);
                }

                if (!objectData.getString(KeyConstants.bankProductCd3).equals(KeyConstants.nullLiteral)) {
                    savedProduk3Id = objectData.getString(KeyConstants.bankProductCd3);
                }

                if (!objectData.getString(KeyConstants.bankProductCd4).equals(KeyConstants.nullLiteral)) {
                    savedProduk4Id = objectData.getString(KeyConstants.bankProductCd4);
                }

                if (!objectData.getString(KeyConstants.otherProductCd1).equals(KeyConstants.nullLiteral)) {
                    savedProdukLain1Id = objectData.getString(KeyConstants.otherProductCd1);
                }

                if (!objectData.getString(KeyConstants.otherProductCd2).equals(KeyConstants.nullLiteral)) {
                    savedProdukLain2Id = objectData.getString(KeyConstants.otherProductCd2);
                }

                if (objectData.getString(KeyConstants.neededProduct).equals(KeyConstants.nullLiteral)) {
                    neededEdit.setText(KeyConstants.emptyString);
                } else {
                    neededEdit.setText(objectData.getString(KeyConstants.neededProduct));
                }

                if (objectData.getString(KeyConstants.personalTrait).equals(KeyConstants.nullLiteral)) {
                    personalEdit.setText(KeyConstants.emptyString);
                } else {
                    personalEdit.setText(objectData.getString(KeyConstants.personalTrait));
                }

                if (objectData.getString(KeyConstants.otherDescription).equals(KeyConstants.nullLiteral)) {
                    otherEdit.setText(KeyConstants.emptyString);
                } else {
                    otherEdit.setText(objectData.getString(KeyConstants.otherDescription));
                }

                // The fields from isProspect onward feed the display-only views; the save handler
                // never sends them.
                if (objectData.getString(KeyConstants.isProspect).equals(KeyConstants.nullLiteral)) {
                    prospekEdit.setText(KeyConstants.emptyString);
                } else {
                    prospekEdit.setText(objectData.getString(KeyConstants.isProspect));
                }

                if (objectData.getString(KeyConstants.curBookBalIdr).equals(KeyConstants.nullLiteral)) {
                    currentEdit.setText(KeyConstants.emptyString);
                } else {
                    currentEdit.setText(objectData.getString(KeyConstants.curBookBalIdr));
                }

                if (objectData.getString(KeyConstants.avgBookBal).equals(KeyConstants.nullLiteral)) {
                    averageEdit.setText(KeyConstants.emptyString);
                } else {
                    averageEdit.setText(objectData.getString(KeyConstants.avgBookBal));
                }

                if (objectData.getString(KeyConstants.branchCode).equals(KeyConstants.nullLiteral)) {
                    branchCodeEdit.setText(KeyConstants.emptyString);
                } else {
                    branchCodeEdit.setText(objectData.getString(KeyConstants.branchCode));
                }

                if (objectData.getString(KeyConstants.ageUpper).equals(KeyConstants.nullLiteral)) {
                    ageEdit.setText(KeyConstants.emptyString);
                } else {
                    ageEdit.setText(objectData.getString(KeyConstants.ageUpper));
                }

                if (objectData.getString(KeyConstants.macroUpper).equals(KeyConstants.nullLiteral)) {
                    macroEdit.setText(KeyConstants.emptyString);
                } else {
                    macroEdit.setText(objectData.getString(KeyConstants.macroUpper));
                }

                if (objectData.getString(KeyConstants.microUpper).equals(KeyConstants.nullLiteral)) {
                    microEdit.setText(KeyConstants.emptyString);
                } else {
                    microEdit.setText(objectData.getString(KeyConstants.microUpper));
                }

                if (objectData.getString(KeyConstants.prodRec).equals(KeyConstants.nullLiteral)) {
                    prodRecEdit.setText(KeyConstants.emptyString);
                } else {
                    prodRecEdit.setText(objectData.getString(KeyConstants.prodRec));
                }

                if (objectData.getString(KeyConstants.bankCommitmentBalIdr).equals(KeyConstants.nullLiteral)) {
                    commitmentEdit.setText(KeyConstants.emptyString);
                } else {
                    commitmentEdit.setText(objectData.getString(KeyConstants.bankCommitmentBalIdr));
                }

                if (objectData.getString(KeyConstants.lastActivityKey).equals(KeyConstants.nullLiteral)) {
                    lastActEdit.setText(KeyConstants.emptyString);
                } else {
                    lastActEdit.setText(objectData.getString(KeyConstants.lastActivityKey));
                }

                if (objectData.getString(KeyConstants.lastActivityDate).equals(KeyConstants.nullLiteral)) {
                    lastDateEdit.setText(KeyConstants.emptyString);
                } else {
                    lastDateEdit.setText(objectData.getString(KeyConstants.lastActivityDate));
                }

                if (objectData.getString(KeyConstants.bankCitizenCountryCd).equals(KeyConstants.nullLiteral)) {
                    citizenEdit.setText(KeyConstants.emptyString);
                } else {
                    citizenEdit.setText(objectData.getString(KeyConstants.bankCitizenCountryCd));
                }

                if (objectData.getString(KeyConstants.bankEducationCd).equals(KeyConstants.nullLiteral)) {
                    bankEducationEdit.setText(KeyConstants.emptyString);
                } else {
                    bankEducationEdit.setText(objectData.getString(KeyConstants.bankEducationCd));
                }

                if (objectData.getString(KeyConstants.refferalLeadsId).equals(KeyConstants.nullLiteral)) {
                    referralEdit.setText(KeyConstants.emptyString);
                } else {
                    referralEdit.setText(objectData.getString(KeyConstants.refferalLeadsId));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Each lookup recreates its pair list, assigns callType, encrypts the lookup type and api
        // key, and starts a LookupTask; the list must exist before that task's result is applied,
        // since applyLookupResult adds to it.
        occupations = new ArrayList<ChannelNamePair>();
        callType = CallType.occupation;

        try {
            AesEncrypter encrypter = new AesEncrypter();
            encryptedCallType = AesEncrypter.toHex(encrypter.encrypt(CallType.occupation));
            encryptedAppId = AesEncrypter.toHex(encrypter.encrypt(AppPackages.prefixOne));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The occupation and organisation lookups pass encryptedAppId as the api key and the later
        // three pass encryptedAppKey; both are set here from AppPackages.prefixOne.
        loadLookups(encryptedCallType, encryptedAppId, callType);

        organisasis = new ArrayList<BranchNamePair>();
        callType = CallType.organisasi;

        try {
            AesEncrypter encrypter = new AesEncrypter();
            encryptedCallType = AesEncrypter.toHex(encrypter.encrypt(CallType.organisasi));
            encryptedAppId = AesEncrypter.toHex(encrypter.encrypt(AppPackages.prefixOne));
        } catch (Exception e) {
            e.printStackTrace();
        }

        loadLookups(encryptedCallType, encryptedAppId, callType);

        costs = new ArrayList<CodeNamePair>();
        callType = CallType.cost;

        try {
            AesEncrypter encrypter = new AesEncrypter();
            encryptedCallType = AesEncrypter.toHex(encrypter.encrypt(CallType.cost));
            encryptedAppKey = AesEncrypter.toHex(encrypter.encrypt(AppPackages.prefixOne));
        } catch (Exception e) {
            e.printStackTrace();
        }

        loadLookups(encryptedCallType, encryptedAppKey, callType);

        hobbies = new ArrayList<KindNamePair>();
        callType = CallType.hobby;

        try {
            AesEncrypter encrypter = new AesEncrypter();
            encryptedCallType = AesEncrypter.toHex(encrypter.encrypt(CallType.hobby));
            encryptedAppKey = AesEncrypter.toHex(encrypter.encrypt(AppPackages.prefixOne));
        } catch (Exception e) {
            e.printStackTrace();
        }

        loadLookups(encryptedCallType, encryptedAppKey, callType);

        products = new ArrayList<SectorNamePair>();
        callType = CallType.product;

        try {
            AesEncrypter encrypter = new AesEncrypter();
            encryptedCallType = AesEncrypter.toHex(encrypter.encrypt(CallType.product));
            encryptedAppKey = AesEncrypter.toHex(encrypter.encrypt(AppPackages.prefixOne));
        } catch (Exception e) {
            e.printStackTrace();
        }

        loadLookups(encryptedCallType, encryptedAppKey, callType);
    }

    /**
     * Starts one background POST to the getLookup endpoint with the encrypted type and api key,
     * and on the main thread builds the matching spinner from the reply. The plain type is
     * captured by the local class to choose which list and spinner to fill, since the request
     * carries only the encrypted form.
     */
    private void loadLookups(String encryptedType, String encryptedApiKey, final String type) {

        class LookupTask extends AsyncTask {

            protected JSONObject sendLookupData(String... lookupData) {

                String lookupType = lookupData[0];
                String apiKey = lookupData[1];

                List nameValuePairs = new ArrayList();
                nameValuePairs.add(new BasicNameValuePair(KeyConstants.keyType, lookupType));
                nameValuePairs.add(new BasicNameValuePair(KeyConstants.keyApiKey, apiKey));

                // A new DefaultHttpClient serves each request, and the finally block shuts its
                // connection manager down whether the request returned a result or failed.
                HttpClient httpclient = new DefaultHttpClient();
                try {
                    HttpPost httppost = new HttpPost(AppPackages.prefixTwo + Endpoints.getLookup);
                    httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

                    HttpResponse response = httpclient.execute(httppost);
                    HttpEntity entity = response.getEntity();
                    String result = EntityUtils.toString(entity);

                    Log.d("response is", result);

                    // A network failure or a body that is not a JSON object is logged and yields
                    // null, which applyLookupResult ignores, leaving that spinner without an
                    // adapter.
                    return new JSONObject(result);

                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    httpclient.getConnectionManager().shutdown();
                }

                return null;

            }

            /**
             * A reply is used only when its keyRc equals valueOne; its keyParam array holds
             * objects with an int keyId and a string keyName. Each branch puts a placeholder of id
             * 0 first, appends the items in reply order, builds an adapter of their names and,
             * when a saved id exists, selects the item whose id matches.
             */
            protected void applyLookupResult(JSONObject object) {

                try {

                    if (object != null) {

                        responseStatus = object.getString(KeyConstants.keyRc);

                        if (responseStatus.equals(KeyConstants.valueOne)) {

                            if (type.equals(CallType.callResult)) {
                                callResultArray = object.getJSONArray(KeyConstants.keyParam);

                                // The placeholder goes first, so reply item j ends up at position
                                // j plus 1: with three reply items the spinner has four entries
                                // and position 2 shows reply item 1.
                                RegionNamePair regionCallResults = new RegionNamePair(0, KeyConstants.labelPilihKeterangan);
                                callResults.add(regionCallResults);

                                for (int j = 0; j < callResultArray.length(); j++) {
                                    JSONObject resultObject = (JSONObject) callResultArray.get(j);
                                    RegionNamePair resultRegionCallResults = new RegionNamePair(resultObject.getInt(KeyConstants.keyId), resultObject.getString(KeyConstants.keyName));
                                    callResults.add(resultRegionCallResults);
                                }

                                List<String> callResultList = new ArrayList<String>();
                                for (int k = 0; k < callResults.size(); k++) {
                                    callResultList.add(callResults.get(k).getName());
                                }

                                callResultAdapter = new ArrayAdapter<String>(Prd.this, android.R.layout.simple_spinner_item, callResultList);
                                callResultAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                callResultSpinner.setAdapter(callResultAdapter);

                            }else if (type.equals(CallType.occupation)) {
                                occupationArray = object.getJSONArray(KeyConstants.keyParam);

                                ChannelNamePair channelOccupation = new ChannelNamePair(0, KeyConstants.labelPilihPekerjaan);
                                occupations.add(channelOccupation);

                                for (int j = 0; j < occupationArray.length(); j++) {
                                    JSONObject resultObject = (JSONObject) occupationArray.get(j);
                                    ChannelNamePair resultChannelOccupation = new ChannelNamePair(resultObject.getInt(KeyConstants.keyId), resultObject.getString(KeyConstants.keyName));
                                    occupations.add(resultChannelOccupation);
                                }

                                List<String> occupationList = new ArrayList<String>();
                                for (int k = 0; k < occupations.size(); k++) {
                                    occupationList.add(occupations.get(k).getName());
                                }

                                occupationAdapter = new ArrayAdapter<String>(Prd.this, android.R.layout.simple_spinner_item, occupationList);
                                occupationAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                occupationSpinner.setAdapter(occupationAdapter);

                                // The saved id is compared as a number after Integer.valueOf, so a
                                // saved 07 matches id 7; the loop does not stop at a match, so
                                // with duplicate ids the last one wins, and a saved id that is not
                                // a number throws into the outer catch after the adapter is
                                // already set.
                                if (occupationSavedId != null) {

                                    for (int l = 0; l < occupations.size(); l++) {
                                        int idChannel = occupations.get(l).getId();
                                        if (Integer.valueOf(occupationSavedId) == idChannel) {
                                            occupationName = occupations.get(l).getName();
                                        }
                                    }

                                    // Selection goes by name through getPosition, so when two
                                    // items share a name the first of them is selected even if the
                                    // id matched the later one.
                                    occupationSpinner.setSelection(occupationAdapter.getPosition(occupationName));
                                } else {
                                    occupationSpinner.setSelection(occupationAdapter.getPosition(KeyConstants.labelPilihPekerjaan));
                                }

                            }else if (type.equals(CallType.organisasi)) {
                                organisasiArray = object.getJSONArray(KeyConstants.keyParam);

                                BranchNamePair branchOrganisasi = new BranchNamePair(0, KeyConstants.labelPilihOrganisasi);
                                organisasis.add(branchOrganisasi);

                                for (int j = 0; j < organisasiArray.length(); j++) {
                                    JSONObject resultObject = (JSONObject) organisasiArray.get(j);
                                    BranchNamePair resultBranchOrganisasi = new BranchNamePair(resultObject.getInt(KeyConstants.keyId), resultObject.getString(KeyConstants.keyName));
                                    organisasis.add(resultBranchOrganisasi);
                                }

                                List<String> organisasiList = new ArrayList<String>();
                                for (int k = 0; k < organisasis.size(); k++) {
                                    organisasiList.add(organisasis.get(k).getName());
                                }

                                organisasiAdapter = new ArrayAdapter<String>(Prd.this, android.R.layout.simple_spinner_item, organisasiList);
                                organisasiAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                organisasiSpinner.setAdapter(organisasiAdapter);

                                if (organisasiSavedId != null) {

                                    for (int l = 0; l < organisasis.size(); l++) {
                                        int idOrganisasi = organisasis.get(l).getId();
                                        if (Integer.valueOf(organisasiSavedId) == idOrganisasi) {
                                            organisasiName = organisasis.get(l).getName();
                                        }
                                    }

                                    organisasiSpinner.setSelection(organisasiAdapter.getPosition(organisasiName));
                                } else {
                                    organisasiSpinner.setSelection(organisasiAdapter.getPosition(KeyConstants.labelPilihOrganisasi));
                                }

                            }else if (type.equals(CallType.cost)) {
                                costArray = object.getJSONArray(KeyConstants.keyParam);

                                CodeNamePair codeCosts = new CodeNamePair(0, KeyConstants.labelPilihRangeBiaya);
                                costs.add(codeCosts);

                                for (int j = 0; j < costArray.length(); j++) {
                                    JSONObject resultObject = (JSONObject) costArray.get(j);
                                    CodeNamePair resultCodeCosts = new CodeNamePair(resultObject.getInt(KeyConstants.keyId), resultObject.getString(KeyConstants.keyName));
                                    costs.add(resultCodeCosts);
                                }

                                List<String> costList = new ArrayList<String>();
                                for (int k = 0; k < costs.size(); k++) {
                                    costList.add(costs.get(k).getName());
                                }

                                costAdapter = new ArrayAdapter<String>(Prd.this, android.R.layout.simple_spinner_item, costList);
                                costAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                costSpinner.setAdapter(costAdapter);

                                if (savedCostId != null) {

                                    for (int l = 0; l < costs.size(); l++) {
                                        int idCosts = costs.get(l).getId();
                                        // Cost compares text instead of numbers: a saved 5 matches
                                        // id 5, but a saved 05 does not, unlike the numeric
                                        // comparison the other lookups use.
                                        if (savedCostId.equals(String.valueOf(idCosts))) {
                                            costName = costs.get(l).getName();
                                        }
                                    }

                                    costSpinner.setSelection(costAdapter.getPosition(costName));
                                } else {
                                    costSpinner.setSelection(costAdapter.getPosition(KeyConstants.labelPilihRangeBiaya));
                                }

                            }else if (type.equals(CallType.hobby)) {
                                hobbyArray = object.getJSONArray(KeyConstants.keyParam);

                                KindNamePair kindHobbies = new KindNamePair(0, KeyConstants.labelPilihHobby);
                                hobbies.add(kindHobbies);

                                for (int j = 0; j < hobbyArray.length(); j++) {
                                    JSONObject resultObject = (JSONObject) hobbyArray.get(j);
                                    KindNamePair resultKindHobbies = new KindNamePair(resultObject.getInt(KeyConstants.keyId), resultObject.getString(KeyConstants.keyName));
                                    hobbies.add(resultKindHobbies);
                                }

                                List<String> hobbyList = new ArrayList<String>();
                                for (int k = 0; k < hobbies.size(); k++) {
                                    hobbyList.add(hobbies.get(k).getName());
                                }

                                hobbyAdapter = new ArrayAdapter<String>(Prd.this, android.R.layout.simple_spinner_item, hobbyList);
                                hobbyAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                hobbySpinner.setAdapter(hobbyAdapter);

                                if (savedHobbyId != null) {

                                    for (int l = 0; l < hobbies.size(); l++) {
                                        int idHobbies = hobbies.get(l).getId();
                                        if (Integer.valueOf(savedHobbyId) == idHobbies) {
                                            hobbyName = hobbies.get(l).getName();
                                        }
                                    }

                                    hobbySpinner.setSelection(hobbyAdapter.getPosition(hobbyName));
                                } else {
                                    hobbySpinner.setSelection(hobbyAdapter.getPosition(KeyConstants.labelPilihHobby));
                                }

                            }else if (type.equals(CallType.product)) {
                                productArray = object.getJSONArray(KeyConstants.keyParam);

                                SectorNamePair sectorProducts = new SectorNamePair(0, KeyConstants.labelPilihProduk);
                                products.add(sectorProducts);

                                for (int j = 0; j < productArray.length(); j++) {
                                    JSONObject resultObject = (JSONObject) productArray.get(j);
                                    SectorNamePair resultSectorProducts = new SectorNamePair(resultObject.getInt(KeyConstants.keyId), resultObject.getString(KeyConstants.keyName));
                                    products.add(resultSectorProducts);
                                }

                                List<String> productList = new ArrayList<String>();
                                for (int k = 0; k < products.size(); k++) {
                                    productList.add(products.get(k).getName());
                                }

                                // One adapter serves all six product spinners, and each is then
                                // restored from its own saved id in the blocks below.
                                productAdapter = new ArrayAdapter<String>(Prd.this, android.R.layout.simple_spinner_item, productList);
                                productAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                produkLain1Spinner.setAdapter(productAdapter);
                                produkLain2Spinner.setAdapter(productAdapter);
                                produk1Spinner.setAdapter(productAdapter);
                                produk2Spinner.setAdapter(productAdapter);
                                produk3Spinner.setAdapter(productAdapter);
                                produk4Spinner.setAdapter(productAdapter);

                                if (savedProdukLain1Id != null) {

                                    for (int l = 0; l < products.size(); l++) {
                                        int idProducts = products.get(l).getId();
                                        if (Integer.valueOf(savedProdukLain1Id) == idProducts) {
                                            produkLain1Name = products.get(l).getName();
                                        }
                                    }

                                    produkLain1Spinner.setSelection(productAdapter.getPosition(produkLain1Name));
                                } else {
                                    produkLain1Spinner.setSelection(productAdapter.getPosition(KeyConstants.labelPilihProduk));
                                }

                                if (savedProdukLain2Id != null) {

                                    for (int l = 0; l < products.size(); l++) {
                                        int idProducts = products.get(l).getId();
                                        if (Integer.valueOf(savedProdukLain2Id) == idProducts) {
                                            produkLain2Name = products.get(l).getName();
                                        }
                                    }

                                    produkLain2Spinner.setSelection(productAdapter.getPosition(produkLain2Name));
                                } else {
                                    produkLain2Spinner.setSelection(productAdapter.getPosition(KeyConstants.labelPilihProduk));
                                }

                                if (savedProduk1Id != null) {

                                    for (int l = 0; l < products.size(); l++) {
                                        int idProducts = products.get(l).getId();
                                        if (Integer.valueOf(savedProduk1Id) == idProducts) {
                                            produk1Name = products.get(l).getName();
                                        }
                                    }

                                    produk1Spinner.setSelection(productAdapter.getPosition(produk1Name));
                                } else {
                                    produk1Spinner.setSelection(productAdapter.getPosition(KeyConstants.labelPilihProduk));
                                }

                                if (savedProduk2Id != null) {

                                    for (int l = 0; l < products.size(); l++) {
                                        int idProducts = products.get(l).getId();
                                        if (Integer.valueOf(savedProduk2Id) == idProducts) {
                                            produk2Name = products.get(l).getName();
                                        }
                                    }

                                    produk2Spinner.setSelection(productAdapter.getPosition(produk2Name));
                                } else {
                                    produk2Spinner.setSelection(productAdapter.getPosition(KeyConstants.labelPilihProduk));
                                }

                                if (savedProduk3Id != null) {

                                    for (int l = 0; l < products.size(); l++) {
                                        int idProducts = products.get(l).getId();
                                        if (Integer.valueOf(savedProduk3Id) == idProducts) {
                                            produk3Name = products.get(l).getName();
                                        }
                                    }

                                    produk3Spinner.setSelection(productAdapter.getPosition(produk3Name));
                                } else {
                                    produk3Spinner.setSelection(productAdapter.getPosition(KeyConstants.labelPilihProduk));
                                }

                                if (savedProduk4Id != null) {

                                    for (int l = 0; l < products.size(); l++) {
                                        int idProducts = products.get(l).getId();
                                        if (Integer.valueOf(savedProduk4Id) == idProducts) {
                                            produk4Name = products.get(l).getName();
                                        }
                                    }

                                    produk4Spinner.setSelection(productAdapter.getPosition(produk4Name));
                                } else {
                                    produk4Spinner.setSelection(productAdapter.getPosition(KeyConstants.labelPilihProduk));
                                }

                            }

                        }

                    }

                } catch (Exception e) {
                    // A missing key or a saved id that is not a number stops the branch at that
                    // point; steps already done, such as setting the adapter, stay in effect.
                    e.printStackTrace();
                }
            }

            @Override
            protected Object doInBackground(Object[] objects) {
                // The String array passed to execute arrives here as the varargs array itself, so
                // the cast back to String[] succeeds.
                return sendLookupData((String[]) objects);
            }

            @Override
            protected void onPostExecute(Object o) {
                // onPostExecute runs on the main thread, which is why the spinners can be changed
                // here.
                applyLookupResult((JSONObject) o);
            }
        }

        new LookupTask().execute(new String[]{encryptedType, encryptedApiKey});

    }

    /**
     * Posts one call log to the insertCall endpoint. execute must receive the fourteen encrypted
     * values in the order the call dialog's button builds them; the result closes the call dialog
     * on success and shows the server message through showMessage.
     */
    class SaveCallTask extends AsyncTask {

        private Dialog progressDialog;

        protected JSONObject sendCallData(String... callData) {

            String userId = callData[0];
            String prospekRef = callData[1];
            String time = callData[2];
            String date = callData[3];
            String note = callData[4];
            // This slot receives the constant "0" from the call dialog, not the dialed number; the
            // number arrives as dialedNumber at index 9.
            String duration = callData[5];
            String callId = callData[6];
            String latitude = callData[7];
            String longitude = callData[8];
            String dialedNumber = callData[9];
            String defaultStatus = callData[10];
            String defaultCode = callData[11];
            String zeroInteger = callData[12];
            String apiKey = callData[13];

            // Each index is paired with its form key in the same order as the array, so a change
            // on either side has to be made on both.
            List nameValuePairs = new ArrayList();
            nameValuePairs.add(new BasicNameValuePair(KeyConstants.keyUserId, userId));
            nameValuePairs.add(new BasicNameValuePair(KeyConstants.keyCustId, prospekRef));
            nameValuePairs.add(new BasicNameValuePair(KeyConstants.keyWaktu, time));
            nameValuePairs.add(new BasicNameValuePair(KeyConstants.keyTanggal, date));
            nameValuePairs.add(new BasicNameValuePair(KeyConstants.keyKeterangan, note));
            nameValuePairs.add(new BasicNameValuePair(KeyConstants.keyDurasi, duration));
            nameValuePairs.add(new BasicNameValuePair(KeyConstants.keyHasilCallId, callId));
            nameValuePairs.add(new BasicNameValuePair(KeyConstants.keyLat, latitude));
            nameValuePairs.add(new BasicNameValuePair(KeyConstants.keyLng, longitude));
            nameValuePairs.add(new BasicNameValuePair(KeyConstants.keyTelpNo, dialedNumber));
            nameValuePairs.add(new BasicNameValuePair(KeyConstants.keyStagingId, defaultStatus));
            nameValuePairs.add(new BasicNameValuePair(KeyConstants.keySourceId, defaultCode));
            nameValuePairs.add(new BasicNameValuePair(KeyConstants.keyUserDefine, zeroInteger));
            nameValuePairs.add(new BasicNameValuePair(KeyConstants.keyApiKey, apiKey));

            HttpClient httpclient = new DefaultHttpClient();
            try {
                HttpPost httppost = new HttpPost(AppPackages.prefixTwo + Endpoints.insertCall);
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

                HttpResponse response = httpclient.execute(httppost);
                HttpEntity entity = response.getEntity();
                String result = EntityUtils.toString(entity);

                Log.d("response is", result);

                return new JSONObject(result);

            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                httpclient.getConnectionManager().shutdown();
            }

            // Null means the request or the JSON parsing failed; applyCallResult turns it into the
            // connection message.
            return null;
        }

        protected void applyCallResult(JSONObject object) {

            // The progress dialog is dismissed before the null check, so it also closes when the
            // request or JSON parsing failed, which shows the connection message.
            progressDialog.dismiss();
            try {
                if (object != null) {
                    responseStatus = object.getString(KeyConstants.keyRc);
                    responseMessage = object.getString(KeyConstants.keyMsg);

                    // Only success dismisses callDialog, so after a server failure the dialog
                    // stays open with its inputs for another try; both paths show the server
                    // message, and on success that message's OK also reloads the prospect.
                    if (responseStatus.equals(KeyConstants.valueOne)) {

                        callDialog.dismiss();
                        showMessage(responseMessage, responseStatus);
                    } else {
                        showMessage(responseMessage, responseStatus);
                    }
                } else {
                    // The connection message uses status 0, so its OK only closes the alert.
                    showMessage("Periksa kembali koneksi internet.", "0");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        protected Object doInBackground(Object[] objects) {
            return sendCallData((String[]) objects);
        }

        @Override
        protected void onPostExecute(Object o) {
            applyCallResult((JSONObject) o);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress dialog is shown on the main thread before the background work starts
            // and is dismissed first thing in applyCallResult.
            progressDialog = ProgressDialog.show(Prd.this, "Please wait", "Loading . . .");
        }
    }

    /**
     * Posts the edited prospect to the updateProspek endpoint from the thirty-two encrypted values
     * built by the save handler, then reports the server message; on a status of valueOne, OK on
     * that message reloads the record.
     */
    class SaveProspekTask extends AsyncTask {

        private Dialog progressDialog;

        protected JSONObject sendSaveData(String... saveData) {

            String prospekId = saveData[0];
            String cif = saveData[1];
            String name = saveData[2];
            String corporate = saveData[3];
            String occupation = saveData[4];
            String birthPlace = saveData[5];
            String birthDate = saveData[6];
            String sex = saveData[7];
            String secret = saveData[8];
            String address = saveData[9];
            // Index 10 holds the marital code from maritalSpinner, and is posted under
            // keyMaritalCd.
            String marital = saveData[10];
            String children = saveData[11];
            String phone1 = saveData[12];
            String phone2 = saveData[13];
            String education = saveData[14];
            String organisasi = saveData[15];
            String important = saveData[16];
            String vacation = saveData[17];
            String kinsman = saveData[18];
            String luxury = saveData[19];
            String hobby = saveData[20];
            String product1 = saveData[21];
            String product2 = saveData[22];
            String product3 = saveData[23];
            String product4 = saveData[24];
            String lain1 = saveData[25];
            String lain2 = saveData[26];
            String needed = saveData[27];
            String typePersonal = saveData[28];
            String descriptionPersonal = saveData[29];
            String owner = saveData[30];
            String apiKey = saveData[31];

            // Keys are added in array order; the form keys and indices here must stay aligned with
            // the array built in the save handler.
            List nameValuePairs = new ArrayList();
            nameValuePairs.add(new BasicNameValuePair(KeyConstants.keyId, prospekId));
            nameValuePairs.add(new BasicNameValuePair(KeyConstants.keyCifKey, cif));
            nameValuePairs.add(new BasicNameValuePair(KeyConstants.keyCustName, name));
            nameValuePairs.add(new BasicNameValuePair(KeyConstants.keyCompanyName, corporate));
            nameValuePairs.add(new BasicNameValuePair(KeyConstants.keyOccupation, occupation));
            nameValuePairs.add(new BasicNameValuePair(KeyConstants.keyPlaceOfBirth, birthPlace));
            nameValuePairs.add(new BasicNameValuePair(KeyConstants.keyDateOfBirth, birthDate));
            nameValuePairs.add(new BasicNameValuePair(KeyConstants.keySexCd, sex));
            nameValuePairs.add(new BasicNameValuePair(KeyConstants.keySecretary, secret));
            nameValuePairs.add(new BasicNameValuePair(KeyConstants.keyAddress, address));
            nameValuePairs.add(new BasicNameValuePair(KeyConstants.keyMaritalCd, marital));
            nameValuePairs.add(new BasicNameValuePair(KeyConstants.childrenLower, children));
            nameValuePairs.add(new BasicNameValuePair(KeyConstants.keyPhone1, phone1));
            nameValuePairs.add(new BasicNameValuePair(KeyConstants.keyPhone2, phone2));
            nameValuePairs.add(new BasicNameValuePair(KeyConstants.keyEducation, education));
            nameValuePairs.add(new BasicNameValuePair(KeyConstants.keyOrganisation, organisasi));
            nameValuePairs.add(new BasicNameValuePair(KeyConstants.keyImportant, important));
            nameValuePairs.add(new BasicNameValuePair(KeyConstants.keyVacation, vacation));
            nameValuePairs.add(new BasicNameValuePair(KeyConstants.keyKinsman, kinsman));
            nameValuePairs.add(new BasicNameValuePair(KeyConstants.keyCostOfLiving, luxury));
            nameValuePairs.add(new BasicNameValuePair(KeyConstants.keyHobby, hobby));
            nameValuePairs.add(new BasicNameValuePair(KeyConstants.keyBankProductCd1, product1));
            nameValuePairs.add(new BasicNameValuePair(KeyConstants.keyBankProductCd2, product2));
            nameValuePairs.add(new BasicNameValuePair(KeyConstants.keyBankProductCd3, product3));
            nameValuePairs.add(new BasicNameValuePair(KeyConstants.keyBankProductCd4, product4));
            nameValuePairs.add(new BasicNameValuePair(KeyConstants.keyOtherProductCd1, lain1));
            nameValuePairs.add(new BasicNameValuePair(KeyConstants.keyOtherProductCd2, lain2));
            nameValuePairs.add(new BasicNameValuePair(KeyConstants.keyNeededProduct, needed));
            nameValuePairs.add(new BasicNameValuePair(KeyConstants.keyPersonalTrait, typePersonal));
            nameValuePairs.add(new BasicNameValuePair(KeyConstants.keyOtherDescription, descriptionPersonal));
            nameValuePairs.add(new BasicNameValuePair(KeyConstants.keySalesId, owner));
            nameValuePairs.add(new BasicNameValuePair(KeyConstants.keyApiKey, apiKey));

            HttpClient httpclient = new DefaultHttpClient();
            try {
                HttpPost httppost = new HttpPost(AppPackages.prefixTwo + Endpoints.updateProspek);
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

                HttpResponse response = httpclient.execute(httppost);
                HttpEntity entity = response.getEntity();
                String result = EntityUtils.toString(entity);

                Log.d("response is", result);

                return new JSONObject(result);

            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                httpclient.getConnectionManager().shutdown();
            }

            return null;
        }

        protected void applySaveResult(JSONObject object) {

            // The progress dialog is dismissed before the null check, so a failed request still
            // clears it. A null result shows the connection message.
            progressDialog.dismiss();
            try {
                if (object != null) {
                    responseStatus = object.getString(KeyConstants.keyRc);
                    responseMessage = object.getString(KeyConstants.keyMsg);

                    // Both branches show the same message; the status passed to showMessage is
                    // what decides whether OK reloads the form.
                    if (responseStatus.equals(KeyConstants.valueOne)) {
                        showMessage(responseMessage, responseStatus);
                    } else {
                        showMessage(responseMessage, responseStatus);
                    }
                } else {
                    // A failed request or unparsable reply shows the connection message, and the
                    // form stays in edit mode so the user can save again.
                    showMessage("Periksa kembali koneksi internet.", "0");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        protected Object doInBackground(Object[] objects) {
            return sendSaveData((String[]) objects);
        }

        @Override
        protected void onPostExecute(Object o) {
            applySaveResult((JSONObject) o);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown before the request starts and dismissed at the start of applySaveResult.
            progressDialog = ProgressDialog.show(Prd.this, "Please wait", "Loading . . .");
        }
    }

    /**
     * Fetches the full prospect record from the detailCustProspect endpoint, stores it in place of
     * the kept prospect and redraws the form in view mode. It is started only from showMessage's
     * OK after a successful save or call log.
     */
    class LoadProspekTask extends AsyncTask {

        private Dialog progressDialog;

        protected JSONObject sendProspekData(String... prospekData) {

            // Index 0 is the encrypted prospekId, posted under keyCif, and index 1 is the api key.
            String cif = prospekData[0];
            String apiKey = prospekData[1];

            List nameValuePairs = new ArrayList();
            nameValuePairs.add(new BasicNameValuePair(KeyConstants.keyCif, cif));
            nameValuePairs.add(new BasicNameValuePair(KeyConstants.keyApiKey, apiKey));

            HttpClient httpclient = new DefaultHttpClient();
            try {
                HttpPost httppost = new HttpPost(AppPackages.prefixTwo + Endpoints.detailCustProspect);
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

                HttpResponse response = httpclient.execute(httppost);
                HttpEntity entity = response.getEntity();
                String result = EntityUtils.toString(entity);

                // Only the HTTP status code is logged here, not the body.
                Log.d("response is", String.valueOf(response.getStatusLine().getStatusCode()));

                return new JSONObject(result);

            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                httpclient.getConnectionManager().shutdown();
            }

            return null;
        }

        protected void applyProspekResult(JSONObject object) {

            // The progress dialog is dismissed first, so it also closes when the result is null or
            // the status is not valueOne; those cases show no message and leave the form as it
            // was, including edit mode.
            progressDialog.dismiss();
            try {
                if (object != null) {
                    responseStatus = object.getString(KeyConstants.keyRc);

                    if (responseStatus.equals(KeyConstants.valueOne)) {

                        // The prospect array sits under keyDataProspect inside the
                        // keyCustomerData object, as ProspectFragment reads it.
                        JSONObject objectData = object.getJSONObject(KeyConstants.keyCustomerData);

                        customerArray = objectData.getJSONArray(KeyConstants.keyDataProspect);

                        // The kept prospect is cleared and replaced before loadProspekData runs,
                        // because loadProspekData reads the form data back from storage rather
                        // than from this response.
                        storage.clearProspect();

                        storage.saveProspect(customerArray);

                        // loadProspekData also recreates the lookup lists and fetches all five
                        // lookups again, so the spinners are rebuilt and reselected from the new
                        // saved ids.
                        loadProspekData();

                        // After reloading, the screen returns to view mode with the same steps as
                        // the cancel button.
                        mainFab.setVisibility(View.VISIBLE);

                        cifEdit.setEnabled(false);
                        custNameEdit.setEnabled(false);
                        companyEdit.setEnabled(false);
                        occupationSpinner.setEnabled(false);
                        placeEdit.setEnabled(false);
                        dateEdit.setEnabled(false);
                        sexSpinner.setEnabled(false);
                        secretaryEdit.setEnabled(false);
                        addressEdit.setEnabled(false);
                        maritalSpinner.setEnabled(false);
                        childrenEdit.setEnabled(false);
                        phone1Edit.setEnabled(false);
                        phone2Edit.setEnabled(false);
                        educationSpinner.setEnabled(false);
                        organisasiSpinner.setEnabled(false);
                        importantEdit.setEnabled(false);
                        vacationEdit.setEnabled(false);
                        kinsmanEdit.setEnabled(false);
                        costSpinner.setEnabled(false);
                        hobbySpinner.setEnabled(false);
                        produk1Spinner.setEnabled(false);
                        produk2Spinner.setEnabled(false);
                        produk3Spinner.setEnabled(false);
                        produk4Spinner.setEnabled(false);
                        produkLain1Spinner.setEnabled(false);
                        produkLain2Spinner.setEnabled(false);
                        neededEdit.setEnabled(false);
                        personalEdit.setEnabled(false);
                        otherEdit.setEnabled(false);

                        int paddingLeft = prospekEdit.getPaddingLeft();
                        int paddingTop = prospekEdit.getPaddingTop();
                        int paddingRight = prospekEdit.getPaddingRight();
                        int paddingBottom = prospekEdit.getPaddingBottom();
                        prospekEdit.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_cancel));
                        prospekEdit.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

                        int paddingLeft2 = currentEdit.getPaddingLeft();
                        int paddingTop2 = currentEdit.getPaddingTop();
                        int paddingRight2 = currentEdit.getPaddingRight();
                        int paddingBottom2 = currentEdit.getPaddingBottom();
                        currentEdit.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_cancel));
                        currentEdit.setPadding(paddingLeft2, paddingTop2, paddingRight2, paddingBottom2);

                        int paddingLeft3 = averageEdit.getPaddingLeft();
                        int paddingTop3 = averageEdit.getPaddingTop();
                        int paddingRight3 = averageEdit.getPaddingRight();
                        int paddingBottom3 = averageEdit.getPaddingBottom();
                        averageEdit.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_cancel));
                        averageEdit.setPadding(paddingLeft3, paddingTop3, paddingRight3, paddingBottom3);

                        int paddingLeft4 = branchCodeEdit.getPaddingLeft();
                        int paddingTop4 = branchCodeEdit.getPaddingTop();
                        int paddingRight4 = branchCodeEdit.getPaddingRight();
                        int paddingBottom4 = branchCodeEdit.getPaddingBottom();
                        branchCodeEdit.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_cancel));
                        branchCodeEdit.setPadding(paddingLeft4, paddingTop4, paddingRight4, paddingBottom4);

                        int paddingLeft5 = ageEdit.getPaddingLeft();
                        int paddingTop5 = ageEdit.getPaddingTop();
                        int paddingRight5 = ageEdit.getPaddingRight();
                        int paddingBottom5 = ageEdit.getPaddingBottom();
                        ageEdit.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_cancel));
                        ageEdit.setPadding(paddingLeft5, paddingTop5, paddingRight5, paddingBottom5);

                        int paddingLeft6 = macroEdit.getPaddingLeft();
                        int paddingTop6 = macroEdit.getPaddingTop();
                        int paddingRight6 = macroEdit.getPaddingRight();
                        int paddingBottom6 = macroEdit.getPaddingBottom();
                        macroEdit.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_cancel));
                        macroEdit.setPadding(paddingLeft6, paddingTop6, paddingRight6, paddingBottom6);

                        int paddingLeft7 = microEdit.getPaddingLeft();
                        int paddingTop7 = microEdit.getPaddingTop();
                        int paddingRight7 = microEdit.getPaddingRight();
                        int paddingBottom7 = microEdit.getPaddingBottom();
                        microEdit.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_cancel));
                        microEdit.setPadding(paddingLeft7, paddingTop7, paddingRight7, paddingBottom7);

                        int paddingLeft8 = prodRecEdit.getPaddingLeft();
                        int paddingTop8 = prodRecEdit.getPaddingTop();
                        int paddingRight8 = prodRecEdit.getPaddingRight();
                        int paddingBottom8 = prodRecEdit.getPaddingBottom();
                        prodRecEdit.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_cancel));
                        prodRecEdit.setPadding(paddingLeft8, paddingTop8, paddingRight8, paddingBottom8);

                        int paddingLeft9 = commitmentEdit.getPaddingLeft();
                        int paddingTop9 = commitmentEdit.getPaddingTop();
                        int paddingRight9 = commitmentEdit.getPaddingRight();
                        int paddingBottom9 = commitmentEdit.getPaddingBottom();
                        commitmentEdit.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_cancel));
                        commitmentEdit.setPadding(paddingLeft9, paddingTop9, paddingRight9, paddingBottom9);

                        int paddingLeft10 = lastActEdit.getPaddingLeft();
                        int paddingTop10 = lastActEdit.getPaddingTop();
                        int paddingRight10 = lastActEdit.getPaddingRight();
                        int paddingBottom10 = lastActEdit.getPaddingBottom();
                        lastActEdit.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_cancel));
                        lastActEdit.setPadding(paddingLeft10, paddingTop10, paddingRight10, paddingBottom10);

                        int paddingLeft11 = lastDateEdit.getPaddingLeft();
                        int paddingTop11 = lastDateEdit.getPaddingTop();
                        int paddingRight11 = lastDateEdit.getPaddingRight();
                        int paddingBottom11 = lastDateEdit.getPaddingBottom();
                        lastDateEdit.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_cancel));
                        lastDateEdit.setPadding(paddingLeft11, paddingTop11, paddingRight11, paddingBottom11);

                        int paddingLeft12 = citizenEdit.getPaddingLeft();
                        int paddingTop12 = citizenEdit.getPaddingTop();
                        int paddingRight12 = citizenEdit.getPaddingRight();
                        int paddingBottom12 = citizenEdit.getPaddingBottom();
                        citizenEdit.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_cancel));
                        citizenEdit.setPadding(paddingLeft12, paddingTop12, paddingRight12, paddingBottom12);

                        int paddingLeft13 = bankEducationEdit.getPaddingLeft();
                        int paddingTop13 = bankEducationEdit.getPaddingTop();
                        int paddingRight13 = bankEducationEdit.getPaddingRight();
                        int paddingBottom13 = bankEducationEdit.getPaddingBottom();
                        bankEducationEdit.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_cancel));
                        bankEducationEdit.setPadding(paddingLeft13, paddingTop13, paddingRight13, paddingBottom13);

                        int paddingLeft14 = referralEdit.getPaddingLeft();
                        int paddingTop14 = referralEdit.getPaddingTop();
                        int paddingRight14 = referralEdit.getPaddingRight();
                        int paddingBottom14 = referralEdit.getPaddingBottom();
                        referralEdit.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_cancel));
                        referralEdit.setPadding(paddingLeft14, paddingTop14, paddingRight14, paddingBottom14);

                        saveButton.setVisibility(View.GONE);
                        cancelButton.setVisibility(View.GONE);

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        protected Object doInBackground(Object[] objects) {
            return sendProspekData((String[]) objects);
        }

        @Override
        protected void onPostExecute(Object o) {
            applyProspekResult((JSONObject) o);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(Prd.this, "Please wait", "Loading . . .");
        }
    }
}
