/*
 * Shows one stored agenda item and lets the user edit its remarks and realisation state, then
 * posts the change to the server. onCreateView inflates and binds the views and fills the spinner.
 * Then onActivityCreated reads the agenda JSON from PreferenceStore, fills the fields and wires
 * the edit, cancel and save buttons. Save encrypts the id, remarks, flag and a key and hands them
 * to UpdateAgendaTask, which posts them off the UI thread. Its result goes to showMessageDialog.
 * The fields carry values between these steps, so the views must be bound before onActivityCreated
 * uses them.
 */
package com.dev.freshsapm.salesactivity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.dev.freshsapm.R;
import com.dev.freshsapm.machine.data.AppPackages;
import com.dev.freshsapm.machine.data.KeyConstants;
import com.dev.freshsapm.machine.data.PreferenceStore;
import com.dev.freshsapm.machine.etc.AesEncrypter;

import java.io.IOException;
import java.util.ArrayList;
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
 * Fields hold the bound views plus the values of the last load and save. The listeners and
 * UpdateAgendaTask read and write them, and nothing clears them between saves.
 */
public class AgendaDetailFragment extends Fragment {

    View rootView;
    EditText cifInput;
    EditText nameInput;
    EditText timeInput;
    EditText remarksInput;
    Spinner realisasiSpinner;
    Button saveButton;
    Button cancelButton;
    FloatingActionButton editFab;
    PreferenceStore storage;
    ArrayAdapter<String> realisasiAdapter;
    /**
     * Only the element at index 0 is read.
     */
    JSONArray agendaArray;
    /**
     * Taken from the stored agenda item; it stays null when nothing is stored or the JSON fails
     * before this point.
     */
    String agendaId;
    /**
     * Must match an entry of R.array.array_realisasi exactly, or ArrayAdapter.getPosition returns
     * -1.
     */
    String realisasiLabel;
    String remarks;
    String selectedRealisasi;
    String realisasiFlag;
    String encryptedId;
    String encryptedRemarks;
    String encryptedFlag;
    String encryptedKey;
    /**
     * responseCode and responseMessage are written by UpdateAgendaTask.onPostExecute from the
     * server's JSON.
     */
    String responseCode;
    String responseMessage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                  Bundle savedInstanceState)
    {

        // Views are bound here, before onActivityCreated, which fills them and attaches the
        // listeners.
        rootView = inflater.inflate(R.layout.detail_tab, container, false);
        cifInput = (EditText) rootView.findViewById(R.id.cifdet);
        nameInput = (EditText) rootView.findViewById(R.id.namadet);
        timeInput = (EditText) rootView.findViewById(R.id.waktudet);
        remarksInput = (EditText) rootView.findViewById(R.id.keterangandet);
        realisasiSpinner = (Spinner) rootView.findViewById(R.id.realisasidet);
        saveButton = (Button) rootView.findViewById(R.id.savedet);
        cancelButton = (Button) rootView.findViewById(R.id.canceldet);
        editFab = (FloatingActionButton) rootView.findViewById(R.id.fabed);
        // The screen starts in view mode: save and cancel are hidden, and remarks and spinner are
        // disabled until the edit button is pressed.
        saveButton.setVisibility(View.GONE);
        cancelButton.setVisibility(View.GONE);
        remarksInput.setEnabled(false);
        realisasiSpinner.setEnabled(false);

        Resources res = getResources();
        // The spinner labels come from a resource array. The texts compared later ("Pilih
        // Realisasi", "Sudah Terealisasi", "Belum Terealisasi") must be entries in it for the
        // preselection and the save flag to work.
        realisasiAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, res.getStringArray(R.array.array_realisasi));
        realisasiAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        realisasiSpinner.setAdapter(realisasiAdapter);

        return rootView;
    }

    /**
     * Posts a non-cancelable dialog to the UI thread, so background callers can use it too.
     * Pressing OK closes the hosting activity only when status equals KeyConstants.valueOne; any
     * other status, such as the "0" sent on a connection failure, leaves the screen open. status
     * must be non-null, because equals is called on it.
     */
    public void showMessageDialog(final String message, final String status)
    {
        getActivity().runOnUiThread(new Runnable() {
            public void run()
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setMessage(message).setCancelable(false)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id)
                            {
                                if(status.equals(KeyConstants.valueOne)){
                                    getActivity().finish();
                                }

                            }
                        });
                final AlertDialog dialog = builder.create();
                dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialogInterface) {
                        // The positive button exists only once the dialog is shown, so its colour
                        // is set in onShow.
                        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLACK);
                    }
                });
                dialog.show();
            }
        });
    }

    /**
     * Fills the fields from the first stored agenda item and attaches the edit, cancel and save
     * listeners. The listeners sit outside the try block, so they are attached even when nothing
     * is stored or parsing fails.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        storage = new PreferenceStore(getContext());
        // getAgenda returns a map of stored values; a null entry means there is no agenda to show,
        // and the fields keep their layout contents.
        String detailAgenda = storage.getAgenda().get(KeyConstants.keyAgendaDetail);
        if(detailAgenda != null){
            try
            {
                agendaArray = new JSONArray(detailAgenda);
                // An empty array makes get(0) throw JSONException, which the catch below logs.
                JSONObject agendaItem = (JSONObject) agendaArray.get(0);
                agendaId = agendaItem.getString(KeyConstants.keyId);
                // Each field shows empty when its stored text equals KeyConstants.nullLiteral. A
                // missing key makes getString throw, so every field after it stays unfilled.
                if(agendaItem.getString(KeyConstants.keyCifKey).equals(KeyConstants.nullLiteral))
                {
                    cifInput.setText(KeyConstants.emptyString);
                }
                else
                {
                    cifInput.setText(agendaItem.getString(KeyConstants.keyCifKey));
                }
                if(agendaItem.getString(KeyConstants.keyCustName).equals(KeyConstants.nullLiteral))
                {
                    nameInput.setText(KeyConstants.emptyString);
                }
                else
                {
                    nameInput.setText(agendaItem.getString(KeyConstants.keyCustName));
                }
                if(agendaItem.getString(KeyConstants.keyWaktu).equals(KeyConstants.nullLiteral))
                {
                    timeInput.setText(KeyConstants.emptyString);
                }
                else
                {
                    timeInput.setText(agendaItem.getString(KeyConstants.keyWaktu));
                }
                if(agendaItem.getString(KeyConstants.keyKeterangan).equals(KeyConstants.nullLiteral))
                {
                    remarksInput.setText(KeyConstants.emptyString);
                }
                else
                {
                    remarksInput.setText(agendaItem.getString(KeyConstants.keyKeterangan));
                }
                // Maps the stored flag to a spinner label. For example, "Y" gives "Sudah
                // Terealisasi", while "N" or any other non-null text gives "Belum Terealisasi".
                if(agendaItem.getString(KeyConstants.keyRealisasi).equals(KeyConstants.nullLiteral))
                {
                    realisasiLabel = "Pilih Realisasi";
                }
                else if(agendaItem.getString(KeyConstants.keyRealisasi).equals("Y"))
                {
                    realisasiLabel = "Sudah Terealisasi";
                }
                else
                {
                    realisasiLabel = "Belum Terealisasi";
                }
                int realisasiPosition = realisasiAdapter.getPosition(realisasiLabel);
                realisasiSpinner.setSelection(realisasiPosition);

            }
            catch(Exception e)
            {
                // Fields filled before the failure keep their values.
                e.printStackTrace();
            }
        }
        // Enters edit mode: remarks and spinner become editable, save and cancel appear, and the
        // read-only fields get the shadow background.
        editFab.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view) {
                remarksInput.setEnabled(true);
                realisasiSpinner.setEnabled(true);
                saveButton.setVisibility(View.VISIBLE);
                cancelButton.setVisibility(View.VISIBLE);
                editFab.setVisibility(View.GONE);

                // setting a background resets the padding, so it is restored afterwards
                int cifPadL = cifInput.getPaddingLeft();
                int cifPadT = cifInput.getPaddingTop();
                int cifPadR = cifInput.getPaddingRight();
                int cifPadB = cifInput.getPaddingBottom();
                cifInput.setBackgroundResource(R.color.shadow);
                cifInput.setPadding(cifPadL, cifPadT, cifPadR, cifPadB);

                int namePadL = nameInput.getPaddingLeft();
                int namePadT = nameInput.getPaddingTop();
                int namePadR = nameInput.getPaddingRight();
                int namePadB = nameInput.getPaddingBottom();
                nameInput.setBackgroundResource(R.color.shadow);
                nameInput.setPadding(namePadL, namePadT, namePadR, namePadB);

                int timePadL = timeInput.getPaddingLeft();
                int timePadT = timeInput.getPaddingTop();
                int timePadR = timeInput.getPaddingRight();
                int timePadB = timeInput.getPaddingBottom();
                timeInput.setBackgroundResource(R.color.shadow);
                timeInput.setPadding(timePadL, timePadT, timePadR, timePadB);


            }
        });
        // Returns to view mode. Text typed into remarks and the spinner choice made while editing
        // stay in the views and are not reset to the stored values.
        cancelButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view) {
                remarksInput.setEnabled(false);
                realisasiSpinner.setEnabled(false);
                saveButton.setVisibility(View.GONE);
                editFab.setVisibility(View.VISIBLE);
                cancelButton.setVisibility(View.GONE);

                int cifPadL = cifInput.getPaddingLeft();
                int cifPadT = cifInput.getPaddingTop();
                int cifPadR = cifInput.getPaddingRight();
                int cifPadB = cifInput.getPaddingBottom();
                cifInput.setBackgroundResource(R.drawable.button_cancel);
                cifInput.setPadding(cifPadL, cifPadT, cifPadR, cifPadB);

                int namePadL = nameInput.getPaddingLeft();
                int namePadT = nameInput.getPaddingTop();
                int namePadR = nameInput.getPaddingRight();
                int namePadB = nameInput.getPaddingBottom();
                nameInput.setBackgroundResource(R.drawable.button_cancel);
                nameInput.setPadding(namePadL, namePadT, namePadR, namePadB);

                int timePadL = timeInput.getPaddingLeft();
                int timePadT = timeInput.getPaddingTop();
                int timePadR = timeInput.getPaddingRight();
                int timePadB = timeInput.getPaddingBottom();
                timeInput.setBackgroundResource(R.drawable.button_cancel);
                timeInput.setPadding(timePadL, timePadT, timePadR, timePadB);
            }
        });
        // Collects the edited values, encrypts them and starts the update request.
        saveButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Remarks are sent exactly as typed. Empty text (or no stored agenda id) cannot be
                // encrypted, and then nothing is sent.
                remarks = remarksInput.getText().toString();
                // getSelectedItem is null only when the adapter is empty, which would throw here.
                selectedRealisasi = realisasiSpinner.getSelectedItem().toString();
                // Any other label, including "Pilih Realisasi", is sent as "N".
                if(selectedRealisasi.equals("Sudah Terealisasi"))
                {
                    realisasiFlag = "Y";
                }
                else
                {
                    realisasiFlag = "N";
                }

                // One encrypter instance handles all four values. Any exception returns before the
                // task starts, so no request is made.
                try{
                    AesEncrypter encrypter = new AesEncrypter();
                    encryptedId = AesEncrypter.toHex(encrypter.encrypt(agendaId));
                    encryptedRemarks = AesEncrypter.toHex(encrypter.encrypt(remarks));
                    encryptedFlag = AesEncrypter.toHex(encrypter.encrypt(realisasiFlag));
                    // The encrypted AppPackages.prefixOne is sent as the API key parameter.
                    encryptedKey = AesEncrypter.toHex(encrypter.encrypt(AppPackages.prefixOne));
                }catch (Exception e) {e.printStackTrace(); return;};

                // The argument order is id, remarks, flag, key; doInBackground reads args[0] to
                // args[3] in this same order.
                new UpdateAgendaTask().execute(encryptedId, encryptedRemarks, encryptedFlag, encryptedKey);
            }
        });
    }
    /**
     * Sends the agenda update. onPreExecute and onPostExecute run on the UI thread, and
     * doInBackground runs on a worker thread and returns the parsed response or null.
     */
    class UpdateAgendaTask extends AsyncTask<String, String, JSONObject>
    {
        private Dialog progressDialog;

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            // Shown before the request; onPostExecute dismisses it on both success and failure.
            progressDialog = ProgressDialog.show(getActivity(),
                    "Please wait", "Loading . . .");
        }
        @Override
        protected JSONObject doInBackground(String... args)
        {
            String id = args[0];
            String remarks = args[1];
            String realisasi = args[2];
            String api_key = args[3];
            // The form field names are the same KeyConstants keys used to read the agenda item.
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair(KeyConstants.keyId, id));
            params.add(new BasicNameValuePair(KeyConstants.keyKeterangan, remarks));
            params.add(new BasicNameValuePair(KeyConstants.keyRealisasi, realisasi));
            params.add(new BasicNameValuePair(KeyConstants.keyApiKey, api_key));


            // A new client is made for each request and shut down in the finally block on both
            // success and failure.
            HttpClient client = new DefaultHttpClient();
            try	{
                HttpPost post = new HttpPost(AppPackages.prefixTwo + "updateagenda.php");
                post.setEntity(new UrlEncodedFormEntity(params));
                HttpResponse response = client.execute(post);
                // The HTTP status is not checked; any body that parses as JSON is returned, and a
                // non-JSON body ends in JSONException and a null result.
                String result = EntityUtils.toString(response.getEntity());
                Log.d("response is", result);
                JSONObject json = new JSONObject(result);
                return json;
            }
            catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                client.getConnectionManager().shutdown();
            }
            // A null result means the request or the JSON parse failed. onPostExecute then
            // dismisses the progress dialog and shows a connection message; the screen stays open.
            return null;
        }
        @Override
        protected void onPostExecute(JSONObject json){
            progressDialog.dismiss();
            if(json != null)
            {
                try
                {
                    // A missing keyRc or keyMsg throws here. The catch below then logs it, and no
                    // dialog is shown.
                    responseCode = json.getString(KeyConstants.keyRc);
                    responseMessage = json.getString(KeyConstants.keyMsg);
                    // Both branches show the server message. The screen closes only when the
                    // response code is the text "1", which is checked in showMessageDialog.
                    if(responseCode.equals(KeyConstants.valueOne))
                    {
                        showMessageDialog(responseMessage, responseCode);

                    }
                    else
                    {


                        showMessageDialog(responseMessage, responseCode);
                    }

                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            }
            else
            {
                // Status "0" keeps the screen open after OK.
                showMessageDialog("Periksa kembali koneksi internet.", "0");
            }
        }
    }
}
