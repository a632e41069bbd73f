/*
 * Binds a list of ProspectData records to rows built from the list_comment layout, showing three
 * text fields per row. The row id is the position, the inflater is created lazily from the
 * activity, and recycled rows are reused because every text view is rewritten on each call.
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
import com.dev.freshsapm.machine.data.ProspectData;

import java.util.List;

public class CommentAdapter extends BaseAdapter {
    private Activity activity;
    private LayoutInflater inflater;
    private List<ProspectData> items;

    public CommentAdapter(Activity activity, List<ProspectData> items) {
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
            convertView = inflater.inflate(R.layout.list_comment, null);

        TextView from = (TextView) convertView.findViewById(R.id.from);
        TextView pesan = (TextView) convertView.findViewById(R.id.pesan);
        TextView tanggalcompip = (TextView) convertView.findViewById(R.id.tanggalcompip);


        // ambil data dan atur ke view
        ProspectData comment = items.get(position);

        // The first field fills the sender view, the second the message, and the third the date
        // view. A fourth or later field of the record is never shown.
        from.setText(comment.getFirst());
        pesan.setText(comment.getSecond());
        tanggalcompip.setText(comment.getThird());

        return convertView;
    }

}
