/*
 * A centred dialog, three quarters of the screen wide, that binds a list of maps into a GridView
 * with one cell per map and shows an optional count line above it. Both constructors end in the
 * same setup. setNum and setmData can be called again later to change what is shown.
 */
package com.ellaza.cxyg.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.util.ScreenUtil;

import java.util.HashMap;
import java.util.List;

/**
 * Grid of lottery codes (each map holds one code under "list_value"), with the caller's
 * participation count above it when given.
 */
public class GridViewDialog extends Dialog {
	private GridView dialog_gridview;
	private TextView now_add_num, dialog_dismiss;

	public GridViewDialog(Context context, List<HashMap<String, Object>> data) {
		// Passing null as num hides the count line.
		this(context, data, null);
	}

	public GridViewDialog(Context context, List<HashMap<String, Object>> data, String num) {
		super(context, R.style.AlertDialog1);
		View v = LayoutInflater.from(getContext()).inflate(R.layout.dialog_alert_gridview, null);
		setContentView(v);
		setCancelable(true);
		Window dlgWin = getWindow();
		dlgWin.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams lp = dlgWin.getAttributes();
		lp.width = ScreenUtil.getScreenWidth(getContext()) * 3 / 4;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dlgWin.setAttributes(lp);
		dialog_gridview = (GridView) findViewById(R.id.dialog_gridview);
		now_add_num = (TextView) findViewById(R.id.now_add_num);
		dialog_dismiss = (TextView) findViewById(R.id.dialog_dismiss);
		setNum(num);
		setmData(data);
	}

	public void setNum(String num) {
		// A null num hides the line. Any other string, even an empty one, is placed inside the
		// fixed text; for example "25" gives 本期参与25人次.
		if (num == null) {
			now_add_num.setVisibility(View.GONE);
		} else {
			now_add_num.setVisibility(View.VISIBLE);
			now_add_num.setText("本期参与" + num + "人次");
		}
	}

	public void setmData(List<HashMap<String, Object>> data) {
		// Each call builds a new adapter that replaces the previous one. Only the "list_value"
		// entry of each map reaches itemText; other keys are ignored.
		dialog_gridview.setAdapter(new SimpleAdapter(getContext(), data, R.layout.dialog_gridview_item,
				new String[] { "list_value" }, new int[] { R.id.itemText }));
	}

	public void setOnDismissOkClickListener(View.OnClickListener listener) {
		dialog_dismiss.setOnClickListener(listener);
	}
}
