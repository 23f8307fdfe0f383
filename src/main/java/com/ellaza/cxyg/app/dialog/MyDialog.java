/*
 * A centred dialog, three quarters of the screen wide, built from dialog_alert_login_success with
 * a message and an optional title image. It has two button layouts: setBtns and setTwoBtnOut each
 * show one and hide the other. Listeners go on tv_ok or on tv_true and tv_false. The dialog wires
 * none itself, so each button needs a listener to close it.
 */
package com.ellaza.cxyg.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.util.ScreenUtil;

/**
 * Message dialog with either one ok button (setBtns) or a confirm/cancel row (setTwoBtnOut).
 */
public class MyDialog extends Dialog {
	private TextView tv_ok, tv_false, tv_true, tv_msg;
	private LinearLayout ll_two_Btn;
	private ImageView imageview_title;

	public MyDialog(Context context) {
		super(context, R.style.AlertDialog1);
		initViews();
	}

	private void initViews() {
		View v = LayoutInflater.from(getContext()).inflate(R.layout.dialog_alert_login_success, null);
		setContentView(v);
		setCancelable(true);
		Window dlgWin = getWindow();
		dlgWin.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams lp = dlgWin.getAttributes();
		lp.width = ScreenUtil.getScreenWidth(getContext()) * 3 / 4;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dlgWin.setAttributes(lp);
		tv_ok = (TextView) findViewById(R.id.tv_ok);
		tv_msg = (TextView) findViewById(R.id.tv_msg);
		tv_true = (TextView) findViewById(R.id.tv_true);
		tv_false = (TextView) findViewById(R.id.tv_false);
		ll_two_Btn = (LinearLayout) findViewById(R.id.ll_two_Btn);
		imageview_title = (ImageView) findViewById(R.id.imageview_title);
	}

	public void setOnOkClickListener(View.OnClickListener listener) {
		tv_ok.setOnClickListener(listener);
	}

	public void setMsg(String msg) {
		tv_msg.setText(msg);
	}

	/**
	 * Shows the single ok button with the given text and hides the two-button row.
	 * setOnOkClickListener attaches to this button only.
	 */
	public void setBtns(String submit) {
		tv_ok.setVisibility(View.VISIBLE);
		tv_ok.setText(submit);
		ll_two_Btn.setVisibility(View.GONE);
	}

	/**
	 * This is the inverse of setBtns. The texts of tv_true and tv_false come from the layout,
	 * since nothing here sets them.
	 */
	public void setTwoBtnOut() {
		ll_two_Btn.setVisibility(View.VISIBLE);
		tv_ok.setVisibility(View.GONE);
	}

	/** Left button: confirm. */
	public void setLeftOnOkClickListener(View.OnClickListener listener) {
		tv_true.setOnClickListener(listener);
	}

	/** Right button: cancel. */
	public void setRightOnOkClickListener(View.OnClickListener listener) {
		tv_false.setOnClickListener(listener);
	}

	/** 0 hides the image. */
	public void setImage(int id) {
		if (id != 0) {
			imageview_title.setVisibility(View.VISIBLE);
			imageview_title.setImageResource(id);
		} else {
			imageview_title.setVisibility(View.GONE);
		}
	}

	/**
	 * Passes straight to setCancelable; false stops the back key from closing the dialog.
	 */
	public void setMylogCancelable(boolean cancelable) {
		setCancelable(cancelable);
	}
}
