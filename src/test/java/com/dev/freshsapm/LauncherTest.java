/*
 * Checks the launcher through AppDriver: the cover strip holds four covers with set images and
 * labels, the cover labelled 1 starts nothing, and the cover labelled 2 starts La with a slide-up
 * enter and a stay exit.
 */
package com.dev.freshsapm;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void coversShowAndOnlyTheSalesCoverOpensLogin() throws Exception {
        AppDriver app = new AppDriver(MainActivity.class);
        Activity launcher = app.current();
        // The coverflow view's first child is the row with one layout per cover, so its child
        // count is the cover count.
        LinearLayout covers = (LinearLayout) ((android.view.ViewGroup) app.view("coverflow")).getChildAt(0);
        int[] images = {R.drawable.collection, R.drawable.corporatecard, R.drawable.pemimpin, R.drawable.sales};
        // Labels pair by index with the images, so label 2 sits on the fourth cover, the sales
        // image.
        String[] labels = {"1", "3", "4", "2"};
        assertEquals(4, covers.getChildCount());
        for (int i = 0; i < 4; i++) {
            ImageView image = covers.getChildAt(i).findViewById(R.id.cover_image);
            assertEquals(images[i], shadowOf(image.getDrawable()).getCreatedFromResId());
            assertEquals(labels[i], ((TextView) covers.getChildAt(i).findViewById(R.id.cover_label)).getText());
        }

        // tap settles after the click, so a started activity would already be on top; MainActivity
        // still current means this cover started none.
        app.tap("1");
        assertEquals(MainActivity.class, app.current().getClass());

        app.tap("2");
        assertEquals(La.class, app.current().getClass());
        assertEquals(R.anim.slide_up, shadowOf(launcher).getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.stay, shadowOf(launcher).getPendingTransitionExitAnimationResourceId());
    }
}
