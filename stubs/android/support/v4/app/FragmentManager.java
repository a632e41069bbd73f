// Stand-in for the support library's FragmentManager, wrapping android.app.FragmentManager, which
// holds each fragment's Host.
package android.support.v4.app;

public class FragmentManager {

    private final android.app.FragmentManager manager;

    FragmentManager(android.app.FragmentManager manager) {
        this.manager = manager;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(manager.beginTransaction());
    }

    public Fragment findFragmentById(int id) {
        android.app.Fragment found = manager.findFragmentById(id);
        return found instanceof Fragment.Host ? ((Fragment.Host) found).fragment : null;
    }

    public boolean isDestroyed() {
        return manager.isDestroyed();
    }
}
