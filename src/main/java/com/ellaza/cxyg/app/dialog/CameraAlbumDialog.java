/*
 * Builds a full-width bottom sheet from dialog_alert_camera_album holding two alternative blocks,
 * ll_camera and ll_phone. Phone() hides the first and shows the second. The only listener slot is
 * the cancel text, which the caller uses to dismiss the sheet.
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
 * Bottom sheet for a camera or album pick; Phone() switches it to the "phone number already registered" message.
 */
public class CameraAlbumDialog extends Dialog {
	private View ll_camera;
	private View ll_phone;
	private TextView tv_cancle;

	public CameraAlbumDialog(Context context) {
		super(context, R.style.AlertDialog1);
		View v = LayoutInflater.from(getContext()).inflate(R.layout.dialog_alert_camera_album, null);
		setContentView(v);
		setCancelable(true);
		Window dlgWin = getWindow();
		dlgWin.setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams lp = dlgWin.getAttributes();
		lp.width = ScreenUtil.getScreenWidth(getContext());
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dlgWin.setAttributes(lp);
		ll_camera = findViewById(R.id.ll_camera);
		ll_phone = findViewById(R.id.ll_phone);
		tv_cancle = (TextView) findViewById(R.id.tv_cancle);
	}

	/**
	 * This is a one-way switch: nothing here shows ll_camera again, so the visibility the layout
	 * declares holds until this is called.
	 */
	public void Phone() {
		ll_camera.setVisibility(View.GONE);
		ll_phone.setVisibility(View.VISIBLE);
	}

	public void setOnCancleClickListener(View.OnClickListener listener) {
		tv_cancle.setOnClickListener(listener);
	}
}
