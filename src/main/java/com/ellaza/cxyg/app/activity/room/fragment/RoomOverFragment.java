/*
 * Shows the items of one room as a paged, pull-to-refresh list, fetched from the server for the
 * room number taken from the host activity's intent. Each resume starts again at page 1.
 * Pull-to-refresh empties the list and does the same, and load-more asks for the page after the
 * last one received. LoadInfo is the only path to the server: its reply appends parsed rows to
 * mData, which the adapter and both click listeners read by index, and it uses the server total to
 * decide whether more pages may be pulled. When the reply is neither success nor a re-login
 * request and nothing is loaded, an empty view with a message replaces the list.
 */
package com.ellaza.cxyg.app.activity.room.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.activity.room.adapter.RoomContentAdapter;
import com.ellaza.cxyg.app.activity.room.bean.RoomDetailBean;
import com.ellaza.cxyg.app.constants.AppCode;
import com.ellaza.cxyg.app.constants.AppConfig;
import com.ellaza.cxyg.app.constants.AppIntent;
import com.ellaza.cxyg.app.dialog.LoadingDialog;
import com.ellaza.cxyg.app.fragment.BaseFragment;
import com.ellaza.cxyg.app.net.AsyncHttpClientUtil;
import com.ellaza.cxyg.app.net.DefaultAsyncCallback;
import com.ellaza.cxyg.app.util.AnimationUtil;
import com.ellaza.cxyg.app.util.TextUtil;
import com.ellaza.cxyg.app.widget.xlistview.XListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RoomOverFragment extends BaseFragment{
	private XListView xlistview;
	private RoomContentAdapter mAdapter;
	private List<RoomDetailBean> mData;
	/**
	 * pgnm is the next page to ask for; state records which kind of load is running and is handed
	 * to onComplete when the reply or failure arrives.
	 */
	private int pgnm = 1, state;
	/**
	 * Sent with every request as it stands; it stays null until setPasCommand is called, so it
	 * must be set before the load it should affect.
	 */
	private String pasCommand;
	private String count,title;
	private LoadingDialog mLoadingDlg;
	private String housenum;
	private TextView empty_txt1,empty_txt2;
	private View emptyview;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_myredpacket_hadused,null);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		//房间号
		housenum=getActivity().getIntent().getStringExtra("HOUSENUM");
		initViews();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so coming back to the fragment reloads from page 1; the old rows
		// stay until the page-1 reply clears them.
		pgnm = 1;
		state = AppConfig.ON_FIRST_REFRESH;
		xlistview.BottomVisible22(false);
		xlistview.setPullLoadEnable(true);
		initDatas();
	}
	
	/**
	 * Empties the list and reports a first-refresh completion to onComplete without sending any
	 * request.
	 */
	private void firstLoad(){
		state = AppConfig.ON_FIRST_REFRESH;
		mData.clear();
		mAdapter.notifyDataSetChanged();
		xlistview.fisrtRefresh();
		onComplete(xlistview, state);
	}

	@Override
	protected void initViews() {
		mLoadingDlg = new LoadingDialog(mContext);
		mData = new ArrayList<RoomDetailBean>();
		xlistview=(XListView)findViewById(R.id.xlistview);
		empty_txt1=(TextView)findViewById(R.id.view_empty_txt_1);
		empty_txt2=(TextView)findViewById(R.id.view_empty_txt_2);
		emptyview=findViewById(R.id.contanierEmpty);

		xlistview.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				state = AppConfig.ON_REFRESH;
				mData.clear();
				mAdapter.notifyDataSetChanged();
				pgnm = 1;
				LoadInfo();
			}

			@Override
			public void onLoadMore() {
				state = AppConfig.ON_LOAD;
				LoadInfo();
			}
		});
		mAdapter = new RoomContentAdapter(mContext, mData,"2");
		xlistview.setAdapter(mAdapter);

		mAdapter.setOnRoomChooseListListener(new RoomContentAdapter.OnRoomChooseListListener() {
			@Override
			public void onselect(int index) {
			}
			@Override
			public void onRefresh() {

			}
			@Override
			public void onClickLogo(int index) {
				Intent intent = AppIntent
						.getUserCenterActivity(mContext);
				// The index comes from the adapter and is read straight from mData.
				intent.putExtra("USER_ID",mData.get(index).getQ_uid());
				startActivity(intent);
			}
		});

		xlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View arg1,
					int position, long id) {
				Intent intent = AppIntent.getRoomBeanDetailActivity(mContext);
				// XListView positions are one ahead of mData, so a tap at position 1 opens
				// mData.get(0).
				intent.putExtra("SHOP_ID", mData.get(position - 1).getShopid());
				mContext.startActivity(intent);
			}

		});
	}

	@Override
	protected void initDatas() {
		try {
			// Any exception from showing the dialog is swallowed so that the request below still
			// goes out.
			mLoadingDlg.show();
		} catch (Exception e) {
		}
		LoadInfo();
		// Runs right after the request is sent and before its reply, so the adapter gets the list
		// as it is now; the reply later fills that same list object.
		mAdapter.updata(mData,false);

	}

	private void LoadInfo() {
		// pgnm is sent as a string; it only advances after a successful page, so a failed request
		// retries the same page. The reply is read against the page it asked for, as pgnm may be
		// reset meanwhile.
		final int page = pgnm;
		AsyncHttpClientUtil.getInstance(mContext).LoadGoingRoomBean(housenum, "1", pgnm + "", pasCommand, new DefaultAsyncCallback(mContext,mLoadingDlg) {
			
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				System.out.println("---------进入房间商品已完成s："+s);
				
				try {
					JSONObject json=new JSONObject(s);
					
					title=json.optString("title");
					int code=json.getInt("code");
					if (code==AppCode.CODE_SUCCESS) {
						
						String data=json.getString("data");
			            List<RoomDetailBean> rows;
			            
			            Type listType = new TypeToken<List<RoomDetailBean>>() {}.getType();  
			            Gson gson = new Gson();
			            rows = gson.fromJson(data, listType);
			            // Clearing only for a page-1 reply lets a resume or refresh replace the
			            // old rows, while later pages append.
			            if (page == 1) {
							mData.clear();
						}
			            mData.addAll(rows);

			            // Load-more stays on while fewer rows are held than the server total. With
			            // count 25 and pages of 10, the first two pages leave 10 and 20 rows
			            // (still on); the third brings 25, so the footer is shown and load-more is
			            // turned off.
			            if (!TextUtil.isEmpty(json.getString("count"))) {
							count = json.getString("count");
							if (mData.size() < Integer.valueOf(count)) {
								xlistview.setPullLoadEnable(true);
							} else {
								xlistview.BottomVisible(true);
								xlistview.setPullLoadEnable(false);
							}
						}
			            
			            AnimationUtil.toggleEmptyView(emptyview, false);
			            
			            xlistview.setxListViewItemNum(mData.size());
			            //刷新显示
						mAdapter.notifyDataSetChanged();
						pgnm = page + 1;
						
						xlistview.setxListViewItemNum(mData.size());
						
						
					}else if (code==AppCode.CODE_AGAIN_LOGIN) {
						loginAgain();
					} else {
						// For any other code, an empty list gets the empty view and its message;
						// if rows are already shown, only the footer is shown.
						if (mData.size() <= 0) {
							empty_txt1.setText("该房间还没有商品完成哦");
							empty_txt2.setText("");
							AnimationUtil.toggleEmptyView(emptyview, true);
							doguess(getView());
							goShopping(getView());
							xlistview.BottomVisible(false);
						} else {
							xlistview.BottomVisible(true);
						}

					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}finally{
					// Runs after success, unknown codes and JSON errors alike, so the list's
					// refresh or load indicator always ends; onFail does the same for request
					// failures.
					onComplete(xlistview, state);
				}
			}
			
			@Override
			public void onFail(int failCode, String msg) {
				super.onFail(failCode, msg);
				onComplete(xlistview, state);
			}
		});
	}
	
	/**
	 * Only stores the value for later requests; nothing is reloaded here.
	 */
	public void setPasCommand(String command) {
		this.pasCommand = command;
	}

	

}
