/*
 * Hosts a five-tab screen of invite-friend pages beneath a summary header filled from the server.
 * onCreate finds the views, starts the summary request, then puts either a new first-tab fragment
 * or the restored one into the container. A tab click goes through changeFragment, which recolours
 * the tabs, builds that tab's fragment on first use from AppConfig.INVITE_FRIENDS_FRAGMENTS and
 * passes the old and new fragments to switchContent to hide and show. mContent is the fragment
 * state these methods share: switchContent updates it, onSaveInstanceState stores it and onCreate
 * reads it back.
 */
package com.ellaza.cxyg.app.activity.user;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.activity.user.bean.InviteFriendsBean;
import com.ellaza.cxyg.app.activity.user.fragment.InviteFriendsFragment;
import com.ellaza.cxyg.app.constants.AppCode;
import com.ellaza.cxyg.app.constants.AppConfig;
import com.ellaza.cxyg.app.dialog.LoadingDialog;
import com.ellaza.cxyg.app.net.AsyncHttpClientUtil;
import com.ellaza.cxyg.app.net.DefaultAsyncCallback;
import com.ellaza.cxyg.app.util.OurSystem;
import com.ellaza.cxyg.app.widget.circleimageview.RoundImageView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：邀请好友
 */
@SuppressLint("CutPasteId")
public class InviteFriendsActivity extends FragmentActivity {
	/**
	 * Fragment now shown in the container, saved and restored under the key "mContent".
	 */
	private Fragment mContent;

	/**
	 * One slot per tab, indexed like btns and AppConfig.INVITE_FRIENDS_FRAGMENTS, filled lazily as
	 * each tab is first opened.
	 */
	public Fragment[] mFragments = new Fragment[5];

	// 当前选中按钮位置
	private int preBtnIndex = 0;

	// 当前frgament在数组中的位置
	private int mPrevious = 0;

	// 导航栏
	private LinearLayout[] btns;

	// 数据容器
	private FrameLayout contanier;

	private RoundImageView friend_head_img;
	
	private TextView friend_all_friend;

	private TextView friend_tv_first_class, friend_tv_second_class,
			friend_tv_third_class;

	private TextView friend_tv_rank_list;

	private int p;

	private int type;

	//总收益
	private TextView friend_all_income;
	
	private TextView friend_tv_invite_explain,friend_tv_first_class_num,friend_tv_second_class_num,friend_tv_third_class_num;
	
	//加载对话框
	private LoadingDialog mlLoadingDialog;
	
	private InviteFriendsBean mData;
	
	//一级好友
	private LinearLayout friend_ll_first_class;
	
	//二级好友
	private LinearLayout friend_ll_second_class;
	
	//三级好友
	private LinearLayout friend_ll_third_class;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置内容布局
		setContentView(R.layout.activity_invite_friends);

		// 初始化头部导航
		initNav(true, "邀请好友");

		// initViews must run before initDatas, because the request callback writes into the views
		// and uses the loading dialog created there.
		initViews();
		initDatas();
		if(savedInstanceState !=null){
			mContent=getSupportFragmentManager().getFragment(savedInstanceState, "mContent");
		}
		// With nothing restored, a new first-tab fragment fills slot 0 and tab 0 stays selected.
		if(mContent==null){
			mContent=mFragments[0]=new InviteFriendsFragment();
		}else{
			// After a restore the shown fragment takes its tab's slot and that tab is selected;
			// changeFragment builds the other tabs from AppConfig.INVITE_FRIENDS_FRAGMENTS.
			for(int i=0;i<mFragments.length;i++){
				// Classes are compared exactly, so a subclass of a configured class matches no
				// tab; the changeFragment call only moves the highlight and indices, since
				// switchContent skips a target that is already mContent.
				if(AppConfig.INVITE_FRIENDS_FRAGMENTS[i]==mContent.getClass()){
					mFragments[i]=mContent;
					changeFragment(i);
				}
			}
		}
		// replace removes whatever fragments the manager restored into the container and leaves
		// mContent alone there.
		getSupportFragmentManager()
				.beginTransaction()
				.replace(com.ellaza.cxyg.app.R.id.contanier, mContent)
				.commit();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Keeps getIntent returning the latest intent when the activity is brought back with a new
		// one.
		setIntent(intent);
	}

	/**
	 * 初始化控件
	 * */
	protected void initViews() {
		btns = new LinearLayout[5];
		
		mlLoadingDialog = new LoadingDialog(this);
		mlLoadingDialog.show();

		friend_head_img = (RoundImageView) findViewById(R.id.friend_head_img);
		friend_all_friend = (TextView) findViewById(R.id.friend_all_friend);
		friend_all_income = (TextView) findViewById(R.id.friend_all_income);
		friend_tv_first_class_num = (TextView) findViewById(R.id.friend_tv_first_class_num);
		friend_tv_second_class = (TextView) findViewById(R.id.friend_tv_second_class);
		friend_tv_second_class_num = (TextView) findViewById(R.id.friend_tv_second_class_num);
		friend_tv_third_class = (TextView) findViewById(R.id.friend_tv_third_class);
		friend_tv_third_class_num = (TextView) findViewById(R.id.friend_tv_third_class_num);
		
		// Button order fixes the tab index: 0 is the explanation, 1 the rank list, 2 to 4 the
		// first to third class friends.
		btns[0]=(LinearLayout) findViewById(R.id.friend_ll_invite_explain);
		btns[1]=(LinearLayout) findViewById(R.id.friend_ll_rank_list);
		btns[2]=(LinearLayout) findViewById(R.id.friend_ll_first_class);
		btns[3]=(LinearLayout) findViewById(R.id.friend_ll_second_class);
		btns[4]=(LinearLayout) findViewById(R.id.friend_ll_third_class);
		
		// Tab 0 starts highlighted to match the fragment onCreate shows first.
		btns[preBtnIndex].setSelected(true);
		btns[preBtnIndex].setBackgroundColor(getResources().getColor(R.color.nav_bg_color));

		
		for(int i=0;i<btns.length;i++){
			// Copied into a final local so each listener keeps its own tab index.
			final int index = i;
			btns[i].setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					changeFragment(index);
				}
			});
		}

	}
	
	/**
	 * 切换导航对应的页面
	 */
	private void changeFragment(int in){
		// Clicking the tab that is already selected does nothing.
		if(in!=preBtnIndex)
		{
			btns[preBtnIndex].setSelected(false);
			btns[in].setSelected(true);
			
			//按钮被选中效果
			btns[mPrevious].setBackgroundColor(getResources().getColor(R.color.bg_invite_friends_color));
			btns[in].setBackgroundColor(getResources().getColor(R.color.nav_bg_color));
			
			try 
			{
				if(mFragments[in]==null)
				{
					// newInstance needs an accessible no-argument constructor on the configured
					// class; if it throws, the exception is only printed and the shown fragment
					// stays in place.
					mFragments[in] = AppConfig.INVITE_FRIENDS_FRAGMENTS[in].newInstance();
				}
				switchContent(mFragments[mPrevious], mFragments[in]);
				// Records the tab whose fragment is now shown, so the next switch knows which
				// fragment to hide.
				mPrevious = in;
				
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
			preBtnIndex=in;
		}							
	}
	
	
	public void switchContent(Fragment from, Fragment to) {
		// Switching to the fragment already shown is skipped, which is why the restore loop's
		// calls change nothing here.
		if (mContent != to) {
			mContent = to;
			FragmentTransaction transaction = getSupportFragmentManager()
					.beginTransaction();
			try {
				// The first visit adds the fragment and later visits only show it, so hidden tabs
				// keep their views instead of being rebuilt.
				if (!to.isAdded()) {
					transaction.hide(from).add(R.id.contanier, to)
							.commit();
				} else {
					transaction.hide(from).show(to)
							.commit();
				}
			} catch (Exception e) {

			}

		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stores the shown fragment so onCreate can find it again after the activity is recreated.
		getSupportFragmentManager().putFragment(outState, "mContent", mContent);
	}

	/**
	 * 初始化数据
	 * */
	protected void initDatas() {
		LoadDatas();
	}

	private void LoadDatas(){
		// Fetches the header summary; a code other than AppCode.CODE_SUCCESS leaves the header
		// unchanged.
		AsyncHttpClientUtil.getInstance(this).LoadInviteFriendsInfo(1, 1,new DefaultAsyncCallback(this,mlLoadingDialog) {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				try {
					JSONObject json = new JSONObject(s);
					int code = json.getInt("code");
					OurSystem.out("邀请好友：" + s);
					if (code == AppCode.CODE_SUCCESS) {
						String data = json.getString("data");
				        // The data value is read as a string and parsed by Gson into
				        // InviteFriendsBean, which supplies the five text fields and the head
				        // image URL.
				        Type typeOfT = new TypeToken<InviteFriendsBean>(){}.getType();
				        InviteFriendsBean info = new Gson().fromJson(data, typeOfT);
				        friend_all_friend.setText(info.getFriend_all());
				        friend_all_income.setText(info.getAll_shouyi());
				        friend_tv_first_class_num.setText(info.getFriend_num1());
				        friend_tv_second_class_num.setText(info.getFriend_num2());
				        friend_tv_third_class_num.setText(info.getFriend_num3());	
				        ImageLoader.getInstance().displayImage(info.getImg(), friend_head_img);
					} 
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	protected void initNav(boolean leftBtnIsShow, String title) {
		TextView titleTxt = (TextView) findViewById(R.id.Nav_title);
		titleTxt.setText(title); // 标题

		if (leftBtnIsShow) {
			findViewById(R.id.Nav_left).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							InviteFriendsActivity.this.finish();
						}
					});
		}

		// INVISIBLE rather than GONE keeps the button's space, so the title does not shift.
		findViewById(R.id.Nav_left).setVisibility(
				leftBtnIsShow ? View.VISIBLE : View.INVISIBLE); // 左边按钮是否显示
	}
}
