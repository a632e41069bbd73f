/*
 * Checks the signed-in shell that AppDriver.login reaches. The drawer opens from the "Buka menu"
 * control, and its header shows the user. Each grid entry swaps the fragment in content_frame and
 * closes the drawer, and back closes only an open drawer. Logout returns to La with the stored NPP
 * cleared, and the avatar opens Pp.
 */
package com.dev.freshsapm;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import com.dev.freshsapm.customer.CustomerTabsFragment;
import com.dev.freshsapm.extra.ReportFragment;
import com.dev.freshsapm.machine.data.PreferenceStore;
import com.dev.freshsapm.salesactivity.SalesFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainShellTest {

    /**
     * Every test starts from a new AppDriver signed in with this NPP and password.
     */
    private static AppDriver signedIn() throws Exception {
        return AppDriver.login("10001", "rahasia1");
    }

    /**
     * The fragment now in content_frame; each menu page replaces it, so its class tells which page
     * shows.
     */
    private static Fragment content(AppDriver app) {
        return ((FragmentActivity) app.current()).getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /**
     * Only the start-side drawer is checked, the side the menu tap opens.
     */
    private static boolean drawerOpen(AppDriver app) {
        return ((DrawerLayout) app.current().findViewById(R.id.drawer_layout)).isDrawerOpen(Gravity.START);
    }

    @Test
    public void headerShowsTheUserAndTheGridOpensEachPage() throws Exception {
        AppDriver app = signedIn();
        app.tap("Buka menu");
        assertTrue(drawerOpen(app));
        assertEquals("Budi Santoso", ((TextView) app.view("nama")).getText().toString());
        assertEquals("Funding", ((TextView) app.view("sales")).getText().toString());
        assertEquals("Aktif", ((TextView) app.view("statussales")).getText().toString());
        assertNotNull(((ImageView) app.view("img1")).getDrawable());

        // Each row pairs a menu text with the fragment class it should put in content_frame; HOME
        // is last, so the loop ends by checking the way back to ProfileFragment from another page.
        Object[][] pages = {{"SOCIAL MEDIA", SocialMediaFragment.class}, {"CUSTOMER", CustomerTabsFragment.class},
                {"SALES ACTIVITY", SalesFragment.class}, {"SALES REPORT", ReportFragment.class},
                {"HOME", ProfileFragment.class}};
        for (Object[] page : pages) {
            // Picking a page closes the drawer, so it is reopened before each tap, but only when
            // it is closed.
            if (!drawerOpen(app)) {
                app.tap("Buka menu");
            }
            app.tap((String) page[0]);
            assertEquals(page[1], content(app).getClass());
            assertFalse(drawerOpen(app));
        }
    }

    @Test
    public void backOnlyClosesTheDrawerAndLogoutClearsTheUser() throws Exception {
        AppDriver app = signedIn();
        app.tap("Buka menu");
        // The first back closes the drawer; after the second, Mu must still be on top.
        app.back();
        assertFalse(drawerOpen(app));
        app.back();
        assertEquals(Mu.class, app.current().getClass());

        app.tap("Buka menu");
        app.tap("Logout");
        assertEquals(La.class, app.current().getClass());
        // A new PreferenceStore over the current activity reads what is stored, so a null NPP
        // shows logout cleared it.
        assertNull(new PreferenceStore(app.current()).getLogin().get(PreferenceStore.keyNpp));
    }

    @Test
    public void avatarOpensTheProfilePicture() throws Exception {
        AppDriver app = signedIn();
        app.tap("Buka menu");
        app.tap("Foto");
        assertEquals(Pp.class, app.current().getClass());
        assertNotNull(((ImageView) app.view("picture")).getDrawable());
    }

    @Test
    public void socialMediaPageShows() throws Exception {
        AppDriver app = signedIn();
        app.tap("Buka menu");
        app.tap("SOCIAL MEDIA");
        assertTrue(app.screen().contains("Social Media"));
    }
}
