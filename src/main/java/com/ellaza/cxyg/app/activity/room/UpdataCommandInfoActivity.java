/*
 * Offers two actions for a room's passphrase: turning it off through a server call, or opening
 * UpdataCommandActivity to change it. The house number comes from the intent in initDatas and is
 * used by both click handlers. On a success code from the close request the screen finishes, and
 * the server's message is shown in every parsed case.
 */
package com.ellaza.cxyg.app.activity.room;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.ellaza.cxyg.app.BaseActivity;
import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.constants.AppCode;
import com.ellaza.cxyg.app.constants.AppIntent;
import com.ellaza.cxyg.app.net.AsyncHttpClientUtil;
import com.ellaza.cxyg.app.net.DefaultAsyncCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdataCommandInfoActivity extends BaseActivity{

	private String houseNum;
	/**
	 * Same string as UpdataCommandActivity.KEY_HOUSENUM, so the value put under this key is the
	 * one that screen reads.
	 */
	public static final String KEY_HOUSENUM="KEY_HOUSENUM";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_command_info);
		initNav("修改口令信息");
		initViews();
		initDatas();
	}
	
	@Override
	protected void initViews() {
		//关闭口令
		findViewById(R.id.cloose_command).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				clooseCommand();
			}
		});
		//修改口令
		findViewById(R.id.updata_command).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent=AppIntent.getUpdataCommandActivity(mContext);
				intent.putExtra(KEY_HOUSENUM,houseNum);
				// Becomes the nav-bar title of the change screen.
				intent.putExtra(UpdataCommandActivity.KEY_TITLE, "修改口令");
				startActivity(intent);
				
			}
		});
		
	}
	
	
	/**
	 * 关闭口令
	 */
	protected void clooseCommand() {
		// No loading dialog is passed here, unlike the change screen's request.
		AsyncHttpClientUtil.getInstance(mContext).clooseCommand(houseNum,
				new DefaultAsyncCallback(mContext){
					public void onSuccess(String t) {
						super.onSuccess(t);
						try {
							JSONObject response=new JSONObject(t);
							int code=response.getInt("code");
							// Only a success code closes the screen, and a JSONException skips
							// both finish and the toast.
							if(code==AppCode.CODE_SUCCESS){
								//关闭口令
								finish();
							}
							Toast.makeText(mContext, response.getString("msg"),Toast.LENGTH_SHORT).show();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					};
				});
	}
	
	@Override
	protected void initDatas() {
		// Read after initViews has run, which works because houseNum is only used when a button is
		// clicked.
		houseNum=getIntent().getStringExtra(KEY_HOUSENUM);
	}

}
