/*
 * Lets the user choose a month and one of three recent years, sends them encrypted to the server's
 * performance.php endpoint and, on success, stores the returned list and totals before showing
 * ReportFragment. onCreateView finds the views, populateSpinners fills both spinners and
 * setupSubmitButton wires the click. A click reads the logged-in user, maps the month name to a
 * number, encrypts each value as hex and runs FetchPerformanceTask, which posts off the UI thread
 * and passes the JSON to handleResponse on the UI thread. Errors appear in a dialog whose OK
 * button only closes it.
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
import com.dev.freshsapm.machine.data.KeyConstants;
import com.dev.freshsapm.machine.data.PreferenceStore;
import com.dev.freshsapm.machine.data.SessionState;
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

/**
 * Hosts the performance filter screen; the task it owns reads and writes this fragment's fields.
 */
public class ControlFragmentPerformance extends Fragment {

    View rootView;
    String yearValue, monthCode;
    private Spinner yearSpinner, monthSpinner;
    String userKey, status, errorMessage;
    /**
     * Hex strings of the encrypted request values; they keep their earlier values if encryption
     * throws.
     */
    String encryptedUser, encryptedMonth, encryptedYear, encryptedKey;
    private Button submitButton;
    PreferenceStore session, tempSession;
    ArrayList<HashMap<String, String>> resultList;
    /**
     * Shared with the task: onPreExecute creates it and handleResponse dismisses it.
     */
    private ProgressDialog progressDialog;
    JSONArray dataArray = null;
    JSONArray summaryArray = null;

    /**
     * Month names are listed in calendar order, so a spinner position plus 1 equals the month code
     * the click handler derives.
     */
    public void populateSpinners(){
        List<String> months = new ArrayList<String>();
        months.add("Januari");
        months.add("Februari");
        months.add("Maret");
        months.add("April");
        months.add("Mei");
        months.add("Juni");
        months.add("Juli");
        months.add("Agustus");
        months.add("September");
        months.add("Oktober");
        months.add("November");
        months.add("Desember");
        final ArrayAdapter<String> dataMonthAdapter = new ArrayAdapter<String> (getContext(), android.R.layout.simple_spinner_item, months);
        dataMonthAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        monthSpinner.setAdapter(dataMonthAdapter);

        // current year and the two years before it
        List<String> years = new ArrayList<String>();
        // With a current year Y the list holds Y, Y-1 and Y-2, newest first, so position 0 is the
        // current year.
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        years.add(String.valueOf(thisYear));
        for (int i = 1; i <= 2; i++) {
            years.add(String.valueOf(thisYear - i));
        }
        final ArrayAdapter<String> dataYearAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, years);
        dataYearAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        yearSpinner.setAdapter(dataYearAdapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_control, container, false);

        monthSpinner = (Spinner) rootView.findViewById(R.id.bulan);
        yearSpinner = (Spinner) rootView.findViewById(R.id.tahun);
        submitButton = (Button) rootView.findViewById(R.id.btnSubmit);

        session = new PreferenceStore(getContext());

        populateSpinners();
        setupSubmitButton();

        return rootView;
    }

    /**
     * Registers the click handler; it must run after onCreateView has found submitButton and the
     * spinners.
     */
    public void setupSubmitButton(){

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                resultList = new ArrayList<>();
                // The login data is read again on each click, so the request uses the user stored
                // at that moment.
                tempSession = new PreferenceStore(getContext());
                HashMap<String, String> userSession = tempSession.getLogin();
                userKey = userSession.get(PreferenceStore.keyNpp);

                // Maps the displayed name back to its number, e.g. "Maret" gives "3"; text that
                // matches no case, such as "null" when nothing is selected, yields the
                // placeholder, which is still encrypted and sent.
                switch(String.valueOf(monthSpinner.getSelectedItem())) {
                    case "Januari" : monthCode = "1";
                        break;
                    case "Februari" : monthCode = "2";
                        break;
                    case "Maret" : monthCode = "3";
                        break;
                    case "April" : monthCode = "4";
                        break;
                    case "Mei" : monthCode = "5";
                        break;
                    case "Juni" : monthCode = "6";
                        break;
                    case "Juli" : monthCode = "7";
                        break;
                    case "Agustus" : monthCode = "8";
                        break;
                    case "September" : monthCode = "9";
                        break;
                    case "Oktober" : monthCode = "10";
                        break;
                    case "November" : monthCode = "11";
                        break;
                    case "Desember" : monthCode = "12";
                        break;
                    default : monthCode = "Invalid month";
                        break;
                }

                // The selected year label is sent as is, e.g. the first entry sends the current
                // year.
                yearValue = String.valueOf(yearSpinner.getSelectedItem());

                try {
                    AesEncrypter mEncrypter = new AesEncrypter();
                    encryptedUser = AesEncrypter.toHex(mEncrypter.encrypt(userKey));
                    encryptedMonth = AesEncrypter.toHex(mEncrypter.encrypt(String.valueOf(monthCode)));
                    encryptedYear = AesEncrypter.toHex(mEncrypter.encrypt(String.valueOf(yearValue)));
                    // The prefixOne constant is sent, encrypted, as the request's key field.
                    encryptedKey = AesEncrypter.toHex(mEncrypter.encrypt(AppPackages.prefixOne));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                resultList = new ArrayList<>();
                FetchPerformanceTask performanceTask = new FetchPerformanceTask();
                // The array order must match requestData's parameters: user, month, year, key.
                performanceTask.execute(new String[]{encryptedUser, encryptedMonth, encryptedYear, encryptedKey});

            }
        });
    }

    /**
     * Shows a modal error dialog on the UI thread; OK only closes it and the user stays on this
     * screen.
     */
    public void showError(final String message){
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setTitle("Error");
                builder.setMessage(message)
                        .setCancelable(false)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        });
                AlertDialog alert = builder.create();
                alert.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface arg0) {
                        // The button exists only once the dialog is shown, so its color is set
                        // here.
                        alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLACK);
                    }
                });
                alert.show();
            }
        });
    }


    /**
     * Raw AsyncTask: the String[] passed to execute arrives as args itself, which is why
     * doInBackground can cast it back.
     */
    class FetchPerformanceTask extends AsyncTask{

        protected void onPreExecute() {
            super.onPreExecute();
            // Not cancelable, so the user waits until handleResponse dismisses it.
            progressDialog = new ProgressDialog(getContext());
            progressDialog.setMessage("loading data....");
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected JSONObject doInBackground(Object[] args) {
            String[] parameter = (String[])args;
            return requestData(parameter[0], parameter[1], parameter[2], parameter[3]);
        }

        @Override
        protected void onPostExecute(Object object) {
            JSONObject result = (JSONObject)object;
            handleResponse(result);
        }

        /**
         * Returns null on any exception, whether network, I/O or JSON parsing; handleResponse
         * treats null as a connection failure.
         */
        protected JSONObject requestData(String user, String month, String year, String key){

            JSONObject jsonObject = null;

            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair(KeyConstants.keyNpp, user));
            nameValuePairs.add(new BasicNameValuePair(KeyConstants.keyMonth, month));
            nameValuePairs.add(new BasicNameValuePair(KeyConstants.keyYear, year));
            nameValuePairs.add(new BasicNameValuePair(KeyConstants.keyApiKey, key));
                HttpClient httpClient = new DefaultHttpClient();
                try {
                    HttpPost httpPost = new HttpPost(AppPackages.prefixTwo + "performance.php");
                    httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                    HttpResponse httpResponse = httpClient.execute(httpPost);

                    HttpEntity httpEntity = httpResponse.getEntity();
                    String responseBody = EntityUtils.toString(httpEntity);
                    // Only the status code is logged; the body is parsed as JSON whatever the
                    // status.
                    Log.d("response is", String.valueOf(httpResponse.getStatusLine().getStatusCode()));

                    jsonObject = new JSONObject(responseBody);

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs on success and on failure, closing the client made for this one
                    // request.
                    httpClient.getConnectionManager().shutdown();
                }
            return jsonObject;
        }

        protected void handleResponse(JSONObject result){
            super.onPostExecute(result);
            // The dialog is dismissed first so it closes on every outcome, including a null
            // result.
            progressDialog.dismiss();
            // Left or rotated while loading: this fragment has no activity to show anything in.
            if (getActivity() == null) return;
            if(result != null){
                try {
                    status = result.getString(KeyConstants.keyStatus);
                    // Only the valueOne status counts as success; a missing key or array throws
                    // JSONException and is only logged, with no dialog shown.
                    if (status.equals(KeyConstants.valueOne)) {
                        dataArray = result.getJSONArray(KeyConstants.keyListPerformance);
                        summaryArray = result.getJSONArray(KeyConstants.keyTotalPerformance);

                        // The old performance data is cleared before the new list and totals are
                        // saved.
                        session.clearPerformance();
                        session.savePerformance(dataArray, summaryArray);
                        // Sets the shared count to 1 before ReportFragment replaces this screen in
                        // content_frame.
                        SessionState.getInstance().setCount(1);
                        ReportFragment reportFragment = new ReportFragment();
                        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                        transaction.replace(R.id.content_frame, reportFragment);
                        transaction.commit();
                    }else {
                        // Unlike a success, an error status leaves the stored performance data
                        // unchanged.
                        errorMessage = result.getString(KeyConstants.keyMsg);
                        showError(errorMessage);
                    }
                }
                catch (Exception e){
                    e.printStackTrace();
                }
            } else {
                // A null result means the request or parsing failed; the message asks the user to
                // check the internet connection.
                showError("Periksa kembali koneksi internet.");
            }
        }

    }


}
