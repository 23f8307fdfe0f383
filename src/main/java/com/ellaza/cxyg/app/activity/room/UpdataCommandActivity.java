/*
 * Lets the user change a room's six-character passphrase. onCreate reads the title and house
 * number from the launching intent, then initViews wires three clear buttons, a forgot-passphrase
 * link and a save button. Save checks the new entry and its repeat locally and only then calls
 * loadUpdata, which sends the old, new and repeated values with the house number. The activity
 * closes when the response code equals AppCode.CODE_SUCCESS, and the server's message is shown
 * either way.
 */
package com.ellaza.cxyg.app.activity.room;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.cxyg.app.BaseActivity;
import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.constants.AppCode;
import com.ellaza.cxyg.app.constants.AppIntent;
import com.ellaza.cxyg.app.dialog.LoadingDialog;
import com.ellaza.cxyg.app.net.AsyncHttpClientUtil;
import com.ellaza.cxyg.app.net.DefaultAsyncCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdataCommandActivity extends BaseActivity{

	/**
	 * Both key strings match the KEY_HOUSENUM and KEY_TITLE constants of the other room
	 * activities, which is how callers hand values to this screen.
	 */
	public static final String KEY_TITLE="KEY_TITLE";
	public static final String KEY_HOUSENUM="KEY_HOUSENUM";
	private String title;
	/**
	 * Created in initViews and handed to the request callback in loadUpdata, so a save can only
	 * run after initViews.
	 */
	private LoadingDialog mLoadingDlg;
	private EditText et_command;
	private EditText et_new_command;
	private EditText et_new_recommand;
	private TextView forget_command; //忘记口令按钮
	/**
	 * Sent with the update request and forwarded to the forgot-passphrase screen; it is null if
	 * the caller put no extra under KEY_HOUSENUM.
	 */
	private String houseNum;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_command_updata);
		// The extras are read before initNav and initViews, because the nav bar shows the title
		// and the click handlers use houseNum.
		title=getIntent().getStringExtra(KEY_TITLE);
		houseNum=getIntent().getStringExtra(KEY_HOUSENUM);
		initNav(title);
		initViews();
		initDatas();
	}
	
	@Override
	protected void initViews() {
		mLoadingDlg=new LoadingDialog(mContext);
		//原口令
		et_command=(EditText) findViewById(R.id.et_command);
		//输入新口令
		et_new_command=(EditText) findViewById(R.id.et_new_command);
		//再次输入
		et_new_recommand=(EditText) findViewById(R.id.et_new_recommand);
		//忘记口令
		forget_command=(TextView) findViewById(R.id.forget_command);
		
		//删除原口令
		LinearLayout delete_command=(LinearLayout) findViewById(R.id.delete_command);
		//删除新口令
		LinearLayout delete_new_command=(LinearLayout) findViewById(R.id.delete_new_command);
		//删除再次输入的
		LinearLayout delete_recommand=(LinearLayout) findViewById(R.id.delete_recommand);
		// Each clear button empties only its own field and leaves the other two as they are.
		delete_command.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				et_command.setText("");
			}
		});
		delete_new_command.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				et_new_command.setText("");
			}
		});
		delete_recommand.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				et_new_recommand.setText("");
			}
		});
		
		//忘记口令按钮
		forget_command.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent=new Intent();
						intent=AppIntent.getForgetCommandActivity(mContext);
						// Forwards the same house number, so the forgot-passphrase screen acts on
						// this room.
						intent.putExtra(KEY_HOUSENUM,houseNum);
						startActivity(intent);
					}
				});
		//保存
		findViewById(R.id.save_btn).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Trimming means surrounding spaces do not count toward the six characters, so "
				// 123456 " passes as "123456".
				String command=et_command.getText().toString().trim();
				String new_command=et_new_command.getText().toString().trim();
				String re_command=et_new_recommand.getText().toString().trim();
				
				// The checks run in order and only the first failure shows its toast. New "123456"
				// with repeat "12345" fails the second check, and "123456" with "654321" fails the
				// third. Only the new entry and its repeat are checked here, and the original
				// passphrase is sent as typed.
				if(new_command.length()!=6){
					Toast.makeText(mContext, "请输入6位口令", Toast.LENGTH_SHORT).show();
				}else if(re_command.length()!=6){
					Toast.makeText(mContext, "请再次输入6位口令", Toast.LENGTH_SHORT).show();
				}else if(!new_command.equals(re_command)){
					Toast.makeText(mContext, "两次口令输入不一致", Toast.LENGTH_SHORT).show();
				}else{
					loadUpdata(command, new_command, re_command, title);
				}
			}
		});
	}

	@Override
	protected void initDatas() {
		
	}

	/**
	 * 完成保存数据
	 */
	private void loadUpdata(String command,String new_command,String re_command, String title) {
		// The name argument is null here, while UpdataRoomNameActivity calls the same method with
		// null passphrases and a name, so this one request serves both kinds of update.
		AsyncHttpClientUtil.getInstance(mContext).loadUpdata(command,new_command,re_command,houseNum,null,
				new DefaultAsyncCallback(mContext,mLoadingDlg){
					public void onSuccess(String t) {
						// The base callback handles the response before it is parsed here.
						super.onSuccess(t);
						try {
							
							System.out.println(t);
							JSONObject response=new JSONObject(t);
							// getInt throws JSONException when "code" is missing or not numeric,
							// which skips both finish and the toast.
							int code=response.getInt("code");
							if(code==AppCode.CODE_SUCCESS){
								//修改口令成功
								finish();
							}
							// finish does not end this method, so the server's msg is shown on
							// success and on failure.
							Toast.makeText(mContext, response.getString("msg"),Toast.LENGTH_SHORT).show();
						} catch (JSONException e) {
							// A malformed response is only logged, and the screen stays open for
							// another try.
							e.printStackTrace();
						}
					};
				});
	}

}
