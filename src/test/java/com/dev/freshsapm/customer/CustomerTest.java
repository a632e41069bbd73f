/*
 * Exercises the screens reached from Mu's CUSTOMER entry: the managed-customer and prospect lists
 * with paging and search, the customer detail Cd with its personal, job, portfolio and PHR tabs,
 * the prospect detail Prd, the visit and call buttons, and prospect creation. Each test signs in
 * through customers(), which also turns GPS on, then drives the UI with AppDriver and checks the
 * screen or the static arrays in backend.Customers. Backend.breakScript makes one server script
 * fail, and Backend.start is called to have it answer again. After every test, locationFix
 * delivers a fix so the detail screens stop polling.
 */
package com.dev.freshsapm.customer;

import android.app.DatePickerDialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.dev.freshsapm.AppDriver;
import com.dev.freshsapm.Mu;
import com.dev.freshsapm.R;
import com.dev.freshsapm.dashboard.Vp;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The customer area from Mu's CUSTOMER entry, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CustomerTest {

    /**
     * Set by customers(), which every test calls, so locationFix can settle the same driver after
     * the test.
     */
    private AppDriver app;

    private AppDriver customers() throws Exception {
        // GPS is enabled before login so the detail screens find the provider on and register
        // location requests; leavingStopsTheLocationPolling needs those requests to exist.
        shadowOf(locations()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        app = AppDriver.login("10001", "rahasia1");
        // tap matches views by their text, so the menu is opened through its "Buka menu" label
        // before CUSTOMER is chosen.
        app.tap("Buka menu");
        app.tap("CUSTOMER");
        return app;
    }

    /**
     * Its shadow is used to enable GPS, to inspect the pending location requests and to feed the
     * simulated fix.
     */
    private static LocationManager locations() {
        return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }

    /** The detail screens poll for a location every second until a fix comes: one comes, so they stop. */
    @After
    public void locationFix() throws Exception {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(-6.2);
        fix.setLongitude(106.8);
        fix.setTime(System.currentTimeMillis());
        shadowOf(locations()).simulateLocation(fix);
        // Waits past one one-second polling interval so the screens' next tick sees the fix;
        // settle then lets the app process that tick.
        Thread.sleep(1100);
        app.settle();
    }

    /** The open detail asks for a location; back to Mu, and a tick later it asks no more. */
    private static void leavingStopsTheLocationPolling(AppDriver app) throws Exception {
        // Must be non-empty first, otherwise the emptiness check after leaving would prove
        // nothing.
        assertFalse(shadowOf(locations()).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
        app.back();
        assertEquals(Mu.class, app.current().getClass());
        // The request is removed on the next one-second tick, not the moment the screen is left,
        // hence the same 1.1 s wait as in locationFix.
        Thread.sleep(1100);
        app.settle();
        assertTrue(shadowOf(locations()).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
    }

    /**
     * getCount is the adapter's item count, so it includes rows that are not laid out on screen.
     */
    private static int rows(AppDriver app, String listId) {
        return ((ListView) app.view(listId)).getCount();
    }

    /** Shows the list's last row, as a user scrolling to the end does. */
    private static int scrollToEnd(AppDriver app, String listId) {
        // Reaching the end may make the list ask for its next page, so the count read afterwards
        // shows whether a page was appended.
        app.scrollToEnd(listId);
        return ((ListView) app.view(listId)).getCount();
    }

    /**
     * Taps Cari or X beside the search field. The list relayouts after the tap; on a device that
     * frame comes once the request has started, so the test lets the request start first too.
     */
    private static void besideSearch(AppDriver app, String fieldId, int buttonId) throws Exception {
        ((View) app.view(fieldId).getParent()).findViewById(buttonId).performClick();
        // 200 ms lets the search or reload request start before settle runs the relayout, the
        // order in which they happen on a device.
        Thread.sleep(200);
        app.settle();
    }

    private static String text(AppDriver app, String idName) {
        return ((EditText) app.view(idName)).getText().toString();
    }

    /**
     * String.valueOf turns a null selection, as on an empty spinner, into "null" instead of
     * throwing.
     */
    private static String selected(AppDriver app, String idName) {
        return String.valueOf(((Spinner) app.view(idName)).getSelectedItem());
    }

    /** Opens the date picker of the field, checks the date it starts from, and sets another. */
    private static void pickDate(AppDriver app, String idName, String startsAt, int year, int month, int day) {
        // press clicks the field by id, which opens the DatePickerDialog that app.dialog()
        // returns.
        app.press(idName);
        android.widget.DatePicker picker = ((DatePickerDialog) app.dialog()).getDatePicker();
        if (startsAt != null) {
            // DatePicker months are zero-based, so +1 gives the calendar month with no zero
            // padding: 12 January 1965 reads "1965-1-12".
            assertEquals(startsAt, picker.getYear() + "-" + (picker.getMonth() + 1) + "-" + picker.getDayOfMonth());
        }
        // The opposite shift: a month of 3 passed in becomes 2, which the picker treats as March.
        picker.updateDate(year, month - 1, day);
        app.tap("OK");
    }

    /** What the server stores (read only). */
    private static JSONArray stored(String name) throws Exception {
        Field field = Class.forName("backend.Customers").getDeclaredField(name);
        field.setAccessible(true);
        // Field.get returns the array object itself, so a change made through it, as in the PHR
        // test, alters what the server answers afterwards.
        return (JSONArray) field.get(null);
    }

    /** Dials the number from the call button (its menu still open) and saves the first call result. */
    private static JSONObject call(AppDriver app, String number) throws Exception {
        // Only fab2 is pressed because each caller pressed fab and fab1 before, and the fab menu
        // is still open after coming back from Vp.
        app.press("fab2");
        app.tap(number);
        app.type("ket", "minta brosur");
        // Position 1 is saved as hasil_call_id "1"; without any pick, Simpan is refused with
        // "Silahkan pilih hasil call", as the lookup-failure test shows.
        app.pick("spin", 1);
        app.tap("Simpan");
        assertTrue(app.screen().contains("Data call berhasil disimpan"));
        app.tap("OK");
        assertNull(app.dialog());
        // Index 0 relies on calls holding no earlier entry in this test, so the one just saved is
        // the first.
        return stored("calls").getJSONObject(0);
    }

    @Test
    public void customerListPagesUpToTheTotalAndARowOpensTheDetail() throws Exception {
        AppDriver app = customers();
        // The first page holds 20 rows.
        assertEquals(20, rows(app, "customer_list"));
        app.tap("Oki Pratama");
        assertEquals(Cd.class, app.current().getClass());
        assertEquals("Oki Pratama", app.current().getTitle().toString());
        assertEquals("CIF01003", text(app, "cif"));
        assertEquals("Semarang", text(app, "tempat"));
        // The birth date is shown as ddMMyyyy digits with no separators: 12 January 1965 appears
        // as "12011965".
        assertEquals("12011965", text(app, "tanggal"));
        assertEquals("Married", selected(app, "status_perkawinan"));
        assertEquals("Fotografi", selected(app, "hobby"));
        assertEquals("> 25 Juta", selected(app, "biaya"));
        assertEquals("Nasabah Prioritas", selected(app, "relation"));

        app.back();
        // Scrolling to the end loads the second page with the remaining 5 rows, 25 in all.
        assertEquals(25, scrollToEnd(app, "customer_list"));
        // A further scroll adds nothing: paging stops at the 25 rows the server has.
        assertEquals(25, scrollToEnd(app, "customer_list"));
    }

    @Test
    public void customerPageThatFailsIsAskedForAgainAndNoCustomerReachesTheLog() throws Exception {
        AppDriver app = customers();
        // Broken only after the first page has loaded, so just the second page request fails.
        backend.Backend.breakScript("getcustkelolaan.php");
        app.scrollToEnd("customer_list");
        assertTrue(app.screen().contains("Periksa kembali koneksi internet."));
        app.tap("OK");
        // The failed page appends nothing, and the 20 rows already loaded stay.
        assertEquals(20, rows(app, "customer_list"));

        // With the script answering again, the next scroll to the end asks for the same page again
        // and brings the list to 25.
        backend.Backend.start();
        assertEquals(25, scrollToEnd(app, "customer_list"));
        // No log line may contain a surname from the returned customer data, so customer responses
        // must not be written to the log.
        for (org.robolectric.shadows.ShadowLog.LogItem item : org.robolectric.shadows.ShadowLog.getLogs()) {
            assertFalse(item.msg, item.msg.contains("Hidayat"));
        }
    }

    @Test
    public void customerSearchFindsByNameAndClearGoesBackToTheList() throws Exception {
        AppDriver app = customers();
        app.type("inputSearch", "hidayat");
        besideSearch(app, "inputSearch", R.id.cari);
        // The lowercase query finds names that are shown capitalized, so the search ignores case.
        assertEquals(3, rows(app, "customer_list"));
        assertTrue(app.screen().contains("Hendra Hidayat"));

        besideSearch(app, "inputSearch", R.id.hapus);
        // X empties the field and reloads the first page of the full list.
        assertEquals("", text(app, "inputSearch"));
        assertEquals(20, rows(app, "customer_list"));

        app.type("inputSearch", "zzz");
        besideSearch(app, "inputSearch", R.id.cari);
        assertTrue(app.screen().contains("Data tidak ditemukan"));
        app.tap("OK");
        // A search with no match shows an alert and empties the list instead of keeping the
        // earlier rows.
        assertEquals(0, rows(app, "customer_list"));
    }

    @Test
    public void customerSearchThatFindsNothingOrFailsListsNothingEvenWhenScrolled() throws Exception {
        AppDriver app = customers();
        app.type("inputSearch", "zzz");
        app.tap("Cari");
        assertTrue(app.screen().contains("Data tidak ditemukan"));
        app.tap("OK");
        // While a search that found nothing is in effect, scrolling must not bring list pages
        // back.
        assertEquals(0, scrollToEnd(app, "customer_list"));

        app.tap("Hapus");
        assertEquals(20, rows(app, "customer_list"));
        // Only search.php fails; the list script still works, so the empty list after the error
        // comes from the search path.
        backend.Backend.breakScript("search.php");
        app.type("inputSearch", "hidayat");
        app.tap("Cari");
        assertTrue(app.screen().contains("Periksa kembali koneksi internet."));
        app.tap("OK");
        assertEquals(0, rows(app, "customer_list"));
        // A failed search also keeps scrolling from loading pages.
        assertEquals(0, scrollToEnd(app, "customer_list"));
    }

    @Test
    public void personalDataIsEditedSavedAndReloaded() throws Exception {
        AppDriver app = customers();
        app.tap("Oki Pratama");
        // fab opens the floating menu, and fab3 within it makes the personal fields editable.
        app.press("fab");
        app.press("fab3");
        app.type("tempat", "Depok");
        // The picker starts at the stored birth date; the new date 5 March 1990 is later shown as
        // "05031990".
        pickDate(app, "tanggal", "1965-1-12", 1990, 3, 5);
        app.pick("hobby", 2);
        app.tap("Simpan");
        assertTrue(app.screen().contains("Data pribadi berhasil disimpan"));
        app.tap("OK");

        // After saving, the form is read-only again: the fab is back and the fields are disabled.
        assertTrue(app.view("fab").isShown());
        assertFalse(app.view("tempat").isEnabled());
        assertEquals("Depok", text(app, "tempat"));
        assertEquals("05031990", text(app, "tanggal"));
        assertEquals("Membaca", selected(app, "hobby"));
        // A field not touched during the edit keeps its value after the reload.
        assertEquals("Nasabah Prioritas", selected(app, "relation"));

        app.press("fab");
        app.press("fab3");
        assertTrue(app.view("tempat").isEnabled());
        app.tap("Batal");
        // Batal leaves edit mode without saving, restoring the read-only state.
        assertFalse(app.view("tempat").isEnabled());
        assertTrue(app.view("fab").isShown());
    }

    @Test
    public void personalDataAndACallAreSavedWhenTheListsFailToLoadAndLeavingStopsTheLocationPolling() throws Exception {
        AppDriver app = customers();
        // getlookup.php supplies the spinner lists; breaking it before the detail opens leaves
        // them empty.
        Backend.breakScript("getlookup.php");
        app.tap("Oki Pratama");
        // The hobby spinner has no entries at all, yet saving the other personal fields must still
        // succeed.
        assertEquals(0, ((Spinner) app.view("hobby")).getCount());
        app.press("fab");
        app.press("fab3");
        app.type("tempat", "Depok");
        app.tap("Simpan");
        assertTrue(app.screen().contains("Data pribadi berhasil disimpan"));
        app.tap("OK");
        assertEquals("Depok", text(app, "tempat"));

        app.press("fab");
        app.press("fab2");
        app.tap("081282910269");
        app.tap("Simpan");
        // A call with no result chosen is refused; with the lookup lists empty, none can be
        // chosen.
        assertTrue(app.screen().contains("Silahkan pilih hasil call"));
        app.tap("OK");
        // This back returns to the detail, and the helper's own back then leaves it for Mu.
        app.back();

        leavingStopsTheLocationPolling(app);
    }

    @Test
    public void visitButtonOpensVpAndTheCallIsStoredAsAManagedCustomerCall() throws Exception {
        AppDriver app = customers();
        app.tap("Oki Pratama");
        app.press("fab");
        app.press("fab1");
        // Visit opens Vp with the customer's CIF key as the "cif" extra.
        assertEquals(Vp.class, app.current().getClass());
        assertEquals("CIF01003", app.current().getIntent().getStringExtra("cif"));
        app.back();

        JSONObject call = call(app, "081282910269");
        assertEquals("10001", call.getString("sales_id"));
        assertEquals("CIF01003", call.getString("cust_id"));
        assertEquals("081282910269", call.getString("telp_no"));
        assertEquals("1", call.getString("hasil_call_id"));
        assertEquals("minta brosur", call.getString("keterangan"));
        // The prospect call test expects the same source_id.
        assertEquals("40", call.getString("source_id"));
    }

    @Test
    public void jobDataIsEditedWithBothListsAndSaved() throws Exception {
        AppDriver app = customers();
        app.tap("Oki Pratama");
        app.tap("PEKERJAAN");
        // These counts include the placeholder at position 0, as the "Pilih Jabatan" check in
        // another test shows.
        assertEquals(7, ((Spinner) app.view("pekerjaan")).getCount());
        assertEquals(6, ((Spinner) app.view("jabatan")).getCount());
        assertEquals("PT Sentosa Makmur", text(app, "nama_perusahaan"));

        app.press("fabed");
        // Positions count from the placeholder at 0: position 2 of pekerjaan reads back as
        // "Pegawai Negeri".
        app.pick("pekerjaan", 2);
        app.pick("jabatan", 3);
        app.type("nama_perusahaan", "PT Baru");
        app.tap("Simpan");
        assertTrue(app.screen().contains("Data pekerjaan berhasil disimpan"));
        app.tap("OK");
        assertEquals("Pegawai Negeri", selected(app, "pekerjaan"));
        assertEquals("Manajer", selected(app, "jabatan"));
        assertEquals("PT Baru", text(app, "nama_perusahaan"));
        assertFalse(app.view("nama_perusahaan").isEnabled());
    }

    @Test
    public void jobDataIsSavedWhenTheListsFailToLoad() throws Exception {
        AppDriver app = customers();
        Backend.breakScript("getlookup.php");
        app.tap("Oki Pratama");
        app.tap("PEKERJAAN");
        // As on the personal tab, empty lookup lists must not block saving job data.
        assertEquals(0, ((Spinner) app.view("pekerjaan")).getCount());
        app.press("fabed");
        app.type("nama_perusahaan", "PT Baru");
        app.tap("Simpan");
        assertTrue(app.screen().contains("Data pekerjaan berhasil disimpan"));
        app.tap("OK");
        assertEquals("PT Baru", text(app, "nama_perusahaan"));
    }

    @Test
    public void choicesSetBackToTheirPlaceholdersStayClearedAfterTheReload() throws Exception {
        AppDriver app = customers();
        app.tap("Oki Pratama");
        app.press("fab");
        app.press("fab3");
        // Position 0 is the placeholder; choosing it clears the hobby, and after the reload it
        // must stay cleared rather than show the earlier value.
        app.pick("hobby", 0);
        app.tap("Simpan");
        assertTrue(app.screen().contains("Data pribadi berhasil disimpan"));
        app.tap("OK");
        assertEquals("Pilih Hobby", selected(app, "hobby"));

        app.tap("PEKERJAAN");
        app.press("fabed");
        app.pick("jabatan", 0);
        app.tap("Simpan");
        assertTrue(app.screen().contains("Data pekerjaan berhasil disimpan"));
        app.tap("OK");
        assertEquals("Pilih Jabatan", selected(app, "jabatan"));

        // back leaves Cd for Mu's customer area, where the PROSPEK tab can be tapped.
        app.back();
        app.tap("PROSPEK");
        app.tap("Agus Nasution");
        app.press("fab");
        app.press("fab3");
        app.pick("produk1", 0);
        app.tap("Simpan");
        assertTrue(app.screen().contains("Data prospek berhasil diubah"));
        app.tap("OK");
        assertEquals("Pilih Produk", selected(app, "produk1"));
    }

    @Test
    public void portfolioAndPhrTabsShowTheCustomersData() throws Exception {
        AppDriver app = customers();
        app.tap("Oki Pratama");
        app.tap("PORTOFOLIO");
        // The portfolio tab shows amounts as plain digits without grouping separators.
        assertTrue(app.screen().contains("932000000"));
        assertTrue(app.screen().contains("Moderat"));
        app.tap("PHR");
        // This customer has 2 PHR products.
        assertEquals(2, rows(app, "phr_list"));
        assertTrue(app.screen().contains("Bancassurance"));
    }

    @Test
    public void phrTabWithAProductLackingItsNameStaysOpenAndEmpty() throws Exception {
        AppDriver app = customers();
        JSONArray all = stored("customers");
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getString("cif_key").equals("CIF01003")) {
                // Only the second PHR product of CIF01003 loses nama_produk; the change is made
                // before the detail is opened, so its PHR request sees it.
                all.getJSONObject(i).getJSONArray("phr").getJSONObject(1).remove("nama_produk");
            }
        }
        app.tap("Oki Pratama");
        app.tap("PHR");
        assertEquals(Cd.class, app.current().getClass());
        // One product missing its name must not close Cd, and the PHR list is then shown empty
        // rather than with the one valid row.
        assertEquals(0, rows(app, "phr_list"));
    }

    @Test
    public void prospectListPagesSearchesAndARowOpensTheProspect() throws Exception {
        AppDriver app = customers();
        app.tap("PROSPEK");
        assertEquals(20, rows(app, "prospek_list"));
        app.tap("Agus Nasution");
        assertEquals(Prd.class, app.current().getClass());
        assertEquals("Agus Nasution", app.current().getTitle().toString());
        app.back();
        // The prospect list pages the same way: 20 rows, then 25, then no more.
        assertEquals(25, scrollToEnd(app, "prospek_list"));
        assertEquals(25, scrollToEnd(app, "prospek_list"));

        app.type("inputSearchprospek", "SIREGAR");
        besideSearch(app, "inputSearchprospek", R.id.cari);
        // The uppercase query finds prospects shown in mixed case, so the prospect search ignores
        // case as well.
        assertEquals(2, rows(app, "prospek_list"));
        assertTrue(app.screen().contains("Utami Siregar"));
        besideSearch(app, "inputSearchprospek", R.id.hapus);
        assertEquals(20, rows(app, "prospek_list"));
    }

    @Test
    public void prospectPageThatFailsIsAskedForAgainAndAFailedSearchListsNothing() throws Exception {
        AppDriver app = customers();
        app.tap("PROSPEK");
        // Broken after the first prospect page has loaded, so only the next page request fails.
        backend.Backend.breakScript("getcustprospect.php");
        app.scrollToEnd("prospek_list");
        assertTrue(app.screen().contains("Periksa kembali koneksi internet."));
        app.tap("OK");
        assertEquals(20, rows(app, "prospek_list"));
        backend.Backend.start();
        assertEquals(25, scrollToEnd(app, "prospek_list"));

        backend.Backend.breakScript("search.php");
        app.type("inputSearchprospek", "siregar");
        app.tap("Cari");
        assertTrue(app.screen().contains("Periksa kembali koneksi internet."));
        app.tap("OK");
        // A failed prospect search empties the list, as on the customer tab.
        assertEquals(0, rows(app, "prospek_list"));
    }

    @Test
    public void prospectIsEditedWithThePickerAndReloaded() throws Exception {
        AppDriver app = customers();
        app.tap("PROSPEK");
        app.tap("Agus Nasution");
        assertEquals("Pegawai Negeri", selected(app, "occupation"));
        assertEquals("Instansi Pemerintah", selected(app, "organisasi"));
        assertEquals("5 - 10 Juta", selected(app, "cost"));
        assertEquals("Olahraga", selected(app, "hobi"));
        assertEquals("Bancassurance", selected(app, "produk1"));

        app.press("fab");
        app.press("fab3");
        pickDate(app, "date", "1970-5-14", 1975, 3, 5);
        // The prospect date uses day, upper-case month abbreviation and two-digit year: 5 March
        // 1975 reads "05-MAR-75".
        assertEquals("05-MAR-75", text(app, "date"));
        // Reopening the picker starts from the date just chosen, so the field's text is parsed
        // back into the picker.
        pickDate(app, "date", "1975-3-5", 1975, 3, 6);
        app.type("company", "CV Uji");
        app.pick("produk2", 2);
        app.tap("Simpan");
        assertTrue(app.screen().contains("Data prospek berhasil diubah"));
        app.tap("OK");

        assertTrue(app.view("fab").isShown());
        assertEquals("06-MAR-75", text(app, "date"));
        assertEquals("CV Uji", text(app, "company"));
        assertEquals("Deposito", selected(app, "produk2"));
    }

    @Test
    public void prospectBornIn2003IsSavedWhenTheListsFailToLoadAndClosingStopsTheLocationPolling() throws Exception {
        AppDriver app = customers();
        app.tap("PROSPEK");
        Backend.breakScript("getlookup.php");
        app.tap("Agus Nasution");
        assertEquals(0, ((Spinner) app.view("occupation")).getCount());
        app.press("fab");
        app.press("fab3");
        // The second pickDate checks that "05-MAR-03" is read back as 2003-3-5, so the two-digit
        // year "03" has to land in 2003.
        pickDate(app, "date", "1970-5-14", 2003, 3, 5);
        assertEquals("05-MAR-03", text(app, "date"));
        pickDate(app, "date", "2003-3-5", 2003, 3, 6);
        app.tap("Simpan");
        assertTrue(app.screen().contains("Data prospek berhasil diubah"));
        app.tap("OK");
        assertEquals("06-MAR-03", text(app, "date"));

        leavingStopsTheLocationPolling(app);
    }

    @Test
    public void prospectVisitButtonOpensVpAndTheCallIsStored() throws Exception {
        AppDriver app = customers();
        app.tap("PROSPEK");
        app.tap("Agus Nasution");
        app.press("fab");
        app.press("fab1");
        assertEquals(Vp.class, app.current().getClass());
        // A prospect passes "1" as its "cif" extra, the same value stored as cust_id below.
        assertEquals("1", app.current().getIntent().getStringExtra("cif"));
        app.back();

        JSONObject call = call(app, "081324230415");
        assertEquals("10001", call.getString("sales_id"));
        assertEquals("1", call.getString("cust_id"));
        assertEquals("081324230415", call.getString("telp_no"));
        assertEquals("40", call.getString("source_id"));
    }

    @Test
    public void newProspectNeedsANameThenIsSavedAndFound() throws Exception {
        AppDriver app = customers();
        app.tap("PROSPEK");
        app.press("fab");
        assertEquals(CreateProspectActivity.class, app.current().getClass());
        // Simpan with an empty name sets an error on cust_name and stores nothing: the prospects
        // stay at 28.
        app.tap("Simpan");
        assertEquals("Nama harus diisi", String.valueOf(((EditText) app.view("cust_name")).getError()));
        assertEquals(28, stored("prospects").length());

        app.type("cust_name", "Rina Marlina");
        // null skips the start check, since a new prospect has no stored date to start from.
        pickDate(app, "date_of_birth", null, 1988, 7, 9);
        app.pick("occupation", 3);
        app.pick("hobby", 2);
        app.pick("sex_cd", 2);
        app.pick("marital_cd", 2);
        // The values read back after the search show what each picked position stored, such as
        // position 5 of education as "S1".
        app.pick("education", 5);
        app.pick("bni_product_cd_1", 4);
        app.tap("Simpan");
        assertTrue(app.screen().contains("Prospek berhasil disimpan"));
        app.tap("OK");
        assertEquals(Mu.class, app.current().getClass());

        app.type("inputSearchprospek", "rina");
        app.tap("Cari");
        app.tap("Rina Marlina");
        // The date of birth 9 July 1988 is shown as "09-JUL-88".
        assertEquals("09-JUL-88", text(app, "date"));
        assertEquals("Wiraswasta", selected(app, "occupation"));
        assertEquals("Membaca", selected(app, "hobi"));
        assertEquals("Wanita", selected(app, "sex"));
        assertEquals("Married", selected(app, "marital"));
        assertEquals("S1", selected(app, "education"));
        assertEquals("Kartu Kredit", selected(app, "produk1"));
    }

    @Test
    public void newProspectIsSavedWhenTheListsFailToLoadAndKeepsItsStatusAfterARefusal() throws Exception {
        AppDriver app = customers();
        app.tap("PROSPEK");
        Backend.breakScript("getlookup.php");
        app.press("fab");
        assertEquals(0, ((Spinner) app.view("occupation")).getCount());
        // A name of one space counts as empty, but here the refusal comes as an alert, where an
        // empty name got a field error.
        app.type("cust_name", " ");
        app.pick("marital_cd", 2);
        app.tap("Simpan");
        assertTrue(app.screen().contains("Nama harus diisi"));
        app.tap("OK");

        app.type("cust_name", "Dewi Lestari");
        app.tap("Simpan");
        assertTrue(app.screen().contains("Prospek berhasil disimpan"));
        app.tap("OK");
        // Index 28 is the first record after the 28 prospects counted before any save in the other
        // new-prospect test.
        JSONObject saved = stored("prospects").getJSONObject(28);
        assertEquals("Dewi Lestari", saved.getString("CUST_NAME"));
        // marital_cd is filled even with getlookup.php broken, and the choice made before the
        // refusal is kept: position 2 is stored as "M".
        assertEquals("M", saved.getString("MARITAL_CD"));
    }
}
