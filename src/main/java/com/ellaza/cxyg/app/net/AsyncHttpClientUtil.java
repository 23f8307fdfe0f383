/*
 * Wraps one shared loopj AsyncHttpClient in a single instance and gives the shop server's
 * endpoints one method each. Each method builds a RequestParams form, usually with the signed-in
 * user's MyApp.uid under "yhid" and MyApp.code under "code". It often logs the form through
 * OurSystem.out, then queues a GET or POST, and the result reaches the caller's callback
 * asynchronously. Every URL is written against SERVER, and the overridden sendRequest swaps that
 * prefix for the shop.server system property just before sending, so one setting moves all
 * endpoints. Callers reach everything through getInstance(context): the first call builds the
 * client, cookie store, timeout and the context that requests are filed under, and later calls
 * return the same object. cancelRequests() cancels by that context.
 */
package com.ellaza.cxyg.app.net;

import android.content.Context;

import com.ellaza.cxyg.app.MyApp;
import com.ellaza.cxyg.app.dialog.LoadingDialog;
import com.ellaza.cxyg.app.util.OurSystem;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import java.io.InputStream;
import java.net.URI;

import cz.msebera.android.httpclient.client.methods.HttpRequestBase;
import cz.msebera.android.httpclient.client.methods.HttpUriRequest;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.protocol.HttpContext;

public class AsyncHttpClientUtil {

    /** The shop server that every URL below names; the system property shop.server points them at another one. */
    public static final String SERVER = "http://www.shop.example";

    /**
     * Static and shared by every instance; it is created only by a constructor call that finds it
     * null, and getInstance also rebuilds the instance whenever it is null.
     */
    private static AsyncHttpClient client;

    private LoadingDialog mLoadingDialog;

    /**
     * Context captured on the first construction, set together with the client. sendRequest falls
     * back to it for requests queued without a context, and cancelRequests() cancels by it. A
     * later getInstance(context) with another context does not replace it, because no construction
     * happens then.
     */
    private Context mContext;

    private AsyncHttpClientUtil(Context context) {
        // Guarded so the client, its cookie store, its timeout and mContext are set up once,
        // together; every request method below relies on client being non-null after getInstance
        // returns.
        if (client == null) {
            // An anonymous subclass of the library client, so that every request, whichever get or
            // post overload queued it, passes through one hook that can change its URL and context
            // before it is sent.
            client = new AsyncHttpClient() {
                @Override
                protected RequestHandle sendRequest(DefaultHttpClient httpClient, HttpContext httpContext, HttpUriRequest request, String type, ResponseHandlerInterface handler, Context ctx) {
                    String url = request.getURI().toString();
                    ((HttpRequestBase) request).setURI(URI.create(System.getProperty("shop.server", SERVER) + url.substring(SERVER.length())));
                    // each request is kept under this class's context, so that cancelRequests() reaches it
                    return super.sendRequest(httpClient, httpContext, request, type, handler, ctx != null ? ctx : mContext);
                }
            };
            // Cookies from responses are kept in the library's PersistentCookieStore, backed by
            // the app's shared preferences, so they survive app restarts and go out with every
            // later request from this client.
            client.setCookieStore(new PersistentCookieStore(context));
            // 15 000 ms, i.e. 15 seconds, applied by the library to the connection and socket
            // reads of every request.
            client.setTimeout(1000 * 15);
            // Written only here, inside the same guard as the client, so the context used for
            // tagging and cancelling stays the one from the first construction.
            mContext = context;
        }
    }

    /**
     * The single instance handed out by getInstance; it is created together with the static
     * client.
     */
    private static AsyncHttpClientUtil instance;

    public static AsyncHttpClientUtil getInstance(Context context) {
        // Rebuilds when either reference is missing. The context argument matters only when a
        // build happens and is otherwise ignored, so the first caller's context is the one kept.
        if (instance == null || client == null) {
            instance = new AsyncHttpClientUtil(context);
        }
        return instance;
    }

    public void cancelRequests() {
        // Cancels every queued or running request filed under mContext, interrupting running ones
        // because of the true flag. Requests queued with some other explicit context are not
        // touched.
        client.cancelRequests(mContext, true);
    }

    /**
     * A GET with no parameters, unlike most methods below, which POST; the response goes to
     * handler.
     */
    public void loadAds(DefaultAsyncCallback handler) {
        client.get("http://www.shop.example/?/app/mobile/slides", handler);
    }

    /**
     * A parameterless GET like loadAds; the callback receives the response when it completes.
     */
    public void loadCates(DefaultAsyncCallback callback) {
        client.get("http://www.shop.example/?/app/mobile/xmdb_column", callback);
    }

    /**
     * A parameterless GET like loadAds and loadCates.
     */
    public void loadMsg(DefaultAsyncCallback callback) {
        client.get("http://www.shop.example/?/app/mobile/notice", callback);
    }

    /**
     * A POST with no form; its callback is the DefaultAsyncCallbackShare kind, as in several other
     * methods here.
     */
    public void LoadNewShopRecommend(DefaultAsyncCallbackShare callback) {
        client.post("http://www.shop.example/?/app/mobile/newproduct", callback);
    }

    /**
     * 商品列表
     */
    public void loadShopList(String Order, String p, DefaultAsyncCallback callback) {
        // Order and p are sent exactly as given, p already a string, and no user fields are added.
        // The same glist endpoint also serves loadSearchList and the non-VIP branch of
        // loadClassifyList, each with its own parameter set.
        RequestParams params = new RequestParams();
        params.put("order", Order);
        params.put("p", p);
        OurSystem.out("-------商品列表par ："+ params);
        client.post("http://www.shop.example/?/app/mobile/glist", params, callback);
    }

    /**
     * 夺宝知识
     */
    public void loadQuestion(DefaultAsyncCallback callback) {
        // A POST with no form fields.
        client.post("http://www.shop.example/?/app/mobile/article", callback);
    }

    /**
     * 商品介绍
     */
    public void loadShopDetails(String id, String prizeId,String qishu,String sid,String biaoshi,DefaultAsyncCallback callback) {
        // Only id is always sent. The other fields are added one by one and only when non-null, so
        // a caller passes null to leave a field out. prizeId goes out under yhid, while the
        // signed-in MyApp.uid, when set, goes under logonuid.
        RequestParams params = new RequestParams();
        params.put("id", id);
        if(prizeId != null){
            params.put("yhid", prizeId);
        }

        if (biaoshi != null) {
            params.put("biaoshi", biaoshi);
        }
        if (sid != null) {
            params.put("sid", sid);
        }
        if(qishu != null){
          params.put("qishu", qishu);
        }
        // A guest, with MyApp.uid null, gets the detail request without logonuid.
        if (MyApp.uid != null) {
            params.put("logonuid", MyApp.uid);
        }

        OurSystem.out("----------商品详情par："+ params);
        client.post("http://www.shop.example/?/app/mobile/detail", params, callback);

    }

    public void loadAllRecord(String shopid, int p, DefaultAsyncCallback callback) {
        // The page number is turned into text with String.valueOf, so p = 2 is sent as "2"; shopid
        // passes through unchanged.
        RequestParams params = new RequestParams();
        params.put("shopid", shopid);
        params.put("p", String.valueOf(p));
        OurSystem.out("-----------所有参与记录par："+ params);
        client.post("http://www.shop.example/?/app/mobile/buyrecords", params, callback);
    }

    /**
     * 往期揭晓
     */
    public void loadBefore(String sid, int p, DefaultAsyncCallback callback) {
        // sid and the stringified page are the only fields; no user identity is sent.
        RequestParams params = new RequestParams();
        params.put("sid", sid);
        params.put("p", String.valueOf(p));
        OurSystem.out("-----------往期揭晓par："+ params);
        client.post("http://www.shop.example/?/app/mobile/agoshop", params, callback);
    }

    /**
     * 热门搜索
     */
    public void loadHotSearch(DefaultAsyncCallback callback) {
        // A POST with no form fields.
        client.post("http://www.shop.example/?/app/mobile/search", callback);
    }

    /**
     * 发现栏目
     */
    public void loadFind(DefaultAsyncCallback callback) {
        // A POST with no form fields.
        client.post("http://www.shop.example/?/app/mobile/find", callback);
    }

    /**
     * 晒单分享数据
     */
    public void loadBaskList(int p, String sid, DefaultAsyncCallback callback) {
        // The endpoint depends on sid. With a sid the request goes to sp_shaidan with sid
        // included; with null it goes to shaidan with only the page and, for a signed-in user,
        // yhid. The log line runs after the request is queued and prints the same params object.
        RequestParams params = new RequestParams();
        params.put("p", String.valueOf(p));
        if (MyApp.uid != null) {
            params.put("yhid", MyApp.uid);
        }
        if (sid != null) {
            params.put("sid", sid);
            client.post("http://www.shop.example/?/app/shaidan/sp_shaidan", params, callback);
        } else {
            client.post("http://www.shop.example/?/app/shaidan/shaidan", params, callback);
        }
        OurSystem.out("-----------晒单分享par ："+ params);
    }

    /**
     * 晒单详情
     */
    public void loadBaskDetails(String id, DefaultAsyncCallback handler) {
        // The share id goes under sd_id, and yhid is added only when MyApp.uid is set.
        RequestParams params = new RequestParams();
        params.put("sd_id", id);
        if (MyApp.uid != null) {
            params.put("yhid", MyApp.uid);
        }
        OurSystem.out("-----------晒单详情par ："+ params);
        client.post("http://www.shop.example/?/app/shaidan/detail", params, handler);
    }

    /**
     * 晒单评论列表
     */

    public void loadBaskComment(String sdId, int p, DefaultAsyncCallbackShare handler) {
        // Only the share id and the stringified page are sent, with no user fields; the callback
        // is the Share kind.
        RequestParams params = new RequestParams();
        params.put("sd_id", sdId);
        params.put("p", String.valueOf(p));
        OurSystem.out("-----------晒单评论列表par ："+ params);
        client.post("http://www.shop.example/?/app/shaidan/comment", params, handler);
    }

    /**
     * 添加晒单评论
     */

    public void loadBaskAddComment(String sdId, String content, DefaultAsyncCallback handler) {

        // Sends MyApp.uid and MyApp.code without null checks, reading them at call time, so it
        // should run only after sign-in has set them; the comment text goes under content.
        RequestParams params = new RequestParams();
        params.put("sd_id", sdId);
        params.put("yhid", MyApp.uid);
        params.put("code", MyApp.code);
        params.put("content", content);
        OurSystem.out("-----------晒单添加评论par ："+ params);
        client.post("http://www.shop.example/?/app/shaidan/addcomment", params, handler);
    }

    /**
     * 晒单点赞
     */
    public void loadBaskParise(String sdId, DefaultAsyncCallback handler) {

        // Same form as loadBaskAddComment minus content, posted to dian_zan; it reads MyApp.uid
        // and MyApp.code at call time without checks.
        RequestParams params = new RequestParams();
        params.put("sd_id", sdId);
        params.put("yhid", MyApp.uid);
        params.put("code", MyApp.code);
        OurSystem.out("-----------晒单点赞par ："+ params);
        client.post("http://www.shop.example/?/app/shaidan/dian_zan", params, handler);
    }

    /**
     * 发短信
     */
    public void SendSMS(String mobile, DefaultAsyncCallback handler) {
        // Posts only the mobile number to sendCode. LoadSendImgCode uses the same endpoint and
        // adds an image code and numid.
        RequestParams params = new RequestParams();
        params.put("mobile", mobile);
        OurSystem.out("------------发送验证par："+ params);
        client.post("http://www.shop.example/?/app/user/sendCode", params, handler);

    }

    /**
     * 注册
     */
    public void reg(String phone, String password, String name, String acode, String recommend, DefaultAsyncCallback handler) {
        // name and recommend are dereferenced by equals, so both must be non-null, and an empty
        // string leaves nickname or tid out of the form. For example, reg(phone, pw, "", c, "88",
        // h) sends mobile, password, code and tid=88 but no nickname.
        RequestParams params = new RequestParams();
        if (!name.equals("")){
            params.put("nickname", name);
        }
        params.put("mobile", phone);
        params.put("password", password);
        params.put("code", acode);
        if (!(recommend.equals(""))) {
            params.put("tid", recommend);
        }
        // The log prints only the phone, so the password and SMS code stay out of the output.
        OurSystem.out("-----------注册par ：mobile="+ phone);
        client.post("http://www.shop.example/?/app/user/addUser", params, handler);

    }

    /**
     * 登录
     */
    public void login(String loginName, String password, DefaultAsyncCallback handler) {
        // The login name goes under the key mobile. Any cookies in the response go into the
        // persistent store set up in the constructor.
        RequestParams params = new RequestParams();
        params.put("mobile", loginName);
        params.put("password", password);
        // Only the login name is logged, leaving the password out of the output.
        OurSystem.out("---------登陆par：mobile="+ loginName);
        client.post("http://www.shop.example/?/app/user/userLogin", params, handler);
    }

    /**
     * 退出登陆
     */
    public void logout(String uid, String code, DefaultAsyncCallback handler) {
        // Takes uid and code as arguments instead of reading MyApp, so what is sent does not
        // depend on when the caller clears MyApp.
        RequestParams params = new RequestParams();
        params.put("yhid", uid);
        params.put("code", code);
        client.post("http://www.shop.example/?/app/user/cook_end", params, handler);
    }

    /**
     * 发送短信检查有没有注册
     */
    public void sendSMSfind(String phone, DefaultAsyncCallback handler) {
        // Posts the mobile alone to findpass. sendSMScode, CheckCode and fixPwd each post the same
        // mobile to their own endpoint, and the last two add the SMS code under yzm.
        RequestParams params = new RequestParams();
        params.put("mobile", phone);
        OurSystem.out("-----------修改，检查号码par："+ params);
        client.post("http://www.shop.example/?/app/user/findpass", params, handler);
    }

    /**
     * Same one-field form as sendSMSfind, posted to send_code, which is a different endpoint from
     * SendSMS's sendCode.
     */
    public void sendSMScode(String phone, DefaultAsyncCallback handler) {
        RequestParams params = new RequestParams();
        params.put("mobile", phone);
        OurSystem.out("-----------修改，发验证码par："+ params);
        client.post("http://www.shop.example/?/app/user/send_code", params, handler);

    }

    /**
     * The SMS code goes under yzm; elsewhere in this class the key code carries MyApp.code.
     */
    public void CheckCode(String phone, String acode, DefaultAsyncCallback handler) {
        RequestParams params = new RequestParams();
        params.put("mobile", phone);
        params.put("yzm", acode);
        OurSystem.out("---------------检测验证码par："+ params);
        client.post("http://www.shop.example/?/app/user/_checkcode", params, handler);
    }

    /**
     * The arguments run SMS code, phone, password; the new password goes under pass, not password
     * as in reg and login.
     */
    public void fixPwd(String acode, String phone, String password, DefaultAsyncCallback handler) {
        RequestParams params = new RequestParams();
        params.put("yzm", acode);
        params.put("mobile", phone);
        params.put("pass", password);
        // Only the mobile is logged, not the code or new password.
        OurSystem.out("-----------修改，修改密码par：mobile="+ phone);
        client.post("http://www.shop.example/?/app/user/editpass", params, handler);

    }

    /*************
     * 修改昵称
     */

    public void modifyNickName(String nickname, DefaultAsyncCallback handler) {
        // The new nickname goes under username, while reg sends it under nickname.
        RequestParams params = new RequestParams();
        params.put("yhid", MyApp.uid);
        params.put("code", MyApp.code);
        params.put("username", nickname);
        OurSystem.out("---------------修改昵称par："+ params);
        client.post("http://www.shop.example/?/app/home/nickname", params, handler);
    }

    /*************
     * 修改手机号码发送验证码
     */

    public void ModifyPhoneNumSendCode(String phonenumber, DefaultAsyncCallback handler) {
        // Sends the new number with uid and code to phone; ModifyPhoneNum posts the same number
        // with the SMS code under yzm to editPhone.
        RequestParams params = new RequestParams();
        params.put("yhid", MyApp.uid);
        params.put("code", MyApp.code);
        params.put("mobile", phonenumber);
        OurSystem.out("-----------修改手机号码 发送验证码"+ params);
        client.post("http://www.shop.example/?/app/home/phone", params, handler);
    }
    /*************
     * 修改手机号码
     */

    public void ModifyPhoneNum(String phonenumber, String acode, DefaultAsyncCallback handler) {
        // Credentials, the new number and the SMS code under yzm make up the whole form.
        RequestParams params = new RequestParams();
        params.put("yhid", MyApp.uid);
        params.put("code", MyApp.code);
        params.put("mobile", phonenumber);
        params.put("yzm", acode);
        OurSystem.out("-----------修改手机号码"+ params);
        client.post("http://www.shop.example/?/app/home/editPhone", params, handler);
    }

    /*************
     * 我的晒单分享
     */
    public void MyBaskList(int pgnm,DefaultAsyncCallback handler) {
        // The page is an int stringified with String.valueOf; this method writes no log line.
        RequestParams params = new RequestParams();
        params.put("yhid", MyApp.uid);
        params.put("code", MyApp.code);
        params.put("p", String.valueOf(pgnm));
        client.post("http://www.shop.example/?/app/home/myShaidan", params, handler);
    }
    /*************
     * 修改头像
     */

    public void FixHeadImg(InputStream is,DefaultAsyncCallback handler) {
        // Putting an InputStream makes the library send the form as multipart, with img as a
        // streamed file part. The stream is read when the body is written, after this method
        // returns, so the caller must keep it open until the request has gone out.
        RequestParams params = new RequestParams();
        params.put("yhid", MyApp.uid);
        params.put("code", MyApp.code);
        params.put("img",is);
        OurSystem.out("----------修改头像："+ params);
        client.post("http://www.shop.example/?/app/home/editPhoto", params, handler);
    }
    /*************
     * 上传图片
     */

    public void UpLoadImg(InputStream is,DefaultAsyncCallback handler) {
        RequestParams params = new RequestParams();
        // The same multipart upload as FixHeadImg, without yhid or code; the stream must stay open
        // until the body is written.
        params.put("img",is);
        OurSystem.out("----------上传图片："+ params);
        client.post("http://www.shop.example/?/app/home/uploadimg", params, handler);
    }



    /**
     * 保存修改地址
     */
    public void SaveAddress(String Adname, String Adnumber, String Adaddress, String province, String city, String area
            , String remark, String isDefalAd, String type, String id, String status,String sheng_id,String shi_id,String xian_id, DefaultAsyncCallback handler) {
        // Sixteen keys are put without null checks. The region names go under sheng, shi and xian,
        // and their ids under sheng_id, shi_id and xian_id. Per the inline comments, moren marks
        // the default address and type tells adding from editing. LoadBeanShouHuoInfo posts to the
        // same modification endpoint with a different field set.
        RequestParams params = new RequestParams();
        params.put("yhid", MyApp.uid);
        params.put("code", MyApp.code);
        params.put("sheng", province);
        params.put("shi", city);
        params.put("xian", area);
        params.put("shouhuoren", Adname);
        params.put("mobile", Adnumber);
        params.put("jiedao", Adaddress);
        //是否为默认地址
        params.put("moren", isDefalAd);
        //添加或者修改操作标识
        params.put("type", type);
        params.put("id", id);
        params.put("status", status);

        params.put("remark", remark);
        params.put("sheng_id", sheng_id);
        params.put("shi_id", shi_id);
        params.put("xian_id", xian_id);

        OurSystem.out("----------保存/修改 par:"+ params);
        client.post("http://www.shop.example/?/app/home/modification", params, handler);
    }

    /**
     * 夺宝记录
     */
    public void IndianaList(String type, int pgnm, DefaultAsyncCallback handler) {

        // type is sent as given and the page as text, along with uid and code.
        RequestParams params = new RequestParams();
        params.put("yhid", MyApp.uid);
        params.put("code", MyApp.code);
        params.put("type", type);
        params.put("p", String.valueOf(pgnm));
        OurSystem.out("----------夺宝记录" + params);
        client.post("http://www.shop.example/?/app/home/myBuyList", params, handler);
    }

    /**
     * 首页搜索
     */
    public void loadSearchList(String search, int pgnm, DefaultAsyncCallback handler) {
        // Same glist endpoint as loadShopList but keyed by search text instead of order. yhid is
        // added only for a signed-in user, and no log line is written.
        RequestParams params = new RequestParams();
        params.put("search", search);
        params.put("p", String.valueOf(pgnm));
        if (MyApp.uid != null) {
            params.put("yhid", MyApp.uid);
        }
        client.post("http://www.shop.example/?/app/mobile/glist", params, handler);
    }


    /**
     * 分类搜索
     */

    public void loadClassifyList(String cateid, int pgnm, String type, DefaultAsyncCallback callback) {
        // The log runs before the branch, so the printed form never shows the yhid and code that
        // the VIP branch adds later.
        RequestParams params = new RequestParams();
        params.put("cateid", cateid);
        params.put("p", String.valueOf(pgnm));
        OurSystem.out("----------分类列表par："+ params);
        // "3".equals(type) is null-safe, so a null type takes the else branch. Only "3" goes to
        // vipShop with credentials; any other value goes to glist with cateid and page only.
        if ("3".equals(type)) {//vip
            params.put("yhid", MyApp.uid);
            params.put("code", MyApp.code);
            client.post("http://www.shop.example/?/app/mobile/vipShop", params, callback);
        } else {
            client.post("http://www.shop.example/?/app/mobile/glist", params, callback);
        }
    }

    /**
     * 个人中心
     */
    public void LoadInfo(DefaultAsyncCallback handler) {
        // A uid and code pair is the whole form, posted to myhome.
        RequestParams params = new RequestParams();
        params.put("yhid", MyApp.uid);
        params.put("code", MyApp.code);
        OurSystem.out("----------个人资料par"+ params);
        client.post("http://www.shop.example/?/app/home/myhome", params, handler);
    }

    /**
     * 所有栏目分类
     */
    public void loadClassify(DefaultAsyncCallback callback){
        // A POST with no form fields.
        client.post("http://www.shop.example/?/app/mobile/category",callback);
    }

    /**
     * 夺宝详情
     */
    public void LoadIndanaDetailData(String shop_id, String user_id,String ta,DefaultAsyncCallback handler) {
        // ta picks whose record is read. "1" sends the given user_id as yhid; anything else sends
        // MyApp.uid and ignores user_id. ta must be non-null, because equals is called on it.
        RequestParams params = new RequestParams();
        params.put("shopid", shop_id);
        if(ta.equals("1")){
            params.put("yhid", user_id);
        }else {
            params.put("yhid", MyApp.uid);
        }
        OurSystem.out("-----------夺宝详情par"+ params);
        client.post("http://www.shop.example/?/app/mobile/buyDetail", params, handler);
    }

    /**
     * 夺宝号码
     */
    public void LoadIndanaNumberData(String id, DefaultAsyncCallback handler) {
        RequestParams params = new RequestParams();
        // Only the record id is sent.
        params.put("id", id);
        OurSystem.out("-------夺宝号码par"+ params);
        client.post("http://www.shop.example/?/app/mobile/buynumber", params, handler);
    }

    /**
     * 中奖纪录
     */
    public void LoadWinRecord(int p, DefaultAsyncCallback handler) {
        // Shares the orderlist endpoint with LoadWinRecordDetails. This call sends a stringified
        // page p, and the details call sends a record id under id instead.
        RequestParams params = new RequestParams();
        params.put("yhid", MyApp.uid);
        params.put("code", MyApp.code);
        params.put("p", String.valueOf(p));
        OurSystem.out("-------中奖纪录par"+ params);
        client.post("http://www.shop.example/?/app/home/orderlist", params, handler);
    }

    /**
     * 中奖纪录详情
     */
    public void LoadWinRecordDetails(String id, DefaultAsyncCallback handler) {
        // Same endpoint as LoadWinRecord, with the record id in place of the page.
        RequestParams params = new RequestParams();
        params.put("yhid", MyApp.uid);
        params.put("code", MyApp.code);
        params.put("id", id);
        OurSystem.out("----++++中奖纪录详情par"+ params);
        client.post("http://www.shop.example/?/app/home/orderlist", params, handler);
    }

    /**
     * 升级
     */

    public void LoadVersion( String version,DefaultAsyncCallback handler) {
        // Sends the given version with type fixed to "1" and no user fields.
        RequestParams params = new RequestParams();
        params.put("version", version);
        params.put("type", "1");
        OurSystem.out("----------升级par："+ params);
        client.post("http://www.shop.example/?/app/home/version", params, handler);
    }

    /**
     * 个人中心 获取列表
     */

    public void LoadUserCenter(String id,String type,int pgnm, DefaultAsyncCallback handler) {
        // Two users are involved: now_yhid is the signed-in MyApp.uid, and yhid is the id whose
        // center is listed, which may belong to someone else.
        RequestParams params = new RequestParams();
        params.put("now_yhid", MyApp.uid);
        params.put("yhid", id);
        params.put("type", type);
        params.put("p", String.valueOf(pgnm));
        OurSystem.out("----------个人中心par："+ params);
        client.post("http://www.shop.example/?/app/mobile/getUserBuyList", params, handler);
    }
    /***
     * 最新揭晓
     *
     * */
    public void LoadNew(String p, String cateID, DefaultAsyncCallbackShare handler) {
        // cateID is optional, and null leaves cateid out; p arrives already as a string and is
        // sent unchanged.
        RequestParams params = new RequestParams();
        if(cateID != null){
            params.put("cateid", cateID);
        }
        params.put("p", p);
        OurSystem.out("----------最新揭晓par："+ params);
        client.post("http://www.shop.example/?/app/mobile/lottery", params, handler);
    }

    /***
     *C  猜你喜欢
     *
     **/
    public void LoadGuess(DefaultAsyncCallbackShare handler) {
        // A POST with no form fields, answered to a Share-kind callback.
        client.post("http://www.shop.example/?/app/mobile/userlike", handler);

    }
    /***
     *A  购物车清单页
     *
     **/
    public void LoadCarList(String shopid, DefaultAsyncCallback handler) {
        // shopid is always sent, and yhid only for a signed-in user.
        RequestParams params = new RequestParams();
        params.put("shopid", shopid);
        if (MyApp.uid != null) {
            params.put("yhid", MyApp.uid);
        }
        OurSystem.out("----------购物车清单页par："+ params);
        client.post("http://www.shop.example/?/app/cart/cartlist", params, handler);
    }

    /**
     * 消息通知
     */
    public void loadInfo(DefaultAsyncCallback handler) {
        // Differs from LoadInfo only in the case of its first letter; this one posts uid and code
        // to tongzhi.
        RequestParams params = new RequestParams();
        params.put("yhid", MyApp.uid);
        params.put("code", MyApp.code);
        client.post("http://www.shop.example/?/app/home/tongzhi", params, handler);
    }

    /***
     * B  地址管理
     *
     **/
    public void LoadAddress(String id,String status, DefaultAsyncCallback handler) {
        // Sends id and status with the credentials, both passed through as given.
        RequestParams params = new RequestParams();
        params.put("yhid", MyApp.uid);
        params.put("code", MyApp.code);
        params.put("id", id);
        params.put("status", status);
        OurSystem.out("----------地址列表"+ params);
        client.post("http://www.shop.example/?/app/home/site", params, handler);

    }

    /**
     * C 删除地址
     */

    public void DeleteAddress(String id, DefaultAsyncCallback handler) {
        // id names the address to remove; uid and code go with it.
        RequestParams params = new RequestParams();
        params.put("yhid", MyApp.uid);
        params.put("code", MyApp.code);
        params.put("id", id);
        OurSystem.out("----------删除地址"+ params);
        client.post("http://www.shop.example/?/app/home/remove", params, handler);
    }

    /***
     * 充值记录
     *
     **/
    public void LoadRechargeRecord(int p, DefaultAsyncCallback handler) {
        // The page is stringified; the form is credentials plus p.
        RequestParams params = new RequestParams();

        params.put("yhid", MyApp.uid);
        params.put("code", MyApp.code);
        params.put("p", String.valueOf(p));
        OurSystem.out("----------充值记录par："+ params);
        client.post("http://www.shop.example/?/app/home/getUserRecharge", params, handler);

    }

    /***
     * M  我的红包
     *
     **/
    public void LoadMyPacketInfo(int p, String type, DefaultAsyncCallback handler) {
        // The type argument is sent under status, not type.
        RequestParams params = new RequestParams();

        params.put("yhid", MyApp.uid);
        params.put("code", MyApp.code);
        params.put("status", type);
        params.put("p", String.valueOf(p));
        OurSystem.out("-----我的红包"+ params);
        client.post("http://www.shop.example/?/app/home/hongbao", params, handler);
    }

    /**
     * N 图文详情
     */
    public void LoadContentDet(String id, DefaultAsyncCallback handler) {
        // The id argument goes under the key shopid.
        RequestParams params = new RequestParams();
        params.put("shopid", id);
        OurSystem.out("--------图文详情par:"+ params);
        client.post("http://www.shop.example/?/app/mobile/content", params, handler);
    }

    /**
     * 别人的个人中心
     */
    public void LoadUserCenterInfo(String id, DefaultAsyncCallback handler) {
        // Sends the other user's id as yhid, with no code and no signed-in uid.
        RequestParams params = new RequestParams();
        params.put("yhid", id);
        OurSystem.out("---------------别人的个人中心par："+ params);
        client.post("http://www.shop.example/?/app/mobile/userindex", params, handler);
    }

    /***
     * k  积分兑换界面
     *
     **/
    public void LoadExchangScore(String score, DefaultAsyncCallback handler) {
        // The score argument goes under jifen.
        RequestParams params = new RequestParams();
        params.put("yhid", MyApp.uid);
        params.put("code", MyApp.code);
        params.put("jifen", score);
        OurSystem.out("------------兑换积分par："+ params);
        client.post("http://www.shop.example/?/app/home/getjifen", params, handler);
    }

    /**
     * 兑换红包
     */

    public void LoadExchangeRedBeg(String exchangeNum, DefaultAsyncCallback handler) {
        // The exchange count goes under number.
        RequestParams params = new RequestParams();
        params.put("yhid", MyApp.uid);
        params.put("code", MyApp.code);
        params.put("number", exchangeNum);
        OurSystem.out("------------兑换红包par："+ params);
        client.post("http://www.shop.example/?/app/home/gethongbao", params, handler);
    }

    /**
     * j  我的兑换记录
     */
    public void LoadMyExchangRecord(String p, DefaultAsyncCallback handler) {
        // The page arrives as a String and is sent unchanged.
        RequestParams params = new RequestParams();
        params.put("yhid", MyApp.uid);
        params.put("code", MyApp.code);
        params.put("p", p);

        OurSystem.out("++++++我的兑换par" + params);
        client.post("http://www.shop.example/?/app/home/record", params, handler);

    }

    /***
     * o  关于我们
     *
     **/
    public void loadAbout(DefaultAsyncCallback handler) {
        // Only yhid is sent, with no code.
        RequestParams params = new RequestParams();
        params.put("yhid", MyApp.uid);
        client.post("http://www.shop.example/?/app/home/about", params, handler);
    }

    /**
     * 计算详情
     */
    public void LoadCount(String shopid, DefaultAsyncCallback handler)
    {
        // Only shopid is sent.
        RequestParams params = new RequestParams();
        params.put("shopid", shopid);
        OurSystem.out("---------计算详情par："+params);
        client.post("http://www.shop.example/?/app/mobile/calResult", params, handler);
    }


    /**
     * 启屏
     */
    public void loadOpenPirze(DefaultAsyncCallback callback){
        // A POST with no form fields.
        client.post("http://www.shop.example/?/app/mobile/getURL",callback);
    }

    /**
     * 推广二维码
     */
    public void loadGeneralizeShare(DefaultAsyncCallbackShare callback){
        // Sends yhid alone, with no code, to a Share-kind callback.
        RequestParams params = new RequestParams();
        params.put("yhid",MyApp.uid);
        client.post("http://www.shop.example/?/app/home/share",params,callback);
    }




    /**
     * D  上传收货信息
     */
    public void UpLoadShouHuoInfo(String site_id,String record_id,DefaultAsyncCallback handler)
    {
        // The arguments come site first, then record. record_id goes under id and site_id under
        // siteid, with the credentials.
        RequestParams params = new RequestParams();
        params.put("yhid",MyApp.uid);
        params.put("code",MyApp.code);
        params.put("id",record_id);
        params.put("siteid",site_id);
        OurSystem.out("++++++确定地址par"+ params);
        client.post("http://www.shop.example/?/app/home/peisong",params,handler);
    }

    /**
     * 确认订单完成  中奖纪录商品详情
     */
    public void LoadAccomplishOrder(String record_id,DefaultAsyncCallback handler)
    {
        // The record id goes under id, alongside uid and code.
        RequestParams params = new RequestParams();
        params.put("yhid",MyApp.uid);
        params.put("code",MyApp.code);
        params.put("id",record_id);
        client.post("http://www.shop.example/?/app/home/accomplish",params,handler);
    }

    /**
     * 添加晒单
     */
    public void SubmitShareBask(String id,String imgPath,String shopID,String title, String content, DefaultAsyncCallback handler){
        // imgPath is sent as a plain string under fileurl_tmp, not as file content. id, shopID,
        // title and content follow as given.
        RequestParams params = new RequestParams();
        params.put("yhid",MyApp.uid);
        params.put("code",MyApp.code);
        params.put("fileurl_tmp",imgPath);
        params.put("shopid",shopID);
        params.put("title",title);
        params.put("content",content);
        params.put("id",id);
        OurSystem.out("++++++添加晒单par"+params);
        client.post("http://www.shop.example/?/app/home/singleinsert",params,handler);
    }

    /**
     * 购物车结算
     */
    public void LoadCarJiesuan(String shopinfo, DefaultAsyncCallback handler) {

        // shopinfo is a prebuilt string passed through under cart; this method neither formats nor
        // checks it.
        RequestParams params = new RequestParams();
        params.put("yhid", MyApp.uid);
        params.put("code", MyApp.code);
        params.put("cart", shopinfo);
        OurSystem.out("----------购物清单结算par："+ params);
        client.post("http://www.shop.example/?/app/cart/pay", params, handler);

    }

    /**
     * 结算支付提交
     */

    public void loadOrderSubmit(String shopinfo, String hongbaoID,String payID,String moneyID, DefaultAsyncCallback callback){
        // The same cart string as LoadCarJiesuan, plus the red-packet, payment and money ids under
        // hid, pid and mid.
        RequestParams params = new RequestParams();
        params.put("yhid", MyApp.uid);
        params.put("code", MyApp.code);
        params.put("cart", shopinfo);
        params.put("hid", hongbaoID);
        params.put("pid", payID);
        params.put("mid",moneyID);
        OurSystem.out("----------结算支付提交par："+ params);
        client.post("http://www.shop.example/?/app/cart/paysubmit", params, callback);
    }

    /**
     * 订单提交回调
     */

    public void loadCallBack(String ordernumber,int status,String shopid,String hongbaoID,String payID,String moneyID, DefaultAsyncCallback callback){
        // The form holds the credentials, ordernumber, and shopid under the key id.
        RequestParams params = new RequestParams();
        params.put("yhid",MyApp.uid);
        params.put("code",MyApp.code);
        params.put("ordernumber",ordernumber);
        params.put("id",shopid);
        OurSystem.out("----------订单提交回调par："+ params);
        client.post("http://www.shop.example/?/app/cart/qiantai",params,callback);
    }

  /***
   * L  充值支付列表
   *
   **/

    public void loadRechargePayList(DefaultAsyncCallback callback) {
        // Credentials alone, posted to userrecharge.
        RequestParams params = new RequestParams();
        params.put("yhid", MyApp.uid);
        params.put("code", MyApp.code);
        OurSystem.out("-----------充值支付列表par ："+ params);
        client.post("http://www.shop.example/?/app/home/userrecharge", params, callback);
    }
    /**
     * 充值支付列表提示
     */
    public  void loadRechargePayListTishi(DefaultAsyncCallbackShare callback){
        // The form is empty, so the log prints an empty params object.
        RequestParams params = new RequestParams();
        OurSystem.out("-----------充值支付列表par ："+ params);
        client.post("http://www.shop.example/?/app/mobile/recharge", params, callback);
    }

    /**
     * 充值提交
     */
    public void loadRechargeSubmit(String money, String zhifu, DefaultAsyncCallback callback) {
        // money and zhifu are passed through as strings with the credentials.
        RequestParams params = new RequestParams();
        params.put("yhid", MyApp.uid);
        params.put("code", MyApp.code);
        params.put("money", money);
        params.put("zhifu", zhifu);
        OurSystem.out("----------充值提交par："+ params);
        client.post("http://www.shop.example/?/app/home/addmoney", params, callback);
    }

    /**
     * 充值提交回调
     */
    public void loadRechargeCallBack(String ordernumber, int status, DefaultAsyncCallback callback) {
        // The order number goes under order, not ordernumber as in loadCallBack, and status is
        // stringified, so 1 is sent as "1".
        RequestParams params = new RequestParams();
        params.put("yhid", MyApp.uid);
        params.put("code", MyApp.code);
        params.put("order", ordernumber);
        params.put("status", String.valueOf(status));
        OurSystem.out("----------充值提交回调par："+ params);
        client.post("http://www.shop.example/?/app/home/appcalback", params, callback);
    }

    /**
     * 兑换首页
     */
    public void LoadScoreValue(DefaultAsyncCallback handler) {
        // A POST with no form fields.
        client.post("http://www.shop.example/?/app/home/duihuan", handler);
    }

    /**
     *我的收益
     */

    public void loadMyIncome(String p, DefaultAsyncCallback CallBack){
        // The page arrives as a String; credentials are sent with it.
        RequestParams params = new RequestParams();
        params.put("yhid",MyApp.uid);
        params.put("code",MyApp.code);
        params.put("p",p);
        client.post("http://www.shop.example/?/app/home/shareList",params,CallBack);

    }
    /**
     * 第三方登陆
     */
    public void ThirdLogin(String openid,String uid,String nickname,String profileImage,int loginType, DefaultAsyncCallback callback) {
        // No MyApp fields are read; the identity comes wholly from the third-party values passed
        // in, and loginType is stringified.
        RequestParams params = new RequestParams();
        params.put("openid", openid);
        params.put("uid", uid);
        params.put("nickname", nickname);
        params.put("profileImage",profileImage);
        params.put("loginType",String.valueOf(loginType));
        OurSystem.out("---------第三方登录par："+ params);

        client.post("http://www.shop.example/?/app/user/callback", params, callback);
    }

    /**每日签到状态查询*/
    public  void  LoadSignOnInfo(DefaultAsyncCallback callback){
        // Credentials alone, posted to dj_qiandao.
        RequestParams params = new RequestParams();

        params.put("yhid",MyApp.uid);
        params.put("code",MyApp.code);
        client.post("http://www.shop.example/?/app/home/dj_qiandao", params, callback);
    }

    /**判断签到是否显示 */
    public void LoadSignOnVlaue(DefaultAsyncCallbackShare callback){
        // type is fixed to "1"; no user fields.
        RequestParams params = new RequestParams();
        params.put("type","1");
        client.post("http://www.shop.example/?/app/home/tishi",params,callback);
    }

    /**
     * 每日签到
     */
    public void LoadSignOn(String type,DefaultAsyncCallback callback){
        // Credentials plus the caller's type, posted to qiandao.
        RequestParams params = new RequestParams();
        params.put("yhid",MyApp.uid);
        params.put("code",MyApp.code);
        params.put("type",type);
        OurSystem.out("每日签到par："+ params);
        client.post("http://www.shop.example/?/app/home/qiandao",params,callback);
    }

    /**
     * 新手红包
     */
    public  void  loadNewBag(DefaultAsyncCallback callback){
        // Credentials alone, posted to new_bag.
        RequestParams params = new RequestParams();
        params.put("yhid",MyApp.uid);
        params.put("code",MyApp.code);
        client.post("http://www.shop.example/?/app/home/new_bag",params,callback);
    }

    /**
     * Reports a share status with the uid only and no code.
     */
    public  void  loadShareSuccess(String status,DefaultAsyncCallback callback){
        RequestParams params = new RequestParams();
        params.put("yhid",MyApp.uid);
        params.put("status",status);
        OurSystem.out("分享是否成功par："+ params);
        client.post("http://www.shop.example/?/app/home/addTuiGuang",params,callback);
    }

    /**
     * 招慕
     */
    public void loadRecruit(DefaultAsyncCallback callback){
        // Credentials alone, posted to zhaomu.
        RequestParams params = new RequestParams();
        params.put("yhid",MyApp.uid);
        params.put("code",MyApp.code);

        client.post("http://www.shop.example/?/app/mobile/zhaomu",params,callback);
    }

    /**
     * 招慕规则内容
     */

    public void loadRecruitRuleMessage(DefaultAsyncCallback callback){
        // Same credentials-only form as loadRecruit, posted to td_article.
        RequestParams params = new RequestParams();
        params.put("yhid",MyApp.uid);
        params.put("code",MyApp.code);

        client.post("http://www.shop.example/?/app/mobile/td_article",params,callback);
    }

    /**
     * 招慕规则
     */
    public void loadRecruitRule(DefaultAsyncCallback callback){
        // Same credentials-only form, posted to zhaorule.
        RequestParams params = new RequestParams();
        params.put("yhid",MyApp.uid);
        params.put("code",MyApp.code);
        client.post("http://www.shop.example/?/app/mobile/zhaorule",params,callback);
    }
    /**
     * 招慕记录
     */

    public void loadRecruitRecord(int p,DefaultAsyncCallback callback){
        // Credentials plus the stringified page.
        RequestParams params = new RequestParams();
        params.put("yhid",MyApp.uid);//用户id/前台用户id
        params.put("code",MyApp.code);//校验码/登录后返回的校验码
        params.put("p",String.valueOf(p));

        client.post("http://www.shop.example/?/app/mobile/tdrecord", params, callback);

    }

    /**
     * 招慕排行榜
     */
    public void loadRecruitRanking(DefaultAsyncCallback callback){

        // Credentials alone, posted to tdlist.
        RequestParams  params = new RequestParams ();
        params.put("yhid",MyApp.uid);//用户id/前台用户id
        params.put("code",MyApp.code);//校验码/登录后返回的校验码

        client.post("http://www.shop.example/?/app/mobile/tdlist", params, callback);
    }

    /**
     * 领取新手礼包
     */
    public void loadGetHongbao(DefaultAsyncCallback callback){
        // Credentials alone, posted to get_hongbao.
        RequestParams params = new RequestParams();
        params.put("yhid",MyApp.uid);
        params.put("code",MyApp.code);
        client.post("http://www.shop.example/?/app/home/get_hongbao",params,callback);
    }

    /**
     * 设置
     */
    public void loadSetInfo(DefaultAsyncCallback callback){
        // A POST with no form fields.
        client.post("http://www.shop.example/?/app/home/setup",callback);
    }

    /**
     * 意见反馈
     */
    public void loadFeedBack(String type,String mobile, String content, DefaultAsyncCallback callback) {
        // No user fields are added; the contact mobile is whatever the caller passes.
        RequestParams params = new RequestParams();
        params.put("type", type);
        params.put("mobile", mobile);
        params.put("content", content);
        OurSystem.out("---------意见反馈par："+ params);
        client.post("http://www.shop.example/?/app/home/feedback", params, callback);
    }

    /**
     * t  服务协议
     */

    public void loadServiceContract(DefaultAsyncCallback callback){
        // A POST with no form fields.
        client.post("http://www.shop.example/?/app/home/service",callback);
    }

    /**
     * u  心愿清单
     */
    public void loadWishList(int p,DefaultAsyncCallback callback){
        // Credentials plus the stringified page.
        RequestParams params = new RequestParams();
        params.put("yhid", MyApp.uid);
        params.put("code", MyApp.code);
        params.put("p", String.valueOf(p));
        OurSystem.out("---------心愿清单par："+ params);
        client.post("http://www.shop.example/?/app/home/wish", params, callback);
    }

    /**
     * v 添加心愿
     */

    public  void loadAddWish(String title,String content,DefaultAsyncCallback callback){
        // Credentials plus title and content, as given.
        RequestParams params = new RequestParams();
        params.put("yhid", MyApp.uid);
        params.put("code", MyApp.code);
        params.put("title", title);
        params.put("content", content);
        OurSystem.out("---------添加心愿par："+ params);
        client.post("http://www.shop.example/?/app/home/addwish", params, callback);
    }

    /**
     * 计算详情需要提示
     */
    public  void loadComputeDetailTishi(DefaultAsyncCallbackShare callback){
        // The form is empty, so the log prints an empty params object.
        RequestParams params = new RequestParams();
        OurSystem.out("-----------计算详情提示par ："+ params);
        client.post("http://www.shop.example/?/app/mobile/tishi", params, callback);
    }

    /**
     * 分享
     */
    public  void  loadShare(String sid, DefaultAsyncCallback callback){
        // Sends the uid without code, along with sid.
        RequestParams params = new RequestParams();
        params.put("yhid", MyApp.uid);
        params.put("sid", sid);
        OurSystem.out("---------商品详情分享par："+ params);
        client.post("http://www.shop.example/?/app/home/detaile_share", params, callback);

    }

    /**
     * 商品收货信息
     */
    public  void LoadBeanShouHuoInfo(String dizhiID,String sheng,String shi,String xian,String shouhuoren
    ,String mobile,String jiedao,String moren,String type,String status,String qq,String game_name
    ,String game_number,String game_zone,String game_nickname,String remark,DefaultAsyncCallback callback){
        // Posts to the same modification endpoint as SaveAddress with eighteen keys: the address
        // fields plus qq and four game_* fields, but no region ids. dizhiID goes under id.
        RequestParams params = new RequestParams();
        params.put("code",MyApp.code);
        params.put("yhid",MyApp.uid);
        params.put("id",dizhiID);
        params.put("sheng",sheng);
        params.put("shi",shi);
        params.put("xian",xian);
        params.put("shouhuoren",shouhuoren);
        params.put("mobile",mobile);
        params.put("jiedao",jiedao);
        params.put("moren",moren);
        params.put("type",type);
        params.put("status",status);
        params.put("qq",qq);
        params.put("game_name",game_name);
        params.put("game_number",game_number);
        params.put("game_zone",game_zone);
        params.put("game_nickname",game_nickname);
        params.put("remark",remark);
        OurSystem.out("商品收货信息par："+ params);
        client.post("http://www.shop.example/?/app/home/modification", params, callback);
    }

    /**
     * 省获取
     */

 public  void  LoadSheng(DefaultAsyncCallback callback){
     // LoadSheng, LoadShi and LoadXian all post to sheng and differ only in the ids sent: none,
     // shengid, or shengid with shiid.
     client.post("http://www.shop.example/?/app/home/sheng",callback);
 }

 /**
  * 市
  */

    public  void LoadShi(String shengId,DefaultAsyncCallback callback){
        // The province id goes under shengid.
        RequestParams params = new RequestParams();
        params.put("shengid",shengId);
        OurSystem.out("---------市idpar："+ params);
        client.post("http://www.shop.example/?/app/home/sheng", params, callback);
    }

    /**
     * 县
     */
    public  void LoadXian(String shengId,String shiId,DefaultAsyncCallback callback){
        // Both parent ids are sent, shengid and shiid.
        RequestParams params = new RequestParams();
        params.put("shengid",shengId);
        params.put("shiid",shiId);
        OurSystem.out("---------县idpar："+ params);
        client.post("http://www.shop.example/?/app/home/sheng", params, callback);
    }

    /**
     * 推送等全局变量
     */
    public  void LoadKey(String ver,DefaultAsyncCallback callback){
        // type is fixed to "1" and ver passed through; no user fields.
        RequestParams params = new RequestParams();
        params.put("type","1");
        params.put("ver",ver);
        OurSystem.out("---------推送等par："+ params);
        client.post("http://www.shop.example/?/app/mobile/prompt", params, callback);
    }

    /**
     *M  中奖提示
     */
    public  void LoadWinningTishi(DefaultAsyncCallback callback){
        // Credentials alone, posted to zjdhy.
        RequestParams params = new RequestParams();
        params.put("code",MyApp.code);
        params.put("yhid",MyApp.uid);
        OurSystem.out("---------中奖提示："+ params);
        client.post("http://www.shop.example/?/app/home/zjdhy", params, callback);
    }

    /**
     * Sends ver with device fixed to "1"; no user fields.
     */
    public  void ThirdLoginSwitch(String ver,DefaultAsyncCallback callback){
        RequestParams params = new RequestParams();

        params.put("ver",ver);
        params.put("device","1");
        OurSystem.out("---------第三方登录开关par："+ params);
        client.post("http://www.shop.example/?/app/mobile/morevalid", params, callback);
    }

    /**
     *获取用户搜索记录
     */
    public void loadSearchRecord(DefaultAsyncCallback callback){

        // Credentials are sent only when both uid and code are set. Otherwise the same endpoint
        // gets a request with no form at all, rather than one carrying a single key.
        if(MyApp.uid != null && MyApp.code != null){
            RequestParams params = new RequestParams();
            params.put("yhid",MyApp.uid);
            params.put("code",MyApp.code);
            OurSystem.out("---------搜索记录par："+ params);
            client.post("http://www.shop.example/?/app/home/find_search_record",params,callback);
        }else {
            client.post("http://www.shop.example/?/app/home/find_search_record",callback);
        }

    }

    /**
     * 清空用户搜索记录
     */
    public void loadDeleteSearchRecord(DefaultAsyncCallback callback){
        // The same both-or-neither rule as loadSearchRecord, applied to the delete endpoint.
        if(MyApp.uid != null && MyApp.code != null){
            RequestParams params = new RequestParams();
            params.put("yhid",MyApp.uid);
            params.put("code",MyApp.code);
            OurSystem.out("---------清空搜索记录par："+ params);
            client.post("http://www.shop.example/?/app/home/delete_search_record",params,callback);
        }else {
            client.post("http://www.shop.example/?/app/home/delete_search_record",callback);
        }

    }

    /**
     * 三级分销 邀请好友
     */
    public void LoadInviteFriendsInfo(int p,int type,DefaultAsyncCallback callback){
        // p and type are always sent as strings, and the credentials join only when both are
        // non-null, as in the search-record calls.
        RequestParams params = new RequestParams();
        params.put("p",String.valueOf(p));
        params.put("type",String.valueOf(type));
        if(MyApp.uid != null && MyApp.code != null){
        params.put("yhid",MyApp.uid);
        params.put("code",MyApp.code);
        }
        OurSystem.out("---------三级分销邀请好友par："+ params);
        client.post("http://www.shop.example/?/app/home/three_distribution",params,callback);
    }
    /**
     * 邀请详情规则
     */
    public void LoadInviteExplain(DefaultAsyncCallback callback){
        // A POST with no form fields.
        client.post("http://www.shop.example/?/app/home/distribution_role",callback);
    }

    /**
     * 排行榜
     */
    public void LoadInviteFriendsRankList(DefaultAsyncCallback callback){
        // A POST with no form fields.
        client.post("http://www.shop.example/?/app/home/distribution_ranking",callback);
    }

    /**
     *查看我的房间
     */
    public void LoadMyHome(String type,String p, DefaultAsyncCallback handler) {

        // type and page arrive as strings and are sent with the credentials.
        RequestParams params = new RequestParams();
        params.put("yhid", MyApp.uid);
        params.put("code", MyApp.code);
        params.put("type", type);
        params.put("p",p);
        OurSystem.out("---------我的房间par："+ params);
        client.post("http://www.shop.example/?/app/home/my_room", params, handler);
    }
    /**
     *查看房间历史记录
     */
    public void LoadRoomHistory(DefaultAsyncCallback handler){
        // Credentials alone, posted under the mobile path rather than home.
        RequestParams params = new RequestParams();
        params.put("yhid", MyApp.uid);
        params.put("code", MyApp.code);
        OurSystem.out("---------房间历史记录par："+ params);
        client.post("http://www.shop.example/?/app/mobile/room", params, handler);
    }
    /**
     *房间规则
     */
    public void LoadRoomRule(DefaultAsyncCallback handler){
        // The form is empty, so the log prints an empty params object.
        RequestParams params = new RequestParams();
        OurSystem.out("---------房间规则par："+ params);
        client.post("http://www.shop.example/?/app/home/room_rule", params, handler);
    }
    /**
     *房间协议
     */
    public void LoadRoomPact1(DefaultAsyncCallback handler){
        // The form is empty, as in LoadRoomRule.
        RequestParams params = new RequestParams();
        OurSystem.out("---------房间协议par："+ params);
        client.post("http://www.shop.example/?/app/home/room_pact", params, handler);
    }

    /**
     *创建房间
     */
    public void LoadRoomCreate(String command,String title,DefaultAsyncCallback handler){
        // The room passphrase goes under pass and the room name under title.
        RequestParams params = new RequestParams();
        params.put("yhid", MyApp.uid);
        params.put("code", MyApp.code);
        params.put("pass",command); //房间口令
        params.put("title",title);  //房间名称
        OurSystem.out("---------创建房间par："+ params);
        client.post("http://www.shop.example/?/app/home/found_room", params, handler);
    }

    /**
     *可加入房间的夺宝商品列表
     */
    public void LoadCanAddRoomBean(String p,DefaultAsyncCallback handler){
        // Credentials plus the page, as a string.
        RequestParams params = new RequestParams();
        params.put("yhid", MyApp.uid);
        params.put("code", MyApp.code);
        params.put("p",p);
        OurSystem.out("---------可添加房间商品列表par："+ params);
        client.post("http://www.shop.example/?/app/home/roomshop", params, handler);
    }
    /**
     *房间删除商品
     *
     */
      public void LoadDeleteRoomBean(String shopids,DefaultAsyncCallback handler){
          // shopids is passed through as one string under shopid; any list format is up to the
          // caller.
          RequestParams params = new RequestParams();
          params.put("yhid", MyApp.uid);
          params.put("code", MyApp.code);
          params.put("shopid", shopids);
          OurSystem.out("---------删除房间商品par："+ params);
          client.post("http://www.shop.example/?/app/home/delete_roomshop", params, handler);
      }

    /**
     *房间进入商品列表
     */
    public void LoadGoingRoomBean(String hosenumber,String type,String p,String Pass,DefaultAsyncCallback handler){
        // hosenumber goes under number and Pass under pass, along with type, page and credentials.
        RequestParams params = new RequestParams();
        params.put("yhid", MyApp.uid);
        params.put("p",p);
        params.put("number",hosenumber);
        params.put("type",type);
        params.put("pass",Pass);
        params.put("code", MyApp.code);
        OurSystem.out("---------进入房间商品列表par："+ params);
        client.post("http://www.shop.example/?/app/mobile/in_room", params, handler);

    }
    /**
     *添加商品到房间
     */
    public void LoadAddRoomBean(String shopid,DefaultAsyncCallback handler){
        // A single shopid with the credentials, posted to add_roomshop.
        RequestParams params = new RequestParams();
        params.put("yhid", MyApp.uid);
        params.put("code", MyApp.code);
        params.put("shopid", shopid);
        OurSystem.out("---------添加商品进房间par："+ params);
        client.post("http://www.shop.example/?/app/home/add_roomshop", params, handler);
    }

    /**
     *商品详情加载更多中奖号码
     */
    public void LoadMoreNumberForBeanDetail(String shopid,DefaultAsyncCallback handler){
        // The signed-in id goes under uid, not yhid, and shopid under id.
        RequestParams params = new RequestParams();
        params.put("uid", MyApp.uid);
        params.put("id", shopid);
        OurSystem.out("---------商品详情加载更多中奖号码par："+ params);
        client.post("http://www.shop.example/?/app/mobile/my_code", params, handler);
    }


    /**
     * 进入幸运转盘
     */

    public void loadLotteryInfo(DefaultAsyncCallbackShare handler){
        // Credentials alone, posted to jiang_jinru with a Share-kind callback.
        RequestParams params = new RequestParams();
        params.put("yhid", MyApp.uid);
        params.put("code", MyApp.code);
        OurSystem.out("---------进入转盘par："+ params);
        client.post("http://www.shop.example/?/app/home/jiang_jinru", params, handler);
    }

    /**
     * 开始转盘
     */
    public void loadLotteryPlay(DefaultAsyncCallbackShare handler){
        // Same credentials-only form as loadLotteryInfo, posted to jiang_jisuan.
        RequestParams params = new RequestParams();
        params.put("yhid", MyApp.uid);
        params.put("code", MyApp.code);
        OurSystem.out("---------开始转盘par："+ params);
        client.post("http://www.shop.example/?/app/home/jiang_jisuan", params, handler);
    }
    /**
     *获取版权信息
     */
    public void loadLoginInfo(DefaultAsyncCallbackShare handler){
        RequestParams params = new RequestParams();
        client.post("http://www.shop.example/?/app/mobile/copyright", params, handler);
    }


    /**
     *修改口令
     */
    public void loadUpdata(String command,String newCommand,String newReCommand,String Number,String title,DefaultAsyncCallback handler){
        // The new passphrase and its repeat go under pass and pass1, and the room number and name
        // under number and title.
        RequestParams params = new RequestParams();
        params.put("yhid", MyApp.uid);
        params.put("code", MyApp.code);
        params.put("pass",newCommand);
        params.put("pass1",newReCommand);
        params.put("number", Number);//房间号码
        params.put("title", title); //房间名称
      OurSystem.out("-------修改口令par："+ params);
        client.post("http://www.shop.example/?/app/home/edit_pass", params, handler);
    }
    /**
     *忘记口令
     */
    public void loadForgetUpdata(String phonenumber,String securitycode,String newCommand,String houseNum,DefaultAsyncCallback handler){
        // Phone, SMS code, new passphrase and room number go under phonenumber, securitycode, pass
        // and number.
        RequestParams params = new RequestParams();
        params.put("yhid", MyApp.uid);
        params.put("code", MyApp.code);
        params.put("phonenumber",phonenumber);  //电话号码
        params.put("securitycode",securitycode);//验证码
        params.put("pass", newCommand);//新房间口令
        params.put("number", houseNum);
      OurSystem.out("-------忘记口令par："+ params);
        client.post("http://www.shop.example/?/app/home/forget_pass", params, handler);
    }

    /**
     *验证该房间是否有口令
     */
    public void loadRoomPas(String housenum,DefaultAsyncCallback handler){
        // The signed-in id goes under logonuid, the same key loadShopDetails uses.
        RequestParams params = new RequestParams();
        params.put("logonuid", MyApp.uid);
        params.put("number",housenum);
        OurSystem.out("-------房间是否有口令par："+ params);
        client.post("http://www.shop.example/?/app/mobile/room_pass", params, handler);
    }

    /**
     * 清空房间历史记录
     */
    public void clearRoom(DefaultAsyncCallback handler){
        // Credentials alone, posted to clean_history.
        RequestParams params = new RequestParams();
        params.put("yhid", MyApp.uid);
        params.put("code", MyApp.code);
        OurSystem.out("-------清空房间历史记录par："+ params);
        client.post("http://www.shop.example/?/app/home/clean_history", params, handler);
    }

    /**
     * 查看房间收益记录
     */
    public void LoadRoomProfit(String p,DefaultAsyncCallback handler){
        // Credentials plus the page, as a string.
        RequestParams params = new RequestParams();
        params.put("yhid",MyApp.uid);
        params.put("code", MyApp.code);
        params.put("p",p);
        OurSystem.out("-------房间收益par："+ params);
        client.post("http://www.shop.example/?/app/home/room_gain", params, handler);

    }

    /**
     * 用户信息
     */
    public void loadUserData(String housenum,DefaultAsyncCallback handler){
        // Sends the room number and MyApp.code but no yhid.
        RequestParams params = new RequestParams();
        params.put("number",housenum);//房号
        params.put("code",MyApp.code);
        client.post("http://www.shop.example/?/app/mobile/roomhost_info", params, handler);
    }

    /**
     * 验证口令
     */
    public void loadVerifyCode(String pasd,String housenum,DefaultAsyncCallback handler){
        // pasd goes under pass with the room number; no user fields.
        RequestParams params = new RequestParams();
        params.put("number",housenum);
        params.put("pass",pasd);
        OurSystem.out("-------验证口令par："+ params);
        client.post("http://www.shop.example/?/app/mobile/verify_code", params, handler);
    }

    /**
     * 取消口令
     */
    public void clooseCommand(String houseNum,DefaultAsyncCallback handler){
        // Credentials plus the room number under number.
        RequestParams params = new RequestParams();
        params.put("yhid", MyApp.uid);
        params.put("code", MyApp.code);
        params.put("number",houseNum);
        client.post("http://www.shop.example/?/app/home/cancel_code", params, handler);
    }

    /**
     * 获取图形码
     */
    public void LoadImageCode(DefaultAsyncCallback callback){
        // A POST with no form fields.
        client.post("http://www.shop.example/?/app/user/imageCode", callback);
    }

    /**
     * 发送图形码
     */
    public void LoadSendImgCode(String mobile,String imgcode,String  numid,DefaultAsyncCallback handler){
        // Same sendCode endpoint as SendSMS, with imgcode and numid added to the mobile.
        RequestParams params = new RequestParams();
        params.put("imgcode",imgcode);
        params.put("mobile",mobile);
        params.put("numid",numid);
        OurSystem.out("----------发送图形码par："+ params);
        client.post("http://www.shop.example/?/app/user/sendCode", params, handler);

    }

    /**
     * 今日任务
     */
    public void LoadTodayTask(DefaultAsyncCallback handler){
        RequestParams params = new RequestParams();

        // The path sits under mobile/mobile rather than app, but it still starts with SERVER, so
        // the host rewrite in sendRequest applies.
        params.put("yhid", MyApp.uid);
        params.put("code", MyApp.code);
        OurSystem.out("----------今日任务par："+ params);
        client.post("http://www.shop.example/?/mobile/mobile/dailywork", params, handler);
    }

    /**
     * 获取消息列表信息
     */
    public void LoadMessageCenterList(DefaultAsyncCallback handler){
        RequestParams params = new RequestParams();

        // Sends yhid alone, with no code.
        params.put("yhid", MyApp.uid);
        OurSystem.out("----------消息中心分类列表par："+ params);
        client.post("http://www.shop.example/?/app/home/msg_center_list", params, handler);
    }

    /**
     * 获取某种消息列表
     */

    public void LoadSystemMessageList(String type,int p,DefaultAsyncCallback handler){
        // The signed-in id goes under uid, and the page is stringified by concatenation with "".
        RequestParams params = new RequestParams();
        params.put("uid",MyApp.uid);
        params.put("type",type);
        params.put("p",p+"");
        OurSystem.out("----------某种消息列表par："+ params);
        client.post("http://www.shop.example/?/app/home/msg_templet_list", params, handler);
    }

    /**
     * 获取某种消息详情
     */
    public void LoadSystemMessageDetail(String type,String id,DefaultAsyncCallback handler){
        // uid, type and id, with no code.
        RequestParams params = new RequestParams();
        params.put("uid",MyApp.uid);
        params.put("type",type);
        params.put("id",id);
        OurSystem.out("----------某种消息详情par："+ params);
        client.post("http://www.shop.example/?/app/home/msg_templet_detail", params, handler);
    }

    /**
     * 删除通知消息
     */
    public void deleteNotification(String type, String mid, DefaultAsyncCallback callback) {
        // Only type and mid are sent, with no user fields.
        RequestParams params = new RequestParams();
        params.put("type", type);
        params.put("mid", mid);

        OurSystem.out("----------删除通知消息par："+ params);
        client.post("http://www.shop.example/?/app/home/del_msg", params, callback);
    }

    /**
     * 获卡密
     *shopid
     */
    public void LoadKami(String shopid,DefaultAsyncCallback handler){
        // Credentials plus shopid, posted to huoqukami.
        RequestParams params = new RequestParams();
        params.put("code",MyApp.code);
        params.put("yhid", MyApp.uid);
        params.put("shopid",shopid);
        OurSystem.out("---------获取卡密par："+ params);
        client.post("http://www.shop.example/?/app/home/huoqukami", params, handler);
    }

    /**
     * 虚拟兑换余额
     */
    public void ExchangeBalance(String shopid,DefaultAsyncCallback handler){
        // Same form as ExchangeBalance2; only the endpoint differs.
        RequestParams params = new RequestParams();
        params.put("code",MyApp.code);
        params.put("yhid", MyApp.uid);
        params.put("shopid",shopid);
        OurSystem.out("---------虚拟兑换余额par："+ params);
        client.post("http://www.shop.example/?/app/home/duihuanyue", params, handler);
    }

    /**
     * 实物兑换余额
     */
    public void ExchangeBalance2(String shopid,DefaultAsyncCallback handler){
        // Same form as ExchangeBalance, posted to shiwu_dhye.
        RequestParams params = new RequestParams();
        params.put("code",MyApp.code);
        params.put("yhid", MyApp.uid);
        params.put("shopid",shopid);
      OurSystem.out("---------实物兑换余额par："+ params);
        client.post("http://www.shop.example/?/app/home/shiwu_dhye", params, handler);
    }

    /**
     * 订单结算 返回的所有夺宝号码
     */
    public void loadOrderNumberMore(String record_id,DefaultAsyncCallback handler){
        RequestParams params = new RequestParams();
        params.put("code",MyApp.code);
        params.put("yhid", MyApp.uid);
        params.put("record_id",record_id);
        OurSystem.out("---------订单结算 返回的所有夺宝号码："+ params);
        // The URL has ?app/ with no slash after the ?, but it still starts with SERVER, so
        // sendRequest keeps everything after the first 23 characters.
        client.post("http://www.shop.example/?app/cart/qiantai_allnumber", params, handler);
    }

    /**
     * 特别优惠
     */
    public void LoadspecialDiscount(DefaultAsyncCallback handler){
        // Sends yhid alone, with no code.
        RequestParams params = new RequestParams();
        params.put("yhid", MyApp.uid);
        client.post("http://www.shop.example/?/app/mobile/tbyh",params,handler);
    }

    /**
     * vip充值支付列表
     */
    public void loadVipRechargePayList(DefaultAsyncCallback callback) {
        RequestParams params = new RequestParams();
        params.put("yhid", MyApp.uid);
        params.put("code", MyApp.code);
        // Logs through System.out rather than OurSystem.out.
        System.out.println("-----------vip充值支付列表par ："+ params);
        client.post("http://www.shop.example/?/app/home/tovip", params, callback);
    }
    /**
     * vip充值提交
     */
    public void loadVipRechargeSubmit( String zhifu, DefaultAsyncCallback callback) {
        RequestParams params = new RequestParams();
        params.put("yhid", MyApp.uid);
        params.put("code", MyApp.code);
        params.put("zhifu", zhifu);
        // Logs through System.out, like loadVipRechargePayList.
        System.out.println("----------vip充值提交par："+ params);
        client.post("http://www.shop.example/?/app/home/vipcharge", params, callback);
    }

    /**
     * 获取系统消息数量
     */
    public void loadSystemMessageCount(DefaultAsyncCallback callback) {
        RequestParams params = new RequestParams();
        params.put("yhid", MyApp.uid);
        System.out.println("----------系统消息数量par："+ params);
        // Uses the ?app/ form like loadOrderNumberMore, and the prefix rewrite still applies.
        client.post("http://www.shop.example/?app/home/msg_new_num", params, callback);
    }

    /**
     * Posts an empty form to cz_hd; its ?app/ URL still begins with SERVER, so the rewrite
     * applies.
     */
    public void loadLineRecharge(DefaultAsyncCallback callback) {
        RequestParams params = new RequestParams();
        client.post("http://www.shop.example/?app/mobile/cz_hd", params, callback);

    }


}
