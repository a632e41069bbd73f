// Stand-in for the support library's FragmentManager (obfuscated name m), wrapping
// android.app.FragmentManager.
package android.support.v4.a;

import android.app.FragmentManager;

public class m {

    private final FragmentManager manager;

    m(FragmentManager manager) {
        this.manager = manager;
    }

    /** beginTransaction. */
    public s a() {
        return new s(manager.beginTransaction());
    }

    /** The wrapped framework manager, which the pager adds its pages to. */
    public FragmentManager getManager() {
        return manager;
    }
}
