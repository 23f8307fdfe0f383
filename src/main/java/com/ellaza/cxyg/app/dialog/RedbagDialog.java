/*
 * Shows a full-screen red packet dialog: a title image sized from the screen width, a tip line, a
 * status message, an explanatory line, and either one action button or a left and right pair, plus
 * a close control that dismisses it. Construction inflates the layout, fills the window and caches
 * every view; each setter then edits one part. Most setters take text plus a color resource id,
 * and the button setters also a background drawable id, treating null text or a zero id as leave
 * unchanged. Color ids are resolved through the context kept in mContext.
 */
package com.ellaza.cxyg.app.dialog;

import android.annotation.SuppressLint;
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

public class RedbagDialog extends Dialog {
    private TextView tv_ok, tv_false, tv_true, tv_msg, tv_msg_title, tv_tishi;
    private TextView tv_close;
    private LinearLayout ll_two_Btn;
    private ImageView imageview_title;
    /**
     * The constructor's context, kept to resolve color resource ids in the setters.
     */
    private Context mContext;

    /**
     * Lets the caller pick the dialog theme; the one-argument constructor uses
     * R.style.AlertDialog1.
     */
    public RedbagDialog(Context context, int theme) {
        super(context, theme);
        this.mContext = context;
        initViews();
    }

    public RedbagDialog(Context context) {
        super(context, R.style.AlertDialog1);
        this.mContext = context;
        initViews();
    }

    /**
     * 初始化视图
     */
    @SuppressLint("InflateParams")
    private void initViews() {
        // A null parent drops the root's layout parameters, so the window is sized by hand below.
        View v = LayoutInflater.from(getContext()).inflate(
                R.layout.dialog_redbag, null);
        setContentView(v);
        this.setCancelable(true);
        Window dlgWin = getWindow();

        dlgWin.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dlgWin.getAttributes();
        // The screen width is read once and reused for both the window and the title image.
        int w = ScreenUtil.getScreenWidth(getContext());
        // The window takes the full screen width and height instead of wrapping its content.
        lp.width = w;
        lp.height = ScreenUtil.getScreenHeight(getContext());
        dlgWin.setAttributes(lp);
        tv_ok = (TextView) findViewById(R.id.tv_ok);
        tv_tishi = (TextView) findViewById(R.id.tv_tishi);
        tv_msg = (TextView) findViewById(R.id.tv_msg);
        tv_msg_title = (TextView) findViewById(R.id.tv_msg_title);
        tv_true = (TextView) findViewById(R.id.tv_true);
        tv_false = (TextView) findViewById(R.id.tv_false);
        tv_close = (TextView) findViewById(R.id.tv_close);
        ll_two_Btn = (LinearLayout) findViewById(R.id.ll_two_Btn);
        imageview_title = (ImageView) findViewById(R.id.img_titile);

        // Width w and height w - 50, so a 1080 width gives a 1080 by 1030 image.
        ViewGroup.LayoutParams params = imageview_title.getLayoutParams();
        params.width = w;
        params.height = w - 50;
        imageview_title.setLayoutParams(params);
        // The close control always dismisses, regardless of the button listeners set later.
        tv_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * 设置温馨提示
     *
     * @param color
     */
    public void setTishi(String Tishi, int color) {
        // Null text keeps the current text and color 0 keeps the current color, so either can be
        // changed alone.
        if (Tishi != null) {
            tv_tishi.setText(Tishi);
        }
        if (color != 0) {
            // color is a color resource id resolved through mContext, not an ARGB value.
            tv_tishi.setTextColor(mContext.getResources().getColor(color));
        }
    }

    /**
     * 设置中奖状态：（恭喜你中奖了！）
     *
     * @param msg
     */
    public void setMsg(String msg, int color) {
        if (msg != null) {
            tv_msg.setText(msg);
        }
        if (color != 0) {
            tv_msg.setTextColor(mContext.getResources().getColor(color));
        }
    }

    /**
     * 设置说明：（本次红包可提现至钱包）
     *
     * @param msg
     */
    public void setMsgTitle(String msg, int color) {
        // Unlike setMsg there is no null check: TextView treats null as empty, so a null msg
        // clears the line.
        tv_msg_title.setText(msg);
        if (color != 0) {
            tv_msg_title.setTextColor(mContext.getResources().getColor(color));
        }
    }

    /**
     * 设置说明与状态隐藏。
     *
     */
    public void setTishiAndMegGone() {
        // Neither setMsg nor setMsgTitle changes visibility, so once hidden here these lines stay
        // hidden for this dialog instance.
        tv_msg_title.setVisibility(View.GONE);
        tv_msg.setVisibility(View.GONE);
    }


    /**
     * 设置单个按钮
     *
     */
    public void setOneBtns(String submit, int color, int background, View.OnClickListener listener) {
        // Switches to single-button mode; the listener is set on every call, even when text, color
        // and background are left as they were.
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
        // Two-button mode; whichever of this and setOneBtns runs last decides which buttons are
        // visible.
        ll_two_Btn.setVisibility(View.VISIBLE);
        tv_ok.setVisibility(View.GONE);
    }


    /**
     * 左侧按钮
     *
     * @param listener
     */

    public void setLeftOnOkClickListener(String textleft, int color, int background, View.OnClickListener listener) {
        // The listener is always replaced, while text, color and background change only when given
        // as non-null or nonzero.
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
        // Id 0 never names a resource, so it hides the image instead.
        if (id != 0) {
            imageview_title.setVisibility(View.VISIBLE);
            imageview_title.setImageResource(id);
        } else {
            imageview_title.setVisibility(View.GONE);
        }
    }

}
