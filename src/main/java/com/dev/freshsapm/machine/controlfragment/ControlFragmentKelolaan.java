/*
 * Lets the user pick a period, a type and a product, sends them encrypted to the server's
 * kelolaan.php endpoint and, on success, stores the reply and shows ReportFragment. onCreateView
 * fills the three spinners and restores the last saved choices from PreferenceStore, then wires
 * the send button. A click turns spinner labels into codes, encrypts each value as hex and starts
 * FetchKelolaanTask, which posts the form off the UI thread and hands the JSON to handleResponse.
 * The plain codes stay in fields between the click and the response, so handleResponse saves the
 * values of the click that started the request.
 */
package com.dev.freshsapm.machine.controlfragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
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
 * Hosts the report filter screen and owns the request task, the spinners and the per-request state
 * shared between the click handler and the task.
 */
public class ControlFragmentKelolaan extends Fragment {

    PreferenceStore session;

    View rootView;
    /**
     * periodeCode, tipeCode and productCode hold the plain codes built on the last click;
     * handleResponse saves these, not the encrypted forms.
     */
    String userKey, periodeCode, tipeCode, productCode, status, errorMessage;
    /**
     * The page number sent to the server; each click resets it to 1.
     */
    int page = 1;
    /**
     * Raw strings read from saved kelolaan data, used only to restore spinner positions.
     */
    String periodeIndex,tipeSend,productSend;

    /**
     * Hex strings of the encrypted request values; if encryption throws, they keep their earlier
     * values, which are null before the first successful click.
     */
    String encryptedUser, encryptedPeriode, encryptedTipe, encryptedProduct, encryptedPage, encryptedKey;
    /**
     * Set to 1 on each click and saved with the results through saveKelolaan.
     */
    int dataFlag = 0;
    Button sendButton;
    private Spinner periodeSpinner, tipeSpinner, produkSpinner;
    JSONArray dataArray = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.report_kelolaan_control, container, false);

        tipeSpinner = (Spinner) rootView.findViewById(R.id.tipe);
        periodeSpinner = (Spinner) rootView.findViewById(R.id.periode);
        produkSpinner = (Spinner) rootView.findViewById(R.id.produk);
        sendButton = (Button) rootView.findViewById(R.id.send);

        final Resources res = getResources();
        session = new PreferenceStore(getContext());

        HashMap<String, String> kelolaanSession = session.getKelolaan();
        periodeIndex = kelolaanSession.get("m");
        tipeSend = kelolaanSession.get("tipesend");
        productSend = kelolaanSession.get("product");

        ArrayAdapter<String> tipeAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, res.getStringArray(R.array.array_tipe));
        tipeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        tipeSpinner.setAdapter(tipeAdapter);
        // Integer.valueOf throws NumberFormatException if the saved value is not a number; the
        // saved tipeCode is "0" or "1" and is used directly as a position.
        if (tipeSend != null) tipeSpinner.setSelection(Integer.valueOf(tipeSend));

        ArrayAdapter<String> periodeAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, res.getStringArray(R.array.array_periode));
        periodeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        periodeSpinner.setAdapter(periodeAdapter);
        // The saved periodeCode ("0" or "1") is reused directly as the spinner position.
        if (periodeIndex != null) periodeSpinner.setSelection(Integer.valueOf(periodeIndex));

        ArrayAdapter<String> produkAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, res.getStringArray(R.array.array_product));
        produkAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        produkSpinner.setAdapter(produkAdapter);
        // stored product codes start at 1, spinner positions at 0
        if (productSend != null) produkSpinner.setSelection(Integer.valueOf(productSend)- 1);

        session = new PreferenceStore(getContext());
        HashMap<String, String> user = session.getLogin();
        // The login data's keyNpp entry is the user value encrypted and sent on every request.
        userKey = user.get(PreferenceStore.keyNpp);

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every click asks for the first page again.
                page = 1;

                // The codes come from comparing the displayed label text, so the labels in the
                // string arrays must match these case strings exactly; any other label yields the
                // placeholder text, which is then encrypted and sent as is.
                switch(String.valueOf(periodeSpinner.getSelectedItem())) {
                    case "Yesterday" : periodeCode = "0";
                        break;
                    case "Last Month" : periodeCode = "1";
                        break;
                    default : periodeCode = "Invalid periode";
                        break;
                }

                switch(String.valueOf(tipeSpinner.getSelectedItem())) {
                    case "CR" : tipeCode = "0";
                        break;
                    case "BB" : tipeCode = "1";
                        break;
                    default : tipeCode = "Invalid tipe";
                        break;
                }

                // Gives a spinner index 0 to 2 first; the next switch shifts it to the server
                // code.
                switch(String.valueOf(produkSpinner.getSelectedItem())) {
                    case "Giro" : productCode = "0";
                        break;
                    case "Tabungan" : productCode = "1";
                        break;
                    case "Deposito" : productCode = "2";
                        break;
                    default : productCode = "Invalid product";
                        break;
                }

                // map the product index to the code expected by the server
                switch(productCode) {
                    // Example: "Tabungan" gives "1" above, then "2" here; a placeholder stays a
                    // placeholder.
                    case "0" : productCode = "1";
                        break;
                    case "1" : productCode = "2";
                        break;
                    case "2" : productCode = "3";
                        break;
                    default : productCode = "Invalid product";
                        break;
                }

                // Each value is encrypted separately and hex-encoded so it can travel as a form
                // field.
                try {
                    AesEncrypter mEncrypter = new AesEncrypter();
                    encryptedUser = AesEncrypter.toHex(mEncrypter.encrypt(userKey));
                    encryptedPeriode = AesEncrypter.toHex(mEncrypter.encrypt(periodeCode));
                    encryptedTipe = AesEncrypter.toHex(mEncrypter.encrypt(tipeCode));
                    encryptedProduct = AesEncrypter.toHex(mEncrypter.encrypt(productCode));
                    encryptedPage = AesEncrypter.toHex(mEncrypter.encrypt(String.valueOf(page)));
                    // The prefixOne constant is sent, encrypted, as the request's key field.
                    encryptedKey = AesEncrypter.toHex(mEncrypter.encrypt(AppPackages.prefixOne));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The flag is set before the task starts, so saveKelolaan receives 1 from this
                // click.
                dataFlag = 1;

                FetchKelolaanTask kelolaanTask = new FetchKelolaanTask();
                // The array order must match requestData's parameters: user, m, tipe, product,
                // page, apiKey.
                kelolaanTask.execute(new String[]{encryptedUser,encryptedPeriode,encryptedTipe,encryptedProduct,encryptedPage,encryptedKey});

            }
        });

        return rootView;
    }

    /**
     * Shows a modal error dialog on the UI thread; runOnUiThread lets it be called from any thread
     * as long as the fragment still has an activity.
     */
    public void showError(final String message) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setTitle("Error");
                builder.setMessage(message)
                        .setCancelable(false)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Pressing OK still switches to ReportFragment with the same count
                                // as the success path, so the user returns to the report view
                                // after an error.
                                SessionState.getInstance().setCount(2);
                                ReportFragment reportFragment = new ReportFragment();
                                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                                transaction.replace(R.id.content_frame, reportFragment);
                                transaction.commit();
                            }
                        });
                AlertDialog alert = builder.create();
                // The button exists only once the dialog is shown, so its color is set in the show
                // listener.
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
     * Raw AsyncTask: execute passes the String[] as the varargs array itself, so doInBackground
     * can cast args back to String[].
     */
    class FetchKelolaanTask extends AsyncTask {

        /**
         * Opened in onPreExecute and closed in handleResponse, both on the UI thread.
         */
        private Dialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(getActivity(), "Please wait", "Loading . . .");

        }

        @Override
        protected JSONObject doInBackground(Object[] args) {
            // The cast works only because the click handler passes exactly one String[] holding
            // six values.
            String[] parameter = (String[])args;
            return requestData(parameter[0], parameter[1], parameter[2], parameter[3], parameter[4], parameter[5]);
        }

        @Override
        protected void onPostExecute(Object object) {
            // Runs on the UI thread with the value doInBackground returned, which is null after a
            // failure.
            JSONObject result = (JSONObject)object;
            handleResponse(result);
        }

        /**
         * Returns null on a protocol, IO or JSON parse failure. handleResponse then dismisses the
         * progress dialog and shows the connection message.
         */
        protected JSONObject requestData(String user,String m,String tipe,String product,String page,String apiKey) {
            // Each field name comes from KeyConstants and is paired with its encrypted value in
            // the order the server form expects.
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair(KeyConstants.keyNpp, user));
            nameValuePairs.add(new BasicNameValuePair(KeyConstants.keyM, m));
            nameValuePairs.add(new BasicNameValuePair(KeyConstants.keyTipe, tipe));
            nameValuePairs.add(new BasicNameValuePair(KeyConstants.keyProduct, product));
            nameValuePairs.add(new BasicNameValuePair(KeyConstants.keyPage, page));
            nameValuePairs.add(new BasicNameValuePair(KeyConstants.keyApiKey,apiKey));
            HttpClient httpClient = new DefaultHttpClient();
            try {
                // The endpoint URL is the prefixTwo base with the page name appended.
                HttpPost httpPost = new HttpPost(AppPackages.prefixTwo + "kelolaan.php");
                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                HttpResponse httpResponse = httpClient.execute(httpPost);

                HttpEntity httpEntity = httpResponse.getEntity();
                String responseBody = EntityUtils.toString(httpEntity);
                // The status code is only logged; any body, whatever the status, is parsed as
                // JSON.
                Log.d("response is", String.valueOf(httpResponse.getStatusLine().getStatusCode()));
                return new JSONObject(responseBody);
            }
            catch (ClientProtocolException e) {
                e.printStackTrace();
            }
            catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                // Runs on success and on failure, closing the client made for this one request.
                httpClient.getConnectionManager().shutdown();
            }
            return null;
        }

        protected void handleResponse(JSONObject result) {
            // The dialog is dismissed first so it closes on every outcome, including a null
            // result.
            progressDialog.dismiss();
            // Left or rotated while loading: this fragment has no activity to show anything in.
            if (getActivity() == null) return;
            if(result != null){
                try {
                    // A reply without the status key throws JSONException, which the catch below
                    // logs; no dialog is shown then.
                    status = result.getString(KeyConstants.keyStatus);
                    // Only the valueOne status counts as success; every other status is treated as
                    // an error with a message.
                    if (status.equals(KeyConstants.valueOne)) {

                        String totalRows = result.getString(KeyConstants.keyTotal);
                        String sumDelta = result.getString("sum_delta");
                        dataArray = result.getJSONArray(KeyConstants.keyListKelolaan);

                        // Old kelolaan data is cleared before the new rows, totals and selections
                        // are saved.
                        session.clearKelolaan();
                        // Saves the plain codes from the last click. productCode here is 1..3,
                        // which is why the restore in onCreateView subtracts 1.
                        session.saveKelolaan(totalRows, dataArray, periodeCode, tipeCode, productCode, dataFlag, sumDelta);
                        // Sets the shared count to 2 before ReportFragment replaces this screen in
                        // content_frame.
                        SessionState.getInstance().setCount(2);
                        ReportFragment reportFragment = new ReportFragment();
                        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                        transaction.replace(R.id.content_frame, reportFragment);
                        transaction.commit();

                    } else {
                        // On an error status the saved kelolaan data is removed as well, so an
                        // older result is not shown.
                        session.clearKelolaan();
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
