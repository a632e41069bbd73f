// Stand-in for the support library's FragmentActivity (obfuscated name i), written on
// android.app.Activity and its own FragmentManager.
package android.support.v4.a;

import android.app.Activity;

public class i extends Activity {

    private m fragments;

    /** getSupportFragmentManager: wraps the activity's framework FragmentManager. */
    public m e() {
        if (fragments == null) {
            fragments = new m(getFragmentManager());
        }
        return fragments;
    }
}
