/*
 * Shows the author, date and text of the first agenda comment stored in PreferenceStore.
 * onCreateView binds the three TextViews. onActivityCreated then parses the stored comment string
 * as a JSON array and fills the views from element 0, blanking any field equal to
 * KeyConstants.nullLiteral.
 */
package com.dev.freshsapm.salesactivity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dev.freshsapm.R;
import com.dev.freshsapm.machine.data.KeyConstants;
import com.dev.freshsapm.machine.data.PreferenceStore;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommentTabFragment extends Fragment {
	View rootView;
	PreferenceStore session;
	TextView userNameView, dateView, commentView;
	JSONArray commentArray	=	null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		rootView = inflater.inflate(R.layout.comment_tab, container, false);
		userNameView	=	(TextView)rootView.findViewById(R.id.user);
		dateView		=	(TextView)rootView.findViewById(R.id.tanggalcomment);
		commentView		=	(TextView)rootView.findViewById(R.id.komentar);
		
		return rootView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// Read once per activity creation, so a comment saved later is not shown until this runs
		// again.
		session 	=	new PreferenceStore(getContext());
		String comment = session.getAgenda().get(KeyConstants.keyAgendaComment);
		
		if(comment != null){ 
			try{
				commentArray = new JSONArray(comment);
				// Only the first element is shown. An empty array throws here, and the views keep
				// their layout text.
				JSONObject obj = (JSONObject) commentArray.get(0);
				
				// Each of the three fields is blanked when it equals nullLiteral and otherwise
				// shown as stored; a missing key throws and skips the fields after it.
				if(obj.getString(KeyConstants.keyUserId).equals(KeyConstants.nullLiteral)){
					userNameView.setText(KeyConstants.emptyString);
				} else{
					userNameView.setText(obj.getString(KeyConstants.keyUserId));
				}
				
				if(obj.getString(KeyConstants.keyTanggal).equals(KeyConstants.nullLiteral)){
					dateView.setText(KeyConstants.emptyString);
				} else{
					dateView.setText(obj.getString(KeyConstants.keyTanggal));
				}
				
				if(obj.getString(KeyConstants.keyKomentar).equals(KeyConstants.nullLiteral)){
					commentView.setText(KeyConstants.emptyString);
				} else{
					commentView.setText(obj.getString(KeyConstants.keyKomentar));
				}
			} catch(Exception e){
				e.printStackTrace();
			}
		} else {
			// No stored comment blanks all three views.
			userNameView.setText(KeyConstants.emptyString);
			dateView.setText(KeyConstants.emptyString);
			commentView.setText(KeyConstants.emptyString);
		}
	}
}
