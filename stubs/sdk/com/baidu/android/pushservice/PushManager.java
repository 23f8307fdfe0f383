// Stand-in for the Baidu push SDK (no push service here): only the member the app calls; nothing is sent.
package com.baidu.android.pushservice;

import android.content.Context;

public class PushManager {

	public static void startWork(Context context, int loginType, String apiKey) {
	}
}
