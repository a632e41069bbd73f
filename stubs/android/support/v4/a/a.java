// Stand-in for the support library's ActivityCompat (obfuscated name a): the framework's own
// permission check.
package android.support.v4.a;

import android.content.Context;

public class a {

    /** checkSelfPermission. */
    public static int a(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
