/*
 * Robolectric tests of the sales activity STAGING tab. They cover the paged pipeline list and its
 * search, the new-staging popup and its checks, and a row's detail screen. The detail tests
 * exercise the stage history, the next stage, calls, comments, location updates and the visit
 * photo. Each test starts from `staging()`, and detail tests go through `open()` and `menu()`.
 * `Backend.breakScript` makes one server script fail for the tests that check the error dialogs.
 */
package com.dev.freshsapm.salesactivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.dev.freshsapm.AppDriver;
import com.dev.freshsapm.Mu;
import com.dev.freshsapm.dashboard.Vp;
import com.dev.freshsapm.machine.data.ProspectDetail;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sales activity, STAGING tab, from Mu's SALES ACTIVITY entry, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StagingTest {

    /**
     * Logs in as 10001 and takes the drawer's SALES ACTIVITY entry, then the STAGING tab.
     */
    private static AppDriver staging() throws Exception {
        AppDriver app = AppDriver.login("10001", "rahasia1");
        app.tap("Buka menu");
        app.tap("SALES ACTIVITY");
        app.tap("STAGING");
        return app;
    }

    /** Loads every page, finds the customer's row by name and opens its detail. */
    private static void open(AppDriver app, String name) {
        // `open()` must start on the list screen, which is why tests that leave a detail go back
        // or finish on `Mu` before calling it again.
        assertEquals(Mu.class, app.current().getClass());
        app.scrollToEnd("listpipe");
        app.type("inputSearch", name);
        // A row is found by the line it renders, "Customer Name : " followed by the name, the same
        // text the screen assertions match.
        app.tap("Customer Name : " + name);
    }

    /** Opens the detail's fab menu and takes one of its buttons. */
    private static void menu(AppDriver app, String fab) {
        app.press("fab");
        app.press(fab);
    }

    private static ListView list(AppDriver app, String idName) {
        return (ListView) app.view(idName);
    }

    private static ProspectDetail stage(AppDriver app, int index) {
        // The detail list's adapter items are `ProspectDetail` objects. In the tests, `getSecond`
        // gives the stage name, `getThird` the nominal and `getFifth` the CIF.
        return (ProspectDetail) list(app, "listdetail").getAdapter().getItem(index);
    }

    @Test
    public void pipelineListPagesUpToTheTotalFiltersAndOpensTheDetail() throws Exception {
        AppDriver app = staging();
        // The first page holds 10 rows.
        assertEquals(10, list(app, "listpipe").getCount());
        assertTrue(app.screen().contains("CIF Key : CIF01014\nCustomer Name : Lukman Hidayat\nSumber Data : Leads/Nasabah Kelolaan\n"
                + "Nama Produk : Deposito\nKategori : Funding & FBI\nLast Staging : LEADS\nUpdate Staging : 2024-03-11\n"));
        app.scrollToEnd("listpipe");
        // One scroll to the end loads the rest, for 13 in all.
        assertEquals(13, list(app, "listpipe").getCount());
        app.scrollToEnd("listpipe");
        // A further scroll adds nothing once the total of 13 is reached.
        assertEquals(13, list(app, "listpipe").getCount());

        app.type("inputSearch", "lukman");
        // The search ignores case: "lukman" matches three rows whose names start with "Lukman".
        assertEquals(3, list(app, "listpipe").getCount());
        app.type("inputSearch", "");
        // Emptying the search brings back all 13 loaded rows.
        assertEquals(13, list(app, "listpipe").getCount());
        app.type("inputSearch", "Zainal");
        assertEquals(1, list(app, "listpipe").getCount());
        app.tap("Customer Name : Zainal Rahayu");
        assertEquals(Dpip.class, app.current().getClass());
        assertEquals("Zainal Rahayu", app.current().getTitle().toString());

        app.back();
        assertEquals(Mu.class, app.current().getClass());
        // Returning from the detail leaves the search box empty and the list back on its first
        // page of 10.
        assertEquals("", ((EditText) app.view("inputSearch")).getText().toString());
        assertEquals(10, list(app, "listpipe").getCount());
    }

    /** A search typed over another looks through every row again; one that matches nobody empties the list. */
    @Test
    public void searchTypedOverAnotherLooksThroughAllRows() throws Exception {
        AppDriver app = staging();
        app.scrollToEnd("listpipe");
        assertEquals(13, list(app, "listpipe").getCount());
        app.type("inputSearch", "lukman");
        assertEquals(3, list(app, "listpipe").getCount());
        app.type("inputSearch", "Zainal");
        assertEquals(1, list(app, "listpipe").getCount());
        assertTrue(app.screen().contains("Customer Name : Zainal Rahayu\n"));
        app.type("inputSearch", "Xyz");
        // A search that matches nobody leaves no row, so no "Customer Name : " line remains on
        // screen.
        assertEquals(0, list(app, "listpipe").getCount());
        assertTrue(!app.screen().contains("Customer Name : "));
    }

    @Test
    public void aPageThatFailsSaysSoAndTheNextScrollLoadsIt() throws Exception {
        AppDriver app = staging();
        // With the list script failing, the scroll that would load the second page ends in the
        // connection message.
        Backend.breakScript("getstaginglist.php");
        app.scrollToEnd("listpipe");
        assertTrue(app.screen().contains("Periksa kembali koneksi internet."));
        app.tap("OK");
        // The failed page adds nothing, so the 10 rows already shown stay.
        assertEquals(10, list(app, "listpipe").getCount());

        // With `Backend.start()` called before the next scroll, that scroll loads the missing page
        // and the list reaches 13.
        Backend.start();
        app.scrollToEnd("listpipe");
        assertEquals(13, list(app, "listpipe").getCount());
    }

    @Test
    public void newStagingIsSavedFromThePopupsAndListed() throws Exception {
        AppDriver app = staging();
        app.press("fab");
        // "Prospek" is the source that later shows as "Leads/Prospek" on the new row.
        app.tap("Prospek");
        app.press("cifagenda");
        app.tap("Wahyu Siregar");
        app.press("kategori");
        app.tap("Funding & FBI");
        app.press("produk_kat");
        // The Funding & FBI category offers 3 products.
        assertEquals(3, list(app, "listproduk").getCount());
        app.tap("Giro");
        app.type("nominal", "90000000");
        app.tap("Simpan");
        assertTrue(app.screen().contains("Staging berhasil disimpan"));
        app.tap("OK");

        assertEquals(Mu.class, app.current().getClass());
        // The saved prospect is listed with CIF key 3, its product and category, and LEADS as its
        // last stage.
        assertTrue(app.screen().contains("CIF Key : 3\nCustomer Name : Wahyu Siregar\nSumber Data : Leads/Prospek\n"
                + "Nama Produk : Giro\nKategori : Funding & FBI\nLast Staging : LEADS\n"));
    }

    @Test
    public void newStagingNeedsCifCategoryProductAndNominal() throws Exception {
        AppDriver app = staging();
        app.press("fab");
        // Saving an empty form marks all four fields at once, instead of stopping at the first.
        app.tap("Simpan");
        assertEquals("Silahkan isi No CIF", ((EditText) app.view("cifagenda")).getError().toString());
        assertEquals("Silahkan pilih kategori", ((EditText) app.view("kategori")).getError().toString());
        assertEquals("Silahkan pilih produk", ((EditText) app.view("produk_kat")).getError().toString());
        assertEquals("Silahkan isi nominal", ((EditText) app.view("nominal")).getError().toString());

        app.tap("Kelolaan");
        app.press("cifagenda");
        app.tap("Oki Pratama");
        app.press("kategori");
        app.tap("Lending");
        app.press("produk_kat");
        app.tap("KPR");
        app.tap("Simpan");
        // With only the nominal missing, the screen stays on `Cs` and no dialog opens; the nominal
        // error is what blocks the save.
        assertEquals(Cs.class, app.current().getClass());
        assertEquals(null, app.dialog());
        assertEquals("Silahkan isi nominal", ((EditText) app.view("nominal")).getError().toString());
    }

    @Test
    public void anotherCategoryDropsTheProductPickedUnderTheFirst() throws Exception {
        AppDriver app = staging();
        app.press("fab");
        app.tap("Kelolaan");
        app.press("cifagenda");
        app.tap("Oki Pratama");
        app.press("kategori");
        app.tap("Funding & FBI");
        app.press("produk_kat");
        app.tap("Giro");
        app.press("kategori");
        app.tap("Funding & FBI");
        // Picking the same category again keeps the chosen product.
        assertEquals("Giro", ((EditText) app.view("produk_kat")).getText().toString());

        app.press("kategori");
        app.tap("Lending");
        // A different category clears the product, so it must be picked again before saving.
        assertEquals("", ((EditText) app.view("produk_kat")).getText().toString());
        app.type("nominal", "5000");
        app.tap("Simpan");
        assertEquals(null, app.dialog());
        assertEquals("Silahkan pilih produk", ((EditText) app.view("produk_kat")).getError().toString());
    }

    @Test
    public void detailShowsTheHistoryAndTheFinalStageTakesItsData() throws Exception {
        AppDriver app = staging();
        open(app, "Dewi Setiawan");
        // Dewi Setiawan's history has 6 stages. Each row shows a date, a stage name and, where
        // there is one, a nominal.
        assertEquals(6, list(app, "listdetail").getCount());
        assertTrue(app.screen().contains("2024-01-15\nLEADS\n100000000\n2024-01-18\nCALLS\n"));

        // `fab3` asks to move on to the next stage.
        menu(app, "fab3");
        assertTrue(app.screen().contains("Apakah anda ingin melanjutkan staging berikutnya?"));
        app.tap("OK");
        // For this customer's final step only the nominal is asked, and the "noap" field is
        // hidden.
        assertEquals(View.GONE, app.view("noap").getVisibility());
        app.type("nomina", "125000000");
        app.tap("Lanjut");
        assertTrue(app.screen().contains("Staging berhasil dilanjutkan ke ACCEPTANCE"));
        app.tap("OK");

        assertEquals(Mu.class, app.current().getClass());
        app.type("inputSearch", "Dewi Setiawan");
        assertTrue(app.screen().contains("Customer Name : Dewi Setiawan\nSumber Data : Leads/Nasabah Kelolaan\n"
                + "Nama Produk : Tabungan\nKategori : Funding & FBI\nLast Staging : ACCEPTANCE\n"));
        open(app, "Dewi Setiawan");
        // Moving on added a seventh row at index 6. It holds the new stage, the nominal typed in
        // and the customer's CIF.
        assertEquals(7, list(app, "listdetail").getCount());
        assertEquals("ACCEPTANCE", stage(app, 6).getSecond());
        assertEquals("125000000", stage(app, 6).getThird());
        assertEquals("CIF01005", stage(app, 6).getFifth());
    }

    /** A credit card's LEADS row shows its nominal, also in a row view that a later stage used before. */
    @Test
    public void creditCardLeadsRowShowsItsNominalAfterScrolling() throws Exception {
        AppDriver app = staging();
        open(app, "Taufik Saputra");
        ListView stages = list(app, "listdetail");
        assertEquals(5, stages.getCount());
        // Dragged down and back up: rows that leave the screen lend their views to rows that enter it.
        stages.scrollListBy(stages.getHeight());
        app.settle();
        stages.scrollListBy(-stages.getHeight());
        app.settle();
        View leads = stages.getChildAt(0);
        assertEquals("LEADS", ((android.widget.TextView) leads.findViewById(com.dev.freshsapm.R.id.staging_name)).getText().toString());
        // The LEADS row of a credit card must show `nominalref` even in a reused view.
        assertEquals(View.VISIBLE, leads.findViewById(com.dev.freshsapm.R.id.nominalref).getVisibility());
    }

    /** Each product's last stage asks for its own data; any other stage moves on at once. */
    @Test
    public void nextStageFollowsTheProductType() throws Exception {
        AppDriver app = staging();
        // Each case gives a name, a category, then either "data" or the stage expected in the
        // message. For "data", the last entry lists which of `nomina` and `noap` must be visible.
        String[][] cases = {{"Taufik Saputra", "Credit Card", "data", "noap"}, {"Oki Pratama", "Lending", "data", "nomina noap"},
                {"Zainal Rahayu", "Funding & FBI", "APPROVAL"}, {"Dewi Nasution", "Lending", "OPPORTUNITY"}};
        for (String[] row : cases) {
            open(app, row[0]);
            menu(app, "fab3");
            app.tap("OK");
            if (row[2].equals("data")) {
                for (String field : new String[]{"nomina", "noap"}) {
                    // The expected visibility comes from `contains`. For Oki Pratama, "nomina
                    // noap" makes both VISIBLE. For Taufik Saputra, "noap" does not contain
                    // "nomina", so `nomina` must be GONE and `noap` VISIBLE.
                    assertEquals(row[0] + " " + field, row[3].contains(field) ? View.VISIBLE : View.GONE, app.view(field).getVisibility());
                }
                // Two backs leave the data form and then the detail, so the next case starts on
                // `Mu`.
                app.back();
                app.back();
            } else {
                assertTrue(row[0], app.screen().contains("Staging berhasil dilanjutkan ke " + row[2]));
                app.tap("OK");
            }
            assertEquals(Mu.class, app.current().getClass());
        }
    }

    @Test
    public void callOffersBothNumbersAndStoresTheResult() throws Exception {
        AppDriver app = staging();
        open(app, "Dewi Nasution");
        menu(app, "fab2");
        // Both of the customer's numbers are offered, each on its own line.
        assertTrue(app.screen().contains("081265609816\n0211894424\n"));
        app.tap("0211894424");
        assertTrue(app.screen().contains("Hasil Call"));
        // The call result picked at spinner position 3 is later stored as `hasil_call_id` "3".
        app.pick("spin", 3);
        app.type("ket", "telepon lagi besok");
        app.tap("Simpan");
        assertTrue(app.screen().contains("Data call berhasil disimpan"));
        app.tap("OK");
        assertEquals(Mu.class, app.current().getClass());

        // The saved call is read by reflection from the static `calls` array in
        // `backend.Customers`, where the first entry is this call.
        java.lang.reflect.Field calls = Class.forName("backend.Customers").getDeclaredField("calls");
        calls.setAccessible(true);
        JSONObject call = ((JSONArray) calls.get(null)).getJSONObject(0);
        // Dewi Nasution's call is stored under customer id 106, with the number that was tapped.
        assertEquals("106", call.getString("cust_id"));
        assertEquals("0211894424", call.getString("telp_no"));
        assertEquals("3", call.getString("hasil_call_id"));
        assertEquals("telepon lagi besok", call.getString("keterangan"));
    }

    @Test
    public void callWhoseResultListFailsIsAnsweredNotCrashed() throws Exception {
        AppDriver app = staging();
        open(app, "Dewi Nasution");
        // The lookup script fails just before the call menu, so the result list cannot load.
        Backend.breakScript("getlookup.php");
        menu(app, "fab2");
        app.tap("0211894424");
        assertTrue(app.screen().contains("Periksa kembali koneksi internet."));
        app.tap("OK");
        app.type("ket", "telepon lagi besok");
        app.tap("Simpan");
        // Saving without a call result gives a warning. After OK the "Hasil Call" form is still
        // there, on `Dpip`.
        assertTrue(app.screen().contains("Silahkan pilih hasil call"));
        app.tap("OK");
        assertTrue(app.screen().contains("Hasil Call"));
        assertEquals(Dpip.class, app.current().getClass());
    }

    @Test
    public void leavingTheDetailBeforeAFixStopsAskingForOne() throws Exception {
        AppDriver app = staging();
        open(app, "Dewi Nasution");
        LocationManager location = (LocationManager) app.current().getSystemService(Context.LOCATION_SERVICE);
        // Opening the detail registers at least one location update listener.
        assertFalse(shadowOf(location).getLocationUpdateListeners().isEmpty());

        app.back();
        assertEquals(Mu.class, app.current().getClass());
        // The real 1.5 s wait and the settle let any delayed work run, so an empty listener list
        // shows that nothing asks again after leaving.
        Thread.sleep(1500);
        app.settle();
        assertTrue(shadowOf(location).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void callWithoutNumbersAsksForOneAndStays() throws Exception {
        AppDriver app = staging();
        open(app, "Oki Pratama");
        menu(app, "fab2");
        // A customer with no phone numbers gets a warning, and the detail stays open.
        assertTrue(app.screen().contains("Silahkan isi no telpon terlebih dahulu"));
        app.tap("OK");
        assertEquals(Dpip.class, app.current().getClass());

        app.back();
        open(app, "Zainal Rahayu");
        menu(app, "fab2");
        // With a single number, the dialog lists just that one.
        assertTrue(app.screen().contains("== Dpip (dialog) ==\n0213001002\n"));
    }

    @Test
    public void commentsOfTheRowShow() throws Exception {
        AppDriver app = staging();
        open(app, "Hendra Hidayat");
        app.tap("COMMENT");
        // Each of the 2 comments is shown as author, text and date.
        assertEquals(2, list(app, "listcomment").getCount());
        assertTrue(app.screen().contains("Pemimpin Cabang\nSegera hubungi nasabah\n2024-03-02\n"
                + "Budi Santoso\nNasabah minta ditelepon sore hari\n2024-03-03\n"));
    }

    @Test
    public void commentsThatFailSaySoAndATurnWhileTheyLoadIsSafe() throws Exception {
        AppDriver app = staging();
        open(app, "Hendra Hidayat");
        Backend.breakScript("getstagingcomment.php");
        app.tap("COMMENT");
        assertTrue(app.screen().contains("Periksa kembali koneksi internet."));
        app.tap("OK");
        // A failed comment load leaves the comment list empty.
        assertEquals(0, list(app, "listcomment").getCount());

        app.back();
        open(app, "Hendra Hidayat");
        // The COMMENT tab is taken and the device turned before the answer is handled.
        ((ViewPager) app.view("pagerdetailpip")).setCurrentItem(1);
        // `turn()` re-creates the activity, and the detail must come back with the same customer's
        // title.
        app.turn();
        assertEquals(Dpip.class, app.current().getClass());
        assertEquals("Hendra Hidayat", app.current().getTitle().toString());
    }

    @Test
    public void visitPhotoTakesAPictureForTheRowAndStage() throws Exception {
        AppDriver app = staging();
        open(app, "Lukman Lubis");
        menu(app, "fab1");
        Activity vp = app.current();
        assertEquals(Vp.class, vp.getClass());
        // The photo screen shows the values 109 and 4 taken from the row and stage.
        assertTrue(app.screen().contains("109\n4\n"));

        app.tap("Ambil Foto");
        // The camera is not run: the captured intent gets an OK result carrying an 8x8 bitmap as
        // "data", which must end up in the `photo` view.
        ShadowActivity.IntentForResult camera = shadowOf(vp).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        shadowOf(vp).receiveResult(camera.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        assertNotNull(((ImageView) app.view("photo")).getDrawable());
    }
}
