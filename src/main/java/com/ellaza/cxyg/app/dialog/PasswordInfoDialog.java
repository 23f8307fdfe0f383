/*
 * Shows a centered dialog with three input fields, read back by getPasdEditCon, getNewPasdEditCon
 * and getTitleEditCon, plus a message, an optional title image and either one confirm button or
 * two side-by-side buttons. Construction inflates the layout, sizes the window and caches every
 * child view; the public setters then only change those cached views. Callers choose the button
 * mode and listeners and read the trimmed field values afterwards.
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

public class PasswordInfoDialog extends Dialog {
    private TextView tv_ok;
    private TextView tv_false;
    private TextView tv_true;
    private TextView tv_msg;
    private LinearLayout ll_two_Btn;
    private ImageView imageview_title;
    private EditText et_password;
    private EditText et_new_password;
    private EditText et_title;

    public PasswordInfoDialog(Context context) {
        super(context, R.style.AlertDialog1);
        // Called from the constructor so all view fields exist before any setter or getter runs.
        initViews();
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        // With a null parent the root's layout parameters are ignored, which is why the window
        // width and height are assigned below.
        View v = LayoutInflater.from(getContext()).inflate(
                R.layout.dialog_alert_password_info, null);
        setContentView(v);
        this.setCancelable(true);
        Window dlgWin = getWindow();

        dlgWin.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dlgWin.getAttributes();
        // At a width of 1080 this is 6480 / 7 = 925, the fraction being dropped by integer
        // division.
        lp.width = ScreenUtil.getScreenWidth(getContext()) * 6 / 7;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dlgWin.setAttributes(lp);
        tv_ok = (TextView) findViewById(R.id.tv_ok);
        tv_msg = (TextView) findViewById(R.id.tv_msg);
        tv_true = (TextView) findViewById(R.id.tv_true);
        tv_false = (TextView) findViewById(R.id.tv_false);
        ll_two_Btn = (LinearLayout) findViewById(R.id.ll_two_Btn);
        imageview_title = (ImageView) findViewById(R.id.imageview_title);
        // These three edit fields are what set this dialog apart from the plain password prompt;
        // each has its own getter below.
        et_password = (EditText) findViewById(R.id.et_password);/*密码*/
        et_new_password = (EditText) findViewById(R.id.et_new_password);/*新密码*/
        et_title = (EditText) findViewById(R.id.et_title);/*标题*/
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
        // Single-button mode; it and setTwoBtnOut each hide what the other shows, so the last call
        // wins.
        tv_ok.setVisibility(View.VISIBLE);
        tv_ok.setText(submit);
        ll_two_Btn.setVisibility(View.GONE);
    }

	/*
     * tv_true, tv_false显示
	 
	**/

    public void setTwoBtnOut() {
        // Two-button mode hides tv_ok; the pair's listeners come from setLeftOnOkClickListener and
        // setRightOnOkClickListener.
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
        // Id 0 is never a valid resource, so it means hide the image.
        if (id != 0) {
            imageview_title.setVisibility(View.VISIBLE);
            imageview_title.setImageResource(id);
        } else {
            imageview_title.setVisibility(View.GONE);
        }
    }

    /**
     * Forwards to setCancelable, replacing the true set in initViews.
     */
    public void setMylogCancelable(boolean cancelable) {
        setCancelable(cancelable);
    }

    /**
     *
     * @return et_password 原密码
     */
    public String getPasdEditCon() {   /*原密码*/
        // Each getter trims its field, so blank input comes back as an empty string.
        return et_password.getText().toString().trim();
    }
    /**
     *
     * @return et_new_password 新密码
     */
    public String getNewPasdEditCon() {   /*新密码*/
        // Read independently of the old password; no comparison between the two is made here.
        return et_new_password.getText().toString().trim();
    }
    /**
     *
     * @return et_title 标题
     */
    public String getTitleEditCon() {   /*标题*/
        return et_title.getText().toString().trim();
    }
}
