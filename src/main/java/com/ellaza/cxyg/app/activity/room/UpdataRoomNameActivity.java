/*
 * Renames a room. initDatas takes the current name from the title extra and puts it into the
 * field. Save sends the trimmed text through the same loadUpdata request used for passphrase
 * changes, with the three passphrase arguments set to null, and the screen closes on a success
 * code.
 */
package com.ellaza.cxyg.app.activity.room;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.Toast;

import com.ellaza.cxyg.app.BaseActivity;
import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.constants.AppCode;
import com.ellaza.cxyg.app.net.AsyncHttpClientUtil;
import com.ellaza.cxyg.app.net.DefaultAsyncCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdataRoomNameActivity extends BaseActivity{ 

	public static final String KEY_TITLE="KEY_TITLE";
	public static final String KEY_HOUSENUM="KEY_HOUSENUM";
	private String title;
	/**
	 * Holds the room name, not a passphrase.
	 */
	private EditText et_command;
	private String houseNum;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_updata_room_name);
		initNav("修改房间名");
		initViews();
		// initDatas must follow initViews because it writes into et_command, which is looked up
		// there.
		initDatas();
	}
	
	@Override
	protected void initViews() {
		et_command=(EditText) findViewById(R.id.et_command);
		//清空房间名
		findViewById(R.id.delete_room_name).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				et_command.setText("");
			}
		});
	//保存
		findViewById(R.id.save_btn).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The name is sent without any length or empty check, so a blank field sends an
				// empty string.
				String name=et_command.getText().toString().trim();
				loadSave(name);
			}
		});
	}
	
	
	/**
	 * 做保存
	 */
	protected void loadSave(String name) {
		// The null passphrases and the given name make this request a rename of the room only.
		AsyncHttpClientUtil.getInstance(mContext).loadUpdata(null, null, null, houseNum, name, 
				new DefaultAsyncCallback(mContext){
					public void onSuccess(String t) {
						super.onSuccess(t);
						try {
							JSONObject response=new JSONObject(t);
							int code=response.getInt("code");
							// The screen closes only on a success code, but the server's msg is
							// shown either way.
							if(code==AppCode.CODE_SUCCESS){
								//更改房间名成功
								finish();
							}
							Toast.makeText(mContext, response.getString("msg"),Toast.LENGTH_SHORT).show();
						} catch (JSONException e) {
							// A malformed response is only logged, and the screen stays open.
							e.printStackTrace();
						}
					};
				});
	}

	@Override
	protected void initDatas() {
		title=getIntent().getStringExtra(KEY_TITLE);
		houseNum=getIntent().getStringExtra(KEY_HOUSENUM);
		// Prefills the current name. If the title extra is absent, the field starts empty.
		et_command.setText(title);
	}

}
