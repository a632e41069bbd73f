package com.dev.freshsapm.machine.adapter;

import android.app.Activity;

import com.dev.freshsapm.machine.data.NameRecord;

import java.util.List;

/**
 * The product popup's list: the same rows as KategoriPopAdapter, for NameRecord.
 */
public class CategoryPopAdapter extends KategoriPopAdapter {

    public CategoryPopAdapter(Activity activity, List<NameRecord> items) {
        super(activity, items);
    }

}
