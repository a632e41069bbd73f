/*
 * Builds the start screen's cover views from a list of CoverItem, each shown as its image and
 * title. Click handling depends on the title: only the cover titled "2" gets a listener, which
 * opens La with a slide-up transition, and every other cover has its listener cleared and is made
 * non-clickable. Cells are reused through convertView, so each getView call must set or clear the
 * listener on the view it returns.
 */
package com.dev.freshsapm.machine.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dev.freshsapm.La;
import com.dev.freshsapm.R;
import com.dev.freshsapm.machine.etc.CoverItem;

import java.util.ArrayList;

/**
 * Covers of the start screen. Tapping the sales cover ("2") opens the login screen.
 */
public class FlowAdapter extends BaseAdapter {
    private Activity activity;
    private LayoutInflater inflater;
    /**
     * The caller's list itself, not a copy: later changes to it show up once the adapter is told
     * to redraw.
     */
    private ArrayList<CoverItem> items;

    public FlowAdapter(Activity activity, ArrayList<CoverItem> items) {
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
            convertView = inflater.inflate(R.layout.cover_item, null);

        ImageView cover_image = (ImageView) convertView.findViewById(R.id.cover_image);
        TextView cover_label = (TextView) convertView.findViewById(R.id.cover_label);

        CoverItem coverItem = items.get(position);
        cover_image.setImageResource(coverItem.getImageResId());
        cover_label.setText(coverItem.getTitle());

        // Titles must not be null, because equals is called on them here.
        if (coverItem.getTitle().equals("2")) {
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.startActivity(new Intent(activity, La.class));
                    // La.onBackPressed plays the matching exit (stay, slide_down).
                    activity.overridePendingTransition(R.anim.slide_up, R.anim.stay);
                }
            });
        } else {
            // A recycled cover may carry the sales cover's listener.
            convertView.setOnClickListener(null);
            // Setting a listener on a view also makes it clickable, and clearing the listener does
            // not undo that, so clickable is reset here as well.
            convertView.setClickable(false);
        }

        return convertView;
    }

}
