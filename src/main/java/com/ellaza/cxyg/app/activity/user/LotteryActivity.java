/*
 * Runs the prize wheel screen. loadInfo fetches the remaining chance count and rule text; tapping
 * the wheel's cursor disables it and calls palyGame, which asks the server for a draw, turns the
 * returned prize id into a spin angle and starts the wheel. The server message is kept in
 * msgString, and thread is posted to the handler 4.5 seconds later to show the result dialog and
 * reload the count. prizeId drives the sound, the dialog image and the angle, with 4 handled as
 * the losing case. The cursor is enabled again from a dialog OK button or a failed draw request.
 */
package com.ellaza.cxyg.app.activity.user;

import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellaza.cxyg.app.BaseActivity;
import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.constants.AppCode;
import com.ellaza.cxyg.app.dialog.LoadingDialog;
import com.ellaza.cxyg.app.dialog.MyDialog;
import com.ellaza.cxyg.app.net.AsyncHttpClientUtil;
import com.ellaza.cxyg.app.net.DefaultAsyncCallbackShare;
import com.ellaza.cxyg.app.util.OurSystem;
import com.ellaza.cxyg.app.util.ScreenUtil;
import com.ellaza.cxyg.app.widget.lottery.LotteryRotateView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：大转盘抽奖页面
 */
public class LotteryActivity extends BaseActivity {
	// 抽奖转盘
	private LotteryRotateView lotteryView;

	// 机会
	private TextView tv_opportunity,tv_rule;

	// 提示框
	private MyDialog mMsgDialog;

	/**
	 * Starts at 4, so the sound callback picks the losing sound until a draw returns another id.
	 */
	private int prizeId = 4;

	private LoadingDialog mLoadingDlg;
	
	/**
	 * Server message from the last successful draw, read by the delayed runnable.
	 */
	private String msgString="";
	
	private Handler handler = new Handler();
	
	private SoundPool soundPool;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lottery);

		initNav("转盘抽奖");

		initViews();
		initDatas();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops a pending result display so it cannot run on a destroyed screen.
		handler.removeCallbacks(thread);
		soundPool.release();
		if (mMsgDialog != null) {
			mMsgDialog.dismiss();
			mMsgDialog = null;
		}

		if (mLoadingDlg != null) {
			mLoadingDlg.dismiss();
			// This clears mMsgDialog again, not mLoadingDlg; mLoadingDlg keeps its reference.
			mMsgDialog = null;
		}
	}

	/**
	 * 初始化控件
	 */
	@Override
	protected void initViews() {
		mLoadingDlg = new LoadingDialog(mContext);
		mLoadingDlg.show();

		mMsgDialog = new MyDialog(mContext);
		mMsgDialog.setMylogCancelable(false);

		tv_opportunity = (TextView) findViewById(R.id.tv_opportunity);
		tv_rule = (TextView) findViewById(R.id.tv_rule);

		// Allows up to 10 streams; the play calls below use 1 for the right sound and 2 for the
		// fail sound, relying on the IDs following this load order.
		soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
		soundPool.load(this, R.raw.right, 1);
		soundPool.load(this, R.raw.fail, 2);
		
		lotteryView = (LotteryRotateView) findViewById(R.id.lotteryView);
		lotteryView.setLotteryImg(R.drawable.icon_lottery_rotary);
		lotteryView.setCursorImg(R.drawable.icon_lottery_point);
		// Square wheel four fifths of the screen width; a 1080-pixel-wide screen gives 864 by 864.
		int width = ScreenUtil.getScreenWidth(mContext) * 4 / 5;
		int height = width;
		lotteryView.setLayoutParams(new RelativeLayout.LayoutParams(width, height));

		lotteryView.setLotteryListener(new LotteryRotateView.LotteryListener() {

			@Override
			public void lottery(float totalAngle) {
				// prizeId 4 plays the fail sound; any other id plays the right sound.
				if (prizeId == 4)
					soundPool.play(2, 1, 1, 0, 0, 1);
				else
					soundPool.play(1, 1, 1, 0, 0, 1);
			}

			@Override
			public void cursorClick() {
				// Disabled before the request so a second tap cannot start another draw.
				lotteryView.setCursorImgEnable(false);
				palyGame();
			}

		});
	}

	/**
	 * 初始化数据
	 */
	@Override
	protected void initDatas() {
		loadInfo();
	}

	/**
	 * 抽奖基本信息加载
	 */
	private void loadInfo() {
		AsyncHttpClientUtil.getInstance(mContext).loadLotteryInfo(
				new DefaultAsyncCallbackShare(mContext, mLoadingDlg) {
					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						try {
							OurSystem.out("进入大转盘抽奖:" + s);
							JSONObject json = new JSONObject(s);
							int code = json.getInt("code");
							if (code == AppCode.CODE_SUCCESS) {
								JSONObject dataJSON = new JSONObject(json.getString("data"));
								tv_opportunity.setText(dataJSON
										.getString("number"));
								tv_rule.setText(dataJSON.getString("tishi"));
							}else if (code == AppCode.CODE_AGAIN_LOGIN) {
								// A login-again code sends the user to log in and closes this
								// screen.
								loginAgain();
								finish();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					
				});

	}

	/**
	 * 玩游戏转动转盘
	 */
	private void palyGame() {
		AsyncHttpClientUtil.getInstance(mContext).loadLotteryPlay(
				new DefaultAsyncCallbackShare(mContext, mLoadingDlg) {
					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						try {
							System.out.println("----抽奖" + s);
							JSONObject json = new JSONObject(s);
							int code = json.getInt("code");

							if (code == AppCode.CODE_SUCCESS) {
								JSONObject dataJSON = new JSONObject(json.getString("data"));

								prizeId = dataJSON.getInt("jp_id");
								float angle = 0;

								// Each angle is whole turns plus a quarter-turn step: 3960 is
								// exactly 11 turns, 3780 leaves 180 degrees, 3870 leaves 270 and
								// 3690 leaves 90. An id outside 1 to 4 keeps angle 0.
								if (prizeId == 1) {
									angle = 3960;
								} else if (prizeId == 2) {
									angle = 3780;
								} else if (prizeId == 3) {
									angle = 3870;
								} else if (prizeId == 4) {
									angle = 3690;
								}

								lotteryView.setAngle(angle);
								lotteryView.start();

								msgString=json.getString("msg");

								// 4.5 seconds after the spin starts, thread shows msgString and
								// reloads the chance count.
								handler.postDelayed(thread, 4500);
							}else if (code == AppCode.CODE_AGAIN_LOGIN) {
								loginAgain();
								finish();
							} else if (mMsgDialog != null) {
								// mMsgDialog is null once the screen is destroyed.

								if (json.getString("msg") == null
										|| "".equals(json.getString("msg"))) {

								}

								// Other codes show the server message with image 0; OK dismisses
								// it and re-enables the cursor.
								mMsgDialog.show();
								mMsgDialog.setBtns("确定");
								mMsgDialog.setMsg(json.getString("msg"));
								mMsgDialog.setImage(0);
								mMsgDialog
										.setOnOkClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												mMsgDialog.dismiss();
												lotteryView
														.setCursorImgEnable(true);
											}
										});

							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFail(int code, String s) {
						super.onFail(code, s);
						// A failed request re-enables the cursor so the user can try again.
						lotteryView.setCursorImgEnable(true);
					}
				});
	}

	/**
	 * 显示抽奖结果提示框
	 * 
	 * @param msg
	 */
	private void showMsg(String msg) {
		try {
			mMsgDialog.setBtns("确定");
			// Any id but 4 gets the winning image and 4 gets the losing one; errors while building
			// the dialog are swallowed.
			if (prizeId != 4)
				mMsgDialog.setImage(R.drawable.icon_lottery_dialog_yes);
			else
				mMsgDialog.setImage(R.drawable.icon_lottery_dialog_no);
			mMsgDialog.setMsg(msg);
			mMsgDialog.setOnOkClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mMsgDialog.dismiss();
					lotteryView.setCursorImgEnable(true);
				}
			});
			mMsgDialog.show();
		} catch (Exception e) {

		}
	}

	/**
	 * Posted to the handler rather than started, so run executes on the thread that created the
	 * handler, here the main thread.
	 */
	final Thread thread = new Thread(new Runnable() {
	    @Override
	    public void run() {
	        // 需要延迟执行的代码
	    	showMsg(msgString);
	        loadInfo();
	    }
	});
}
