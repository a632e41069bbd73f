/*
 * Collects a customer, a category, a product and a nominal amount, then sends them to a
 * savestaging.php script. Tapping the read-only CIF, category or product field opens a popup list.
 * An AsyncTask fills each list by POSTing hex-encoded AesEncrypter ciphertexts and parsing a JSON
 * reply whose rc equals KeyConstants.valueOne on success. The popups and tasks share activity
 * fields: the current list, its adapter, the page counter, the loading flag and totalCount. So a
 * click handler must create the list before its dialog builds the adapter and starts the task.
 * Picks write their id and name back into the form.
 */
package com.dev.freshsapm.salesactivity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dev.freshsapm.R;
import com.dev.freshsapm.machine.adapter.CategoryPopAdapter;
import com.dev.freshsapm.machine.adapter.CustAgendaPopAdapter;
import com.dev.freshsapm.machine.adapter.KategoriPopAdapter;
import com.dev.freshsapm.machine.data.AppPackages;
import com.dev.freshsapm.machine.data.ContactInfo;
import com.dev.freshsapm.machine.data.KeyConstants;
import com.dev.freshsapm.machine.data.LeadData;
import com.dev.freshsapm.machine.data.NameRecord;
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

public class Cs extends android.support.v7.app.AppCompatActivity {


	String cif;
	String custName;
	String produkId;
	String produkName;
	String kategoriId;
	String kategoriName;
	/**
	 * Ciphertexts for the save request, kept as fields so the click handler can fill them inside
	 * its try block and log and send them after it.
	 */
	String nominalEnc;
	String stagingIdEnc;
	String leadsIdEnc;
	String catIdEnc;
	String productIdEnc;
	/**
	 * Last rc and msg read by whichever task finished most recently; all five tasks write these
	 * two fields.
	 */
	String status;
	String message;
	String sourceId;
	String lookupType;
	String nppEnc;
	String pageEnc;
	String cifEnc;
	String custNameEnc;
	String sourceEnc;
	String catIdParam;
	/**
	 * Encrypted AppPackages.prefixOne, recomputed before each list or save request and sent under
	 * KeyConstants.keyApiKey.
	 */
	String apiKey;
	/**
	 * Login identifier read once in onCreate; encrypted, it goes out as the npp of the customer
	 * list requests and as sales_id of the save request.
	 */
	String npp;
	Button saveButton, cancelButton;
	/**
	 * Hold the picked category and product ids, while kategoriEdit and produkEdit show only the
	 * names; the product lookup and the save request read the ids from here.
	 */
	TextView kategoriIdView, produkIdView;

	EditText cifEdit, custNameEdit, kategoriEdit, produkEdit, nominalEdit;
	EditText searchEdit;
	RadioGroup radioGroup;
	/**
	 * Assigned only when the CIF field is tapped with a source checked; the save handler reads its
	 * label to choose the source id.
	 */
	RadioButton selectedRadio;
	PreferenceStore session;
	/**
	 * One slot for whichever popup is open; each show*Dialog method replaces it, and the
	 * item-click handlers dismiss through it.
	 */
	Dialog dialog;

	ListView kategoriListView, produkListView;
	private ListView nasabahListView;
	private CustAgendaPopAdapter nasabahAdapter;
	private KategoriPopAdapter kategoriAdapter;
	private CategoryPopAdapter produkAdapter;
	private List<LeadData> nasabahList;
	private List<ContactInfo> kategoriList;
	private List<NameRecord> produkList;

	/**
	 * True while a customer page request is in flight, so the scroll listener does not start a
	 * second one.
	 */
	boolean loading = false;
	/**
	 * Row total reported by the server for the customer list; scroll paging stops once the list
	 * view holds that many rows.
	 */
	int totalCount = 0;
	/**
	 * 1-based number of the last customer page requested; raised before a scroll request and
	 * lowered again when that request fails.
	 */
	int pageIndex = 1;
	JSONArray nasabahArray = null;
	JSONArray kategoriArray = null;
	JSONArray produkArray = null;
	/**
	 * 1 while the search box has text; scroll paging is skipped then because the list shows a
	 * filtered subset.
	 */
	int searchMode = 0;




	/**
	 * Shows a non-cancelable alert titled Error whose single OK button only closes it. The work is
	 * posted with runOnUiThread, so a caller on any thread can use it. The button colour is set in
	 * an OnShowListener so the button is looked up after the dialog is shown.
	 */
	public void showErrorDialog(final String msg) {
		runOnUiThread(new Runnable() {
			public void run() {
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Cs.this);
				alertDialogBuilder.setTitle("Error");
				alertDialogBuilder.setMessage(msg).setCancelable(false)
						.setPositiveButton("OK", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {

							}

						});

				final AlertDialog alert = alertDialogBuilder.create();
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
	 * Same alert without a title. OK finishes the activity only when status equals
	 * KeyConstants.valueOne, as after a successful save. For any other status it just closes, so
	 * the filled form stays for another try.
	 */
	public void showMessageDialog(final String msg, final String status) {

		runOnUiThread(new Runnable() {
			public void run() {
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Cs.this);
				alertDialogBuilder.setMessage(msg).setCancelable(false)
						.setPositiveButton("OK", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								if (status.equals(KeyConstants.valueOne)) {
									finish();
								}

							}

						});

				final AlertDialog alert = alertDialogBuilder.create();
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
	 * Opens the customer popup and loads page 1. Source 0 is the Kelolaan radio and any other
	 * value is the other radio. The caller must have set nasabahList to a fresh list, since it is
	 * passed to the adapter and each task appends to it. nppEnc and apiKey are kept in fields so
	 * the scroll listener can reuse them and re-encrypt only the page.
	 */
	public void showNasabahDialog(final int source) {

		pageIndex = 1;
		dialog = new Dialog(this);
		dialog.setContentView(R.layout.popup_nasabah);
		dialog.setTitle("List Nasabah");

		nasabahListView = (ListView) dialog.findViewById(R.id.listnasabah);
		searchEdit = (EditText) dialog.findViewById(R.id.inputSearchpop);
		nasabahAdapter = new CustAgendaPopAdapter(this, nasabahList);
		nasabahListView.setAdapter(nasabahAdapter);

		try {

			AesEncrypter aes = new AesEncrypter();

			nppEnc = AesEncrypter.toHex(aes.encrypt(npp));

			// The page goes out as the encrypted text of its decimal form, e.g. page 1 as the
			// ciphertext of "1".
			pageEnc = AesEncrypter.toHex(aes.encrypt(String.valueOf(pageIndex)));

			apiKey = AesEncrypter.toHex(aes.encrypt(AppPackages.prefixOne));

		} catch (Exception e) {
			e.printStackTrace();
		}

		// source is captured by the scroll listener below too, so later pages come from the same
		// endpoint as the first.
		if (source == 0) {
			new KelolaanLoadTask().execute(nppEnc, pageEnc, apiKey);
		} else {
			new ProspectLoadTask().execute(nppEnc, pageEnc, apiKey);
		}

		nasabahListView.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
								 int totalItemCount) {

				// load the next page once the end of the list is reached
				if (searchMode == 0) {
					// lastInScreen equals totalItemCount when the last row is on screen, e.g.
					// first visible 10 plus 8 visible equals 18 of 18 items.
					int lastInScreen = firstVisibleItem + visibleItemCount;
					int loadedCount = nasabahListView.getCount();
					if ((lastInScreen == totalItemCount) && (!loading)) {
						// Both must hold: the last row is visible and fewer rows are loaded than
						// totalCount. With 40 of 45 rows loaded the next page is requested; at 45
						// of 45 nothing is.
						if (nasabahListView.getLastVisiblePosition() >= loadedCount - 1
								&& loadedCount < totalCount) {
							// Raised before the request; the task's onPostExecute lowers it on any
							// failure.
							pageIndex++;
							try {

								AesEncrypter aes = new AesEncrypter();

								pageEnc = AesEncrypter.toHex(aes.encrypt(String.valueOf(pageIndex)));

							} catch (Exception e) {
								e.printStackTrace();
							}
							if (source == 0) {
								new KelolaanLoadTask().execute(nppEnc, pageEnc, apiKey);
							} else {
								new ProspectLoadTask().execute(nppEnc, pageEnc, apiKey);
							}
						}
					}
				}
			}
		});

		nasabahListView.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				pageIndex = 1;
				// The load tasks fill LeadData so that first holds the CIF key for Kelolaan rows
				// and the id for prospect rows, and second holds the customer name.
				LeadData temp = (LeadData) ((CustAgendaPopAdapter) parent.getAdapter()).getItem(position);
				cif = temp.getFirst();
				custName = temp.getSecond();

				cifEdit.setText(cif);
				custNameEdit.setText(custName);

				dialog.dismiss();

			}
		});

		searchEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				// Any edit turns scroll paging off until afterTextChanged sees the box empty
				// again.
				searchMode = 1;

				// When count < before, text was removed, so the adapter items are reset before
				// filtering again.
				if (count < before) {
					nasabahAdapter.resetItems();
				}
				nasabahAdapter.obtainFilter().filter(s.toString());

			}

			@Override
			public void afterTextChanged(Editable s) {


				// An empty box returns to paging mode; resetItems was already called on the
				// deleting edit.
				if (searchEdit.getText().length() < 1) {
					searchMode = 0;
				}

			}
		});

		// The window size is set after show, so the popup takes the full width and only the height
		// its content needs.
		dialog.show();
		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);

	}

	/**
	 * Opens the product popup for the category id currently in kategoriIdView and fills it with a
	 * single lookup request, with no paging. The caller must reset produkList first, since the
	 * task appends to it.
	 */
	public void showProdukDialog() {

		dialog = new Dialog(this);
		dialog.setContentView(R.layout.popup_produk);
		dialog.setTitle("List Produk");

		produkListView = (ListView) dialog.findViewById(R.id.listproduk);
		produkAdapter = new CategoryPopAdapter(this, produkList);
		produkListView.setAdapter(produkAdapter);

		try {

			AesEncrypter aes = new AesEncrypter();

			// Type "12" is sent together with the category id, while showKategoriDialog sends "11"
			// without one. Both go to getlookup.php and read the same reply shape.
			lookupType = AesEncrypter.toHex(aes.encrypt("12"));

			catIdParam = AesEncrypter.toHex(aes.encrypt(kategoriIdView.getText().toString()));

			apiKey = AesEncrypter.toHex(aes.encrypt(AppPackages.prefixOne));

		} catch (Exception e) {
			e.printStackTrace();
		}

		new ProdukLoadTask().execute(lookupType, catIdParam, apiKey);


		produkListView.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				NameRecord temp = (NameRecord) ((CategoryPopAdapter) parent.getAdapter()).getItem(position);
				// The name is shown in produkEdit and the id is stored in produkIdView, which the
				// save request reads.
				produkId = temp.getFirst();
				produkName = temp.getSecond();

				produkEdit.setText(produkName);
				produkIdView.setText(produkId);
				dialog.dismiss();

			}
		});

		dialog.show();
		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);

	}

	/**
	 * Opens the category popup and loads the whole list with type "11". The caller must reset
	 * kategoriList first. A pick here can clear the product fields, so the product popup always
	 * works from the category now in kategoriIdView.
	 */
	public void showKategoriDialog() {

		dialog = new Dialog(this);
		dialog.setContentView(R.layout.popup_kategori);
		dialog.setTitle("List Kategori");

		kategoriListView = (ListView) dialog.findViewById(R.id.listkategori);
		kategoriAdapter = new KategoriPopAdapter(this, kategoriList);
		kategoriListView.setAdapter(kategoriAdapter);

		try {

			AesEncrypter aes = new AesEncrypter();

			lookupType = AesEncrypter.toHex(aes.encrypt("11"));

			apiKey = AesEncrypter.toHex(aes.encrypt(AppPackages.prefixOne));

		} catch (Exception e) {
			e.printStackTrace();
		}

		new KategoriLoadTask().execute(lookupType, apiKey);

		kategoriListView.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				ContactInfo temp = (ContactInfo) ((KategoriPopAdapter) parent.getAdapter()).getItem(position);
				kategoriId = temp.getFirst();
				kategoriName = temp.getSecond();

				// A product picked under another category does not belong to this one.
				if (!kategoriId.equals(kategoriIdView.getText().toString())) {
					produkEdit.setText("");
					produkIdView.setText("");
				}
				// kategoriIdView is updated only after the comparison above, which needs the
				// previous id. Switching from id 3 to id 5 clears the product; picking 3 again
				// keeps it.
				kategoriEdit.setText(kategoriName);
				kategoriIdView.setText(kategoriId);
				dialog.dismiss();

			}
		});

		dialog.show();
		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);

	}

	/**
	 * Binds the form views, reads the logged-in npp and wires the field and button handlers. No
	 * request is sent until the user taps a field or Save.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.create_staging);
		setTitle(KeyConstants.labelTambahStaging);

		radioGroup = (RadioGroup) findViewById(R.id.radioGroup);

		cifEdit = (EditText) findViewById(R.id.cifagenda);
		custNameEdit = (EditText) findViewById(R.id.cust_nameagen);
		saveButton = (Button) findViewById(R.id.save);
		cancelButton = (Button) findViewById(R.id.cancel);
		kategoriEdit = (EditText) findViewById(R.id.kategori);
		produkEdit = (EditText) findViewById(R.id.produk_kat);
		kategoriIdView = (TextView) findViewById(R.id.id_kat);
		produkIdView = (TextView) findViewById(R.id.id_pro);
		nominalEdit = (EditText) findViewById(R.id.nominal);

		// TYPE_NULL keeps the soft keyboard from typing into these fields, so their values come
		// only from the popups opened by their click handlers. Each requestFocus moves focus, so
		// produkEdit ends up focused.
		cifEdit.setInputType(InputType.TYPE_NULL);
		cifEdit.requestFocus();
		kategoriEdit.setInputType(InputType.TYPE_NULL);
		kategoriEdit.requestFocus();
		produkEdit.setInputType(InputType.TYPE_NULL);
		produkEdit.requestFocus();

		session = new PreferenceStore(this);

		// npp is read once here from the stored login map and reused by every request.
		HashMap<String, String> user = session.getLogin();
		npp = user.get(PreferenceStore.keyNpp);

		cifEdit.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				// A fresh list for each opening, so rows from an earlier popup or the other source
				// are not carried over; paging starts in unfiltered mode.
				searchMode = 0;
				nasabahList = new ArrayList<>();

				int selectedId = radioGroup.getCheckedRadioButtonId();

				// getCheckedRadioButtonId returns -1 when no button is checked, so a source must
				// be picked before the customer list can load.
				if (selectedId == -1) {
					showErrorDialog("Silahkan pilih sumber");
				} else {

					selectedRadio = (RadioButton) findViewById(selectedId);
					// The label text decides the source: "Kelolaan" gives 0 and
					// getcustkelolaan.php, any other label gives 1 and getcustprospect.php.
					if (selectedRadio.getText().equals("Kelolaan")) {
						showNasabahDialog(0);
					} else {
						showNasabahDialog(1);
					}

				}

			}
		});

		kategoriEdit.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				// Replaced on every tap because the load task appends to whatever list this field
				// holds.
				kategoriList = new ArrayList<>();
				showKategoriDialog();

			}
		});

		produkEdit.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				produkList = new ArrayList<>();
				showProdukDialog();

			}
		});





		saveButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				// Each empty field gets its own error mark before the combined check below, so the
				// user sees all missing inputs at once.
				if (cifEdit.length() == 0) {
					cifEdit.setError("Silahkan isi No CIF");
				}
				if (kategoriEdit.length() == 0) {
					kategoriEdit.setError("Silahkan pilih kategori");
				}
				if (produkEdit.length() == 0) {
					produkEdit.setError("Silahkan pilih produk");
				}
				if (nominalEdit.length() == 0) {
					nominalEdit.setError("Silahkan isi nominal");
				}


				// Nothing is sent while any of the four fields is empty.
				if (cifEdit.length() == 0 || kategoriEdit.length() == 0
						|| produkEdit.length() == 0 || nominalEdit.length() == 0
						) {
				} else {

					cif = cifEdit.getText().toString();
					custName = custNameEdit.getText().toString();
					// Uses the radio picked when the CIF popup was opened, not a new read of
					// radioGroup. "Kelolaan" gives source id "30", any other label "40".
					if (selectedRadio.getText().equals("Kelolaan")) {
						sourceId = "30";
					} else {
						sourceId = "40";
					}

					// Every value is encrypted with one AesEncrypter and hex encoded. The leads
					// and staging ids are the constant "1", and the ids come from the hidden id
					// views, not the name fields.
					try {

						AesEncrypter aes = new AesEncrypter();

						nppEnc = AesEncrypter.toHex(aes.encrypt(npp));

						cifEnc = AesEncrypter.toHex(aes.encrypt(cif));

						custNameEnc = AesEncrypter.toHex(aes.encrypt(custName));

						sourceEnc = AesEncrypter.toHex(aes.encrypt(sourceId));

						productIdEnc = AesEncrypter.toHex(aes.encrypt(produkIdView.getText().toString()));

						catIdEnc = AesEncrypter.toHex(aes.encrypt(kategoriIdView.getText().toString()));

						leadsIdEnc = AesEncrypter.toHex(aes.encrypt("1"));

						stagingIdEnc = AesEncrypter.toHex(aes.encrypt("1"));

						nominalEnc = AesEncrypter.toHex(aes.encrypt(nominalEdit.getText().toString()));

						apiKey = AesEncrypter.toHex(aes.encrypt(AppPackages.prefixOne));

					} catch (Exception e) {
						e.printStackTrace();
					}

					Log.d("enkripNpp", nppEnc);
					Log.d("enkripCif", cifEnc);
					Log.d("enkripCust_name", custNameEnc);
					Log.d("enkripSource", sourceEnc);
					Log.d("enkripproduct_id", productIdEnc);
					Log.d("enkripcat_id", catIdEnc);
					Log.d("enkripleads_id", leadsIdEnc);
					Log.d("enkripstaging_id", stagingIdEnc);
					Log.d("enkripnominal", nominalEnc);

					// The argument order must match the args indexes in
					// SaveStagingTask.doInBackground: npp, cif, name, source, product, category,
					// leads, staging, nominal, key.
					new SaveStagingTask().execute(nppEnc, cifEnc, custNameEnc, sourceEnc, productIdEnc,
							catIdEnc, leadsIdEnc, stagingIdEnc, nominalEnc, apiKey);
				}
			}
		});

		cancelButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				finish();

			}
		});



	}

	/**
	 * Fetches one page of customers for source 0. It posts npp, page and api key to
	 * getcustkelolaan.php and returns the parsed JSON object, or null when sending, reading or
	 * parsing fails. onPostExecute appends the rows to nasabahList and takes totalCount from
	 * total_rows.
	 */
	class KelolaanLoadTask extends AsyncTask<String, Void, JSONObject> {
		private Dialog progressDialog;

		protected JSONObject doInBackground(String... args) {

			String npp = args[0];
			String page = args[1];
			String key = args[2];


			List<NameValuePair> params = new ArrayList<NameValuePair>();

			params.add(new BasicNameValuePair(KeyConstants.keyNpp, npp));
			params.add(new BasicNameValuePair(KeyConstants.keyPage, page));
			params.add(new BasicNameValuePair(KeyConstants.keyApiKey, key));


			// A new client for each request; its connection manager is shut down in finally on
			// success and failure alike.
			HttpClient client = new DefaultHttpClient();
			try {

				HttpPost httppost = new HttpPost(AppPackages.prefixTwo
						+ "getcustkelolaan.php");
				httppost.setEntity(new UrlEncodedFormEntity(params));

				HttpResponse httpresponse = client.execute(httppost);
				HttpEntity entity = httpresponse.getEntity();
				String response = EntityUtils.toString(entity);
				// Only the HTTP status code is logged; the body is parsed whatever the code, and a
				// body that is not JSON yields null.
				Log.d("response is", String.valueOf(httpresponse.getStatusLine().getStatusCode()));
				JSONObject json_data = new JSONObject(response);

				return json_data;

			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			} finally {
				client.getConnectionManager().shutdown();
			}
			return null;
		}

		/**
		 * A null result means the request or the JSON parsing failed. In that case, as on a
		 * non-success rc, an error shows and the next scroll asks for the same page again.
		 */
		protected void onPostExecute(JSONObject json_data) {

			progressDialog.dismiss();
			loading = false;

			if (json_data != null) {

				try {
					status = json_data.getString(KeyConstants.keyRc);
					if (status.equals(KeyConstants.valueOne)) {


						String total_rows = json_data.getString(KeyConstants.keyTotalRows);

						// Each array entry becomes a LeadData with first the CIF key, second the
						// customer name and third the branch name.
						nasabahArray = json_data.getJSONArray(KeyConstants.keyCustomerList);
						for (int i = 0; i < nasabahArray.length(); i++) {
							JSONObject temp1 = (JSONObject) nasabahArray.get(i);
							String first = temp1.getString(KeyConstants.keyCifKey);
							String second = temp1.getString(KeyConstants.keyCustName);
							String third = temp1.getString(KeyConstants.keyBranchName);

							// Set inside the loop, so an empty page leaves the earlier total in
							// place.
							totalCount = Integer.parseInt(total_rows);

							LeadData kelolaan_data = new LeadData();
							kelolaan_data.setFirst(first);
							kelolaan_data.setSecond(second);
							kelolaan_data.setThird(third);

							nasabahList.add(kelolaan_data);

						}


						// Rows were appended to nasabahList, the list passed to the adapter, and
						// the adapter is then told to refresh.
						nasabahAdapter.notifyDataSetChanged();

					} else {
						pageIndex--;
						message = json_data.getString(KeyConstants.keyMsg);



						showErrorDialog(message);
					}

				} catch (Exception e) {
					// A missing key or a non-numeric total_rows lands here. Rows added before the
					// failing entry stay in the list, and the adapter is not notified.
					e.printStackTrace();
				}

			} else {
				pageIndex--;
				showErrorDialog("Periksa kembali koneksi internet.");
			}
		}

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
			// loading is set on the UI thread before the request starts, and cleared in
			// onPostExecute whatever the answer.
			loading = true;
			progressDialog = ProgressDialog.show(Cs.this, "Please wait",
					"Loading . . .");
		}
	}

	/**
	 * Same flow as KelolaanLoadTask for source 1, but it posts to getcustprospect.php and reads
	 * rows from the prospect list key. There, first holds the row id and third the value under
	 * KeyConstants.keyUsia.
	 */
	class ProspectLoadTask extends AsyncTask<String, Void, JSONObject> {
		private Dialog progressDialog;

		protected JSONObject doInBackground(String... args) {

			String npp = args[0];
			String page = args[1];
			String key = args[2];


			List<NameValuePair> params = new ArrayList<NameValuePair>();

			params.add(new BasicNameValuePair(KeyConstants.keyNpp, npp));
			params.add(new BasicNameValuePair(KeyConstants.keyPage, page));
			params.add(new BasicNameValuePair(KeyConstants.keyApiKey, key));


			HttpClient client = new DefaultHttpClient();
			try {

				HttpPost httppost = new HttpPost(AppPackages.prefixTwo
						+ "getcustprospect.php");
				httppost.setEntity(new UrlEncodedFormEntity(params));

				HttpResponse httpresponse = client.execute(httppost);
				HttpEntity entity = httpresponse.getEntity();
				String response = EntityUtils.toString(entity);
				Log.d("response is", String.valueOf(httpresponse.getStatusLine().getStatusCode()));
				JSONObject json_data = new JSONObject(response);

				return json_data;

			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			} finally {
				client.getConnectionManager().shutdown();
			}
			return null;
		}

		protected void onPostExecute(JSONObject json_data) {

			progressDialog.dismiss();
			loading = false;

			if (json_data != null) {

				try {
					status = json_data.getString(KeyConstants.keyRc);
					if (status.equals(KeyConstants.valueOne)) {


						String total_rows = json_data.getString(KeyConstants.keyTotalRows);

						nasabahArray = json_data.getJSONArray(KeyConstants.keyProspectList);
						for (int i = 0; i < nasabahArray.length(); i++) {
							JSONObject temp1 = (JSONObject) nasabahArray.get(i);
							String first = temp1.getString(KeyConstants.keyId);
							String second = temp1.getString(KeyConstants.keyCustName);
							String third = temp1.getString(KeyConstants.keyUsia);

							// Parsed again for every row, as in KelolaanLoadTask; a page with no
							// rows keeps the previous total.
							totalCount = Integer.parseInt(total_rows);

							LeadData prospect_data = new LeadData();
							prospect_data.setFirst(first);
							prospect_data.setSecond(second);
							prospect_data.setThird(third);

							nasabahList.add(prospect_data);

						}


						nasabahAdapter.notifyDataSetChanged();

					} else {
						// Keeps pageIndex at the last page that loaded, so the next scroll asks
						// for this page again.
						pageIndex--;
						message = json_data.getString(KeyConstants.keyMsg);



						showErrorDialog(message);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			} else {
				pageIndex--;
				showErrorDialog("Periksa kembali koneksi internet.");
			}
		}

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
			// Sets the same shared loading flag as KelolaanLoadTask, so the scroll check works the
			// same for either source.
			loading = true;
			progressDialog = ProgressDialog.show(Cs.this, "Please wait",
					"Loading . . .");
		}
	}

	/**
	 * Loads the whole category list in one request: it posts the type and api key to getlookup.php
	 * and adds each id and name from the param array to kategoriList. It leaves loading and
	 * pageIndex alone, since those belong only to customer paging.
	 */
	class KategoriLoadTask extends AsyncTask<String, Void, JSONObject> {
		private Dialog progressDialog;

		protected JSONObject doInBackground(String... args) {

			String type = args[0];
			String key = args[1];


			List<NameValuePair> params = new ArrayList<NameValuePair>();

			params.add(new BasicNameValuePair(KeyConstants.keyType, type));
			params.add(new BasicNameValuePair(KeyConstants.keyApiKey, key));


			HttpClient client = new DefaultHttpClient();
			try {

				HttpPost httppost = new HttpPost(AppPackages.prefixTwo
						+ "getlookup.php");
				httppost.setEntity(new UrlEncodedFormEntity(params));

				HttpResponse httpresponse = client.execute(httppost);
				HttpEntity entity = httpresponse.getEntity();
				String response = EntityUtils.toString(entity);
				// The full response body is logged here, unlike the customer tasks, which log only
				// the status code.
				Log.d("response is", response);
				JSONObject json_data = new JSONObject(response);

				return json_data;

			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			} finally {
				client.getConnectionManager().shutdown();
			}
			return null;
		}

		protected void onPostExecute(JSONObject json_data) {

			progressDialog.dismiss();

			if (json_data != null) {

				try {
					status = json_data.getString(KeyConstants.keyRc);
					if (status.equals(KeyConstants.valueOne)) {


						kategoriArray = json_data.getJSONArray(KeyConstants.keyParam);
						for (int i = 0; i < kategoriArray.length(); i++) {
							JSONObject temp1 = (JSONObject) kategoriArray.get(i);
							String first = temp1.getString(KeyConstants.keyId);
							String second = temp1.getString(KeyConstants.keyName);

							ContactInfo kategori_data = new ContactInfo();
							kategori_data.setFirst(first);
							kategori_data.setSecond(second);

							kategoriList.add(kategori_data);

						}

						kategoriAdapter.notifyDataSetChanged();

					} else {
						// A reply with an rc other than KeyConstants.valueOne leaves kategoriList
						// empty and shows the server message.
						message = json_data.getString(KeyConstants.keyMsg);

						showErrorDialog(message);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			} else {
				showErrorDialog("Periksa kembali koneksi internet.");
			}
		}

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
			progressDialog = ProgressDialog.show(Cs.this, "Please wait",
					"Loading . . .");
		}
	}

	/**
	 * Same as KategoriLoadTask but also sends the category id under the literal key cat_id, and
	 * fills produkList with NameRecord items.
	 */
	class ProdukLoadTask extends AsyncTask<String, Void, JSONObject> {
		private Dialog progressDialog;

		protected JSONObject doInBackground(String... args) {

			String type = args[0];
			String catId = args[1];
			String key = args[2];


			List<NameValuePair> params = new ArrayList<NameValuePair>();

			params.add(new BasicNameValuePair(KeyConstants.keyType, type));
			// Literal key here, while type and api key use KeyConstants names.
			params.add(new BasicNameValuePair("cat_id", catId));
			params.add(new BasicNameValuePair(KeyConstants.keyApiKey, key));


			HttpClient client = new DefaultHttpClient();
			try {

				HttpPost httppost = new HttpPost(AppPackages.prefixTwo
						+ "getlookup.php");
				httppost.setEntity(new UrlEncodedFormEntity(params));

				HttpResponse httpresponse = client.execute(httppost);
				HttpEntity entity = httpresponse.getEntity();
				String response = EntityUtils.toString(entity);
				Log.d("response is", response);
				JSONObject json_data = new JSONObject(response);

				return json_data;

			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			} finally {
				client.getConnectionManager().shutdown();
			}
			return null;
		}

		protected void onPostExecute(JSONObject json_data) {

			progressDialog.dismiss();

			if (json_data != null) {

				try {
					status = json_data.getString(KeyConstants.keyRc);
					if (status.equals(KeyConstants.valueOne)) {


						produkArray = json_data.getJSONArray(KeyConstants.keyParam);
						for (int i = 0; i < produkArray.length(); i++) {
							JSONObject temp1 = (JSONObject) produkArray.get(i);
							String first = temp1.getString(KeyConstants.keyId);
							String second = temp1.getString(KeyConstants.keyName);

							NameRecord produk_data = new NameRecord();
							produk_data.setFirst(first);
							produk_data.setSecond(second);

							produkList.add(produk_data);

						}

						produkAdapter.notifyDataSetChanged();

					} else {
						message = json_data.getString(KeyConstants.keyMsg);


						showErrorDialog(message);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			} else {
				showErrorDialog("Periksa kembali koneksi internet.");
			}
		}

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
			progressDialog = ProgressDialog.show(Cs.this, "Please wait",
					"Loading . . .");
		}
	}

	/**
	 * Posts the ten encrypted form values to savestaging.php. The first argument is the npp
	 * ciphertext and goes out as sales_id. Several keys are literal strings and the rest come from
	 * KeyConstants.
	 */
	class SaveStagingTask extends AsyncTask<String, Void, JSONObject> {
		private Dialog progressDialog;

		protected JSONObject doInBackground(String... args) {

			String salesId = args[0];
			String cifKey = args[1];
			String customerName = args[2];
			String sourceId = args[3];
			String productId = args[4];
			String catId = args[5];
			String leadsId = args[6];
			String stagingId = args[7];
			String nominal = args[8];
			String key = args[9];


			List<NameValuePair> params = new ArrayList<NameValuePair>();

			params.add(new BasicNameValuePair("sales_id", salesId));
			params.add(new BasicNameValuePair(KeyConstants.keyCifKey, cifKey));
			params.add(new BasicNameValuePair(KeyConstants.keyCustName, customerName));
			params.add(new BasicNameValuePair("source_id", sourceId));
			params.add(new BasicNameValuePair("product_id", productId));
			params.add(new BasicNameValuePair("cat_id", catId));
			params.add(new BasicNameValuePair(KeyConstants.keyLeadsId, leadsId));
			params.add(new BasicNameValuePair("staging_id", stagingId));
			params.add(new BasicNameValuePair(KeyConstants.keyNominal, nominal));
			params.add(new BasicNameValuePair(KeyConstants.keyApiKey, key));


			HttpClient client = new DefaultHttpClient();
			try {

				HttpPost httppost = new HttpPost(AppPackages.prefixTwo
						+ "savestaging.php");
				httppost.setEntity(new UrlEncodedFormEntity(params));

				HttpResponse httpresponse = client.execute(httppost);
				HttpEntity entity = httpresponse.getEntity();
				String response = EntityUtils.toString(entity);
				Log.d("response is", response);
				JSONObject json_data = new JSONObject(response);

				return json_data;

			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			} finally {
				client.getConnectionManager().shutdown();
			}
			return null;
		}

		protected void onPostExecute(JSONObject json_data) {

			progressDialog.dismiss();

			if (json_data != null) {

				try {
					status = json_data.getString(KeyConstants.keyRc);
					// msg is read before rc is checked, so a reply without msg throws here and no
					// dialog is shown.
					message = json_data.getString(KeyConstants.keyMsg);

					// Both branches call showMessageDialog; there, status decides whether OK
					// finishes the activity.
					if (status.equals(KeyConstants.valueOne)) {
						showMessageDialog(message, status);

					} else {
						showMessageDialog(message, status);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			} else {
				// Null means no reply or a reply that is not JSON. The form keeps its values, so
				// Save can be pressed again.
				showErrorDialog("Periksa kembali koneksi internet.");
			}
		}

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
			progressDialog = ProgressDialog.show(Cs.this, "Please wait",
					"Loading . . .");
		}
	}
}
