package com.ellaza.cxyg.app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.util.OurSystem;

/**
 * The spinner shown while a request runs; the request's callback dismisses it.
 */
public class LoadingDialog extends Dialog {

	private final Context owner;

	public LoadingDialog(Context context) {
		super(context, R.style.LoadingDialog);
		owner = context;
		setContentView(R.layout.dialog_loading);
		// Outside taps never close it, but the back key still cancels because a Dialog is
		// cancelable by default.
		setCanceledOnTouchOutside(false);
	}

	@Override
	public void show() {
		// callers show it again from late callbacks, when the activity may be finishing
		if (owner instanceof Activity && ((Activity) owner).isFinishing())
			return;
		// Also covers a window token that is already gone.
		try {
			super.show();
		} catch (Exception e) {
			OurSystem.out("loading dialog: " + e);
		}
	}

	@Override
	public void dismiss() {
		try {
			super.dismiss();
		} catch (Exception e) {
			OurSystem.out("loading dialog: " + e);
		}
	}
}
