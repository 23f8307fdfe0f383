/*
 * A horizontal, vertically centred row filled from the row_key_value layout; setKey and setImg
 * write straight into the text and icon found there.
 */
package com.ellaza.cxyg.app.widget.keyvaluerow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellaza.cxyg.app.R;

/**
 * Clickable row: icon, key text and an arrow.
 */
public class KeyValueRow extends LinearLayout {
	private final ImageView mImg;
	private final TextView mKey;

	public KeyValueRow(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		// Inflated into this row itself, so the ids looked up next must exist in that layout.
		inflate(context, R.layout.row_key_value, this);
		mImg = (ImageView) findViewById(R.id.ImageView_row_img);
		mKey = (TextView) findViewById(R.id.TextView_row_key);
	}

	public void setKey(String key) {
		mKey.setText(key);
	}

	public void setImg(int resId) {
		mImg.setImageResource(resId);
	}
}
