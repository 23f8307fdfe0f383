/*
 * Lists the user's saved delivery entries and lets the user edit one or add a new one of three
 * kinds. The list is reloaded from the server on every onResume, so changes made in the launched
 * edit screens show on return. Each load clears mData, fetches, appends the parsed beans and then
 * shows either the list or the add prompt. The add prompt and the nav bar's right action both open
 * a chooser whose three buttons lead to the edit screens with NEW_ADDRESS "2".
 */
package com.ellaza.cxyg.app.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ellaza.cxyg.app.BaseActivity;
import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.activity.user.adapter.AddressManagerAdapter;
import com.ellaza.cxyg.app.activity.user.bean.AddressManagerBean;
import com.ellaza.cxyg.app.constants.AppCode;
import com.ellaza.cxyg.app.constants.AppIntent;
import com.ellaza.cxyg.app.dialog.ButtonDialog;
import com.ellaza.cxyg.app.dialog.LoadingDialog;
import com.ellaza.cxyg.app.net.AsyncHttpClientUtil;
import com.ellaza.cxyg.app.net.DefaultAsyncCallback;
import com.ellaza.cxyg.app.util.OurSystem;
import com.ellaza.cxyg.app.util.TextUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

//收货地址管理
public class AddressManagerActivity extends BaseActivity
{
	/**
	 * Shared with the adapter by reference, so it is only cleared and appended to, never
	 * reassigned.
	 */
	private List<AddressManagerBean> mData;
	private AddressManagerAdapter mAdapter;
	private ListView mlistview;
	private LoadingDialog mDialog;
	private LinearLayout add_address;
	private ButtonDialog chooseDialog;
	private String id;
	private Intent intent;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address_manager);
		initNav(true, "收货信息管理", "");
		
		chooseDialog = new ButtonDialog(mContext);
		
		// initViews must run here because onResume, which follows, uses mData and mAdapter.
		initViews();
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		// Cleared first because LoadAddress appends, so repeated resumes would otherwise duplicate
		// entries.
		mData.clear();
		mAdapter.notifyDataSetChanged();
		initDatas();
	}
	
	@Override
	protected void initViews()
	{
		mDialog = new LoadingDialog(mContext);
		// The loading dialog is shown only here, not on later reloads from onResume.
		mDialog.show();
		mData = new ArrayList<AddressManagerBean>();
		mlistview = (ListView) findViewById(R.id.listview);
		mAdapter = new AddressManagerAdapter(mContext, mData);
		mlistview.setAdapter(mAdapter);
		add_address = (LinearLayout) findViewById(R.id.ll_add_address);
		mlistview.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
			}
		});
		
		mAdapter.setOnManagerBianjiListener(new AddressManagerAdapter.OnManagerBianjiListener()
		{
			@Override
			public void bianji(int position)
			{
				// The entry's kind is chosen by its first non-empty field: sheng opens the address
				// screen, qq the mobile screen and game_name the game screen. An entry with all
				// three empty does nothing. Existing entries pass NEW_ADDRESS "1" with their
				// ADDRESS_ID.
				if (!TextUtil.isEmpty(mData.get(position).getSheng()))
				{
					intent = AppIntent.getAddressManagerInfoActivity(mContext);
					intent.putExtra("NEW_ADDRESS", "1");
					intent.putExtra("ADDRESS_ID", mData.get(position).getId());
					startActivity(intent);
				}
				else if (!TextUtil.isEmpty(mData.get(position).getQq()))
				{
					intent = AppIntent.getWinningInfoMobileActivity(mContext);
					intent.putExtra("NEW_ADDRESS", "1");
					intent.putExtra("ADDRESS_ID", mData.get(position).getId());
					startActivity(intent);
				}
				else if (!TextUtil.isEmpty(mData.get(position).getGame_name()))
				{
					intent = AppIntent.getWinningInfoGameActivity(mContext);
					intent.putExtra("NEW_ADDRESS", "1");
					intent.putExtra("ADDRESS_ID", mData.get(position).getId());
					startActivity(intent);
				}
			}
		});
		
		add_address.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				chooseDialog.show();
		
			}
		});
		
		chooseDialog.setMsg1("添加实物收货地址");
		chooseDialog.setMsg2("添加充值账号");
		chooseDialog.setMsg3("添加游戏充值账号");
		// Each dialog button closes the dialog and opens its screen with NEW_ADDRESS "2" and no
		// ADDRESS_ID.
		chooseDialog.setTv_1OnOkClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				chooseDialog.dismiss();
				intent = AppIntent.getAddressManagerInfoActivity(mContext);
				intent.putExtra("NEW_ADDRESS", "2");
				startActivity(intent);
			}
		});
		
		chooseDialog.setTv_2OnOkClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				chooseDialog.dismiss();
				intent = AppIntent.getWinningInfoMobileActivity(mContext);
				intent.putExtra("NEW_ADDRESS", "2");
				startActivity(intent);
				
			}
		});
		
		chooseDialog.setTv_3OnOkClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				chooseDialog.dismiss();
				intent = AppIntent.getWinningInfoGameActivity(mContext);
				intent.putExtra("NEW_ADDRESS", "2");
				startActivity(intent);
			}
		});
		
	}
	
	@Override
	protected void initDatas()
	{
		LoadAddress(id);
	}
	
	// 获取地址管理数据
	private void LoadAddress(String id)
	{
		AsyncHttpClientUtil.getInstance(mContext).LoadAddress(id, null,
				new DefaultAsyncCallback(mContext, mDialog)
				{
					@Override
					public void onSuccess(String s)
					{
						super.onSuccess(s);
						try
						{
							JSONObject json = new JSONObject(s);
							int code = json.getInt("code");
							if (code == AppCode.CODE_SUCCESS)
							{
								String data = json.getString("data");
								OurSystem.out("---------addessss" + s);
								// Gson needs a TypeToken to keep the list's element type; data
								// must be a JSON array of address objects.
								Type typeOfT = new TypeToken<List<AddressManagerBean>>()
								{
								}.getType();
								List<AddressManagerBean> addresses = new Gson()
										.fromJson(data, typeOfT);
								mData.addAll(addresses);
								mAdapter.notifyDataSetChanged();
							}
							else if (code == AppCode.CODE_AGAIN_LOGIN)
							{
								// Codes other than success and re-login leave mData unchanged.
								loginAgain();
							}
						}
						catch (JSONException e)
						{
							e.printStackTrace();
						}
						finally
						{
							// Runs after success, other codes and parse errors alike. For example,
							// zero entries after a failed parse hide the list and show the add
							// prompt.
							if (mData.size() > 0)
							{
								mlistview.setVisibility(View.VISIBLE);
								add_address.setVisibility(View.GONE);
							}
							else
							{
								add_address.setVisibility(View.VISIBLE);
								mlistview.setVisibility(View.GONE);
							}
						}
					};
				});
	}
	
	@Override
	protected void RightFunction()
	{
		// The nav bar's right-hand action opens the same add chooser as the add prompt.
		chooseDialog.show();
	}
	
}
