/*
 * Lists the agenda entries for one date and opens a detail screen when an entry is tapped.
 * onActivityCreated puts today's date in the date field as day-MON-year, hex-encodes the encrypted
 * user id, date and a fixed token from AppPackages, and runs AgendaListTask. That task POSTs the
 * values on a worker thread, then appends the parsed rows to agendaItems and refreshes
 * agendaAdapter on the UI thread. The search button and every onResume after the first repeat the
 * same load with a fresh list. A row tap encrypts the row id and runs AgendaDetailTask, which
 * saves the result in PreferenceStore and then starts DetailAgendaActivity.
 */
package com.dev.freshsapm.salesactivity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import com.dev.freshsapm.R;
import com.dev.freshsapm.machine.adapter.AgendaAdapter;
import com.dev.freshsapm.machine.data.AppPackages;
import com.dev.freshsapm.machine.data.CustomerData;
import com.dev.freshsapm.machine.data.KeyConstants;
import com.dev.freshsapm.machine.data.PreferenceStore;
import com.dev.freshsapm.machine.etc.AesEncrypter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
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

public class AgendaFragment extends Fragment {
	View rootView;
	/**
	 * The tasks overwrite responseStatus, errorMessage and detailInfo. agendaId and agendaTitle
	 * hold the last tapped row, and agendaTitle is read later, when the detail task finishes.
	 */
	String userId, responseStatus, errorMessage, agendaId, agendaTitle, detailInfo;
	/**
	 * Hex strings of the encrypted values, rebuilt before each request and passed to the tasks as
	 * execute arguments in a fixed order.
	 */
	String encodedUserId, encodedDate, encodedToken, encodedAgendaId, monthName;
	/**
	 * Month is zero-based as Calendar returns it, so it can index monthNames directly.
	 */
	int selectedYear, selectedMonth, selectedDay;
	ImageButton searchButton;
	FloatingActionButton addButton;
	EditText dateField;
	PreferenceStore session;
	private ListView agendaList;
	private List<CustomerData> agendaItems;
	private AgendaAdapter agendaAdapter;
	String selectedDate;
	/**
	 * Indexes 0 to 11 match both Calendar.MONTH and the picker's monthOfYear; for example, month 2
	 * gives MAR.
	 */
	final String[] monthNames={"JAN","FEB","MAR","APR","MAY","JUN","JUL","AUG","SEP","OCT","NOV","DEC"};
	JSONArray agendaArray = null;
	JSONArray detailArray = null;
	/**
	 * Stays false until onResume has run once; see onResume.
	 */
	boolean resumed;
	boolean initialized = false;
		
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
				
		rootView	= 	inflater.inflate(com.dev.freshsapm.R.layout.agenda_page, container, false);
		
		dateField	=	(EditText)rootView.findViewById(R.id.tanggalagenda);
		searchButton=	(ImageButton)rootView.findViewById(R.id.search);
		agendaList	=	(ListView)rootView.findViewById(R.id.listagenda);
		addButton	=	(FloatingActionButton)rootView.findViewById(R.id.fab);
		
		session		=	new PreferenceStore(getContext());
		// The user id is read once per view creation, and every later encryption uses this value.
		userId		=	session.getLogin().get(PreferenceStore.keyNpp);
		
		return rootView;
	}
	
	/**
	 * Posts the dialog to the UI thread, so a caller on either thread can use it; getActivity()
	 * must be non-null when it is called. The dialog cannot be cancelled, and OK only closes it.
	 */
	public void showError(final String message){
		getActivity().runOnUiThread(new Runnable() {
			public void run() {
			AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
			builder.setTitle("Error");
			builder.setMessage(message)
			.setCancelable(false)
			.setPositiveButton("OK", 
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
									
					}
				}
			);
			final AlertDialog dialog = builder.create();
					
			// The positive button exists only once the dialog is shown, which is why it is
			// recoloured in the show listener rather than after create().
			dialog.setOnShowListener(new DialogInterface.OnShowListener() {
				
				@Override
				public void onShow(DialogInterface dialogInterface) {
					Button positive = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
					positive.setTextColor(Color.BLACK);
					}
				});
				dialog.show();   
			}
		});
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// onActivityCreated runs before onResume and already loads the list below, so resetting
		// the flag here stops the following onResume from loading the same date a second time.
		resumed = false;
		// Input type 0 (TYPE_NULL) keeps the soft keyboard closed, so the text changes only
		// through the date picker.
		dateField.setInputType(0);
		dateField.requestFocus();
	
		// The click listener reuses this one instance, so the picker always opens on the date the
		// fragment was created with, not on the last pick.
		final Calendar calendar = Calendar.getInstance();
		selectedYear	= calendar.get(Calendar.YEAR);
		selectedMonth	= calendar.get(Calendar.MONTH);
		selectedDay		= calendar.get(Calendar.DAY_OF_MONTH);
		
		monthName		= monthNames[selectedMonth];
		
		// The day is not zero-padded; for example, day 5 with month index 2 gives text beginning
		// 5-MAR-. This exact text is what gets encrypted and sent.
		dateField.setText(selectedDay + "-" + monthName + "-" + selectedYear);
	
		dateField.setOnClickListener(new OnClickListener() {

		@Override
		public void onClick(View v) {

			selectedYear	= calendar.get(Calendar.YEAR);
			selectedMonth	= calendar.get(Calendar.MONTH);
			selectedDay		= calendar.get(Calendar.DAY_OF_MONTH);
			
			DatePickerDialog datePicker = new DatePickerDialog(getContext(), 
				
			new DatePickerDialog.OnDateSetListener(){
				@Override
				public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
					// The pick only rewrites the field text; the selected* fields keep the
					// creation date.
					monthName = monthNames[monthOfYear];
					dateField.setText(dayOfMonth + "-" + monthName + "-" + year);
				}
			}, 
				selectedYear, selectedMonth, selectedDay);
				
			datePicker.show();
				
			}
		});	
	
		searchButton.setOnClickListener(new OnClickListener() {
		
			@Override
			public void onClick(View v) {
			
				// A fresh list and adapter drop the old rows; the task later appends to whichever
				// agendaItems and agendaAdapter the fields hold when it finishes.
				agendaItems = new ArrayList<CustomerData>();
				agendaAdapter = new AgendaAdapter(getActivity(), agendaItems);
				agendaList.setAdapter(agendaAdapter);

				selectedDate = dateField.getText().toString();
					
				// If encryption throws, the trace is printed, and the earlier encoded values (null
				// on first use) are still sent.
				try {
						AesEncrypter encrypter = new AesEncrypter();
						encodedUserId 	= AesEncrypter.toHex(encrypter.encrypt(userId));
						encodedDate 	= AesEncrypter.toHex(encrypter.encrypt(selectedDate));
						encodedToken 	= AesEncrypter.toHex(encrypter.encrypt(AppPackages.prefixOne));
					} catch (Exception e) {
						e.printStackTrace();
					}
			
				if(agendaItems.size() > 0){
					agendaItems.clear();
				}
			
				AgendaFragment.AgendaListTask agenda = new AgendaListTask();
				// The order must match fetchAgendaList: user id, date, token.
				agenda.execute(new String[]{encodedUserId, encodedDate, encodedToken});
				
		}});
		
		agendaItems = new ArrayList<CustomerData>();
		agendaAdapter = new AgendaAdapter(getActivity(), agendaItems);
		agendaList.setAdapter(agendaAdapter);

		// Initial load repeats the search steps for today's date. It also sets selectedDate, which
		// onResume reuses.
		selectedDate 	= dateField.getText().toString();
					
		try {
			AesEncrypter encrypter = new AesEncrypter();
			encodedUserId 	= AesEncrypter.toHex(encrypter.encrypt(userId));
			// The same steps as the search button, with the same handling of a failed encryption.
			encodedDate 	= AesEncrypter.toHex(encrypter.encrypt(selectedDate));
			encodedToken 	= AesEncrypter.toHex(encrypter.encrypt(AppPackages.prefixOne));
		} catch (Exception e) {
			e.printStackTrace();
		}
			
		AgendaFragment.AgendaListTask agenda = new AgendaListTask();
		agenda.execute(new String[]{encodedUserId, encodedDate, encodedToken});
		
		// After CreateAgendaActivity closes, onResume reloads the list, because resumed is already
		// true by then.
		addButton.setOnClickListener(new OnClickListener(){
		
			@Override
			public void onClick(View v) {
				Intent addIntent = new Intent(v.getContext(), CreateAgendaActivity.class);
				getContext().startActivity(addIntent);
				getActivity().overridePendingTransition(R.anim.slide_up, R.anim.stay); 
			}
		});
		
		agendaList.setOnItemClickListener(new OnItemClickListener() {
        	
			@Override
            public void onItemClick(AdapterView<?> list, View v, int position, long id) {
                
				// The item comes from the adapter currently set on the list. Slot two is the id
				// sent to the detail request and slot three the name passed to the detail screen,
				// both filled in showAgendaResult.
				CustomerData data = (CustomerData) ((AgendaAdapter) list.getAdapter()).getItem(position);
                agendaId = data.getSecond();
                agendaTitle = data.getThird();
                
                try {
					AesEncrypter encrypter = new AesEncrypter();
					encodedAgendaId	= AesEncrypter.toHex(encrypter.encrypt(agendaId));
					encodedToken 	= AesEncrypter.toHex(encrypter.encrypt(AppPackages.prefixOne));
				} catch (Exception e) {
					e.printStackTrace();
				}
                
                AgendaFragment.AgendaDetailTask agendaDetail = new AgendaDetailTask();
                // The order must match fetchAgendaDetail: id, then token.
                agendaDetail.execute(new String[]{encodedAgendaId, encodedToken});
        	}
		});
	}
	
	/**
	 * Shows a progress dialog, runs fetchAgendaList on a worker thread, then hands the JSON to
	 * showAgendaResult on the UI thread, which closes the dialog.
	 */
	class AgendaListTask extends AsyncTask<Object, Object, Object> {
		private Dialog progressDialog;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = ProgressDialog.show(getActivity(), "Please wait", "Loading . . .");
		}
			
		/**
		 * POSTs form-encoded npp, date and api key fields to prefixTwo plus getagendalist.php and
		 * parses the body as JSON. Any network or parse failure is printed and gives null. The
		 * status code is only logged, so a non-200 body is still parsed. The client is shut down
		 * in finally on every path.
		 */
		protected JSONObject fetchAgendaList(String ... data){
			JSONObject json = null;
			
			String npp = data[0];
			String tanggal = data[1];
			String apikey = data[2];
		
			List<NameValuePair> nameValuePairs = new	ArrayList<NameValuePair>();
			nameValuePairs.add(new	BasicNameValuePair(KeyConstants.keyNpp, npp));
			nameValuePairs.add(new	BasicNameValuePair(KeyConstants.keyTanggal, tanggal));				
			nameValuePairs.add(new	BasicNameValuePair(KeyConstants.keyApiKey, apikey));
			
			HttpClient	client = new	DefaultHttpClient();
			try {
				HttpPost	post = new	HttpPost(AppPackages.prefixTwo+"getagendalist.php");
				post.setEntity(new	UrlEncodedFormEntity(nameValuePairs));
				HttpResponse res = client.execute(post);
				String response = EntityUtils.toString(res.getEntity());
						
				Log.d("response is", String.valueOf(res.getStatusLine().getStatusCode()));
				json = new JSONObject(response);
			
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			} finally {
				client.getConnectionManager().shutdown();
			}
		
			return json;
		}
			
		/**
		 * A status equal to KeyConstants.valueOne turns each array element into one CustomerData
		 * with order, id, customer name, time and realisation label in slots one to five. Any
		 * other status shows the server's message, and null shows the connection message. A
		 * missing key throws inside the loop and keeps the rows added before it. The adapter is
		 * refreshed on every path.
		 */
		protected void showAgendaResult(JSONObject json){
		
				progressDialog.dismiss();
				if (json != null){
					try{
						JSONObject jsonData = null;
						responseStatus = json.getString(KeyConstants.keyRc);
									
						if (responseStatus.equals(KeyConstants.valueOne)) {
							agendaArray = json.getJSONArray(KeyConstants.keyAgendaList);
						
							for (int g = 0; g < agendaArray.length(); g++){
								jsonData = (JSONObject) agendaArray.get(g);
							
								String urut = jsonData.getString(KeyConstants.keyUrut);
								String id = jsonData.getString(KeyConstants.keyId);
								String name = jsonData.getString(KeyConstants.keyCustName);
								String time = jsonData.getString(KeyConstants.keyWaktu);
								
								String confirm = jsonData.getString(KeyConstants.keyRealisasi);
								// Only exactly "N" gives the first label; any other value,
								// including an empty one, gives the second.
								if(confirm.equals("N")){
									confirm = "Belum Terealisasi";
								} else {
									confirm = "Sudah Terealisasi";
								}
							
								CustomerData singleData = new CustomerData();
								singleData.setFirst(urut);
								singleData.setSecond(id);
								singleData.setThird(name);
								singleData.setFourth(time);
								singleData.setFifth(confirm);
							
								agendaItems.add(singleData);
							}
					} else {
						errorMessage = json.getString(KeyConstants.keyMsg);
						showError(errorMessage);
					}
				} catch(Exception err){
					err.printStackTrace();
				}
			} else {
				showError("Periksa kembali koneksi internet.");
			}
			agendaAdapter.notifyDataSetChanged();
		}
			
		@Override
		protected Object doInBackground(Object ... data) {
			// execute receives the String[] as the varargs array itself, so this cast holds.
			return fetchAgendaList((String[])data);
		}
			
		@Override
		protected void onPostExecute(Object result) {
			showAgendaResult((JSONObject)result);
		}
	}
		
	/**
	 * Follows the same progress, fetch and show pattern as AgendaListTask, but for a single agenda
	 * id.
	 */
	class AgendaDetailTask extends AsyncTask<Object, Object, Object> {
		private Dialog progressDialog;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = ProgressDialog.show(getActivity(), "Please wait", "Loading . . .");
		}
			
		/**
		 * Sends only the id and token to getagendadetail.php; failures give null, as in
		 * fetchAgendaList.
		 */
		protected JSONObject fetchAgendaDetail(String ... data){
			JSONObject json = null;
			
			String id = data[0];
			String apikey = data[1];
		
			List<NameValuePair> nameValuePairs = new	ArrayList<NameValuePair>();
			nameValuePairs.add(new	BasicNameValuePair(KeyConstants.keyId, id));				
			nameValuePairs.add(new	BasicNameValuePair(KeyConstants.keyApiKey, apikey));
			
			HttpClient	client = new	DefaultHttpClient();
			try {
				HttpPost	post = new	HttpPost(AppPackages.prefixTwo+"getagendadetail.php");
				post.setEntity(new	UrlEncodedFormEntity(nameValuePairs));
				HttpResponse res = client.execute(post);
				String response = EntityUtils.toString(res.getEntity());
						
				Log.d("response is", String.valueOf(res.getStatusLine().getStatusCode()));
				json = new JSONObject(response);
			
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			} finally {
				client.getConnectionManager().shutdown();
			}
		
			return json;
		}
		
		protected void showAgendaDetail(JSONObject json){
		
			progressDialog.dismiss();
			if (json != null){
				try{
					
					responseStatus = json.getString(KeyConstants.keyRc);
									
					if (responseStatus.equals(KeyConstants.valueOne)) {
							
						detailArray = json.getJSONArray(KeyConstants.keyAgendaDetail);
							
						detailInfo = json.getString(KeyConstants.keyAgendaComment);
							
						// Clearing first drops the previous agenda's stored data before this one
						// is saved.
						session.clearAgenda();
						session.saveAgenda(detailArray, detailInfo);
							
						Intent displayIntent = new Intent(getContext(), DetailAgendaActivity.class);
						Bundle bundle = new Bundle();
						// agendaTitle comes from the last row tap and is passed as the name extra.
						bundle.putString(KeyConstants.keyNama, agendaTitle);
						displayIntent.putExtras(bundle);
						getContext().startActivity(displayIntent);
						getActivity().overridePendingTransition(R.anim.slide_up, R.anim.stay); 
						
					} else {
						errorMessage = json.getString(KeyConstants.keyMsg);
						showError(errorMessage);
					}
				} catch(Exception err){
					err.printStackTrace();
				}
			} else {
				showError("Periksa kembali koneksi internet.");
			}
		}
		 
		@Override
		protected Object doInBackground(Object ... data) {
			return fetchAgendaDetail((String[])data);
		}
		 
		@Override
		protected void onPostExecute(Object result) {
			showAgendaDetail((JSONObject)result);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The first call only arms the flag; later calls reload the list for the last chosen date
		if(resumed) {
			// selectedDate is the text from the last search or from the initial load, so a date
			// picked but not searched for is ignored here.
			agendaItems = new ArrayList<CustomerData>();
			agendaAdapter = new AgendaAdapter(getActivity(), agendaItems);
			agendaList.setAdapter(agendaAdapter);
			
			try {
				AesEncrypter encrypter = new AesEncrypter();
				encodedUserId 	= AesEncrypter.toHex(encrypter.encrypt(userId));
				encodedDate 	= AesEncrypter.toHex(encrypter.encrypt(selectedDate));
				encodedToken 	= AesEncrypter.toHex(encrypter.encrypt(AppPackages.prefixOne));
			} catch (Exception e) {
				e.printStackTrace();
			}
				
			AgendaFragment.AgendaListTask agenda = new AgendaListTask();
			agenda.execute(new String[]{encodedUserId, encodedDate, encodedToken});
		} else {
			resumed = true;
		}
	}
}
