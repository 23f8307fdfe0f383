/*
 * A full-width bottom sheet holding an EditText amount with plus, minus and close controls. The
 * field starts at "1". Plus and minus rewrite it through setText, which runs the TextWatcher just
 * as typing does, so their steps reach onMoney. setEdittextMoney raises the setting flag around
 * its own setText so its change is not reported. getNum returns the trimmed text and num() its
 * integer value.
 */
package com.ellaza.cxyg.app.dialog.shopdetailsdialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.util.ScreenUtil;

/**
 * Quantity picker. Every edit of the amount is reported through onMoney (possibly ""); amounts
 * set through setEdittextMoney are not reported, so a caller correcting the value cannot loop.
 */
public class ShopDetailsDialog extends Dialog {
	public interface OnShopDetailsDialogListListener {
		void onMoney(String money);
	}

	private EditText dialog_shop_num;
	private OnShopDetailsDialogListListener listener;
	/**
	 * This is true only inside setEdittextMoney. setText runs the watcher synchronously, so the
	 * flag is still set when afterTextChanged checks it.
	 */
	private boolean setting;

	public ShopDetailsDialog(Context context) {
		super(context, R.style.AlertDialog1);
		View v = LayoutInflater.from(getContext()).inflate(R.layout.dialog_shop_details, null);
		setContentView(v);
		setCancelable(true);
		Window dlgWin = getWindow();
		dlgWin.setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams lp = dlgWin.getAttributes();
		lp.width = ScreenUtil.getScreenWidth(getContext());
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dlgWin.setAttributes(lp);
		dialog_shop_num = (EditText) findViewById(R.id.dialog_shop_num);
		// Set before the watcher is added, so this starting value is never reported.
		dialog_shop_num.setText("1");
		dialog_shop_num.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (!setting && listener != null) {
					listener.onMoney(s.toString());
				}
			}
		});
		findViewById(R.id.dialog_shop_up).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog_shop_num.setText(String.valueOf(num() + 1));
			}
		});
		findViewById(R.id.dialog_shop_down).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Minus stops at 1: from "2" it gives "1", but from "1", or from an empty or
				// non-numeric field (num() is 0), it does nothing. Plus from such a field gives 0
				// + 1 = "1".
				if (num() > 1) {
					dialog_shop_num.setText(String.valueOf(num() - 1));
				}
			}
		});
		findViewById(R.id.dialog_shop_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	private int num() {
		try {
			// Empty or non-numeric text makes parseInt throw, and that reads as 0.
			return Integer.parseInt(getNum());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public void setOnShopDetailsDialogListListener(OnShopDetailsDialogListListener listener) {
		this.listener = listener;
	}

	public void setEdittextMoney(int money) {
		setting = true;
		dialog_shop_num.setText(String.valueOf(money));
		dialog_shop_num.setSelection(dialog_shop_num.length());
		setting = false;
	}

	public String getNum() {
		return dialog_shop_num.getText().toString().trim();
	}
}
