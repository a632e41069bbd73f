/*
 * Persists app data in eleven Android SharedPreferences files, all opened in the constructor. Each
 * file is paired with one editor that is created once and reused. Save methods turn JSONArray
 * arguments into JSON text with toString, write under KeyConstants names or literal keys, and
 * commit synchronously. Get methods build a new HashMap each call, with null for any absent key,
 * and leave JSON parsing to the caller. Clear methods empty a whole file. A save and its matching
 * get must use the same file and the same keys, so edits to one must be mirrored in the other.
 */
package com.dev.freshsapm.machine.data;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

import org.json.JSONArray;

public class PreferenceStore {
	/**
	 * These finals copy KeyConstants values when this class is initialized; an assignment to a
	 * KeyConstants field made after that point does not reach them.
	 */
	public static final String keyNpp = KeyConstants.keyNpp;
	
	public static final String keyNama = KeyConstants.keyNama;

	public static final String keyBranch = KeyConstants.keyBranch;
	
	public static final String keySalesStatus = KeyConstants.keySalesStatus;
	
	public static final String keyImage = KeyConstants.keyImage;
	
	/**
	 * Takes salesType, whose value is the upper-case SALES_TYPE, so the login file mixes it with
	 * lower-case keys.
	 */
	public static final String keySalesType = KeyConstants.salesType;
		
	/**
	 * Each file is private to this app.
	 */
	int modePrefs = Context.MODE_PRIVATE;
	int modeJson = Context.MODE_PRIVATE;
	int modePerformance = Context.MODE_PRIVATE;
	int modeCustomer = Context.MODE_PRIVATE;
	int modeProspect = Context.MODE_PRIVATE;
	int modeAgenda = Context.MODE_PRIVATE;
	int modeStatus = Context.MODE_PRIVATE;
	int modeDashboard = Context.MODE_PRIVATE;
	int modePribadi = Context.MODE_PRIVATE;
	int modePekerjaan = Context.MODE_PRIVATE;
	int modeKelolaan = Context.MODE_PRIVATE;
	
	/**
	 * One preferences file per data area; file names are fixed in the constructor.
	 */
	SharedPreferences loginPrefs;
	SharedPreferences jsonPrefs;
	SharedPreferences performancePrefs;
	SharedPreferences customerPrefs;
	SharedPreferences prospectPrefs;
	SharedPreferences agendaPrefs;
	SharedPreferences statusPrefs;
	SharedPreferences dashboardPrefs;
	SharedPreferences pribadiPrefs;
	SharedPreferences pekerjaanPrefs;
	SharedPreferences kelolaanPrefs;
	
	/**
	 * Each editor is reused by every save and clear on its file, so anything staged on it by one
	 * method is written by the next commit any method makes on that editor.
	 */
	SharedPreferences.Editor loginEditor;
	SharedPreferences.Editor jsonEditor; 
	SharedPreferences.Editor performanceEditor;
	SharedPreferences.Editor customerEditor;
	SharedPreferences.Editor prospectEditor;
	SharedPreferences.Editor agendaEditor;
	SharedPreferences.Editor statusEditor;
	SharedPreferences.Editor dashboardEditor;
	SharedPreferences.Editor pribadiEditor;
	SharedPreferences.Editor pekerjaanEditor;
	SharedPreferences.Editor kelolaanEditor;
	
	Context context;
	
	/**
	 * Opens all eleven files at once. A null context makes the first getSharedPreferences call
	 * throw NullPointerException. Prospect data lives in detail_prospek, agenda data in
	 * detail_agenda and portfolio data in customer_data.
	 */
	public PreferenceStore(Context context){
        this.context     = context;
        
        // saveLogin, getLogin and clearLogin all work through this exact file name, so renaming it
        // leaves earlier saved logins unread.
        loginPrefs = this.context.getSharedPreferences("AndroidExamplePref", modePrefs);
        loginEditor = loginPrefs.edit();
        
        jsonPrefs = this.context.getSharedPreferences("json", modeJson);
        jsonEditor = jsonPrefs.edit();
        
        performancePrefs = this.context.getSharedPreferences("performance", modePerformance);
        performanceEditor = performancePrefs.edit();
        
        // In this class customer_data holds only the portfolio key, and clearPortfolio empties the
        // whole file.
        customerPrefs = this.context.getSharedPreferences("customer_data", modeCustomer);
        customerEditor = customerPrefs.edit();
        
        prospectPrefs = this.context.getSharedPreferences("detail_prospek", modeProspect);
        prospectEditor = prospectPrefs.edit();
        
        agendaPrefs = this.context.getSharedPreferences("detail_agenda", modeAgenda);
        agendaEditor = agendaPrefs.edit();
        
        statusPrefs = this.context.getSharedPreferences("status", modeStatus);
        statusEditor = statusPrefs.edit();
        
        dashboardPrefs = this.context.getSharedPreferences("dashboard", modeDashboard);
        dashboardEditor = dashboardPrefs.edit();
        
        pribadiPrefs = this.context.getSharedPreferences("pribadi", modePribadi);
        pribadiEditor = pribadiPrefs.edit();
        
        pekerjaanPrefs = this.context.getSharedPreferences("pekerjaan", modePekerjaan);
        pekerjaanEditor = pekerjaanPrefs.edit();
        
        kelolaanPrefs = this.context.getSharedPreferences("kelolaan", modeKelolaan);
        kelolaanEditor = kelolaanPrefs.edit();
	}
	
	/**
	 * Returns salesStatus and image in a new map; a key never saved maps to null, so callers must
	 * null-check both values.
	 */
	public HashMap<String, String> getStatus(){
		HashMap<String, String> user = new HashMap<String, String>();
		user.put(keySalesStatus, statusPrefs.getString(keySalesStatus, null));
		user.put(keyImage, statusPrefs.getString(keyImage, null));
		return user;
	}
	
	/**
	 * commit writes to storage before returning and gives back a boolean result, which this method
	 * does not read.
	 */
	public void saveStatus(String salesStatus, String base64){
		statusEditor.putString(keySalesStatus, salesStatus);
		statusEditor.putString(keyImage, base64);
		statusEditor.commit();
	}
	
	/**
	 * Stores the branch name under the key branch and the type under SALES_TYPE; getLogin reads
	 * back these same four keys.
	 */
	public void saveLogin(String npp, String nama, String branchName, String type){
		loginEditor.putString(keyNpp, npp);
		loginEditor.putString(keyNama, nama);
		loginEditor.putString(keyBranch, branchName);
		loginEditor.putString(keySalesType, type);
		loginEditor.commit();
	}
	
	/**
	 * Writes seven values to the kelolaan file. The int sementara is stored as text: 3 becomes the
	 * string 3, and getKelolaan returns it as a string. The keys m, tipesend, product, sementara
	 * and sum_delta are literals here, so this method and getKelolaan must change together. If
	 * listKelolaan is null, toString throws after totalRows is already staged on the shared
	 * editor, and the next commit on that editor writes it.
	 */
	public void saveKelolaan(String totalRows, JSONArray listKelolaan, String periode, String tipeSend, String product, int sementara, String sumDelta){
		kelolaanEditor.putString(KeyConstants.keyTotalRows, totalRows);
		kelolaanEditor.putString(KeyConstants.keyListKelolaan, listKelolaan.toString());
		kelolaanEditor.putString("m", periode);
		kelolaanEditor.putString("tipesend", tipeSend);
		kelolaanEditor.putString("product", product);
		kelolaanEditor.putString("sementara", String.valueOf(sementara));
		kelolaanEditor.putString("sum_delta", sumDelta);
		kelolaanEditor.commit();
	}
	
	/**
	 * Stores the JSON text of the array; getPortfolio returns that text unparsed.
	 */
	public void savePortfolio(JSONArray dataPortfolio){
		customerEditor.putString(KeyConstants.keyDataPortfolio, dataPortfolio.toString());
		customerEditor.commit();
	}
	
	/**
	 * Android treats putString with a null value as removing the key, so a null comment makes
	 * getAgenda return null for it.
	 */
	public void saveAgenda(JSONArray detailAgenda, String comment){
		agendaEditor.putString(KeyConstants.keyAgendaDetail, detailAgenda.toString());
		agendaEditor.putString(KeyConstants.keyAgendaComment, comment);
		agendaEditor.commit();
	}
	
	/**
	 * Both arrays go to the performance file as JSON text; clearPerformance removes both at once.
	 */
	public void savePerformance(JSONArray listPerformance, JSONArray koleksiTotalPerformance){
		performanceEditor.putString(KeyConstants.keyListPerformance, listPerformance.toString());
		performanceEditor.putString(KeyConstants.keyTotalPerformance, koleksiTotalPerformance.toString());
		performanceEditor.commit();
	}
	
	/**
	 * Stages all five arrays and then writes them with one commit. A null array throws in
	 * toString, and the arrays staged before it stay pending on the editor.
	 */
	public void saveRealisasi(JSONArray realisasi, JSONArray tambahPerorangan, JSONArray tambahNonperorangan, JSONArray kurangPerorangan, JSONArray kurangNonperorangan){
		jsonEditor.putString(KeyConstants.keyListRealisasi, realisasi.toString());
		jsonEditor.putString(KeyConstants.keyListTambahanPerorangan, tambahPerorangan.toString());
		jsonEditor.putString(KeyConstants.keyListTambahanNonperorangan, tambahNonperorangan.toString());
		jsonEditor.putString(KeyConstants.keyListKurangPerorangan, kurangPerorangan.toString());
		jsonEditor.putString(KeyConstants.keyListKurangNonperorangan, kurangNonperorangan.toString());
		jsonEditor.commit();
	}
	
	/**
	 * Values are null until saveLogin has run, and null again after clearLogin.
	 */
	public HashMap<String, String> getLogin(){
		HashMap<String, String> user = new HashMap<String, String>();
		user.put(keyNpp, loginPrefs.getString(keyNpp, null));
		user.put(keyNama, loginPrefs.getString(keyNama, null));
		user.put(keyBranch, loginPrefs.getString(keyBranch, null));
		user.put(keySalesType, loginPrefs.getString(keySalesType, null));
		return user;
	}
	
	public void savePribadi(JSONArray dataPribadi){
		pribadiEditor.putString(KeyConstants.keyDataPribadi, dataPribadi.toString());
		pribadiEditor.commit();
	}
	
	/**
	 * Both lists go to the dashboard file as JSON text; getDashboard returns them unparsed.
	 */
	public void saveDashboard(JSONArray listUp, JSONArray listDown){
		dashboardEditor.putString(KeyConstants.keyListUp, listUp.toString());
		dashboardEditor.putString(KeyConstants.keyListDown, listDown.toString());
		dashboardEditor.commit();
	}
	
	/**
	 * Returns the five JSON strings written by saveRealisasi, each null if absent.
	 */
	public HashMap<String, String> getJson(){
		HashMap<String, String> user = new HashMap<String, String>();
		user.put(KeyConstants.keyListRealisasi, jsonPrefs.getString(KeyConstants.keyListRealisasi, null));
		user.put(KeyConstants.keyListTambahanPerorangan, jsonPrefs.getString(KeyConstants.keyListTambahanPerorangan, null));
		user.put(KeyConstants.keyListTambahanNonperorangan, jsonPrefs.getString(KeyConstants.keyListTambahanNonperorangan, null));
		user.put(KeyConstants.keyListKurangPerorangan, jsonPrefs.getString(KeyConstants.keyListKurangPerorangan, null));
		user.put(KeyConstants.keyListKurangNonperorangan, jsonPrefs.getString(KeyConstants.keyListKurangNonperorangan, null));
		return user;
	}
	
	public void savePekerjaan(JSONArray dataPekerjaan){
		pekerjaanEditor.putString(KeyConstants.keyDataPekerjaan, dataPekerjaan.toString());
		pekerjaanEditor.commit();
	}
	
	/**
	 * Every value comes back as a string, sementara included; a caller that needs the number must
	 * parse it, so the text 3 gives 3 through Integer.parseInt.
	 */
	public HashMap<String, String> getKelolaan(){
		HashMap<String, String> user = new HashMap<String, String>();
		user.put(KeyConstants.keyTotalRows, kelolaanPrefs.getString(KeyConstants.keyTotalRows, null));
		user.put(KeyConstants.keyListKelolaan, kelolaanPrefs.getString(KeyConstants.keyListKelolaan, null));
		user.put("m", kelolaanPrefs.getString("m", null));
		user.put("tipesend", kelolaanPrefs.getString("tipesend", null));
		user.put("product", kelolaanPrefs.getString("product", null));
		user.put("sementara", kelolaanPrefs.getString("sementara", null));
		user.put("sum_delta", kelolaanPrefs.getString("sum_delta", null));
		return user;
	}
	
	public void saveProspect(JSONArray dataProspect){
		prospectEditor.putString(KeyConstants.keyDataProspect, dataProspect.toString());
		prospectEditor.commit();
	}
	
	/**
	 * clear then commit removes every key in the json file, not only the five realisasi lists.
	 */
	public void clearJson(){
		jsonEditor.clear();
		jsonEditor.commit();
	}
	
	/**
	 * After this, getLogin returns null for all four values.
	 */
	public void clearLogin(){
		loginEditor.clear();
		loginEditor.commit();
	}
	
	public void clearKelolaan(){
		kelolaanEditor.clear();
		kelolaanEditor.commit();
	}
	
	public HashMap<String, String> getPerformance(){
		HashMap<String, String> user = new HashMap<String, String>();
		user.put(KeyConstants.keyListPerformance, performancePrefs.getString(KeyConstants.keyListPerformance, null));
		user.put(KeyConstants.keyTotalPerformance, performancePrefs.getString(KeyConstants.keyTotalPerformance, null));
		return user;
	}
	
	public void clearPerformance(){
		performanceEditor.clear();
		performanceEditor.commit();
	}
	
	/**
	 * Empties the whole customer_data file, which is where portfolio data is kept.
	 */
	public void clearPortfolio(){
		customerEditor.clear();
		customerEditor.commit();
	}
	
	public void clearPribadi(){
		pribadiEditor.clear();
		pribadiEditor.commit();
	}
	
	public void clearPekerjaan(){
		pekerjaanEditor.clear();
		pekerjaanEditor.commit();
	}
	
	public void clearProspect(){
		prospectEditor.clear();
		prospectEditor.commit();
	}
	
	public void clearAgenda(){
		agendaEditor.clear();
		agendaEditor.commit();
	}
	
	public void clearDashboard(){
		dashboardEditor.clear();
		dashboardEditor.commit();
	}
	
	public HashMap<String, String> getPortfolio(){
		HashMap<String, String> user = new HashMap<String, String>();
		user.put(KeyConstants.keyDataPortfolio, customerPrefs.getString(KeyConstants.keyDataPortfolio, null));
		return user;
	}
	
	public HashMap<String, String> getPribadi(){
		HashMap<String, String> user = new HashMap<String, String>();
		user.put(KeyConstants.keyDataPribadi, pribadiPrefs.getString(KeyConstants.keyDataPribadi, null));
		return user;
	}
	
	public HashMap<String, String> getPekerjaan(){
		HashMap<String, String> user = new HashMap<String, String>();
		user.put(KeyConstants.keyDataPekerjaan, pekerjaanPrefs.getString(KeyConstants.keyDataPekerjaan, null));
		return user;
	}
	
	public HashMap<String, String> getDashboard(){
		HashMap<String, String> user = new HashMap<String, String>();
		user.put(KeyConstants.keyListUp, dashboardPrefs.getString(KeyConstants.keyListUp, null));
		user.put(KeyConstants.keyListDown, dashboardPrefs.getString(KeyConstants.keyListDown, null));
		return user;
	}
	
	public HashMap<String, String> getProspect(){
		HashMap<String, String> user = new HashMap<String, String>();
		user.put(KeyConstants.keyDataProspect, prospectPrefs.getString(KeyConstants.keyDataProspect, null));
		return user;
	}
	
	/**
	 * Both agenda values are null when never saved or after clearAgenda.
	 */
	public HashMap<String, String> getAgenda(){
		HashMap<String, String> user = new HashMap<String, String>();
		user.put(KeyConstants.keyAgendaDetail, agendaPrefs.getString(KeyConstants.keyAgendaDetail, null));
		user.put(KeyConstants.keyAgendaComment, agendaPrefs.getString(KeyConstants.keyAgendaComment, null));
		return user;
	}
	
}
