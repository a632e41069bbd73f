/*
 * Fetches staging comments when the tab becomes visible and lists them as ProspectData rows of
 * sender, message and date. The encrypted user id and token are computed once in onCreateView and
 * reused by every request. setUserVisibleHint starts StagingCommentTask, which POSTs them on a
 * worker thread and appends the parsed rows to commentItems behind commentAdapter. The loaded flag
 * ties the two together: it is set when a request starts and cleared when the request returns
 * null.
 */
package com.dev.freshsapm.salesactivity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.dev.freshsapm.R;
import com.dev.freshsapm.machine.adapter.CommentAdapter;
import com.dev.freshsapm.machine.data.AppPackages;
import com.dev.freshsapm.machine.data.KeyConstants;
import com.dev.freshsapm.machine.data.ProspectData;
import com.dev.freshsapm.machine.data.SessionState;
import com.dev.freshsapm.machine.etc.AesEncrypter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tab listing staging comments for the user id held by SessionState. It loads once per instance,
 * and again the next time it is shown after a load that got no answer.
 */
public class CommentPipelineFragment extends Fragment {
	View rootView;
	String userId, responseStatus, encodedUserId, encodedToken,errorMessage;
	private ListView commentList;
	JSONArray commentArray = null;
	private CommentAdapter commentAdapter;
	/**
	 * Created once per fragment instance and only appended to; the adapter built in each
	 * onCreateView wraps this same list.
	 */
	private List<ProspectData> commentItems = new ArrayList<ProspectData>();
	private boolean loaded = false; 
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
		
		rootView = inflater.inflate(R.layout.comment_pipeline_tab, container, false);
		commentList		=	(ListView)rootView.findViewById(R.id.listcomment);
		// Read from the SessionState singleton at each view creation.
		userId			=	SessionState.getInstance().getFirst();
		
		commentAdapter = new CommentAdapter(getActivity(), commentItems);
		commentList.setAdapter(commentAdapter);
		
		// Encryption happens once per view. If it throws, the encoded fields stay null and
		// setUserVisibleHint still sends them.
		try {
			AesEncrypter encrypter 	= new AesEncrypter();
			encodedUserId 			= AesEncrypter.toHex(encrypter.encrypt(userId));
			encodedToken 			= AesEncrypter.toHex(encrypter.encrypt(AppPackages.prefixOne));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return rootView;
	}
	
	/**
	 * Posts a non-cancellable error dialog on the UI thread; getActivity() must be non-null when
	 * it is called.
	 */
	public void showError(final String message){
		getActivity().runOnUiThread(new Runnable() {
			public void run() {
			AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
			builder.setTitle("Error");
			builder.setMessage(message)
			.setCancelable(false)
			.setPositiveButton("OK", 
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
									
					}
				}
			);
			final AlertDialog dialog = builder.create();
					
			// The positive button exists only after show, so it is recoloured in the show
			// listener.
			dialog.setOnShowListener(new DialogInterface.OnShowListener() {
				
				@Override
				public void onShow(DialogInterface dialogInterface) {
						Button positive = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
						positive.setTextColor(Color.BLACK);
					}
				});
				dialog.show();   
			}
		});
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(true);
		// Comments are fetched the first time the check passes, and again after a load that got
		// no answer
      	if(isVisible() && isVisibleToUser && !loaded) {
      		// Cleared again in showStagingComments when the request gets no answer.
      		new StagingCommentTask().execute(new String[]{encodedUserId, encodedToken});
      		loaded = true;
      	}
    }
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	/**
	 * Shows a progress dialog, fetches on a worker thread, then fills the list on the UI thread.
	 */
	class StagingCommentTask extends AsyncTask<Object, Object, Object> {
		private Dialog progressDialog;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = ProgressDialog.show(getActivity(), "Please wait", "Loading . . .");
		}
			
		/**
		 * POSTs the user id under keyId plus the token to prefixTwo plus getstagingcomment.php. A
		 * network or parse failure is printed and gives null. The connection manager is shut down
		 * in finally.
		 */
		protected JSONObject fetchStagingComments(String ... data){
			JSONObject json = null;
			
			String userId 	= data[0];
			String apikey 	= data[1];
		
			List<NameValuePair> nameValuePairs = new	ArrayList<NameValuePair>();
			nameValuePairs.add(new	BasicNameValuePair(KeyConstants.keyId, userId));				
			nameValuePairs.add(new	BasicNameValuePair(KeyConstants.keyApiKey, apikey));
			
			HttpClient	client = new	DefaultHttpClient();
			try {
				HttpPost	post = new	HttpPost(AppPackages.prefixTwo+"getstagingcomment.php");
				post.setEntity(new	UrlEncodedFormEntity(nameValuePairs));
				HttpResponse res = client.execute(post);
				String response = EntityUtils.toString(res.getEntity());
						
				Log.d("response is", String.valueOf(res.getStatusLine().getStatusCode()));
				json = new JSONObject(response);
			
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			} finally {
				client.getConnectionManager().shutdown();
			}
		
			return json;
		}
		
		protected void showStagingComments(JSONObject json){
		
			// A fragment whose activity is gone (the screen was left or turned) has nothing to update.
			if (getActivity() == null) return;
			// Reached only with a live activity, so the dialog is left open when the activity is
			// gone.
			progressDialog.dismiss();
			if (json != null){
				try{
					responseStatus = json.getString(KeyConstants.keyRc);
				
					if (responseStatus.equals(KeyConstants.valueOne)) {
						// Each element needs from, message and date keys; a missing key throws and
						// keeps the rows added before it.
						commentArray = json.getJSONArray(KeyConstants.keyDetailComment);
						
						for (int g = 0; g < commentArray.length(); g++){
							
							JSONObject jsonData = (JSONObject) commentArray.get(g);
							String from  = jsonData.getString(KeyConstants.keyFrom);
							String pesan = jsonData.getString(KeyConstants.keyPesan);
							String tgl	 = jsonData.getString(KeyConstants.keyTgl);
						
							ProspectData singleData = new ProspectData();
				
							singleData.setFirst(from);
							singleData.setSecond(pesan);
							singleData.setThird(tgl);
				
							commentItems.add(singleData);
						}	
					} else {
						errorMessage = json.getString(KeyConstants.keyMsg);
						showError(errorMessage);
					}
				} catch(Exception err){
					err.printStackTrace();
				}
			} else {
				// Only a null response clears the flag; an error status leaves it set, so that
				// case is not fetched again.
				loaded = false;
				showError("Periksa kembali koneksi internet.");
			}
			// Refreshes the adapter on every path that has an activity.
			commentAdapter.notifyDataSetChanged();
		}
			
		@Override
		protected Object doInBackground(Object ... data) {
			// The String[] given to execute arrives as this varargs array, so the cast holds.
			return fetchStagingComments((String[])data);
		}
			
		@Override
		protected void onPostExecute(Object result) {
			showStagingComments((JSONObject)result);
		}
	}
}
