// Stand-in for the Bugly crash-report SDK (no report service here): only the member the app calls; nothing is sent.
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {

	public static void initCrashReport(Context context, String appId, boolean debug) {
	}
}
