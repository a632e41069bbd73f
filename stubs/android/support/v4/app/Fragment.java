// Stand-in for the support library's Fragment under its plain name; the same class as h, whose
// framework base supplies onCreateView, onActivityCreated, getContext, getActivity, getResources.
package android.support.v4.app;

import android.support.v4.a.h;

public class Fragment extends h {
}
