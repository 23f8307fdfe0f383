/*
 * Fetches the records list for request type "1" page by page and shows it in an XListView with
 * pull-to-refresh and load-more. onActivityCreated builds the views and adapter, then firstLoad
 * resets to page 1 and calls loadData, whose callback hands the JSON to doRes. Refresh and
 * load-more from the list listener reuse the same loadData path after setting state and pgnm.
 * doRes replaces or extends mData, the list the adapter shows, advances pgnm and turns load-more
 * off once mData reaches the total in the response's count object. Row taps and adapter buttons
 * open detail, user or main screens with extras read from the tapped row.
 */
package com.ellaza.cxyg.app.activity.user.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.activity.user.adapter.IndianaRecordAllAdapter;
import com.ellaza.cxyg.app.activity.user.bean.IndianaCountBean;
import com.ellaza.cxyg.app.activity.user.bean.IndianaRecordBean;
import com.ellaza.cxyg.app.constants.AppCode;
import com.ellaza.cxyg.app.constants.AppConfig;
import com.ellaza.cxyg.app.constants.AppIntent;
import com.ellaza.cxyg.app.dialog.LoadingDialog;
import com.ellaza.cxyg.app.fragment.BaseFragment;
import com.ellaza.cxyg.app.net.AsyncHttpClientUtil;
import com.ellaza.cxyg.app.net.DefaultAsyncCallback;
import com.ellaza.cxyg.app.util.AnimationUtil;
import com.ellaza.cxyg.app.util.OurSystem;
import com.ellaza.cxyg.app.util.RemindUtil;
import com.ellaza.cxyg.app.util.SharedPreferencesUtil;
import com.ellaza.cxyg.app.util.TextUtil;
import com.ellaza.cxyg.app.widget.xlistview.XListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class IndianaRecordAllFragment extends BaseFragment {

	private XListView xlistview;
	private List<IndianaRecordBean> mData;
	private IndianaRecordAllAdapter mAdapter;
	private TextView empty_txt1, empty_txt2;
	private View emptyview;
	private LoadingDialog mLoadingDlg;
	/**
	 * Next page to request. firstLoad and onRefresh set it to 1, and only a successful parse in
	 * doRes advances it, so a failed load-more asks for the same page again.
	 */
	private int pgnm = 1;
	/**
	 * Load mode: 0 is the first load, 1 is pull-to-refresh and 2 is load-more. doRes keeps the old
	 * rows only when this is 2 and the page is not page 1.
	 */
	private int state;
	private int weizhi;
	/**
	 * Optional outside listener, told each time a pull-to-refresh starts its reload; when null,
	 * nobody is told.
	 */
	private IndianaRecordFragmentAllListener mListener;

	/**
	 * Record filter sent with every IndianaList request; doRes declares a local Type named type
	 * that shadows it.
	 */
	private String type = "1";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_indiana_record_all, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initViews must run first, because firstLoad clears mData and notifies mAdapter, and both
		// are created there.
		initViews();
		xlistview.BottomVisible22(false);
		xlistview.setPullLoadEnable(true);//false 不能上拉加载更多   true 相反
		initDatas();
		firstLoad();

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void firstLoad() {
		// The rows are cleared at once here, unlike a refresh, so the first load starts from an
		// empty list before page 1 arrives.
		pgnm = 1;
		state = AppConfig.ON_FIRST_REFRESH;
		mData.clear();
		mAdapter.notifyDataSetChanged();
		xlistview.fisrtRefresh();
		loadData();
	}


	private void loadData() {
		AsyncHttpClientUtil.getInstance(mContext).IndianaList(type, pgnm,
				new DefaultAsyncCallback(mContext, mLoadingDlg) {
					@Override
					public void onSuccess(String result) {
						super.onSuccess(result);
						doRes(result);
						onComplete(xlistview, state);
						// doRes always ends by showing the empty view, so this later toggle is
						// what leaves it visible only while mData is still empty.
						AnimationUtil.toggleEmptyView(emptyview, mData.isEmpty() ? true : false);
					}

					@Override
					public void onFail(int statusCode, String error) {
						super.onFail(statusCode, error);
						// On failure mData is left untouched, so rows already shown stay and the
						// empty view appears only if none were loaded.
						onComplete(xlistview, state);
						AnimationUtil.toggleEmptyView(emptyview, mData.isEmpty() ? true : false);
					}

					@Override
					public void sendStartMessage() {
						super.sendStartMessage();
						// Delays the start by one second, and only for the first load; refresh and
						// load-more start at once.
						if (state == AppConfig.ON_FIRST_REFRESH) {
							try {
								Thread.sleep(1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}
				});
	}

	private void doRes(String response){
		try {
			OurSystem.out("夺宝记录——全部"+response);
			JSONObject jsonObject = new JSONObject(response);
			int code = jsonObject.getInt("code");
			// Only a success code changes mData or pgnm; any other code leaves the list as it was.
			if (code == AppCode.CODE_SUCCESS) {
				JSONObject res = jsonObject.getJSONObject("data");

				String data = res.getString("list");
				Type type = new TypeToken<List<IndianaRecordBean>>() {
				}.getType();
				List<IndianaRecordBean> records = new Gson()
						.fromJson(data, type);

				String count = res.getString("count");
				Type countType = new TypeToken<IndianaCountBean>() {
				}.getType();
				IndianaCountBean counts = new Gson()
						.fromJson(count, countType);

				// Refresh, first load and page 1 clear the list here rather than before the
				// request, so the old rows stay visible until the new page arrives.
				if (state != 2 || pgnm == 1) {
					mData.clear();
				}
				mData.addAll(records);

				// Load-more stays on while fewer rows are held than count.all. Example: with a
				// total of 25 and pages of 10 rows, the list holds 10 and then 20 (still on), then
				// 25, which is not below 25, so load-more is turned off and the bottom is shown.
				if(mData.size() < Integer.valueOf(counts.getAll())){
					xlistview.setPullLoadEnable(true);
				}else{
					xlistview.BottomVisible(true);
					xlistview.setPullLoadEnable(false);
				}

				mAdapter.notifyDataSetChanged();
				xlistview.setxListViewItemNum(mData.size());
				// Advanced only after a page is stored, so the next load-more asks for the
				// following page.
				pgnm++;
			}else if(code==AppCode.CODE_AGAIN_LOGIN){
				loginAgain();
			}else if (mData.size() > 0) {
				xlistview.BottomVisible(true);
			}else{
				xlistview.BottomVisible(false);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}finally {
			// Runs after every outcome, including a parse error. It sets the empty-view texts,
			// shows the empty view and wires its buttons through doguess and goShopping on the
			// fragment's root view; onSuccess in loadData then sets the final visibility.
			empty_txt1.setText("还没有夺宝记录哦");
			empty_txt2.setText("不如先去夺宝试试看");
			AnimationUtil.toggleEmptyView(emptyview, true);
			doguess(getView());
			goShopping(getView());
		}
	}

	@Override
	protected void initViews() {
		mLoadingDlg = new LoadingDialog(mContext);
		// The dialog is shown now and is handed to each DefaultAsyncCallback that loadData
		// creates.
		mLoadingDlg.show();

		xlistview = (XListView) findViewById(R.id.xlistview);
		empty_txt1 = (TextView) findViewById(R.id.view_empty_txt_1);
		empty_txt2 = (TextView) findViewById(R.id.view_empty_txt_2);
		emptyview = findViewById(R.id.contanierEmpty);

		mData = new ArrayList<IndianaRecordBean>();
		// The adapter is built over mData, and doRes calls notifyDataSetChanged after each change
		// to it.
		mAdapter = new IndianaRecordAllAdapter(mContext, mData);
		xlistview.setAdapter(mAdapter);
		mAdapter.setOnIndianaRecordAllListener(new IndianaRecordAllAdapter.IndianaRecordAllListener() {
			@Override
			public void onLookMyNum(int position) {
				// Adapter callbacks pass the position straight into mData with no offset, unlike
				// onItemClick below.
				String id = mData.get(position).getShopid();
				Intent intent = AppIntent.getIndianaDetailsActivity(mContext);
				intent.putExtra("SHOP_ID", id);
				intent.putExtra("TA", "0");
				startActivity(intent);
			}

			@Override
			public void onGetterInfo(int position) {
				Intent intent = AppIntent.getUserCenterActivity(mContext);
				intent.putExtra("USER_ID", mData.get(position).getQ_uid());
				startActivity(intent);
			}

			@Override
			public void onAddTo(int position) {
				//满员状态
				if((mData.get(position).getJiexiao_time().equals("0")) && ((TextUtil.toInt(mData.get(position).getZongrenshu(), 0) - TextUtil.toInt(mData.get(position).getCanyurenshu(), 0)) == 0 )){
					return;
				}
				// When xiangou is "1", getZongrenshu() is passed as both amounts to writeCar; for
				// "2" and any other value, getYunjiage() is passed for both.
				if(mData.get(position).getXiangou().equals("1")){
					SharedPreferencesUtil.writeCar(mContext, mData.get(position).getShopid(), mData.get(position).getZongrenshu(), mData.get(position).getZongrenshu());
				}else if(mData.get(position).getXiangou().equals("2")){
					SharedPreferencesUtil.writeCar(mContext, mData.get(position).getShopid(), mData.get(position).getYunjiage(), mData.get(position).getYunjiage());
				}else {
					SharedPreferencesUtil.writeCar(mContext, mData.get(position).getShopid(), mData.get(position).getYunjiage(), mData.get(position).getYunjiage());
				}
				Intent intent = AppIntent.getMainActivity(mContext);
				intent.putExtra("KEY_ACTION", 3);
				// CLEAR_TOP with SINGLE_TOP brings an existing main activity to the front, closes
				// the screens above it and hands it this intent carrying KEY_ACTION 3, rather than
				// starting a second copy.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
			}
		});
		xlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent ;
				// Here the position is one above the mData index, so position 1 reads
				// mData.get(0). A room number of "0" or an empty one opens shop details; any other
				// value opens the room screen.
				if("0".equals(mData.get(position - 1).getRoom_number()) || "".equals(mData.get(position - 1).getRoom_number()) ){
					// 进入商品详情
					intent = AppIntent.getShopDetailsActivity(mContext);
				}else {
					// 进入房间

					intent = AppIntent.getRoomBeanDetailActivity(mContext);
				}
				intent.putExtra("SHOP_ID", mData.get(position - 1).getShopid());
				intent.putExtra("PRIZE_ID",mData.get(position - 1).getQ_uid());

				if(mData.get(position - 1).getXiangou().equals("1")){
					intent.putExtra("SHOP_TYPE","2");
				}
				// Both checks can match, and putExtra replaces the key. A row with xiangou "1" and
				// yunjiage "10" therefore sends SHOP_TYPE "1", and a row matching neither check
				// sends no SHOP_TYPE.
				if(mData.get(position - 1).getYunjiage().equals("10")){
					intent.putExtra("SHOP_TYPE","1");
				}
				startActivity(intent);
			}
		});

		xlistview.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// The existing rows stay on screen; doRes clears them only when page 1 comes back.
				state = AppConfig.ON_REFRESH;
				pgnm = 1;
				loadData();
				// A refresh also asks RemindUtil for winning info, using the shared loading
				// dialog, and then tells mListener if one is set.
				isCheckWinning();
				if(mListener != null){
					mListener.onRefresh();
				}
			}

			@Override
			public void onLoadMore() {
				// pgnm is left as doRes last set it, so this asks for the page after the last one
				// stored.
				state = AppConfig.ON_LOAD;
				loadData();
			}
		});
	}

	@Override
	protected void initDatas() {

	}

	private void isCheckWinning() {
		RemindUtil.getWinningInfo(mContext, mLoadingDlg);
	}

	public void setOnIndianaRecordFragmentAllListener(IndianaRecordFragmentAllListener listener){
		mListener = listener;
	}
	public interface IndianaRecordFragmentAllListener{
		void onRefresh();
	}
}
