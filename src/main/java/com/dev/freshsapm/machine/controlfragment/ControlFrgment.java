/*
 * Lets the user pick a month and one of the last three years, then fetches report data for the
 * logged-in user and opens a ReportFragment. onCreateView binds the views that populateSpinners
 * and setupSubmitListener use, so it has to run before them. A tap on submit reads the npp from
 * the stored login, turns the month name into its number, and encrypts and hex-encodes the four
 * request values for RealisasiLoadTask. The task posts them as a form on a worker thread behind a
 * progress dialog. handleResponse then either stores the five returned JSON arrays and shows the
 * report, or shows an error dialog.
 */
package com.dev.freshsapm.machine.controlfragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import com.dev.freshsapm.R;
import com.dev.freshsapm.extra.ReportFragment;
import com.dev.freshsapm.machine.data.AppPackages;
import com.dev.freshsapm.machine.data.SessionState;
import com.dev.freshsapm.machine.data.PreferenceStore;
import com.dev.freshsapm.machine.data.KeyConstants;
import com.dev.freshsapm.machine.etc.AesEncrypter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class ControlFrgment extends Fragment {
    /**
     * Request state shared by the click handler and RealisasiLoadTask: the enc fields hold the hex
     * strings passed to the task, and status and errorMessage are filled from the server's reply.
     */
    String yearValue, monthCode, npp, status, errorMessage, encNpp, encMonthCode, encYearValue, encApiKey;
    private Spinner monthSpinner, yearSpinner;
    /**
     * session is recreated on each tap to read the login, while reportData is created once in
     * onCreateView and is where handleResponse clears and saves the report arrays.
     */
    PreferenceStore session, reportData;
    /**
     * Arrays from the latest reply whose status matched; they stay null until such a reply arrives
     * and are overwritten by the next one.
     */
    JSONArray realisasiRows = null, tambahanPeroranganRows = null, tambahanNonperoranganRows = null, kurangPeroranganRows = null, kurangNonperoranganRows = null;
    /**
     * Created in onPreExecute and dismissed in handleResponse; as one shared field it refers to
     * the dialog of the most recently started task.
     */
    private ProgressDialog progressDialog;
    ArrayList<HashMap<String, String>> items;
    private Button submitButton;
    View rootView;

    /**
     * Needs the spinners bound and a context, so it runs from onCreateView after findViewById.
     * Month names go in calendar order, so position 0 is Januari, and the switch in
     * setupSubmitListener depends on these exact spellings.
     */
    public void populateSpinners(){
        List<String> bulan = new ArrayList<String>();

        bulan.add("Januari");
        bulan.add("Februari");
        bulan.add("Maret");
        bulan.add("April");
        bulan.add("Mei");
        bulan.add("Juni");
        bulan.add("Juli");
        bulan.add("Agustus");
        bulan.add("September");
        bulan.add("Oktober");
        bulan.add("November");
        bulan.add("Desember");

        ArrayAdapter<String> monthArrayAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item,
                bulan);
        monthArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        monthSpinner.setAdapter(monthArrayAdapter);

        List<String> tahun = new ArrayList<String>();
        // The year comes from the device clock; with current year Y the list becomes Y, Y-1, Y-2,
        // newest first, so the year spinner starts on the current year.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        tahun.add(String.valueOf(year));
        for(int i = 1; i <= 2; i++){
            tahun.add(String.valueOf(year - i));
        }

        ArrayAdapter<String> yearArrayAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item,
                tahun);
        yearArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        yearSpinner.setAdapter(yearArrayAdapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_control, container, false);

        //Variable
        monthSpinner = (Spinner) rootView.findViewById(R.id.bulan);
        yearSpinner = (Spinner) rootView.findViewById(R.id.tahun);
        submitButton = (Button) rootView.findViewById(R.id.btnSubmit);
        // Created here, before any submit is possible, because handleResponse writes the fetched
        // arrays into it.
        reportData = new PreferenceStore(getContext());

        //popualte spinner
        populateSpinners();

        //core program
        setupSubmitListener();

        return rootView;
    }

    /**
     * Each tap builds a new request from the spinners' current selections and starts a new
     * RealisasiLoadTask, whose non-cancelable progress dialog stays up until the reply is handled.
     */
    public void setupSubmitListener(){
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                items =  new ArrayList<HashMap<String, String>>();
                session = new PreferenceStore(getContext());

                // The npp is read from PreferenceStore's login map on every tap rather than kept
                // from an earlier one.
                HashMap<String, String> user = session.getLogin();
                npp = user.get(PreferenceStore.keyNpp);

                String monthValue = String.valueOf(monthSpinner.getSelectedItem());
                // Maps the month name to its 1-based number as text, for example Maret gives "3"
                // and Desember gives "12"; the names must match those added in populateSpinners.
                switch (monthValue){
                    case "Januari" :
                        monthCode = "1";
                        break;
                    case "Februari" :
                        monthCode = "2";
                        break;
                    case "Maret" :
                        monthCode = "3";
                        break;
                    case "April" :
                        monthCode = "4";
                        break;
                    case "Mei" :
                        monthCode = "5";
                        break;
                    case "Juni" :
                        monthCode = "6";
                        break;
                    case "Juli" :
                        monthCode = "7";
                        break;
                    case "Agustus" :
                        monthCode = "8";
                        break;
                    case "September" :
                        monthCode = "9";
                        break;
                    case "Oktober" :
                        monthCode = "10";
                        break;
                    case "November" :
                        monthCode = "11";
                        break;
                    case "Desember" :
                        monthCode = "12";
                        break;
                    default :
                        monthCode = "Invalid month";
                        break;
                }

                // The selected year text is sent unchanged, for example the second entry gives the
                // previous year as a string.
                yearValue = String.valueOf(yearSpinner.getSelectedItem());

                // encrypt request parameters
                try {
                    // One AesEncrypter instance encrypts all four values. Each result goes through
                    // AesEncrypter.toHex before it is sent as a form field.
                    AesEncrypter aesObjek = new AesEncrypter();
                    encNpp = AesEncrypter.toHex(aesObjek.encrypt(npp));
                    encMonthCode = AesEncrypter.toHex(aesObjek.encrypt(String.valueOf(monthCode)));
                    encYearValue = AesEncrypter.toHex(aesObjek.encrypt(String.valueOf(yearValue)));
                    encApiKey = AesEncrypter.toHex(aesObjek.encrypt(AppPackages.prefixOne));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                items = new ArrayList<HashMap<String, String>>();
                // The argument order must match the indexes read in requestRealisasi: npp, month,
                // year, api key.
                new RealisasiLoadTask().execute(encNpp, encMonthCode, encYearValue, encApiKey);
            }
        });
    }

    /**
     * Shows a non-cancelable error dialog whose single OK button only closes it. It posts to the
     * UI thread, so it can be called from any thread, but getActivity must be non-null, which
     * handleResponse checks before reaching it.
     */
    public void showErrorDialog(final String message){

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setTitle("Error");
                builder.setMessage(message)
                        .setCancelable(false)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            // do nothing to close dialog . .
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                final AlertDialog dialog = builder.create();
                // The positive button exists only once the dialog is shown, so its text color is
                // set in the show listener rather than right after create.
                dialog.setOnShowListener(new DialogInterface.OnShowListener(){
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
     * Inner task, so it reads and writes the fragment's fields directly: onPreExecute shows the
     * progress dialog on the main thread, doInBackground runs the HTTP request on a worker thread,
     * and onPostExecute hands the result to handleResponse back on the main thread.
     */
    class RealisasiLoadTask extends AsyncTask<String, Void, JSONObject> {
        /**
         * Returns null on any failure, such as a network error or a body that is not JSON.
         * handleResponse then closes the progress dialog and shows the connection message.
         */
        protected JSONObject requestRealisasi(String ...realisasi) {
            // Expects exactly four strings; fewer would throw here, before the try block below.
            String npp = realisasi[0];
            String monthSelect = realisasi[1];
            String yearSelect = realisasi[2];
            String apiKey = realisasi[3];

            // Form fields are named by the KeyConstants keys and sent URL-encoded by
            // UrlEncodedFormEntity.
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair(KeyConstants.keyNpp, npp));
            nameValuePairs.add(new BasicNameValuePair(KeyConstants.keyMonth, monthSelect));
            nameValuePairs.add(new BasicNameValuePair(KeyConstants.keyYear, yearSelect));
            nameValuePairs.add(new BasicNameValuePair(KeyConstants.keyApiKey, apiKey));

            JSONObject jObj = null;
            // A new client is made for each request, and the finally block shuts down its
            // connection manager whether the call succeeds or throws.
            HttpClient httpClient = new DefaultHttpClient();
            try {
                HttpPost httpPost = new HttpPost(AppPackages.prefixTwo +
                        "realisasi.php");
                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                HttpResponse response = httpClient.execute(httpPost);
                HttpEntity entity = response.getEntity();

                // Reads the whole response body into one string for the JSON parse below.
                String jsonResponse = EntityUtils.toString(entity);
                // Logs the HTTP status code at debug level.
                Log.d("response is", String.valueOf(response.getStatusLine().getStatusCode()));
                jObj = new JSONObject(jsonResponse);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                httpClient.getConnectionManager().shutdown();
            }
            return jObj;
        }

        /**
         * Closes the progress dialog before anything else, so it is gone in every branch,
         * including when the fragment has no activity. A status equal to KeyConstants.valueOne
         * means success; any other value shows the server's message.
         */
        protected void handleResponse(JSONObject json) {
            super.onPostExecute(json);
            progressDialog.dismiss();
            // Left or rotated while loading: this fragment has no activity to show anything in.
            if (getActivity() == null) return;
            if(json != null){
                // A missing key or a value of the wrong type throws, is printed, and leaves the
                // screen unchanged with no dialog.
                try {
                    status = json.getString(KeyConstants.keyStatus);
                    if(status.equals(KeyConstants.valueOne)){
                        realisasiRows = json.getJSONArray(KeyConstants.keyListRealisasi);
                        tambahanPeroranganRows = json.getJSONArray(KeyConstants.keyListTambahanPerorangan);
                        tambahanNonperoranganRows = json.getJSONArray(KeyConstants.keyListTambahanNonperorangan);
                        kurangPeroranganRows = json.getJSONArray(KeyConstants.keyListKurangPerorangan);
                        kurangNonperoranganRows = json.getJSONArray(KeyConstants.keyListKurangNonperorangan);

                        // The store is cleared first and then given all five arrays in one call,
                        // before the ReportFragment that reads the report is created.
                        reportData.clearJson();
                        reportData.saveRealisasi(realisasiRows, tambahanPeroranganRows, tambahanNonperoranganRows, kurangPeroranganRows, kurangNonperoranganRows);
                        SessionState.getInstance().setCount(0);
                        ReportFragment rf = new ReportFragment();
                        // Replaces whatever fragment sits in content_frame with the new
                        // ReportFragment; commit schedules the change, which runs on the main
                        // thread after this method returns.
                        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                        transaction.replace(R.id.content_frame, rf);
                        transaction.commit();
                    } else {
                        errorMessage = json.getString(KeyConstants.keyMsg);
                        showErrorDialog(errorMessage);
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // A null result means requestRealisasi failed, so a fixed connection message is
                // shown instead of a server message.
                showErrorDialog("Periksa kembali koneksi internet.");
            }
        }


        @Override
        protected JSONObject doInBackground(String... params) {
            return requestRealisasi(params);
        }

        @Override
        protected void onPostExecute(JSONObject json) {
            handleResponse(json);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before doInBackground, so the dialog is up before the
            // request starts; setCancelable(false) keeps back presses from closing it.
            progressDialog = new ProgressDialog(getContext());
            progressDialog.setMessage("loading data....");
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

    }

}
