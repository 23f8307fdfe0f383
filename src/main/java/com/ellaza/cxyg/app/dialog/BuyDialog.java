/*
 * Shows a centred card three quarters of the screen wide, filled from dialog_buydialog. The image
 * is loaded by URL through the shared ImageLoader. Each text and the buy button go through
 * setText, so a null text or a 0 colour leaves the layout's own value. The buy button's background
 * likewise stays when 0 is passed, and its click listener is the caller's.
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
import android.widget.TextView;

import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.util.ScreenUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Item card with image, title, two lines and a buy button. Colours are R.color ids, 0 keeps the
 * layout's colour.
 */
public class BuyDialog extends Dialog {
	private ImageView imageview;
	private TextView tv_title, tv_msg1, tv_msg2, tv_buy;

	public BuyDialog(Context context) {
		super(context, R.style.AlertDialog1);
		View v = LayoutInflater.from(getContext()).inflate(R.layout.dialog_buydialog, null);
		setContentView(v);
		setCancelable(true);
		Window dlgWin = getWindow();
		dlgWin.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams lp = dlgWin.getAttributes();
		// This is integer arithmetic: on a 1080 px wide screen the width is 1080 * 3 / 4 = 810 px.
		lp.width = ScreenUtil.getScreenWidth(getContext()) * 3 / 4;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dlgWin.setAttributes(lp);
		imageview = (ImageView) findViewById(R.id.imageview);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_msg1 = (TextView) findViewById(R.id.tv_msg1);
		tv_msg2 = (TextView) findViewById(R.id.tv_msg2);
		tv_buy = (TextView) findViewById(R.id.tv_buy);
	}

	public void setImageView(String url) {
		ImageLoader.getInstance().displayImage(url, imageview);
	}

	public void setTitle(String title, int color) {
		setText(tv_title, title, color);
	}

	public void setMsg1(String msg, int color) {
		setText(tv_msg1, msg, color);
	}

	public void setMsg2(String msg, int color) {
		setText(tv_msg2, msg, color);
	}

	public void setOneBtns(String submit, int color, int background, View.OnClickListener listener) {
		setText(tv_buy, submit, color);
		if (background != 0) {
			tv_buy.setBackgroundResource(background);
		}
		tv_buy.setOnClickListener(listener);
	}

	/**
	 * Every setter here goes through this method. A null text keeps the current text. The colour
	 * is a colour resource id, resolved through the context's resources, not an ARGB value.
	 */
	private void setText(TextView tv, String text, int color) {
		if (text != null) {
			tv.setText(text);
		}
		if (color != 0) {
			tv.setTextColor(getContext().getResources().getColor(color));
		}
	}
}
