package com.dev.freshsapm.machine.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dev.freshsapm.R;
import com.dev.freshsapm.machine.data.AddressRecord;

import java.util.List;

/**
 * Lists AddressRecord rows with prospect id, name and age.
 */
public class ProspectListAdapter extends BaseAdapter {
    private Activity activity;
    private LayoutInflater inflater;
    private List<AddressRecord> items;

    public ProspectListAdapter(Activity activity, List<AddressRecord> items) {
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
            convertView = inflater.inflate(R.layout.list_customer_list, null);

        TextView cif_keycustlist = (TextView) convertView.findViewById(R.id.cif_keycustlist);
        TextView cust_namelist = (TextView) convertView.findViewById(R.id.cust_namelist);
        TextView branch_namecustlist = (TextView) convertView.findViewById(R.id.branch_namecustlist);

        AddressRecord addressRecord = items.get(position);

        cif_keycustlist.setText(addressRecord.getFirst());
        cust_namelist.setText(addressRecord.getSecond());
        branch_namecustlist.setText(addressRecord.getThird());

        return convertView;
    }

}
