/*
 * Shows a disclaimer screen and, once the user agrees, registers the device for the NPP that La
 * passed in the "npp" extra. The agree handler reads the device id, encrypts the NPP, the device
 * id and AppPackages.prefixOne, checks connectivity and starts ImeiTask. ImeiTask posts the three
 * values to setimei.php and parses the JSON reply. On a reply whose rc equals
 * KeyConstants.valueOne, it stores the returned user fields in PreferenceStore, launches Mu and
 * finishes this activity; any other reply or a failure is reported through showError.
 */
package com.dev.freshsapm;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.dev.freshsapm.machine.data.AppPackages;
import com.dev.freshsapm.machine.data.PreferenceStore;
import com.dev.freshsapm.machine.data.KeyConstants;
import com.dev.freshsapm.machine.etc.AesEncrypter;
import com.dev.freshsapm.machine.etc.ConnectionChecker;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class Dis extends AppCompatActivity {

    ConnectionChecker connectionChecker;
    Boolean connected = false;
    Button agreeButton, cancelButton;
    /**
     * Holds plain and encrypted copies of the request values. The encrypted ones reach ImeiTask as
     * execute arguments in the order npp, imei, api key, which doInBackground reads by index.
     */
    String npp, imei, loginStatus, encryptedNpp, encryptedImei, encryptedApiKey;
    /**
     * Filled from the reply of a successful request in onPostExecute; most of them are then
     * written to PreferenceStore.
     */
    String userNpp, userName, errorMessage, userRole, branchName, salesType, salesStatus, profileImage;
    PreferenceStore session;

    TelephonyManager telephonyManager;

    /**
     * Wraps the dialog in runOnUiThread so it can be called from any thread. setCancelable(false)
     * means only the OK button closes it; the OK listener does nothing beyond that default
     * dismissal.
     */
    public void showError(final String errorMessage) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(Dis.this);
                builder.setTitle("Error");
                builder.setMessage(errorMessage).setCancelable(false)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                            }
                        });
                final AlertDialog dialog = builder.create();
                // The button colour is set in the show listener because AlertDialog creates its
                // buttons only when the dialog is shown, so getButton would not find them right
                // after create().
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.disclaimer);

        // The lookups come after setContentView because findViewById searches the disclaimer
        // layout inflated there.
        agreeButton = (Button) findViewById(R.id.agree);
        cancelButton = (Button) findViewById(R.id.canceldet);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extras are read at click time. The "npp" value is the one La puts in the
                // Intent when login returns status 990.
                Bundle extras = getIntent().getExtras();
                npp = extras.getString("npp");

                telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

                // getDeviceId needs READ_PHONE_STATE. On API 23 and above, La attaches its login
                // handler only after that permission is granted, and login is the route to this
                // screen.
                imei = telephonyManager.getDeviceId();

                //encrypt
                try {
                    // A single AesEncrypter encrypts all three values. toHex turns each result
                    // into the string sent as a form field.
                    AesEncrypter aes = new AesEncrypter();
                    encryptedNpp = AesEncrypter.toHex(aes.encrypt(npp));
                    encryptedImei = AesEncrypter.toHex(aes.encrypt(imei));
                    encryptedApiKey = AesEncrypter.toHex(aes.encrypt(AppPackages.prefixOne));
                } catch (Exception e) {
                    e.printStackTrace();
                    // Most often the device reports no id: nothing can be registered without it.
                    showError("ID perangkat tidak dapat dibaca.");
                    return;
                }

                Log.d("enkripNpp", encryptedNpp);
                Log.d("enkripImei", encryptedImei);

                // The network check runs before the task so an offline device gets the message at
                // once instead of waiting for the HTTP timeout.
                connectionChecker = new ConnectionChecker(Dis.this);
                connected = connectionChecker.isConnected();

                if(connected){
                    // The argument order must match the indices read in doInBackground: 0 is npp,
                    // 1 is imei, 2 is the api key.
                    new ImeiTask().execute(encryptedNpp, encryptedImei, encryptedApiKey);
                } else {
                    showError("Periksa kembali koneksi internet.");
                }
            }
        });

    }

    /**
     * Runs the registration request off the UI thread. The progress dialog opened in onPreExecute
     * is closed in onPostExecute on both the null and non-null paths.
     */
    class ImeiTask extends AsyncTask<String, Void, JSONObject> {
        private Dialog progressDialog;

        @Override
        protected JSONObject doInBackground(String... args) {

            String param_npp = args[0];
            String param_imei = args[1];
            String param_api = args[2];

            // Each value is sent as a URL-encoded form field named by a KeyConstants key.
            List params = new ArrayList();
            params.add(new BasicNameValuePair(KeyConstants.keyNpp, param_npp));
            params.add(new BasicNameValuePair(KeyConstants.keyImei, param_imei));
            params.add(new BasicNameValuePair(KeyConstants.keyApiKey, param_api));

            JSONObject json = null;
            HttpParams httpParameters = new BasicHttpParams();
            // 30 * 1000 gives 30000 ms, applied as the connect timeout only.
            int timeoutConnection = 30 * 1000;
            HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
            HttpClient client = new DefaultHttpClient(httpParameters);
            try {

                String uri = AppPackages.prefixTwo+"setimei.php";
                HttpPost httpPost = new HttpPost(uri);

                httpPost.setEntity(new UrlEncodedFormEntity(params));
                HttpResponse response = client.execute(httpPost);
                String jsonResult = EntityUtils.toString(response.getEntity());

                Log.d("response is", jsonResult);

                json = new JSONObject(jsonResult);

            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                // Each call builds its own client. The finally block shuts its connection manager
                // down whether execute succeeded or threw.
                client.getConnectionManager().shutdown();
            }

            // Null after any failure, including a reply that is not JSON. onPostExecute then closes
            // the progress dialog and shows the connection message.
            return json;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before doInBackground starts, so the dialog is already visible
            // while the request is in flight.
            progressDialog = ProgressDialog.show(Dis.this, "Harap tunggu", "Loading...");
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            if (result != null) {
                try {
                    // The dialog is dismissed before any getString call, so it still closes if a
                    // key is missing and the JSONException is caught below.
                    progressDialog.dismiss();
                    loginStatus = result.getString(KeyConstants.keyRc);

                    // Only an rc equal to KeyConstants.valueOne counts as success. Any other value
                    // is shown using the reply's message field.
                    if (loginStatus.equals(KeyConstants.valueOne)) {

                        userNpp = result.getString(KeyConstants.nppUpper);
                        userName = result.getString(KeyConstants.namaUpper);
                        userRole = result.getString(KeyConstants.roleUpper);
                        branchName = result.getString(KeyConstants.branchName);
                        salesStatus = result.getString(KeyConstants.salesStatusUpper);
                        profileImage = result.getString(KeyConstants.imgProfile);
                        salesType = result.getString(KeyConstants.salesType);

                        // The returned fields are saved before Mu is launched, so they are in
                        // PreferenceStore by the time the new activity starts.
                        session = new PreferenceStore(getApplicationContext());
                        session.saveLogin(userNpp, userName, branchName, salesType);
                        session.saveStatus(salesStatus, profileImage);

                        Intent intent = new Intent(Dis.this, Mu.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_up, R.anim.stay);
                        // Finishing removes the disclaimer from the back stack, so Back from Mu
                        // does not return here.
                        finish();

                    } else {
                        errorMessage = result.getString(KeyConstants.keyMsg);
                        showError(errorMessage);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                progressDialog.dismiss();
                showError("Periksa kembali koneksi internet.");
            }

        }
    }
}
