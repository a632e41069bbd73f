/*
 * Form for creating a sales agenda entry for one customer. Tapping the CIF field opens a picker
 * dialog that loads customers page by page from the server, either the managed list or the
 * prospect list depending on the chosen radio source, and picking one fills the CIF and name
 * fields. Save validates the form, encrypts each value to hex with AesEncrypter and posts it
 * through SaveAgendaTask, and the reply is shown in a dialog that closes the screen on success.
 * The picker's scroll and search listeners share pageNumber, isLoading, totalCount, searchMode and
 * customerData with the load tasks, which run their onPostExecute on the UI thread.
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
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.dev.freshsapm.R;
import com.dev.freshsapm.machine.adapter.CustAgendaPopAdapter;
import com.dev.freshsapm.machine.data.AppPackages;
import com.dev.freshsapm.machine.data.KeyConstants;
import com.dev.freshsapm.machine.data.LeadData;
import com.dev.freshsapm.machine.data.PreferenceStore;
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

public class CreateAgendaActivity extends android.support.v7.app.AppCompatActivity {
	Spinner realizationSpinner;
	String cif, customerName, remarks, realization, userId, status, message,
			encryptedUserId, encryptedCif, encryptedName, encryptedRemarks,encryptedRealization, encryptedPage, encryptedKey;
	EditText customerNameInput, remarksInput, cifInput, searchInput;
	ArrayAdapter<String> realizationAdapter;
	RadioGroup sourceGroup;
	RadioButton selectedSource;
	Dialog pickerDialog;
	PreferenceStore session;
	Button saveButton, cancelButton;
	/**
	 * totalCount is the server's total row count and stops paging once that many rows are loaded.
	 * searchMode 1 means the list is being filtered, which turns infinite scroll off. pageNumber
	 * is 1-based.
	 */
	int totalCount = 0, searchMode, pageNumber = 1;
	JSONArray jsonCustomers = null;
	/**
	 * Set true by a load task's onPreExecute and false in its onPostExecute, so scrolling never
	 * starts a second page request while one is in flight.
	 */
	boolean isLoading = false;
	private ListView customerList;
	private CustAgendaPopAdapter customerListAdapter;
	private List<LeadData> customerData;


	/**
	 * Acts only when the spinner's selected view is a TextView. It replaces the text shown in that
	 * view with err and turns it red, without changing the adapter's entries.
	 */
	private void showSpinnerError(Spinner spin, String err) {
		View selectedView = spin.getSelectedView();
		if (selectedView != null && selectedView instanceof TextView) {
			spin.requestFocus();
			TextView selectedTextView = (TextView) selectedView;
			selectedTextView.setError("error");
			selectedTextView.setTextColor(Color.RED);
			selectedTextView.setText(err);
		}
	}

	public void showErrorDialog(final String message) {
		// Posting to the UI thread makes this callable from any thread. The dialog cannot be
		// cancelled, and OK only dismisses it.
		this.runOnUiThread(new Runnable() {
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						CreateAgendaActivity.this);
				builder.setTitle("Error");
				builder.setMessage(message)
						.setCancelable(false)
						.setPositiveButton("OK", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
									}
								});
				final AlertDialog dialog = builder.create();
				// getButton returns the button only once the dialog is shown, so the button colour
				// is set in the show listener rather than right after create.
				dialog.setOnShowListener(new DialogInterface.OnShowListener() {
					@Override
					public void onShow(DialogInterface dialogInterface) {
						dialog.getButton(AlertDialog.BUTTON_POSITIVE)
								.setTextColor(Color.BLACK);
					}
				});
				dialog.show();
			}
		});

	}

	public void showMessageDialog(final String message, final String statusCode) {
		this.runOnUiThread(new Runnable() {
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						CreateAgendaActivity.this);
				builder.setMessage(message)
						.setCancelable(false)
						.setPositiveButton("OK", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										// Only a status equal to KeyConstants.valueOne closes the
										// activity. Any other status leaves the form open so the
										// user can correct it and save again.
										if (statusCode.equals(KeyConstants.valueOne)) {
											finish();
										}
									}
								});
				final AlertDialog dialog = builder.create();
				dialog.setOnShowListener(new DialogInterface.OnShowListener() {
					@Override
					public void onShow(DialogInterface dialogInterface) {
						dialog.getButton(AlertDialog.BUTTON_POSITIVE)
								.setTextColor(Color.BLACK);
					}
				});
				dialog.show();
			}
		});

	}

	/**
	 * Category 0 loads the managed customer list and any other value loads prospects. The adapter
	 * wraps customerData, the list that the CIF click handler has just replaced, so each picker
	 * starts empty and load tasks append into it.
	 */
	public void showCustomerPicker(int category) {
		this.pageNumber = 1;
		pickerDialog = new Dialog(this);
		pickerDialog.setContentView(R.layout.popup_nasabah);
		pickerDialog.setTitle("List Nasabah");
		customerList = (ListView) pickerDialog.findViewById(R.id.listnasabah);
		searchInput = (EditText) pickerDialog
				.findViewById(R.id.inputSearchpop);
		customerListAdapter = new CustAgendaPopAdapter(this,
				customerData);
		customerList.setAdapter(customerListAdapter);
		// The user id, page number and API key are each encrypted to hex, the same form the save
		// request uses. If encryption throws, the exception is only printed and the task still
		// starts with whatever the fields currently hold.
		try {
			AesEncrypter encrypter = new AesEncrypter();
			encryptedUserId = AesEncrypter.toHex(encrypter.encrypt(userId));
			encryptedPage = AesEncrypter.toHex(encrypter
					.encrypt(String.valueOf(pageNumber)));
			encryptedKey = AesEncrypter
					.toHex(encrypter.encrypt(AppPackages.prefixOne));
		} catch (Exception e) {
			e.printStackTrace();

		}
		if (category == 0) {
			new KelolaanLoadTask()
					.execute(encryptedUserId, encryptedPage, encryptedKey);
		} else {
			new ProspectLoadTask()
					.execute(encryptedUserId, encryptedPage, encryptedKey);
		}
		customerList.setOnScrollListener(new OnScrollListener() {

			public void onScrollStateChanged(AbsListView view, int scrollState) {
			};

			// Paging applies only while no search is active. A new page is requested when the last
			// row is visible, no load is running, and fewer rows are loaded than the server's
			// total. For example, with totalCount 45 and 20 rows loaded, showing row 19 raises
			// pageNumber to 2 and fetches that page.
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				if (searchMode == 0) {
					int loadedCount = customerList.getCount();
					if ((firstVisibleItem + visibleItemCount == totalItemCount)
							&& !isLoading) {
						if (customerList.getLastVisiblePosition() >= loadedCount - 1) {
							if (loadedCount < totalCount) {
								// pageNumber is advanced before the request. A failing load task
								// subtracts it back, so the same page is asked for again on the
								// next scroll.
								pageNumber += 1;
								try {
									AesEncrypter encrypter = new AesEncrypter();
									encryptedPage = AesEncrypter
											.toHex(encrypter.encrypt(String
													.valueOf(pageNumber)));
								} catch (Exception e) {
									e.printStackTrace();

								}

								if (category == 0) {
									new KelolaanLoadTask().execute(
											encryptedUserId, encryptedPage,
											encryptedKey);
								} else {
									new ProspectLoadTask().execute(
											encryptedUserId, encryptedPage,
											encryptedKey);
								}
							}
						}
					}
				}
			}
		});
		customerList.setOnItemClickListener(new OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				pageNumber = 1;
				// The first and second LeadData values become the CIF and name. For prospect rows
				// the first value holds the prospect id, because ProspectLoadTask stores it there.
				LeadData item = (LeadData) ((CustAgendaPopAdapter) parent
						.getAdapter()).getItem(position);
				cif = item.getFirst();
				customerName = item.getSecond();
				cifInput.setText(cif);
				customerNameInput.setText(customerName);
				pickerDialog.dismiss();
			}

		});
		searchInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable arg0) {
				// Runs after onTextChanged, so clearing the box sets searchMode to 1 and then back
				// to 0, which turns paging on again.
				if (searchInput.getText().length() < 1)
					searchMode = 0;
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}

			@Override
			public void onTextChanged(CharSequence cs, int start, int before,
					int count) {
				searchMode = 1;
				// count < before means characters were removed. The adapter is reset before it is
				// filtered again.
				if (count < before) {
					customerListAdapter.resetItems();
				}
				customerListAdapter.obtainFilter().filter(cs.toString());
			}
		});
		pickerDialog.show();
		// The window size is set after show so the dialog fills the screen width.
		pickerDialog.getWindow().setLayout(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.create_agenda);
		setTitle(KeyConstants.labelTambahAgenda);
		sourceGroup = (RadioGroup) findViewById(R.id.radioGroup);
		cifInput = (EditText) findViewById(R.id.cifagenda);
		customerNameInput = (EditText) findViewById(R.id.cust_nameagen);
		saveButton = (Button) findViewById(R.id.save);
		cancelButton = (Button) findViewById(R.id.cancel);
		remarksInput = (EditText) findViewById(R.id.keterangan);
		realizationSpinner = (Spinner) findViewById(R.id.realisasiagen);
		// With no input type the field opens no keyboard. It works as a button whose click opens
		// the customer picker, and it is filled only by a pick.
		cifInput.setInputType(InputType.TYPE_NULL);
		cifInput.requestFocus();
		Resources res = getResources();
		realizationAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item,
				res.getStringArray(R.array.array_realisasi));
		realizationAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		realizationSpinner.setAdapter(realizationAdapter);
		cifInput.setInputType(InputType.TYPE_NULL);
		cifInput.requestFocus();
		session = new PreferenceStore(this);
		HashMap<String, String> user = session.getLogin();
		// userId is the NPP value stored at login and is sent, encrypted, with every request from
		// this screen.
		userId = user.get(PreferenceStore.keyNpp);
		cifInput.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				searchMode = 0;
				// A fresh list on each tap discards rows loaded by an earlier picker.
				customerData = new ArrayList<LeadData>();
				// get selected radio button from radioGroup
				int selectedId = sourceGroup.getCheckedRadioButtonId();
				// -1 means no source radio button is checked, so the picker cannot choose between
				// the two lists.
				if (selectedId == -1) {
					showErrorDialog("Silahkan pilih sumber");
				} else {
					selectedSource = (RadioButton) findViewById(selectedId);
					// Only a button whose text is exactly "Kelolaan" picks the managed list. Every
					// other source opens the prospect list.
					if (selectedSource.getText().equals("Kelolaan")) {
						showCustomerPicker(0);
					} else {
						showCustomerPicker(1);
					}
				}
			}

		});
		realizationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view,
					int pos, long id) {
				// For an ArrayAdapter the item id equals the position. So "0" is the first entry,
				// which save treats as nothing chosen, and "1" is the second entry, which is sent
				// as flag "Y".
				realization = String.valueOf(id);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		saveButton.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				// Each check runs on its own, so all missing fields are flagged in one tap. The
				// request is sent only when all three checks pass.
				if (cifInput.length() == 0) {
					cifInput.setError("Silahkan isi No CIF");
				}
				if (remarksInput.length() == 0) {
					remarksInput.setError("Silahkan ini keterangan");
				}
				if (realization.equals("0")) {
					showSpinnerError(realizationSpinner, "Silahkan pilih realisasi");
				}
				if (cifInput.length() != 0 && remarksInput.length() != 0 && !realization.equals("0")) {
					cif = cifInput.getText().toString();
					customerName = customerNameInput.getText().toString();
					remarks = remarksInput.getText().toString();
					String realizationFlag;
					if(realization.equals("1")){
						realizationFlag = "Y";
					} else {
						realizationFlag = "N";
					}		
					// If any value fails to encrypt, the method returns and nothing is sent.
					try {
						AesEncrypter encrypter = new AesEncrypter();
						encryptedUserId = AesEncrypter.toHex(encrypter
								.encrypt(userId));
						encryptedCif = AesEncrypter.toHex(encrypter
								.encrypt(cif));
						encryptedName = AesEncrypter.toHex(encrypter
								.encrypt(customerName));
						encryptedRemarks = AesEncrypter.toHex(encrypter
								.encrypt(remarks));
						encryptedRealization = AesEncrypter.toHex(encrypter
								.encrypt(realizationFlag));
						encryptedKey = AesEncrypter
								.toHex(encrypter.encrypt(AppPackages.prefixOne));
					} catch (Exception e) {
						e.printStackTrace();
						return;

					}
					// The argument order must match the args indexes read in
					// SaveAgendaTask.doInBackground.
					new SaveAgendaTask().execute(encryptedUserId, encryptedCif,
							encryptedName, encryptedRemarks,encryptedRealization,encryptedKey);
				}
			}

		});
		cancelButton.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				finish();
			}

		});
	}

	class SaveAgendaTask extends AsyncTask<String, String, JSONObject> {
		private Dialog progressDialog;

		/**
		 * Sends the six encrypted values as a form-encoded POST to saveagenda.php under the
		 * AppPackages.prefixTwo base. A network, protocol or JSON parse failure returns null,
		 * which onPostExecute reports as a connection problem.
		 */
		protected JSONObject doInBackground(String... args) {
			String usid = args[0];
			String cif = args[1];
			String cname = args[2];
			String ket = args[3];
			String real = args[4];
			String key = args[5];

			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair(KeyConstants.keyNpp, usid));
			params.add(new BasicNameValuePair(KeyConstants.keyCif, cif));
			params.add(new BasicNameValuePair(KeyConstants.keyCustName, cname));
			params.add(new BasicNameValuePair(KeyConstants.keyKeterangan, ket));
			params.add(new BasicNameValuePair(KeyConstants.keyRealisasi, real));
			params.add(new BasicNameValuePair(KeyConstants.keyApiKey, key));
			JSONObject json;
			HttpClient client = new DefaultHttpClient();
			try {
				HttpPost post = new HttpPost(AppPackages.prefixTwo
						+ "saveagenda.php");
				post.setEntity(new UrlEncodedFormEntity(params));
				HttpResponse response = client.execute(post);
				HttpEntity entity = response.getEntity();
				String content = EntityUtils.toString(entity);
				Log.d("response is", content);
				json = new JSONObject(content);

			} catch (ClientProtocolException e) {
				e.printStackTrace();
				json = null;
			} catch (IOException e) {
				e.printStackTrace();
				json = null;
			} catch (JSONException e) {
				e.printStackTrace();
				json = null;
			} finally {
				// Runs whether or not the request succeeded, releasing the client's connections
				// because a new client is made for each request.
				client.getConnectionManager().shutdown();
			}
			return json;

		}

		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = ProgressDialog.show(CreateAgendaActivity.this,
					"Please wait", "Loading . . .");
		}

		protected void onPostExecute(JSONObject json) {
			progressDialog.dismiss();
			if (json != null) {
				try {
					// Both branches pass the status on, and showMessageDialog decides from it
					// whether the screen closes. A missing rc or msg key throws, and the exception
					// is only printed.
					status = json.getString(KeyConstants.keyRc);
					message = json.getString(KeyConstants.keyMsg);
					if (status.equals(KeyConstants.valueOne)) {
						showMessageDialog(message, status);
					} else {
						showMessageDialog(message, status);
					}
				} catch (Exception e) {
					e.printStackTrace();

				}
			} else {
				showErrorDialog("Periksa kembali koneksi internet.");
			}
		}
	}

	class KelolaanLoadTask extends AsyncTask<String, String, JSONObject> {
		private Dialog progressDialog;

		/**
		 * Args are the encrypted user id, page and key, posted to getcustkelolaan.php. Any failure
		 * returns null.
		 */
		protected JSONObject doInBackground(String... args) {
			String npp = args[0];
			String page = args[1];
			String key = args[2];
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair(KeyConstants.keyNpp, npp));
			params.add(new BasicNameValuePair(KeyConstants.keyPage, page));
			params.add(new BasicNameValuePair(KeyConstants.keyApiKey, key));
			JSONObject json;
			HttpClient client = new DefaultHttpClient();
			try {
				HttpPost post = new HttpPost(AppPackages.prefixTwo
						+ "getcustkelolaan.php");
				post.setEntity(new UrlEncodedFormEntity(params));
				HttpResponse response = client.execute(post);
				HttpEntity entity = response.getEntity();
				String content = EntityUtils.toString(entity);
				Log.d("response is", String.valueOf(response.getStatusLine().getStatusCode()));
				json = new JSONObject(content);
			} catch (ClientProtocolException e) {
				e.printStackTrace();
				json = null;
			} catch (IOException e) {
				e.printStackTrace();
				json = null;
			} catch (JSONException e) {
				e.printStackTrace();
				json = null;
			} finally {
				client.getConnectionManager().shutdown();
			}
			return json;
		}

		protected void onPreExecute() {
			super.onPreExecute();
			isLoading = true;
			progressDialog = ProgressDialog.show(CreateAgendaActivity.this,
					"Please wait", "Loading . . .");
		}

		protected void onPostExecute(JSONObject json) {
			progressDialog.dismiss();
			isLoading = false;
			if (json != null) {
				try {
					status = json.getString(KeyConstants.keyRc);
					// On success, each row's CIF, name and branch are appended as a LeadData to
					// customerData, and the adapter is told to redraw. totalCount is refreshed
					// from totalRows once per row, so an empty page leaves it unchanged.
					if (status.equals(KeyConstants.valueOne)) {
						String totalRows = json
								.getString(KeyConstants.keyTotalRows);
						jsonCustomers = json
								.getJSONArray(KeyConstants.keyCustomerList);
						JSONObject c;
						for (int i = 0; i < jsonCustomers.length(); i++) {
							c = (JSONObject) jsonCustomers.get(i);
							String cif = c.getString(KeyConstants.keyCifKey);
							String custName = c
									.getString(KeyConstants.keyCustName);
							String branchName = c
									.getString(KeyConstants.keyBranchName);
							totalCount = Integer.parseInt(totalRows);
							LeadData cust = new LeadData();
							cust.setFirst(cif);
							cust.setSecond(custName);
							cust.setThird(branchName);
							customerData.add(cust);
						}
						customerListAdapter.notifyDataSetChanged();
					} else {
						// Undoing the page increment lets the next scroll ask for the same page
						// again. For example, if page 2 fails, pageNumber returns to 1 and the
						// next scroll requests 2.
						pageNumber -= 1;
						message = json.getString(KeyConstants.keyMsg);
						showErrorDialog(message);
					}
				} catch (Exception e) {
					e.printStackTrace();

				}
			} else {
				pageNumber -= 1;
				showErrorDialog("Periksa kembali koneksi internet.");
			}
		}
	}

	class ProspectLoadTask extends AsyncTask<String, String, JSONObject> {
		private Dialog progressDialog;

		/**
		 * Same request shape as KelolaanLoadTask, but posted to getcustprospect.php.
		 */
		protected JSONObject doInBackground(String... args) {
			String npp = args[0];
			String page = args[1];
			String key = args[2];
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair(KeyConstants.keyNpp, npp));
			params.add(new BasicNameValuePair(KeyConstants.keyPage, page));
			params.add(new BasicNameValuePair(KeyConstants.keyApiKey, key));
			JSONObject json;
			HttpClient client = new DefaultHttpClient();
			try {
				HttpPost post = new HttpPost(AppPackages.prefixTwo
						+ "getcustprospect.php");
				post.setEntity(new UrlEncodedFormEntity(params));
				HttpResponse response = client.execute(post);
				HttpEntity entity = response.getEntity();
				String content = EntityUtils.toString(entity);
				Log.d("response is", String.valueOf(response.getStatusLine().getStatusCode()));
				json = new JSONObject(content);
			} catch (ClientProtocolException e) {
				e.printStackTrace();
				json = null;
			} catch (IOException e) {
				e.printStackTrace();
				json = null;
			} catch (JSONException e) {
				e.printStackTrace();
				json = null;
			} finally {
				client.getConnectionManager().shutdown();
			}
			return json;
		}

		protected void onPreExecute() {
			super.onPreExecute();
			isLoading = true;
			progressDialog = ProgressDialog.show(CreateAgendaActivity.this,
					"Please wait", "Loading . . .");
		}

		protected void onPostExecute(JSONObject json) {
			progressDialog.dismiss();
			isLoading = false;
			if (json != null) {
				try {
					status = json.getString(KeyConstants.keyRc);
					// Prospect rows read the prospect list key and store the id, name and the usia
					// field in LeadData's first, second and third slots.
					if (status.equals(KeyConstants.valueOne)) {
						String totalRows = json
								.getString(KeyConstants.keyTotalRows);
						jsonCustomers = json
								.getJSONArray(KeyConstants.keyProspectList);
						JSONObject c;
						for (int i = 0; i < jsonCustomers.length(); i++) {
							c = (JSONObject) jsonCustomers.get(i);
							String id = c.getString(KeyConstants.keyId);
							String custName = c
									.getString(KeyConstants.keyCustName);
							String usia = c.getString(KeyConstants.keyUsia);
							totalCount = Integer.parseInt(totalRows);
							LeadData cust = new LeadData();
							cust.setFirst(id);
							cust.setSecond(custName);
							cust.setThird(usia);
							customerData.add(cust);
						}
						customerListAdapter.notifyDataSetChanged();
					} else {
						pageNumber -= 1;
						message = json.getString(KeyConstants.keyMsg);
						showErrorDialog(message);
					}
				} catch (Exception e) {
					e.printStackTrace();

				}
			} else {
				// As in KelolaanLoadTask, a failed page is rolled back so scrolling can retry it.
				pageNumber -= 1;
				showErrorDialog("Periksa kembali koneksi internet.");
			}
		}
	}

}
