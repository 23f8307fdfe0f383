/*
 * Builds the home screen: a pull-to-refresh product grid with header sections above it for
 * rotating ads, category shortcuts, an optional notice strip, an optional upcoming-items strip, a
 * new-items recommendation strip and a sort tab row. onActivityCreated wires the views, marks the
 * first refresh, then initDatas fires independent async requests; each callback parses the JSON
 * "data" with Gson and hands the list to its section holder or the adapter. The fields order, pgnm
 * and state decide what loadShopList requests and how results merge into mData, which item clicks
 * and add-to-cart index directly. The flags MyApp.announcement and MyApp.newlottery control both
 * whether a section is built and whether its request runs, so those two checks must stay in step.
 */
package com.ellaza.cxyg.app.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.ellaza.cxyg.app.MainActivity;
import com.ellaza.cxyg.app.MyApp;
import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.activity.newest.Bean.NewBean;
import com.ellaza.cxyg.app.activity.user.bean.GeneralizeShareBean;
import com.ellaza.cxyg.app.adapter.HomeAdapter;
import com.ellaza.cxyg.app.adapter.holder.CateViewHolder;
import com.ellaza.cxyg.app.adapter.holder.FocusadViewHolder;
import com.ellaza.cxyg.app.adapter.holder.HomeNewShopViewHolder;
import com.ellaza.cxyg.app.adapter.holder.HomeNewViewHolder;
import com.ellaza.cxyg.app.adapter.holder.HomeShopViewHolder;
import com.ellaza.cxyg.app.adapter.holder.MessageViewHolder;
import com.ellaza.cxyg.app.bean.CateBean;
import com.ellaza.cxyg.app.bean.FocusAdBean;
import com.ellaza.cxyg.app.bean.HomeShopBean;
import com.ellaza.cxyg.app.bean.MsgBean;
import com.ellaza.cxyg.app.constants.AppCode;
import com.ellaza.cxyg.app.constants.AppConfig;
import com.ellaza.cxyg.app.constants.AppIntent;
import com.ellaza.cxyg.app.dialog.LoadingDialog;
import com.ellaza.cxyg.app.dialog.WechatDialog;
import com.ellaza.cxyg.app.net.AsyncHttpClientUtil;
import com.ellaza.cxyg.app.net.DefaultAsyncCallback;
import com.ellaza.cxyg.app.net.DefaultAsyncCallbackShare;
import com.ellaza.cxyg.app.util.AddCartAnimationUtil;
import com.ellaza.cxyg.app.util.AnimationUtil;
import com.ellaza.cxyg.app.util.OurSystem;
import com.ellaza.cxyg.app.util.SharedPreferencesUtil;
import com.ellaza.cxyg.app.util.TextUtil;
import com.ellaza.cxyg.app.widget.imgrollview.ImgRollView;
import com.ellaza.cxyg.app.widget.noscrollgridview.NoScrollGridView;
import com.ellaza.cxyg.app.widget.xlistview.XGridView;
import com.ellaza.cxyg.app.widget.xlistview.XListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home tab fragment; the fields below hold the header section holders, the grid and its adapter,
 * and the paging and sorting state that loadShopList reads on every call.
 */
public class HomeFragment extends BaseFragment{

	/**
	 * Section holders are created in initAddHeadView; Messageholder is only assigned when
	 * MyApp.announcement is "1" and HomeNewholder only when MyApp.newlottery is "1", otherwise
	 * they stay null.
	 */
	private FocusadViewHolder ADholder;
	private CateViewHolder Cateholder;
	private MessageViewHolder Messageholder;
	private HomeNewViewHolder HomeNewholder;
	private HomeShopViewHolder HomeShopholder;
	private HomeNewShopViewHolder NewShopholder;
	
	private XGridView xlistview;
	private HomeAdapter mAdapter;
	private LoadingDialog mLoadingDlg;
	/**
	 * Rows of the product grid, passed to HomeAdapter at construction and again through updata
	 * after each page; item click and add-to-cart use adapter positions as indexes into it.
	 */
	private List<HomeShopBean> mData;
	private List<MsgBean> mMsgData;
	private List<FocusAdBean> mFocusAdData;
	private List<CateBean> mCateData;
	private List<NewBean> mNewData;
	private List<NewBean> mNewRecommendData;
	
	/**
	 * Takes AppConfig.ON_FIRST_REFRESH, ON_REFRESH or ON_LOAD and is passed to onComplete after
	 * each list request; tab clicks do not change it, so it keeps whatever the last pull gesture
	 * set.
	 */
	private int state;// 0首次加载 1刷新 2加载更多
	/**
	 * Next page to request: reset to 1 on tab change or refresh and incremented after each
	 * successful list response, so a page-1 response replaces mData and later pages append to it.
	 */
	private int pgnm = 1;// 页码
	/**
	 * Sort code sent with the list request; the five tabs set "10", "30", "20", "40" and "50" in
	 * that order, and refresh returns it to "10".
	 */
	private String order = "10";// 排序
	private LinearLayout Nav_buy;
	private View contanierNoInternet;

	private View cartEndLoacition;

	private TextView tv_list_num;
	private TextView home_shop_tab1;
	private TextView home_shop_tab2;
	private TextView home_shop_tab3;
	private TextView home_shop_tab4;
	private TextView home_shop_tab5;
	private TextView Tab_divider_1;
	private TextView Tab_divider_2;
	private TextView Tab_divider_3;
	private TextView Tab_divider_4;
	private TextView Tab_divider_5;
	/**
	 * Set true by the tab row in this layout and false by the header tabs, refresh and load-more;
	 * loadShopList's finally block puts it back to false.
	 */
	private boolean isShowBeanWhere = false;
	/**
	 * Filled by loadShareData from the server response and read by showShare, so they must be set
	 * before showShare runs.
	 */
	private String contents;
	private String shareURL;
	private String title;
	private String imgurl;
	/**
	 * Guard so a countdown finishing in the upcoming-items strip starts only one reload; the
	 * request's finally block and onFail clear it again.
	 */
	private boolean isrefresh;
	/**
	 * Category id sent with the upcoming-items request; nothing in this fragment reassigns it.
	 */
	private String cateID = "0";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// mContext is set here because initViews and every request callback use it after this
		// point.
		mContext = getActivity();
		return inflater.inflate(R.layout.fragment_home, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Order matters: initViews must create xlistview before firstLoad uses it, and must create
		// the holders and mAdapter before initDatas, whose callbacks write into them.
		initNav(true, "诚信易购");
		initViews();
		firstLoad();
		initDatas();
	}

	@Override
	public void onStart() {
		super.onStart();

		//刷新系统消息数量
		if(MyApp.uid != null){
			loadSystemMessageCount();
		}

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void initViews() {

		Nav_buy = (LinearLayout) findViewById(R.id.Nav_buy);
		// The same dialog is shown at once and handed to each DefaultAsyncCallback created below.
		mLoadingDlg = new LoadingDialog(mContext);
		mLoadingDlg.show();

		cartEndLoacition = findViewById(R.id.cartEndLoacition);

		home_shop_tab1 = (TextView) findViewById(R.id.home_shop_tab1);
		home_shop_tab2 = (TextView) findViewById(R.id.home_shop_tab2);
		home_shop_tab3 = (TextView) findViewById(R.id.home_shop_tab3);
		home_shop_tab4 = (TextView) findViewById(R.id.home_shop_tab4);
		home_shop_tab5 = (TextView) findViewById(R.id.home_shop_tab5);

		Tab_divider_1 = (TextView) findViewById(R.id.tab_divider_1);
		Tab_divider_2 = (TextView) findViewById(R.id.tab_divider_2);
		Tab_divider_3 = (TextView) findViewById(R.id.tab_divider_3);
		Tab_divider_4 = (TextView) findViewById(R.id.tab_divider_4);
		Tab_divider_5 = (TextView) findViewById(R.id.tab_divider_5);



		contanierNoInternet = findViewById(R.id.contanierNoInternet);
		tv_list_num =(TextView)findViewById(R.id.tv_list_num);

		// Each tab click highlights its tab, sets the sort code, goes back to page 1 and reloads,
		// then tells HomeShopholder to select the same tab so both tab rows agree; mData is
		// cleared when the page-1 response arrives.
		home_shop_tab1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ChangeTabColor(1);
				order="10";
				pgnm = 1;
				isShowBeanWhere = true;
				mLoadingDlg.show();
				loadShopList();
				HomeShopholder.ChangeTab1();
			}
		});

		home_shop_tab2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ChangeTabColor(2);
				order="30";
				pgnm = 1;
				isShowBeanWhere = true;
				mLoadingDlg.show();
				loadShopList();
				HomeShopholder.ChangeTab2();
			}
		});


		home_shop_tab3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ChangeTabColor(3);
				order="20";
				pgnm = 1;
				isShowBeanWhere = true;
				mLoadingDlg.show();
				loadShopList();
				HomeShopholder.ChangeTab3();

			}
		});

		home_shop_tab4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ChangeTabColor(4);
				order="40";
				pgnm = 1;
				isShowBeanWhere = true;
				mLoadingDlg.show();
				loadShopList();
				HomeShopholder.ChangeTab4();

			}
		});

		home_shop_tab5.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ChangeTabColor(5);
				order="50";
				pgnm = 1;
				isShowBeanWhere = true;
				mLoadingDlg.show();
				loadShopList();
				HomeShopholder.ChangeTab5();

			}
		});
		// The floating tab row starts hidden and only appears once the onScroll handler below sees
		// the grid scrolled past item 7.
		Nav_buy.setVisibility(View.GONE);

		mData = new ArrayList<HomeShopBean>();
		mMsgData= new ArrayList<MsgBean>();

		findViewById(R.id.Nav_left).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = AppIntent.getClassifyActivity(mContext);
				startActivity(intent);
			}
		});
		// Opens notifications when MyApp.uid is set, otherwise sends the user to login.
		findViewById(R.id.rightBtn).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (MyApp.uid != null) {
					Intent intent = AppIntent.getNotificationActivity(mContext);
					startActivity(intent);
				} else {
					Intent intent = AppIntent.getLoginActivity(mContext);
					startActivity(intent);
				}
			}
		});

		xlistview = (XGridView) getView().findViewById(R.id.xlistview);
		xlistview.setPullLoadEnable(true);
		// Position indexes mData directly. Xiangou "1" sets SHOP_TYPE to "2" and yunjiage "10"
		// sets it to "1"; because the second check runs last, an item matching both is sent with
		// "1", and one matching neither carries no SHOP_TYPE extra.
		xlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = AppIntent.getShopDetailsActivity(mContext);
				intent.putExtra("SHOP_ID", mData.get(position).getId());
				if(mData.get(position).getXiangou().equals("1")){
					intent.putExtra("SHOP_TYPE", "2");
				}
				if(mData.get(position).getYunjiage().equals("10")){
					intent.putExtra("SHOP_TYPE", "1");
				}
				startActivity(intent);
			}
		});
		// Pull-down refresh returns to tab 1, sort "10" and page 1, empties the grid at once,
		// reloads every section through initDatas, and disables the grid until loadShopList's
		// finally block or onFail enables it again.
		xlistview.setXGridViewListener(new XGridView.XGridViewListener() {

			@Override
			public void onRefresh() {
				ChangeTabColor(1);
				state = AppConfig.ON_REFRESH;
				order="10";
				pgnm = 1;
				isShowBeanWhere = false;
				mData.clear();
				mAdapter.notifyDataSetChanged();
				initDatas();
				HomeShopholder.ChangeTab1();
				xlistview.setEnabled(false);
			}

			// Load-more keeps the current order; pgnm already holds the next page because the
			// previous success incremented it.
			@Override
			public void onLoadMore() {
				state = AppConfig.ON_LOAD;
				isShowBeanWhere = false;
				loadShopList();
			}
		});

		initAddHeadView();
		mAdapter = new HomeAdapter(getActivity(), mData);
		xlistview.setAdapter(mAdapter);
		// Plays the fly-to-cart animation, then stores the item with writeCar using quantities
		// picked by xiangou: "1" passes zongrenshu twice, "2" passes xg_number and yunjiage,
		// anything else passes minNumber and yunjiage; the cast to MainActivity requires this
		// fragment to be hosted there.
		mAdapter.setOnHomeShopListener(new HomeAdapter.OnHomeShopListener() {

			@Override
			public void onAddList(Drawable drawable, int pos, int[] start_location) {
				AddCartAnimationUtil.doAnim(mContext,drawable, start_location,cartEndLoacition,getActivity());

				if(mData.get(pos).getXiangou().equals("1")){
					SharedPreferencesUtil.writeCar(mContext, mData.get(pos).getId(), mData.get(pos).getZongrenshu(),mData.get(pos).getZongrenshu());
				}else if(mData.get(pos).getXiangou().equals("2")){
					SharedPreferencesUtil.writeCar(mContext, mData.get(pos).getId(), mData.get(pos).getXg_number() , mData.get(pos).getYunjiage());
				}else{
					SharedPreferencesUtil.writeCar(mContext, mData.get(pos).getId(), mData.get(pos).getMinNumber(), mData.get(pos).getYunjiage());
				}

				//更新购物车数量
				((MainActivity) getActivity()).upCarnum();

			}
		});

		xlistview.setOnScrollListener(new XListView.OnXScrollListener() {
			@Override
			public void onXScrolling(View view) {
			}

			@Override
			public void onScrollStateChanged(AbsListView absListView, int scrollState) {
			}

			// Shows the floating tab row once the first visible item is past index 7, for example
			// firstVisibleItem 8, and hides it again at 7 or below.
			@Override
			public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				if(firstVisibleItem > 7){
					troggleBuyNav(true);
				}else{
					troggleBuyNav(false);
				}
			}
		});

		//无网络 点击 文字 重新刷新数据
		findViewById(R.id.view_NoInternet_txt_goingSeting).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mData.clear();
				pgnm=1;
				initDatas();
			}
		});

	}

	/**
	 * Builds the header sections in the order they are added: ads, categories, the optional
	 * notice, the optional upcoming items, recommendations, then the in-header sort tabs.
	 */
	private void initAddHeadView() {
		LinearLayout layout_gridhead = (LinearLayout) findViewById(R.id.layout_gridhead);
		layout_gridhead.addView(xlistview.getHeadView());

		ADholder = new FocusadViewHolder(new ImgRollView(mContext), xlistview);
		ADholder.setOnADListener(new FocusadViewHolder.OnADListener() {
			@Override
			public void onAd(int pos) {
				// The rolling view can report positions beyond the list, so the modulo wraps them:
				// with 5 ads, pos 7 becomes index 2. Type "3" opens product details with val as
				// the id, "4" searches with val as the query, and any other type opens the inner
				// web page with val as the URL.
				int num = pos % mFocusAdData.size();
				if (mFocusAdData.get(num).getType().equals("3")) {
					Intent intent = AppIntent.getShopDetailsActivity(mContext);
					intent.putExtra("SHOP_ID", mFocusAdData.get(num).getVal());
					startActivity(intent);
				} else if (mFocusAdData.get(num).getType().equals("4")) {
					Intent intent = AppIntent.getSearchResultListActivity(mContext);
					intent.putExtra("SEARCH_INFO", mFocusAdData.get(num).getVal());
					startActivity(intent);
				} else {
					Intent intent = AppIntent.getInnerWebActivity(mContext);
					intent.putExtra("KEY_URL", mFocusAdData.get(num).getVal());
					intent.putExtra("KEY_TITLE", mFocusAdData.get(num).getTitle());
					startActivity(intent);
				}
			}
		});
		
		Cateholder = new CateViewHolder(new NoScrollGridView(mContext), xlistview);
		Cateholder.setOnCateListener(new CateViewHolder.OnCateListener() {
			
			@Override
			public void onCate(int where,int pos) {		
				// The category type string is parsed to an int; types 3, 5, 6, 7, 10 and 15 need
				// MyApp.uid and open login without it, 11 and 13 use cateid as a URL, 14 opens
				// cateid in an external viewer, and unknown types do nothing.
				int type = Integer.parseInt(mCateData.get(pos).getType());
				switch (type) {
					case 1:
						Intent intent = AppIntent.getClassifyActivity(getActivity());
						startActivity(intent);
						break;
					case 2:
						Intent intent1 = AppIntent.getClassifyListActivity(mContext);
						intent1.putExtra("CLASSIFY_CATE_ID", mCateData.get(pos).getCateid());
						intent1.putExtra("CLASSIFY_TITLE", mCateData.get(pos).getTitle());
						startActivity(intent1);
						break;
					case 3:
						if (MyApp.uid != null) {
							Intent intent2 = AppIntent.getRechargeActivity(mContext);
							startActivity(intent2);
						}else{
							Intent intent2 = AppIntent.getLoginActivity(mContext);
							startActivity(intent2);
						}
						break;
					case 4:
						Intent intent3 = AppIntent.getRoomActivity(getActivity());
						startActivity(intent3);
						break;
					case 5:
						if (MyApp.uid != null) {
							LoadTodayTask();
						}else{
							Intent intent4 = AppIntent.getLoginActivity(mContext);
							startActivity(intent4);
						}
						break;
					case 6:
						Intent intent5 =null;
						if (MyApp.uid != null) {
							intent5 = AppIntent.getMyScoreActivity(mContext);
						}else{
							intent5 = AppIntent.getLoginActivity(mContext);
						}
						startActivity(intent5);
						break;
					case 7:
						Intent intent6 =null;
						if (MyApp.uid != null) {
							intent6 = AppIntent.getInviteFriendsActivity(mContext);
						}else{
							intent6 = AppIntent.getLoginActivity(mContext);
						}
						startActivity(intent6);
						break;
					case 8:
						Intent intent7 = AppIntent.getBaskListActivity(mContext);
						startActivity(intent7);
						break;
					case 9:
						Intent intent8= AppIntent.getFindActivity(mContext);
						intent8.putExtra("TITLE", mCateData.get(pos).getTitle());
						startActivity(intent8);
						break;
					case 10:
						Intent intent9 =null;
						if (MyApp.uid != null) {
							intent9 = AppIntent.getIndianaRecordActivity(mContext);
						}else{
							intent9 = AppIntent.getLoginActivity(mContext);
						}
						startActivity(intent9);
						break;
					case 11:
						Intent intent10 = AppIntent.getInnerWebActivity(mContext);
						intent10.putExtra("KEY_TITLE", mCateData.get(pos).getTitle());
						intent10.putExtra("KEY_URL", mCateData.get(pos).getCateid());
						startActivity(intent10);
						break;
					case 12:
						loadShareData();
						break;
					case 13:
						Intent intent11 = AppIntent.getInnerWebActivity(mContext);
						intent11.putExtra("KEY_TITLE", mCateData.get(pos).getTitle());
						intent11.putExtra("KEY_URL", mCateData.get(pos).getCateid());
						startActivity(intent11);
						break;
					case 14:
						Intent intent12 = new Intent();
						intent12.setAction("android.intent.action.VIEW");
						Uri content_url = Uri.parse(mCateData.get(pos).getCateid());
						intent12.setData(content_url);
						startActivity(intent12);
						break;
					case 15:
						Intent intent13 =null;
						if (MyApp.uid != null) {
							intent13 = AppIntent.getLotteryActivity(mContext);
						}else{
							intent13 = AppIntent.getLoginActivity(mContext);
						}
						startActivity(intent13);
						break;
					case 16:
						loadLineRecharge();
						break;
					default:
						break;
				}
			}
		});



		// The notice strip is added only when the announcement flag is "1"; a click is ignored
		// while mMsgData is empty, and a negative pos falls back to the first entry.
		if ("1".equals(MyApp.announcement)) {
			//公告
			View noticeView = LayoutInflater.from(mContext).inflate(R.layout.view_home_msg, null);
			Messageholder = new MessageViewHolder(noticeView,xlistview);
			Messageholder.setOnMsgListener(new MessageViewHolder.OnMsgListener() {

				@Override
				@SuppressLint("InflateParams")
				public void onMsg(int pos) {
					if (mMsgData.size() > 0) {
						Intent intent = AppIntent.getShopDetailsActivity(mContext);
						if (pos < 0) {
							intent.putExtra("SHOP_ID",mMsgData.get(0).getId());
						} else {
							intent.putExtra("SHOP_ID",mMsgData.get(pos).getId());
						}
						startActivity(intent);
					}
				}
			});
		}


		// Type 1 opens details for that upcoming item, any other type switches to the new-items
		// page; when a countdown ends, the strip reloads once, guarded by isrefresh.
		if ("1".equals(MyApp.newlottery)) {
			//新品即将开始
			View upcomingView = LayoutInflater.from(mContext).inflate(R.layout.view_home_new_shop, null);
			HomeNewholder = new HomeNewViewHolder(upcomingView, xlistview);
			HomeNewholder.setOnHomeNewViewListener(new HomeNewViewHolder.OnHomeNewViewListener() {
				@Override
				public void onNewShop(int type, int pos) {
					if (type == 1) {
						Intent intent = AppIntent.getShopDetailsActivity(mContext);
						intent.putExtra("SHOP_ID", mNewData.get(pos).getId());
						startActivity(intent);
					} else {
						toNewFragment();
					}
				}

				@Override
				public void onTimeFinish() {
					if (!isrefresh){
						loadHomeNewShopData();
						isrefresh = true;
					}
				}
			});
		}

		//新品推荐
		View recommendView = LayoutInflater.from(mContext).inflate(R.layout.view_home_newshop_recommend, null);
		// where 1 opens the tapped recommendation's details; any other value opens the category
		// list with the fixed id "999" and its own title.
		NewShopholder=new HomeNewShopViewHolder(recommendView, xlistview);
		NewShopholder.setOnNewShopListener(new HomeNewShopViewHolder.OnNewShopListener(){

			@Override
			public void onNewShopRecommend(int where, int pos) {
				if (where == 1) {
					Intent intent = AppIntent.getShopDetailsActivity(mContext);
					intent.putExtra("SHOP_ID", mNewRecommendData.get(pos).getId());
					startActivity(intent);
				} else {
					Intent intent = AppIntent.getClassifyListActivity(mContext);
					intent.putExtra("CLASSIFY_TITLE", "新品推荐");
					intent.putExtra("CLASSIFY_CATE_ID", "999");
					startActivity(intent);
				}
			}
			
		});

		// A second sort tab row inside the grid header; it uses the same order codes as the tab
		// row above but sets isShowBeanWhere false and does not change state.
		View view = LayoutInflater.from(mContext).inflate(R.layout.view_pro_item, null);
		HomeShopholder = new HomeShopViewHolder(view,xlistview); 
		HomeShopholder.setOnShopListener(new HomeShopViewHolder.OnShopListener(){
		
			@Override
			public void onShopTab(int place) {
				switch (place) {
				case 1:
					ChangeTabColor(1);
					order="10";
					pgnm = 1;
					isShowBeanWhere = false;
					mLoadingDlg.show();
					loadShopList();
					break;
					
				case 2:
					ChangeTabColor(2);
					order="30";
					pgnm = 1;
					isShowBeanWhere = false;
					mLoadingDlg.show();
					loadShopList();
					break;
					
				case 3:
					ChangeTabColor(3);
					order="20";
					pgnm = 1;
					isShowBeanWhere = false;
					mLoadingDlg.show();
					loadShopList();
					break;
					
				case 4:							
					ChangeTabColor(4);
					order="40";
					pgnm = 1;
					isShowBeanWhere = false;
					mLoadingDlg.show();
					loadShopList();									
					break;
					
				case 5:							
					ChangeTabColor(5);
					order="50";
					pgnm = 1;
					isShowBeanWhere = false;
					mLoadingDlg.show();
					loadShopList();
					break;
					
				default:
					break;
				}
			}
		});
		
	}
	
		
	/**
	 * Maps tab numbers 1 to 5 onto the matching tab and divider; any other number leaves the
	 * colours unchanged.
	 */
	public void ChangeTabColor(int num) {
		if (num == 1) {
			changTab(home_shop_tab1, Tab_divider_1);
		}else if(num == 2){
			changTab(home_shop_tab2,Tab_divider_2);
		}else if(num == 3){
			changTab(home_shop_tab3,Tab_divider_3);
		}else if(num == 4){
			changTab(home_shop_tab4,Tab_divider_4);
		}else if (num ==5) {
			changTab(home_shop_tab5,Tab_divider_5);
		}
	}
	/**
	 * Greys all five tabs and hides all five dividers before highlighting the chosen pair, so
	 * exactly one tab shows as selected afterwards.
	 */
	private void changTab(TextView tab,TextView dividerView) {
		home_shop_tab1.setTextColor(mContext.getResources().getColor(R.color.txt_homegray_color));
		home_shop_tab2.setTextColor(mContext.getResources().getColor(R.color.txt_homegray_color));
		home_shop_tab3.setTextColor(mContext.getResources().getColor(R.color.txt_homegray_color));
		home_shop_tab4.setTextColor(mContext.getResources().getColor(R.color.txt_homegray_color));
		home_shop_tab5.setTextColor(mContext.getResources().getColor(R.color.txt_homegray_color));

		Tab_divider_1.setVisibility(View.INVISIBLE);
		Tab_divider_2.setVisibility(View.INVISIBLE);
		Tab_divider_3.setVisibility(View.INVISIBLE);
		Tab_divider_4.setVisibility(View.INVISIBLE);
		Tab_divider_5.setVisibility(View.INVISIBLE);

		tab.setTextColor(getResources().getColor(R.color.nav_bg_color));
		dividerView.setVisibility(View.VISIBLE);
	}

	/**
	 * true always shows the bar; false hides it with INVISIBLE only when it is currently visible,
	 * so the initial GONE state persists until the first scroll past item 7.
	 */
	public void troggleBuyNav(boolean Float) {
		if (Float) {
			Nav_buy.setVisibility(View.VISIBLE);
		} else if (!Float && Nav_buy.getVisibility() == View.VISIBLE) {
			Nav_buy.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	protected void initDatas() {
		loadListFocusAd();
		loadCate();
		if ("1".equals(MyApp.announcement)){
			loadMsg();    //公告
		}
		if ("1".equals(MyApp.newlottery)){
			loadHomeNewShopData();
		}
		loadHomeNewShopRecommendData();
		loadShopList();
		if(MyApp.uid != null){
			loadSystemMessageCount();
		}
		
	}

	/**
	 * Sets state before initDatas issues the first list request, so that request's onComplete
	 * receives ON_FIRST_REFRESH.
	 */
	private void firstLoad() {
		state = AppConfig.ON_FIRST_REFRESH;// 下拉刷新
		xlistview.fisrtRefresh();
	}

	/**
	 * Reloads the upcoming items, the badge and page 1 of the product list, keeping the current
	 * sort order and leaving ads, categories and recommendations as they are.
	 */
	public void onRefreshAgain() {
		if ("1".equals(MyApp.newlottery)){
			loadHomeNewShopData();
		}
		if(MyApp.uid != null){
			loadSystemMessageCount();
		}
		pgnm = 1;
		loadShopList();
	}

	/** 焦点广告 */
	private void loadListFocusAd() {
		// Only this request toggles connectivity UI: success shows the grid and hides the
		// no-network view, failure hides the grid and shows it, whatever the other requests do.
		AsyncHttpClientUtil.getInstance(mContext).loadAds(
				new DefaultAsyncCallback(getActivity(), mLoadingDlg) {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						try {
							OurSystem.out("轮播数据"+t);
							xlistview.setVisibility(View.VISIBLE);
							AnimationUtil.toggleEmptyView(contanierNoInternet, false);
							JSONObject response = new JSONObject(t);
							if (response.getInt("code") == AppCode.CODE_SUCCESS) {								
								String data = response.getString("data");
								Type typeOfSrc = new TypeToken<List<FocusAdBean>>(){}.getType();
								mFocusAdData =new Gson().fromJson(data, typeOfSrc);
								ADholder.updateData(mFocusAdData);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFail(int errorNo, String strMsg) {
						super.onFail(errorNo, strMsg);
						xlistview.setVisibility(View.GONE);
						AnimationUtil.toggleEmptyView(contanierNoInternet, true);
											
					}
				});
	}
	
	/** 分类 */
	private void loadCate() {
		// On a success code the category list replaces mCateData, which onCate indexes by the
		// tapped position.
		AsyncHttpClientUtil.getInstance(mContext).loadCates(
				new DefaultAsyncCallback(mContext, mLoadingDlg) {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						try {
							JSONObject response = new JSONObject(t);
							if (response.getInt("code") == AppCode.CODE_SUCCESS) {
								OurSystem.out("分类数据："+t);
								Type typeOfSrc = new TypeToken<List<CateBean>>(){}.getType();
								mCateData = new Gson().fromJson(response.getString("data"), typeOfSrc);
								Cateholder.updateData(mCateData);							
							}	
						} catch (JSONException e) {
						}
					}
				});
	}
	
	/** 公告 */
	private void loadMsg() {
		// updateData runs even when the code is not success, passing the previous mMsgData, which
		// starts as the empty list created in initViews.
		AsyncHttpClientUtil.getInstance(mContext).loadMsg(
				new DefaultAsyncCallback(mContext, mLoadingDlg) {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						try {
							OurSystem.out("公洞字幕："+t);
							JSONObject response = new JSONObject(t);
							if (response.getInt("code") == AppCode.CODE_SUCCESS) {							
								Type typeOfSrc = new TypeToken<List<MsgBean>>(){}.getType();
								mMsgData = new Gson().fromJson(response.getString("data"), typeOfSrc);							
							}
							Messageholder.updateData(mMsgData);
						} catch (JSONException e) {
						}
					}
				});
	}
	
	/** 新品即将开始*/
	private void loadHomeNewShopData() {
		// Keeps at most three items: 1 or 2 results are shown whole; since those sizes are caught
		// first, the last branch runs for three or more and takes the first three, and an empty
		// list shows nothing. Code 400 clears the strip; other codes leave it as it was.
		AsyncHttpClientUtil.getInstance(mContext).LoadNew("1", cateID, new DefaultAsyncCallbackShare(mContext,mLoadingDlg) {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				OurSystem.out("首页即将揭晓："+t);
				try {
					JSONObject json = new JSONObject(t);
					int code = json.getInt("code");
					if (code == AppCode.CODE_SUCCESS){
						String data = json.getString("data");
						Type typeOfSrc = new TypeToken<List<NewBean>>(){}.getType();
						mNewData = new Gson().fromJson(data, typeOfSrc);
						List<NewBean> dataNew = new ArrayList<NewBean>();
						if (mNewData.size() == 1){
							dataNew = mNewData.subList(0,1);
						}else if (mNewData.size() == 2){
							dataNew = mNewData.subList(0,2);
						}else if (mNewData.size() >= 2){
							dataNew = mNewData.subList(0,3);
						}
						HomeNewholder.updateData(dataNew);
					}else if(code == 400){
						List<NewBean> dataNew = new ArrayList<NewBean>();
						HomeNewholder.updateData(dataNew);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} finally {
					isrefresh = false;
				}
			}
			@Override
			public void onFail(int errorNo, String strMsg) {
				super.onFail(errorNo, strMsg);
				isrefresh = false;
			}
		});
	}

	/** 新品推荐*/
	private void loadHomeNewShopRecommendData() {
		// Trims recommendations to at most three the same way as the upcoming items; a non-success
		// code leaves the strip unchanged.
		AsyncHttpClientUtil.getInstance(mContext).LoadNewShopRecommend(
				new DefaultAsyncCallbackShare(mContext,mLoadingDlg) {
					
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						try {
							JSONObject json = new JSONObject(t);
							if (json.getInt("code") == AppCode.CODE_SUCCESS) {
								String data = json.getString("data");
								Type typeOfSrc = new TypeToken<List<NewBean>>() {}.getType();
								mNewRecommendData = new Gson().fromJson(data, typeOfSrc);
								List<NewBean> dataNewRecommend = new ArrayList<NewBean>();
								if (mNewRecommendData.size() == 1){
									dataNewRecommend = mNewRecommendData.subList(0,1);
								}else if (mNewRecommendData.size() == 2){
									dataNewRecommend = mNewRecommendData.subList(0,2);
								}else if (mNewRecommendData.size() >= 2){
									dataNewRecommend = mNewRecommendData.subList(0,3);
								}
								NewShopholder.updateData(dataNewRecommend);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});
	}
	
	/** 商品列表 */
    private void loadShopList() { 
		// Requests one page for the current order and pgnm. With "count" 25, holding 20 rows keeps
		// load-more on; at 25 it turns off and shows the bottom view. pgnm only advances on a
		// success code; on another code the bottom view shows only if rows already exist.
		AsyncHttpClientUtil.getInstance(mContext).loadShopList(order, String.valueOf(pgnm),
				new DefaultAsyncCallback(mContext, mLoadingDlg) {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						try {
							OurSystem.out("首页商品列表"+t);
							JSONObject response = new JSONObject(t);
							if (response.getInt("code") == AppCode.CODE_SUCCESS) {								
								Type typeOfSrc = new TypeToken<List<HomeShopBean>>(){}.getType();
								List<HomeShopBean> newData = new Gson().fromJson(response.getString("data"), typeOfSrc);
			                	if (pgnm == 1) {//下拉
									mData.clear();
								}
			                	mData.addAll(newData);
			                	// When "count" is blank or absent, the pull-to-load state is left as it was.
			                	if(!TextUtil.isEmpty(response.optString("count"))) {
									String count=response.optString("count");
									if (mData.size() < Integer.valueOf(count)) {
										xlistview.setPullLoadEnable(true);
										xlistview.BottomVisible22(false);
									} else {
										xlistview.BottomVisible(true);
										xlistview.setPullLoadEnable(false);
									}
								}
								pgnm++;
			                	mAdapter.updata(mData);
			                	xlistview.setXGridViewItemNum(mData.size());
							}else{
								if (mData.size()>0) {
									xlistview.BottomVisible(true);
								}else{
									xlistview.BottomVisible(false);
								}
							}
						} catch (JSONException e) {}
						finally{
							// Runs after success, error code or JSON error alike, ending the pull
							// animation for the current state and undoing the disable from
							// onRefresh.
							onComplete(xlistview, state);
							xlistview.setEnabled(true);
							if (isShowBeanWhere) {
								isShowBeanWhere = false;
							}
						}
					}

					@Override
					public void onFail(int errorNo, String strMsg) {
						// Failure also ends the pull animation and re-enables the grid, so a
						// failed refresh never leaves the grid locked.
						super.onFail(errorNo, strMsg);
						onComplete(xlistview, state);
						xlistview.setEnabled(true);
					}
				});
	}
	
	/** 获取系统消息个数*/
	private void loadSystemMessageCount() {
		// Reads "data" as the unread count: a positive number shows it on the badge, while 0, an
		// empty string, a non-success code or a failed request hide the badge.
		AsyncHttpClientUtil.getInstance(mContext).loadSystemMessageCount(
				new DefaultAsyncCallback(mContext, mLoadingDlg){

					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						OurSystem.out("系统消息数量"+t);
						try {
							JSONObject response = new JSONObject(t);
							if(response.getInt("code")==AppCode.CODE_SUCCESS){
								String count = response.getString("data");
								if(!TextUtil.isEmpty(count)){
									int num = Integer.parseInt(count);
									if (num > 0){
										tv_list_num.setText(count);
										tv_list_num.setVisibility(View.VISIBLE);
									}else {
										tv_list_num.setVisibility(View.GONE);
									}
								}else{
									tv_list_num.setVisibility(View.GONE);
								}

							}else{
								tv_list_num.setVisibility(View.GONE);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFail(int errorNo, String strMsg) {
						super.onFail(errorNo, strMsg);
						tv_list_num.setVisibility(View.GONE);
					}

				});

	}
	
    /**充值-->充值通道*/
    private void loadLineRecharge() {
		// On success, reads seven string fields from the "data" object and shows them in a
		// WechatDialog; the dialog is shown before setContent is called.
		AsyncHttpClientUtil.getInstance(mContext).loadLineRecharge(
                new DefaultAsyncCallback(mContext, mLoadingDlg) {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						try {
							JSONObject response = new JSONObject(t);
							if (response.getInt("code") == AppCode.CODE_SUCCESS) {
								JSONObject data = response.getJSONObject("data");
								WechatDialog wechatDialog = new WechatDialog(mContext);
								wechatDialog.show();
								wechatDialog.setContent(data.getString("ts"),
										data.getString("img_one_wxh"),
										data.getString("img_two_wxh"),
										data.getString("img_one_time"),
										data.getString("img_two_time"),
										data.getString("img_one"),
										data.getString("img_two"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFail(int errorNo, String strMsg) {
						super.onFail(errorNo, strMsg);
						tv_list_num.setVisibility(View.GONE);
					}

				});
	}
	
    /**今日任务*/
	protected void LoadTodayTask() {
		// Shows the loading dialog, then on success opens the inner web page at data.url titled
		// with the task name; otherwise it toasts the server's "msg".
		mLoadingDlg.show();
		AsyncHttpClientUtil.getInstance(mContext).LoadTodayTask(
				new DefaultAsyncCallback(mContext,mLoadingDlg){
			
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				OurSystem.out("--------今日任务："+t);
				try {
					JSONObject response = new JSONObject(t);
					if(response.getInt("code")==AppCode.CODE_SUCCESS){
						String url = response.getJSONObject("data").getString("url");
						Intent intent = AppIntent.getInnerWebActivity(mContext);
						intent.putExtra("KEY_TITLE", "今日任务");
						intent.putExtra("KEY_URL", url);
						startActivity(intent);
					}else {
						Toast.makeText(mContext, response.getString("msg"),
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}			
			}
		});
	}
    
    /**跳到消息中心*/
    private void loadInfor() {
		// Same pattern as today's task, but "data" itself is the URL and the callback is built
		// without the loading dialog.
		AsyncHttpClientUtil.getInstance(mContext).loadInfo(
				new DefaultAsyncCallback(mContext) {
					@Override
					public void onSuccess(String t) {
						try {
							JSONObject response = new JSONObject(t);
							if (response.getInt("code") == AppCode.CODE_SUCCESS) {
								String InforUrl = response.getString("data");
								Intent intent = AppIntent.getInnerWebActivity(mContext);
								intent.putExtra("KEY_TITLE", "消息中心");
								intent.putExtra("KEY_URL", InforUrl);
								startActivity(intent);
							}else {
								Toast.makeText(mContext, response.getString("msg"),
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
						}
					}
				});
	}
    
    /**推广分享*/
	private void loadShareData() {
		// Parses the share payload into GeneralizeShareBean, copies its four values into fields,
		// then calls showShare, which reads those fields.
		mLoadingDlg.show();
		AsyncHttpClientUtil.getInstance(mContext).loadGeneralizeShare(
				new DefaultAsyncCallbackShare(mContext,mLoadingDlg){

					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						OurSystem.out("------------推广分享："+t);
						try {
							JSONObject json = new JSONObject(t);
							if (json.getInt("code") == AppCode.CODE_SUCCESS){
								String data = json.getString("data");
								Type typeSrc = new TypeToken<GeneralizeShareBean>(){}.getType();
								GeneralizeShareBean share = new Gson().fromJson(data, typeSrc);
								contents = share.getContent();
								shareURL = share.getUrl();
								title = share.getTitle();
								imgurl = share.getImgurl();

								showShare();
							}
						} catch (JSONException e) {

							e.printStackTrace();
						}

					}
				});
	}

	/**分享*/
	private void showShare() {
		// Initializes ShareSDK, then fills OnekeyShare using one URL for the title link, page and
		// site, and the content text as both body and comment.
		ShareSDK.initSDK(mContext);
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();

		oks.setTitle(title);
		oks.setTitleUrl(shareURL);
		oks.setText(contents);
		oks.setUrl(shareURL);
		oks.setComment(contents);
		oks.setSite(title);
		oks.setSiteUrl(shareURL);
		oks.setImageUrl(imgurl);
		oks.show(mContext);
	}

	/**跳到新品Fragment*/
	private void toNewFragment() {
		// KEY_ACTION 1 asks MainActivity to show the new-items page; CLEAR_TOP with SINGLE_TOP
		// makes an existing MainActivity in the task receive this intent instead of a new instance
		// being created.
		Intent intent = AppIntent.getMainActivity(mContext);
		intent.putExtra("KEY_ACTION", 1);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
	}
}
