/*
 * Turns two parallel arrays into grid cells: titles fixes the cell count, and icons[i] is drawn
 * beside titles[i]. The inflater is fetched on the first getView, and cells are reused through
 * convertView.
 */
package com.dev.freshsapm.machine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dev.freshsapm.R;

/**
 * Menu grid: one cell per title, with the icon of the same index.
 */
public class ButtonListAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private String[] titles;
    /**
     * Must be at least as long as titles: getView reads it at the same position, so a shorter
     * array throws ArrayIndexOutOfBoundsException for the later cells.
     */
    private int[] icons;

    public ButtonListAdapter(Context context, String[] titles, int[] icons) {
        this.context = context;
        this.titles = titles;
        this.icons = icons;
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public Object getItem(int position) {
        return titles[position];
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an id names a cell only while titles keeps its order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (inflater == null)
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null)
            convertView = inflater.inflate(R.layout.grid_item, null);

        ImageView grid_icon = (ImageView) convertView.findViewById(R.id.grid_icon);
        TextView grid_title = (TextView) convertView.findViewById(R.id.grid_title);

        grid_icon.setImageResource(icons[position]);
        grid_title.setText(titles[position]);

        return convertView;
    }

}
