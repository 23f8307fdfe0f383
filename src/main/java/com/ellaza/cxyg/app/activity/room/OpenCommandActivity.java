/*
 * Shown while the command is off; its button opens the update-command screen titled "开启口令", passes
 * along the house number received in the intent, and closes this screen.
 */
package com.ellaza.cxyg.app.activity.room;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ellaza.cxyg.app.BaseActivity;
import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.constants.AppIntent;

/**
 * 未开启口令修改界面
 */
public class OpenCommandActivity extends BaseActivity {

	public static final String KEY_HOUSENUM = "KEY_HOUSENUM";// 房屋号

	private String houseNum;// 房屋号

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_open_command);
		initNav("修改口令信息");
		initViews();
		initDatas();
	}

	@Override
	protected void initViews() {
		findViewById(R.id.open_command).setOnClickListener(
				new View.OnClickListener() {
					//修改口令信息
					@Override
					public void onClick(View v) {
						Intent i = new Intent();
						// The Intent created above is replaced here.
						i = AppIntent.getUpdataCommandActivity(mContext);
						i.putExtra(KEY_HOUSENUM, houseNum);
						i.putExtra("KEY_TITLE", "开启口令");
						startActivity(i);
						// Closing here means going back from the update screen does not return to
						// this one.
						finish();
					}

				});
	}

	@Override
	protected void initDatas() {
		// Read after initViews, which is fine because the click that uses it can only happen
		// later.
		houseNum = getIntent().getStringExtra(KEY_HOUSENUM);
	}
}
