/*
 * Binds a list of ProspectDetail records to rows built from the list_staging_tab layout, and shows
 * or hides three detail sections by product type and stage. The product type is read from the
 * SessionState singleton on every getView call, so all rows follow the session's current value.
 * The stage is the record's second field, and together with the type it decides which of the
 * nominal, CIF, and application sections are visible. All five text views are filled whatever the
 * visibility, so hidden sections still carry current data.
 */
package com.dev.freshsapm.machine.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dev.freshsapm.R;
import com.dev.freshsapm.machine.data.ProspectDetail;
import com.dev.freshsapm.machine.data.SessionState;

import java.util.List;

public class StagingTabAdapter extends BaseAdapter {
    private Activity activity;
    private LayoutInflater inflater;
    private List<ProspectDetail> items;

    public StagingTabAdapter(Activity activity, List<ProspectDetail> items) {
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
            convertView = inflater.inflate(R.layout.list_staging_tab, null);

        // The singleton is queried per row, so a type change in the session affects rows drawn
        // afterwards, not ones already on screen.
        SessionState sessionState = SessionState.getInstance();

        // This value must be non-null, because the equals calls below are made on it. A type
        // matching none of the three branches changes no visibility at all.
        String typecheck = sessionState.getSecond();
        sessionState.getThird();

        TextView as_of_date;
        TextView staging_name;
        TextView nominal;
        TextView noaplikasi;
        TextView nocif;

        RelativeLayout nominalref;
        RelativeLayout cifref;
        RelativeLayout aplikasi;

        as_of_date = (TextView) convertView.findViewById(R.id.as_of_date);
        staging_name = (TextView) convertView.findViewById(R.id.staging_name);
        nominal = (TextView) convertView.findViewById(R.id.nominal);
        noaplikasi = (TextView) convertView.findViewById(R.id.noaplikasi);
        nocif = (TextView) convertView.findViewById(R.id.nocif);

        nominalref = (RelativeLayout) convertView.findViewById(R.id.nominalref);
        cifref = (RelativeLayout) convertView.findViewById(R.id.cifref);
        aplikasi = (RelativeLayout) convertView.findViewById(R.id.aplikasi);

        // ambil data dan atur ke view
        ProspectDetail stagingDetail = items.get(position);

        // Each branch compares exact, case-sensitive strings. Inside a branch, the switch on the
        // stage throws if the stage field is null, and a stage with no case leaves the sections
        // with whatever visibility the view already had.
        if (typecheck.equals("Credit Card")) {
            // For Credit Card, cifref is never touched. Only APPROVAL shows aplikasi; LEADS and
            // APPROVAL show nominalref, and every other stage hides it.
            switch (stagingDetail.getSecond()) {
                case "LEADS":
                    nominalref.setVisibility(View.VISIBLE);
                    aplikasi.setVisibility(View.GONE);
                    break;
                case "CALLS":
                    nominalref.setVisibility(View.GONE);
                    aplikasi.setVisibility(View.GONE);
                    break;
                case "OPPORTUNITY":
                    nominalref.setVisibility(View.GONE);
                    aplikasi.setVisibility(View.GONE);
                    break;
                case "APPLICATION":
                    nominalref.setVisibility(View.GONE);
                    aplikasi.setVisibility(View.GONE);
                    break;
                case "APPOINTMENT":
                    nominalref.setVisibility(View.GONE);
                    aplikasi.setVisibility(View.GONE);
                    break;
                case "APPROVAL":
                    nominalref.setVisibility(View.VISIBLE);
                    aplikasi.setVisibility(View.VISIBLE);
                    break;
            }
        } else if (typecheck.equals("Funding & FBI")) {
            switch (stagingDetail.getSecond()) {
                case "LEADS":
                    nominalref.setVisibility(View.VISIBLE);
                    cifref.setVisibility(View.GONE);
                    break;
                case "CALLS":
                    nominalref.setVisibility(View.GONE);
                    cifref.setVisibility(View.GONE);

                    break;
                case "OPPORTUNITY":
                    nominalref.setVisibility(View.GONE);
                    cifref.setVisibility(View.GONE);

                    break;
                case "APPLICATION":
                    nominalref.setVisibility(View.GONE);
                    cifref.setVisibility(View.GONE);

                    break;
                case "APPOINTMENT":
                    nominalref.setVisibility(View.GONE);
                    cifref.setVisibility(View.GONE);

                    break;
                case "APPROVAL":
                    nominalref.setVisibility(View.GONE);
                    cifref.setVisibility(View.GONE);

                    break;
                case "ACCEPTANCE":
                    nominalref.setVisibility(View.VISIBLE);
                    cifref.setVisibility(View.VISIBLE);
                    break;
            }
        } else if (typecheck.equals("Lending")) {
            switch (stagingDetail.getSecond()) {
                case "LEADS":
                    nominalref.setVisibility(View.VISIBLE);
                    cifref.setVisibility(View.GONE);
                    aplikasi.setVisibility(View.GONE);
                    break;
                case "CALLS":
                    nominalref.setVisibility(View.GONE);
                    cifref.setVisibility(View.GONE);
                    aplikasi.setVisibility(View.GONE);

                    break;
                case "OPPORTUNITY":
                    nominalref.setVisibility(View.GONE);
                    cifref.setVisibility(View.GONE);
                    aplikasi.setVisibility(View.GONE);

                    break;
                case "APPLICATION":
                    nominalref.setVisibility(View.GONE);
                    cifref.setVisibility(View.GONE);
                    aplikasi.setVisibility(View.GONE);

                    break;
                case "APPOINTMENT":
                    nominalref.setVisibility(View.GONE);
                    cifref.setVisibility(View.GONE);
                    aplikasi.setVisibility(View.GONE);

                    break;
                case "APPROVAL":
                    nominalref.setVisibility(View.GONE);
                    cifref.setVisibility(View.GONE);
                    aplikasi.setVisibility(View.GONE);

                    break;
                case "ACCEPTANCE":
                    nominalref.setVisibility(View.GONE);
                    cifref.setVisibility(View.GONE);
                    aplikasi.setVisibility(View.GONE);
                    break;
                case "DRAWDOWN":
                    nominalref.setVisibility(View.VISIBLE);
                    cifref.setVisibility(View.VISIBLE);
                    aplikasi.setVisibility(View.VISIBLE);
                    break;
            }
        }

        // The texts are written after the visibility choices and regardless of them, so a section
        // made visible for a reused row never shows the previous row's values.
        as_of_date.setText(stagingDetail.getFirst());
        staging_name.setText(stagingDetail.getSecond());
        nominal.setText(stagingDetail.getThird());
        noaplikasi.setText(stagingDetail.getFourth());
        nocif.setText(stagingDetail.getFifth());


        return convertView;
    }

}
