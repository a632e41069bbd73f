/*
 * Shows a list of ProspectRecord records as rows of the list_pipeline layout and filters them by a
 * customer-name prefix. items is what the list currently displays, and originalItems is the full
 * list from the constructor. The filter always searches originalItems and replaces items with the
 * matches, so successive searches do not narrow each other. getView writes ten fields per row,
 * with seven of them behind fixed labels. resetItems puts the full list back, and the caller then
 * has to notify the view itself.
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
import com.dev.freshsapm.machine.data.ProspectRecord;

import java.util.ArrayList;
import java.util.List;

public class PipelineAdapter extends BaseAdapter {
    private Activity activity;
    private Filter filter;
    private LayoutInflater inflater;
    private List<ProspectRecord> items;
    private List<ProspectRecord> originalItems;

    public PipelineAdapter(Activity activity, List<ProspectRecord> items) {
        this.activity = activity;
        this.items = items;
        // This is the same reference as items at construction. The filter only reassigns items and
        // never changes this list.
        this.originalItems = items;
    }

    public void resetItems() {
        items = originalItems;
    }

    /**
     * The filter is built lazily and cached, so every caller shares one instance.
     */
    public Filter obtainFilter() {
        if (filter == null) {
            filter = new PipelineNameFilter();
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
            convertView = inflater.inflate(R.layout.list_pipeline, null);

        TextView urut = (TextView) convertView.findViewById(R.id.urut);
        TextView id = (TextView) convertView.findViewById(R.id.id);
        TextView cif_key = (TextView) convertView.findViewById(R.id.cif_key);
        TextView cust_name = (TextView) convertView.findViewById(R.id.cust_name);
        TextView source_data = (TextView) convertView.findViewById(R.id.source_data);
        TextView product_name = (TextView) convertView.findViewById(R.id.product_name);
        TextView kategori = (TextView) convertView.findViewById(R.id.kategori);
        TextView last_staging = (TextView) convertView.findViewById(R.id.last_staging);
        TextView staging_update = (TextView) convertView.findViewById(R.id.staging_update);
        TextView leads_id = (TextView) convertView.findViewById(R.id.leads_id);

        ProspectRecord pipelineRecord = items.get(position);

        // The first, second, and tenth fields are shown raw. The third through ninth are prefixed
        // with a label, so a third field of "123" is shown as "CIF Key : 123" and a null field as
        // "CIF Key : null".
        urut.setText(pipelineRecord.getFirst());
        id.setText(pipelineRecord.getSecond());
        cif_key.setText("CIF Key : " + pipelineRecord.getThird());
        cust_name.setText("Customer Name : " + pipelineRecord.getFourth());
        source_data.setText("Sumber Data : " + pipelineRecord.getFifth());
        product_name.setText("Nama Produk : " + pipelineRecord.getSixth());
        kategori.setText("Kategori : " + pipelineRecord.getSeventh());
        last_staging.setText("Last Staging : " + pipelineRecord.getEighth());
        staging_update.setText("Update Staging : " + pipelineRecord.getNinth());
        leads_id.setText(pipelineRecord.getTenth());

        return convertView;
    }

    private class PipelineNameFilter extends Filter {

        @Override
        protected Filter.FilterResults performFiltering(CharSequence constraints) {
            Filter.FilterResults filterResults = new Filter.FilterResults();
            // A null or empty constraint restores the whole original list. Otherwise the fourth
            // field, the one labelled as customer name, is tested as a case-insensitive prefix, so
            // "bu" matches "Budi" and "BUANA" but not "Abu".
            if (constraints != null && constraints.length() != 0) {
                List<ProspectRecord> filteredData = new ArrayList<>();
                for (ProspectRecord item : originalItems) {
                    // The fourth field must be non-null for every record when a non-empty
                    // constraint is applied.
                    if (item.getFourth().toUpperCase().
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
            // Android calls this on the UI thread after performFiltering, so items is swapped only
            // here. With zero matches the view is invalidated; otherwise it is told the data
            // changed.
            items = (List<ProspectRecord>) results.values;
            if (results.count == 0) {
                notifyDataSetInvalidated();
            } else {
                notifyDataSetChanged();
            }
        }

    }
}
