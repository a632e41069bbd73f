package com.dev.freshsapm.customer;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.dev.freshsapm.AppDriver;
import com.dev.freshsapm.La;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The customer area from Mu's CUSTOMER entry, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CustomerTest {

    private static AppDriver customers() throws Exception {
        AppDriver app = new AppDriver(La.class);
        app.type("npp", "10001");
        app.type("password", "rahasia1");
        app.tap("Login");
        app.tap("Buka menu");
        app.tap("CUSTOMER");
        return app;
    }

    /** Shows the list's last row, as a user scrolling to the end does. */
    private static int scrollToEnd(AppDriver app, String listId) {
        ListView list = (ListView) app.view(listId);
        list.setSelection(list.getCount() - 1);
        app.settle();
        return list.getCount();
    }

    private static String text(AppDriver app, String idName) {
        return ((EditText) app.view(idName)).getText().toString();
    }

    private static String selected(AppDriver app, String idName) {
        return String.valueOf(((Spinner) app.view(idName)).getSelectedItem());
    }

    /** What the server stores (read only). */
    private static JSONArray stored(String name) throws Exception {
        Field field = Class.forName("backend.Customers").getDeclaredField(name);
        field.setAccessible(true);
        return (JSONArray) field.get(null);
    }

    @Test
    public void customerListPagesUpToTheTotalAndARowOpensTheDetail() throws Exception {
        AppDriver app = customers();
        assertEquals(20, ((ListView) app.view("customer_list")).getCount());
        assertEquals(25, scrollToEnd(app, "customer_list"));
        assertEquals(25, scrollToEnd(app, "customer_list"));

        app.tap("Zainal Kusuma");
        assertEquals(Cd.class, app.current().getClass());
        assertEquals("Zainal Kusuma", app.current().getTitle().toString());
        assertEquals("CIF01025", text(app, "cif"));
        assertEquals("Bandung", text(app, "tempat"));
        assertEquals("Kuliner", selected(app, "hobby"));
        assertEquals("< 5 Juta", selected(app, "biaya"));
        assertEquals("Nasabah Loyal", selected(app, "relation"));
    }

    @Test
    public void prospectListPagesUpToTheTotal() throws Exception {
        AppDriver app = customers();
        app.tap("PROSPEK");
        assertEquals(20, ((ListView) app.view("prospek_list")).getCount());
        assertEquals(25, scrollToEnd(app, "prospek_list"));
        assertEquals(25, scrollToEnd(app, "prospek_list"));
    }

    @Test
    public void jobTabFillsBothSpinnersFromTheirOwnLists() throws Exception {
        AppDriver app = customers();
        app.tap("Oki Pratama");
        app.tap("PEKERJAAN");
        assertEquals(7, ((Spinner) app.view("pekerjaan")).getCount());
        assertEquals(6, ((Spinner) app.view("jabatan")).getCount());
        assertEquals("PT Sentosa Makmur", text(app, "nama_perusahaan"));
    }

    @Test
    public void callResultIsStored() throws Exception {
        AppDriver app = customers();
        app.tap("Oki Pratama");
        app.press("fab");
        app.press("fab2");
        app.tap("081282910269");
        ((Spinner) app.view("spin")).setSelection(1);
        app.type("ket", "minta brosur");
        app.tap("Simpan");
        assertTrue(app.screen().contains("Data call berhasil disimpan"));
        app.tap("OK");
        assertNull(app.dialog());

        JSONObject call = stored("calls").getJSONObject(0);
        assertEquals("10001", call.getString("sales_id"));
        assertEquals("CIF01003", call.getString("cust_id"));
        assertEquals("081282910269", call.getString("telp_no"));
        assertEquals("1", call.getString("hasil_call_id"));
        assertEquals("minta brosur", call.getString("keterangan"));
        assertEquals("40", call.getString("source_id"));
    }
}
