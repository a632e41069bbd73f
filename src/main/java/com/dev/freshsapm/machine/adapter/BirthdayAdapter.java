/*
 * Binds a list of BirthItem records to rows built from the list_birthday layout, one row per
 * element, with the row id equal to its position. getView creates the inflater once from the
 * activity, reuses recycled rows, and fills four text views from the record's first through fourth
 * fields in that order.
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
import com.dev.freshsapm.machine.data.BirthItem;

import java.util.List;

public class BirthdayAdapter extends BaseAdapter {
    private Activity activity;
    private LayoutInflater inflater;
    private List<BirthItem> items;

    public BirthdayAdapter(Activity activity, List<BirthItem> items) {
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
        // Inflation only happens when no recycled row is supplied; reused rows are safe because
        // all four texts below are overwritten every time.
        if (convertView == null)
            convertView = inflater.inflate(R.layout.list_birthday, null);

        TextView cust_namebirth = (TextView) convertView.findViewById(R.id.cust_namebirth);
        TextView usia = (TextView) convertView.findViewById(R.id.usia);
        TextView tanggalbirth = (TextView) convertView.findViewById(R.id.tanggalbirth);
        TextView cif_keybirth = (TextView) convertView.findViewById(R.id.cif_keybirth);

        // ambil data dan atur ke view
        BirthItem birthday = items.get(position);

        // The getter order maps field one to the name view, two to the age view, three to the date
        // view, and four to the key view.
        cust_namebirth.setText(birthday.getFirst());
        usia.setText(birthday.getSecond());
        tanggalbirth.setText(birthday.getThird());
        cif_keybirth.setText(birthday.getFourth());

        return convertView;
    }

}
