/*
 * Builds the profile page from values kept in PreferenceStore: the login map gives name, NPP,
 * branch and sales type, and the status map gives the sales status. A new store is made on each
 * onCreateView, so the page shows whatever was saved when its view is built.
 */
package com.dev.freshsapm;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dev.freshsapm.machine.data.PreferenceStore;

import java.util.HashMap;

/**
 * HOME page: the signed-in user's stored profile.
 */
public class ProfileFragment extends Fragment {
    View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's host adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.profile, container, false);

        PreferenceStore session = new PreferenceStore(getContext());
        // A key that is missing gives null from get, and TextView.setText(null) shows an empty
        // field.
        HashMap<String, String> user = session.getLogin();
        String statusText = session.getStatus().get(PreferenceStore.keySalesStatus);

        ((TextView) view.findViewById(R.id.profile_name)).setText(user.get(PreferenceStore.keyNama));
        ((TextView) view.findViewById(R.id.profile_npp)).setText(user.get(PreferenceStore.keyNpp));
        ((TextView) view.findViewById(R.id.profile_branch)).setText(user.get(PreferenceStore.keyBranch));
        ((TextView) view.findViewById(R.id.profile_type)).setText(user.get(PreferenceStore.keySalesType));
        // As in Mu's drawer header, the stored text "null" is shown as blank.
        TextView status = (TextView) view.findViewById(R.id.profile_status);
        // The literal comes first, so a missing status (Java null) does not throw; it takes the
        // else branch and shows blank too.
        if ("null".equals(statusText)) {
            status.setText("");
        } else {
            status.setText(statusText);
        }
        return view;
    }

}
