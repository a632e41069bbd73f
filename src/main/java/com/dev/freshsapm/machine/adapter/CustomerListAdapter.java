/*
 * Binds a list of LeadData records, or records of any subtype, to rows built from the
 * list_customer_list layout, one row per element, with the row id equal to its position. getView
 * creates the inflater lazily, reuses recycled rows, and writes three text fields per row.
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
import com.dev.freshsapm.machine.data.LeadData;

import java.util.List;

public class CustomerListAdapter extends BaseAdapter {
    private Activity activity;
    private LayoutInflater inflater;
    private List<? extends LeadData> items;
    /**
     * This holds the same list reference as items when constructed.
     */
    private List<? extends LeadData> originalItems;

    public CustomerListAdapter(Activity activity, List<? extends LeadData> items) {
        this.activity = activity;
        this.items = items;
        this.originalItems = items;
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
        // A recycled row is reused as is; that is correct only because all three text views below
        // are rewritten for each position.
        if (convertView == null)
            convertView = inflater.inflate(R.layout.list_customer_list, null);

        TextView cif_keycustlist = (TextView) convertView.findViewById(R.id.cif_keycustlist);
        TextView cust_namelist = (TextView) convertView.findViewById(R.id.cust_namelist);
        TextView branch_namecustlist = (TextView) convertView.findViewById(R.id.branch_namecustlist);

        // ambil data dan atur ke view
        LeadData leadData = items.get(position);

        // The first field fills the key view, the second the name, and the third the branch view.
        cif_keycustlist.setText(leadData.getFirst());
        cust_namelist.setText(leadData.getSecond());
        branch_namecustlist.setText(leadData.getThird());

        return convertView;
    }

}
