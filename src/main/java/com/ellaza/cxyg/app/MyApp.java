/*
 * Sets up process-wide services when the app starts, and holds server-supplied settings and the
 * login state in public static fields that activities such as MainActivity read. onCreate sets
 * instance first, then configures the image loader. Next it restores uid and code and requests
 * settings from the server. After that it starts crash reporting, resets the cart and starts
 * JPush. The settings fields stay null, or keep their defaults, until that request's callback
 * fills them, so readers must tolerate missing values.
 */
package com.ellaza.cxyg.app;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.baidu.android.pushservice.PushManager;
import com.ellaza.cxyg.app.bean.KeyPushBean;
import com.ellaza.cxyg.app.constants.AppCode;
import com.ellaza.cxyg.app.net.AsyncHttpClientUtil;
import com.ellaza.cxyg.app.net.DefaultAsyncCallback;
import com.ellaza.cxyg.app.util.OurSystem;
import com.ellaza.cxyg.app.util.ScreenUtil;
import com.ellaza.cxyg.app.util.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用程序入口
 */
public class MyApp extends Application {
	
	/**
	 * Assigned at the start of onCreate; getInstance returns null before then.
	 */
	public static MyApp instance;
	public static String Recharge_Tip_up;
	public static String Recharge_Tip_down;
	public static String BaiduPush_Key;
	public static String HotPhone;
	public static String IsStart_OneKeyToGroup;
	/**
	 * Keeps "1" until the server responds, and is reset to "1" whenever the server sends an empty
	 * value.
	 */
	public static String OneKeyToGroup_key="1";
	public static String announcement;
	public static String newlottery;
	public static String isuniconid;
	public static String uid;
	public static String code;
	public static String shopid;
	public static String IsStartPush="1";
	public static String IsShouChong;
	public static String Hongbao_Money;

	public static final boolean SYSTEM_IS_OPEN = true;

	@Override
	public void onCreate() {
		super.onCreate();
		// This must run before clearCar, which writes preferences through instance.
		instance = this;
		initImageLoader();
		initData();
		initDebugPlugin();	
		clearCar();
		initJPush();
	}
	
	private void clearCar(){
		// The cart list and its count are wiped on every process start, which hides MainActivity's
		// cart badge.
		SharedPreferencesUtil.write(instance, "CAR_LIST", null);
		SharedPreferencesUtil.writeInt(instance, "CAR_NUM", 0);
		IsShouChong=SharedPreferencesUtil.read(this, "ISSHOUCHONG");
		// Defaults to "0" when the flag was never stored.
		if(IsShouChong==null)
			IsShouChong="0";
	}

	public static MyApp getInstance() {
		return instance;
	}

	/**
	 * 获取系统建议临时数据
	 */
	private void initData() {
		uid = SharedPreferencesUtil.read(MyApp.this, "UID");
		code = SharedPreferencesUtil.read(MyApp.this, "CODE");
		
		// Clearing REDBAG lets MainActivity show the guest red-packet dialog once again for this
		// process.
		SharedPreferencesUtil.write(MyApp.this, "REDBAG", null);
		
		try {
			// If the version name lookup throws, the outer catch logs it and no settings request
			// is made.
			AsyncHttpClientUtil.getInstance(getApplicationContext()).LoadKey(MyApp.this.getVersionCode(), new DefaultAsyncCallback(getApplicationContext()) {
				@Override
				public void onSuccess(String s) {
					super.onSuccess(s);
					OurSystem.out("-------key推送"+s);
					try {
						JSONObject json = new JSONObject(s);
						if (json.getInt("code") == AppCode.CODE_SUCCESS) {
							String data=json.getString("data");
							// The data field is a JSON string that Gson maps onto KeyPushBean,
							// whose getters fill the static settings below.
							KeyPushBean keyPushBean=new Gson().fromJson(data, KeyPushBean.class);
							MyApp.BaiduPush_Key=keyPushBean.getBd_pushkey();
							MyApp.HotPhone=keyPushBean.getHelpline();
							MyApp.Recharge_Tip_up=keyPushBean.getChongzhitishi_up();
							MyApp.Recharge_Tip_down=keyPushBean.getChongzhitishi_down();
							MyApp.IsStart_OneKeyToGroup=keyPushBean.getIs_qq();
							MyApp.IsStartPush=keyPushBean.getIs_push();
							MyApp.OneKeyToGroup_key=keyPushBean.getQq_groupkey();
							MyApp.announcement=keyPushBean.getAnnouncement();
							MyApp.newlottery=keyPushBean.getNewlottery();
							MyApp.isuniconid=keyPushBean.getIsuniconid();
							MyApp.Hongbao_Money=keyPushBean.getHongbao_money();
							System.out.println("----1111111--------"+Hongbao_Money);
							// Baidu push starts only after a successful response, because it needs
							// the BaiduPush_Key that was just assigned.
							BDPush();
							
							// Both values are reset together. Example: is_push "0" with an empty
							// qq_groupkey leaves both fields at "1".
							if(TextUtils.isEmpty(IsStartPush) || TextUtils.isEmpty(OneKeyToGroup_key)){
								IsStartPush="1";
								OneKeyToGroup_key="1";
							}
							
						}
					} catch (JSONException e) {
						e.printStackTrace();
						System.out.println("========="+e);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取版本号
	 * @return 当前应用的版本号
	 */
	public String getVersionCode() throws Exception {
		PackageManager manager = this.getPackageManager();
		PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
		// Returns versionName, not the numeric version code, and that string is what LoadKey and
		// LoadVersion receive.
		return info.versionName;
	}

	/**
	 * 初始化图片读取
	 */
	private void initImageLoader() {
		// The screen width and height set the largest size at which decoded bitmaps are kept in
		// the memory cache.
		int w = ScreenUtil.getScreenWidth(getApplicationContext());
		int h = ScreenUtil.getScreenHeight(getApplicationContext());
		File cacheDir = StorageUtils.getOwnCacheDirectory(getApplicationContext(), "com/ellaza/dbyh/img/cache");
		DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.image_loading)
				.showImageForEmptyUri(R.drawable.image_loading)
				.showImageOnFail(R.drawable.image_loading)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
				.cacheOnDisk(true).displayer(new FadeInBitmapDisplayer(50, true, false, false))
				.build();

		// The loader uses two threads and LIFO order, so the most recently requested images load
		// first. It also sets a 10 MB memory cache limit and MD5-named disk files.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
				.memoryCacheExtraOptions(w, h).threadPoolSize(2).threadPriority(Thread.NORM_PRIORITY - 1).denyCacheImageMultipleSizesInMemory()
				.memoryCache(new WeakMemoryCache()).memoryCacheSize(10 * 1024 * 1024).diskCacheSize(100 * 1024 * 1024)
				.diskCacheFileNameGenerator(new Md5FileNameGenerator()).tasksProcessingOrder(QueueProcessingType.LIFO)
				.diskCacheFileCount(100).diskCache(new UnlimitedDiscCache(cacheDir)).defaultDisplayImageOptions(options)
				.writeDebugLogs()
				.build();
		ImageLoader.getInstance().init(config);
	}
	
	/**
	 * Registers with Baidu push using the key fetched from the server.
	 */
	private void BDPush(){
		//百度运营推送
		PushManager.startWork(getApplicationContext(), 0, BaiduPush_Key);
	}
	
	
	private void initDebugPlugin() {  
	    Context context = getApplicationContext();  
	    String appId = "YOUR_BUGLY_APP_ID"; // 上报注册的ID,  
	    boolean isDebug = true; // 建议在release版本中将此设置为false关闭调试  
	    // Crash reporting is initialised with the ID and debug flag above.
	    CrashReport.initCrashReport(context, appId, isDebug);  
	}
	
	private void initJPush(){
		// JPush is started with debug logging; MainActivity later logs the registration ID that it
		// obtains.
		JPushInterface.setDebugMode(true);
		JPushInterface.init(this);
	}

}
