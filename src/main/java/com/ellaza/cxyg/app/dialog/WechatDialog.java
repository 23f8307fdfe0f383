/*
 * Shows a centered dialog listing two WeChat IDs, each with its recharge time window and QR code
 * image, plus a message and a close image that dismisses it. Construction inflates the layout,
 * sizes the window and both images from the screen width and caches the views. setContent then
 * fills every text and starts loading both images through Universal Image Loader.
 */
package com.ellaza.cxyg.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.util.ScreenUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

public class WechatDialog extends Dialog {

    private Context mContext;
    private ImageView img_close, img_wechat1, img_wechat2;
    private TextView tv_msg, tv_wechat1, tv_wechat2, tv_time1, tv_time2;

    public WechatDialog(Context context) {
        super(context, R.style.AlertDialog1);
        this.mContext = context;
        initViews();
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        View v = LayoutInflater.from(getContext()).inflate(
                R.layout.dialog_alert_wechat, null);
        setContentView(v);
        this.setCancelable(true);
        Window dlgWin = getWindow();

        dlgWin.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dlgWin.getAttributes();
        // 19 / 20 of the screen width: 1080 gives 20520 / 20 = 1026.
        int w = ScreenUtil.getScreenWidth(getContext()) * 19 / 20;
        lp.width = w;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dlgWin.setAttributes(lp);
        img_close = (ImageView) v.findViewById(R.id.img_close);
        img_wechat1 = (ImageView) v.findViewById(R.id.img_wechat1);
        img_wechat2 = (ImageView) v.findViewById(R.id.img_wechat2);
        tv_msg = (TextView) v.findViewById(R.id.tv_msg);
        tv_wechat1 = (TextView) v.findViewById(R.id.tv_wechat1);
        tv_wechat2 = (TextView) v.findViewById(R.id.tv_wechat2);
        tv_time1 = (TextView) v.findViewById(R.id.tv_time1);
        tv_time2 = (TextView) v.findViewById(R.id.tv_time2);
        // Whatever ScreenUtil.dip2px returns for 84 is taken off the window width and the rest
        // split between the two images; if it returned 252, a 1026 window would leave 774 and two
        // 387 by 387 images.
        int width = w - ScreenUtil.dip2px(mContext, 84);
        // One params object is shared, so both images always get the same square size.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width / 2, width / 2);
        img_wechat1.setLayoutParams(params);
        img_wechat2.setLayoutParams(params);
        // FIT_XY stretches each loaded image to fill its square whatever its aspect ratio.
        img_wechat1.setScaleType(ImageView.ScaleType.FIT_XY);
        img_wechat2.setScaleType(ImageView.ScaleType.FIT_XY);

        img_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * @param content1 关注微信平台展示信息
     * @param wechat1  微信号1
     * @param wechat2  微信号2
     * @param time1    可充值时间	充值时段1
     * @param time2    可充值时间	充值时段2
     * @param img1     微信号所对应二维码1
     * @param img2     微信号所对应二维码2
     */
    public void setContent(String content1, String wechat1, String wechat2,
                           String time1, String time2, String img1, String img2) {

        tv_msg.setText(content1);
        // Labels are built by string concatenation, so a null argument shows up as the text null.
        tv_wechat1.setText("微信ID:" + wechat1);
        tv_wechat2.setText("微信ID:" + wechat2);
        tv_time1.setText("可充值时间:(" + time1 + ")");
        tv_time2.setText("可充值时间:(" + time2 + ")");
        // ImageLoader must be initialized before this call; loading is asynchronous, so the images
        // may appear after the dialog is already visible.
        ImageLoader.getInstance().displayImage(img1, img_wechat1);
        ImageLoader.getInstance().displayImage(img2, img_wechat2);
    }
}
