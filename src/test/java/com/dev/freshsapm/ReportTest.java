/*
 * Checks the SALES REPORT page and its three tabs after signing in, driving them through
 * AppDriver. Each tab has a Filter that toggles a drawer with an arrow image; submitting it loads
 * figures that the tests read back from screen(), from list adapters or from named views. The
 * KELOLAAN list loads more pages as it is scrolled to its end, and the tests check row order,
 * totals, a fling's single request, an empty answer's dialog, restored filter choices and that
 * customer data stays out of the log. One test recreates the activity while a request is still
 * running.
 */
package com.dev.freshsapm;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dev.freshsapm.extra.ReportFragment;
import com.dev.freshsapm.machine.data.ProspectForm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReportTest {

    /** Signs in as 10001 and opens SALES REPORT on the tab given. */
    private static AppDriver report(String tab) throws Exception {
        AppDriver app = AppDriver.login("10001", "rahasia1");
        app.tap("Buka menu");
        app.tap("SALES REPORT");
        app.tap(tab);
        return app;
    }

    private static Fragment content(AppDriver app) {
        return ((FragmentActivity) app.current()).getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** The report tab shown: 0 REALISASI, 1 PERFORMANCE, 2 KELOLAAN. */
    private static int tab(AppDriver app) {
        // Ids of the view that marks each tab, in tab order; the first one found and shown gives
        // the index, and -1 means none shows.
        int[] pages = {R.id.pagerealisasi, R.id.listperformance, R.id.listkelolaan};
        for (int i = 0; i < pages.length; i++) {
            // Looked up afresh from content_frame on each call, since a filter submit can replace
            // the fragment.
            View page = content(app).getView().findViewById(pages[i]);
            if (page != null && page.isShown()) {
                return i;
            }
        }
        return -1;
    }

    /** Picks the current month and year in the shown filter and submits it. */
    private static void filterThisMonth(AppDriver app) {
        app.tap("Filter");
        // Assumes the month entries start from the first month at position 0, as Calendar.MONTH
        // counts from 0.
        app.pick("bulan", Calendar.getInstance().get(Calendar.MONTH));
        app.pick("tahun", 0);
        app.tap("Submit");
    }

    /** The kelolaan rows shown, by their number. */
    private static List<String> rows(AppDriver app) {
        ListView list = (ListView) app.view("listkelolaan");
        List<String> numbers = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            // Each row's first field is its running number, so the list reads 1, 2, 3 and on when
            // pages arrive in order.
            numbers.add(((ProspectForm) list.getItemAtPosition(i)).getFirst());
        }
        return numbers;
    }

    @Test
    public void realisationFilterLoadsTheMonthOnItsTab() throws Exception {
        AppDriver app = report("REALISASI");
        Fragment before = content(app);
        filterThisMonth(app);
        // The submit replaced the fragment; the next checks show the new one is still a
        // ReportFragment and still on the REALISASI tab.
        assertNotSame(before, content(app));
        assertTrue(content(app) instanceof ReportFragment);
        assertEquals(0, tab(app));
        // 72.00% is 288000000 / 400000000 = 0.72, shown with two decimals.
        assertTrue(app.screen().contains("Nama Produk : Giro\nTarget : 400000000\nPencapaian : 288000000\nRealisasi : 72.00%"));
        // Each sub-tab lists only its own side: a row found under one is checked absent under the
        // other.
        app.tap("Tambahan");
        String screen = app.screen();
        assertTrue(screen.contains("Nama : PT Maju Bersama\nGiro : 250000000"));
        assertTrue(screen.contains("Nama : Dewi Lestari\nGiro : 15000000\nTabungan : 5000000\nDeposito : 100000000"));
        assertTrue(screen.contains("Nama : Rina Marlina"));
        assertFalse(screen.contains("Hendra Gunawan"));
        app.tap("Pengurang");
        screen = app.screen();
        assertTrue(screen.contains("Nama : CV Sinar Jaya\nGiro : -75000000"));
        assertTrue(screen.contains("Nama : Hendra Gunawan"));
        assertFalse(screen.contains("Dewi Lestari"));
    }

    @Test
    public void performanceFilterShowsListAndTotalsOnItsTab() throws Exception {
        AppDriver app = report("PERFORMANCE");
        filterThisMonth(app);
        assertEquals(1, tab(app));
        assertEquals("93.79 %", ((TextView) app.view("totkpi")).getText().toString());
        // Tabungan reached 126 %, above its cap of 120 with a weight of 30.
        assertTrue(app.screen().contains("Nama Bobot : Tabungan\nCap : 120\nBobot : 30\nRealisasi : 126.00 %"));
        // The weighted value is the capped realisation times the weight: min(126, 120) = 120, and
        // 120 × 30 / 100 = 36.00 %.
        assertTrue(app.screen().contains("Realisasi Terbobot : 36.00 %"));
    }

    /** Turning the device while the performance loads recreates the screen; the late answer crashes nothing. */
    @Test
    public void turningTheDeviceWhilePerformanceLoadsKeepsTheAppRunning() throws Exception {
        AppDriver app = report("PERFORMANCE");
        app.tap("Filter");
        // btnSubmit is clicked directly, with no settle, so the request is still running when
        // turn() recreates the activity.
        app.view("btnSubmit").performClick();
        app.turn();
        // Mu on top with the signed-in user's name shown means the recreated screen outlived the
        // late answer.
        assertEquals(Mu.class, app.current().getClass());
        assertTrue(app.screen().contains("Budi Santoso"));
    }

    @Test
    public void managedPortfolioFilterLoadsPageOneAndIsRestored() throws Exception {
        AppDriver app = report("KELOLAAN");
        app.tap("Filter");
        // tipe is left at position 0, which reads back as CR below.
        app.pick("periode", 1);
        app.pick("produk", 1);
        app.tap("Kirim");
        assertEquals(2, tab(app));
        assertEquals("1", rows(app).get(0));
        assertTrue(app.screen().contains("Tanggal : "));
        // Reopening the filter must show the spinners still holding the earlier picks.
        app.tap("Filter");
        assertEquals("Last Month", ((Spinner) app.view("periode")).getSelectedItem());
        assertEquals("CR", ((Spinner) app.view("tipe")).getSelectedItem());
        assertEquals("Tabungan", ((Spinner) app.view("produk")).getSelectedItem());
    }

    /** The answer's customer rows stay out of the device log. */
    @Test
    public void managedPortfolioKeepsCustomerDataOutOfTheLog() throws Exception {
        AppDriver app = report("KELOLAAN");
        app.tap("Filter");
        app.tap("Kirim");
        ProspectForm row = (ProspectForm) ((ListView) app.view("listkelolaan")).getItemAtPosition(0);
        assertEquals("No CIF : CIF0001100", row.getThird());
        assertEquals("Nama : Andi Pratama", row.getFifth());
        // Every log item from the whole run is checked, not only those after the request.
        for (org.robolectric.shadows.ShadowLog.LogItem item : org.robolectric.shadows.ShadowLog.getLogs()) {
            assertFalse(item.msg, item.msg.contains("CIF0001100") || item.msg.contains("Andi Pratama"));
        }
    }

    @Test
    public void scrollingLoadsTheNextPagesInOrderUntilTheTotal() throws Exception {
        AppDriver app = report("KELOLAAN");
        app.tap("Filter");
        app.tap("Kirim");
        // The total shows once the first page arrives, with 10 rows.
        assertEquals("270000000", ((TextView) app.view("sumDelta")).getText().toString());
        assertEquals(10, rows(app).size());
        // With 10 rows a page, the first two scrolls bring 20 and then 23 rows; the last two find
        // the total reached and must add nothing, and no row may repeat or come out of order.
        for (int i = 0; i < 4; i++) {
            app.scrollToEnd("listkelolaan");
        }
        List<String> expected = new ArrayList<>();
        for (int i = 1; i <= 23; i++) {
            expected.add(String.valueOf(i));
        }
        assertEquals(expected, rows(app));
    }

    @Test
    public void aFlingAsksForTheNextPageOnceAndLogsNoCustomer() throws Exception {
        AppDriver app = report("KELOLAAN");
        app.tap("Filter");
        app.tap("Kirim");
        // Cleared so only the log from the fling on is checked.
        ShadowLog.clear();
        // A fling: the list reports its end twice before the page request starts running.
        List<Runnable> waiting = new ArrayList<>();
        // New AsyncTasks are held in this list instead of running, so the second end report comes
        // while the first request still waits.
        ShadowPausedAsyncTask.overrideExecutor(waiting::add);
        ListView list = (ListView) app.view("listkelolaan");
        for (int i = 0; i < 2; i++) {
            list.setSelection(list.getCount() - 1);
            app.settle();
        }
        // Restores the normal executor before the held tasks go to the real thread pool, which
        // settle then waits for.
        ShadowPausedAsyncTask.reset();
        waiting.forEach(AsyncTask.THREAD_POOL_EXECUTOR::execute);
        app.settle();
        List<String> expected = new ArrayList<>();
        for (int i = 1; i <= 20; i++) {
            expected.add(String.valueOf(i));
        }
        // Exactly 20 rows: one page was added to the first 10, not two.
        assertEquals(expected, rows(app));
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg, item.msg.contains("CIF00011"));
        }
    }

    @Test
    public void managedPortfolioWithoutDataShowsTheMessage() throws Exception {
        AppDriver app = report("KELOLAAN");
        app.tap("Filter");
        // This tipe and produk pair gets an empty answer, shown as an Error dialog with an OK
        // button.
        app.pick("tipe", 1);
        app.pick("produk", 2);
        app.tap("Kirim");
        assertTrue(app.screen().contains("Error\nData kelolaan tidak ditemukan\n[OK]"));
        app.tap("OK");
        // After OK, the KELOLAAN tab stays shown with an empty list.
        assertEquals(2, tab(app));
        assertEquals(0, rows(app).size());
    }

    @Test
    public void drawersOpenAndCloseWithTheirArrow() throws Exception {
        AppDriver app = report("REALISASI");
        // Each row holds the tab text, its arrow's id name, and the button that shows only while
        // that tab's filter drawer is open.
        String[][] tabs = {{"REALISASI", "slidingImage", "[Submit]"}, {"PERFORMANCE", "slidingImageperformance", "[Submit]"},
                {"KELOLAAN", "slidingImagekelolaan", "[Kirim]"}};
        for (String[] tab : tabs) {
            app.tap(tab[0]);
            ImageView arrow = (ImageView) app.view(tab[1]);
            app.tap("Filter");
            assertTrue(app.screen().contains(tab[2]));
            // An open drawer shows the up arrow, a closed one the down arrow.
            assertEquals(R.drawable.ic_arrow_up, shadowOf(arrow.getDrawable()).getCreatedFromResId());
            app.tap("Filter");
            assertFalse(app.screen().contains(tab[2]));
            assertEquals(R.drawable.ic_arrow_down, shadowOf(arrow.getDrawable()).getCreatedFromResId());
        }
    }
}
