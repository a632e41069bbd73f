/*
 * Runs the main menu screen. It sets up the toolbar and navigation drawer, and fills the drawer
 * header from the stored session: name, sales type, status, and an avatar that is decoded from
 * Base64 and center-cropped to 200x200. A grid of six entries swaps fragments into content_frame.
 * The DASHBOARD entry encrypts the stored user id and a package constant, then hands both to
 * DashboardTask. That task posts them on a worker thread, saves the returned lists to preferences,
 * and then shows DashboardFragment. The logout button clears the stored preference groups and
 * finishes the activity.
 */
package com.dev.freshsapm;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.dev.freshsapm.customer.CustomerTabsFragment;
import com.dev.freshsapm.dashboard.DashboardFragment;
import com.dev.freshsapm.extra.ReportFragment;
import com.dev.freshsapm.machine.adapter.ButtonListAdapter;
import com.dev.freshsapm.machine.data.AppPackages;
import com.dev.freshsapm.machine.data.SessionState;
import com.dev.freshsapm.machine.data.PreferenceStore;
import com.dev.freshsapm.machine.data.KeyConstants;
import com.dev.freshsapm.machine.etc.AesEncrypter;
import com.dev.freshsapm.salesactivity.SalesFragment;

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

public class Mu extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {
    Bitmap avatarBitmap;
    JSONArray listUp = null;
    JSONArray listDown = null;
    ImageView avatarView;
    ImageButton logoutButton;
    TextView nameView;
    TextView statusView;
    TextView salesView;
    GridView menuGrid;
    String salesInfo, userIdText, userName,statusText, avatarBase64, status, errorMessage;
    boolean loaded;
    ButtonListAdapter menuAdapter;
    String[] menuTitles;
    int[] menuIcons;
    PreferenceStore session, dashboardStore, prefs;
    String userId, encryptedUserId, encryptedSecret;

    /**
     * Scales by the larger of the two ratios so the image covers the whole target, then centers it
     * so the overflow is cut evenly on both sides. Note the order of the parameters: height comes
     * before width. Example: for a 400x200 source and a 200x200 target, xScale is 0.5 and yScale
     * is 1.0, so scale is 1.0. The scaled size stays 400x200, dx is (200-400)/2 = -100 and dy is
     * 0. Only the middle 200 columns land on the canvas.
     */
    public Bitmap centerCrop(Bitmap source, int newHeight, int newWidth) {
        int sourceWidth = source.getWidth();
        int sourceHeight = source.getHeight();
        float xScale = (float) newWidth / sourceWidth;
        float yScale = (float) newHeight / sourceHeight;
        float scale = Math.max(xScale, yScale);
        //get the resulting size after scaling
        float scaledWidth = scale * sourceWidth;
        float scaledHeight = scale * sourceHeight;
        //figure out where we should translate to
        float dx = (newWidth - scaledWidth) / 2;
        float dy = (newHeight - scaledHeight) / 2;
        RectF targetRect = new RectF(dx, dy, dx + scaledWidth, dy + scaledHeight);
        // The output keeps the source's pixel config; drawing with a null source rect uses the
        // whole source bitmap.
        Bitmap dest = Bitmap.createBitmap(newWidth, newHeight, source.getConfig());
        Canvas canvas = new Canvas(dest);
        canvas.drawBitmap(source, null, targetRect, null);
        return dest;
    }

    /**
     * Posts to the UI thread, so DashboardTask can call it from any point. The dialog cannot be
     * cancelled, so the user must press OK, and OK replaces the content with DashboardFragment.
     */
    public void showError(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final AlertDialog.Builder builder = new AlertDialog.Builder(Mu.this);
                builder.setTitle("Error");
                builder.setMessage(message)
                        .setCancelable(false)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, final int id) {
                                DashboardFragment dashboardFragment = new DashboardFragment();
                                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                                transaction.replace(R.id.content_frame, dashboardFragment);
                                transaction.commit();
                            }
                        });
                final AlertDialog alertDialog = builder.create();
                // The button's color is set in onShow because the positive button is only
                // available once the dialog has been shown.
                alertDialog.setOnShowListener( new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface arg0) {
                        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.BLACK);
                    }
                });
                alertDialog.show();
            }
        });
    }

    /**
     * Returns true for every drawer menu item without changing the content; navigation goes
     * through the grid in onCreate instead.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        return true;
    }

    /**
     * Used as the first screen at the end of onCreate. It replaces the content with
     * ProfileFragment and closes the drawer.
     */
    public void showHomeFragment() {
        ProfileFragment profile = new ProfileFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.content_frame, profile);
        transaction.commit();

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(Gravity.START);
    }

    /**
     * The superclass is not called, so Back only closes an open drawer and otherwise has no
     * effect.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.menu_utama);
        loaded = false;
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        navigationView.getMenu();

        // The header is inflated at runtime, so its views are looked up on navView rather than on
        // the activity. menuGrid and the toolbar come from the activity layout.
        View navView = navigationView.inflateHeaderView(R.layout.nav_header_main);
        avatarView = (ImageView) navView.findViewById(R.id.img1);
        nameView = (TextView) navView.findViewById(R.id.nama);
        statusView = (TextView) navView.findViewById(R.id.statussales);
        salesView = (TextView) navView.findViewById(R.id.sales);
        menuGrid = (GridView) findViewById(R.id.gridView);
        logoutButton = (ImageButton) navView.findViewById(R.id.logout1);


        // Session Manager
        session = new PreferenceStore(getApplicationContext());
        HashMap<String, String> user = session.getLogin();
        // get user data from session
        userIdText = user.get(PreferenceStore.keyNpp);
        userName = user.get(PreferenceStore.keyNama);
        salesInfo = user.get(PreferenceStore.keySalesType);
        HashMap<String, String> userStatus = session.getStatus();
        statusText = userStatus.get(PreferenceStore.keySalesStatus);
        avatarBase64 = userStatus.get(PreferenceStore.keyImage);
        // Flag 0 is Base64.DEFAULT. The decoded bytes are turned into a bitmap and cropped before
        // they are shown.
        byte[] decodedBytes = Base64.decode(avatarBase64, 0);
        avatarBitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
        avatarBitmap = centerCrop(avatarBitmap, 200, 200);

        avatarView.setImageBitmap(avatarBitmap);
        nameView.setText(userName);
        salesView.setText(salesInfo);
        // A status stored as the literal text "null" is shown as an empty label.
        if (statusText.equals("null")) {
            statusView.setText("");
        } else {
            statusView.setText(statusText);
        }

        // menuTitles and menuIcons are parallel arrays: title i is drawn with icon i, and the grid
        // position indexes both. The click branches below match on these exact titles, so any
        // rename or reorder must be made in all three places.
        menuTitles = new String[]{
                "HOME", "CUSTOMER", "SALES ACTIVITY", "DASHBOARD", "SALES REPORT",
                "SOCIAL MEDIA"
        };

        menuIcons = new int[]{
                R.drawable.home, R.drawable.customer, R.drawable.sales_activity,
                R.drawable.dashboard, R.drawable.report_sales, R.drawable.social_media
        };

        menuAdapter = new ButtonListAdapter(this, menuTitles, menuIcons);
        menuGrid.setAdapter(menuAdapter);

        // The profile screen is shown before the click listener is attached, so the content frame
        // is never empty at start.
        showHomeFragment();
        menuGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view,
                                    int position, long id) {

                // Check which menu was selected
                // where position is in order as per menuTitles array
                if (menuTitles[position] == "HOME") {
                    ProfileFragment profile = new ProfileFragment();
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.content_frame, profile);
                    transaction.commit();
                } else if (menuTitles[position] == "CUSTOMER") {
                    CustomerTabsFragment customerFragment = new CustomerTabsFragment();
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.content_frame, customerFragment);
                    transaction.commit();
                } else if (menuTitles[position] == "SALES ACTIVITY") {
                    SalesFragment salesFragment = new SalesFragment();
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.content_frame, salesFragment);
                    transaction.commit();
                } else if (menuTitles[position] == "DASHBOARD") {
                    // Reads the user id again from preferences at click time, not from userIdText,
                    // so the current stored login is used.
                    prefs = new PreferenceStore(getApplicationContext());
                    HashMap<String, String> user = prefs.getLogin();
                    userId = user.get(PreferenceStore.keyNpp);
                    // Both values are encrypted with one AesEncrypter and hex-encoded. If
                    // encryption throws, the task still starts, using whatever the two fields held
                    // before.
                    try {
                        AesEncrypter aesBlock = new AesEncrypter();
                        encryptedUserId = AesEncrypter.toHex(aesBlock.encrypt(userId));
                        encryptedSecret = AesEncrypter.toHex(aesBlock.encrypt(AppPackages.prefixOne));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    new DashboardTask().execute(new String[]{encryptedUserId, encryptedSecret});

                } else if (menuTitles[position] == "SALES REPORT") {
                    prefs = new PreferenceStore(getApplication());
                    // Before ReportFragment opens, the stored Kelolaan data is cleared and the
                    // shared SessionState counter is reset to zero.
                    prefs.clearKelolaan();
                    SessionState.getInstance().setCount(0);
                    ReportFragment reportFragment = new ReportFragment();
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.content_frame, reportFragment);
                    transaction.commit();
                } else if (menuTitles[position] == "SOCIAL MEDIA") {
                    SocialMediaFragment socialMediaFragment = new SocialMediaFragment();
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.content_frame, socialMediaFragment);
                    transaction.commit();
                }

                // Runs for every grid click. For DASHBOARD the drawer closes at once, while the
                // fragment swap happens later in showDashboard.
                DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
                drawer.closeDrawer(Gravity.START);
            }
        });

        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the avatar starts the Pp activity on top of this one.
                Intent intent = new Intent(Mu.this, Pp.class);
                startActivity(intent);
            }
        });

        logoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // session manager
                prefs = new PreferenceStore(getApplication());
                // Clears ten preference groups, then finishes this activity. No other screen is
                // started here.
                prefs.clearJson();
                prefs.clearLogin();
                prefs.clearPerformance();
                prefs.clearPortfolio();
                prefs.clearPribadi();
                prefs.clearPekerjaan();
                prefs.clearProspect();
                prefs.clearAgenda();
                prefs.clearDashboard();
                prefs.clearKelolaan();
                finish();

            }
        });
    }

    /**
     * Raw AsyncTask. onPreExecute opens the progress dialog on the UI thread. doInBackground runs
     * fetchDashboard on a worker thread, and onPostExecute hands the result to showDashboard back
     * on the UI thread. The dialog field is set in onPreExecute and must exist before
     * showDashboard dismisses it.
     */
    class DashboardTask extends AsyncTask {
        private Dialog progressDialog;

        /**
         * Expects args[0] to be the encrypted user id and args[1] the encrypted constant, both
         * sent as form fields. It returns the parsed body, or null when a protocol, I/O or JSON
         * error occurs.
         */
        protected JSONObject fetchDashboard(String... args) {
            JSONObject jObj = null;
            String encryptedUserId = args[0];
            String encryptedSecret = args[1];
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair(KeyConstants.keyNpp, encryptedUserId));
            nameValuePairs.add(new BasicNameValuePair(KeyConstants.keyApiKey, encryptedSecret));
            HttpClient httpClient = new DefaultHttpClient();
            try {
                HttpPost httpPost = new HttpPost(AppPackages.prefixTwo + "getdashboard.php");
                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                HttpResponse response = httpClient.execute(httpPost);
                HttpEntity resEntity = response.getEntity();
                String responseBody = EntityUtils.toString(resEntity);
                // Only the status code is logged; the body is parsed whatever that code is.
                Log.d("response is", String.valueOf(response.getStatusLine().getStatusCode()));
                jObj = new JSONObject(responseBody);
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                // Runs on both success and failure, shutting down the client created for this
                // single request.
                httpClient.getConnectionManager().shutdown();
            }
            return jObj;
        }

        /**
         * The progress dialog is dismissed first, so it closes even when object is null or parsing
         * throws. A null object shows the connection message. Any JSON error is only logged.
         */
        protected void showDashboard(JSONObject object) {
            progressDialog.dismiss();
            if (object != null) {
                try {
                    // Only an rc equal to KeyConstants.valueOne counts as success; any other value
                    // sends the server's msg text to showError.
                    status = object.getString(KeyConstants.keyRc);
                    if (status.equals(KeyConstants.valueOne)) {
                        listUp = object.getJSONArray(KeyConstants.keyListUp);
                        listDown = object.getJSONArray(KeyConstants.keyListDown);

                        // The old dashboard data is cleared before the new up/down lists are
                        // saved, so DashboardFragment reads only this response.
                        dashboardStore = new PreferenceStore(getApplication());
                        dashboardStore.clearDashboard();
                        dashboardStore.saveDashboard(listUp, listDown);
                        DashboardFragment dashboardFragment = new DashboardFragment();
                        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                        transaction.replace(R.id.content_frame, dashboardFragment);
                        transaction.commit();
                    } else {
                        errorMessage = object.getString(KeyConstants.keyMsg);
                        showError(errorMessage);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Reached when fetchDashboard returned null; the dialog shows a fixed connection
                // message.
                showError("Periksa kembali koneksi internet.");
            }
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            // execute was passed a String[] as its varargs array, so the same array arrives here
            // and the cast succeeds.
            return fetchDashboard((String[]) objects);
        }

        @Override
        protected void onPostExecute(Object o) {
            showDashboard((JSONObject) o);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown before the background work starts and dismissed in showDashboard.
            progressDialog = ProgressDialog.show(Mu.this, "Please wait", "Loading . . .");
        }
    }
}
