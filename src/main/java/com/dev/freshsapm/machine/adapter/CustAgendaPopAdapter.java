/*
 * Shows a list of LeadData records as striped rows of the list_cust_agenda_pop layout and lets
 * them be narrowed by a name prefix. items is the list currently displayed, while originalItems
 * keeps the full list given at construction. The filter reads originalItems and swaps items for
 * its result, so every filter pass starts from the full list rather than from the previous result.
 * resetItems restores the full list, but the caller must still notify the view to redraw.
 */
package com.dev.freshsapm.machine.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.dev.freshsapm.R;
import com.dev.freshsapm.machine.data.LeadData;

import java.util.ArrayList;
import java.util.List;

public class CustAgendaPopAdapter extends BaseAdapter {
    private Activity activity;
    private Filter filter;
    private LayoutInflater inflater;
    private List<LeadData> items;
    /**
     * This is the same list object passed to the constructor, not a copy. Filtering replaces items
     * but never modifies this list.
     */
    private List<LeadData> originalItems;

    public CustAgendaPopAdapter(Activity activity, List<LeadData> items) {
        this.activity = activity;
        this.items = items;
        this.originalItems = items;
    }

    public void resetItems() {
        items = originalItems;
    }

    /**
     * The filter is created once and cached, so repeated calls return the same instance.
     */
    public Filter obtainFilter() {
        if (filter == null) {
            filter = new CustAgendaNameFilter();
        }

        return filter;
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
            convertView = inflater.inflate(R.layout.list_cust_agenda_pop, null);

        TextView cif_keycustlist = (TextView) convertView.findViewById(R.id.cif_keycustlist);
        TextView cust_namelist = (TextView) convertView.findViewById(R.id.cust_namelist);
        LeadData leadData = items.get(position);

        cif_keycustlist.setText(leadData.getFirst());
        cust_namelist.setText(leadData.getSecond());

        // Odd positions get the shadow colour and even ones white, so position 0 is white and
        // position 1 is shaded. Both branches set a colour because recycled rows must lose their
        // old background.
        if (position % 2 == 1) {
            convertView.setBackgroundColor(convertView.getResources().getColor(R.color.shadow));
        } else {
            convertView.setBackgroundColor(convertView.getResources().getColor(R.color.white));
        }

        return convertView;
    }

    private class CustAgendaNameFilter extends Filter {

        @Override
        protected Filter.FilterResults performFiltering(CharSequence constraints) {
            Filter.FilterResults filterResults = new Filter.FilterResults();
            // A null or empty constraint returns the full original list. Otherwise the second
            // field is matched as a case-insensitive prefix, so "sun" keeps "Sunrise" but not
            // "Rising Sun".
            if (constraints != null && constraints.length() != 0) {
                List<LeadData> filteredData = new ArrayList<>();
                for (LeadData item : originalItems) {
                    if (item.getSecond().toUpperCase().
                            startsWith(constraints.toString().toUpperCase())) {
                        filteredData.add(item);
                    }
                }

                filterResults.values = filteredData;
                filterResults.count = filteredData.size();
            } else {
                filterResults.values = originalItems;
                filterResults.count = originalItems.size();
            }

            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, Filter.FilterResults results) {
            // Android's Filter runs performFiltering off the UI thread and this method on it, so
            // items is only swapped here. An empty result invalidates the view, and any other
            // result triggers a redraw.
            items = (List<LeadData>) results.values;
            if (results.count == 0) {
                notifyDataSetInvalidated();
            } else {
                notifyDataSetChanged();
            }
        }

    }
}
