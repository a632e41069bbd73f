/*
 * Login screen that gates its login button behind six runtime permissions and then posts encrypted
 * credentials to login.php. On API 23 and above, onCreate calls checkPermissions. That method
 * either attaches the login handler at once, when nothing is missing, or requests the missing
 * permissions, possibly after a rationale dialog. onRequestPermissionsResult attaches the handler
 * only when all six are granted and otherwise closes the screen. The login handler validates both
 * fields, encrypts the NPP, the password, the string "null" and AppPackages.prefixOne, and runs
 * LoginTask. LoginTask's reply either stores the session and opens Mu, sends the NPP to Dis on
 * status 990, or shows the server's message.
 */
package com.dev.freshsapm;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dev.freshsapm.machine.data.AppPackages;
import com.dev.freshsapm.machine.data.PreferenceStore;
import com.dev.freshsapm.machine.data.KeyConstants;
import com.dev.freshsapm.machine.etc.AesEncrypter;
import com.dev.freshsapm.machine.etc.ConnectionChecker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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

public class La extends AppCompatActivity {

    EditText nppInput, passwordInput;
    String npp, password, imei, encryptedNpp, encryptedPassword, encryptedImei, encryptedApiKey;
    String userNpp, userName, errorMessage, userRole, salesType, branchName, loginStatus, salesStatus, profileImage;
    Button loginButton;
    /**
     * Passed to requestPermissions. The literal case 124 in onRequestPermissionsResult must match
     * this value, or the result falls through to the default branch.
     */
    private final int requestCode = 124;
    ConnectionChecker connectionChecker;
    PreferenceStore session;

    Boolean connected = false;

    /**
     * Returns false only on API 23 and above, when the permission is missing and the system
     * reports a rationale should be shown. A missing permission is added to the list either way.
     * Below API 23 it returns true and adds nothing.
     */
    private boolean addMissingPermission(List<String> permissionList, String permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(permission);
                if (shouldShowRequestPermissionRationale(permission)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * The Cancel button has a null listener, so it only dismisses the dialog and requests nothing.
     */
    private void showConfirmDialog(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }

    /**
     * Gathers every missing permission into one request. It also collects a short label for each
     * permission the system flags for a rationale. For example, if CAMERA and CALL_PHONE are both
     * missing and both flagged, the list gets both permissions and the message reads "You need to
     * grant access to camera, call". If both are missing but neither is flagged, the request goes
     * out with no dialog.
     */
    private void checkPermissions(){
        final List<String> missingPermissionList = new ArrayList<>();
        ArrayList permissionText = new ArrayList();

        if (!addMissingPermission(missingPermissionList, Manifest.permission.READ_PHONE_STATE)) {
            permissionText.add("read phone");
        }
        if (!addMissingPermission(missingPermissionList, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            permissionText.add("write external");
        }
        if (!addMissingPermission(missingPermissionList, Manifest.permission.CAMERA)) {
            permissionText.add("camera");
        }
        if (!addMissingPermission(missingPermissionList, Manifest.permission.CALL_PHONE)) {
            permissionText.add("call");
        }
        if (!addMissingPermission(missingPermissionList, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            permissionText.add("coarse_location");
        }
        if (!addMissingPermission(missingPermissionList, Manifest.permission.ACCESS_FINE_LOCATION)) {
            permissionText.add("fine_location");
        }

        // There are three outcomes. If nothing is missing, the handler is attached at once. If
        // some permissions are missing and some are flagged, a rationale dialog is shown first. If
        // permissions are missing but none are flagged, the system request is made directly.
        if (missingPermissionList.size() > 0) {
            if (permissionText.size() > 0) {
                // Need Rationale
                String message = "You need to grant access to " + permissionText.get(0);
                // Joins the labels with ", " after the first, so a single label yields no trailing
                // separator.
                for (int i = 1; i < permissionText.size(); i++) {
                    message = message + ", " + permissionText.get(i);
                }
                showConfirmDialog(message,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // requestPermissions exists only from API 23. Choosing Cancel in
                                // the dialog skips this, so setupLoginButton is not reached on
                                // that path.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    requestPermissions(missingPermissionList.toArray(new String[missingPermissionList.size()]),
                                            requestCode);
                                }
                            }
                        });
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions(missingPermissionList.toArray(new String[missingPermissionList.size()]),
                            requestCode);
                }
            }
        } else {
            // The login handler is attached only here, in onRequestPermissionsResult, or below API
            // 23. Until one of these runs, tapping the button does nothing.
            setupLoginButton();
        }
    }

    /**
     * Installs the click handler that validates the input and starts LoginTask. It reads nppInput,
     * passwordInput and loginButton, which onCreate must have looked up first.
     */
    private void setupLoginButton() {

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                npp = nppInput.getText().toString();
                password = passwordInput.getText().toString();

                // The two checks are separate, so both fields can show an error after the same
                // tap. The request starts only when both are non-empty.
                if(nppInput.length() == 0){
                    nppInput.setError("Silahkan isi NPP");
                }

                if(passwordInput.length() == 0){
                    passwordInput.setError("Silahkan isi Password");
                }

                if(nppInput.length() !=0 && passwordInput.length() != 0){
                    // The imei parameter here is the four-character string "null", not a device
                    // id. Dis is the path that sends the value from getDeviceId.
                    imei = "null";

                    //encrypt
                    try {
                        // A single AesEncrypter encrypts all four values, and toHex turns each
                        // result into the string sent as a form field.
                        AesEncrypter aes = new AesEncrypter();
                        encryptedNpp = AesEncrypter.toHex(aes.encrypt(npp));
                        encryptedPassword = AesEncrypter.toHex(aes.encrypt(password));
                        encryptedImei = AesEncrypter.toHex(aes.encrypt(imei));
                        encryptedApiKey = AesEncrypter.toHex(aes.encrypt(AppPackages.prefixOne));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    Log.d("enkripNpp", encryptedNpp);
                    Log.d("enkripImei", encryptedImei);

                    // Checked before starting the task, so an offline device gets the message at
                    // once.
                    connectionChecker = new ConnectionChecker(La.this);
                    connected = connectionChecker.isConnected();

                    if(connected){
                        // The argument order must match the indices in doInBackground: npp,
                        // password, imei, api key.
                        new LoginTask().execute(encryptedNpp, encryptedPassword, encryptedImei, encryptedApiKey);
                    } else {
                        showError("Periksa kembali koneksi internet.");
                    }

                }
            }
        });
    }

    /**
     * Only from API 21, where setStatusBarColor exists. The flag is added so the window draws the
     * bar background and the transparent colour takes effect.
     */
    private void makeStatusBarTransparent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * Same dialog as in Dis. It posts to the UI thread, allows no cancel by touch or Back, and
     * colours the OK button once the dialog is shown.
     */
    public void showError(final String errorMessage) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(La.this);
                builder.setTitle("Error");
                builder.setMessage(errorMessage).setCancelable(false)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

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
     * The exit animation reverses the slide_up used when opening Mu and Dis.
     */
    @Override
    public void onBackPressed() {

        finish();
        overridePendingTransition(R.anim.stay, R.anim.slide_down);

    }

    /**
     * The views are looked up before the permission step, because checkPermissions may call
     * setupLoginButton at once, and that method uses them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        getSupportActionBar().hide();

        // The layout flags let content extend under the status bar. makeStatusBarTransparent then
        // clears the bar's colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }

        makeStatusBarTransparent();

        TextView title = (TextView) findViewById(R.id.sapm);
        Typeface tf = Typeface.createFromAsset(La.this.getAssets(), "fonts/earthorbiter.ttf");
        title.setTypeface(tf);

        loginButton = (Button) findViewById(R.id.login);
        nppInput = (EditText) findViewById(R.id.npp);
        passwordInput = (EditText) findViewById(R.id.password);

        // Below API 23, permissions are granted at install time, so the handler is attached
        // directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            checkPermissions();

        } else {
            setupLoginButton();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Each permission is seeded with 0, which is PackageManager.PERMISSION_GRANTED. A
        // permission that was already granted, and so left out of the request, keeps the seed and
        // counts as granted. For example, if only CAMERA was requested and denied, its entry
        // becomes -1 and the check fails. If it was granted, all six read 0 and the check passes.
        Map<String, Integer> perms = new HashMap<>();
        switch (requestCode) {
            case 124:
                perms.put(Manifest.permission.READ_PHONE_STATE, 0);
                perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, 0);
                perms.put(Manifest.permission.CAMERA, 0);
                perms.put(Manifest.permission.CALL_PHONE, 0);
                perms.put(Manifest.permission.ACCESS_COARSE_LOCATION, 0);
                perms.put(Manifest.permission.ACCESS_FINE_LOCATION, 0);

                // Overwrites the seeds with the actual results. Empty arrays (an interrupted
                // request) count as a denial.
                for (int i = 0; i < permissions.length; i++)
                    perms.put(permissions[i], grantResults[i]);
                // All six entries must be granted for setupLoginButton to run.
                if (grantResults.length > 0 && perms.get(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
                        && perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && perms.get(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                        && perms.get(Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED
                        && perms.get(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                        && perms.get(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

                    setupLoginButton();

                } else {
                    Toast.makeText(this, "Some Permission is Denied", Toast.LENGTH_SHORT).show();
                    // Any denial closes the login screen after the toast, and no login handler is
                    // attached.
                    finish();

                }
                break;
            // Results for any other request code go to the superclass unchanged.
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Runs the login request off the UI thread. It uses the same request and reply handling
     * pattern as Dis.ImeiTask, but has four form fields and three outcomes.
     */
    class LoginTask extends AsyncTask<String, Void, JSONObject> {
        private Dialog progressDialog;

        @Override
        protected JSONObject doInBackground(String... args) {

            String param_npp = args[0];
            String param_password = args[1];
            String param_imei = args[2];
            String param_api = args[3];

            List params = new ArrayList();
            params.add(new BasicNameValuePair(KeyConstants.keyNpp, param_npp));
            params.add(new BasicNameValuePair(KeyConstants.keyPassword, param_password));
            params.add(new BasicNameValuePair(KeyConstants.keyImei, param_imei));
            params.add(new BasicNameValuePair(KeyConstants.keyApiKey, param_api));

            JSONObject json = null;
            HttpParams httpParameters = new BasicHttpParams();
            // 30 * 1000 gives 30000 ms, applied as the connect timeout only.
            int timeoutConnection = 30 * 1000;
            HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
            HttpClient client = new DefaultHttpClient(httpParameters);
            try {

                String uri = AppPackages.prefixTwo+"login.php";

                HttpPost httpPost = new HttpPost(uri);

                httpPost.setEntity(new UrlEncodedFormEntity(params));
                HttpResponse response = client.execute(httpPost);
                String jsonResult = EntityUtils.toString(response.getEntity());

                Log.d("response is", jsonResult);

                json = new JSONObject(jsonResult);

            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                // The client is created per call, and its connection manager is shut down on both
                // the success and exception paths.
                client.getConnectionManager().shutdown();
            }

            // Null after any network or parse failure. onPostExecute then closes the progress
            // dialog and shows the connection message.
            return json;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Created on the UI thread before doInBackground, and dismissed in onPostExecute.
            progressDialog = ProgressDialog.show(La.this, "Harap tunggu", "Loading...");
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            if (result != null) {
                try {
                    // Dismissed before reading any key, so a JSONException from a missing field
                    // still leaves the dialog closed.
                    progressDialog.dismiss();
                    loginStatus = result.getString(KeyConstants.keyRc);

                    if (loginStatus.equals(KeyConstants.valueOne)) {

                        // The inputs are cleared only on success. La is not finished here, so it
                        // stays below Mu on the back stack.
                        nppInput.setText("");
                        passwordInput.setText("");

                        userNpp = result.getString(KeyConstants.nppUpper);
                        userName = result.getString(KeyConstants.namaUpper);
                        userRole = result.getString(KeyConstants.roleUpper);
                        branchName = result.getString(KeyConstants.branchName);
                        salesStatus = result.getString(KeyConstants.salesStatusUpper);
                        profileImage = result.getString(KeyConstants.imgProfile);
                        salesType = result.getString(KeyConstants.salesType);

                        session = new PreferenceStore(getApplicationContext());
                        session.saveLogin(userNpp, userName, branchName, salesType);
                        session.saveStatus(salesStatus, profileImage);

                        Intent intent = new Intent(La.this, Mu.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_up, R.anim.stay);
                    } else if (loginStatus.equals("990")){
                        // status 990 opens the disclaimer screen for this NPP
                        Intent intentCancel = new Intent(La.this, Dis.class);
                        // Reads the NPP from the input field, which still holds the typed text
                        // because only the success branch clears it.
                        intentCancel.putExtra("npp", nppInput.getText().toString());
                        startActivity(intentCancel);
                        overridePendingTransition(R.anim.slide_up, R.anim.stay);
                    } else {
                        // Any other status shows the server's message field, assuming the reply
                        // carries one.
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
