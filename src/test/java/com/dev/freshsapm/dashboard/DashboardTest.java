/*
 * Robolectric tests that log in, open the dashboard from the side menu and check what it shows.
 * The tests cover the TOP 10 up and down lists, the rows that open a customer's detail, the
 * birthday tab and the error path. Each test starts from `dashboard()`. Rows are read through
 * `text()` and `arrow()`, which look inside a list row's child views by resource id. Login 10001
 * gets data, and 10002 gets an error.
 */
package com.dev.freshsapm.dashboard;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dev.freshsapm.AppDriver;
import com.dev.freshsapm.R;
import com.dev.freshsapm.customer.Cd;
import com.dev.freshsapm.machine.data.KeyConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.LocalDate;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    /**
     * Logs in, then taps "Setuju" only when the first screen is not `Mu`, so both kinds of login
     * reach the menu. It then opens the drawer and takes DASHBOARD.
     */
    private static AppDriver dashboard(String npp, String password) throws Exception {
        AppDriver app = AppDriver.login(npp, password);
        if (app.current().getClass() != com.dev.freshsapm.Mu.class) {
            app.tap("Setuju");
        }
        app.tap("Buka menu");
        app.tap("DASHBOARD");
        return app;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int arrow(View row) {
        // Robolectric's shadow reports the resource id the row's drawable was created from, so a
        // test compares it with `R.drawable.up` or `R.drawable.down` instead of comparing bitmaps.
        return shadowOf(((ImageView) row.findViewById(R.id.img)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void topListsRankTheRisesAndFallsWithTheirArrows() throws Exception {
        AppDriver app = dashboard("10001", "rahasia1");
        View first = ((ListView) app.view("up_list")).getChildAt(0);
        assertEquals("1", text(first, R.id.urutup));
        assertEquals("Hendra Purnomo", text(first, R.id.cust_nameup));
        // The rise is shown with comma thousands separators, and a fall keeps its minus sign, as
        // in "-87,500,000".
        assertEquals("81,400,000", text(first, R.id.delta_saldo));
        assertEquals(R.drawable.up, arrow(first));
        // The adapter holds all ten rows, even though `getChildAt(0)` only reads the first view on
        // screen.
        assertEquals(10, ((ListView) app.view("up_list")).getAdapter().getCount());

        app.tap("TOP 10 DOWN");
        View fall = ((ListView) app.view("down_list")).getChildAt(0);
        assertEquals("Zainal Kusuma", text(fall, R.id.cust_nameup));
        assertEquals("-87,500,000", text(fall, R.id.delta_saldo));
        assertEquals(R.drawable.down, arrow(fall));
    }

    @Test
    public void aRowOpensTheCustomerDetail() throws Exception {
        AppDriver app = dashboard("10001", "rahasia1");
        app.tap("TOP 10 DOWN");
        app.tap("Dian Setiawan");
        assertEquals(Cd.class, app.current().getClass());
        assertEquals("Dian Setiawan", app.current().getTitle().toString());
        assertEquals("CIF01013", ((TextView) app.view("cif")).getText().toString());
    }

    @Test
    public void aRowsDetailLeavesNoCustomerDataInTheLog() throws Exception {
        AppDriver app = dashboard("10001", "rahasia1");
        // Clearing the log first means only lines written while the two details open are checked.
        ShadowLog.clear();
        app.tap("Hendra Purnomo");
        app.back();
        app.tap("TOP 10 DOWN");
        app.tap("Dian Setiawan");
        assertEquals("Dian Setiawan", app.current().getTitle().toString());
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // The failing line itself is the assertion message, so a leak shows what was written.
            assertFalse(item.msg, item.msg.contains("hendra.purnomo@") || item.msg.contains("dian.setiawan@"));
        }
    }

    @Test
    public void birthdayTabListsThisMonthsBirthdays() throws Exception {
        AppDriver app = dashboard("10001", "rahasia1");
        app.tap("BIRTHDAY");
        ListView list = (ListView) app.view("birth_list");
        View row = list.getChildAt(0);
        assertEquals("Hendra Hidayat", text(row, R.id.cust_namebirth));
        // The expected age counts the birthday as the 4th of this month. On the 2nd of a month in
        // 2025 the row must read "39 Tahun"; from the 4th on, it must read "40 Tahun".
        assertEquals((LocalDate.now().getYear() - 1985 - (LocalDate.now().getDayOfMonth() < 4 ? 1 : 0)) + " Tahun",
                text(row, R.id.usia));
        assertEquals("CIF01001", text(row, R.id.cif_keybirth));
        // Everyone listed has a birthday in the same month: this one.
        String month = text(row, R.id.tanggalbirth).substring(2);
        assertTrue(list.getAdapter().getCount() > 1);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Adapter items are maps, and the birth date is read under
            // `KeyConstants.labelTanggalLahir`, so rows off screen are checked too.
            assertTrue(((Map<?, ?>) list.getAdapter().getItem(i)).get(KeyConstants.labelTanggalLahir).toString().endsWith(month));
        }
    }

    @Test
    public void anErrorShowsTheMessageAndOkStillOpensTheDashboard() throws Exception {
        // User 10002's dashboard request fails, and the error dialog's title and message appear as
        // screen lines.
        AppDriver app = dashboard("10002", "rahasia2");
        assertTrue(app.screen().contains("Error\nData dashboard tidak tersedia\n"));
        app.tap("OK");
        // After OK the content frame still holds `DashboardFragment`, and its up list is empty (0
        // rows).
        assertTrue(((FragmentActivity) app.current()).getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof DashboardFragment);
        assertEquals(0, ((ListView) app.view("up_list")).getAdapter().getCount());
    }
}
