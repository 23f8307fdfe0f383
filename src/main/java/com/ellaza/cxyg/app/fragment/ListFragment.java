/*
 * Shows the shopping cart, whose contents are stored in shared preferences as a JSON list of
 * CarBean under "CAR_LIST". mList holds that parsed list and mData holds the matching server rows
 * (ListBean); the two are kept index-aligned, and every adapter callback uses one position to
 * address both. loadListData reads storage, requests details for the joined ids, and then trims
 * sold-out and duplicate rows from both lists. Quantity callbacks write mList back with upCar, and
 * carNum re-reads storage to refresh the item count, the total and which layout is visible. bianji
 * and wancheng switch the rows in and out of delete mode, and submit filters the cart before
 * opening the order screen.
 */
package com.ellaza.cxyg.app.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.cxyg.app.MainActivity;
import com.ellaza.cxyg.app.MyApp;
import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.adapter.ListAdapter;
import com.ellaza.cxyg.app.bean.CarBean;
import com.ellaza.cxyg.app.bean.JiesuanBean;
import com.ellaza.cxyg.app.bean.ListBean;
import com.ellaza.cxyg.app.constants.AppCode;
import com.ellaza.cxyg.app.constants.AppConfig;
import com.ellaza.cxyg.app.constants.AppIntent;
import com.ellaza.cxyg.app.net.AsyncHttpClientUtil;
import com.ellaza.cxyg.app.net.DefaultAsyncCallback;
import com.ellaza.cxyg.app.util.AnimationUtil;
import com.ellaza.cxyg.app.util.ClickUtil;
import com.ellaza.cxyg.app.util.OurSystem;
import com.ellaza.cxyg.app.util.SharedPreferencesUtil;
import com.ellaza.cxyg.app.widget.xlistview.XListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购物车
 */
public class ListFragment extends BaseFragment {

	/**
	 * Content container that is shown or hidden together with contanierNoInternet, in opposite
	 * states.
	 */
	private View view_layout;
	private LinearLayout layout_YseShop, layout_NoShop,layout_del,layout_addDel,layout_jiesuan;
	private TextView tv_shopNum, btn_goingShop, tv_sumMoney, tv_delNum, Btn_Jiesuan, Btn_Del, img_choose;
	
	private XListView xlistview;
	private ListAdapter mAdapter;
	/**
	 * Server detail rows, one per cart row; position i here always refers to the same item as
	 * mList position i.
	 */
	private List<ListBean> mData;
	/**
	 * Local cart rows. Many methods replace this reference with a freshly parsed list, so the new
	 * list reaches the adapter only through updata, updata2 or upMdata calls.
	 */
	private List<CarBean> mList = null;
	private int pgnm = 1;
	private View contanierNoInternet;
	/**
	 * Either AppConfig.ON_REFRESH or AppConfig.ON_LOAD; it is passed to onComplete so the matching
	 * list indicator is ended.
	 */
	private int state;

	private TextView Nav_bianji, Nav_wancheng;
	private LinearLayout Nav_rightBtn;
	/**
	 * isWancheng is true only while delete mode is on: bianji sets it and wancheng clears it.
	 * isAllDel records whether every row is currently flagged for deletion.
	 */
	private boolean isWancheng = false, isAllDel = false;
	// 底部商品id
	private String shopid = "";

	/**
	 * Scratch values filled by onEditTextChanger: the typed quantity, the row's yunjiage and the
	 * cap that applies to the row.
	 */
	int money = 0;
	int yunjiageNum = 0;
	int shengyuNum = 0;
	
	/**
	 * Set when typed text was replaced by a clamped or reset value. The next done, touch or submit
	 * event then redraws through updata2 (or updata on submit) and clears the flag.
	 */
	private boolean isUpdata = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContext = getActivity();
		return inflater.inflate(R.layout.fragment_list, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initNavList();
		initViews();
	}
	
	public static final String CAR_NUM = "CAR_NUM";

	/** 重新加载数据 */
	public void LoadData() {
		// A missing stored cart empties mData and hides the checkout bar before the rows are
		// redrawn.
		String data = SharedPreferencesUtil.readCar(mContext, "CAR_LIST");
		if (data == null) {
			mData.clear();
			layout_jiesuan.setVisibility(View.GONE);
		}
		wancheng();
		// mList is null only before initViews has run, so this skips loading if the fragment
		// resumes that early.
		if (mList != null) {
			// 数据加载
			loadListData();
			// 购物车商品数目表头以及数量显示
			carNum();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, and pull-to-refresh calls it too, so both paths reload from
		// storage and the server.
		LoadData();
	}

	private void initNavList() {
		Nav_rightBtn = (LinearLayout) findViewById(R.id.Nav_rightBtn);
		Nav_bianji = (TextView) findViewById(R.id.Nav_bianji);
		Nav_wancheng = (TextView) findViewById(R.id.Nav_wancheng);
		Nav_rightBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// One nav button toggles delete mode: the first tap enters it and the next tap
				// leaves it.
				if (!isWancheng) {
					bianji();
				} else {
					wancheng();
				}
			}
		});
	}

	@Override
	protected void initViews() {
		// Both lists must exist before the adapter is built from them below.
		mData = new ArrayList<ListBean>();
		mList = new ArrayList<CarBean>();
		layout_YseShop = (LinearLayout) findViewById(R.id.layout_YseShop);
		layout_NoShop = (LinearLayout) findViewById(R.id.layout_NoShop);
		xlistview = (XListView) findViewById(R.id.xlistview);
		btn_goingShop = (TextView) findViewById(R.id.fragment_list_goingShop);
		layout_jiesuan = (LinearLayout) findViewById(R.id.layout_jiesuan);
		layout_del = (LinearLayout) findViewById(R.id.layout_del);
		layout_addDel = (LinearLayout) findViewById(R.id.layout_addDel);
		tv_shopNum = (TextView) findViewById(R.id.fragment_list_shopNum);
		tv_sumMoney = (TextView) findViewById(R.id.fragment_list_sumMoney);
		tv_delNum = (TextView) findViewById(R.id.fragment_list_delNum);
		img_choose = (TextView) findViewById(R.id.img_choose);
		Btn_Jiesuan = (TextView) findViewById(R.id.Btn_Jiesuan);
		Btn_Del = (TextView) findViewById(R.id.Btn_Del);
		contanierNoInternet = findViewById(R.id.contanierNoInternet);
		view_layout = findViewById(R.id.view_layout);

		// 逛逛便利店
		btn_goingShop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((MainActivity) getActivity()).changeFragment(0);
			}
		});

		/*
		 * 列表显示
		 */
		mAdapter = new ListAdapter(mContext, mData, mList);
		xlistview.setAdapter(mAdapter);
		// Load-more stays off because the whole cart arrives in one request; onLoadMore switches
		// it off again if it fires.
		xlistview.setPullLoadEnable(false); // 上拉加载进度布局
		xlistview.setXListViewListener(new XListView.IXListViewListener() {
			public void onRefresh() {
				// Refresh empties the visible rows and leaves delete mode, then reuses onResume so
				// LoadData fetches everything again.
				state = AppConfig.ON_REFRESH;
				mData.clear();
				mAdapter.notifyDataSetChanged();
				wancheng();
				onResume();
			}

			public void onLoadMore() {
				state = AppConfig.ON_LOAD;
				xlistview.setPullLoadEnable(false);
			}

		});

		/*
		 *  编辑界面事件监听
		 */
		mAdapter.setOnListListener(new ListAdapter.OnListListener() {

			@Override
			public void onUp(int position) {
				// 本地读取JSON字符串
				String data = SharedPreferencesUtil.readCar(mContext, "CAR_LIST");
				OurSystem.out("------------加读取data ：" + data);
				// Re-parses the stored cart so the increment starts from the persisted quantity
				// rather than an in-memory edit.
				if (data != null && !data.equals("")) {
					Type typeOfT = new TypeToken<List<CarBean>>() {
					}.getType();
					mList = new Gson().fromJson(data, typeOfT);
				}
				
				// The cap is xg_number when xiangou is "2", otherwise shengyurenshu. With a cap of
				// 5, quantity 4 becomes 5, and quantity 5 stays at 5 instead of 6.
				int num = Integer.parseInt(mList.get(position).getNum());
				// 数量加一
				num = num + 1;
				int shengyushu;
				if (mData.get(position).getXiangou().equals("2")) {
					shengyushu = Integer.parseInt(mData.get(position).getXg_number());
				} else {
					shengyushu = Integer.parseInt(mData.get(position).getShengyurenshu());
				}
				if (num <= shengyushu) {
					mList.get(position).setNum(String.valueOf(num));
				} else {
					mList.get(position).setNum(String.valueOf(shengyushu));
				}
				// 更新购物车
				SharedPreferencesUtil.upCar(mContext, mList);
				mAdapter.updata2(mData, mList);
				// The total is the sum of state times num over all rows, with state used as the
				// unit amount. For example, state 30 × 2 plus state 10 × 1 gives 70.
				int sunMoney = 0;
				for (int i = 0; i < mList.size(); i++) {
					int itemNum = Integer.parseInt(mList.get(i).getNum().toString());
					sunMoney += Integer.parseInt(mList.get(i).getState()
							.toString())
							* itemNum;
				}
				tv_sumMoney.setText(sunMoney + "");
			}
			
			@Override
			public void onLose(int position) {
			}

			@Override
			public void onDowm(int position) {

				// 数量减一，最少为1
								if (1 < Integer.parseInt(mList.get(position).getNum())) {
				
									// 本地读取JSON字符串
									String data = SharedPreferencesUtil.readCar(mContext, "CAR_LIST");
									// The guard above reads the in-memory quantity, so a row
									// already at 1 is never decremented and the quantity cannot
									// drop below 1.
									OurSystem.out("------------减读取data ：" + data);
									if (data != null && !data.equals("")) {
										Type typeOfT = new TypeToken<List<CarBean>>() {
										}.getType();
										mList = new Gson().fromJson(data, typeOfT);
									}
									
									// Decrements the value that was just re-read from storage, for
									// example "3" becomes "2", before persisting it and
									// recomputing the total.
									String num = mList.get(position).getNum();
									mList.get(position).setNum(String.valueOf(Integer.parseInt(num) - 1));
									// 更新购物车
									SharedPreferencesUtil.upCar(mContext, mList);
									mAdapter.updata2(mData, mList);
									int sunMoney = 0;
									for (int i = 0; i < mList.size(); i++) {
										int itemNum = Integer.parseInt(mList.get(i).getNum().toString());
										sunMoney += Integer.parseInt(mList.get(i).getState()
												.toString())
												* itemNum;
									}
									tv_sumMoney.setText(sunMoney + "");
				
								}
			}

			@Override
			public void onDel(int position, String isState) {
				// isState is written as given. The counters below count only rows whose flag is
				// "1", and sum and dldSum always end up equal.
				mData.get(position).setIsDel(isState);
				mAdapter.notifyDataSetChanged();
				int sum = 0,dldSum = 0;
				for (int i = 0; i < mData.size(); i++) {
					if (mData.get(i).getIsDel().equals("1")) {
						sum = sum + 1;
						dldSum = dldSum + 1;
					}
				}
				tv_delNum.setText(sum + "");
				// The select-all icon is checked only when every row is flagged. With no rows, 0
				// equals 0, so isAllDel also becomes true.
				if (mData.size() == dldSum) {
					isAllDel = true;
					img_choose.setBackgroundResource(R.drawable.recharge_choose);
				} else {
					isAllDel = false;
					img_choose.setBackgroundResource(R.drawable.recharge_no_choose);
				}
			}

			@Override
			public void onView(int position) {
				Intent intent = AppIntent.getShopDetailsActivity(mContext);
				intent.putExtra("SHOP_ID", mData.get(position).getShopid());
				startActivity(intent);
			}

			@Override
			public void onEditTextChanger(int position, String str) {
				
				// Empty text resets the row to 1. Otherwise the typed number is compared with a
				// cap: xg_number when xiangou is "2", 0 when xiangou is "1" and xg_number is "0",
				// and shengyurenshu in every other case.
				if (str.length() != 0) {
					
					money = Integer.parseInt(str);
//					寻沃币云价格
					yunjiageNum = Integer.parseInt(mData.get(position).getYunjiage());
					
					if (mData.get(position).getXiangou().equals("2")) {
						shengyuNum = Integer.parseInt(mData.get(position).getXg_number());
					} else if (mData.get(position).getXiangou().equals("1")) {
						if (mData.get(position).getXg_number().equals("0")) {
							shengyuNum = Integer.parseInt("0");
						} else {
							shengyuNum = Integer.parseInt(mData.get(position).getShengyurenshu());
						}
					} else {
						shengyuNum = Integer.parseInt(mData.get(position).getShengyurenshu());
					}
					// The typed value is stored in both lists first, so the branches below only
					// need to overwrite it when it is out of range.
					mList.get(position).setNum(str);
					mData.get(position).setNum(str);
					
					// Over the cap, the value is clamped. For example, with a cap of 8, typed "12"
					// becomes "8", and isUpdata makes a later event redraw the field with 8.
					if (shengyuNum < money ) {	
						
						mList.get(position).setNum(String.valueOf(shengyuNum));
						mData.get(position).setNum(String.valueOf(shengyuNum));
						OurSystem.out("------------222 :" + mList.get(position).getNum());
						isUpdata = true;
						SharedPreferencesUtil.upCar(mContext, mList);
						carNum();
					}
					
					// 输入位数多于剩余数量的位数时，改为剩余数量
					else if (str.length() > String.valueOf(shengyuNum).length()) {
						mList.get(position).setNum(String.valueOf(shengyuNum));
						mData.get(position).setNum(String.valueOf(shengyuNum));
						OurSystem.out("------------444 :" + mList.get(position).getNum());
						isUpdata = true;
						SharedPreferencesUtil.upCar(mContext, mList);
						carNum();
					} else {
						// A typed 0 within range becomes 1. Any other in-range value is kept as
						// typed and persisted without setting isUpdata.
						if (money == 0) {
							mList.get(position).setNum("1");
							mData.get(position).setNum("1");							
							OurSystem.out("------------777 :" + mList.get(position).getNum());
							isUpdata = true;
							SharedPreferencesUtil.upCar(mContext, mList);
							carNum();
						} else {
							OurSystem.out("------------555 :" + mList.get(position).getNum() + " 第" + position);
							SharedPreferencesUtil.upCar(mContext, mList);
							carNum();
						}
					}
				} else {
					// 重设为1
					mList.get(position).setNum("1");
					mData.get(position).setNum("1");
					OurSystem.out("------------666 :" + mList.get(position).getNum());
					isUpdata = true;
					SharedPreferencesUtil.upCar(mContext, mList);
					carNum();
				}
			}

			@Override
			public void onEditTextDone(int position) {
				// A clamped or reset value needs updata2 to redraw the row. Otherwise updata is
				// used after persisting and recounting.
				if (isUpdata) {
					SharedPreferencesUtil.upCar(mContext, mList);
					mAdapter.updata2(mData, mList);
					carNum();
					isUpdata = false;
				} else {
					SharedPreferencesUtil.upCar(mContext, mList);
					carNum();
					
					mAdapter.updata(mData, mList);
				}

				// 隐藏软键盘
				InputMethodManager imm = (InputMethodManager) getActivity()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				// Closes the soft keyboard for the view that currently has focus.
				imm.hideSoftInputFromWindow(getActivity().getCurrentFocus()
						.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}

			@Override
			public void onUpCar(int num) {
				// 修改购物车界面商品数目及总价格
				carNum();
			}

			@Override
			public void onBaoWei(int position) {
				// 本地读取JSON字符串
				String data = SharedPreferencesUtil.readCar(mContext, "CAR_LIST");
				OurSystem.out("------------包尾读取data ：" + data);
				if (data != null && !data.equals("")) {
					Type typeOfT = new TypeToken<List<CarBean>>() {
					}.getType();
					mList = new Gson().fromJson(data, typeOfT);
				}
				
				// Re-reads storage, then marks the row baowei when its quantity already equals
				// shengyurenshu, which makes this tap a toggle.
				if (mList.get(position).getNum().equals(mData.get(position).getShengyurenshu())) {
					mData.get(position).setBaowei(true);
				}
				// When baowei is set, the quantity becomes yunjiage and the flag clears; otherwise
				// it becomes shengyurenshu and the flag sets. For example, with shengyurenshu "6"
				// and quantity "2", the first tap sets 6 and the next tap sets yunjiage.
				if (mData.get(position).isBaowei()) {
					mList.get(position).setNum(mData.get(position).getYunjiage());
					mData.get(position).setNum(mData.get(position).getYunjiage());
					
					SharedPreferencesUtil.upCar(mContext, mList);
					carNum();
					
					mData.get(position).setBaowei(false);
					mAdapter.updata2(mData, mList);
					
				} else {
					
					mList.get(position).setNum(mData.get(position).getShengyurenshu());
					mData.get(position).setNum(mData.get(position).getShengyurenshu());
					SharedPreferencesUtil.upCar(mContext, mList);
					carNum();
					
					mData.get(position).setBaowei(true);
					mAdapter.updata2(mData, mList);
				}
			}

			@Override
			public void onImageView(int position) {

				// 跳转商品详情
				Intent intent = AppIntent.getShopDetailsActivity(mContext);
				intent.putExtra("SHOP_ID", mData.get(position).getShopid());
				startActivity(intent);
			}
		});

		/*
		 *  编辑界面touch事件监听
		 */
		xlistview.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				// Any drag over the list calls the adapter's isUp.
				if (event.getAction() == MotionEvent.ACTION_MOVE) {
					OurSystem.out("---------动动动");
						mAdapter.isUp();
				}
				
				// A press anywhere on the list commits pending quantity edits: it persists mList,
				// recounts and redraws. The branches differ only in clearing isUpdata.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					OurSystem.out("------------按按按下下下");
					if (isUpdata) {
						SharedPreferencesUtil.upCar(mContext, mList);
						OurSystem.out("-------------走刷新 ");
						
						mAdapter.updata2(mData, mList);
						carNum();
						isUpdata = false;
					} else {
						SharedPreferencesUtil.upCar(mContext, mList);
						carNum();
						OurSystem.out("-------------走 ");

						mAdapter.updata2(mData, mList);
					}
				
					// getCurrentFocus returns null when no view has focus, and the exception that
					// follows is caught here.
					try {
						InputMethodManager imm = (InputMethodManager) mContext
								.getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(getActivity()
								.getCurrentFocus().getWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// Returning false leaves the event to the list, so scrolling and row clicks still
				// work.
				return false;
			}
		});

		/*
		 *  底部按钮编辑状态，全选
		 */
		layout_addDel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Flags every row "1", or every row "0" when all are already flagged, then flips
				// isAllDel to match.
				if (!isAllDel) {
					img_choose.setBackgroundResource(R.drawable.recharge_choose);
					for (int i = 0; i < mData.size(); i++) {
						mData.get(i).setIsDel("1");
					}
				} else {
					img_choose.setBackgroundResource(R.drawable.recharge_no_choose);
					for (int i = 0; i < mData.size(); i++) {
						mData.get(i).setIsDel("0");
					}
				}
				isAllDel = !isAllDel;
				mAdapter.upMdata(mData);
				// Recounts the flagged rows rather than using mData.size(), so the label stays
				// tied to the flags.
				int sum = 0;
				for (int i = 0; i < mData.size(); i++) {
					if (mData.get(i).getIsDel().equals("1")) {
						sum = sum+1;
					}
				}
				tv_delNum.setText(sum + "");
			}
		});
		
		/*
		 *  底部按钮删除事件
		 */
		Btn_Del.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The delete label's text serves as the count of flagged rows, and "0" means
				// nothing was selected.
				if (!"0".equals(tv_delNum.getText().toString().trim())) {
					// Removes rows from the end so indices stay valid, and removes from both lists
					// at once so they stay aligned.
					for (int i = mData.size() - 1; i >= 0; i--) {
						if (mData.get(i).getIsDel().equals("1")) {
							mData.remove(i);
							mList.remove(i);
						}
					}
					wancheng();
					isWancheng = false;
					// Persists the shortened cart, then stores its size under CAR_NUM before
					// MainActivity refreshes its badge.
					SharedPreferencesUtil.upCar(mContext, mList);
					mAdapter.updata(mData, mList);
					SharedPreferencesUtil.writeInt(mContext, CAR_NUM, mList.size());
					((MainActivity) getActivity()).upCarnum();
					// 推荐界面
					if (mList.size() == 0) {
						// Once the cart is emptied, the recommendation view is shown.
						doguess(getView());
					}
					tv_shopNum.setText(mList.size() + "");
					int sunMoney = 0;
					for (int i = 0; i < mList.size(); i++) {
						int itemNum = Integer.parseInt(mList.get(i).getNum()
								.toString());
						sunMoney += Integer.parseInt(mList.get(i).getState()
								.toString())
								* itemNum;
					}
					tv_sumMoney.setText(sunMoney + "");
					// The edit button is hidden when no rows remain, so delete mode cannot be
					// entered on an empty cart.
					if (mData.size() > 0) {
						Nav_rightBtn.setVisibility(View.VISIBLE);
					} else {
						Nav_rightBtn.setVisibility(View.INVISIBLE);
					}
				} else {
					Toast.makeText(mContext, "删除不能为空", Toast.LENGTH_SHORT).show();
				}
			}
		});

		/*
		 * 提交按钮事件
		 */
		Btn_Jiesuan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// A null uid means no login, so the login screen opens and checkout stops here.
				if (MyApp.uid == null) {
					Intent intent = AppIntent.getLoginActivity(mContext);
					startActivity(intent);
					return;
				}
				if (ClickUtil.isFastDoubleClick()) {
					// 快速点击事件
					return;
				}
				// Writes the current quantities to storage first, because submit re-parses the
				// cart from storage.
				if (isUpdata) {
					isUpdata = false;
					SharedPreferencesUtil.upCar(mContext, mList);
					mAdapter.updata(mData, mList);
					carNum();
				} else {
					SharedPreferencesUtil.upCar(mContext, mList);
					carNum();
				}
				submit();
			}
		});
		

		// 重新请求访问网络
		findViewById(R.id.view_NoInternet_txt_goingSeting).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				// The retry button on the no-network view restarts from an empty list.
				mData.clear();
				pgnm = 1;
				/* 数据显示 */
				initDatas();
			}
		});
	}

	@Override
	protected void initDatas() {
		// 数据显示
		loadListData();
	}

	/**
	 * 商品数量列表显示
	 */
	private void carNum() {
		// When storage is empty or missing, the current in-memory mList is kept and counted
		// instead.
		String data = SharedPreferencesUtil.readCar(mContext, "CAR_LIST");
		if (data != null && !data.equals("")) {
			Type typeOfT = new TypeToken<List<CarBean>>() {
			}.getType();
			mList = new Gson().fromJson(data, typeOfT);
		}
		tv_shopNum.setText(mList.size() + "");

		int sunMoney = 0;
		for (int i = 0; i < mList.size(); i++) {
			// Rows with a null num are skipped, so they add nothing to the total.
			if (mList.get(i).getNum() != null) {
				int itemNum = Integer.parseInt(mList.get(i).getNum().toString());
				sunMoney += Integer
						.parseInt(mList.get(i).getState().toString()) * itemNum;
			}
		}
		tv_sumMoney.setText(sunMoney + "");

		// 显示的布局设置为（商品列表布局）并设置导航栏可以被编辑
		if (mList.size() > 0) {
			layout_YseShop.setVisibility(View.VISIBLE);
			layout_NoShop.setVisibility(View.GONE);
			Nav_rightBtn.setVisibility(View.VISIBLE);
			goneGuess(getView());
		} else {
			layout_YseShop.setVisibility(View.GONE);
			layout_NoShop.setVisibility(View.VISIBLE);
			Nav_rightBtn.setVisibility(View.INVISIBLE);
			doguess(getView());
		}
	}

	/**
	 * 便利店列表数据请求
	 */
	private void loadListData() {
		final String data = SharedPreferencesUtil.readCar(mContext, "CAR_LIST");
		OurSystem.out("------------调用购物车接口，读取data ：" + data);
		// Cleared first, so an empty or missing stored cart leaves mList empty and no request is
		// sent below.
		mList.clear();
		if (data != null && !data.equals("")) {
			Type typeOfT = new TypeToken<List<CarBean>>() {
			}.getType();
			mList = new Gson().fromJson(data, typeOfT);
		}

		// Joins the ids with commas and trims the last one, so ids 12 and 15 give "12,15".
		shopid = "";
		for (int i = 0; i < mList.size(); i++) {
			shopid = shopid + mList.get(i).getId() + ",";
		}
		if (!shopid.equals("")) {
			shopid = shopid.substring(0, shopid.length() - 1);
		}
		
		if (mList.size() > 0) {
			AsyncHttpClientUtil.getInstance(mContext).LoadCarList(shopid,new DefaultAsyncCallback(mContext) {

				@Override
				public void onSuccess(String t){

					try {
						// A response arrived, so the content view is shown and the no-network view
						// is hidden.
						AnimationUtil.toggleEmptyView(view_layout, true);
						AnimationUtil.toggleEmptyView(contanierNoInternet, false);

						JSONObject response = new JSONObject(t);

						// mData is replaced only on the success code. Otherwise the loops below
						// work on the previous rows.
						if (response.getInt("code")==AppCode.CODE_SUCCESS) {
							String rows = response.getString("data");
							Type listType = new TypeToken<List<ListBean>>() {	}.getType();
							mData = new Gson().fromJson(rows, listType);
						} 

						// Server rows are paired with cart rows by index. Rows with xiangou "1"
						// get zongrenshu copied into yunjiage, and rows whose stored quantity
						// equals shengyurenshu start with baowei set.
						for (int i = 0; i < mData.size(); i++) {
							if (mData.get(i).getXiangou().equals("1")) {
								mData.get(i).setYunjiage(mData.get(i).getZongrenshu());
							}
							if (mList.get(i).getNum().equals(mData.get(i).getShengyurenshu())) {
								mData.get(i).setBaowei(true);
							}
						}

						// Runs from the end so removals keep indices aligned. It resets the edit
						// and delete flags, copies the server shopid into the cart row, and drops
						// rows whose shengyurenshu is "0" from both lists and from storage.
						for (int i = mData.size() - 1; i >= 0; i--) {
							mData.get(i).setIsDel("0");
							mData.get(i).setIsBianji("0");
							// 改ID
							if (!mData.get(i).getShopid()
									.equals(mList.get(i).getId())) {
								mList.get(i)
										.setId(mData.get(i).getShopid());
							}
							// 剩余人数等于0
							if (mData.get(i).getShengyurenshu().equals("0")) {
								SharedPreferencesUtil.deleteCar(mContext, mData.get(i).getShopid());
								mData.remove(i);
								mList.remove(i);
							}
						}

						// Drops any earlier duplicate of the same shopid from both lists and from
						// storage, keeping the last one. Iterating backwards keeps the remaining
						// indices valid after each removal.
						for (int i = mData.size() - 1; i >= 0; i--) {

							String SHOPid = mData.get(i).getShopid();
							OurSystem.out("---------SHOPid :" + SHOPid);
							for (int j = mData.size() - 1; j >= 0; j--) {
								if (i != j) {
									if (SHOPid.equals(mData.get(j).getShopid())) {
										OurSystem.out("---------删除重复商品id = :"+ mData.get(j).getShopid());
										OurSystem.out("---------删除重复商品循环j = :" + j);
										SharedPreferencesUtil.deleteCar(mContext, mData.get(j).getShopid());
										mData.remove(j);
										mList.remove(j);
										// The last row of a shopid is reached first and drops those
										// before it, so j is below i and the kept row moves down.
										i--;
									}
								}
							}
						}

						// 购物车商品数目表头以及数量显示
						upCarNum();
						// Redraws with the trimmed lists, then wancheng resets the bottom bars for
						// the new row count.
						mAdapter.updata2(mData, mList);
						wancheng();
					} catch (JSONException e) {
						// 解析失败时只结束刷新状态
					}finally {
						// Ends the refresh or load indicator whether or not parsing succeeded.
						onComplete(xlistview, state);
					}

				}

				/*
				 * 访问网络错误时，显示无网络时的网络设置提示
				 */
				@Override
				public void onFail(int code, String msg) {
					super.onFail(code, msg);
					onComplete(xlistview, state);
					// The no-network view appears only when nothing is already on screen; a failed
					// refresh keeps showing the old rows.
					if (mData == null || mData.size() <= 0) {
						
						AnimationUtil.toggleEmptyView(view_layout, false);
						AnimationUtil.toggleEmptyView(contanierNoInternet, true);
					}
				}
			});
		}
	}

	/**
	 * 提交事件
	 */
	private void submit() {
		// 本地读取JSON字符串
		String data = SharedPreferencesUtil.readCar(mContext, "CAR_LIST");
		OurSystem.out("------------结算读取data ：" + data);
		// Re-reads the cart so checkout uses the persisted quantities.
		if (data != null && !data.equals("")) {
			Type typeOfT = new TypeToken<List<CarBean>>() {
			}.getType();
			mList = new Gson().fromJson(data, typeOfT);
			OurSystem.out("------------------------啊啊啊啊啊啊11 ："+mList.size());

		}
		// Walks from the end. Rows whose xiangou is not "0" and whose xg_number is 0 or less are
		// removed from mList at the same index; mData is left unchanged.
		for (int i = mData.size() - 1; i >= 0; i--) {
			if (!mData.get(i).getXiangou().equals("0")) {
				int jaindongNum = Integer.parseInt(mData.get(i).getXg_number());
				if (jaindongNum <= 0) {
					OurSystem.out("------------------------啊啊啊啊啊啊22 ："+mList.size());

					if (mList.size()>0) {
						mList.remove(i);
					}
				}
			}
		}
		// The stored CAR_NUM count follows the filtered cart before the main badge is refreshed.
		SharedPreferencesUtil.writeInt(this.mContext, CAR_NUM, mList.size());
		// 购物车商品数目表头以及数量显示
		upCarNum();
		if (mList.size() == 0) {
			Toast.makeText(mContext, "抱歉，您已无法购买此商品", Toast.LENGTH_SHORT)
					.show();
		} else{
		if (mData.size() != 0) {
			String shopidArray = "";
			List<JiesuanBean> jiesuanList = new ArrayList<JiesuanBean>();
			// Builds one id and quantity entry per cart row, plus the ids joined with commas and
			// no trailing comma: ids 3 and 7 give "3,7".
			for (int i = 0; i < mList.size(); i++) {
				JiesuanBean bean = new JiesuanBean();
				bean.setShopid(mList.get(i).getId());
				bean.setNumber(mList.get(i).getNum());
				jiesuanList.add(bean);
				if (i == mList.size() - 1) {
					shopidArray = shopidArray + mList.get(i).getId();
				} else {
					shopidArray = shopidArray + mList.get(i).getId() + ",";
				}
			}

			Gson gson = new Gson();
			// The entries are serialized with Gson and passed to the order screen along with the
			// joined ids.
			String jiesuanString = gson.toJson(jiesuanList);
			OurSystem.out("---------结算：" + jiesuanString);

			// 跳转订单结算页
			Intent intent = AppIntent.getOrderActivity(mContext);
			intent.putExtra("ORDER_INFO", jiesuanString);
			intent.putExtra("SHOP_ID_ARRAY", shopidArray);
			intent.putExtra("SHOP_ID_PAY", "1");
			startActivity(intent);
		} else {
			Toast.makeText(mContext, "抱歉，您已无法购买此商品", Toast.LENGTH_SHORT)
			.show();
		}
		}
	}

	/**
	 * 完成按钮：退出编辑状态
	 */
	private void wancheng() {
		// Leaves delete mode: the edit label and checkout bar are shown, the done label and delete
		// bar are hidden.
		isWancheng = false;
		Nav_bianji.setVisibility(View.VISIBLE);
		Nav_wancheng.setVisibility(View.GONE);
		layout_jiesuan.setVisibility(View.VISIBLE);
		layout_del.setVisibility(View.GONE);
		for (int i = 0; i < mData.size(); i++) {
			mData.get(i).setIsBianji("0");
		}
		mAdapter.notifyDataSetChanged();

		// The delete flags are cleared after the redraw above, so they only affect what the next
		// redraw shows.
		for (int i = 0; i < mData.size(); i++) {
			mData.get(i).setIsDel("0");
		}
		// 清空购物车后显示空购物车图片
		if (mData.size() == 0) {
			layout_YseShop.setVisibility(View.GONE);
			layout_NoShop.setVisibility(View.VISIBLE);
		}

		// share数据为null的清空显示
		String data = SharedPreferencesUtil.readCar(mContext, "CAR_LIST");
		// A missing stored cart, or a stored string shorter than five characters, also hides the
		// checkout bar.
		if (data == null || data.length() < 5) {
			layout_jiesuan.setVisibility(View.GONE);
		}
	}

	/**
	 * 编辑按钮：进入编辑状态
	 */
	private void bianji() {
		// Enters delete mode with no rows selected: the counter is 0 and the select-all icon is
		// unchecked before the rows switch to edit display.
		isWancheng = true;
		tv_delNum.setText(0+"");
		img_choose.setBackgroundResource(R.drawable.recharge_no_choose);
		for (int i = 0; i < mData.size(); i++) {
			mData.get(i).setIsDel("0");
		}

		Nav_bianji.setVisibility(View.GONE);
		Nav_wancheng.setVisibility(View.VISIBLE);
		layout_jiesuan.setVisibility(View.GONE);
		layout_del.setVisibility(View.VISIBLE);

		for (int i = 0; i < mData.size(); i++) {
			mData.get(i).setIsBianji("1");
		}
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * 更新主界面购物车数量
	 */
	private void upCarNum() {
		((MainActivity) getActivity()).upCarnum();
	}

	public void upDataCarBean() {
		// Redraws with the current lists first, then persists mList under the cart key.
		mAdapter.updata2(mData, mList);
		SharedPreferencesUtil.upCar(mContext, mList);
	}
}
