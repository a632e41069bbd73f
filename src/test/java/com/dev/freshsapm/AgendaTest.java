/*
 * Tests the agenda screens end to end. Each test signs in through AppDriver, opens the agenda tab
 * and checks screen text, list counts, colours and dialogs against the local Backend's data.
 * Failure cases make one named script fail with Backend.breakScript and check the error dialog.
 * They then call Backend.start before retrying, because each retry expects success. Dates are
 * worked out from the device's today, so the data must be dated relative to today as well.
 */
package com.dev.freshsapm;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dev.freshsapm.salesactivity.CreateAgendaActivity;
import com.dev.freshsapm.salesactivity.DetailAgendaActivity;

import com.dev.freshsapm.machine.data.CustomerData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Robolectric supplies the Android classes on the JVM, so these activities run without a device.
 */
@RunWith(RobolectricTestRunner.class)
public class AgendaTest {

    /** Signed in as 10001, on SALES ACTIVITY's AGENDA tab. */
    private static AppDriver agenda() throws Exception {
        AppDriver app = AppDriver.login("10001", "rahasia1");
        // The drawer has to be open before the "SALES ACTIVITY" entry can be tapped.
        app.tap("Buka menu");
        app.tap("SALES ACTIVITY");
        return app;
    }

    /** Picks the day offset days from today in the date field's picker, then searches. */
    private static void search(AppDriver app, int offset) {
        app.view("tanggalagenda").performClick();
        // settle runs between the click and dialog(), so the picker has been shown before it is
        // fetched and cast.
        app.settle();
        Calendar day = Calendar.getInstance();
        // Calendar.add rolls over month and year: an offset of -3 on the 2nd of a month gives a
        // day in the month before.
        day.add(Calendar.DAY_OF_MONTH, offset);
        DatePickerDialog picker = (DatePickerDialog) app.dialog();
        // DatePicker months are zero-based like Calendar.MONTH, so the value is passed through
        // unchanged.
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.settle();
        app.tap("Cari");
    }

    /** Scrolls the agenda list to the row of this customer (rows run in time order). */
    private static void show(AppDriver app, ListView list, String name) {
        for (int i = 0; i < list.getCount(); i++) {
            // There is no break, so if two rows match, the last one wins. Selecting a row scrolls
            // it into view so that screen() and tap can find it.
            if (((CustomerData) list.getItemAtPosition(i)).getThird().equals(name)) {
                list.setSelection(i);
            }
        }
        app.settle();
    }

    @Test
    public void listShowsTodayThenTheSearchedDate() throws Exception {
        AppDriver app = agenda();
        String today = ((EditText) app.view("tanggalagenda")).getText().toString();
        // The pattern allows a one- or two-digit day without a leading zero, a three-letter
        // upper-case month and a four-digit year, so a 7th is written "7", not "07".
        assertTrue(today.matches("[1-9]\\d?-[A-Z]{3}-\\d{4}"));
        // Each row prints its position, its id, the name, the time and the realisation text, in
        // that order.
        assertTrue(app.screen().contains("1\n1\nHendra Hidayat\n09:00:00\nSudah Terealisasi\n2\n2\nDewi Setiawan\n13:30:00\nBelum Terealisasi\n"));
        ListView list = (ListView) app.view("listagenda");
        // Realised entries are drawn green and not-yet-realised ones red; child 0 is the realised
        // 09:00 entry.
        assertEquals(Color.GREEN, ((TextView) list.getChildAt(0).findViewById(R.id.realisasiagenda)).getCurrentTextColor());
        assertEquals(Color.RED, ((TextView) list.getChildAt(1).findViewById(R.id.realisasiagenda)).getCurrentTextColor());

        search(app, -3);
        assertTrue(app.screen().contains("Taufik Lubis\n10:00:00\nBelum Terealisasi"));
        // Three days back lists a different agenda, so today's second customer must be gone.
        assertFalse(app.screen().contains("Dewi Setiawan"));

        search(app, 1);
        // The same ListView is checked again: a day with no data empties it rather than keeping
        // the old rows.
        assertEquals(0, list.getCount());
    }

    @Test
    public void listAndDetailRequestsThatFailShowAnError() throws Exception {
        AppDriver app = agenda();
        Backend.breakScript("getagendalist.php");
        search(app, -3);
        // A failed list request shows the connection error and then leaves the list empty.
        assertTrue(app.screen().contains("Error\nPeriksa kembali koneksi internet.\n[OK]"));
        app.tap("OK");
        assertEquals(0, ((ListView) app.view("listagenda")).getCount());

        Backend.start();
        search(app, 0);
        Backend.breakScript("getagendadetail.php");
        app.tap("Hendra Hidayat");
        assertTrue(app.screen().contains("Error\nPeriksa kembali koneksi internet.\n[OK]"));
        app.tap("OK");
        // A failed detail request keeps the user on Mu; the detail screen never opens.
        assertEquals(Mu.class, app.current().getClass());
    }

    @Test
    public void newAgendaPicksACustomerFromThePopupAndSaves() throws Exception {
        AppDriver app = agenda();
        app.tap("fab");
        // A source must be chosen before the CIF field opens the popup; without one the form shows
        // an error instead.
        app.tap("Kelolaan");
        app.view("cifagenda").performClick();
        app.settle();
        assertTrue(app.screen().contains("List Nasabah"));
        ListView rows = (ListView) app.view("listnasabah");
        // The popup loads 20 rows at first; selecting the last one, index 19, loads the next page,
        // which brings 5 more for 25.
        assertEquals(20, rows.getCount());
        rows.setSelection(19);
        app.settle();
        assertEquals(25, rows.getCount());

        // The search field filters the loaded rows by name prefix; a row fills CIF and name.
        ((EditText) rows.getRootView().findViewById(R.id.inputSearchpop)).setText("zainal");
        app.settle();
        assertEquals(1, rows.getCount());
        rows.performItemClick(null, 0, 0);
        app.settle();
        // Choosing a row closes the popup, so no dialog remains.
        assertEquals(null, app.dialog());
        assertTrue(app.screen().contains("cifagenda=CIF01025\ncust_nameagen=Zainal Kusuma\n"));

        app.type("keterangan", "Penawaran tabungan");
        app.pick("realisasiagen", 2);
        app.tap("Simpan");
        assertTrue(app.screen().contains("Agenda berhasil disimpan\n[OK]"));
        app.tap("OK");
        assertEquals(Mu.class, app.current().getClass());
        ListView list = (ListView) app.view("listagenda");
        // The two existing entries for today plus the new one make 3.
        assertEquals(3, list.getCount());
        show(app, list, "Zainal Kusuma");
        assertTrue(app.screen().contains("Zainal Kusuma\n"));
    }

    /** A search typed over another still looks through every loaded row; a note keeps its accents. */
    @Test
    public void popupSearchCoversAllRowsAndAnAccentedNoteIsSaved() throws Exception {
        AppDriver app = agenda();
        app.tap("fab");
        app.tap("Kelolaan");
        app.view("cifagenda").performClick();
        app.settle();
        ListView rows = (ListView) app.view("listnasabah");
        rows.setSelection(19);
        app.settle();
        assertEquals(25, rows.getCount());
        EditText search = (EditText) rows.getRootView().findViewById(R.id.inputSearchpop);
        search.setText("hendra");
        app.settle();
        assertEquals(3, rows.getCount());
        search.setText("lukman");
        app.settle();
        // Still 3 after switching from the first query shows the filter starts again from all 25
        // loaded rows, not from the previous matches.
        assertEquals(3, rows.getCount());
        assertEquals("Lukman Setiawan", ((com.dev.freshsapm.machine.data.LeadData) rows.getItemAtPosition(0)).getSecond());
        search.setText("xyz");
        app.settle();
        assertEquals(0, rows.getCount());
        search.setText("lukman siregar");
        // A two-word query matches the full name, which narrows the list to a single row.
        app.settle();
        assertEquals(1, rows.getCount());
        rows.performItemClick(null, 0, 0);
        app.settle();

        app.type("keterangan", "Kunjungan ke café");
        app.pick("realisasiagen", 2);
        app.tap("Simpan");
        assertTrue(app.screen().contains("Agenda berhasil disimpan\n[OK]"));
        app.tap("OK");
        show(app, (ListView) app.view("listagenda"), "Lukman Siregar");
        app.tap("Lukman Siregar");
        assertTrue(app.screen().contains("cifdet=CIF01008\nnamadet=Lukman Siregar\n"));
        // The accented letter must come back unchanged after saving and loading the detail.
        assertTrue(app.screen().contains("keterangandet=Kunjungan ke café\n"));
    }

    @Test
    public void popupPageThatFailsShowsAnErrorAndLoadsOnTheNextScroll() throws Exception {
        AppDriver app = agenda();
        app.tap("fab");
        app.tap("Kelolaan");
        app.view("cifagenda").performClick();
        app.settle();
        ListView rows = (ListView) app.view("listnasabah");
        assertEquals(20, rows.getCount());
        // Broken before the scroll that would load page two, so that page's request fails.
        Backend.breakScript("getcustkelolaan.php");
        rows.setSelection(19);
        app.settle();
        assertTrue(app.screen().contains("Error\nPeriksa kembali koneksi internet.\n[OK]"));
        app.tap("OK");
        // A failed page adds nothing and leaves the first 20 rows in place.
        assertEquals(20, rows.getCount());

        Backend.start();
        // Scrolling away and back to the last row asks for the page again, which now succeeds and
        // brings the count to 25.
        rows.setSelection(0);
        app.settle();
        rows.setSelection(19);
        app.settle();
        assertEquals(25, rows.getCount());
    }

    @Test
    public void newAgendaFormChecksItsFields() throws Exception {
        AppDriver app = agenda();
        app.tap("fab");
        assertEquals(CreateAgendaActivity.class, app.current().getClass());
        app.view("cifagenda").performClick();
        app.settle();
        assertTrue(app.screen().contains("Error\nSilahkan pilih sumber\n[OK]"));
        app.tap("OK");

        app.tap("Simpan");
        assertEquals("Silahkan isi No CIF", ((EditText) app.view("cifagenda")).getError().toString());
        assertEquals("Silahkan ini keterangan", ((EditText) app.view("keterangan")).getError().toString());
        // With nothing chosen, the spinner's selected view shows the prompt, which sits at index
        // 0. Index 1 is "Sudah Terealisasi" and index 2 "Belum Terealisasi", as the later tests
        // show.
        assertEquals("Silahkan pilih realisasi", ((TextView) ((Spinner) app.view("realisasiagen")).getSelectedView()).getText().toString());
        assertEquals(CreateAgendaActivity.class, app.current().getClass());

        // The prospect source lists prospects; a row puts the prospect's id in the CIF field.
        app.tap("Prospek");
        app.view("cifagenda").performClick();
        app.settle();
        assertTrue(app.screen().contains("1\nAgus Nasution\n2\nZainal Rahayu\n"));
        app.tap("Agus Nasution");
        // With the prospect source, the CIF field gets the prospect's id instead of a CIF.
        assertEquals("1", ((EditText) app.view("cifagenda")).getText().toString());
        assertEquals("Agus Nasution", ((EditText) app.view("cust_nameagen")).getText().toString());
    }

    @Test
    public void refusedSaveShowsTheMessageAndARetryKeepsTheRealisation() throws Exception {
        AppDriver app = agenda();
        app.tap("fab");
        app.type("cifagenda", "CIF01005");
        app.type("cust_nameagen", "Dewi Setiawan");
        app.type("keterangan", "Tanda tangan deposito");
        app.pick("realisasiagen", 1);
        app.tap("Simpan");
        // The server refuses a customer already on today's agenda, and the form stays open with
        // its values.
        assertTrue(app.screen().contains("Nasabah sudah ada di agenda hari ini\n[OK]"));
        app.tap("OK");
        assertEquals(CreateAgendaActivity.class, app.current().getClass());

        // Another customer, the spinner untouched: still "Sudah Terealisasi".
        app.type("cifagenda", "CIF01009");
        app.type("cust_nameagen", "Taufik Lubis");
        app.tap("Simpan");
        assertTrue(app.screen().contains("Agenda berhasil disimpan\n[OK]"));
        app.tap("OK");
        ListView list = (ListView) app.view("listagenda");
        assertEquals(3, list.getCount());
        show(app, list, "Taufik Lubis");
        app.tap("Taufik Lubis");
        assertEquals("Sudah Terealisasi", ((Spinner) app.view("realisasidet")).getSelectedItem());
    }

    @Test
    public void failedSaveShowsAnErrorAndARetryKeepsTheRealisation() throws Exception {
        AppDriver app = agenda();
        app.tap("fab");
        app.type("cifagenda", "CIF01009");
        app.type("cust_nameagen", "Taufik Lubis");
        app.type("keterangan", "Tanda tangan deposito");
        app.pick("realisasiagen", 1);
        Backend.breakScript("saveagenda.php");
        app.tap("Simpan");
        // A failed save shows the connection error and keeps the form, so tapping Simpan again
        // resends the same values.
        assertTrue(app.screen().contains("Error\nPeriksa kembali koneksi internet.\n[OK]"));
        app.tap("OK");
        assertEquals(CreateAgendaActivity.class, app.current().getClass());

        Backend.start();
        app.tap("Simpan");
        assertTrue(app.screen().contains("Agenda berhasil disimpan\n[OK]"));
        app.tap("OK");
        ListView list = (ListView) app.view("listagenda");
        show(app, list, "Taufik Lubis");
        app.tap("Taufik Lubis");
        assertEquals("Sudah Terealisasi", ((Spinner) app.view("realisasidet")).getSelectedItem());
    }

    @Test
    public void detailEditsTheAgendaAndShowsItsComment() throws Exception {
        AppDriver app = agenda();
        // Read before leaving Mu, because the comment tab shows this same date for the comment.
        CharSequence today = ((EditText) app.view("tanggalagenda")).getText();
        app.tap("Hendra Hidayat");
        assertEquals(DetailAgendaActivity.class, app.current().getClass());
        // The detail screen is titled with the customer's name.
        assertEquals("Hendra Hidayat", app.current().getTitle().toString());
        assertTrue(app.screen().contains("cifdet=CIF01001\nnamadet=Hendra Hidayat\nwaktudet=09:00:00\n"
                + "keterangandet=Penawaran giro usaha\nSudah Terealisasi\n<fabed>"));
        // The fields start read-only; fabed enables them, and Batal disables them again and
        // removes the Simpan button.
        assertFalse(app.view("keterangandet").isEnabled());

        app.tap("fabed");
        assertTrue(app.view("keterangandet").isEnabled());
        app.tap("Batal");
        assertFalse(app.view("keterangandet").isEnabled());
        assertFalse(app.screen().contains("[Simpan]"));

        app.tap("COMMENT");
        // A comment shows its sender, its date and then its text.
        assertTrue(app.screen().contains("20001\n" + today + "\nBawa proposal giro terbaru\n"));
        app.tap("DETAIL");

        app.tap("fabed");
        app.type("keterangandet", "Proposal ditunda");
        app.pick("realisasidet", 2);
        app.tap("Simpan");
        assertTrue(app.screen().contains("Agenda berhasil diubah\n[OK]"));
        app.tap("OK");
        // After a successful edit the screen returns to Mu, and the list shows the changed
        // realisation.
        assertEquals(Mu.class, app.current().getClass());
        assertTrue(app.screen().contains("Hendra Hidayat\n09:00:00\nBelum Terealisasi\n"));
        app.tap("Hendra Hidayat");
        assertTrue(app.screen().contains("keterangandet=Proposal ditunda\nBelum Terealisasi\n"));
    }

    @Test
    public void detailSaveThatFailsShowsAnErrorAndStaysOpen() throws Exception {
        AppDriver app = agenda();
        app.tap("Hendra Hidayat");
        app.tap("fabed");
        app.type("keterangandet", "Proposal ditunda");
        Backend.breakScript("updateagenda.php");
        app.tap("Simpan");
        assertTrue(app.screen().contains("Periksa kembali koneksi internet.\n[OK]"));
        app.tap("OK");
        assertEquals(DetailAgendaActivity.class, app.current().getClass());
        // A failed update leaves the detail open, with the typed text still in the field.
        assertTrue(app.screen().contains("keterangandet=Proposal ditunda\n"));
    }
}
