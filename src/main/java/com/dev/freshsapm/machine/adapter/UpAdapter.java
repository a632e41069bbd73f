/*
 * Binds a list of ProfileRecord records to rows built from the list_up layout, writing four text
 * fields and choosing an arrow image from the fourth field. getView creates the inflater lazily
 * and reuses recycled rows. It shows the fourth field as raw text, then parses that same text as a
 * number to pick the down image for negatives, the up image otherwise, or no image when parsing
 * fails.
 */
package com.dev.freshsapm.machine.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dev.freshsapm.R;
import com.dev.freshsapm.machine.data.ProfileRecord;

import java.util.List;

public class UpAdapter extends BaseAdapter {
    private Activity activity;
    private LayoutInflater inflater;
    private List<ProfileRecord> items;

    public UpAdapter(Activity activity, List<ProfileRecord> items) {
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
        // Android menggunakan LayoutInflater untuk memformat sebuah layout xml

        if (inflater == null)
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null)
            convertView = inflater.inflate(R.layout.list_up, null);

        TextView urutup;
        TextView cif_keyup;
        TextView cust_nameup;
        TextView delta_saldo;
        String delta;

        urutup = (TextView) convertView.findViewById(R.id.urutup);
        cif_keyup = (TextView) convertView.findViewById(R.id.cif_keyup);
        cust_nameup = (TextView) convertView.findViewById(R.id.cust_nameup);
        delta_saldo = (TextView) convertView.findViewById(R.id.delta_saldo);
        ImageView imageView = (ImageView) convertView.findViewById(R.id.img);

        // ambil data dan atur ke view
        ProfileRecord customer = items.get(position);

        // The same string is used twice, shown unchanged in the text view and parsed for the
        // image, so the displayed text keeps its commas.
        delta = customer.getFourth();


        urutup.setText(customer.getFirst());
        cif_keyup.setText(customer.getSecond());
        cust_nameup.setText(customer.getThird());
        // The raw text is shown before parsing, so it appears even when the number cannot be
        // parsed.
        delta_saldo.setText(customer.getFourth());

        try {
            // Commas are removed before parsing, so "-1,250.50" becomes -1250.5 and shows the down
            // image, while "0" or "1,000" shows up. If parsing throws, including on a null field,
            // the row shows no image.
            Double deltaValue = Double.valueOf(delta.replace(",", ""));

            // The test is strictly below zero, so "-0" parses to negative zero, which is not less
            // than 0, and shows the up image.
            if (deltaValue < 0) {
                imageView.setImageResource(R.drawable.down);
            } else {
                imageView.setImageResource(R.drawable.up);
            }

        } catch (Exception e) {
            // The image is cleared explicitly because a recycled row would otherwise keep the
            // arrow from the record it showed before.
            imageView.setImageDrawable(null);
        }


        return convertView;
    }

}
