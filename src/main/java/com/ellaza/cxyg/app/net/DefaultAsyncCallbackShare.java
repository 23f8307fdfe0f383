package com.ellaza.cxyg.app.net;

import android.app.Dialog;
import android.content.Context;

/**
 * The callback type of the secondary calls (tips, share data, guesses, the lottery); it behaves as
 * DefaultAsyncCallback.
 */
public class DefaultAsyncCallbackShare extends DefaultAsyncCallback {

	/**
	 * With no dialog, closing is a no-op and only onFail's log line remains.
	 */
	public DefaultAsyncCallbackShare(Context context) {
		super(context);
	}

	public DefaultAsyncCallbackShare(Context context, Dialog loadingDlg) {
		super(context, loadingDlg);
	}
}
