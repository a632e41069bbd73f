/*
 * Binds a list of CustomerData records to rows built from the list_agenda layout, one row per
 * element, with each row id equal to its position. getView gets the inflater from the activity on
 * first use, reuses a recycled row when given one, copies five text fields into it, and colours
 * the fifth one by its exact text. The list is held by reference, not copied, so later changes to
 * it appear once the owning view is told to refresh.
 */
package com.dev.freshsapm.machine.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dev.freshsapm.R;
import com.dev.freshsapm.machine.data.CustomerData;

import java.util.List;

public class AgendaAdapter extends BaseAdapter {
    private Activity activity;
    private LayoutInflater inflater;
    private List<CustomerData> items;

    public AgendaAdapter(Activity activity, List<CustomerData> items) {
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
        // A non-null convertView is a row handed back for reuse, so skipping inflation is only
        // correct because every field and colour below is set again on each call.
        if (convertView == null)
            convertView = inflater.inflate(R.layout.list_agenda, null);

        TextView urutagenda = (TextView) convertView.findViewById(R.id.urutagenda);
        TextView idagenda = (TextView) convertView.findViewById(R.id.idagenda);
        TextView cust_nameagenda = (TextView) convertView.findViewById(R.id.cust_nameagenda);
        TextView waktu = (TextView) convertView.findViewById(R.id.waktu);
        TextView realisasiagenda = (TextView) convertView.findViewById(R.id.realisasiagenda);

        // ambil data dan atur ke view
        CustomerData agenda = items.get(position);

        // This is an exact, case-sensitive match, and the fifth field must be non-null here. Both
        // branches set a colour so a reused row never keeps the previous row's colour.
        if (agenda.getFifth().equals("Belum Terealisasi")) {
            realisasiagenda.setTextColor(Color.RED);
        } else {
            realisasiagenda.setTextColor(Color.GREEN);
        }

        urutagenda.setText(agenda.getFirst());
        idagenda.setText(agenda.getSecond());
        cust_nameagenda.setText(agenda.getThird());
        waktu.setText(agenda.getFourth());
        realisasiagenda.setText(agenda.getFifth());

        return convertView;
    }

}
