/*
 * Binds a list of PairRecord records to rows built from the list_phr layout, showing the first and
 * second fields of each record. The row count and contents come from items, and arraylist holds a
 * separate copy made once at construction.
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
import com.dev.freshsapm.machine.data.PairRecord;

import java.util.ArrayList;
import java.util.List;

public class PhrAdapter extends BaseAdapter {
    private Activity activity;
    private LayoutInflater inflater;
    private List<PairRecord> items;
    private ArrayList<PairRecord> arraylist;


    public PhrAdapter(Activity activity, List<PairRecord> items) {
        this.activity = activity;
        this.items = items;
        // This copy is taken only at construction, so later additions to or removals from items
        // are not reflected in it.
        this.arraylist = new ArrayList<PairRecord>();
        this.arraylist.addAll(items);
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
        // Recycled rows are reused without inflation; both text views are rewritten below, so no
        // stale text remains.
        if (convertView == null)
            convertView = inflater.inflate(R.layout.list_phr, null);

        TextView item_produk = (TextView) convertView.findViewById(R.id.item_produk);
        TextView nama_produk = (TextView) convertView.findViewById(R.id.nama_produk);

        // ambil data dan atur ke view
        PairRecord produkData = items.get(position);

        // The first field goes to the item view and the second to the product name view.
        item_produk.setText(produkData.getFirst());
        nama_produk.setText(produkData.getSecond());

        return convertView;
    }

}
