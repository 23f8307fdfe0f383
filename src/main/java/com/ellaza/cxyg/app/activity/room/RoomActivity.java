/*
 * Runs a room screen where the user types a room number or taps a history entry. The server is
 * then asked whether that room needs a passphrase, and either a passphrase dialog or the room
 * content screen follows. Every server call goes through the AsyncHttpClientUtil singleton with a
 * DefaultAsyncCallback that shares the one loading dialog, and each reply is parsed as JSON whose
 * integer "code" is compared with AppCode values. ruleUrl and mData carry state between calls: the
 * rule page URL, reused by the rule button and the create-room branches, and the history list
 * behind the adapter. onResume re-requests both, and the nav bar's right button runs
 * RightFunction, which asks the server about the user's own room.
 */
package com.ellaza.cxyg.app.activity.room;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.cxyg.app.BaseActivity;
import com.ellaza.cxyg.app.MyApp;
import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.activity.room.adapter.RoomHistoryReordAdapter;
import com.ellaza.cxyg.app.activity.room.bean.MyRoomBean;
import com.ellaza.cxyg.app.activity.room.bean.RoomHistoryBean;
import com.ellaza.cxyg.app.constants.AppCode;
import com.ellaza.cxyg.app.constants.AppIntent;
import com.ellaza.cxyg.app.dialog.LoadingDialog;
import com.ellaza.cxyg.app.dialog.MyDialog;
import com.ellaza.cxyg.app.dialog.PasswordDialog;
import com.ellaza.cxyg.app.net.AsyncHttpClientUtil;
import com.ellaza.cxyg.app.net.DefaultAsyncCallback;
import com.ellaza.cxyg.app.util.TextUtil;
import com.ellaza.cxyg.app.widget.autolistview.AutoListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 房间主页面
 */
public class RoomActivity extends BaseActivity {
	
	/**
	 * Room number typed for quick entry; gotoHouse trims it before the empty check.
	 */
	private EditText et_roomnum;
	private TextView tv_gotohouse,tv_rule,tv_history;
	
	/**
	 * Backs the adapter; loadHistoryData replaces this reference with the parsed list and hands it
	 * to madapter.updata, and the item click listener indexes into whatever list it holds at that
	 * moment.
	 */
	private List<RoomHistoryBean> mData;
	/**历史记录框**/
	private AutoListView listview;
	/**历史记录适配器**/
	private RoomHistoryReordAdapter madapter;
	/**房间规则**/
	private String ruleUrl;
	/**加载框**/
	private LoadingDialog mLoadingDlg;
	/**
	 * These two lines, tv_history and ll_clear_data are shown or hidden together as one group by
	 * loadHistoryData.
	 */
	private View view_line;
	private View view_line_gray;
	private LinearLayout ll_clear_data;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before initViews, which looks up every widget by id in this layout.
		setContentView(R.layout.activity_room);
		initNav(true,"房间","我的房间");
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Loading here rather than in onCreate means that coming back from a room or login screen
		// refetches the history, and retries the rule fetch while ruleUrl is still null.
		initDatas();
	}

	@Override
	protected void initViews() {
		// Created first because every listener and callback below is given this same instance.
		mLoadingDlg = new LoadingDialog(mContext);
		//控件控件
		et_roomnum = (EditText) findViewById(R.id.et_roomnum);
		tv_gotohouse = (TextView)findViewById(R.id.tv_gotohouse);
		tv_rule = (TextView)findViewById(R.id.tv_rule);
		tv_history = (TextView)findViewById(R.id.tv_history);
		view_line = findViewById(R.id.view_line);
		view_line_gray = findViewById(R.id.view_line_gray);
		ll_clear_data = (LinearLayout)findViewById(R.id.ll_clear_data);
		//信息列表
		listview = (AutoListView) findViewById(R.id.room_history_record);
		// Starts empty so the adapter has a non-null source before the first history reply
		// arrives.
		mData = new ArrayList<RoomHistoryBean>();
		madapter = new RoomHistoryReordAdapter(mContext, mData);
		listview.setAdapter(madapter);
		
		/**条目的点击事件**/
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				//进入房间
				loadRoomPas(mData.get(position).getRoom_number());
			}
		});
		
		/**房间规则**/
		tv_rule.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// With the URL known, the in-app web page opens at once; otherwise this tap only
				// starts the fetch, and the page opens on a later tap after the reply has stored
				// the URL.
				if(ruleUrl != null){
					Intent in = AppIntent.getInnerWebActivity(mContext);
					in.putExtra("KEY_URL", ruleUrl);
					in.putExtra("KEY_TITLE", "房间规则");
					startActivity(in);
				}else{
					mLoadingDlg.show();
					//加载房间规则
					LoadRoomRule();
				}
				
			}
		});
		/**快速入住**/
		tv_gotohouse.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				gotoHouse();
			}
		});
		/**清空**/
		ll_clear_data.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				final MyDialog dialog = new MyDialog(mContext);
				dialog.setMsg("确认删除全部历史记录？");
				dialog.setTwoBtnOut();
				// Left button confirms the deletion and right button only cancels; both close the
				// dialog.
				dialog.setLeftOnOkClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						clearRoom();
						dialog.dismiss();
					}
				});
				dialog.setRightOnOkClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				dialog.show();
			}
		});
	}

	/**
	 * 清空房间历史
	 */
	protected void clearRoom() {
		mLoadingDlg.show();
		AsyncHttpClientUtil.getInstance(mContext).clearRoom(
										new DefaultAsyncCallback(mContext,mLoadingDlg){

											@Override
											public void onSuccess(String content) {
												super.onSuccess(content);
												try {
													JSONObject json = new JSONObject(content);
													int code = json.getInt("code");
													// On success initViews runs again, building a fresh
													// empty list and adapter, and initDatas then
													// refetches, so the screen shows the server's
													// cleared history.
													if(code == AppCode.CODE_SUCCESS){
														//重新加载房间历史记录
														//绑定布局和对象
														initViews();
														initDatas();
													}
												} catch (JSONException e) {
													e.printStackTrace();
												}
											}
											
										});
	}

	@Override
	protected void initDatas() {
		// The rule is requested on each resume only until a reply has stored it.
		if(ruleUrl == null){
			//加载房间规则
			LoadRoomRule();
		}
		// History belongs to a logged-in user, so it is not requested when no uid is set.
		if(MyApp.uid != null){
			//加载房间历史记录
			loadHistoryData();
		}
		}

	/**
	 * 加载房间历史记录
	 */
	private void loadHistoryData() {
		mLoadingDlg.show();
		AsyncHttpClientUtil.getInstance(mContext).LoadRoomHistory(
				new DefaultAsyncCallback(mContext,mLoadingDlg){

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						System.out.println("---------房间历史记录："+content);
						try {
							JSONObject json = new JSONObject(content);
							int code = json.getInt("code");
							if(code == AppCode.CODE_SUCCESS){
								String dataJson = json.getString("data");
								// Gson needs a TypeToken to build a List of RoomHistoryBean,
								// because generic type arguments are erased at runtime.
								Type  type = new TypeToken<List<RoomHistoryBean>>(){}.getType();
								mData = (List<RoomHistoryBean>) new Gson().fromJson(dataJson, type);
								madapter.updata(mData);
								// Gson returns null for a JSON null "data", which hides the
								// history section; an empty array gives an empty list and leaves
								// it visible.
								if(mData != null){
									ll_clear_data.setVisibility(View.VISIBLE);
									tv_history.setVisibility(View.VISIBLE);
									view_line.setVisibility(View.VISIBLE);
									view_line_gray.setVisibility(View.VISIBLE);
								}else{
									ll_clear_data.setVisibility(View.GONE);
									tv_history.setVisibility(View.GONE);
									view_line.setVisibility(View.GONE);
									view_line_gray.setVisibility(View.GONE);
								}
							}else if(code == AppCode.CODE_AGAIN_LOGIN){
								loginAgain();
							}else{
								// Any other code hides the whole history section.
								ll_clear_data.setVisibility(View.GONE);
								tv_history.setVisibility(View.GONE);
								view_line.setVisibility(View.GONE);
								view_line_gray.setVisibility(View.GONE);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
			
		});
	}

	/**
	 * 加载房间规则
	 */
	private void LoadRoomRule() {
		mLoadingDlg.show();
		AsyncHttpClientUtil.getInstance(mContext).LoadRoomRule(
				new DefaultAsyncCallback(mContext, mLoadingDlg){

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						System.out.println("---------房间规则获取："+content);
						try {
							JSONObject json = new JSONObject(content);
							int code = json.getInt("code");
							if(code == AppCode.CODE_SUCCESS){
								// "data" is the rule page URL as a plain string; storing it lets
								// the rule button and both create-room branches use it later.
								ruleUrl = json.getString("data");
							}else if(code == AppCode.CODE_AGAIN_LOGIN){ 
									loginAgain();
							}else{
									// Other error codes show the server's "msg" text.
									Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_LONG).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
					}

					@Override
					public void onFail(int error, String msg) {
						super.onFail(error, msg);
					}
			
		});
	}
	/**
	 * 加载数据，用于查看是否是自己的房间
	 */
	private void LoaddingData() {
		AsyncHttpClientUtil.getInstance(mContext).LoadMyHome(
				"0",
				"1",
				new DefaultAsyncCallback(mContext, mLoadingDlg) {

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						System.out.println("---------我的房间："+content);
						try {
							JSONObject json = new JSONObject(content);
							int code = json.getInt("code");
							if (code == AppCode.CODE_SUCCESS) {
								JSONObject jsonObject = json
										.getJSONObject("data");
								// "data" is read twice: as a JSONObject for its "type" field, and
								// as a raw string that Gson maps onto MyRoomBean.
								String type = jsonObject.getString("type");
								String dataJson = json.getString("data");
								Type mType = new TypeToken<MyRoomBean>() {
								}.getType();
								MyRoomBean roombean = new Gson().fromJson(
										dataJson, mType);
								// "1" opens the content screen for the returned room number, "2"
								// opens room creation only when ruleUrl is set, and any other
								// value shows the server message in a one-button dialog.
								if (type.equals("1")) {
									// 快速入住
									Intent in = AppIntent
											.getRoomContentActivity(mContext);
									in.putExtra(
											"HOUSENUM",
											roombean.getRoom_number());
									startActivity(in);

								} else if (type.equals("2")) {
									// 创建房间
									if (ruleUrl != null) {
										Intent in = AppIntent
												.getRoomCreateActivity(mContext);
										in.putExtra("KEY_URL",
												ruleUrl);
										in.putExtra("KEY_TITLE",
												"创建房间");
										startActivity(in);
									}
								} else {
									final MyDialog dialog = new MyDialog(
											mContext);
									dialog.setMsg(json
											.getString("msg"));
									dialog.setBtns("确定");
									dialog.setOnOkClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											dialog.dismiss();
										}
									});
									dialog.show();
								}

							} else if (code == AppCode.CODE_AGAIN_LOGIN) {
								loginAgain();
							} else if (code == 400) {
								if (ruleUrl != null) {
									// 创建房间
									Intent in = AppIntent
											.getRoomCreateActivity(mContext);
									in.putExtra(
											"KEY_URL",
											ruleUrl);
									in.putExtra("KEY_TITLE",
											"创建房间");
									startActivity(in);
								}
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFail(int error, String msg) {
						super.onFail(error, msg);
					}

				});
	}
	/**
	 * 点击标题栏右侧跳转
	 */
	@Override
	protected void RightFunction() {
		super.RightFunction();
		// With no uid the user is sent to log in instead of querying the server.
		if (MyApp.uid == null) {
			loginAgain();
		} else {
			LoaddingData();
		}
	}
	/**
	 * 快速入住
	 */
	private void gotoHouse() {
		String housenum = et_roomnum.getText().toString().trim();
		// Trimming first makes whitespace-only input count as empty, so it gets the prompt instead
		// of a request.
		if(TextUtil.isEmpty(housenum)){
			Toast.makeText(mContext, "请输入房间号", Toast.LENGTH_SHORT).show();
		}else{
			loadRoomPas(housenum);
		}
	}
	/**
	 * 提交房间号
	 * @param housenum
	 */
	private void loadRoomPas(final String housenum) {
		AsyncHttpClientUtil.getInstance(mContext).loadRoomPas(
				housenum,new DefaultAsyncCallback(mContext,mLoadingDlg){

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						try {
							JSONObject json = new JSONObject(content);
							int code = json.getInt("code");
							if(code == AppCode.CODE_SUCCESS){
								// The "pass" string inside "data" decides the next step in isRoom;
								// a non-success code shows the server message instead.
								JSONObject jsonObject = json.getJSONObject("data");
								String pass = jsonObject.getString("pass");
								isRoom(pass,housenum);
							}else{
								Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
					}
			
		});
	}
	/**
	 * 是否需要输入房间口令
	 * @param pass
	 */
	protected void isRoom(String pass,final String housenum) {
		// Only the exact string "1" asks for a passphrase; any other value goes straight into the
		// room.
		if(pass.equals("1")){
			final PasswordDialog dialog = new PasswordDialog(mContext);
			dialog.setLeftOnOkClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The dialog stays open on empty input and while verification runs, because
					// loadVerifyCode dismisses it only on a success code, so a wrong passphrase
					// can be typed again.
					String pasd = dialog.getEditCon();
					if(TextUtil.isEmpty(pasd)){
						Toast.makeText(mContext, "请输入口令", Toast.LENGTH_SHORT).show();
					}else{
						//提交口令验证
						loadVerifyCode(pasd,housenum,dialog);
					}	
				}
			});
			dialog.setRightOnOkClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.show();
		}else{
			Intent in=new Intent();
			in = AppIntent.getRoomContentActivity(mContext);
			// Only the room number is passed here; the verified path in loadVerifyCode also adds
			// KEY_PAS.
			in.putExtra("HOUSENUM", housenum);
			startActivity(in);
		}
		
	}
	/**
	 * 加载房间口令验证
	 * @param pasd
	 * @param housenum
	 * @param dialog
	 */
	protected void loadVerifyCode(final String pasd, final String housenum,
			final PasswordDialog dialog) {
		AsyncHttpClientUtil.getInstance(mContext).loadVerifyCode(
				pasd, 
				housenum,
				new DefaultAsyncCallback(mContext,mLoadingDlg){

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						System.out.println(content);
						try {
							JSONObject json = new JSONObject(content);
							int code = json.getInt("code");
							if(code == AppCode.CODE_SUCCESS){
								Intent in=new Intent();
								in = AppIntent.getRoomContentActivity(mContext);
								in.putExtra("HOUSENUM", housenum);
								// The checked passphrase goes along as KEY_PAS, and the dialog is
								// closed only after the room screen has been started.
								in.putExtra("KEY_PAS", pasd);
								startActivity(in);
								dialog.dismiss();
							}else{
								Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
					}
			
		});
		
	}
	/**
	 * 进入历史房间
	 * @param housenum
	 */
	private void gotoHouse(String housenum) {
		// Same path as a history tap: the number goes straight to the passphrase check.
		loadRoomPas(housenum);
	}
	
}
