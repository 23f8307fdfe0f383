/*
 * Lets the user choose products to add to a room, up to a quota passed in the CANADDNUM extra.
 * Pages fetched through LoadCanAddRoomBean are appended to mData; pgnm advances after each
 * successful page, and a pull-to-refresh resets the page, the list and the remaining quota.
 * Tapping an item toggles its isselect between "2" (chosen) and "1", moving canaddnum down or up.
 * The right nav button joins the chosen ids with commas and posts them through LoadAddRoomBean;
 * isAdding blocks a second submit while one is pending, and the page finishes on a success code.
 */
package com.ellaza.cxyg.app.activity.room;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.cxyg.app.BaseActivity;
import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.activity.room.adapter.RoomAddAdapter;
import com.ellaza.cxyg.app.activity.room.bean.RoomCanAddBean;
import com.ellaza.cxyg.app.constants.AppCode;
import com.ellaza.cxyg.app.constants.AppConfig;
import com.ellaza.cxyg.app.constants.AppIntent;
import com.ellaza.cxyg.app.dialog.LoadingDialog;
import com.ellaza.cxyg.app.net.AsyncHttpClientUtil;
import com.ellaza.cxyg.app.net.DefaultAsyncCallback;
import com.ellaza.cxyg.app.widget.xlistview.XListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AddRoomBeanActivity extends BaseActivity{
	
	private XListView xlistview;
	private RoomAddAdapter mAdapter;
	private List<RoomCanAddBean> mData;
	
	private  ImageView nodataimg;
	private  TextView empty_txt1;
	private  TextView empty_txt2;
	private LoadingDialog mLoadingDlg;
	/**
	 * Refresh-or-load flag passed to onComplete so the list ends the matching pull animation.
	 */
	private int state;
	/**
	 * Next page to request, starting at 1.
	 */
	private int pgnm=1;
	
	private String count;
	private String type="1";
	
	private boolean isAdding;
	
	/**
	 * canaddnum is the number of picks left; initcanaddnum keeps the starting quota for the limit
	 * message.
	 */
	private int canaddnum;
	private int initcanaddnum;
	private String shopIds;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_roomgoing);
		// Both read the same extra with default 0; at 0 no item can be chosen.
		canaddnum = getIntent().getIntExtra("CANADDNUM", 0);
		initcanaddnum = getIntent().getIntExtra("CANADDNUM", 0);
		System.out.println("--"+canaddnum+"___"+initcanaddnum);
		String housenum = getIntent().getStringExtra("HOUSENUM");
		// The title is the room number plus a suffix; the right-hand "确定" button leads to
		// RightFunction.
		initNav(true, housenum+"房间添加商品", "确定");
		initViews();
		initDatas();
	}

	@Override
	protected void initViews() {
		mLoadingDlg = new LoadingDialog(mContext);
		mLoadingDlg.show();
		mData = new ArrayList<RoomCanAddBean>();
		xlistview = (XListView) findViewById(R.id.xlistview);
		xlistview.setPullLoadEnable(true);
		xlistview.setXListViewListener(new XListView.IXListViewListener(){
			@Override
			public void onRefresh() {
				state = AppConfig.ON_REFRESH;
				pgnm=1;
				mData.clear();
				// The quota is reread from the intent because clearing mData drops every earlier
				// choice.
				canaddnum = getIntent().getIntExtra("CANADDNUM", 0);
				mAdapter.updata(mData, true);
				// Loading more is enabled again, since a finished earlier list may have switched
				// it off.
				xlistview.setPullLoadEnable(true);
				initDatas();
			}
			@Override
			public void onLoadMore() {
				state = AppConfig.ON_LOAD;
				initDatas();
			}
			
		});
		xlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				
			}
		});
		mAdapter = new RoomAddAdapter(mContext, mData);
		mAdapter.setOnRoomChooseListListener(new com.ellaza.cxyg.app.activity.room.adapter.RoomAddAdapter.OnRoomAddBeanListListener() {
			
			@Override
			public void onselect(int position) {
				// Quota trace: with canaddnum 2, choosing two items leaves 0 and a third tap shows
				// the limit toast; deselecting one brings it back to 1.
				if (!"2".equals(mData.get(position).getIsselect())) {
					if(canaddnum>0){
						mData.get(position).setIsselect("2");
						canaddnum--;
						mAdapter.updata(mData, true);
					}else{
						Toast.makeText(mContext, "您的房间本次最多只能添加"+initcanaddnum+"个商品", Toast.LENGTH_SHORT).show();					
					}
				} else {
					mData.get(position).setIsselect("1");
					canaddnum++;
					mAdapter.updata(mData, true);
				}
			}
			
			@Override
			public void onBeanDetail(int position) {//商品详情
				Intent intent = AppIntent.getRoomCanAddBeanDetailActivity(mContext);// 跳转到商品详情
				// Opens the detail page with this item's id and KEY_TYPE 1.
				intent.putExtra("SHOP_ID", mData.get(position).getId());
				intent.putExtra("KEY_TYPE", 1);
				startActivity(intent);
			}
		});
		xlistview.setAdapter(mAdapter);
	}

	@Override
	protected void initDatas() {
		loadData();
	}
	private void loadData() {
		 // The page number is sent as a string.
		 AsyncHttpClientUtil.getInstance(mContext).LoadCanAddRoomBean(pgnm+ "",
				new DefaultAsyncCallback(mContext, mLoadingDlg){

			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				try {
					System.out.println("可添加商品列表："+result);
					JSONObject response = new JSONObject(result);
					if(response.getInt("code")==AppCode.CODE_SUCCESS){
						String data = response.getString("data");
						Type typeOfT = new TypeToken<List<RoomCanAddBean>>(){}.getType();
						// New items are appended, which is why onRefresh clears mData first.
						mData.addAll(new Gson().fromJson(data, typeOfT));
						String count = response.getString("count");//总数
						//判断数据加载完
						if(count!=null&&!"".equals(count)){
							// count is the server total; e.g. with count "25", loading more is
							// turned off once 25 items are held.
							if(mData.size() >= Integer.parseInt(count)){
								xlistview.setPullLoadEnable(false);
							}else{
								xlistview.setPullLoadEnable(true);
							}
						}
						xlistview.setxListViewItemNum(mData.size());//listview已显示条数
						mAdapter.updata(mData, true);
						// The page only advances after a success code, so a failed page is
						// requested again on the next load.
						pgnm=pgnm+1;
					}else {
						Toast.makeText(mContext, response.getString("msg"),  Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
				}finally {
					// Run in finally so the list stops its pull animation even when parsing fails.
					onComplete(xlistview,state);
				}
			}
			@Override
			public void onFail(int code, String msg) {
				super.onFail(code, msg);
				onComplete(xlistview,state);
			}
		});
	}

	@Override
	protected void RightFunction() {
		super.RightFunction();
		addBean();
	}

	private void addBean() {
		// While a submit is pending, further taps do nothing.
		if(isAdding){
			
		}else{
			shopIds = null;
			// Joins the chosen ids with commas, e.g. ids "7" and "9" give "7,9".
			for (int i = 0; i < mData.size(); i++) {
				if("2".equals(mData.get(i).getIsselect())){
				 if(shopIds == null){
					 shopIds = mData.get(i).getId();
				 }else{
					 shopIds+= ",";
					 shopIds+= mData.get(i).getId();
				 }
				}
			}
			// With nothing chosen, a toast is shown and no request is sent.
			if(shopIds==null){
				Toast.makeText(mContext, "请选择添加商品", Toast.LENGTH_SHORT).show();	
				return;
			}
			isAdding = true;
			mLoadingDlg.show();
			AsyncHttpClientUtil.getInstance(mContext).LoadAddRoomBean(shopIds,
					new DefaultAsyncCallback(mContext, mLoadingDlg){
				@Override
				public void onSuccess(String result) {
					super.onSuccess(result);
					try {
						System.out.println("添加商品进房间："+result);
						JSONObject response = new JSONObject(result);
						if(response.getInt("code")==AppCode.CODE_SUCCESS){
							Toast.makeText(mContext, response.getString("msg"),  Toast.LENGTH_LONG).show();
							// A success code closes the page after showing the server's message.
							AddRoomBeanActivity.this.finish();
						}else {
							Toast.makeText(mContext, response.getString("msg"),  Toast.LENGTH_LONG).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}finally {
						onComplete(xlistview,state);
						// Cleared both here and in onFail so the button works again after any
						// reply.
						isAdding=false;
					}
				}
				@Override
				public void onFail(int code, String msg) {
					super.onFail(code, msg);
					onComplete(xlistview,state);
					isAdding=false;
				}
			});
		}
	}
}
