// Stand-in for the support library's Fragment (obfuscated name h), written on android.app.Fragment.
package android.support.v4.a;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class h extends Fragment {

    public h() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container, savedInstanceState);
    }

    /** onCreateView under its obfuscated name. */
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        h(savedInstanceState);
    }

    /** onActivityCreated under its obfuscated name. */
    public void h(Bundle savedInstanceState) {
    }

    @Override
    public void onResume() {
        super.onResume();
        n();
    }

    /** onResume under its obfuscated name. */
    public void n() {
    }

    /** setUserVisibleHint: the pager calls it when this page is shown or hidden. */
    public void c(boolean isVisibleToUser) {
        setUserVisibleHint(isVisibleToUser);
    }

    public Context c() {
        return getContext();
    }

    public i d() {
        return (i) getActivity();
    }

    public Resources e() {
        return getResources();
    }

    /** getChildFragmentManager: wraps this fragment's own framework FragmentManager for its pages. */
    public m k() {
        return new m(getChildFragmentManager());
    }

    public boolean j() {
        return isVisible();
    }

    public void a(Intent intent) {
        startActivity(intent);
    }
}
