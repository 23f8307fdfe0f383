/*
 * Loads the promotional share payload and opens the OnekeyShare menu with it, reporting success,
 * failure or cancellation with a Toast. Unlike RemindUtil.showShare, the menu hides the WeChat, QQ
 * and QZone entries, so those platforms are not offered here. The request uses the callback
 * constructor that takes only the context, with no loading dialog passed. Only a CODE_SUCCESS
 * response opens the menu; other codes end in this handler.
 */
package com.ellaza.cxyg.app.util;

import android.content.Context;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;

import com.ellaza.cxyg.app.activity.user.bean.GeneralizeShareBean;
import com.ellaza.cxyg.app.constants.AppCode;
import com.ellaza.cxyg.app.net.AsyncHttpClientUtil;
import com.ellaza.cxyg.app.net.DefaultAsyncCallbackShare;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareSignUtil {

    /**
     * 获取分享数据，分享
     */
    public static void Sign(final Context context) {
        AsyncHttpClientUtil.getInstance(context).loadGeneralizeShare(new DefaultAsyncCallbackShare(context) {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);

                System.out.println("------------推广分享："+s);

                try {
                    JSONObject _json=new JSONObject(s);
                    // A missing code or data field raises JSONException, which is only printed.
                    int code=_json.getInt("code");
                    if(code == AppCode.CODE_SUCCESS){
                        String data=_json.getString("data");

                        Type listType = new TypeToken<GeneralizeShareBean>() {}.getType();
                        GeneralizeShareBean share = new Gson().fromJson(data, listType);

                        ShareSDK.initSDK(context);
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

                        // Hidden platforms are left out of the share grid; they are added before
                        // show is called so the menu is built without them.
                        oks.addHiddenPlatform(Wechat.NAME);
                        oks.addHiddenPlatform(QQ.NAME);
                        oks.addHiddenPlatform(QZone.NAME);
                        // Each listener method shows one short Toast for its outcome; the Platform
                        // and action arguments are not used.
                        oks.setCallback(new PlatformActionListener() {
                            @Override
                            public void onError(Platform platform, int i, Throwable throwable) {

                                Toast.makeText(context,"分享失败", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                                Toast.makeText(context,"分享成功", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onCancel(Platform platform, int i) {
                                Toast.makeText(context,"取消分享", Toast.LENGTH_SHORT).show();
                            }
                        });

// 启动分享GUI
                        oks.show(context);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
