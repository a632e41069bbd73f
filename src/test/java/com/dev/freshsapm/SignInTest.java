/*
 * Signs in through AppDriver.login under Robolectric and checks each outcome. A correct password
 * opens Mu, saves the user to PreferenceStore and fills ProfileFragment. Empty fields get input
 * errors and no dialog. A rejected password shows the server's message in an alert and stays on
 * La. An account whose device is not yet registered passes through Dis, where Batal returns to La
 * and Setuju registers the device before reaching Mu.
 */
package com.dev.freshsapm;

import android.app.AlertDialog;
import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.TextView;

import com.dev.freshsapm.machine.data.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Test
    public void rightPasswordStoresTheUserAndOpensHome() throws Exception {
        AppDriver app = AppDriver.login("10001", "rahasia1");
        assertEquals(Mu.class, app.current().getClass());
        // Reads the login back through a new PreferenceStore, so the check covers what was
        // persisted and not only what the screen shows.
        HashMap<String, String> user = new PreferenceStore(app.current()).getLogin();
        assertEquals("10001", user.get(PreferenceStore.keyNpp));
        assertEquals("Budi Santoso", user.get(PreferenceStore.keyNama));
        assertEquals("KC Jakarta Pusat", user.get(PreferenceStore.keyBranch));
        assertEquals("Funding", user.get(PreferenceStore.keySalesType));
        // Mu must open with ProfileFragment in content_frame as its first page.
        assertTrue(((FragmentActivity) app.current()).getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof ProfileFragment);
        assertEquals("Budi Santoso", ((TextView) app.view("profile_name")).getText().toString());
        assertEquals("KC Jakarta Pusat", ((TextView) app.view("profile_branch")).getText().toString());
        assertEquals("Aktif", ((TextView) app.view("profile_status")).getText().toString());
    }

    @Test
    public void emptyFieldsShowErrorsAndSendNothing() throws Exception {
        AppDriver app = AppDriver.login("", "");
        // Both errors are present after one submit, so validation marks every empty field rather
        // than stopping at the first.
        assertEquals("Silahkan isi NPP", ((EditText) app.view("npp")).getError().toString());
        assertEquals("Silahkan isi Password", ((EditText) app.view("password")).getError().toString());
        assertNull(app.dialog());
        assertEquals(La.class, app.current().getClass());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        AppDriver app = AppDriver.login("10001", "salah");
        Dialog dialog = app.dialog();
        assertTrue(dialog instanceof AlertDialog);
        // screen() renders a dialog as title, message and bracketed buttons, one per line; the
        // message is the text the server returned.
        assertTrue(app.screen().contains("Error\nNPP atau password salah\n[OK]"));
        assertEquals(La.class, app.current().getClass());
    }

    @Test
    public void unregisteredDeviceGoesThroughTheDisclaimer() throws Exception {
        // The password is right but the device is unregistered, so the app opens Dis and passes
        // the NPP as its "npp" extra.
        AppDriver app = AppDriver.login("10002", "rahasia2");
        assertEquals(Dis.class, app.current().getClass());
        assertEquals("10002", app.current().getIntent().getStringExtra("npp"));
        // Batal registers nothing, which is why the Login tap below leads to Dis again.
        app.tap("Batal");
        assertEquals(La.class, app.current().getClass());

        // The fields still hold the credentials after Batal, so Login resubmits them without
        // retyping.
        app.tap("Login");
        app.tap("Setuju");
        assertEquals(Mu.class, app.current().getClass());
        assertEquals("10002", new PreferenceStore(app.current()).getLogin().get(PreferenceStore.keyNpp));
        // Its status is null on the server: the header and home page leave it blank.
        assertEquals("", ((TextView) app.view("statussales")).getText().toString());

        // The device is registered now, so the next login goes straight in.
        app.current().finish();
        app.settle();
        app.type("npp", "10002");
        app.type("password", "rahasia2");
        // No Dis this time: the registration done by Setuju is kept on the server side.
        app.tap("Login");
        assertEquals(Mu.class, app.current().getClass());
    }

    /** A device that reports no id gets a message on the disclaimer, and nothing is registered. */
    @Test
    public void disclaimerOnADeviceWithoutAnIdSaysSo() throws Exception {
        AppDriver app = AppDriver.login("10002", "rahasia2");
        android.content.Context context = app.current();
        // The id is cleared only once Dis is open, so the login has already succeeded and only the
        // Setuju step fails.
        org.robolectric.Shadows.shadowOf((android.telephony.TelephonyManager) context.getSystemService(android.content.Context.TELEPHONY_SERVICE)).setDeviceId(null);
        app.tap("Setuju");
        assertTrue(app.screen().contains("Error\nID perangkat tidak dapat dibaca.\n[OK]"));
        assertEquals(Dis.class, app.current().getClass());
    }
}
