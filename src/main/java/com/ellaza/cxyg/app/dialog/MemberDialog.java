/*
 * A centred dialog, three quarters of the screen wide, with a title, two buttons and a list of
 * rows that addView builds from MemberDetailBean entries. Each row shows the bean's image, name
 * and integral. A tap passes the row's index and the shared array of every row's img_choose view
 * to the OnChooseListener, which sets or clears each mark. The dialog keeps no selection of its
 * own.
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
import com.ellaza.cxyg.app.activity.room.bean.MemberDetailBean;
import com.ellaza.cxyg.app.util.ScreenUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Membership picker: one row per option; a row tap reports its index and all choice marks to the
 * listener, which marks the pick itself.
 */
public class MemberDialog extends Dialog {
	public interface OnChooseListener {
		void onChoose(int index, ImageView[] img_choose);
	}

	private TextView tv_tishi, tv_true, tv_false;
	private LinearLayout ll_view;
	/**
	 * This is read when a row is tapped, not when rows are built, so it may be set before or after
	 * addView. While it is null, taps do nothing.
	 */
	private OnChooseListener listener;

	public MemberDialog(Context context) {
		super(context, R.style.AlertDialog1);
		View v = LayoutInflater.from(getContext()).inflate(R.layout.dialog_alert_member, null);
		setContentView(v);
		setCancelable(true);
		Window dlgWin = getWindow();
		dlgWin.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams lp = dlgWin.getAttributes();
		lp.width = ScreenUtil.getScreenWidth(getContext()) * 3 / 4;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dlgWin.setAttributes(lp);
		tv_tishi = (TextView) findViewById(R.id.tv_tishi);
		tv_true = (TextView) findViewById(R.id.tv_true);
		tv_false = (TextView) findViewById(R.id.tv_false);
		ll_view = (LinearLayout) findViewById(R.id.ll_view);
	}

	public void setOnChooseListener(OnChooseListener listener) {
		this.listener = listener;
	}

	/** Left button: cancel. */
	public void setLeftOnOkClickListener(View.OnClickListener listener) {
		tv_true.setOnClickListener(listener);
	}

	/** Right button: confirm. */
	public void setRightOnOkClickListener(View.OnClickListener listener) {
		tv_false.setOnClickListener(listener);
	}

	public void setTitle(String title) {
		tv_tishi.setText(title);
	}

	public void addView(List<MemberDetailBean> data) {
		// Clears the rows of an earlier call, so calling again replaces the list rather than
		// appending to it.
		ll_view.removeAllViews();
		// There is one slot per bean, filled in the loop. Every row's click handler holds this
		// same array, so with three beans a tap on the second row calls onChoose(1, array of 3).
		final ImageView[] img_choose = new ImageView[data.size()];
		for (int i = 0; i < data.size(); i++) {
			final int index = i;
			View item = LayoutInflater.from(getContext()).inflate(R.layout.view_dialog_member_item, ll_view, false);
			img_choose[i] = (ImageView) item.findViewById(R.id.img_choose);
			ImageLoader.getInstance().displayImage(data.get(i).getImg(), (ImageView) item.findViewById(R.id.iv_logo));
			((TextView) item.findViewById(R.id.tv_member)).setText(data.get(i).getName());
			((TextView) item.findViewById(R.id.tv_percent)).setText(data.get(i).getIntegral());
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onChoose(index, img_choose);
					}
				}
			});
			ll_view.addView(item);
		}
	}
}
