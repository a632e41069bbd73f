/*
 * Reports online only when the system has an active network that says it is connected. A missing
 * service or no active network both count as offline, and the system is asked again on each call.
 */
package com.dev.freshsapm.machine.etc;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Asks the system whether the active network is connected.
 */
public class ConnectionChecker {
	private Context context;

	public ConnectionChecker(Context context) {
		this.context = context;
	}

	public boolean isConnected() {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager == null)
			return false;
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
