/*
 * Builds a full-width sheet pinned to the bottom of the window from dialog_alert_button and keeps
 * its three TextViews. Callers fill the texts with setMsg1 to setMsg3 and attach a listener to
 * each row with the matching setTv_ method. The dialog wires nothing itself, so a row without a
 * listener does nothing when tapped.
 */
package com.ellaza.cxyg.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.util.ScreenUtil;

/**
 * Option sheet at the bottom of the screen with three choices; the caller dismisses it on a pick.
 */
public class ButtonDialog extends Dialog {
	private TextView tv_1, tv_2, tv_3;

	public ButtonDialog(Context context) {
		super(context, R.style.AlertDialog1);
		View v = LayoutInflater.from(getContext()).inflate(R.layout.dialog_alert_button, null);
		setContentView(v);
		setCancelable(true);
		Window dlgWin = getWindow();
		dlgWin.setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams lp = dlgWin.getAttributes();
		// The width is the display's full pixel width and the height wraps the content. The edits
		// take effect on the window through the setAttributes call that follows.
		lp.width = ScreenUtil.getScreenWidth(getContext());
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dlgWin.setAttributes(lp);
		tv_1 = (TextView) findViewById(R.id.tv_1);
		tv_2 = (TextView) findViewById(R.id.tv_2);
		tv_3 = (TextView) findViewById(R.id.tv_3);
	}

	public void setMsg1(String msg) {
		tv_1.setText(msg);
	}

	public void setMsg2(String msg) {
		tv_2.setText(msg);
	}

	public void setMsg3(String msg) {
		tv_3.setText(msg);
	}

	public void setTv_1OnOkClickListener(View.OnClickListener listener) {
		tv_1.setOnClickListener(listener);
	}

	public void setTv_2OnOkClickListener(View.OnClickListener listener) {
		tv_2.setOnClickListener(listener);
	}

	public void setTv_3OnOkClickListener(View.OnClickListener listener) {
		tv_3.setOnClickListener(listener);
	}
}
