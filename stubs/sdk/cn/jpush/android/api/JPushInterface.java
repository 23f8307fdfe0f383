// Stand-in for the JPush push SDK (no push service here): only the members the app calls; nothing is sent.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

	public static void setDebugMode(boolean debug) {
	}

	public static void init(Context context) {
	}

	/** No device is registered with a push service here. */
	public static String getRegistrationID(Context context) {
		return "";
	}
}
