/*
 * Fills a tab of ten text views from the first object of a JSON array kept in preferences.
 * onCreateView inflates the layout and binds the views, and onActivityCreated, which the fragment
 * lifecycle calls afterwards, reads the stored string, parses it and copies ten keyed values into
 * the views. Each value equal to the null marker is replaced by the placeholder before display. A
 * missing key, an empty array or unparseable text stops the fill at that point and is only logged,
 * so views filled earlier keep their new text and the rest keep the layout's text.
 */
package com.dev.freshsapm.customer;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dev.freshsapm.R;
import com.dev.freshsapm.machine.data.KeyConstants;
import com.dev.freshsapm.machine.data.PreferenceStore;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shows the fields of the first entry of the saved portfolio data.
 * Fields holding the null marker are shown as the placeholder text.
 */
public class PortfolioFragment extends Fragment {
    // Declare the view data
    View rootView;
    /**
     * Bound once in onCreateView; onActivityCreated only writes text into them, so they must be
     * bound before it runs.
     */
    TextView cifText;
    TextView posisiText;
    TextView totalAumText;
    TextView totalLoanText;
    TextView rencanaText;
    TextView jangkaWaktuText;
    TextView macroSegmentText;
    TextView microSegmentText;
    TextView becText;
    TextView profilResikoText;

    // Other data
    PreferenceStore prefs;

    // Data related to portfolio state
    JSONArray portfolioData;

    /**
     * Only inflates and binds views; no data is read here, because the views are filled later in
     * onActivityCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.portfolio_tab, container, false);

        cifText = (TextView) rootView.findViewById(R.id.cifport);
        posisiText = (TextView) rootView.findViewById(R.id.posisi);
        totalAumText = (TextView) rootView.findViewById(R.id.total_aum);
        totalLoanText = (TextView) rootView.findViewById(R.id.total_loan);
        rencanaText = (TextView) rootView.findViewById(R.id.rencana);
        jangkaWaktuText = (TextView) rootView.findViewById(R.id.jangka_waktu);
        macroSegmentText = (TextView) rootView.findViewById(R.id.macro_segment);
        microSegmentText = (TextView) rootView.findViewById(R.id.micro_segment);
        becText = (TextView) rootView.findViewById(R.id.bec);
        profilResikoText = (TextView) rootView.findViewById(R.id.profil_resiko);
        return rootView;
    }

    /**
     * Runs after onCreateView, so every text view field is already bound when the stored data is
     * written into them.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        prefs = new PreferenceStore(this.getContext());
        HashMap<String,String> portfolio = prefs.getPortfolio();
        // Only the entry under keyDataPortfolio is read from the returned map; a missing entry
        // gives null.
        String savedPortfolio = portfolio.get(KeyConstants.keyDataPortfolio);
        try {
            // With no saved portfolio the method returns without touching any view, leaving the
            // layout's text in place.
            if(savedPortfolio != null) {
                // Only index 0 is read; an empty array makes get(0) throw, which the catch below
                // logs, so no field is filled.
                portfolioData = new JSONArray(savedPortfolio);
                // Get the first product.
                JSONObject productPrd = (JSONObject)portfolioData.get(0);
                // Each block below follows the same rule: getString throws if the key is absent,
                // which skips all later fields, and a value equal to nullLiteral is shown as
                // emptyString, otherwise the string itself is shown. getString also turns
                // non-string JSON values into their text form.
                if(productPrd.getString(KeyConstants.cifUpper).equals(KeyConstants.nullLiteral)) {
                    cifText.setText(KeyConstants.emptyString);
                }else {
                    cifText.setText(productPrd.getString(KeyConstants.cifUpper));
                }
                if(productPrd.getString(KeyConstants.labelPosisiTabungan).equals(
                    KeyConstants.nullLiteral)) {
                    posisiText.setText(KeyConstants.emptyString);
                }else {
                    posisiText.setText(productPrd.getString(
                        KeyConstants.labelPosisiTabungan));
                }
                if(productPrd.getString(KeyConstants.labelTotalAum).equals(
                    KeyConstants.nullLiteral)) {
                    totalAumText.setText(KeyConstants.emptyString);
                }else {
                    totalAumText.setText(productPrd.getString(
                        KeyConstants.labelTotalAum));
                }
                if(productPrd.getString(KeyConstants.labelTotalLoan).equals(
                    KeyConstants.nullLiteral)) {
                    totalLoanText.setText(KeyConstants.emptyString);
                }else {
                    totalLoanText.setText(productPrd.getString(
                        KeyConstants.labelTotalLoan));
                }
                if(productPrd.getString(KeyConstants.labelRencanaKeuangan).equals(
                    KeyConstants.nullLiteral)) {
                    rencanaText.setText(KeyConstants.emptyString);
                }else {
                    rencanaText.setText(productPrd.getString(
                        KeyConstants.labelRencanaKeuangan));
                }
                if(productPrd.getString(KeyConstants.labelJangkaWaktuPerencanaan).equals(
                    KeyConstants.nullLiteral)) {
                    jangkaWaktuText.setText(KeyConstants.emptyString);
                }else {
                    jangkaWaktuText.setText(productPrd.getString(
                        KeyConstants.labelJangkaWaktuPerencanaan));
                }
                if(productPrd.getString(KeyConstants.labelMacroSegment).equals(
                    KeyConstants.nullLiteral)) {
                    macroSegmentText.setText(KeyConstants.emptyString);
                }else {
                    macroSegmentText.setText(productPrd.getString(
                        KeyConstants.labelMacroSegment));
                }
                if(productPrd.getString(KeyConstants.labelMicroSegment).equals(
                    KeyConstants.nullLiteral)) {
                    microSegmentText.setText(KeyConstants.emptyString);
                }else {
                    microSegmentText.setText(productPrd.getString(
                        KeyConstants.labelMicroSegment));
                }
                if(productPrd.getString(KeyConstants.labelBecExpiredDate).equals(
                    KeyConstants.nullLiteral)) {
                    becText.setText(KeyConstants.emptyString);
                }else {
                    becText.setText(productPrd.getString(
                        KeyConstants.labelBecExpiredDate));
                }
                // This is the last field, so reaching the end of this block means all ten keys
                // were present in the first object.
                if(productPrd.getString(KeyConstants.labelProfilResikoInvestasi).equals(
                    KeyConstants.nullLiteral)) {
                    profilResikoText.setText(KeyConstants.emptyString);
                }else {
                    profilResikoText.setText(productPrd.getString(
                        KeyConstants.labelProfilResikoInvestasi));
                }

            }
        }catch(Exception e) {
            // Any failure, JSON or otherwise, is only printed; no message is shown to the user,
            // and fields set before the failure keep their new text.
            e.printStackTrace();
        }
    }
}
