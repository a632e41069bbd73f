// Stand-in for the support library's FragmentTransaction (obfuscated name s), wrapping
// android.app.FragmentTransaction.
package android.support.v4.a;

import android.app.FragmentTransaction;

public class s {

    private final FragmentTransaction transaction;

    s(FragmentTransaction transaction) {
        this.transaction = transaction;
    }

    /** replace(containerViewId, fragment). */
    public s b(int containerViewId, h fragment) {
        transaction.replace(containerViewId, fragment);
        return this;
    }

    /** commit; state loss is allowed because the app commits from the ends of async tasks. */
    public int c() {
        return transaction.commitAllowingStateLoss();
    }
}
