package com.dev.freshsapm.machine.adapter;

import android.app.Activity;

import com.dev.freshsapm.machine.data.AddressRecord;

import java.util.List;

/**
 * The prospect list: the same rows as CustomerListAdapter, with prospect id, name and age.
 */
public class ProspectListAdapter extends CustomerListAdapter {

    public ProspectListAdapter(Activity activity, List<AddressRecord> items) {
        super(activity, items);
    }

}
