package com.startapp.android.publish;

import android.content.Context;

/**
 * Stand-in for the StartApp ad SDK, which no registry serves: it only lets the app's code
 * build and run, and shows no ads.
 */
public class StartAppSDK {

	/**
	 * Does nothing.
	 */
	public static void init(Context context, String developerId, String appId, boolean returnAds) {
	}
}
