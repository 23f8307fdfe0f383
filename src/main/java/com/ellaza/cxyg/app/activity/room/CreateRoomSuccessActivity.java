/*
 * Shows the number of a newly created room, taken from the ROOMNUMBER extra, and its button opens
 * the room content page with that number as HOUSENUM.
 */
package com.ellaza.cxyg.app.activity.room;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ellaza.cxyg.app.BaseActivity;
import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.constants.AppIntent;

/**
 * 创建房间成功页
 */
public class CreateRoomSuccessActivity extends BaseActivity{
	private String roomnumber;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_room_success);
		roomnumber = this.getIntent().getStringExtra("ROOMNUMBER");
		initNav(true, "创建成功");
		initViews();
		initDatas();
	}

	@Override
	protected void initViews() {
		((TextView)findViewById(R.id.tv_roonnum)).setText(roomnumber);
	}
	@Override
	protected void initDatas() {
		findViewById(R.id.tv_going_room).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {//跳转到房间内容页
				Intent intent = AppIntent.getRoomContentActivity(mContext);
				intent.putExtra("HOUSENUM", roomnumber);
				startActivity(intent);
				// Finishing here keeps back navigation from the room page from returning to this
				// confirmation.
				finish();
			}
		});
	}
	
	

}
