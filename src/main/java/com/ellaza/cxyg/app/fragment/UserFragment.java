/*
 * Shows the signed-in user's account page and routes its menu taps to other screens. On every
 * resume LoadData checks the global MyApp.uid: with no uid it lays out a short logged-out header,
 * otherwise it requests the profile from the server, fills in the header from the reply and runs a
 * winning-info check. Most taps open the login screen when uid is null and the matching activity
 * otherwise. The share button fetches share content into fields that showShare then reads to build
 * a share panel. One loading dialog, created in initViews, is shared by every request started
 * here.
 */
package com.ellaza.cxyg.app.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.ellaza.cxyg.app.MyApp;
import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.activity.user.bean.GeneralizeShareBean;
import com.ellaza.cxyg.app.activity.user.bean.UserBean;
import com.ellaza.cxyg.app.constants.AppCode;
import com.ellaza.cxyg.app.constants.AppIntent;
import com.ellaza.cxyg.app.dialog.LoadingDialog;
import com.ellaza.cxyg.app.net.AsyncHttpClientUtil;
import com.ellaza.cxyg.app.net.DefaultAsyncCallback;
import com.ellaza.cxyg.app.net.DefaultAsyncCallbackShare;
import com.ellaza.cxyg.app.util.OurSystem;
import com.ellaza.cxyg.app.util.RemindUtil;
import com.ellaza.cxyg.app.util.ScreenUtil;
import com.ellaza.cxyg.app.util.SharedPreferencesUtil;
import com.ellaza.cxyg.app.widget.circleimageview.RoundImageView;
import com.ellaza.cxyg.app.widget.keyvaluerow.KeyValueRow;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

public class UserFragment extends BaseFragment implements View.OnClickListener{
	private RoundImageView head_img;
	private ImageView user_share,user_function,user_user_level;
	private TextView user_username,user_money,user_login,user_user_level_name,tv_perfect;
	private LinearLayout layout_recharge,layout_search,layout_expand,layout_prize,layout_list,layout_redbag,layout_address,layout_top;
	/**
	 * Created once in initViews and handed to the user-info, winning-check and share callbacks, so
	 * all three requests drive the same dialog instance.
	 */
	private LoadingDialog mLoadingDlg;
	/**
	 * Used only for the avatar, so a loading, empty or failed avatar URI all show the default head
	 * icon; the level badge is loaded without these options.
	 */
	private DisplayImageOptions options;
	private String infoUrl ="";
	/**
	 * These four share fields are written by loadShareData from the server reply and read by
	 * showShare, so they keep the last reply's values until the next share tap.
	 */
	private String contents;
	private String shareURL;
	private String imgurl;
	private String title;
	private TextView score_num,score_sign_on;
	private LinearLayout ll_my_score;
	/**
	 * user_tab_expand and user_tab_onekeytogroup are looked up only when their feature flags are
	 * "1" and stay null otherwise.
	 */
	private KeyValueRow user_tab_redbag,user_tab_search,user_tab_prize,user_tab_list,user_tab_recharge,user_tab_expand,user_tab_lottery,user_tab_onekeytogroup;
	private LinearLayout ll_user_mypush;
	private LinearLayout ll_user_onekeytogroup;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// mContext has to be set here because initViews, which runs later from onActivityCreated,
		// builds the loading dialog from it.
		mContext = getActivity();
		//括号里面为显示自定义的图片  
	    options = new DisplayImageOptions.Builder()
	    			.showImageOnLoading(R.drawable.icon_head) //设置图片在下载期间显示的图片
		   		  	.showImageForEmptyUri(R.drawable.icon_head)//设置图片Uri为空或是错误的时候显示的图片
		   		  	.showImageOnFail(R.drawable.icon_head)  //设置图片加载/解码过程中错误时候显示的图片
		            .imageScaleType(ImageScaleType.EXACTLY)
		            .bitmapConfig(Bitmap.Config.RGB_565)
		            .cacheInMemory(true)  //设置下载的图片是否缓存在内存中
		            .cacheOnDisk(true) //设置下载的图片是否缓存在SD卡中
		            .displayer(new SimpleBitmapDisplayer()) //直接显示图片
		    		.build(); 
		return inflater.inflate(R.layout.fragment_user, null);
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Views are looked up after onCreateView has supplied the layout and before onResume runs
		// LoadData, which reads every header view.
		initViews();
	}
	/**
	 * 加载用户数据
	 */
	 public void LoadData(){
		// The logged-out header is 178 dp tall; the button label "马上登录" set below is what onClick
		// reads to send the tap to the login screen.
		if(MyApp.uid==null){//未登录
			LinearLayout.LayoutParams lp  = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, ScreenUtil.dip2px(mContext, 178));
			layout_top.setLayoutParams(lp);
			head_img.setImageResource(R.drawable.icon_head);
			user_username.setVisibility(View.GONE);
			user_money.setVisibility(View.GONE);
			score_num.setVisibility(View.INVISIBLE);
			score_sign_on.setVisibility(View.INVISIBLE);
			user_login.setBackgroundResource(R.drawable.bg_user_login_btn);
			tv_perfect.setVisibility(View.INVISIBLE);
			user_login.setText("马上登录");
			
			user_user_level.setVisibility(View.INVISIBLE);
			user_user_level_name.setVisibility(View.INVISIBLE);
		}else{//已登录
			// In the logged-in branch both requests run asynchronously, so the 215 dp header and
			// "充值" label below are applied before any reply arrives and are later filled or
			// reverted by the callbacks.
			user_user_level.setVisibility(View.VISIBLE);
			user_user_level_name.setVisibility(View.VISIBLE);
			// Both loadUserInfo and isCheckWinning show the same loading dialog. They run on every
			// resume while logged in, so the server is asked again each time the fragment comes
			// back.
			loadUserInfo();
			isCheckWinning();
			LinearLayout.LayoutParams lp  = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, ScreenUtil.dip2px(mContext, 215));
			layout_top.setLayoutParams(lp);
			user_username.setVisibility(View.VISIBLE);
			user_money.setVisibility(View.VISIBLE);
			user_login.setText("充值");
			user_login.setBackgroundResource(R.drawable.bg_recharge_btn);
			score_num.setVisibility(View.VISIBLE);
			score_sign_on.setVisibility(View.VISIBLE);
		}
	 }
	@Override
	public void onResume() {
		super.onResume();
		//刷新数据
		LoadData();
	}
	@Override
	protected void initViews() {
		mLoadingDlg = new LoadingDialog(mContext);
		head_img = (RoundImageView) findViewById(R.id.user_head_icon);
		user_share = (ImageView) findViewById(R.id.user_share);
		user_function = (ImageView) findViewById(R.id.user_function);
		user_username = (TextView) findViewById(R.id.user_username);
		user_money = (TextView) findViewById(R.id.user_money);
		user_login = (TextView) findViewById(R.id.user_login);
		score_num = (TextView) findViewById(R.id.TextView_row_score_num);
		score_sign_on =(TextView) findViewById(R.id.TextView_row_sign_on);
		ll_my_score =(LinearLayout) findViewById(R.id.ll_my_score);
		layout_address = (LinearLayout) findViewById(R.id.user_tab_address);
		ll_user_onekeytogroup = (LinearLayout) findViewById(R.id.ll_user_onekeytogroup);
		ll_user_mypush =(LinearLayout) findViewById(R.id.ll_user_mypush);
		user_user_level =(ImageView) findViewById(R.id.user_user_level);
		user_user_level_name =(TextView) findViewById(R.id.user_user_level_name);
		tv_perfect =(TextView) findViewById(R.id.tv_perfect);
		layout_top =(LinearLayout) findViewById(R.id.layout_top);
		user_tab_redbag = (KeyValueRow) findViewById(R.id.user_tab_redbag);
		user_tab_redbag.setKey("我的红包");
		user_tab_redbag.setImg(R.drawable.icon_red_packet);
		user_tab_redbag.setOnClickListener(this);
		layout_address = (LinearLayout) findViewById(R.id.user_tab_address);
		layout_address.setOnClickListener(this);
		user_tab_search = (KeyValueRow) findViewById(R.id.user_tab_search);
		user_tab_search.setKey("夺宝记录");
		user_tab_search.setImg(R.drawable.icon02_my);
		user_tab_search.setOnClickListener(this);
		user_tab_prize =(KeyValueRow) findViewById(R.id.user_tab_prize);
		user_tab_prize.setKey("中奖记录");
		user_tab_prize.setImg(R.drawable.icon03_my);
		user_tab_prize.setOnClickListener(this);
		user_tab_list = (KeyValueRow)findViewById(R.id.user_tab_list);
		user_tab_list.setKey("我的晒单");
		user_tab_list.setImg(R.drawable.icon04_my);
		user_tab_list.setOnClickListener(this);
		user_tab_recharge =(KeyValueRow) findViewById(R.id.user_tab_recharge);
		user_tab_recharge.setKey("充值记录");
		user_tab_recharge.setImg(R.drawable.icon06_my);
		user_tab_recharge.setOnClickListener(this);
		// Only the exact string "1" shows the row; any other value, null included, hides it and
		// leaves user_tab_expand unbound, so its click case is never reached.
		if("1".equals(MyApp.IsStartPush)){
			ll_user_mypush.setVisibility(View.VISIBLE);
			user_tab_expand = (KeyValueRow) findViewById(R.id.user_tab_expand);
			user_tab_expand.setKey("我的推广");
			user_tab_expand.setImg(R.drawable.icon05_my);
			user_tab_expand.setOnClickListener(this);
		}else{
			ll_user_mypush.setVisibility(View.GONE);
		}
		// Same rule as the push flag: only "1" shows and binds the group row, otherwise
		// user_tab_onekeytogroup stays null.
		if("1".equals(MyApp.IsStart_OneKeyToGroup)){//是否开启一键加群
			ll_user_onekeytogroup.setVisibility(View.VISIBLE);
			user_tab_onekeytogroup = (KeyValueRow) findViewById(R.id.user_tab_onekeytogroup);
			user_tab_onekeytogroup.setKey("一键加群");
			user_tab_onekeytogroup.setImg(R.drawable.icon09_my);
			user_tab_onekeytogroup.setOnClickListener(this);
		}else{
			ll_user_onekeytogroup.setVisibility(View.GONE);
		}
		user_tab_lottery = (KeyValueRow) findViewById(R.id.user_tab_lottery);
		user_tab_lottery.setKey("幸运大转盘");
		user_tab_lottery.setImg(R.drawable.icon09_my);
		user_tab_lottery.setOnClickListener(this);
		head_img.setOnClickListener(this);
		user_share.setOnClickListener(this);
		user_function.setOnClickListener(this);
		user_login.setOnClickListener(this);
		ll_my_score.setOnClickListener(this);
	}
	@Override
	protected void initDatas() {
		// This path also calls loadUserInfo, and onResume reaches it through LoadData too, so both
		// paths can send a request.
		loadUserInfo();
	}
	private void loadUserInfo(){
		// With no uid nothing is shown or sent, so the header keeps whatever LoadData last set.
		if(MyApp.uid!=null){
			mLoadingDlg.show();
			AsyncHttpClientUtil.getInstance(mContext).LoadInfo(new DefaultAsyncCallback(mContext,mLoadingDlg) {
				@SuppressLint("NewApi")
				@Override
				public void onSuccess(String result) {
					OurSystem.out("登录："+result);
					super.onSuccess(result);
					try {
						JSONObject json=new JSONObject(result);
						// A success code fills the header, CODE_AGAIN_LOGIN hands off to
						// loginAgain, and any other code leaves the header exactly as LoadData
						// laid it out.
						int code=json.getInt("code");
						if(code==AppCode.CODE_SUCCESS){
							
							String data=json.getString("data");
							// The anonymous TypeToken subclass captures UserBean as a Type so Gson
							// can build the bean from the data string.
							Type typeOfT = new TypeToken<UserBean>() {}.getType();
							UserBean user=new Gson().fromJson(data, typeOfT);
							
							user_username.setText(user.getUsername());
							// For a money value of "12" the label reads "余额：12夺宝币"; the score
							// shows in parentheses, e.g. "(30)".
							user_money.setText("余额："+user.getMoney()+"夺宝币");
							score_num.setText("("+user.getScore()+")");
							score_sign_on.setText("签到 "+user.getSign_in_time_all()+" 天");
							// The sign-in total arrives as a string and is parsed here: "5" picks
							// the blue background, "0" keeps the recharge-style background.
							if(Integer.parseInt(user.getSign_in_time_all())>0){
								score_sign_on.setBackgroundResource(R.drawable.bg_qiandao_blue_btn);
							}else{
								score_sign_on.setBackgroundResource(R.drawable.bg_recharge_btn);
							}
							
							ImageLoader.getInstance().displayImage(user.getImg(), head_img, options);
							
							// No display options are passed for the level badge, so it gets no
							// placeholder while loading or on failure.
							ImageLoader.getInstance().displayImage(user.getGread_img(), user_user_level);
							
							user_user_level_name.setText(user.getGread_name());
							
							// Only the exact value "0" shows the prompt; any other value, null
							// included, hides it.
							if("0".equals(user.getIs_perfect())){
								tv_perfect.setVisibility(View.VISIBLE);
							}else{
								tv_perfect.setVisibility(View.INVISIBLE);
							}
							//保存首充状态
							MyApp.IsShouChong=user.getIs_shouchong();
							SharedPreferencesUtil.write(mContext, "ISSHOUCHONG",user.getIs_shouchong());
						}else if(code==AppCode.CODE_AGAIN_LOGIN){//需重新登录
							loginAgain();
						}
					} catch (JSONException e) {
						// A malformed reply is only logged, leaving the header in the logged-in
						// layout with its previous text.
						e.printStackTrace();
					}
				}
				@Override
				public void onFail(int error, String msg) {
					super.onFail(error, msg);
					LinearLayout.LayoutParams lp  = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, ScreenUtil.dip2px(mContext, 178));
					layout_top.setLayoutParams(lp);
					head_img.setImageResource(R.drawable.icon_head);
					user_username.setVisibility(View.GONE);
					user_money.setVisibility(View.GONE);
					score_num.setVisibility(View.INVISIBLE);
					score_sign_on.setVisibility(View.INVISIBLE);
					user_login.setBackgroundResource(R.drawable.bg_user_login_btn);
					tv_perfect.setVisibility(View.INVISIBLE);
					user_login.setText("马上登录");
				}
			});
		}
	}
	@Override
	public void onClick(View v) {
		// intent stays null for taps that act on their own (share while logged in, the QQ group
		// row) and for unknown ids, so the final start step skips them.
		Intent intent = null;
		switch (v.getId()) {
			case R.id.user_head_icon://头像
				if(MyApp.uid==null){//未登录
					intent = AppIntent.getLoginActivity(mContext);
				}else{//已登录
					intent = AppIntent.getPersonalInfoActivity(mContext);
				}
				break;
			case R.id.user_share://分享
				if(MyApp.uid!=null){
					// The dialog is shown before the request and passed into loadShareData's
					// callback; the share panel only appears after the reply.
					mLoadingDlg.show();
					loadShareData();
				}else{
					intent = AppIntent.getLoginActivity(mContext);
				}
				break;
			case R.id.user_login://登录或充值
				// The choice goes by the button label, not by uid: after a failed info load a
				// logged-in user sees "马上登录" and is sent to login.
				if("充值".equals(user_login.getText().toString().trim())){
					intent = AppIntent.getRechargeActivity(mContext);
				}else{
					intent = AppIntent.getLoginActivity(mContext);
				}
				break;
			case R.id.user_function://功能菜单
				intent = AppIntent.getSetItemActivity(mContext);
				break;
			//我的积分
			case R.id.ll_my_score:
				if(MyApp.uid!=null){
					intent = AppIntent.getMyScoreActivity(mContext);
				}else{
					intent = AppIntent.getLoginActivity(mContext);
				}
				break;
			//我的红包
			case R.id.user_tab_redbag:
				if(MyApp.uid!=null){
					intent = AppIntent.getMyRedPacketActivity(mContext);
					intent.putExtra("Alert_Dialog","0");
				}else{
					intent = AppIntent.getLoginActivity(mContext);
				}
				break;
				//地址管理
			case R.id.user_tab_address:
				if(MyApp.uid!=null){
					intent = AppIntent.getAddressManagerActivity(mContext);
				}else{
					intent = AppIntent.getLoginActivity(mContext);
				}
				break;
			//夺宝记录
			case R.id.user_tab_search:
				if(MyApp.uid!=null){
					intent = AppIntent.getIndianaRecordActivity(mContext);
				}else{
					intent = AppIntent.getLoginActivity(mContext);
				}
				
				break;
			//中奖记录
			case R.id.user_tab_prize:
				if(MyApp.uid!=null){
					intent = AppIntent.getWinningRecordActivity(mContext);
				}else{
					intent = AppIntent.getLoginActivity(mContext);
				}
				
				break;
			//我的晒单
			case R.id.user_tab_list:
				if(MyApp.uid!=null){
					intent = AppIntent.getMyBaskListActivity(mContext);
				}else{
					intent = AppIntent.getLoginActivity(mContext);
				}
				break;
			//充值记录
			case R.id.user_tab_recharge:
				if(MyApp.uid!=null){
					intent = AppIntent.getRechargeRecordActivity(mContext);
				}else{
					intent = AppIntent.getLoginActivity(mContext);
				}
				break;
			//我的推广
			case R.id.user_tab_expand:
				if(MyApp.uid!=null){
					intent = AppIntent.getGeneralizeActivity(mContext);
				}else{
					intent = AppIntent.getLoginActivity(mContext);
				}
				break;
			case R.id.user_tab_lottery:
				if(MyApp.uid!=null){
					intent = AppIntent.getLotteryActivity(mContext);
				}else{
					intent = AppIntent.getLoginActivity(mContext);
				}
				break;
			case R.id.user_tab_onekeytogroup:
				if(MyApp.uid!=null){
					// The group key from MyApp is appended to the query of a URI that only an
					// installed QQ app can handle; intent stays null, so nothing else is started
					// after this.
					Intent intenttoQQ = new Intent();
					intenttoQQ.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D"+MyApp.OneKeyToGroup_key));
					try {
						// With no app able to take the URI, startActivity throws, and the catch
						// turns that into a short toast instead of a crash.
						startActivity(intenttoQQ);
					} catch (Exception e) {
						Toast.makeText(mContext, "未安装手机QQ或安装的版本不支持", Toast.LENGTH_SHORT).show();
					}
				}else{
					intent = AppIntent.getLoginActivity(mContext);
				}
				
				break;
			default:
				break;
			}
			if (intent != null) {
				this.startActivity(intent);
			}
		}
	/**
	 *判断是否有中奖信息
	 */
	private void isCheckWinning(){
		// The dialog is shown here and handed to RemindUtil along with the context for the winning
		// check.
		mLoadingDlg.show();
		RemindUtil.getWinningInfo(mContext, mLoadingDlg);
	}
	/**
	 * 加载通知并打开网页
	 */
	private void loadInfor(){
		AsyncHttpClientUtil.getInstance(mContext).loadInfo(new DefaultAsyncCallback(mContext){
			@Override
			public void onSuccess(String result) {
				try {
					JSONObject response = new JSONObject(result);
					int code = response.getInt("code");
					if(code==AppCode.CODE_SUCCESS){
						infoUrl = response.getString("data");
						Intent intent = AppIntent.getInnerWebActivity(mContext);
						intent.putExtra("KEY_TITLE", "通知");
						intent.putExtra("KEY_URL", infoUrl);
						startActivity(intent);
					}else{
						Toast.makeText(mContext, response.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
				}
			}
		});
	}
	/**
	 * 加载推广分享信息
	 */
	private void loadShareData(){
		// Only a success code builds the share panel; any other code, or a parse error, ends with
		// no panel and no message from this method.
		AsyncHttpClientUtil.getInstance(mContext).loadGeneralizeShare(new DefaultAsyncCallbackShare(mContext,mLoadingDlg) {
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				OurSystem.out("------------推广分享："+result);
				try {
					JSONObject json=new JSONObject(result);
					int code=json.getInt("code");
					if(code==AppCode.CODE_SUCCESS){
						String data=json.getString("data");
						Type typeOfT = new TypeToken<GeneralizeShareBean>() {}.getType();
						GeneralizeShareBean share=new Gson().fromJson(data, typeOfT);
						contents=share.getContent();
						shareURL=share.getUrl();
						title=share.getTitle();
						imgurl=share.getImgurl();
						// showShare must run after the four fields are set, since it reads them
						// rather than taking parameters.
						showShare();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
private void showShare() {
	// The SDK is initialised on every share, right before the panel is built.
	ShareSDK.initSDK(mContext);
	OnekeyShare oks = new OnekeyShare();
		//关闭sso授权
		oks.disableSSOWhenAuthorize(); 
        // 分享标题
        oks.setTitle(title);
		// titleUrl是标题的网络链接，仅在人人网和QQ空间使用
		oks.setTitleUrl(shareURL);
		// text是分享文本，所有平台都需要这个字段
		oks.setText(contents);
		// One link serves as title link, content URL and site URL; contents fills both text and
		// comment, and title doubles as site name.
		oks.setUrl(shareURL);
		// comment是我对这条分享的评论，仅在人人网和QQ空间使用
		oks.setComment(contents);
		// site是分享此内容的网站名称，仅在QQ空间使用
		oks.setSite(title);
		// siteUrl是分享此内容的网站地址，仅在QQ空间使用
		oks.setSiteUrl(shareURL);
		//图标
		oks.setImageUrl(imgurl);
		// The panel is shown against mContext, the activity captured in onCreateView.
		oks.show(mContext);

}
}
