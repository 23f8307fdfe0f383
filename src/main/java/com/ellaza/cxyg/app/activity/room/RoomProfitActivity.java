/*
 * Shows the room owner's earnings: a header with host details and a paged list of visits with
 * their points. LoadRoomProfit requests the page held in page. state decides whether the reply
 * replaces list_visit or is appended to it. ProfitAdapter draws straight from list_visit, so each
 * change is followed by notifyDataSetChanged. Host details are read only from page-1 replies, and
 * onFail undoes the page increment of a failed load-more.
 */
package com.ellaza.cxyg.app.activity.room;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellaza.cxyg.app.BaseActivity;
import com.ellaza.cxyg.app.MyApp;
import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.activity.room.bean.RoomHostBean;
import com.ellaza.cxyg.app.activity.room.bean.RoomVisitBean;
import com.ellaza.cxyg.app.constants.AppCode;
import com.ellaza.cxyg.app.constants.AppConfig;
import com.ellaza.cxyg.app.constants.AppIntent;
import com.ellaza.cxyg.app.dialog.LoadingDialog;
import com.ellaza.cxyg.app.net.AsyncHttpClientUtil;
import com.ellaza.cxyg.app.net.DefaultAsyncCallback;
import com.ellaza.cxyg.app.util.AnimationUtil;
import com.ellaza.cxyg.app.widget.circleimageview.RoundImageView;
import com.ellaza.cxyg.app.widget.xlistview.XListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 房间收益
 */
public class RoomProfitActivity extends BaseActivity {
	private LoadingDialog mDialog;
	private TextView userName, userID, roomNum, roomTime;
	private RoundImageView imgHead;
	/**
	 * The same list object is given to ProfitAdapter; after a replace its first entry is a
	 * column-title row, not a visit.
	 */
	private List<RoomVisitBean> list_visit;
	private XListView xlistview;
	/**
	 * 1 means the next reply replaces the list (first load or pull refresh), and 2 means it
	 * appends (load more). The callback reads this field through RoomProfitActivity.this.state.
	 */
	private int state;
	private ProfitAdapter madapter;
	private String mimg, mroomnum, musername, mgoscore;
	private TextView empty_txt1, empty_txt2;
	/**
	 * The page number sent to the server. It is reset to 1 on refresh and incremented before
	 * each load-more.
	 */
	private int page = 1, itemCount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_room_profit_list);
		initNav(true, "房主收益");
		initViews();
		initDatas();
	}

	@Override
	protected void initViews() {
		mDialog = new LoadingDialog(this);
		userName = (TextView) findViewById(R.id.userName);
		userID = (TextView) findViewById(R.id.userID);
		roomNum = (TextView) findViewById(R.id.roomNum);
		roomTime = (TextView) findViewById(R.id.roomTime);
		imgHead = (RoundImageView) findViewById(R.id.user_center_imgHead);
		list_visit = new ArrayList<RoomVisitBean>();
		xlistview = (XListView) findViewById(R.id.xlistview);
		// Load-more starts enabled; each successful reply then decides whether it stays on.
		xlistview.setPullLoadEnable(true);

		LinearLayout ll_room_host_info = (LinearLayout) findViewById(R.id.ll_room_host_info);
		// Tapping the host header opens the user center for the logged-in user, MyApp.uid.
		ll_room_host_info.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = AppIntent.getUserCenterActivity(RoomProfitActivity.this);
				i.putExtra("USER_ID", MyApp.uid);
				startActivity(i);
			}
		});

		madapter = new ProfitAdapter(list_visit);
		xlistview.setAdapter(madapter);

		xlistview.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// Refresh always restarts at page 1, so its reply also rewrites the host header.
				page = 1;
				state = AppConfig.ON_REFRESH;
				LoadRoomProfit();

			}

			@Override
			public void onLoadMore() {
				// page is raised before the request; onFail lowers it again, so a failed load-more
				// asks for the same page next time.
				page++;
				state = AppConfig.ON_LOAD;
				LoadRoomProfit();

			}
		});

		xlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				System.out.println("--------" + position);
				// Position 0 is the list header and position 1 the "昵称/日期/积分" title row added on
				// replace, so only later rows are visits. position - 1 maps back into list_visit,
				// where index 0 is that title row.
				if (position > 1) {
					Intent intent = AppIntent.getUserCenterActivity(RoomProfitActivity.this);
					intent.putExtra("USER_ID", list_visit.get(position - 1).getUid());
					startActivity(intent);
				}

			}

		});

	}

	@Override
	protected void initDatas() {

		// The first load uses page's initial value of 1 in replace mode.
		state = AppConfig.ON_REFRESH;
		LoadRoomProfit();
	}

	/**
	 * Requests one page of earnings; the callback reads page and state when the reply arrives, not
	 * when the request was sent.
	 */
	private void LoadRoomProfit() {
		AsyncHttpClientUtil.getInstance(this).LoadRoomProfit(
				String.valueOf(page), new DefaultAsyncCallback(mContext, mDialog) {
					public void onSuccess(String content) {

						System.out.println("---房间收益" + content);
						try {
							JSONObject json = new JSONObject(content);
							int code = json.getInt("code");
							if (code == AppCode.CODE_SUCCESS) {
								String data = json.getString("data");
								// The host object is read only for page 1, so load-more replies
								// leave the header as it is.
								if (page == 1) {
									String host = new JSONObject(data)
											.getString("host");
									RoomHostBean roomHostBean = new Gson()
											.fromJson(host, RoomHostBean.class);

									userName.setText("用户名:"
											+ roomHostBean.getUsername());
									roomNum.setText("房间号:"
											+ roomHostBean.getRoom_number());
									roomTime.setText("总收益:"
											+ roomHostBean.getGoscore());
									userID.setText("用户ID:" + MyApp.uid);

									ImageLoader.getInstance().displayImage(
											roomHostBean.getImg(), imgHead);
								}
								String visit = new JSONObject(data)
										.getString("visit");
								Type listType = new TypeToken<List<RoomVisitBean>>() {
								}.getType();
								List<RoomVisitBean> roomVisitBeans = new Gson()
										.fromJson(visit, listType);

								// An empty visit array leaves list_visit untouched, even on
								// refresh.
								if (roomVisitBeans.size() > 0) {
									AnimationUtil.toggleEmptyView(
											findViewById(R.id.contanierEmpty),
											false);
									if (RoomProfitActivity.this.state == AppConfig.ON_REFRESH) {
										list_visit.clear();
										// The column-title row is added as an ordinary
										// RoomVisitBean, so the adapter draws it like any visit
										// row.
										list_visit.add(new RoomVisitBean("Id",
												"", "昵称", "日期", "积分"));
									}
									list_visit.addAll(roomVisitBeans);
									madapter.notifyDataSetChanged();
								}

								// Load-more stays on while the list size, title row included, is
								// at most count and count is not zero. Example: count 25 with 24
								// visits loaded gives 25 rows and stays on; with all 25 visits it
								// gives 26 rows and turns off.
								if (list_visit.size() <= json.getInt("count")
										&& json.getInt("count") != 0) {
									itemCount = json.getInt("count");

									xlistview.setPullLoadEnable(true);
									xlistview.BottomVisible22(false);
								} else {
									xlistview.BottomVisible(true);
									xlistview.setPullLoadEnable(false);
								}
								// The list is empty only if no reply has ever held a visit,
								// because the title row comes with the first non-empty reply.
								if (list_visit.size() == 0) {

									empty_txt1 = (TextView) findViewById(R.id.view_empty_txt_1);
									empty_txt2 = (TextView) findViewById(R.id.view_empty_txt_2);

									empty_txt1.setText("还没有收益哦");
									empty_txt2.setText("马上去夺宝");
									AnimationUtil.toggleEmptyView(
											findViewById(R.id.contanierEmpty),
											true);
									goShopping();
									xlistview.BottomVisible(false);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						} finally {
							// Runs for success, other codes and JSON errors alike, so the list's
							// refresh or load indicator is always finished.
							onComplete(xlistview, RoomProfitActivity.this.state);
						}
					}

					public void onFail(int errorNo, String strMsg) {
						super.onFail(errorNo, strMsg);
						if (RoomProfitActivity.this.state == AppConfig.ON_LOAD) {
							// Only a failed load-more lowers page; a failed refresh keeps page at
							// 1.
							page--;
						}
						onComplete(xlistview, RoomProfitActivity.this.state);
					}
				});

	}

	/**
	 * Draws each entry of the shared list as one row of uid, user name, time and points, the title
	 * row included.
	 */
	private class ProfitAdapter extends BaseAdapter {

		private List<RoomVisitBean> list;

		public ProfitAdapter(List<RoomVisitBean> list) {
			// Keeps the caller's list reference, so changes to list_visit show after
			// notifyDataSetChanged without handing the list over again.
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup arg2) {
			ViewHolder holder;
			// A new row view is inflated only when none is recycled; its TextViews are cached in a
			// ViewHolder stored as the view's tag.
			if (null == convertView) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.adapter_room_profit, null);

				holder.item_id = (TextView) convertView
						.findViewById(R.id.item_id);
				holder.item_name = (TextView) convertView
						.findViewById(R.id.item_name);
				holder.item_date = (TextView) convertView
						.findViewById(R.id.item_date);
				holder.item_goscore = (TextView) convertView
						.findViewById(R.id.item_goscore);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			RoomVisitBean roomVisitBean = list.get(position);

			holder.item_id.setText(roomVisitBean.getUid());
			holder.item_name.setText(roomVisitBean.getUsername());
			holder.item_date.setText(roomVisitBean.getTime());
			holder.item_goscore.setText(roomVisitBean.getGoscore());

			return convertView;
		}

		class ViewHolder {

			TextView item_id, item_name, item_date, item_goscore;

		}
	}

}
