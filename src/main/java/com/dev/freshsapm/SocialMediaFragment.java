/*
 * Inflates the social_media layout into the given container without attaching it, and keeps the
 * view in a field.
 */
package com.dev.freshsapm;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SocialMediaFragment extends Fragment{
    View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.social_media, container, false);
        return view;
    }

}
