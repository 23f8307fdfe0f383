/*
 * Shows a centered password prompt with a message, an optional title image and either one confirm
 * button or a pair of buttons, and returns the typed password trimmed. The constructor inflates
 * the layout, sizes the window and looks up every child view once, so all setters act on those
 * cached views. Callers set the text, image, button mode and listeners, then read the entry with
 * getEditCon.
 */
package com.ellaza.cxyg.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.util.ScreenUtil;

public class PasswordDialog extends Dialog {
    private TextView tv_ok;
    private TextView tv_false;
    private TextView tv_true;
    private TextView tv_msg;
    private LinearLayout ll_two_Btn;
    private ImageView imageview_title;
    private EditText et_password;

    public PasswordDialog(Context context) {
        super(context, R.style.AlertDialog1);
        // Runs during construction so every field is set before any setter can be called; the
        // setters use these views without null checks.
        initViews();
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        // Inflating with a null parent drops the root's layout parameters, so the window size is
        // set explicitly below.
        View v = LayoutInflater.from(getContext()).inflate(
                R.layout.dialog_alert_password, null);
        setContentView(v);
        this.setCancelable(true);
        Window dlgWin = getWindow();

        dlgWin.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dlgWin.getAttributes();
        // Multiplying before dividing keeps integer precision: a width of 1080 gives 3240 / 4 =
        // 810, whereas 3 / 4 alone would be 0.
        lp.width = ScreenUtil.getScreenWidth(getContext()) * 3 / 4;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dlgWin.setAttributes(lp);
        // These lookups search the content view set above, so they must come after setContentView.
        tv_ok = (TextView) findViewById(R.id.tv_ok);
        tv_msg = (TextView) findViewById(R.id.tv_msg);
        tv_true = (TextView) findViewById(R.id.tv_true);
        tv_false = (TextView) findViewById(R.id.tv_false);
        ll_two_Btn = (LinearLayout) findViewById(R.id.ll_two_Btn);
        imageview_title = (ImageView) findViewById(R.id.imageview_title);
        et_password = (EditText) findViewById(R.id.et_password);
    }

    /**
     * 确定按钮监听
     *
     * @param listener
     */

    public void setOnOkClickListener(View.OnClickListener listener) {
        tv_ok.setOnClickListener(listener);
    }

    public void setMsg(String msg) {
        tv_msg.setText(msg);
    }

	/*
     * tv_ok 显示并设置文字，tv_true, tv_false隐藏

	**/

    public void setBtns(String submit) {
        // Single-button mode; setTwoBtnOut does the opposite, and whichever is called last decides
        // which buttons show.
        tv_ok.setVisibility(View.VISIBLE);
        tv_ok.setText(submit);
        ll_two_Btn.setVisibility(View.GONE);
    }

	/*
     * tv_true, tv_false显示
	 
	**/

    public void setTwoBtnOut() {
        ll_two_Btn.setVisibility(View.VISIBLE);
        tv_ok.setVisibility(View.GONE);
    }


    /**
     * 左侧确定按钮监听
     *
     * @param listener
     */

    public void setLeftOnOkClickListener(View.OnClickListener listener) {
        tv_true.setOnClickListener(listener);
    }

    /**
     *右侧确定按钮监听
     *
     * @param listener
     */

    public void setRightOnOkClickListener(View.OnClickListener listener) {
        tv_false.setOnClickListener(listener);
    }
    /**
     *
     * @param id 若设为0，imageview隐藏
     */

    public void setImage(int id) {
        // Resource id 0 never names a resource, so it is used to hide the image instead of loading
        // one.
        if (id != 0) {
            imageview_title.setVisibility(View.VISIBLE);
            imageview_title.setImageResource(id);
        } else {
            imageview_title.setVisibility(View.GONE);
        }
    }

    /**
     * Overrides the true set in initViews; with false, the back key no longer closes the dialog.
     */
    public void setMylogCancelable(boolean cancelable) {
        setCancelable(cancelable);
    }

    /**
     *
     * @return et_password 输入内容（去除首尾空白）
     */
    public String getEditCon() {
        // Leading and trailing whitespace is removed, so an empty or blank field returns an empty
        // string.
        return et_password.getText().toString().trim();
    }
}
