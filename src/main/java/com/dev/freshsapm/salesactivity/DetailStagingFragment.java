/*
 * Shows one prospect's staging history in a list and offers three actions from a draggable
 * floating button: move the prospect to its next stage, call the customer and record the outcome,
 * or open another screen for the current stage. onActivityCreated reads the salesperson id and the
 * prospect's record id, product, stage, CIF and CIF key from session objects, then starts
 * StagingDetailTask, whose rows go into itemList behind the list adapter. Advancing goes from
 * confirmNextStaging, and for a product's last stage through showDataFillDialog, to
 * UpdateStagingTask. Calling dials a number, opens showCallResultDialog, fills its spinner through
 * LookupTask and posts the form with InsertCallTask. Each request value is passed through
 * AesEncrypter and toHex before being posted as a form, each task reports back on the UI thread
 * through dialogs, and a one-second timer polls location so the call record carries latitude and
 * longitude.
 */
package com.dev.freshsapm.salesactivity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import com.dev.freshsapm.R;
import com.dev.freshsapm.dashboard.Vp;
import com.dev.freshsapm.machine.adapter.StagingTabAdapter;
import com.dev.freshsapm.machine.data.AppPackages;
import com.dev.freshsapm.machine.data.KeyConstants;
import com.dev.freshsapm.machine.data.PreferenceStore;
import com.dev.freshsapm.machine.data.ProspectDetail;
import com.dev.freshsapm.machine.data.Session;
import com.dev.freshsapm.machine.data.SessionState;
import com.dev.freshsapm.machine.etc.AesEncrypter;
import com.dev.freshsapm.machine.model.RegionNamePair;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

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

public class DetailStagingFragment extends Fragment  {
     private ListView listView;
    /**
     * Rows from StagingDetailTask are only ever appended to this list, which itemAdapter wraps, so
     * notifyDataSetChanged is enough to show them.
     */
    private List<ProspectDetail> itemList= new ArrayList<ProspectDetail>();
    private StagingTabAdapter itemAdapter;

    JSONArray stagingDetailArray = null;
    View rootView;
    /**
     * fabMain toggles the other three and can be dragged; fabStaging, fabCall and fabNextStaging
     * are bound to the ids fab1, fab2 and fab3 in onCreateView.
     */
    FloatingActionButton fabMain,fabCall,fabStaging,fabNextStaging;
    Animation fabOpenAnim,fabCloseAnim;
    /**
     * Starts false, and only toggleFabMenu flips it, so the first tap on the main button opens the
     * menu.
     */
    private Boolean fabMenuOpen=false;
    GestureDetector gestureDetector;
    /**
     * Difference between the button's position and the finger's raw screen position, taken at
     * ACTION_DOWN so the button keeps that offset while it is dragged.
     */
    float dragOffsetX,dragOffsetY;
    Spinner resultSpinner;
    Dialog resultDialog;
    /**
     * Index-aligned with the spinner labels: once a lookup succeeds, index 0 holds the placeholder
     * with id 0 and the server's entries follow in response order.
     */
    private ArrayList<RegionNamePair> resultOptions;
    EditText keteranganInput,nominalInput,noAplikasiInput;
    ArrayAdapter<String> resultAdapter;
    /**
     * Set only by the spinner's selection listener; callResultIdText is its string form, and it is
     * what the call form sends.
     */
    int selectedCallResultId;
    String callResultIdText;
    JSONArray lookupArray;
    /**
     * Shared scratch fields written by several flows; each flow passes the current values to
     * execute as arguments, so a task keeps the values it was started with even if another flow
     * overwrites the fields later.
     */
    String encryptedLookupId,encryptedCifKey,encryptedNominal,encryptedNoAplikasi,encryptedLastStaging,encryptedEndStaging,encryptedApiKey,encryptedRecordId,encryptedStagingId,cifKey,callCifKey,encryptedCif,stagingStage,stagingCode,endStagingFlag,responseStatus,responseMessage,encryptedLat,encryptedLng,encryptedApiKeyCall,encryptedUserDefine,encryptedSourceId,stagingId,encryptedTelpNo,callResultName,custId,salesId,encryptedCustId,encryptedSalesId,encryptedTime,encryptedDate,encryptedKeterangan,encryptedDurasi,encryptedCallResultId;
    /**
     * nominalDefault and noAplikasiDefault are the values sent for intermediate stages, while
     * nominalText and noAplikasiText come from the data-fill dialog.
     */
    String cif, nominalText, noAplikasiText,nominalDefault,noAplikasiDefault,productType;
    LocationManager locationManager;
    LocationListener locationListener;
    Timer locationTimer;
    TimerTask locationTimerTask;
    Handler handler;
    Location lastLocation;
    /**
     * Both stay 0.0 until the location listener delivers a fix; updateLocation and the call form
     * rely on that 0.0 default.
     */
    double latitude;
    double longitude;
    /**
     * Indexed by Calendar.MONTH, which counts from zero, so index 0 gives "JAN" and index 11 gives
     * "DEC".
     */
    final String[] monthNames = {"JAN", "FEB", "MAR", "APR", "MAY", "JUN", "JUL", "AUG", "SEP", "OCT", "NOV", "DEC"};
    int year;
    int monthIndex;
    int dayOfMonth;
    String monthName;
    PreferenceStore sessionManager;
    /**
     * 1 means the next stage is posted at once, 0 means the data-fill dialog is shown first;
     * confirmNextStaging sets it per stage and it starts at 0.
     */
    int updateAtOnce;
    /**
     * Called every second by the timer. Each call registers the listener again for whichever
     * providers are on, until the first fix (or onDestroyView) stops both the timer and the updates.
     */
    public  void  updateLocation(){
        // Network is checked before GPS, so when both providers are on, lastLocation ends up
        // holding the GPS value.
        if (locationManager.isProviderEnabled (LocationManager.NETWORK_PROVIDER)) {
            Log.i("LAT_LNG", "Network Provider ON");
            lastLocation = locationManager.getLastKnownLocation (LocationManager.NETWORK_PROVIDER);
            // A minimum time and distance of 0 ask the provider for updates as often as it can
            // produce them.
            locationManager.requestLocationUpdates (LocationManager.NETWORK_PROVIDER, 0, 0, locationListener);
        } else {
            Log.i("LAT_LNG", "Network Provider OFF");
        }

        if (locationManager.isProviderEnabled (LocationManager.GPS_PROVIDER)) {
            Log.i("LAT_LNG", "Provider ON");
            lastLocation = locationManager.getLastKnownLocation (LocationManager.GPS_PROVIDER);
            locationManager.requestLocationUpdates (LocationManager.GPS_PROVIDER, 0, 0, locationListener);
        } else {
            Log.i("LAT_LNG", "Provider OFF");
        }
        // Concatenating the doubles gives text such as "-6.2,106.8"; only the untouched defaults
        // print as "0.0,0.0", so any other text means the listener has reported at least once.
        String latln =latitude+","+longitude;
        if(!latln.equals("0.0,0.0")){
            // cancel stops future runs and purge drops the cancelled task from the timer's queue;
            // removeUpdates then detaches the listener from both providers.
            if(locationTimer!=null) {
                locationTimer.cancel ();
                locationTimer.purge ();
            }
            locationManager.removeUpdates(locationListener);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.detail_staging_tab, container, false);

        listView = (ListView)rootView.findViewById(R.id.listdetail);

        fabMain = (FloatingActionButton) rootView.findViewById(R.id.fab);
        fabStaging = (FloatingActionButton) rootView.findViewById(R.id.fab1);
        fabCall = (FloatingActionButton) rootView.findViewById(R.id.fab2);
        fabNextStaging = (FloatingActionButton) rootView.findViewById(R.id.fab3);
        // One open and one close animation object is shared by all three secondary buttons, so
        // they always animate together.
        fabOpenAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.fab_open);
        fabCloseAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.fab_close);

        return rootView;
    }

    /**
     * Shows the message on the UI thread, so it may be called from any thread. code is a
     * status code: "1" closes the host activity on OK, and any other value leaves the screen open.
     */
    public void showAlert(final String message, final String code) {
        // getActivity() must be non-null here; posting to the UI thread lets the background tasks'
        // result paths and dialog callbacks call this the same way.
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setMessage(message)
                        .setCancelable(false)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                if(code.equals(KeyConstants.valueOne)) {
                                    getActivity().finish ();
                                }
                            }
                        });
                final AlertDialog alert = builder.create();
                // The dialog's buttons only exist once it is shown, so the OK button's colour is
                // set from the show listener rather than right after create.
                alert.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface arg0) {
                        alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(
                                Color.BLACK);
                    }
                });
                alert.show();
            }
        });
    }

    /**
     * Returning true from onSingleTapUp makes GestureDetector.onTouchEvent report true for the
     * ACTION_UP that ends a tap, while ACTION_DOWN still reports false through the default onDown;
     * the main button's touch listener uses this to tell a tap from a drag.
     */
    private class GestureTapListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return true;
        }
    }

    /**
     * Shows or hides the secondary buttons by animation and clickability only, so they remain in
     * the layout, and setClickable(false) keeps closed buttons from taking clicks.
     */
    public void toggleFabMenu(){

        if (fabMenuOpen) {
            fabStaging.startAnimation(fabCloseAnim);
            fabCall.startAnimation(fabCloseAnim);
            fabNextStaging.startAnimation(fabCloseAnim);
            fabStaging.setClickable(false);
            fabCall.setClickable(false);
            fabNextStaging.setClickable(false);
            fabMenuOpen=false;
            Log.d("Tomas","close");
        } else {
            fabStaging.startAnimation(fabOpenAnim);
            fabCall.startAnimation(fabOpenAnim);
            fabNextStaging.startAnimation(fabOpenAnim);
            fabStaging.setClickable(true);
            fabCall.setClickable(true);
            fabNextStaging.setClickable(true);
            fabMenuOpen=true;
            Log.d("Tomas","open");
        }
    }

    /**
     * On OK, picks the next stage code for the current product and stage, where the code is one
     * more than the stage's position, so Funding & FBI at APPOINTMENT (position 4) sends "5".
     * Intermediate stages are encrypted and posted here, while a final stage goes to
     * showDataFillDialog.
     */
    public void confirmNextStaging(final String message) {
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setMessage(message)
                        .setCancelable(false)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Each product has one last stage, the only one with end flag "1":
                                // APPLICATION for Credit Card, APPROVAL for Funding & FBI,
                                // ACCEPTANCE for Lending. An unmatched product or stage changes no
                                // field, so the branch below follows whatever updateAtOnce last
                                // held, which starts at 0.
                                if (productType.equals("Credit Card")){
                                    if (stagingStage.equals("LEADS")) {
                                        stagingCode = "2";
                                        endStagingFlag = "0";
                                        updateAtOnce = 1;
                                        // A single space is sent for blank nominal and application
                                        // number, as the other forms in this class do for empty
                                        // values.
                                        nominalDefault=" ";
                                        noAplikasiDefault=" ";
                                    } else if (stagingStage.equals("CALLS")){
                                        stagingCode = "3";
                                        endStagingFlag = "0";
                                        updateAtOnce = 1;
                                        nominalDefault=" ";
                                        noAplikasiDefault=" ";
                                    }else if (stagingStage.equals("OPPORTUNITY")) {
                                        stagingCode = "4";
                                        endStagingFlag = "0";
                                        updateAtOnce = 1;
                                        nominalDefault=" ";
                                        noAplikasiDefault=" ";
                                    } else if (stagingStage.equals("APPOINTMENT")) {
                                        stagingCode = "5";
                                        endStagingFlag = "0";
                                        updateAtOnce = 1;
                                        nominalDefault=" ";
                                        noAplikasiDefault=" ";
                                    } else if (stagingStage.equals("APPLICATION")) {
                                        stagingCode = "6";
                                        endStagingFlag = "1";
                                        // No defaults are set on a final stage because the
                                        // data-fill dialog collects the nominal and application
                                        // number from the user.
                                        updateAtOnce=0;
                                    }
                                } else if (productType.equals("Funding & FBI")) {
                                    if (stagingStage.equals("LEADS")) {
                                        stagingCode = "2";
                                        endStagingFlag = "0";
                                        updateAtOnce = 1;
                                        nominalDefault=" ";
                                        noAplikasiDefault=" ";
                                    } else if (stagingStage.equals("CALLS")){
                                        stagingCode = "3";
                                        endStagingFlag = "0";
                                        updateAtOnce = 1;
                                        nominalDefault=" ";
                                        noAplikasiDefault=" ";
                                    }else if (stagingStage.equals("OPPORTUNITY")) {
                                        stagingCode = "4";
                                        endStagingFlag = "0";
                                        updateAtOnce = 1;
                                        nominalDefault=" ";
                                        noAplikasiDefault=" ";
                                    } else if (stagingStage.equals("APPOINTMENT")) {
                                        stagingCode = "5";
                                        endStagingFlag = "0";
                                        updateAtOnce = 1;
                                        nominalDefault=" ";
                                        noAplikasiDefault=" ";
                                    } else if (stagingStage.equals("APPLICATION")) {
                                        stagingCode = "6";
                                        endStagingFlag = "0";
                                        updateAtOnce = 1;
                                        nominalDefault=" ";
                                        noAplikasiDefault=" ";
                                    } else if (stagingStage.equals("APPROVAL")) {
                                        stagingCode = "7";
                                        endStagingFlag = "1";
                                        updateAtOnce=0;
                                    }
                                } else if (productType.equals("Lending")) {
                                    if (stagingStage.equals("LEADS")) {
                                        stagingCode = "2";
                                        endStagingFlag = "0";
                                        updateAtOnce = 1;
                                        nominalDefault=" ";
                                        noAplikasiDefault=" ";
                                    } else if (stagingStage.equals("CALLS")) {
                                        stagingCode = "3";
                                        endStagingFlag = "0";
                                        updateAtOnce = 1;
                                        nominalDefault=" ";
                                        noAplikasiDefault=" ";
                                    } else if (stagingStage.equals("OPPORTUNITY")) {
                                        stagingCode = "4";
                                        endStagingFlag = "0";
                                        updateAtOnce = 1;
                                        nominalDefault=" ";
                                        noAplikasiDefault=" ";
                                    } else if (stagingStage.equals("APPOINTMENT")) {
                                        stagingCode = "5";
                                        endStagingFlag = "0";
                                        updateAtOnce = 1;
                                        nominalDefault=" ";
                                        noAplikasiDefault=" ";
                                    } else if (stagingStage.equals("APPLICATION")) {
                                        stagingCode = "6";
                                        endStagingFlag = "0";
                                        updateAtOnce = 1;
                                        nominalDefault=" ";
                                        noAplikasiDefault=" ";
                                    } else if (stagingStage.equals("APPROVAL")) {
                                        stagingCode = "7";
                                        endStagingFlag="0";
                                        updateAtOnce=1;
                                        nominalDefault=" ";
                                        noAplikasiDefault=" ";
                                    } else if (stagingStage.equals("ACCEPTANCE")) {
                                        stagingCode = "8";
                                        endStagingFlag = "1";
                                        updateAtOnce=0;
                                    }
                                }
                                // intermediate stages are updated directly; the final stage first asks for nominal and application number
                                if(updateAtOnce==1) {
                                    AesEncrypter aesEncrypter;

                                    // The same stage code is encrypted into both the staging_id
                                    // and last_staging fields; an exception here is only printed
                                    // and the flow continues with whatever the fields already
                                    // hold.
                                    try {
                                        aesEncrypter = new AesEncrypter();
                                        // stagingId is the record id read from the session in
                                        // onActivityCreated, sent as the request's "id".
                                        encryptedRecordId = AesEncrypter.toHex(aesEncrypter.encrypt(stagingId));
                                        encryptedStagingId = AesEncrypter.toHex(aesEncrypter.encrypt(stagingCode));
                                        encryptedNominal = AesEncrypter.toHex(aesEncrypter.encrypt(nominalDefault));
                                        encryptedNoAplikasi = AesEncrypter.toHex(aesEncrypter.encrypt(noAplikasiDefault));
                                        encryptedLastStaging = AesEncrypter.toHex(aesEncrypter.encrypt(stagingCode));
                                        encryptedEndStaging = AesEncrypter.toHex(aesEncrypter.encrypt(endStagingFlag));
                                        encryptedApiKey = AesEncrypter.toHex(aesEncrypter.encrypt(AppPackages.prefixOne));
                                        encryptedCifKey = AesEncrypter.toHex(aesEncrypter.encrypt(cifKey));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    Log.d("enkripid", encryptedRecordId);
                                    Log.d("enkripstaging_id", encryptedStagingId);
                                    Log.d("enkripnominal", encryptedNominal);
                                    Log.d("enkripnoaplikasi", encryptedNoAplikasi);
                                    Log.d("enkriplast_staging", encryptedLastStaging);
                                    Log.d("enkripend_staging", encryptedEndStaging);
                                    Log.d("enkripCif_key", encryptedCifKey);

                                    // The argument order must match the indices
                                    // UpdateStagingTask.doInBackground reads: 0 id, 1 staging_id,
                                    // 2 nominal, 3 application number, 4 last_staging, 5
                                    // end_staging, 6 api key, 7 cif_key.
                                    new UpdateStagingTask().execute(encryptedRecordId, encryptedStagingId, encryptedNominal, encryptedNoAplikasi, encryptedLastStaging, encryptedEndStaging,encryptedApiKey,encryptedCifKey);
                                } else {
                                    // The plain code and flag are passed on, and are encrypted
                                    // only after the user fills in the form.
                                    showDataFillDialog(stagingCode,endStagingFlag);
                                }
                            }
                        })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                //this code is left empty
                            }
                        });
                final AlertDialog alert = builder.create();
                alert.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface arg0) {
                        alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(
                                Color.BLACK);
                    }
                });
                alert.show();
            }
        });
    }


    /**
     * Builds the call-result form, starts LookupTask to fill its spinner in the background and
     * shows the dialog at once; the button encrypts the form and posts it through InsertCallTask.
     * resultDialog is a field shared with showDataFillDialog, and InsertCallTask dismisses
     * whichever dialog it holds last.
     */
    public void showCallResultDialog(String cifNo, final String telpNo) {

        resultDialog = new Dialog(getContext());
        resultDialog.setContentView(R.layout.call_keterangan);
        resultDialog.setTitle("Hasil Call");
        resultSpinner = (Spinner) resultDialog.findViewById(R.id.spin);
        Button btnket = (Button) resultDialog.findViewById(R.id.btnket);
        keteranganInput = (EditText) resultDialog.findViewById(R.id.ket);

        // A fresh list on every call, so the lookup result is added to an empty list and spinner
        // positions stay aligned with its indices.
        resultOptions= new ArrayList<RegionNamePair>();


        resultSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // position indexes resultOptions directly: after a lookup that returns one entry
                // with id 5, position 0 is the placeholder with id 0 and position 1 sets
                // callResultIdText to "5".
                callResultName =parent.getItemAtPosition(position).toString();
                selectedCallResultId=resultOptions.get(position).getId();
                callResultIdText=String.valueOf(selectedCallResultId);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        AesEncrypter aesEncrypter;

        try {
            aesEncrypter = new AesEncrypter();
            // The lookup type is always the fixed value "13", encrypted like every other request
            // field.
            encryptedLookupId= AesEncrypter.toHex (aesEncrypter.encrypt("13"));
            encryptedApiKey=AesEncrypter.toHex(aesEncrypter.encrypt(AppPackages.prefixOne));
        }catch (Exception e){
            e.printStackTrace();
        }
        // Runs in the background, so the spinner is empty until onLookupResult sets its adapter.
        new LookupTask().execute(encryptedLookupId,encryptedApiKey);


        btnket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String durasi;
                Calendar c;
                SimpleDateFormat df;
                c = Calendar.getInstance();
                // The values are copied into custId and callCifKey so the blank checks below can
                // replace them with a space without altering cif and cifKey.
                custId=cif;
                callCifKey=cifKey;
                // Time uses a 24-hour clock, for example "14:03:09".
                df=new SimpleDateFormat("HH:mm:ss");
                year = c.get(Calendar.YEAR);
                monthIndex = c.get(Calendar.MONTH);
                dayOfMonth = c.get(Calendar.DAY_OF_MONTH);

                // The date is built as day-MON-year with no zero padding, so day 5 of month index
                // 2 gives "5-MAR-" followed by the four-digit year.
                monthName = monthNames[monthIndex];
                // The duration is always sent as "0" from this form.
                durasi="0";
                String time=df.format(c.getTime());
                String date=dayOfMonth+"-"+monthName+"-"+year;
                String remarks=keteranganInput.getText().toString();


                if(Session.getInstance().getCustomerKind().equals("kelolaan")){


                }

                // Each blank value becomes a single space before encryption; salesId is a field,
                // so the replacement stays for later calls.
                if(salesId.length()==0){
                    salesId=" ";
                }
                if(custId.length()==0){
                    custId=" ";
                }
                if(date.length()==0){
                    date=" ";
                }
                if(time.length()==0){
                    time=" ";
                }
                if(remarks.length()==0){
                    remarks=" ";
                }
                if(callCifKey.length()==0){
                    callCifKey=" ";
                }
                // Still null when the lookup failed or has not returned, so nothing was selected.
                if(callResultIdText==null || callResultIdText.length()==0){
                    callResultIdText=" ";
                }

                AesEncrypter aesEncrypter;
                try {

                    aesEncrypter=new AesEncrypter();
                    encryptedSalesId= AesEncrypter.toHex(aesEncrypter.encrypt(salesId));
                    encryptedCustId= AesEncrypter.toHex(aesEncrypter.encrypt(custId));
                    encryptedTime=AesEncrypter.toHex(aesEncrypter.encrypt(time));
                    encryptedDate=AesEncrypter.toHex(aesEncrypter.encrypt(date));
                    encryptedKeterangan=AesEncrypter.toHex(aesEncrypter.encrypt(remarks));
                    encryptedDurasi=AesEncrypter.toHex(aesEncrypter.encrypt(durasi));
                    encryptedCallResultId=AesEncrypter.toHex(aesEncrypter.encrypt(callResultIdText));

                    // With no fix yet, the coordinates go out as "0.0", their default values.
                    encryptedLat= AesEncrypter.toHex(aesEncrypter.encrypt(String.valueOf(latitude)));

                    encryptedLng=AesEncrypter.toHex(aesEncrypter.encrypt(String.valueOf(longitude)));

                    encryptedTelpNo=AesEncrypter.toHex(aesEncrypter.encrypt(telpNo));
                    // staging id, source id and user-defined field are fixed values for every call
                    // record sent from this form.
                    encryptedStagingId=AesEncrypter.toHex(aesEncrypter.encrypt("0"));
                    encryptedSourceId=AesEncrypter.toHex(aesEncrypter.encrypt("30"));
                    encryptedUserDefine=AesEncrypter.toHex(aesEncrypter.encrypt("0"));
                    encryptedApiKeyCall=AesEncrypter.toHex(aesEncrypter.encrypt(AppPackages.prefixOne));

                }catch(Exception e){
                    e.printStackTrace();
                }
                // Fourteen arguments in the order InsertCallTask.doInBackground reads them, from
                // sales id at index 0 to api key at index 13.
                new InsertCallTask().execute(encryptedSalesId,encryptedCustId,encryptedTime,encryptedDate,encryptedKeterangan,encryptedDurasi,encryptedCallResultId,encryptedLat,encryptedLng,encryptedTelpNo,encryptedStagingId,encryptedSourceId,encryptedUserDefine,encryptedApiKeyCall);
            }
        });


        // The dialog opens before the lookup returns, so the spinner may still be empty when it
        // first appears.
        resultDialog.show();
    }

    /**
     * Shows the message under an "Error" title on the UI thread; OK only closes the dialog, so
     * unlike showAlert it never closes the screen.
     */
    public void showError(final String message) {
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setTitle("Error");
                builder.setMessage(message)
                        .setCancelable(false)

                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        });
                final AlertDialog alert = builder.create();
                alert.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface arg0) {
                        alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(
                                Color.BLACK);
                    }
                });
                alert.show();
            }
        });
    }


    /**
     * Receives the plain stage code and end flag. Both are
     * encrypted here together with the nominal and application number the user types.
     */
    public void showDataFillDialog(String nextStagingCode, String endFlag) {

        // Reuses the resultDialog field, so this form replaces any call-result dialog held there.
        resultDialog = new Dialog(getContext());
        resultDialog.setContentView(R.layout.data_fill);
        Button btnnext = (Button) resultDialog.findViewById(R.id.btnnext);
        nominalInput=(EditText)resultDialog.findViewById(R.id.nomina);
        noAplikasiInput=(EditText)resultDialog.findViewById(R.id.noap);

        // Credit Card hides the nominal field and Funding & FBI hides the application number; any
        // other product, such as Lending, shows both.
        if(productType.equals("Credit Card")){
            nominalInput.setVisibility(View.GONE);
        } else if(productType.equals("Funding & FBI")){
            noAplikasiInput.setVisibility(View.GONE);
        }

        btnnext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // EditText.length() is the text length, so a hidden field left empty sends a
                // single space; for Credit Card the nominal goes out as " ".
                if(nominalInput.length()==0){
                    nominalText=" ";
                } else {
                    nominalText = nominalInput.getText().toString();
                }

                if(noAplikasiInput.length()==0){
                    noAplikasiText=" ";
                } else {
                    noAplikasiText = noAplikasiInput.getText().toString();
                }
                AesEncrypter aesEncrypter;

                try {
                    aesEncrypter = new AesEncrypter();
                    encryptedRecordId = AesEncrypter.toHex(aesEncrypter.encrypt(stagingId));
                    // nextStagingCode fills both staging_id and last_staging, as in
                    // confirmNextStaging's direct path.
                    encryptedStagingId = AesEncrypter.toHex(aesEncrypter.encrypt(nextStagingCode));
                    encryptedNominal = AesEncrypter.toHex(aesEncrypter.encrypt(nominalText));
                    encryptedNoAplikasi = AesEncrypter.toHex(aesEncrypter.encrypt(noAplikasiText));
                    encryptedLastStaging = AesEncrypter.toHex(aesEncrypter.encrypt(nextStagingCode));
                    encryptedEndStaging = AesEncrypter.toHex(aesEncrypter.encrypt(endFlag));
                    encryptedApiKey = AesEncrypter.toHex(aesEncrypter.encrypt(AppPackages.prefixOne));
                    encryptedCifKey = AesEncrypter.toHex(aesEncrypter.encrypt(cifKey));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Each press starts a new update task, and the dialog stays open until the
                // activity closes or the user leaves it.
                new UpdateStagingTask().execute(encryptedRecordId, encryptedStagingId, encryptedNominal, encryptedNoAplikasi, encryptedLastStaging, encryptedEndStaging,encryptedApiKey,encryptedCifKey);

            }
        });

        // The current window attributes are copied so only width and height change, then applied
        // after show() so the full-width size is the one the shown window uses.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(resultDialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        resultDialog.show();
        resultDialog.getWindow().setAttributes(lp);
    }

    /**
     * primaryPhone uses "0" for no number and secondaryPhone uses null; both are refreshed from
     * the session on each click of the call button.
     */
    String primaryPhone = null;
    String secondaryPhone = null;
    CharSequence[] phoneOptions;
    /**
     * 1 when at least one number can be offered, which decides whether the number chooser appears.
     */
    int phoneAvailable;

    /**
     * Uses listView and the buttons assigned in onCreateView, so those must already be set. Session values
     * are read once here, so the stage mappings below use the stage that is current at this point.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        sessionManager =new PreferenceStore(getContext());
        // The salesperson id comes from the stored login map under PreferenceStore.keyNpp and is
        // reused by the call form.
        salesId=sessionManager.getLogin().get(PreferenceStore.keyNpp);
        SessionState sessionState=SessionState.getInstance();
        stagingId=sessionState.getStagingId();
        productType=sessionState.getProductType();
        stagingStage=sessionState.getStagingStage();
        // The adapter wraps itemList itself, so rows the detail task appends later show up after
        // notifyDataSetChanged.
        itemAdapter = new StagingTabAdapter(getActivity(), itemList);
        listView.setAdapter(itemAdapter);

        cif=sessionState.getCif();
        cifKey=sessionState.getCifKey();

        AesEncrypter aesEncrypter;
        try {
            aesEncrypter = new AesEncrypter();
            // Only the CIF and api key are needed to fetch the staging detail list.
            encryptedCif= AesEncrypter.toHex(aesEncrypter.encrypt(cif));
            encryptedApiKey=AesEncrypter.toHex(aesEncrypter.encrypt(AppPackages.prefixOne));
        }catch(Exception e){
            e.printStackTrace();
        }

        // Shows a progress dialog that stays up until the response is handled.
        new StagingDetailTask().execute(encryptedCif,encryptedApiKey);

        gestureDetector = new GestureDetector(getContext(), new GestureTapListener());
        // a tap toggles the menu, otherwise the main button is dragged
        fabMain.setOnTouchListener(new View.OnTouchListener() {
            int lastAction;

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // A tap runs ACTION_DOWN through the drag branch, which records offsets and
                // returns true so later events keep arriving, then reaches ACTION_UP with
                // onTouchEvent true and toggles the menu. A drag makes no tap, so its ACTION_UP
                // falls to the default case.
                if (gestureDetector.onTouchEvent(event))
                    switch(view.getId()){
                        case R.id.fab:
                            // A tap on the main button opens or closes the secondary buttons.
                            toggleFabMenu();
                            break;
                        case R.id.fab3:
                            Log.d("Tomas","Fab 3");
                            break;
                        case R.id.fab2:
                            Log.d("Tomas","Fab 2");
                            break;
                        case R.id.fab1:
                            Log.d("Tomas","Fab 1");
                            break;
                    }
                else {
                    switch (event.getActionMasked()) {
                        case MotionEvent.ACTION_DOWN:
                            // Example: with the button at x 100 and the finger at raw x 150 the
                            // offset is -50, so moving the finger to 200 puts the button at x 150.
                            dragOffsetX = view.getX() - event.getRawX();
                            dragOffsetY = view.getY() - event.getRawY();
                            lastAction = MotionEvent.ACTION_DOWN;
                            break;
                        case MotionEvent.ACTION_MOVE:
                            view.setY(event.getRawY() + dragOffsetY);
                            view.setX(event.getRawX() + dragOffsetX);
                            lastAction = MotionEvent.ACTION_MOVE;
                            break;
                        default:
                            // Actions other than down and move outside a tap, such as the
                            // ACTION_UP after a drag, are reported as not handled.
                            return false;
                    }
                }
                return true;
            }
        });


        fabNextStaging.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmNextStaging("Apakah anda ingin melanjutkan staging berikutnya?");
            }
        });

        fabCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Phone numbers are read fresh on each click, unlike the stage values read once
                // above.
                SessionState sessionState=SessionState.getInstance();
                primaryPhone = sessionState.getPrimaryPhone();
                secondaryPhone = sessionState.getSecondaryPhone();

                // The four branches cover every combination of a "0" primary and a null secondary,
                // so phoneAvailable is set on each click; with no number, an alert with code "0"
                // leaves the screen open.
                if (primaryPhone.equals("0") && secondaryPhone == null) {
                    showAlert("Silahkan isi no telpon terlebih dahulu","0");
                    phoneAvailable = 0;
                } else if (primaryPhone.equals("0") && secondaryPhone != null){
                    phoneOptions = new CharSequence[]{secondaryPhone};
                    phoneAvailable = 1;
                } else if (!primaryPhone.equals("0") && secondaryPhone == null) {
                    phoneOptions = new CharSequence[]{primaryPhone};
                    phoneAvailable = 1;
                } else if (!primaryPhone.equals("0") && secondaryPhone != null) {
                    phoneOptions = new CharSequence[]{primaryPhone, secondaryPhone};
                    phoneAvailable = 1;
                }

                if(phoneAvailable == 1){
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setItems(phoneOptions, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The chosen label is compared with primaryPhone first, so when both
                            // numbers are equal the primary branch handles it.
                            if(phoneOptions[which].equals(primaryPhone)){
                                // ACTION_CALL dials directly and needs the CALL_PHONE permission;
                                // the call-result form is opened right after startActivity so it
                                // is waiting when the user returns.
                                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + primaryPhone));
                                try {
                                    startActivity(intent);
                                    showCallResultDialog(cif,primaryPhone);
                                } catch (ActivityNotFoundException ex) {
                                    Toast.makeText(getContext(), "There are no email applications installed.", Toast.LENGTH_SHORT).show();
                                }
                            } else if (phoneOptions[which].equals(secondaryPhone)){
                                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + secondaryPhone));
                                try {
                                    startActivity(intent);
                                    showCallResultDialog(cif,secondaryPhone);
                                } catch (ActivityNotFoundException ex) {
                                    Toast.makeText(getContext(), "There are no email applications installed.", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    });
                    builder.show();
                }
            }
        });

        fabStaging.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Maps the current stage to its position, 1 for LEADS up to 5, 6 or 7 for the
                // product's last stage; an unmatched product or stage leaves it null, and null is
                // sent as the extra.
                String currentStageId = null;
                if(productType.equals("Credit Card")){
                    if (stagingStage.equals("LEADS")) {
                        currentStageId = "1";
                    } else if (stagingStage.equals("CALLS")){
                        currentStageId = "2";
                    } else if (stagingStage.equals("OPPORTUNITY")){
                        currentStageId = "3";
                    } else if (stagingStage.equals("APPOINTMENT")){
                        currentStageId = "4";
                    } else if (stagingStage.equals("APPLICATION")){
                        currentStageId = "5";
                    }
                } else if(productType.equals("Funding & FBI")){
                    if(stagingStage.equals("LEADS")) {
                        currentStageId = "1";
                    } else if (stagingStage.equals("CALLS")){
                        currentStageId = "2";
                    } else if (stagingStage.equals("OPPORTUNITY")){
                        currentStageId = "3";
                    } else if (stagingStage.equals("APPOINTMENT")){
                        currentStageId = "4";
                    } else if (stagingStage.equals("APPLICATION")){
                        currentStageId = "5";
                    } else if (stagingStage.equals("APPROVAL")){
                        currentStageId = "6";
                    }
                } else if (productType.equals("Lending")) {
                    if (stagingStage.equals("LEADS")) {
                        currentStageId = "1";
                    } else if (stagingStage.equals("CALLS")){
                        currentStageId = "2";
                    } else if (stagingStage.equals("OPPORTUNITY")){
                        currentStageId = "3";
                    } else if (stagingStage.equals("APPOINTMENT")){
                        currentStageId = "4";
                    } else if (stagingStage.equals("APPLICATION")){
                        currentStageId = "5";
                    } else if (stagingStage.equals("APPROVAL")){
                        currentStageId = "6";
                    }   else if (stagingStage.equals("ACCEPTANCE")){
                        currentStageId = "7";
                    }
                }
                // Started through an Intent with the prospect's CIF and the current stage position
                // as the "cif" and "staging_id" extras.
                Intent intCamera = new Intent(getContext(), Vp.class);
                intCamera.putExtra("cif", cif);
                intCamera.putExtra("staging_id", currentStageId);
                startActivity(intCamera);
            }
        });

        locationManager = (LocationManager) getContext().getSystemService (Context.LOCATION_SERVICE);

        // Only this listener writes latitude and longitude; updateLocation and the call form read
        // them.
        locationListener = new LocationListener () {
            @Override
            public void onLocationChanged (Location location) {
                latitude = location.getLatitude ();
                longitude = location.getLongitude ();
            }

            @Override
            public void onStatusChanged (String s, int i, Bundle bundle) {

            }

            @Override
            public void onProviderEnabled (String s) {

            }

            @Override
            public void onProviderDisabled (String s) {

            }
        };
        locationTimer = new Timer();
        // Created in onActivityCreated, so it posts to the main thread; the timer's own thread has
        // no Looper, which requestLocationUpdates needs when no Looper is given.
        handler = new Handler();

        locationTimerTask = new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    public void run() {
                        updateLocation();
                    }
                });
            }
        };
        // The first run comes after 1 ms, then every 1000 ms, until updateLocation cancels the
        // timer once a fix has arrived, or the view is destroyed.
        locationTimer.schedule(locationTimerTask,1,1000);
    }

    /**
     * Polling stops at the first fix; without one, the timer and the listener set up in onActivityCreated end
     * here with the view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling a timer that updateLocation already cancelled has no further effect, so this
        // is valid on both paths.
        locationTimer.cancel();
        // Drops any updateLocation run already posted, so none runs after the view is gone.
        handler.removeCallbacksAndMessages(null);
        locationManager.removeUpdates(locationListener);
    }

    /**
     * Fetches the staging rows for the prospect; execute takes the encrypted CIF and api key, and
     * doInBackground returns the parsed JSONObject, or null on any network or JSON failure.
     */
    class StagingDetailTask extends AsyncTask {
        private Dialog progressDialog;

        @Override
        protected Object doInBackground(Object[] objects) {
            String enkriptedCifData = (String) objects[0];
            String enkriptedApikey=(String)objects[1];

            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair(KeyConstants.keyCif, enkriptedCifData));
            params.add(new BasicNameValuePair(KeyConstants.keyApiKey, enkriptedApikey));


            // A new client per request; the finally block shuts its connection manager down on
            // every path, including the successful return.
            HttpClient httpClient = new DefaultHttpClient();
            try {
                HttpPost httpPost = new HttpPost(AppPackages.prefixTwo+ "getstagingdetail.php");
                UrlEncodedFormEntity entityRequest = new UrlEncodedFormEntity(params );
                httpPost.setEntity(entityRequest);
                HttpResponse response = httpClient.execute(httpPost);
                HttpEntity entity = response.getEntity();
                // The body is read whole and parsed whatever the HTTP status; the status code is
                // only logged.
                String res = EntityUtils.toString(entity);
                Log.d("response is",String.valueOf(response.getStatusLine().getStatusCode()));
                return new JSONObject(res);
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

        /**
         * Runs on the UI thread via onPostExecute and, while the fragment has its activity,
         * dismisses the progress dialog first, on every path.
         */
        private void onStagingDetailResult(Object detailResult) {
            // A fragment whose activity is gone (the screen was turned) has nothing to update.
            if (getActivity() == null) return;
            progressDialog.dismiss();
            JSONObject jsonObject = (JSONObject) detailResult;

            // Logs the response's rc value, or "null" when the request failed.
            Log.d("list",jsonObject == null ? "null" : jsonObject.optString(KeyConstants.keyRc));

            if(jsonObject!= null){
                try {
                    // A missing status key throws and lands in the catch below, so no rows are
                    // added but the adapter is still notified.
                    responseStatus = jsonObject.getString(KeyConstants.keyStatus);


                    if(responseStatus.equals(KeyConstants.valueOne)){

                        stagingDetailArray = jsonObject.getJSONArray(KeyConstants.keyDetailStaging);

                        // Each entry becomes one ProspectDetail appended in response order; a
                        // missing key in one entry throws and stops the loop, keeping the rows
                        // added before it.
                        for(int i=0;i<stagingDetailArray.length();i++) {
                            JSONObject arrayObj= (JSONObject) stagingDetailArray.get(i);
                            String asOfDate=arrayObj.getString(KeyConstants.keyAsOfDate);
                            String stagingName=arrayObj.getString(KeyConstants.keyStagingName);
                            String nominal=arrayObj.getString(KeyConstants.keyNominal);
                            String noAplikasi=arrayObj.getString(KeyConstants.keyNoAplikasi);
                            String noCif= arrayObj.getString(KeyConstants.keyNocif);

                            ProspectDetail prospectDetail=new ProspectDetail();
                            prospectDetail.setAsOfDate(asOfDate);
                            prospectDetail.setStagingName(stagingName);
                            prospectDetail.setNominal(nominal);
                            prospectDetail.setNoAplikasi(noAplikasi);
                            prospectDetail.setNoCif(noCif);
                            itemList.add(prospectDetail);

                        }

                    } else{
                        // Any status other than KeyConstants.valueOne shows the server's own
                        // message as an error.
                        responseMessage=jsonObject.getString(KeyConstants.keyMsg);
                        showError(responseMessage);
                    }

                } catch (Exception e){
                    e.printStackTrace();
                }
            } else {
                // A null result means the request or parse failed, so the user is asked to check
                // the internet connection.
                showError("Periksa kembali koneksi internet.");
            }

            // Reached on every path after the activity check, so the list refreshes even when
            // nothing was added.
            itemAdapter.notifyDataSetChanged();

        }

        @Override
        protected void onPostExecute(Object o) {

            onStagingDetailResult(o);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown before doInBackground starts and dismissed in onStagingDetailResult.
            progressDialog = ProgressDialog.show(getActivity(), "Please wait", "Loading . . .");
        }
    }

    /**
     * Posts the next stage for the prospect record; execute takes the eight encrypted values in
     * the order confirmNextStaging and showDataFillDialog pass them, and doInBackground returns
     * the JSON response or null.
     */
    class UpdateStagingTask extends AsyncTask {
        private Dialog progressDialog;

        @Override
        protected Object doInBackground(Object[] objects) {
            String enkriptedRecordIdData = (String) objects[0];
            String enkriptedStagingIdData = (String) objects[1];
            String enkriptedNominalData = (String) objects[2];
            String enkriptedNoaplikasiData = (String) objects[3];
            String enkriptedLastStagingData = (String) objects[4];
            String enkriptedEndStagingData = (String) objects[5];
            String enkriptedApiKey = (String) objects[6];
            String encriptedCifKey = (String) objects[7];

            List<NameValuePair> params = new ArrayList<NameValuePair>();
            // Form keys are sent in the same order as the execute arguments.
            params.add(new BasicNameValuePair("id", enkriptedRecordIdData));
            params.add(new BasicNameValuePair("staging_id", enkriptedStagingIdData));
            params.add(new BasicNameValuePair(KeyConstants.keyNominal, enkriptedNominalData));
            params.add(new BasicNameValuePair("noaplikasi", enkriptedNoaplikasiData));
            params.add(new BasicNameValuePair("last_staging", enkriptedLastStagingData));
            params.add(new BasicNameValuePair("end_staging", enkriptedEndStagingData));
            params.add(new BasicNameValuePair(KeyConstants.keyApiKey, enkriptedApiKey));
            params.add(new BasicNameValuePair("cif_key", encriptedCifKey));

            HttpClient httpClient = new DefaultHttpClient();
            try {
                // Same request pattern as StagingDetailTask: new client, form POST, body parsed as
                // JSON, connection manager shut down in finally.
                HttpPost httpPost = new HttpPost(AppPackages.prefixTwo+ "updatestaging.php");
                UrlEncodedFormEntity entityRequest = new UrlEncodedFormEntity(params );
                httpPost.setEntity(entityRequest);
                HttpResponse response = httpClient.execute(httpPost);
                HttpEntity entity = response.getEntity();
                String res = EntityUtils.toString(entity);
                Log.d("response is",res);
                return new JSONObject(res);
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

        /**
         * Both status branches pass the server's message and status to showAlert, so success
         * closes the screen when the user taps OK and any other status leaves it open; a missing
         * status or message key is only printed and no alert appears.
         */
        private void onUpdateResult(Object updateResult) {
            // A fragment whose activity is gone (the screen was turned) has nothing to update.
            if (getActivity() == null) return;
            progressDialog.dismiss();
            JSONObject jsonObject = (JSONObject) updateResult;
            if(jsonObject!= null){
                try {
                    responseStatus = jsonObject.getString(KeyConstants.keyStatus);
                    responseMessage = jsonObject.getString(KeyConstants.keyMsg);

                    if(responseStatus.equals(KeyConstants.valueOne)){
                        showAlert(responseMessage,responseStatus);
                    } else{
                        showAlert(responseMessage,responseStatus);
                    }

                } catch (Exception e){
                    e.printStackTrace();
                }
            } else {
                showError("Periksa kembali koneksi internet.");
            }
        }

        @Override
        protected void onPostExecute(Object o) {
            onUpdateResult(o);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown before the request starts and dismissed first in onUpdateResult.
            progressDialog = ProgressDialog.show(getContext(), "Please wait", "Loading . . .");
        }
    }

    /**
     * Loads the call-result options for the spinner; it shows no progress dialog, and execute
     * takes the encrypted lookup type and api key.
     */
    class LookupTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] objects) {
            String enkriptedTypeData = (String) objects[0];
            String enkriptedApikey=(String)objects[1];

            List<NameValuePair> params = new ArrayList<NameValuePair>();
            // The lookup type goes under KeyConstants.keyType and the api key under
            // KeyConstants.keyApiKey.
            params.add(new BasicNameValuePair(KeyConstants.keyType, enkriptedTypeData));
            params.add(new BasicNameValuePair(KeyConstants.keyApiKey, enkriptedApikey));


            HttpClient httpClient = new DefaultHttpClient();
            try {
                HttpPost httpPost = new HttpPost(AppPackages.prefixTwo+ "getlookup.php");
                UrlEncodedFormEntity entityRequest = new UrlEncodedFormEntity(params );
                httpPost.setEntity(entityRequest);
                HttpResponse response = httpClient.execute(httpPost);
                HttpEntity entity = response.getEntity();
                String res = EntityUtils.toString(entity);
                Log.d("response is",res);
                return new JSONObject(res);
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

        /**
         * Works on the resultOptions and resultSpinner created by the latest showCallResultDialog;
         * a status other than KeyConstants.valueOne leaves the spinner without an adapter and
         * shows no message.
         */
        private void onLookupResult(Object lookupResult) {
            // A fragment whose activity is gone (the screen was turned) has nothing to update.
            if (getActivity() == null) return;
            JSONObject jsonObject = (JSONObject) lookupResult;
            RegionNamePair regionNamePair = null;


            if(jsonObject!= null){
                try {
                    responseStatus = jsonObject.getString(KeyConstants.keyStatus);


                    if(responseStatus.equals(KeyConstants.valueOne)){
                        lookupArray = jsonObject.getJSONArray(KeyConstants.keyParam);
                        // The placeholder comes first with id 0, so selecting it sends "0" as the
                        // call result.
                        regionNamePair = new RegionNamePair(0,"Pilih Keterangan");
                        resultOptions.add(regionNamePair);

                        for(int i=0;i<lookupArray.length();i++) {
                            JSONObject arrayObj= (JSONObject) lookupArray.get(i);

                            // Each entry must carry an int "id" and a string "name"; a missing or
                            // wrong key throws and stops the loop before the adapter is set.
                            regionNamePair = new RegionNamePair(arrayObj.getInt("id"),arrayObj.getString("name"));

                            resultOptions.add(regionNamePair);
                        }


                        // Labels are built in the same order as resultOptions, which keeps spinner
                        // positions and list indices equal.
                        List<String> resultLabels = new ArrayList<String>();

                        for (int i = 0; i < resultOptions.size(); i++) {
                            resultLabels.add(resultOptions.get(i).getName());
                        }

                        resultAdapter = new ArrayAdapter<String>(getContext(),
                                android.R.layout.simple_spinner_item, resultLabels);
                        resultAdapter
                                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        // Setting the adapter fills the spinner, which starts at position 0, the
                        // placeholder.
                        resultSpinner.setAdapter(resultAdapter);
                    }

                } catch (Exception e){
                    e.printStackTrace();
                }
            } else {
                showError("Periksa kembali koneksi internet.");
            }
        }

        @Override
        protected void onPostExecute(Object o) {
            onLookupResult(o);
        }
    }

    /**
     * Posts one call record; execute takes the fourteen encrypted values built by the call-result
     * form's button, and doInBackground returns the JSON response or null.
     */
    class InsertCallTask extends AsyncTask {
        private Dialog progressDialog;

        @Override
        protected Object doInBackground(Object[] objects) {
            String enkriptedSalesIdData = (String) objects[0];
            String enkriptedCustIdData = (String) objects[1];
            String enkriptedWaktuData = (String) objects[2];
            String enkriptedTanggalData = (String) objects[3];
            String enkriptedKeteranganData = (String) objects[4];
            String enkriptedDurasiData = (String) objects[5];
            String enkriptedHasilCallIdData = (String) objects[6];
            String enkriptedLatData = (String) objects[7];
            String enkriptedLngData = (String) objects[8];
            String enkriptedTelpNoData = (String) objects[9];
            String enkriptedStagingIdData = (String) objects[10];
            String enkriptedSourceIdData = (String) objects[11];
            String enkriptedUserDefineData = (String) objects[12];
            String enkriptedApiKeyData = (String) objects[13];


            List<NameValuePair> params = new ArrayList<NameValuePair>();
            // Form keys follow the same order as the execute arguments, from sales_id to the api
            // key.
            params.add(new BasicNameValuePair("sales_id", enkriptedSalesIdData));
            params.add(new BasicNameValuePair("cust_id", enkriptedCustIdData));
            params.add(new BasicNameValuePair("waktu", enkriptedWaktuData));
            params.add(new BasicNameValuePair("tanggal", enkriptedTanggalData));
            params.add(new BasicNameValuePair("keterangan", enkriptedKeteranganData));
            params.add(new BasicNameValuePair("durasi", enkriptedDurasiData));
            params.add(new BasicNameValuePair("hasil_call_id", enkriptedHasilCallIdData));
            params.add(new BasicNameValuePair("lat", enkriptedLatData));
            params.add(new BasicNameValuePair("lng", enkriptedLngData));
            params.add(new BasicNameValuePair("telp_no", enkriptedTelpNoData));
            params.add(new BasicNameValuePair("staging_id", enkriptedStagingIdData));
            params.add(new BasicNameValuePair("source_id", enkriptedSourceIdData));
            params.add(new BasicNameValuePair("user_define", enkriptedUserDefineData));
            params.add(new BasicNameValuePair(KeyConstants.keyApiKey, enkriptedApiKeyData));

            HttpClient httpClient = new DefaultHttpClient();
            try {
                // Same request pattern as the other tasks: new client, form POST, body parsed as
                // JSON, connection manager shut down in finally.
                HttpPost httpPost = new HttpPost(AppPackages.prefixTwo+ "insertcall.php");
                UrlEncodedFormEntity entityRequest = new UrlEncodedFormEntity(params );
                httpPost.setEntity(entityRequest);
                HttpResponse response = httpClient.execute(httpPost);
                HttpEntity entity = response.getEntity();
                String res = EntityUtils.toString(entity);
                Log.d("response is",res);
                return new JSONObject(res);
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

        private void onInsertCallResult(Object insertCallResult) {
            // A fragment whose activity is gone (the screen was turned) has nothing to update.
            if (getActivity() == null) return;
            // progressDialog is set in onPreExecute and dismissed before the null check, so it
            // closes on every path while the fragment has its activity.
            progressDialog.dismiss();
            JSONObject jsonObject = (JSONObject) insertCallResult;
            if(jsonObject!= null){
                try {
                    responseStatus = jsonObject.getString(KeyConstants.keyStatus);
                    responseMessage = jsonObject.getString(KeyConstants.keyMsg);

                    // On success the call-result dialog is closed and the alert's status closes
                    // the screen on OK; on any other status the form stays open so the user can
                    // submit again.
                    if(responseStatus.equals(KeyConstants.valueOne)){
                        resultDialog.dismiss();
                        showAlert(responseMessage,responseStatus);
                    } else{
                        showAlert(responseMessage,responseStatus);
                    }

                } catch (Exception e){
                    e.printStackTrace();
                }
            } else {
                showError("Periksa kembali koneksi internet.");
            }
        }

        @Override
        protected void onPostExecute(Object o) {
            onInsertCallResult(o);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown before the request starts and dismissed first in onInsertCallResult.
            progressDialog = ProgressDialog.show(getActivity(), "Please wait", "Loading . . .");
        }
    }

}
