/*
 * Shows a list of ContactInfo records, or records of any subtype, as striped rows of the
 * list_kategori_pop layout. Each row displays only the record's second field, the row id is the
 * position, and recycled rows are reused with their text and background reset on every call.
 */
package com.dev.freshsapm.machine.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dev.freshsapm.R;
import com.dev.freshsapm.machine.data.ContactInfo;

import java.util.List;

public class KategoriPopAdapter extends BaseAdapter {
    private Activity activity;
    private LayoutInflater inflater;
    private List<? extends ContactInfo> items;

    public KategoriPopAdapter(Activity activity, List<? extends ContactInfo> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int location) {
        return items.get(location);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (inflater == null)
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null)
            convertView = inflater.inflate(R.layout.list_kategori_pop, null);

        TextView namekategori = (TextView) convertView.findViewById(R.id.namekategori);
        ContactInfo contactInfo = items.get(position);

        // Only the second field is displayed; the first and any other fields are not read by this
        // adapter.
        namekategori.setText(contactInfo.getSecond());

        // Position 0 is white, position 1 is shaded, and so on alternately. Setting the colour in
        // both branches clears whatever a recycled row showed before.
        if (position % 2 == 1) {
            convertView.setBackgroundColor(convertView.getResources().getColor(R.color.shadow));
        } else {
            convertView.setBackgroundColor(convertView.getResources().getColor(R.color.white));
        }

        return convertView;
    }

}
