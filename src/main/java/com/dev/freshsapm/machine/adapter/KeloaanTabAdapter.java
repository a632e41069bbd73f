/*
 * Binds a list of ProspectForm records to rows built from the list_keloaan_tab layout, mapping
 * seven fields of each record to seven text views in order. The row id is the position, the
 * inflater is obtained from the activity on first use, and a recycled row is reused because every
 * one of the seven views is rewritten on each call.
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
import com.dev.freshsapm.machine.data.ProspectForm;

import java.util.List;

public class KeloaanTabAdapter extends BaseAdapter {
    private Activity activity;
    private LayoutInflater inflater;
    private List<ProspectForm> items;

    public KeloaanTabAdapter(Activity activity, List<ProspectForm> items) {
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
        // Skipping inflation for a recycled row is only valid because each text view below is set
        // again for the current position.
        if (convertView == null)
            convertView = inflater.inflate(R.layout.list_keloaan_tab, null);


        TextView urutkelolaan = (TextView) convertView.findViewById(R.id.urutkelolaan);
        TextView as_of_date = (TextView) convertView.findViewById(R.id.as_of_date);
        TextView cif_key = (TextView) convertView.findViewById(R.id.cif_key);
        TextView branch = (TextView) convertView.findViewById(R.id.branch);
        TextView cust_name = (TextView) convertView.findViewById(R.id.cust_name);
        TextView keterangan_nasabah = (TextView) convertView.findViewById(R.id.keterangan_nasabah);
        TextView delta_produk = (TextView) convertView.findViewById(R.id.delta_produk);

        // ambil data dan atur ke view
        ProspectForm prospectData = items.get(position);

        // The fields map in strict order: one is the sequence, two the date, three the key, four
        // the branch, five the name, six the description, and seven the product change. Reordering
        // getters here changes which column each value appears in.
        urutkelolaan.setText(prospectData.getFirst());
        as_of_date.setText(prospectData.getSecond());
        cif_key.setText(prospectData.getThird());
        branch.setText(prospectData.getFourth());
        cust_name.setText(prospectData.getFifth());
        keterangan_nasabah.setText(prospectData.getSixth());
        delta_produk.setText(prospectData.getSeventh());

        return convertView;
    }

}
