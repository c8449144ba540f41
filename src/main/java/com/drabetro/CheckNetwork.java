/*
 * Answers whether the device is online right now: the active network that ConnectivityManager
 * reports must exist, since null means none, and must be connected.
 */
package com.drabetro;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a connected network.
 */
public class CheckNetwork {

	Context context;

	public CheckNetwork(Context context) {
		this.context = context;
	}

	public boolean checkNetwork() {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
