package com.dev.freshsapm;

import android.os.Bundle;
import android.support.v4.a.h;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SocialMediaFragment extends h{
    View view;

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to container. Only the returned view gets added.
        view = inflater.inflate(R.layout.social_media, container, false);
        return view;
    }

}
