/*
 * Shows one customer's personal data in a tab and lets the user edit it, post the changes, and log
 * the outcome of a phone call. The data is read as a JSON array string from PreferenceStore.
 * Hobby, cost-range, relationship and call-result lists come from a lookup endpoint through
 * AsyncTasks that fill the spinners on the UI thread. onCreateView builds a read-only form, and
 * onActivityCreated (only with a location permission) wires every listener, calls loadCustomerData
 * and starts a one-second location poll. Save runs UpdatePribadiTask; after a success, OK in
 * showResultDialog runs DetailLoadTask, which rewrites the stored data and calls loadCustomerData
 * again. Many fragment fields are shared between these steps, so the order of calls matters:
 * responseCode, cifValue, the enc* strings and the lookup lists.
 */
package com.dev.freshsapm.customer;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.text.InputType;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.dev.freshsapm.R;
import com.dev.freshsapm.dashboard.Vp;
import com.dev.freshsapm.machine.data.AppPackages;
import com.dev.freshsapm.machine.data.CallType;
import com.dev.freshsapm.machine.data.Endpoints;
import com.dev.freshsapm.machine.data.KeyConstants;
import com.dev.freshsapm.machine.data.PreferenceStore;
import com.dev.freshsapm.machine.data.Session;
import com.dev.freshsapm.machine.etc.AesEncrypter;
import com.dev.freshsapm.machine.model.CodeNamePair;
import com.dev.freshsapm.machine.model.KindNamePair;
import com.dev.freshsapm.machine.model.RegionNamePair;
import com.dev.freshsapm.machine.model.SourceNamePair;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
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

public class PribadiTabFragment extends android.support.v4.app.Fragment {

	/**
	 * Position 0 is always the placeholder with id 0, and the rest follow the server order, so a
	 * spinner position indexes this list directly. The list is replaced on every loadCustomerData
	 * call and only appended to by HobbyLoadTask.
	 */
	private ArrayList<KindNamePair> hobbyList;
	/**
	 * Same layout as hobbyList: placeholder id 0 first, then the lookup rows in adapter order,
	 * read by the relation spinner listener by position.
	 */
	private ArrayList<SourceNamePair> relationList;
	/**
	 * Same layout as hobbyList: placeholder id 0 first, then the lookup rows, read by the range
	 * spinner listener by position.
	 */
	private ArrayList<CodeNamePair> rangeList;
	/**
	 * Recreated for each call dialog, so positions match the spinner that this dialog's
	 * KeteranganLoadTask fills.
	 */
	private ArrayList<RegionNamePair> keteranganList;
	View rootView;
	/**
	 * Holds the non-empty phone numbers offered by fab2's chooser. The chosen entry is matched
	 * back by its text, not its index, to decide which number to dial.
	 */
	CharSequence[] phoneOptions;

	/**
	 * The *Id values are lookup ids copied from the spinner listeners. birthMonth is 1-based (1 to
	 * 12), unlike Calendar months. phoneOptionCount is set to 1 whenever fab2 found at least one
	 * number and to 0 when both phone fields are empty.
	 */
	int hobbyId, relationId, rangeId, keteranganId, currentYear, currentMonth, currentDay, birthYear, birthMonth,
			birthDay, phoneOptionCount;

	EditText cifField, namaField, tempatField, tanggalField, usiaField, agamaField, alamatField, alamatTerkiniField,
			emailField, noTelpField, noHandphoneField, penghasilanField, keteranganField;
	Button saveButton, cancelButton;
	Spinner keteranganSpinner, genderSpinner, hobbySpinner, relationSpinner, rangeSpinner, maritalSpinner,
			educationSpinner;
	ArrayAdapter<String> keteranganAdapter, genderAdapter, hobbyAdapter, relationAdapter, rangeAdapter,
			maritalAdapter, educationAdapter;
	Dialog keteranganDialog;

	/**
	 * Plain values are gathered just before a request, and each enc* is the hex of AesEncrypter's
	 * output for one of them. encApiKey and encLookupType are overwritten by every request setup,
	 * so they only hold the last value prepared.
	 */
	String selectedKeteranganId, selectedKeterangan, salesIdValue, keteranganValue, cifValue, tempatValue,
			tanggalValue, usiaValue, statusValue, agamaValue, alamatTerkiniValue, emailValue, pendidikanValue,
			noTelpValue, noHandphoneValue, penghasilanValue, hobbyValue, rangeValue, relationValue, responseCode,
			responseMessage, monthName, encCif, encTempat, encTanggal, encStatus, encAgama, encAlamatTerkini, encEmail,
			encPendidikan, encNoTelp, encNoHandphone, encPenghasilan, encHobby, encRange, encRelation, dialledNumber,
			encSalesId, encCustId, encWaktu, encTanggalInput, encKeterangan, encDurasi, encLat, encLng, encTelpNo,
			encStagingId, encUserDefine, encApiKey, encDetailType, encLookupType, encSourceId, encHasilCallId;

	/**
	 * Both start at 0.0 and are written only by locationListener. refreshLocation treats the exact
	 * pair 0.0,0.0 as no fix, and the call record sends whatever is here at the moment of the tap.
	 */
	double latitude, longitude;
	Location lastLocation;
	/**
	 * Reassigned in onActivityCreated and in loadCustomerData. DetailLoadTask uses it to clear and
	 * save the refreshed data.
	 */
	PreferenceStore customerStore;
	JSONArray customerArray, hobbyArray, relationArray, rangeArray, keteranganArray;

	/**
	 * Shared by every click on the birth-date field. It is moved to the stored birth date before
	 * the picker opens, and otherwise it keeps the last date it was set to.
	 */
	final Calendar calendar = Calendar.getInstance();
	/**
	 * Indexed by Calendar.MONTH (0 to 11) to build the call date, so March gives "MAR".
	 */
	final String[] monthNames = { "JAN", "FEB", "MAR", "APR", "MAY", "JUN", "JUL", "AUG", "SEP", "OCT", "NOV", "DEC" };

	/**
	 * Set to CallType.typeCode just before the hobby request. HobbyLoadTask fills its list only
	 * while the value still matches.
	 */
	String lookupTag;
	boolean editLocked;

	GestureDetector gestureDetector;
	/**
	 * Offset between the button's position and the finger's raw screen position at touch-down,
	 * reused on each move event.
	 */
	float touchOffsetX, touchOffsetY;
	FloatingActionButton fab, fab1,
	fab2, fab3;

	Animation fabOpenAnim;
	Animation fabCloseAnim;

	/**
	 * Open/closed state of the three small buttons. Both toggleFabMenu and fab3's click flip it,
	 * so the two stay in step.
	 */
	private Boolean fabMenuOpen = false;

	/**
	 * Display names from the stored data. The matching load task selects them once its list
	 * arrives; null selects the placeholder. loadCustomerData resets all three before parsing.
	 */
	String savedHobby = null;
	String savedRange = null;
	String savedRelation = null;

	/**
	 * Location objects are created only when a location permission is granted, so they stay null
	 * otherwise, and onDestroyView checks timer before touching them.
	 */
	LocationManager locationManager;
	LocationListener locationListener;
	TimerTask timerTask;
	Handler handler;
	Timer timer;


	/**
	 * Takes the month 0-based like Calendar and returns the whole years as text. loadCustomerData
	 * passes the parsed month minus one, and the date picker passes monthOfYear unchanged.
	 */
	private String calculateAge(int year, int month, int day) {
		Calendar dateOfBirth = Calendar.getInstance();
		Calendar today = Calendar.getInstance();

		// set leaves the current time of day in place, but only year, month and day are compared
		// below, so the clock time has no effect on the result.
		dateOfBirth.set(year, month, day);

		int age = today.get(Calendar.YEAR) - dateOfBirth.get(Calendar.YEAR);

		// Month and day are compared, not the day of the year that a leap day shifts, so a birthday
		// later in the year than today lowers the count by one. Born 10 March 1990 and checked 9
		// March 2023: 2023 - 1990 = 33, then 9 March is before 10 March, giving 32.
		if (today.get(Calendar.MONTH) < dateOfBirth.get(Calendar.MONTH) || today.get(Calendar.MONTH) == dateOfBirth.get(Calendar.MONTH)
				&& today.get(Calendar.DAY_OF_MONTH) < dateOfBirth.get(Calendar.DAY_OF_MONTH)) {
			age--;
		}

		return String.valueOf(age);
	}

	/**
	 * Fetches the hobby lookup list and turns it into the hobby spinner's adapter, preselecting
	 * the stored hobby by name.
	 */
	class HobbyLoadTask extends AsyncTask<String, String, JSONObject> {

		@Override
		protected JSONObject doInBackground(String... args) {

			// Arguments arrive already encrypted and hex-encoded: the lookup type first, then the
			// api key, in the order loadCustomerData passes them.
			String type = args[0];
			String api_key = args[1];

			ArrayList params = new ArrayList();
			params.add(new BasicNameValuePair(KeyConstants.keyType, type));
			params.add(new BasicNameValuePair(KeyConstants.keyApiKey, api_key));

			// A new client is made for each request, and the finally block shuts it down whether
			// the call returned or threw.
			HttpClient httpClient = new DefaultHttpClient();
			try {
				HttpPost httpPost = new HttpPost(AppPackages.prefixTwo + Endpoints.getLookup);
				httpPost.setEntity(new UrlEncodedFormEntity(params));
				HttpResponse httpResponse = httpClient.execute(httpPost);
				HttpEntity httpEntity = httpResponse.getEntity();
				String response = EntityUtils.toString(httpEntity);
				Log.d("response is", response);
				// A body that is not a JSON object throws JSONException here, which is caught
				// below and ends in the null return.
				return new JSONObject(response);
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			} finally {
				httpClient.getConnectionManager().shutdown();
			}
			// Null stands for any network or parse failure. onPostExecute then does nothing, and
			// the spinner keeps whatever adapter it had before.
			return null;

		}

		@Override
		protected void onPostExecute(JSONObject json) {
			if (json != null) {
				try {
					// Written into the fragment-wide field that the other tasks also use, so its
					// value is only meaningful right after this line.
					responseCode = json.getString(KeyConstants.keyRc);

					// The list is built only on success and only if lookupTag was not changed
					// since the request was started.
					if ((responseCode.equals(KeyConstants.valueOne)) && (lookupTag.equals(CallType.typeCode))) {
						hobbyArray = json.getJSONArray(KeyConstants.keyParam);

						// The placeholder takes position 0 with id 0, which the save handler reads
						// as "nothing chosen".
						KindNamePair defaultItem = new KindNamePair(0, "Pilih Hobby");
						hobbyList.add(defaultItem);

						for (int i = 0; i < hobbyArray.length(); i++) {
							// Each element must have an int "id" and a string "name". A missing
							// key throws, is caught below, and leaves the list half filled with no
							// adapter set.
							JSONObject jo = (JSONObject) hobbyArray.get(i);
							KindNamePair kindNamePairItem = new KindNamePair(jo.getInt("id"),
									jo.getString("name"));
							hobbyList.add(kindNamePairItem);
						}

						// Names are copied in list order, so adapter position i shows
						// hobbyList.get(i) and the listener can index by position.
						List<String> hobby_list = new ArrayList<String>();
						for (int j = 0; j < hobbyList.size(); j++) {
							hobby_list.add(hobbyList.get(j).getName());
						}
						hobbyAdapter = new ArrayAdapter<String>(getContext(),
								android.R.layout.simple_spinner_item, hobby_list);
						hobbyAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						hobbySpinner.setAdapter(hobbyAdapter);

						if (savedHobby != null)
						{
							// The match is by exact display name, so the stored hobby text has to
							// equal one of the lookup names for its row to be chosen.
							int savedHobbyPos = hobbyAdapter.getPosition(savedHobby);
							hobbySpinner.setSelection(savedHobbyPos);
						}
						else
						{
							int pilihHobbyPos = hobbyAdapter.getPosition("Pilih Hobby");
							hobbySpinner.setSelection(pilihHobbyPos);
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}

	}

	/**
	 * Same request-and-fill flow as HobbyLoadTask, for the monthly cost-range spinner, with no
	 * lookupTag check.
	 */
	class RangeLoadTask extends AsyncTask<String, String, JSONObject> {

		@Override
		protected JSONObject doInBackground(String... args) {

			String kind_id = args[0];
			String api_key = args[1];

			ArrayList params = new ArrayList();
			params.add(new BasicNameValuePair(KeyConstants.keyType, kind_id));
			params.add(new BasicNameValuePair(KeyConstants.keyApiKey, api_key));

			HttpClient httpClient = new DefaultHttpClient();
			try {
				HttpPost httpPost = new HttpPost(AppPackages.prefixTwo + Endpoints.getLookup);
				httpPost.setEntity(new UrlEncodedFormEntity(params));
				HttpResponse httpResponse = httpClient.execute(httpPost);
				HttpEntity httpEntity = httpResponse.getEntity();
				String response = EntityUtils.toString(httpEntity);
				Log.d("response is", response);
				return new JSONObject(response);
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			} finally {
				httpClient.getConnectionManager().shutdown();
			}
			return null;

		}

		@Override
		protected void onPostExecute(JSONObject json) {
			if (json != null) {
				try {
					responseCode = json.getString(KeyConstants.keyRc);
					if (responseCode.equals(KeyConstants.valueOne)) {
						rangeArray = json.getJSONArray(KeyConstants.keyParam);

						// Placeholder id 0 at position 0. The save handler then sends "0" for the
						// range.
						CodeNamePair defaultItem = new CodeNamePair(0, "Pilih Range Biaya");
						rangeList.add(defaultItem);
						for (int i = 0; i < rangeArray.length(); i++) {
							JSONObject jo = (JSONObject) rangeArray.get(i);
							CodeNamePair codeNamePairItem = new CodeNamePair(jo.getInt("id"),
									jo.getString("name"));
							rangeList.add(codeNamePairItem);
						}

						List<String> range_list = new ArrayList<String>();
						for (int j = 0; j < rangeList.size(); j++) {
							range_list.add(rangeList.get(j).getName());
						}
						rangeAdapter = new ArrayAdapter<String>(getContext(),
								android.R.layout.simple_spinner_item, range_list);
						rangeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						rangeSpinner.setAdapter(rangeAdapter);

						// A stored range name is matched by exact text, as with the hobby.
						if (savedRange != null)
						{
							int savedRangePos = rangeAdapter.getPosition(savedRange);
							rangeSpinner.setSelection(savedRangePos);
						}
						else
						{
							int pilihRangePos = rangeAdapter.getPosition("Pilih Range Biaya");
							rangeSpinner.setSelection(pilihRangePos);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}

	}

	/**
	 * Same request-and-fill flow as HobbyLoadTask, for the relationship spinner, preselecting
	 * savedRelation by name.
	 */
	class RelationLoadTask extends AsyncTask<String, String, JSONObject> {

		@Override
		protected JSONObject doInBackground(String... args) {

			String kind_id = args[0];
			String api_key = args[1];

			ArrayList params = new ArrayList();
			params.add(new BasicNameValuePair(KeyConstants.keyType, kind_id));
			params.add(new BasicNameValuePair(KeyConstants.keyApiKey, api_key));

			HttpClient httpClient = new DefaultHttpClient();
			try {
				HttpPost httpPost = new HttpPost(AppPackages.prefixTwo + Endpoints.getLookup);
				httpPost.setEntity(new UrlEncodedFormEntity(params));
				HttpResponse httpResponse = httpClient.execute(httpPost);
				HttpEntity httpEntity = httpResponse.getEntity();
				String response = EntityUtils.toString(httpEntity);
				Log.d("response is", response);
				return new JSONObject(response);
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			} finally {
				httpClient.getConnectionManager().shutdown();
			}
			return null;

		}

		@Override
		protected void onPostExecute(JSONObject json) {
			if (json != null) {
				try {
					responseCode = json.getString(KeyConstants.keyRc);

					if (responseCode.equals(KeyConstants.valueOne)) {
						relationArray = json.getJSONArray(KeyConstants.keyParam);

						// Placeholder id 0 at position 0, which the save handler sends as "0".
						SourceNamePair defaultItem = new SourceNamePair(0, "Pilih Relationship");
						relationList.add(defaultItem);

						for (int i = 0; i < relationArray.length(); i++) {
							JSONObject jo = (JSONObject) relationArray.get(i);
							SourceNamePair sourceNamePairItem = new SourceNamePair(jo.getInt("id"), jo.getString("name"));
							relationList.add(sourceNamePairItem);
						}

						List<String> relation_list = new ArrayList<String>();
						for (int j = 0; j < relationList.size(); j++) {
							relation_list.add(relationList.get(j).getName());

						}

						relationAdapter = new ArrayAdapter<String>(getContext(),
								android.R.layout.simple_spinner_item, relation_list);
						relationAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						relationSpinner.setAdapter(relationAdapter);

						if (savedRelation != null)
						{
							int savedRelationPos = relationAdapter.getPosition(savedRelation);
							relationSpinner.setSelection(savedRelationPos);
						}
						else
						{
							int pilihRelationPos = relationAdapter.getPosition("Pilih Relationship");
							relationSpinner.setSelection(pilihRelationPos);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}
	}

	/**
	 * Fills the form from the first object in the stored JSON array and keeps the hobby, range and
	 * relation names for later. It then starts the three lookup requests that build those
	 * spinners. It is called from onActivityCreated and again by DetailLoadTask after a refresh.
	 */
	public void loadCustomerData()
	{
		customerStore = new PreferenceStore(getContext());
		// The stored JSON text sits in this map under KeyConstants.keyDataPribadi; a missing entry
		// gives null.
		HashMap<String, String> userPribadi = customerStore.getPribadi();
		String pribadi = userPribadi.get(KeyConstants.keyDataPribadi);
		// Cleared first, so a refresh whose data has a null hobby, range or relation falls back to
		// the placeholder rows.
		savedHobby = savedRange = savedRelation = null;
		// Without stored data no field is touched, but the three lookups below still run.
		if (pribadi != null)
		{
			try {
				customerArray = new JSONArray(pribadi);

				// Only the first element is read; any further elements are ignored.
				JSONObject flist = (JSONObject) customerArray.get(0);

				// A null from the server shows up as literal text compared with
				// KeyConstants.nullLiteral. A missing key makes getString throw, and the catch
				// below then skips every later field.
				if (flist.getString(KeyConstants.cifUpper).equals(KeyConstants.nullLiteral)) {
					cifField.setText(KeyConstants.emptyString);
				} else {
					cifField.setText(flist.getString(KeyConstants.cifUpper));
				}

				if (flist.getString(KeyConstants.labelNamaNasabah).equals(KeyConstants.nullLiteral)) {
					namaField.setText(KeyConstants.emptyString);
				} else {
					namaField.setText(flist.getString(KeyConstants.labelNamaNasabah));
				}

				// "M" selects "Pria", and any other non-null code selects "Wanita". The texts must
				// match the gender string array exactly.
				if (flist.getString(KeyConstants.labelJenisKelamin).equals(KeyConstants.nullLiteral)) {
					genderSpinner.setSelection(genderAdapter.getPosition("Pilih Jenis Kelamin"));
				} else {
					if (flist.getString(KeyConstants.labelJenisKelamin).equals("M")) {
						genderSpinner.setSelection(genderAdapter.getPosition("Pria"));
					} else {
						genderSpinner.setSelection(genderAdapter.getPosition("Wanita"));
					}
				}

				if (flist.getString(KeyConstants.labelTempatLahir).equals(KeyConstants.nullLiteral)) {
					tempatField.setText(KeyConstants.emptyString);
				} else {
					tempatField.setText(flist.getString(KeyConstants.labelTempatLahir));
				}

				if (flist.getString(KeyConstants.labelTanggalLahir).equals(KeyConstants.nullLiteral)) {
					tanggalField.setText(KeyConstants.emptyString);
				} else {
					tanggalField.setText(flist.getString(KeyConstants.labelTanggalLahir));

					// birth date is stored as ddMMyyyy
					String tanggalLahir = flist.getString(KeyConstants.labelTanggalLahir);
					// The offsets follow ddMMyyyy, so "05031990" gives day "05", month "03" and
					// year "1990". A string shorter than eight characters throws, and the catch
					// below skips the rest.
					String birth_date = tanggalLahir.substring(0, 2);
					String birth_month = tanggalLahir.substring(2, 4);
					String birth_year = tanggalLahir.substring(4, 8);
					// A leading zero is dropped, so "03" becomes "3". Integer.valueOf reads both
					// as 3, so the numbers that follow are the same either way.
					String cek_month1 = birth_month.substring(0, 1);
					if (cek_month1.equals("0")) {
						birth_month = tanggalLahir.substring(3, 4);
					}
					// The month is lowered by one because calculateAge uses 0-based months, so
					// "05031990" becomes calculateAge(1990, 2, 5).
					usiaValue = calculateAge(Integer.valueOf(birth_year), Integer.valueOf(birth_month) - 1,
							Integer.valueOf(birth_date));
					usiaField.setText(usiaValue + " Tahun");

					// The month is kept 1-based here. The birth-date click handler subtracts one
					// before moving the calendar.
					birthYear = Integer.valueOf(birth_year);
					birthMonth = Integer.valueOf(birth_month);
					birthDay = Integer.valueOf(birth_date);

				}

				// Whatever the birth-date branch wrote, the age field text is replaced here: empty
				// when the stored age is null, otherwise the stored age plus " Tahun". usiaValue
				// keeps the computed age.
				if (flist.getString(KeyConstants.labelUsia).equals(KeyConstants.nullLiteral)) {
					usiaField.setText(KeyConstants.emptyString);
				} else {
					usiaField.setText(flist.getString(KeyConstants.labelUsia) + " Tahun");
				}

				// "S" selects Single and "M" selects Married. Any other non-null code selects
				// Divorce.
				if (flist.getString(KeyConstants.labelStatusPerkawinan).equals(KeyConstants.nullLiteral)) {
					maritalSpinner.setSelection(maritalAdapter.getPosition("Pilih Status Perkawinan"));
				} else {
					if (flist.getString(KeyConstants.labelStatusPerkawinan).equals("S")) {
						maritalSpinner.setSelection(maritalAdapter.getPosition("Single"));
					} else if (flist.getString(KeyConstants.labelStatusPerkawinan).equals("M")) {
						maritalSpinner.setSelection(maritalAdapter.getPosition("Married"));
					} else {
						maritalSpinner.setSelection(maritalAdapter.getPosition("Divorce"));
					}
				}

				if (flist.getString(KeyConstants.labelAgama).equals(KeyConstants.nullLiteral)) {
					agamaField.setText(KeyConstants.emptyString);
				} else {
					agamaField.setText(flist.getString(KeyConstants.labelAgama));
				}

				if (flist.getString(KeyConstants.labelAlamatIdKtp).equals(KeyConstants.nullLiteral)) {
					alamatField.setText(KeyConstants.emptyString);
				} else {
					alamatField.setText(flist.getString(KeyConstants.labelAlamatIdKtp));
				}

				if (flist.getString(KeyConstants.labelAlamatTerkini).equals(KeyConstants.nullLiteral)) {
					alamatTerkiniField.setText(KeyConstants.emptyString);
				} else {
					alamatTerkiniField.setText(flist.getString(KeyConstants.labelAlamatTerkini));
				}

				if (flist.getString(KeyConstants.labelAlamatEmail).equals(KeyConstants.nullLiteral)) {
					emailField.setText(KeyConstants.emptyString);
				} else {
					emailField.setText(flist.getString(KeyConstants.labelAlamatEmail));
				}

				// The hobby is not shown directly here, because the spinner has no list yet.
				// HobbyLoadTask selects it once the lookup returns.
				if (!flist.getString(KeyConstants.labelHobby).equals(KeyConstants.nullLiteral)) {
					savedHobby = flist.getString(KeyConstants.labelHobby);
				}

				if (flist.getString(KeyConstants.labelPendidikanTerakhir).equals(KeyConstants.nullLiteral)) {
					educationSpinner.setSelection(educationAdapter.getPosition("Pilih Pendidikan"));
				} else {
					// The stored education text must equal an entry of the education string array
					// for that entry to be selected.
					educationSpinner.setSelection(educationAdapter
							.getPosition(flist.getString(KeyConstants.labelPendidikanTerakhir)));
				}

				if (flist.getString(KeyConstants.labelNoTelpRumah).equals(KeyConstants.nullLiteral)) {
					noTelpField.setText(KeyConstants.emptyString);
				} else {
					noTelpField.setText(flist.getString(KeyConstants.labelNoTelpRumah));
				}

				if (flist.getString(KeyConstants.labelNoHandphone).equals(KeyConstants.nullLiteral)) {
					noHandphoneField.setText(KeyConstants.emptyString);
				} else {
					noHandphoneField.setText(flist.getString(KeyConstants.labelNoHandphone));
				}

				if (flist.getString(KeyConstants.labelPenghasilanPribadi).equals(KeyConstants.nullLiteral)) {
					penghasilanField.setText(KeyConstants.emptyString);
				} else {
					penghasilanField.setText(flist.getString(KeyConstants.labelPenghasilanPribadi));
				}

				// Kept for RangeLoadTask, which selects it once the range list arrives.
				if (!flist.getString(KeyConstants.labelBiayaHidupBulan).equals(KeyConstants.nullLiteral)) {
					savedRange = flist.getString(KeyConstants.labelBiayaHidupBulan);
				}

				// Kept for RelationLoadTask, which selects it once the relation list arrives.
				if (!flist.getString(KeyConstants.labelRelation).equals(KeyConstants.nullLiteral)) {
					savedRelation = flist.getString(KeyConstants.labelRelation);
				}

			} catch (Exception e) {
				// A parse error stops filling the remaining fields, but the lookup requests below
				// still start.
				e.printStackTrace();
			}

		}

		//LOAD HOBBY
		hobbyList = new ArrayList<KindNamePair>();
		// Set before the request, because HobbyLoadTask fills its list only while lookupTag still
		// equals this value.
		lookupTag = CallType.typeCode;

		// If encryption throws, encLookupType and encApiKey keep whatever an earlier request left
		// in them.
		try {
			AesEncrypter aesEncrypter = new AesEncrypter();

			encLookupType = AesEncrypter.toHex(aesEncrypter.encrypt(CallType.typeCode));
			encApiKey = AesEncrypter.toHex(aesEncrypter.encrypt(AppPackages.prefixOne));
		} catch (Exception e) {
			e.printStackTrace();
		}

		HobbyLoadTask hobbyLoadTask = new HobbyLoadTask();
		// execute copies the current values into its argument array, so reusing encLookupType for
		// the range request below does not change this request.
		hobbyLoadTask.execute(encLookupType, encApiKey);

		//LOAD RANGE BIAYA PER BULAN
		rangeList = new ArrayList<CodeNamePair>();

		try {
			AesEncrypter aesEncrypter = new AesEncrypter();

			encLookupType = AesEncrypter.toHex(aesEncrypter.encrypt(CallType.costOfLiving));
			encApiKey = AesEncrypter.toHex(aesEncrypter.encrypt(AppPackages.prefixOne));
		} catch (Exception e) {
			e.printStackTrace();
		}

		RangeLoadTask rangeLoadTask = new RangeLoadTask();
		rangeLoadTask.execute(encLookupType, encApiKey);


		//LOAD RELATIONSHIP
		relationList = new ArrayList<SourceNamePair>();

		try {
			AesEncrypter aesEncrypter = new AesEncrypter();

			// The relationship lookup type is the literal "9" rather than a CallType constant.
			encLookupType = AesEncrypter.toHex(aesEncrypter.encrypt("9"));
			encApiKey = AesEncrypter.toHex(aesEncrypter.encrypt(AppPackages.prefixOne));
		} catch (Exception e) {
			e.printStackTrace();
		}

		RelationLoadTask relationLoadTask = new RelationLoadTask();
		relationLoadTask.execute(encLookupType, encApiKey);

	}

	/**
	 * Opens or closes the three small buttons with the shared open/close animations. They are made
	 * unclickable while closed so that hidden buttons ignore taps. The fab's touch listener calls
	 * it on a single tap.
	 */
	public void toggleFabMenu() {
		if (fabMenuOpen)
		{
			fab1.startAnimation(fabCloseAnim);
			fab2.startAnimation(fabCloseAnim);
			fab3.startAnimation(fabCloseAnim);

			fab1.setClickable(false);
			fab2.setClickable(false);
			fab3.setClickable(false);

			fabMenuOpen = false;
			Log.d("Arin", "close");

		}
		else
		{
			fab1.startAnimation(fabOpenAnim);
			fab2.startAnimation(fabOpenAnim);
			fab3.startAnimation(fabOpenAnim);

			fab1.setClickable(true);
			fab2.setClickable(true);
			fab3.setClickable(true);

			fabMenuOpen = true;
			Log.d("Arin", "open");

		}
	}

	/**
	 * Builds the call-result dialog, starts the load of its result list, and wires its button to
	 * send the call record through InsertCallTask. phoneNumber is the number that was dialled; the
	 * CIF is read again from cifField when the button is tapped.
	 */
	public void showCallDialog(String custdata, String phoneNumber)
	{
		keteranganDialog = new Dialog(getContext());
		keteranganDialog.setContentView(R.layout.call_keterangan);
		keteranganDialog.setTitle("Hasil Call");

		// get reference to the views

		keteranganSpinner = (Spinner) keteranganDialog.findViewById(R.id.spin);


		Button button_ket = (Button) keteranganDialog.findViewById(R.id.btnket);

		// Replaces keteranganField with the note field of this dialog, so the button below reads
		// the newest dialog's text.
		keteranganField = (EditText) keteranganDialog.findViewById(R.id.ket);

		// A fresh list per dialog, filled by the KeteranganLoadTask started below; the listener
		// indexes it by spinner position.
		keteranganList = new ArrayList<RegionNamePair>();


		keteranganSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				selectedKeterangan = parent.getItemAtPosition(position).toString();
				// Position 0 is the placeholder with id 0, so not picking a result still sends "0"
				// as the result id.
				keteranganId = keteranganList.get(position).getId();
				selectedKeteranganId = String.valueOf(keteranganId);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}

		});

		try {
			AesEncrypter aesEncrypter = new AesEncrypter();

			encLookupType = AesEncrypter.toHex(aesEncrypter.encrypt(CallType.callResult));
			encApiKey = AesEncrypter.toHex(aesEncrypter.encrypt(AppPackages.prefixOne));
		} catch (Exception e) {
			e.printStackTrace();
		}

		KeteranganLoadTask keteranganLoadTask = new KeteranganLoadTask();
		// The list loads in the background while the dialog opens, so the spinner is empty until
		// the response arrives.
		keteranganLoadTask.execute(encLookupType, encApiKey);

		button_ket.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {

				// Date and time are taken when the button is tapped, not when the call was
				// dialled.
				Calendar c = Calendar.getInstance();

				cifValue = cifField.getText().toString();
				// The duration is always sent as "0".
				String duration = "0";

				SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");

				currentYear = c.get(Calendar.YEAR);
				currentMonth = c.get(Calendar.MONTH);
				currentDay = c.get(Calendar.DAY_OF_MONTH);
				monthName = monthNames[currentMonth];

				String callHour = timeFormat.format(c.getTime());
				// The day is not padded and the month is a three-letter name, so 9 March 2023
				// gives "9-MAR-2023".
				String callDate = currentDay + "-" + monthName + "-" + currentYear;

				String ket = (keteranganField.getText().toString());

				// "30" is the default source category; the session check below may change it.
				String sourceKategori = "30";

				Session session = Session.getInstance();
				// The source category is "40" only when the session list code equals "Kp" exactly;
				// otherwise it is "30".
				if (session.getListCode().equals(KeyConstants.valueKp))
				{
					sourceKategori = "40";
				}

				// salesIdValue comes from the login store in onActivityCreated. Each empty value
				// becomes a single space before it is encrypted.
				if (salesIdValue.length() == 0)
				{
					salesIdValue = " ";
				}
				if (cifValue.length() == 0)
				{
					cifValue = " ";
				}
				if (callDate.length() == 0)
				{
					callDate = " ";
				}
				if (callHour.length() == 0)
				{
					callHour = " ";
				}
				if (ket.length() == 0)
				{
					ket = " ";
				}
				if (keteranganValue == null || keteranganValue.length() == 0)
				{
					keteranganValue = " ";
				}
				if (selectedKeteranganId == null || selectedKeteranganId.length() == 0)
				{
					selectedKeteranganId = " ";
				}
				// dialledNumber is a space when no number was given.
				if (phoneNumber.length() == 0)
				{
					dialledNumber = " ";
				}
				else
				{
					dialledNumber = phoneNumber;
				}

				try {
					AesEncrypter aesEncrypter = new AesEncrypter();

					// Each value is encrypted separately with the same AesEncrypter instance and
					// then hex-encoded for the form body.
					encSalesId = AesEncrypter.toHex(aesEncrypter.encrypt(salesIdValue));
					encCustId = AesEncrypter.toHex(aesEncrypter.encrypt(cifValue));
					encWaktu = AesEncrypter.toHex(aesEncrypter.encrypt(callHour));
					encTanggal = AesEncrypter.toHex(aesEncrypter.encrypt(callDate));
					encKeterangan = AesEncrypter.toHex(aesEncrypter.encrypt(ket));
					encDurasi = AesEncrypter.toHex(aesEncrypter.encrypt(duration));
					encHasilCallId = AesEncrypter.toHex(aesEncrypter.encrypt(selectedKeteranganId));
					encLat = AesEncrypter.toHex(aesEncrypter.encrypt(String.valueOf(latitude)));
					encLng = AesEncrypter.toHex(aesEncrypter.encrypt(String.valueOf(longitude)));
					encTelpNo = AesEncrypter.toHex(aesEncrypter.encrypt(dialledNumber));
					encStagingId = AesEncrypter.toHex(aesEncrypter.encrypt("0"));
					encSourceId = AesEncrypter.toHex(aesEncrypter.encrypt(sourceKategori));
					encUserDefine = AesEncrypter.toHex(aesEncrypter.encrypt("0"));
					encApiKey = AesEncrypter.toHex(aesEncrypter.encrypt(AppPackages.prefixOne));

				} catch (Exception e) {
					e.printStackTrace();
				}

				Log.d("enkripsales_id", encSalesId);
				Log.d("enkripcust_id", encCustId);
				Log.d("enkripwaktu", encWaktu);
				Log.d("enkriptanggal", encTanggal);
				Log.d("enkripketerangan", encKeterangan);
				Log.d("enkripdurasi", encDurasi);
				Log.d("enkriphasil_call_id", encHasilCallId);
				Log.d("enkriplat", encLat);
				Log.d("enkriplng", encLng);
				Log.d("enkriptelp_no", encTelpNo);
				Log.d("enkripstaging_id", encStagingId);
				Log.d("enkripsource_id", encSourceId);
				Log.d("enkripuser_define", encUserDefine);

				// The argument order must match the fixed indexes 0 to 13 that
				// InsertCallTask.doInBackground reads.
				InsertCallTask insertCallTask = new InsertCallTask();
				insertCallTask.execute(encSalesId, encCustId, encWaktu, encTanggal, encKeterangan, encDurasi, encHasilCallId, encLat, encLng, encTelpNo, encStagingId, encSourceId, encUserDefine, encApiKey);

				}

		});

		keteranganDialog.show();

	}

	/**
	 * Loads the call-result lookup list into the dialog's spinner. No entry is preselected, so the
	 * spinner opens on the placeholder at position 0.
	 */
	class KeteranganLoadTask extends AsyncTask<String, String, JSONObject> {

		@Override
		protected JSONObject doInBackground(String... args) {

			String kind_id = args[0];
			String api_key = args[1];

			ArrayList params = new ArrayList();
			params.add(new BasicNameValuePair(KeyConstants.keyType, kind_id));
			params.add(new BasicNameValuePair(KeyConstants.keyApiKey, api_key));

			HttpClient httpClient = new DefaultHttpClient();
			try {
				HttpPost httpPost = new HttpPost(AppPackages.prefixTwo + Endpoints.getLookup);
				httpPost.setEntity(new UrlEncodedFormEntity(params));
				HttpResponse httpResponse = httpClient.execute(httpPost);
				HttpEntity httpEntity = httpResponse.getEntity();
				String response = EntityUtils.toString(httpEntity);
				Log.d("response is", response);
				return new JSONObject(response);
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			} finally {
				httpClient.getConnectionManager().shutdown();
			}
			return null;

		}

		@Override
		protected void onPostExecute(JSONObject json) {
			if (json != null) {
				try {
					responseCode = json.getString(KeyConstants.keyRc);

					if (responseCode.equals(KeyConstants.valueOne)) {
						keteranganArray = json.getJSONArray(KeyConstants.keyParam);

						// Placeholder id 0 first, so a spinner position indexes keteranganList
						// directly.
						RegionNamePair item = new RegionNamePair(0, "Pilih Keterangan");
						keteranganList.add(item);

						for (int i = 0; i < keteranganArray.length(); i++) {
							JSONObject jo = (JSONObject) keteranganArray.get(i);
							RegionNamePair regionNamePairItem = new RegionNamePair(jo.getInt("id"),
									jo.getString("name"));
							keteranganList.add(regionNamePairItem);
						}

						List<String> keterangan_list = new ArrayList<String>();
						for (int j = 0; j < keteranganList.size(); j++) {
							keterangan_list.add(keteranganList.get(j).getName());
						}
						keteranganAdapter = new ArrayAdapter<String>(getContext(),
								android.R.layout.simple_spinner_item, keterangan_list);
						keteranganAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						keteranganSpinner.setAdapter(keteranganAdapter);

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}

	}

	/**
	 * Sends one call record to the insert-call endpoint behind a progress dialog and reports the
	 * server's message through showResultDialog.
	 */
	class InsertCallTask extends AsyncTask<String, String, JSONObject> {
		private Dialog pDialog;

		@Override
		protected JSONObject doInBackground(String... args) {

			// Each argument is read by fixed position, matching the order built by the call
			// dialog's button.
			String sales_id = args[0];
			String cust_id = args[1];
			String waktu = args[2];
			String tanggal = args[3];
			String keterangan = args[4];
			String durasi = args[5];
			String hasil_call_id = args[6];
			String lat = args[7];
			String lng = args[8];
			String telp_no = args[9];
			String staging_id = args[10];
			String source_id = args[11];
			String user_define = args[12];
			String api_key = args[13];

			ArrayList params = new ArrayList();
			// These form keys are literal strings, unlike the KeyConstants keys used by the other
			// requests.
			params.add(new BasicNameValuePair("sales_id", sales_id))	;
			params.add(new BasicNameValuePair("cust_id", cust_id));
			params.add(new BasicNameValuePair("waktu", waktu));
			params.add(new BasicNameValuePair("tanggal", tanggal));
			params.add(new BasicNameValuePair("keterangan", keterangan));
			params.add(new BasicNameValuePair("durasi", durasi));
			params.add(new BasicNameValuePair("hasil_call_id", hasil_call_id));
			params.add(new BasicNameValuePair("lat", lat));
			params.add(new BasicNameValuePair("lng", lng));
			params.add(new BasicNameValuePair("telp_no", telp_no));
			params.add(new BasicNameValuePair("staging_id", staging_id));
			params.add(new BasicNameValuePair("source_id", source_id));
			params.add(new BasicNameValuePair("user_define", user_define));
			params.add(new BasicNameValuePair(KeyConstants.keyApiKey, api_key));

			HttpClient httpClient = new DefaultHttpClient();
			try {
				HttpPost httpPost = new HttpPost(AppPackages.prefixTwo + Endpoints.insertCall);
				httpPost.setEntity(new UrlEncodedFormEntity(params));
				HttpResponse httpResponse = httpClient.execute(httpPost);
				HttpEntity httpEntity = httpResponse.getEntity();
				String response = EntityUtils.toString(httpEntity);
				Log.d("response is", response);
				return new JSONObject(response);
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			} finally {
				httpClient.getConnectionManager().shutdown();
			}
			return null;

		}

		@Override
		protected void onPostExecute(JSONObject json) {
			// The progress dialog is closed before the null check, so it also closes when the
			// request or JSON parse failed, which shows the connection message.
			pDialog.dismiss();
			if (json != null) {
				try {
					responseCode = json.getString(KeyConstants.keyRc);
					responseMessage = json.getString(KeyConstants.keyMsg);
					// On success the call dialog closes. Because showResultDialog gets the success
					// code, its OK button also reloads the customer details.
					if (responseCode.equals(KeyConstants.valueOne)) {
						keteranganDialog.dismiss();
						showResultDialog(responseMessage, responseCode);

					}
					else
					{
						// On failure the call dialog stays open, so the user can change the entry
						// and send it again.
						showResultDialog(responseMessage, responseCode);

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				// Code "0" makes the OK button only close the message.
				showResultDialog("Periksa kembali koneksi internet.", "0");
			}

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = ProgressDialog.show(getActivity(), "Please wait", "Loading . . .");
		}

	}

	/**
	 * Fetches the customer's details by encrypted CIF, detail type and api key. On success it
	 * replaces the stored personal data, refills the form through loadCustomerData and returns the
	 * view to read-only mode.
	 */
	class DetailLoadTask extends AsyncTask<String, String, JSONObject> {
		private Dialog pDialog;

		@Override
		protected JSONObject doInBackground(String... args) {

			String cif = args[0];
			String type = args[1];
			String api_key = args[2];

			ArrayList params = new ArrayList();
			params.add(new BasicNameValuePair(KeyConstants.keyCif, cif));
			params.add(new BasicNameValuePair(KeyConstants.keyType, type));
			params.add(new BasicNameValuePair(KeyConstants.keyApiKey, api_key));

			HttpClient httpClient = new DefaultHttpClient();
			try {
				HttpPost httpPost = new HttpPost(AppPackages.prefixTwo + Endpoints.detailCustKelolaan);
				httpPost.setEntity(new UrlEncodedFormEntity(params));
				HttpResponse httpResponse = httpClient.execute(httpPost);
				HttpEntity httpEntity = httpResponse.getEntity();
				String response = EntityUtils.toString(httpEntity);
				// Only the HTTP status code is logged here, not the body.
				Log.d("response is", String.valueOf(httpResponse.getStatusLine().getStatusCode()));
				return new JSONObject(response);
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			} finally {
				httpClient.getConnectionManager().shutdown();
			}
			return null;

		}

		@Override
		protected void onPostExecute(JSONObject json) {
			pDialog.dismiss();
			if (json != null) {
				try {
					responseCode = json.getString(KeyConstants.keyRc);

					if (responseCode.equals(KeyConstants.valueOne)) {
						// The personal data sits inside a nested object, under the same key that
						// loadCustomerData reads from the store.
						JSONObject customerData = json.getJSONObject(KeyConstants.keyCustomerData);

						customerArray = customerData.getJSONArray(KeyConstants.keyDataPribadi);
						// The store is cleared and then saved, so loadCustomerData on the next
						// line reads the fresh array.
						customerStore.clearPribadi();
						customerStore.savePribadi(customerArray);

						// This also rebuilds the three lookup lists and starts new requests for
						// them.
						loadCustomerData();

						// These steps leave the same read-only state as the cancel button: fab
						// shown, save and cancel hidden, editable fields disabled.
						fab.setVisibility(View.VISIBLE);
						saveButton.setVisibility(View.GONE);
						cancelButton.setVisibility(View.GONE);

						tempatField.setEnabled(false);
						tanggalField.setEnabled(false);
						maritalSpinner.setEnabled(false);
						agamaField.setEnabled(false);
						alamatTerkiniField.setEnabled(false);
						emailField.setEnabled(false);
						hobbySpinner.setEnabled(false);
						educationSpinner.setEnabled(false);
						noTelpField.setEnabled(false);
						noHandphoneField.setEnabled(false);
						penghasilanField.setEnabled(false);
						rangeSpinner.setEnabled(false);
						relationSpinner.setEnabled(false);


						// Setting a background can replace the view's padding with the drawable's
						// padding, so each view's padding is read first and restored after the
						// change.
						int paddingCifLeft = cifField.getPaddingLeft();
						int paddingCifTop = cifField.getPaddingTop();
						int paddingCifRight = cifField.getPaddingRight();
						int paddingCifBottom = cifField.getPaddingBottom();
						cifField.setBackgroundDrawable(getResources()
								.getDrawable(R.drawable.button_cancel));
						cifField.setPadding(paddingCifLeft, paddingCifTop, paddingCifRight, paddingCifBottom);

						int paddingNamaLeft = namaField.getPaddingLeft();
						int paddingNamaTop = namaField.getPaddingTop();
						int paddingNamaRight = namaField.getPaddingRight();
						int paddingNamaBottom = namaField.getPaddingBottom();
						namaField.setBackgroundResource(R.drawable.button_cancel);
						namaField.setPadding(paddingNamaLeft, paddingNamaTop, paddingNamaRight, paddingNamaBottom);

						int paddingUsiaLeft = usiaField.getPaddingLeft();
						int paddingUsiaTop = usiaField.getPaddingTop();
						int paddingUsiaRight = usiaField.getPaddingRight();
						int paddingUsiaBottom = usiaField.getPaddingBottom();
						usiaField.setBackgroundResource(R.drawable.button_cancel);
						usiaField.setPadding(paddingUsiaLeft, paddingUsiaTop, paddingUsiaRight, paddingUsiaBottom);

						int paddingAlamatLeft = alamatField.getPaddingLeft();
						int paddingAlamatTop = alamatField.getPaddingTop();
						int paddingAlamatRight = alamatField.getPaddingRight();
						int paddingAlamatBottom = alamatField.getPaddingBottom();
						alamatField.setBackgroundResource(R.drawable.button_cancel);
						alamatField.setPadding(paddingAlamatLeft, paddingAlamatTop, paddingAlamatRight, paddingAlamatBottom);

						int paddingGenderLeft = genderSpinner.getPaddingLeft();
						int paddingGenderTop = genderSpinner.getPaddingTop();
						int paddingGenderRight = genderSpinner.getPaddingRight();
						int paddingGenderBottom = genderSpinner.getPaddingBottom();
						genderSpinner.setBackgroundResource(R.drawable.button_cancel);
						genderSpinner.setPadding(paddingGenderLeft, paddingGenderTop, paddingGenderRight, paddingGenderBottom);

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = ProgressDialog.show(getActivity(), "Please wait", "Loading . . .");
		}

	}

	/**
	 * Posts the edited personal fields to the "updatedatapribadi.php" path behind a progress
	 * dialog and shows the server's message.
	 */
	class UpdatePribadiTask extends AsyncTask<String, String, JSONObject> {
		private Dialog pDialog;

		@Override
		protected JSONObject doInBackground(String... args) {

			// Arguments are read by fixed position, in the order used by saveButton's execute
			// call. The api key comes last, at index 14.
			String custid = args[0];
			String tanggal = args[1];
			String tempat = args[2];
			String status = args[3];
			String agama = args[4];
			String alamat = args[5];
			String email = args[6];
			String pendidikan = args[7];
			String notelp = args[8];
			String nohp = args[9];
			String penghasilan = args[10];
			String hobby = args[11];
			String biayarange = args[12];
			String relation = args[13];
			String api_key_1 = args[14];

			ArrayList params = new ArrayList();
			params.add(new BasicNameValuePair(KeyConstants.keyCif, custid));

			// The date goes out as the field's ddMMyyyy text, encrypted like every other value.
			params.add(new BasicNameValuePair(KeyConstants.keyTanggalLahir, tanggal));
			params.add(new BasicNameValuePair(KeyConstants.keyTempatLahir, tempat));
			params.add(new BasicNameValuePair(KeyConstants.keyStatusPerkawinan, status));
			params.add(new BasicNameValuePair(KeyConstants.keyAgama, agama));
			params.add(new BasicNameValuePair(KeyConstants.keyAlamat, alamat));
			params.add(new BasicNameValuePair(KeyConstants.keyEmail, email));
			params.add(new BasicNameValuePair(KeyConstants.keyPendidikanTerkini, pendidikan));
			params.add(new BasicNameValuePair(KeyConstants.keyTelpRumah, notelp));
			params.add(new BasicNameValuePair(KeyConstants.keyHandphone, nohp));
			params.add(new BasicNameValuePair(KeyConstants.keyPenghasilan, penghasilan));
			params.add(new BasicNameValuePair(KeyConstants.keyHobbyId, hobby));
			params.add(new BasicNameValuePair(KeyConstants.keyBiayaHidupId, biayarange));
			params.add(new BasicNameValuePair(KeyConstants.keyRelationId, relation));
			params.add(new BasicNameValuePair(KeyConstants.keyApiKey, api_key_1));

			HttpClient httpClient = new DefaultHttpClient();
			try {
				HttpPost httpPost = new HttpPost(AppPackages.prefixTwo + "updatedatapribadi.php");
				httpPost.setEntity(new UrlEncodedFormEntity(params));
				HttpResponse httpResponse = httpClient.execute(httpPost);
				HttpEntity httpEntity = httpResponse.getEntity();
				String response = EntityUtils.toString(httpEntity);
				Log.d("response is", response);
				return new JSONObject(response);
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			} finally {
				httpClient.getConnectionManager().shutdown();
			}
			return null;

		}

		@Override
		protected void onPostExecute(JSONObject json) {
			pDialog.dismiss();
			if (json != null) {
				try {
					responseCode = json.getString(KeyConstants.keyRc);

					responseMessage = json.getString(KeyConstants.keyMsg);

					// Both branches show the message. Only the success code makes the OK button
					// reload the details.
					if (responseCode.equals(KeyConstants.valueOne)) {

						showResultDialog(responseMessage, responseCode);

					} else {


						showResultDialog(responseMessage, responseCode);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				showResultDialog("Periksa kembali koneksi internet.", "0");
			}

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = ProgressDialog.show(getActivity(), "Please wait", "Loading . . .");
		}

	}

	/**
	 * Inflates the form, binds its views and fills the gender, marital and education spinners from
	 * string arrays. Every editable control starts disabled. Listeners and data loading are added
	 * later, in onActivityCreated.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.pribadi_tab, container, false);

		cifField 				= (EditText) 	rootView.findViewById(R.id.cif);
		namaField 				= (EditText) 	rootView.findViewById(R.id.nama_nasabah);
		tempatField 			= (EditText) 	rootView.findViewById(R.id.tempat);
		tanggalField 			= (EditText)	rootView.findViewById(R.id.tanggal);
		usiaField 				= (EditText)	rootView.findViewById(R.id.usia);
		agamaField 				= (EditText)	rootView.findViewById(R.id.agama);
		alamatField 			= (EditText)	rootView.findViewById(R.id.alamat);
		alamatTerkiniField 		= (EditText)	rootView.findViewById(R.id.alamat_terkini);
		emailField 				= (EditText) 	rootView.findViewById(R.id.alamat_email);
		noTelpField 			= (EditText) 	rootView.findViewById(R.id.no_telp);
		noHandphoneField 		= (EditText) 	rootView.findViewById(R.id.no_handphone);
		penghasilanField 		= (EditText) 	rootView.findViewById(R.id.penghasilan);

		hobbySpinner			= (Spinner) 	rootView.findViewById(R.id.hobby);
		educationSpinner 		= (Spinner)		rootView.findViewById(R.id.pendidikan);
		maritalSpinner 			= (Spinner) 	rootView.findViewById(R.id.status_perkawinan);
		genderSpinner 			= (Spinner) 	rootView.findViewById(R.id.jenis);
		rangeSpinner			= (Spinner)		rootView.findViewById(R.id.biaya);
		relationSpinner			= (Spinner) 	rootView.findViewById(R.id.relation);

		fab = (FloatingActionButton) rootView.findViewById(R.id.fab);
		fab1 = (FloatingActionButton) rootView.findViewById(R.id.fab1);
		fab2 = (FloatingActionButton) rootView.findViewById(R.id.fab2);
		fab3 = (FloatingActionButton) rootView.findViewById(R.id.fab3);

		saveButton 				= (Button) rootView.findViewById(R.id.savedet);
		cancelButton 			= (Button) rootView.findViewById(R.id.canceldet);

		fabOpenAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.fab_open);
		fabCloseAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.fab_close);

		// Save and cancel appear only in edit mode, which fab3 turns on.
		saveButton.setVisibility(View.GONE);
		cancelButton.setVisibility(View.GONE);

		// The gender spinner is disabled here, and fab3's edit mode does not enable it again.
		genderSpinner.setEnabled(false);
		tempatField.setEnabled(false);
		tanggalField.setEnabled(false);
		maritalSpinner.setEnabled(false);
		agamaField.setEnabled(false);
		alamatTerkiniField.setEnabled(false);
		emailField.setEnabled(false);
		hobbySpinner.setEnabled(false);
		educationSpinner.setEnabled(false);
		noTelpField.setEnabled(false);
		noHandphoneField.setEnabled(false);
		penghasilanField.setEnabled(false);
		rangeSpinner.setEnabled(false);
		relationSpinner.setEnabled(false);

		Resources ress = getResources();

		// loadCustomerData selects rows by their text, so entries such as "Pria" and "Pilih Jenis
		// Kelamin" must exist in this array exactly.
		genderAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item,
				ress.getStringArray(R.array.array_gender));
		genderAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		genderSpinner.setAdapter(genderAdapter);

		maritalAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item,
				ress.getStringArray(R.array.array_perkawinan));
		maritalAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		maritalSpinner.setAdapter(maritalAdapter);

		educationAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item,
				ress.getStringArray(R.array.array_pendidikan));
		educationAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		educationSpinner.setAdapter(educationAdapter);

		return rootView;
	}


	/**
	 * Shows a non-cancelable message posted to the UI thread, so a caller on any thread may use
	 * it. When the status is KeyConstants.valueOne, OK encrypts the current cifValue and runs
	 * DetailLoadTask. For any other status, OK only closes the message.
	 */
	public void showResultDialog(String responseMessage, String responseCode) {
		final String msg = responseMessage;
		final String status = responseCode;

		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {

				AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
				builder.setMessage(msg).setCancelable(false)
						.setPositiveButton("OK", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								// Callers pass "0" for connection failures and missing phone
								// numbers, so those messages only close.
								if (status.equals(KeyConstants.valueOne)) {


									try {

										AesEncrypter aesEncrypter = new AesEncrypter();
										// cifValue holds whatever was last assigned by the save
										// button, the call button or fab1, so the reload uses that
										// CIF.
										encCif = AesEncrypter.toHex(aesEncrypter.encrypt(cifValue));
										encDetailType = AesEncrypter.toHex(aesEncrypter.encrypt("1"));
										encApiKey = AesEncrypter.toHex(aesEncrypter.encrypt(AppPackages.prefixOne));

									} catch (Exception e) {
										e.printStackTrace();
									}
									// The dialog is dismissed before the reload starts, so
									// DetailLoadTask's progress dialog is not hidden behind it.
									dialog.dismiss();

									DetailLoadTask detailLoadTask = new DetailLoadTask();
									detailLoadTask.execute(encCif, encDetailType, encApiKey);
								}
							}
						});
				final AlertDialog alert = builder.create();
				alert.setOnShowListener(new DialogInterface.OnShowListener() {
					@Override
					public void onShow(DialogInterface dialog) {
						// The button is recolored in the show callback, because getButton returns
						// null before the dialog has been shown.
						alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLACK);
					}
				});
				alert.show();
			}
		});
	}

	/**
	 * All listeners, the data load and the location polling are set up only if fine or coarse
	 * location is granted. Without either permission the form stays empty and read-only, and timer
	 * stays null.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if ((android.support.v4.content.ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) ||
				(android.support.v4.content.ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
			editLocked = false;

			//EDITTEXT
			tanggalField.setInputType(InputType.TYPE_NULL);
			tanggalField.requestFocus();

			customerStore = new PreferenceStore(getContext());
			HashMap<String, String> login = customerStore.getLogin();
			// The sales id is read from the login store under PreferenceStore.keyNpp and is used
			// later in call records.
			salesIdValue = login.get(PreferenceStore.keyNpp);

			tanggalField.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// When the field has text, the picker opens on the stored birth date, with
					// birthMonth lowered to Calendar's 0-based month. Otherwise it opens on
					// whatever date the shared calendar last held.
					if (tanggalField.length() != 0) {
						calendar.set(birthYear, birthMonth - 1, birthDay);
					}
					currentYear = calendar.get(calendar.YEAR);
					currentMonth = calendar.get(calendar.MONTH);
					currentDay = calendar.get(calendar.DAY_OF_MONTH);

					// Initiate dateselect pop window

					new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
						// while dateis set
						public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

							// The picker's month is 0-based, so March (2) becomes "3" and then
							// "03" after padding.
							String month = String.valueOf(monthOfYear + 1);

							if (month.length() == 1) {

								month = "0" + (monthOfYear + 1);
							} else {
								month = String.valueOf(monthOfYear + 1);
							}

							// Day and month are padded to two digits, as the loader reads them:
							// 5 March 1990 becomes "05031990".
							tanggalField.setText(String.format("%02d", dayOfMonth)+""+month+""+year);

							// The picker's month is already 0-based, which is what calculateAge
							// expects.
							usiaValue = calculateAge(year, monthOfYear, dayOfMonth);
							usiaField.setText(usiaValue + " Tahun");

							birthYear = year;
							// Stored 1-based, the same as the value that loadCustomerData parses.
							birthMonth = monthOfYear + 1;
							birthDay = dayOfMonth;

						}
					}, currentYear, currentMonth, currentDay).show();

				}
			});

			// TapGestureListener answers only onSingleTapUp, so onTouchEvent returns true only
			// when a finger lifts after a plain tap.
			gestureDetector = new GestureDetector(getContext(), new TapGestureListener());

			fab.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View view, MotionEvent event) {

					int lastAction = 0;
					boolean caught = false;
					// A press goes to the else branch, because the detector returns false on down,
					// and records the offset. A lift after a tap returns true and toggles the
					// menu. A lift after a drag returns false.
					if (gestureDetector.onTouchEvent(event)) {
						switch (view.getId()) {
							case R.id.fab:
								toggleFabMenu();
								break;

							case R.id.fab1:
								Log.d("Arin", "Fab 1");
								break;

							case R.id.fab2:
								Log.d("Arin", "Fab 2");
								break;

							case R.id.fab3:
								Log.d("Arin", "Fab 3");
								break;

						}
						caught = true;
					} else {
						// drag the button with the finger
						switch (event.getActionMasked()) {
							case MotionEvent.ACTION_DOWN:

								// For example, if the view is at x 100 and the finger at raw x
								// 150, the offset is -50; moving the finger to 300 then places the
								// view at 250.
								touchOffsetX = view.getX() - event.getRawX();
								touchOffsetY = view.getY() - event.getRawY();
								lastAction = MotionEvent.ACTION_DOWN;
								break;
							case MotionEvent.ACTION_MOVE:
								view.setY(event.getRawY() + touchOffsetY);
								view.setX(event.getRawX() + touchOffsetX);
								lastAction = MotionEvent.ACTION_MOVE;
								break;
							// Events other than down and move, such as the lift after a drag,
							// return false without moving the view.
							default:
								return caught;
						}
						caught = true;
					}
					return caught;
				}
			});

			// The load tasks attach their adapters on the main thread only after this method
			// returns, so the spinner listeners set further down are already in place.
			loadCustomerData();

			// Opens Vp for this customer with staging id "0" after marking the session customer
			// kind as "kelolaan".
			fab1.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					cifValue = cifField.getText().toString();


					Intent i = new Intent(getContext(), Vp.class);
					Session.getInstance().setCustomerKind("kelolaan");
					i.putExtra("cif", cifValue);
					i.putExtra("staging_id", "0");

					startActivity(i);
				}
			});

			// Offers only the phone numbers whose fields are not empty. The choice opens the
			// dialer and then the call-result dialog.
			fab2.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					noHandphoneValue = noHandphoneField.getText().toString();
					noTelpValue = noTelpField.getText().toString();

					if ((noTelpField.length() != 0) && (noHandphoneField.length() != 0)) {
						phoneOptions = new CharSequence[] { noTelpValue, noHandphoneValue };
						phoneOptionCount = 1;

					} else if ((noTelpField.length() == 0) && (noHandphoneField.length() != 0)) {
						phoneOptions = new CharSequence[] { noHandphoneValue };
						phoneOptionCount = 1;

					} else if ((noTelpField.length() != 0) && (noHandphoneField.length() == 0)) {
						phoneOptions = new CharSequence[] { noTelpValue };
						phoneOptionCount = 1;

					} else if ((noTelpField.length() == 0) && (noHandphoneField.length() == 0)) {
						// With both fields empty, a message is shown and phoneOptionCount becomes
						// 0, so no chooser opens.
						showResultDialog("Silahkan isi no telpon terlebih dahulu", "0");

						phoneOptionCount = 0;

					}

					if (phoneOptionCount == 1) {

						AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
						builder.setItems(phoneOptions, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// The 'which' argument contains the index position

								if (phoneOptions[which].equals(noTelpValue)) {
									// ACTION_DIAL only opens the dialer with the number filled in;
									// the user still places the call.
									Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + noTelpValue));
									try {
										startActivity(intent);

										// The call-result dialog opens right after the dialer
										// starts, so it is waiting when the user returns.
										showCallDialog(cifValue, noTelpValue);
									} catch (ActivityNotFoundException e) {
										Toast.makeText(getContext(), "There are no email applications installed.",
												Toast.LENGTH_SHORT).show();
									}
								} else if (phoneOptions[which].equals(noHandphoneValue)) {
									Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + noHandphoneValue));
									try {
										startActivity(intent);

										showCallDialog(cifValue, noHandphoneValue);
									} catch (ActivityNotFoundException e) {
										Toast.makeText(getContext(), "There are no email applications installed.",
												Toast.LENGTH_SHORT).show();
									}
								}
							}
						});

						builder.show();
					}

				}
			});

			// Closes the small-button menu if it is open, then switches to edit mode. It hides the
			// fab, shows save and cancel, enables the editable fields and shades the fields that
			// stay fixed.
			fab3.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					if (fabMenuOpen) {
						fab1.startAnimation(fabCloseAnim);
						fab2.startAnimation(fabCloseAnim);
						fab3.startAnimation(fabCloseAnim);

						fab1.setClickable(false);
						fab2.setClickable(false);
						fab3.setClickable(false);

						fabMenuOpen = false;
						Log.d("Arin", "close");

					}

					// Hiding the fab removes the menu button for the whole edit session; cancel or
					// a successful reload shows it again.
					fab.setVisibility(View.GONE);
					saveButton.setVisibility(View.VISIBLE);
					cancelButton.setVisibility(View.VISIBLE);

					tempatField.setEnabled(true);
					tanggalField.setEnabled(true);
					maritalSpinner.setEnabled(true);
					agamaField.setEnabled(true);
					alamatTerkiniField.setEnabled(true);
					emailField.setEnabled(true);
					hobbySpinner.setEnabled(true);
					educationSpinner.setEnabled(true);
					noTelpField.setEnabled(true);
					noHandphoneField.setEnabled(true);
					penghasilanField.setEnabled(true);
					rangeSpinner.setEnabled(true);
					relationSpinner.setEnabled(true);


					int paddingCifLeft = cifField.getPaddingLeft();
					int paddingCifTop = cifField.getPaddingTop();
					int paddingCifRight = cifField.getPaddingRight();
					int paddingCifBottom = cifField.getPaddingBottom();
					// The shadow color marks CIF, name, age, address and gender, which stay fixed
					// in edit mode; padding is saved and restored around the change.
					cifField.setBackgroundResource(R.color.shadow);
					cifField.setPadding(paddingCifLeft, paddingCifTop, paddingCifRight, paddingCifBottom);

					int paddingNamaLeft = namaField.getPaddingLeft();
					int paddingNamaTop = namaField.getPaddingTop();
					int paddingNamaRight = namaField.getPaddingRight();
					int paddingNamaBottom = namaField.getPaddingBottom();
					namaField.setBackgroundResource(R.color.shadow);
					namaField.setPadding(paddingNamaLeft, paddingNamaTop, paddingNamaRight, paddingNamaBottom);

					int paddingUsiaLeft = usiaField.getPaddingLeft();
					int paddingUsiaTop = usiaField.getPaddingTop();
					int paddingUsiaRight = usiaField.getPaddingRight();
					int paddingUsiaBottom = usiaField.getPaddingBottom();
					usiaField.setBackgroundResource(R.color.shadow);
					usiaField.setPadding(paddingUsiaLeft, paddingUsiaTop, paddingUsiaRight, paddingUsiaBottom);

					int paddingAlamatLeft = alamatField.getPaddingLeft();
					int paddingAlamatTop = alamatField.getPaddingTop();
					int paddingAlamatRight = alamatField.getPaddingRight();
					int paddingAlamatBottom = alamatField.getPaddingBottom();
					alamatField.setBackgroundResource(R.color.shadow);
					alamatField.setPadding(paddingAlamatLeft, paddingAlamatTop, paddingAlamatRight, paddingAlamatBottom);

					int paddingGenderLeft = genderSpinner.getPaddingLeft();
					int paddingGenderTop = genderSpinner.getPaddingTop();
					int paddingGenderRight = genderSpinner.getPaddingRight();
					int paddingGenderBottom = genderSpinner.getPaddingBottom();
					genderSpinner.setBackgroundResource(R.color.shadow);
					genderSpinner.setPadding(paddingGenderLeft, paddingGenderTop, paddingGenderRight, paddingGenderBottom);
				}
			});

			// Returns to read-only mode. Text typed into the fields is not reset to the stored
			// values.
			cancelButton.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					fab.setVisibility(View.VISIBLE);
					saveButton.setVisibility(View.GONE);
					cancelButton.setVisibility(View.GONE);

					tempatField.setEnabled(false);
					tanggalField.setEnabled(false);
					maritalSpinner.setEnabled(false);
					agamaField.setEnabled(false);
					alamatTerkiniField.setEnabled(false);
					emailField.setEnabled(false);
					hobbySpinner.setEnabled(false);
					educationSpinner.setEnabled(false);
					noTelpField.setEnabled(false);
					noHandphoneField.setEnabled(false);
					penghasilanField.setEnabled(false);
					rangeSpinner.setEnabled(false);
					relationSpinner.setEnabled(false);


					int paddingCifLeft = cifField.getPaddingLeft();
					int paddingCifTop = cifField.getPaddingTop();
					int paddingCifRight = cifField.getPaddingRight();
					int paddingCifBottom = cifField.getPaddingBottom();
					cifField.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.button_cancel));
					cifField.setPadding(paddingCifLeft, paddingCifTop, paddingCifRight, paddingCifBottom);

					int paddingNamaLeft = namaField.getPaddingLeft();
					int paddingNamaTop = namaField.getPaddingTop();
					int paddingNamaRight = namaField.getPaddingRight();
					int paddingNamaBottom = namaField.getPaddingBottom();
					namaField.setBackgroundResource(R.drawable.button_cancel);
					namaField.setPadding(paddingNamaLeft, paddingNamaTop, paddingNamaRight, paddingNamaBottom);

					int paddingUsiaLeft = usiaField.getPaddingLeft();
					int paddingUsiaTop = usiaField.getPaddingTop();
					int paddingUsiaRight = usiaField.getPaddingRight();
					int paddingUsiaBottom = usiaField.getPaddingBottom();
					usiaField.setBackgroundResource(R.drawable.button_cancel);
					usiaField.setPadding(paddingUsiaLeft, paddingUsiaTop, paddingUsiaRight, paddingUsiaBottom);

					int paddingAlamatLeft = alamatField.getPaddingLeft();
					int paddingAlamatTop = alamatField.getPaddingTop();
					int paddingAlamatRight = alamatField.getPaddingRight();
					int paddingAlamatBottom = alamatField.getPaddingBottom();
					alamatField.setBackgroundResource(R.drawable.button_cancel);
					alamatField.setPadding(paddingAlamatLeft, paddingAlamatTop, paddingAlamatRight, paddingAlamatBottom);

					int paddingGenderLeft = genderSpinner.getPaddingLeft();
					int paddingGenderTop = genderSpinner.getPaddingTop();
					int paddingGenderRight = genderSpinner.getPaddingRight();
					int paddingGenderBottom = genderSpinner.getPaddingBottom();
					genderSpinner.setBackgroundResource(R.drawable.button_cancel);
					genderSpinner.setPadding(paddingGenderLeft, paddingGenderTop, paddingGenderRight, paddingGenderBottom);
				}
			});

			// Collects every editable value and encrypts each one, then runs UpdatePribadiTask
			// with them in a fixed order. Empty text fields become a single space, except the home
			// phone, which becomes "0".
			saveButton.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {

					if (cifField.length() == 0) {
						cifValue = " ";
					} else {
						cifValue = cifField.getText().toString();
					}

					if (tanggalField.length() == 0) {
						tanggalValue = " ";
					} else {
						tanggalValue = tanggalField.getText().toString();
					}

					if (tempatField.length() == 0) {
						tempatValue = " ";
					} else {
						tempatValue = tempatField.getText().toString();
					}

					// The spinner text is turned into a one-letter code from KeyConstants. The
					// placeholder becomes a space, and any other text, including Divorce, becomes
					// valueD.
					statusValue = maritalSpinner.getSelectedItem().toString();
					if (statusValue.equals(KeyConstants.labelPilihStatusPerkawinan)) {
						statusValue = " ";
					} else if (statusValue.equals(KeyConstants.valueSingle)) {
						statusValue = KeyConstants.valueS;
					} else if (statusValue.equals(KeyConstants.valueMarried)) {
						statusValue = KeyConstants.valueM;
					} else {
						statusValue = KeyConstants.valueD;
					}

					if (agamaField.length() == 0) {
						agamaValue = " ";
					} else {
						agamaValue = agamaField.getText().toString();
					}

					if (alamatTerkiniField.length() == 0) {
						alamatTerkiniValue = " ";
					} else {
						alamatTerkiniValue = alamatTerkiniField.getText().toString();
					}

					if (emailField.length() == 0) {
						emailValue = " ";
					} else {
						emailValue = emailField.getText().toString();
					}

					// The education text is sent unchanged. Only the placeholder becomes "0".
					pendidikanValue = educationSpinner.getSelectedItem().toString();
					if (pendidikanValue.equals(KeyConstants.labelPilihPendidikan)) {
						pendidikanValue = "0";
					}

					if (noTelpField.length() == 0) {
						noTelpValue = "0";
					} else {
						noTelpValue = noTelpField.getText().toString();
					}

					if (noHandphoneField.length() == 0) {
						noHandphoneValue = " ";
					} else {
						noHandphoneValue = noHandphoneField.getText().toString();
					}

					if (penghasilanField.length() == 0) {
						penghasilanValue = " ";
					} else {
						penghasilanValue = penghasilanField.getText().toString();
					}

					// hobbyValue, rangeValue and relationValue come from the spinner listeners
					// below, which turn a position into an id. Placeholder id 0 sends a space for
					// hobby, while range and relation keep "0"; a list that never loaded leaves
					// null, which is sent the same way.
					if (hobbyValue == null || hobbyValue.equals("0")) {
						hobbyValue = " ";
					}

					if (rangeValue == null || rangeValue.equals("0")) {
						rangeValue = "0";
					}

					if (relationValue == null || relationValue.equals("0")) {
						relationValue = "0";
					}

					// If encryption throws, the enc* fields keep their earlier values and the
					// request is still sent.
					try {
						AesEncrypter aesEncrypter = new AesEncrypter();

						encCif = AesEncrypter.toHex(aesEncrypter.encrypt(cifValue));
						encTanggalInput = AesEncrypter.toHex(aesEncrypter.encrypt(tanggalValue));
						encTempat = AesEncrypter.toHex(aesEncrypter.encrypt(tempatValue));
						encStatus = AesEncrypter.toHex(aesEncrypter.encrypt(statusValue));
						encAgama = AesEncrypter.toHex(aesEncrypter.encrypt(agamaValue));
						encAlamatTerkini = AesEncrypter.toHex(aesEncrypter.encrypt(alamatTerkiniValue));
						encEmail = AesEncrypter.toHex(aesEncrypter.encrypt(emailValue));
						encPendidikan = AesEncrypter.toHex(aesEncrypter.encrypt(pendidikanValue));
						encNoTelp = AesEncrypter.toHex(aesEncrypter.encrypt(noTelpValue));
						encNoHandphone = AesEncrypter.toHex(aesEncrypter.encrypt(noHandphoneValue));
						encPenghasilan = AesEncrypter.toHex(aesEncrypter.encrypt(penghasilanValue));
						encHobby = AesEncrypter.toHex(aesEncrypter.encrypt(hobbyValue));
						encRange = AesEncrypter.toHex(aesEncrypter.encrypt(rangeValue));
						encRelation = AesEncrypter.toHex(aesEncrypter.encrypt(relationValue));
						encApiKey = AesEncrypter.toHex(aesEncrypter.encrypt(AppPackages.prefixOne));

					} catch (Exception e) {
						e.printStackTrace();
					}

					// The argument order must match the indexes that
					// UpdatePribadiTask.doInBackground reads.
					UpdatePribadiTask updatePribadiTask = new UpdatePribadiTask();
					updatePribadiTask.execute(encCif, encTanggalInput, encTempat, encStatus, encAgama, encAlamatTerkini,
							encEmail, encPendidikan, encNoTelp, encNoHandphone, encPenghasilan, encHobby, encRange, encRelation,
							encApiKey);
				}
			});

			// The position indexes hobbyList, whose order matches the adapter. The preselection
			// made in HobbyLoadTask also reaches this callback, so hobbyValue follows the stored
			// hobby even if the user never touches the spinner.
			hobbySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

					hobbyId = hobbyList.get(position).getId();
					hobbyValue = String.valueOf(hobbyId);
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {

				}

			});

			// The position indexes relationList; id 0 is the placeholder.
			relationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

					relationId = relationList.get(position).getId();
					relationValue = String.valueOf(relationId);
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {

				}

			});

			// The position indexes rangeList; id 0 is the placeholder.
			rangeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

					rangeId = rangeList.get(position).getId();
					rangeValue = String.valueOf(rangeId);
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {

				}

			});

			locationManager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
			// The listener only copies each new fix into latitude and longitude; the other
			// callbacks do nothing.
			locationListener = new LocationListener() {
				@Override
				public void onLocationChanged(Location loc) {
					latitude = loc.getLatitude();
					longitude = loc.getLongitude();

				}
				@Override
				public void onProviderDisabled(String provider) {}
				@Override
				public void onProviderEnabled(String provider) {}
				@Override
				public void onStatusChanged(String provider, int status, Bundle extras) {}
			};

			// The Handler is created here on the main thread, so each timer tick runs
			// refreshLocation on the main thread, where location updates can be registered.
			timer = new Timer();
			handler = new Handler();

			timerTask = new TimerTask() {
				@Override
				public void run() {
					handler.post(new Runnable() {
						@Override
						public void run() {

							refreshLocation();
						}
					});
				}
			};
			// The first tick comes after 1 ms, then one every 1000 ms until refreshLocation
			// or onDestroyView cancels the timer.
			timer.schedule(timerTask, 1, 1000);

		}
	}

	/**
	 * Stops the location polling and the listener when the view goes, fix or not; h starts them
	 * again with a new view.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// timer is null when no location permission was granted. In that case the handler, manager
		// and listener were never created either, so nothing is stopped.
		if (timer != null) {
			timer.cancel();
			handler.removeCallbacksAndMessages(null);
			locationManager.removeUpdates(locationListener);
		}
	}

	/**
	 * Runs on each timer tick. It registers the listener with every enabled provider, with no
	 * minimum time or distance, and stops both the timer and the updates once a non-zero position
	 * has arrived.
	 */
	public void refreshLocation() {
		// The network provider is checked first and the GPS provider second. Each one is
		// registered only if it is enabled.
		if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
			Log.i("LAT_LNG", "Network Provider ON");
			lastLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locationListener);
		} else {
			Log.i("LAT_LNG", "Network Provider OFF");
		}

		if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			Log.i("LAT_LNG", "Provider ON");
			lastLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListener);
		} else {
			Log.i("LAT_LNG", "Provider OFF");
		}

		// stop polling once a position has been received
		if (!((Double.toString(latitude) + "," + Double.toString(longitude)).equals("0.0,0.0"))){
			// A fix lying exactly at 0.0,0.0 is indistinguishable from no fix, so polling would
			// keep going.
			if (timer != null)
			{
				timer.cancel();
				timer.purge();
			}
			// Removing the listener also drops the registrations made above in this same tick.
			this.locationManager.removeUpdates(locationListener);
		}
	}

	/**
	 * Reports only plain taps to the fab's touch listener. Every other gesture falls back to the
	 * default false, so the drag branch handles those events.
	 */
	private class TapGestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onSingleTapUp(MotionEvent e) {

			return true;
		}

	}


}
