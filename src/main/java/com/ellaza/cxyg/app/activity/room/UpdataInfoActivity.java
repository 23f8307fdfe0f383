/*
 * Menu screen that sends the user either to a passphrase screen or to the room-rename screen,
 * passing on the house number. The passphrase target depends on the code extra. Each choice
 * finishes this menu after starting the next screen.
 */
package com.ellaza.cxyg.app.activity.room;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.ellaza.cxyg.app.BaseActivity;
import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.constants.AppIntent;

public class UpdataInfoActivity extends BaseActivity{

	public static final String KEY_HOUSENUM="KEY_HOUSENUM";
	public static final String KEY_TITLE="KEY_TITLE";
	public static final String KEY_CODE="KEY_CODE";
	/**
	 * All three fields are filled in initViews, since initDatas is empty and onCreate never calls
	 * it.
	 */
	private String housenum;
	private String code;
	private String title;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_updata_info);
		initNav("修改信息");
		initViews();
	}
	
	@Override
	protected void initViews() {
		
		housenum=getIntent().getStringExtra(KEY_HOUSENUM);
		title=getIntent().getStringExtra(KEY_TITLE);
		// The code chooses the passphrase target: "0" opens the screen from
		// getOpenCommandActivity, and any other value, such as "1", opens
		// UpdataCommandInfoActivity.
		code=getIntent().getStringExtra(KEY_CODE);//0为p屏没密钥状态,不为0p屏有密钥状态
		findViewById(R.id.updata_command).setOnClickListener(new OnClickListener() {
			
			
			@Override
			public void onClick(View v) {
				if(code.equals("0")){
					//P屏没密钥状态
					Intent intent = new Intent();
					intent=AppIntent.getOpenCommandActivity(mContext);
					intent.putExtra(KEY_HOUSENUM, housenum);
					startActivity(intent);
				}else{
					Intent intent = new Intent();
					intent=AppIntent.getUpdataCommandInfoActivity(mContext);
					intent.putExtra(KEY_HOUSENUM, housenum);
					startActivity(intent);
				}
				// Finishing after the start means that pressing back on the next screen skips this
				// menu.
				finish();
			}
		});
		findViewById(R.id.updata_room_name).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent=AppIntent.getUpdataRoomNameActivity(mContext);
				// The title goes on as the current room name, which UpdataRoomNameActivity puts
				// into its edit field.
				intent.putExtra(KEY_TITLE, title);
				intent.putExtra(KEY_HOUSENUM, housenum);
				startActivity(intent);
				finish();
			}
		});
	}
	
	@Override
	protected void initDatas() {
		
	}

}
