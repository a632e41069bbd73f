// Stand-in for the support library's AppCompatActivity (obfuscated name e), written on
// android.app.Activity's own action bar.
package android.support.v7.app;

import android.support.v4.a.i;
import android.support.v7.widget.Toolbar;

public class e extends i {

    public e() {
    }

    /** setSupportActionBar. */
    public void a(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    /** getSupportActionBar. */
    public a f() {
        return new a(getActionBar());
    }
}
