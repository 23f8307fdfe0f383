/*
 * Shows a full-screen prize dialog with a square title image as wide as the screen, a
 * congratulation line, a status message, a notice line and either one action button or a left and
 * right pair, plus a close control that dismisses it. The constructor inflates the layout, fills
 * the window and caches every view; setters then adjust the text, color, background and listener
 * of individual views. Null text and zero resource ids mean leave unchanged, and setMsg and
 * setMsgTitle are the only methods here that make their lines visible.
 */
package com.ellaza.cxyg.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.util.ScreenUtil;

public class WinningDialog extends Dialog {
    private TextView tv_ok, tv_false, tv_true, tv_msg, tv_msg_title, tv_tishi;
    private TextView tv_close;
    private LinearLayout ll_two_Btn;
    private ImageView imageview_title;
    /**
     * The constructor's context, used only to turn color resource ids into colors.
     */
    private Context mContext;

    /**
     * Lets the caller choose the theme; the other constructor defaults to R.style.AlertDialog1.
     */
    public WinningDialog(Context context, int theme) {
        super(context, theme);
        this.mContext = context;
        initViews();
    }

    public WinningDialog(Context context) {
        super(context, R.style.AlertDialog1);
        this.mContext = context;
        initViews();
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        // A null parent means the root's layout parameters are dropped, so the window size is set
        // explicitly below.
        View v = LayoutInflater.from(getContext()).inflate(
                R.layout.dialog_winning, null);
        setContentView(v);
        this.setCancelable(true);
        Window dlgWin = getWindow();

        dlgWin.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dlgWin.getAttributes();
        // Read once and used for the window width and both sides of the title image.
        int w = ScreenUtil.getScreenWidth(getContext());
        lp.width = w;
        lp.height = ScreenUtil.getScreenHeight(getContext());
        dlgWin.setAttributes(lp);
        tv_ok = (TextView) findViewById(R.id.tv_ok);
        tv_tishi = (TextView) findViewById(R.id.tv_tishi);  /*恭喜你，获得******一元**一份！*/
        tv_msg = (TextView) findViewById(R.id.tv_msg);  /*快去晒单有钱拿*/
        tv_msg_title = (TextView) findViewById(R.id.tv_msg_title);  /*您的商品已经进入配货中心*/
        tv_true = (TextView) findViewById(R.id.tv_true);  /*左侧按钮设计*/
        tv_false = (TextView) findViewById(R.id.tv_false);/*右侧按钮设计*/
        tv_close = (TextView) findViewById(R.id.tv_close);/*关闭dialog*/
        ll_two_Btn = (LinearLayout) findViewById(R.id.ll_two_Btn);
        imageview_title = (ImageView) findViewById(R.id.img_titile);

        // Square image: a 1080 width gives a 1080 by 1080 image spanning the whole screen width.
        ViewGroup.LayoutParams params = imageview_title.getLayoutParams();
        params.width = w;
        params.height = w;  /*宽高均为屏幕宽度*/
        imageview_title.setLayoutParams(params);
        // Dismisses the dialog directly, independent of any button listener.
        tv_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * @param color
     * @param Tishi 《恭喜你中奖了！》
     */
    public void setTishi(String Tishi, int color) {
        // Null text and color 0 both keep the current value, so the tip text and its color can be
        // set separately.
        if (Tishi != null) {
            tv_tishi.setText(Tishi);
        }
        if (color != 0) {
            tv_tishi.setTextColor(mContext.getResources().getColor(color));
        }
    }

    /**
     * 设置中奖状态：（快去晒单有钱拿）
     *
     * @param msg
     */
    public void setMsg(String msg, int color) {
        // The line is made visible only together with new text; a null msg neither changes nor
        // reveals it.
        if (msg != null) {
            tv_msg.setText(msg);
            tv_msg.setVisibility(View.VISIBLE);
        }
        if (color != 0) {
            tv_msg.setTextColor(mContext.getResources().getColor(color));
        }
    }

    /**
     * 设置说明：（1、产品质量问题在运输过程中可能遭受损坏）
     *
     * @param msg
     */
    public void setMsgTitle(String msg, int color) {
        // No null check: setText treats null as empty, and the line is made visible even then.
        tv_msg_title.setText(msg);
        tv_msg_title.setVisibility(View.VISIBLE);
        if (color != 0) {
            tv_msg_title.setTextColor(mContext.getResources().getColor(color));
        }
    }


    /**
     * 设置单个按钮
     *
     */
    public void setOneBtns(String submit, int color, int background, View.OnClickListener listener) {
        // Single-button mode; the listener is replaced on every call even when the style arguments
        // are null or 0.
        tv_ok.setVisibility(View.VISIBLE);
        ll_two_Btn.setVisibility(View.GONE);
        if (submit != null) {
            tv_ok.setText(submit);
        }
        if (color != 0) {
            tv_ok.setTextColor(mContext.getResources().getColor(color));
        }
        if (background != 0) {
            tv_ok.setBackgroundResource(background);
        }
        tv_ok.setOnClickListener(listener);
    }

    /**
     * tv_true, tv_false显示。
     */
    public void setTwoBtnOut() {
        // Hides tv_ok; whichever of this and setOneBtns runs last decides which buttons show.
        ll_two_Btn.setVisibility(View.VISIBLE);
        tv_ok.setVisibility(View.GONE);
    }


    /**
     * 左侧按钮
     *
     * @param listener
     */

    public void setLeftOnOkClickListener(String textleft, int color, int background, View.OnClickListener listener) {
        // The listener is always set; text, color and background change only when non-null or
        // nonzero.
        tv_true.setOnClickListener(listener);
        if (textleft != null) {
            tv_true.setText(textleft);
        }
        if (color != 0) {
            tv_true.setTextColor(mContext.getResources().getColor(color));
        }
        if (background != 0) {
            tv_true.setBackgroundResource(background);
        }
    }

    /**
     * 右侧按钮
     *
     * @param listener
     */

    public void setRightOnOkClickListener(String textright, int color, int background, View.OnClickListener listener) {
        tv_false.setOnClickListener(listener);
        if (textright != null) {
            tv_false.setText(textright);
        }
        if (color != 0) {
            tv_false.setTextColor(mContext.getResources().getColor(color));
        }
        if (background != 0) {
            tv_false.setBackgroundResource(background);
        }
    }

    /**
     * @param id 若设为0，imageview隐藏
     */
    public void setImage(int id) {
        // Id 0 never names a resource, so passing it hides the image.
        if (id != 0) {
            imageview_title.setVisibility(View.VISIBLE);
            imageview_title.setImageResource(id);
        } else {
            imageview_title.setVisibility(View.GONE);
        }
    }

}
