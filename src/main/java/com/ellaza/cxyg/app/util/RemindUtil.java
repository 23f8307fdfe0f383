/*
 * Fetches the user's winning notices and shows one prize dialog per entry, with buttons to open
 * the winning-record screen or to share promotional content. A response code of CODE_AGAIN_LOGIN
 * instead clears the stored user and opens the login screen. Sharing loads the share payload from
 * the server, decodes it into a GeneralizeShareBean and hands it to the OnekeyShare menu. The
 * loading dialog passed into getWinningInfo is reused by the share request, so both requests work
 * with one Dialog instance.
 */
package com.ellaza.cxyg.app.util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.ellaza.cxyg.app.MyApp;
import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.activity.user.bean.GeneralizeShareBean;
import com.ellaza.cxyg.app.bean.WinningTishiBean;
import com.ellaza.cxyg.app.constants.AppCode;
import com.ellaza.cxyg.app.constants.AppIntent;
import com.ellaza.cxyg.app.dialog.WinningDialog;
import com.ellaza.cxyg.app.net.AsyncHttpClientUtil;
import com.ellaza.cxyg.app.net.DefaultAsyncCallback;
import com.ellaza.cxyg.app.net.DefaultAsyncCallbackShare;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RemindUtil {

    /**
     * Both the Context and the loading dialog must outlive the asynchronous request, because the
     * callback uses them after this method returns.
     */
    public static void getWinningInfo(final Context mContext, final Dialog mLoadingDlg) {
        AsyncHttpClientUtil.getInstance(mContext)
                .LoadWinningTishi(new DefaultAsyncCallback(mContext,mLoadingDlg) {
                    @Override
                    public void onSuccess(String s) {
                        super.onSuccess(s);
                        OurSystem.out("中奖提示：" + s);

                        try {
                            JSONObject _json = new JSONObject(s);
                            // getInt and getString throw JSONException when code or data is
                            // missing; that exception is caught below and only printed, so no
                            // dialog appears.
                            int code = _json.getInt("code");
                            if (code == AppCode.CODE_SUCCESS) {
                                String data = _json.getString("data");

                                // An anonymous TypeToken subclass keeps the generic
                                // List<WinningTishiBean> type at runtime, so Gson can build a
                                // typed list from the data array.
                                Type listType = new TypeToken<List<WinningTishiBean>>() {
                                }.getType();
                                List<WinningTishiBean> list = new Gson().fromJson(data, listType);
                                // Each entry opens its own full-screen dialog, one per win in the
                                // list.
                                for (int i = 0; i < list.size(); i++) {
                                     showWinningdialog(list.get(i), mContext, mLoadingDlg);
                                }
                            } else if (code == AppCode.CODE_AGAIN_LOGIN) {
                                loginAgain(mContext);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFail(int statusCode, String err) {
                        super.onFail(statusCode, err);

                    }
                });
    }
    
    /**
     * Clears the in-memory uid and the persisted user before starting the login screen.
     */
    public static void loginAgain(Context mContext){
    	MyApp.uid = null;
    	SharedPreferencesUtil.clearUser(mContext);
    	Intent intent = AppIntent.getLoginActivity(mContext);
		mContext.startActivity(intent);
    }
    
    public static void showWinningdialog(final WinningTishiBean bean, final Context mContext, final Dialog mLoadingDlg) {
        // Uses the platform's full-screen, no-title theme, so the dialog covers the whole screen.
        final WinningDialog dialog = new WinningDialog(mContext, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setTishi("恭喜您获得", R.color.background_color);
        dialog.setMsgTitle("第" + bean.getQishu() + "期", R.color.txt_gray_yellow_color);
        dialog.setMsg(bean.getTitle(), R.color.txt_gray_yellow_color);
        dialog.setImage(R.drawable.icon_winning_tishi);
        dialog.setTwoBtnOut();
        // The left button opens the winning-record screen and then dismisses this dialog.
        dialog.setLeftOnOkClickListener("查看", R.color.txt_yellow_black_color, R.drawable.bg_line_yellow_round_5, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //去中奖记录页面
                Intent intent = AppIntent.getWinningRecordActivity(mContext);
                mContext.startActivity(intent);

                dialog.dismiss();
            }
        });
        dialog.setRightOnOkClickListener("分享", R.color.background_color, R.drawable.bg_line_red_round_5, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //分享,去加载分享内容
                mLoadingDlg.show();
                loadShareData(mContext, mLoadingDlg);

                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Requests the share payload. On CODE_SUCCESS the data object is decoded and the share menu is
     * opened; other codes do nothing in this handler.
     */
    public static void loadShareData(final Context mContext, Dialog mLoadingDlg) {
        mLoadingDlg.show();
        AsyncHttpClientUtil.getInstance(mContext).loadGeneralizeShare(new DefaultAsyncCallbackShare(mContext, mLoadingDlg) {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);

                OurSystem.out("------------推广分享：" + s);

                try {
                    JSONObject _json = new JSONObject(s);
                    int code = _json.getInt("code");
                    if (code == AppCode.CODE_SUCCESS) {
                        String data = _json.getString("data");

                        Type listType = new TypeToken<GeneralizeShareBean>() {
                        }.getType();
                        GeneralizeShareBean share = new Gson().fromJson(data, listType);


                        showShare(share, mContext);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * initSDK runs before the OnekeyShare is built and shown. The URL fills titleUrl, url and
     * siteUrl, the title doubles as the site name, and the content doubles as the comment.
     */
    public static void showShare(GeneralizeShareBean share, Context mContext) {
        ShareSDK.initSDK(mContext);
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();


        // title标题，微信、QQ和QQ空间等平台使用
        oks.setTitle(share.getTitle());
        // titleUrl QQ和QQ空间跳转链接
        oks.setTitleUrl(share.getUrl());
        // text是分享文本，所有平台都需要这个字段
        oks.setText(share.getContent());

        // url仅在微信（包括好友和朋友圈）中使用
        oks.setUrl(share.getUrl());
        // comment是我对这条分享的评论，仅在人人网和QQ空间使用
        oks.setComment(share.getContent());
        // site是分享此内容的网站名称，仅在QQ空间使用
        oks.setSite(share.getTitle());
        // siteUrl是分享此内容的网站地址，仅在QQ空间使用
        oks.setSiteUrl(share.getUrl());

        // 分享网络图片
        oks.setImageUrl(share.getImgurl());



        // 启动分享GUI
        oks.show(mContext);
    }
}
