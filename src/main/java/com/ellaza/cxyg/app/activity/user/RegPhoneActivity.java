/*
 * Runs the phone-number step of registration with an optional image verification code. On start it
 * asks the server for an image code, which returns an id (numId), an image URL and an ifOpen flag
 * that shows or hides the code row. The register button checks its inputs, then sends the phone,
 * the typed code and the last numId. On success it opens the next registration screen with the
 * phone and closes itself; on failure it loads a fresh image code. The agreement row fetches the
 * service contract URL and opens it in an in-app web page.
 */
package com.ellaza.cxyg.app.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.cxyg.app.BaseActivity;
import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.constants.AppCode;
import com.ellaza.cxyg.app.constants.AppIntent;
import com.ellaza.cxyg.app.dialog.LoadingDialog;
import com.ellaza.cxyg.app.net.AsyncHttpClientUtil;
import com.ellaza.cxyg.app.net.DefaultAsyncCallback;
import com.ellaza.cxyg.app.util.TextUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

public class RegPhoneActivity extends BaseActivity {

    /**
     * Server flag saying whether the image code is required. It starts as "0", so an empty code
     * passes the check until a LoadImage response arrives; each successful response replaces it.
     */
    private String ifOpen = "0";
    private EditText phoneEt, edit_code;
    private TextView Btn_reg;

    /**
     * phone is read on each register click and read again inside the async success callback to
     * fill the intent. numId comes from the latest image-code response and is sent back with the
     * typed code.
     */
    private String phone, numId;
    private LoadingDialog mLoadingDialog;

    private CheckBox cb_isagree;
    private LinearLayout ll_service_agree;

    private LinearLayout layout_imgCode;

    private ImageView image_code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reg_phone);
        initNav("注册");
        initViews();
        initDatas();
    }

    @Override
    protected void initDatas() {
        LoadImage();
    }

    @Override
    protected void initViews() {
        // The dialog is shown before initDatas starts the first request and is handed to every
        // request callback.
        mLoadingDialog = new LoadingDialog(this);
        mLoadingDialog.show();
        ll_service_agree = (LinearLayout) findViewById(R.id.ll_service_agree);
        cb_isagree = (CheckBox) findViewById(R.id.cb_isagree);
        phoneEt = (EditText) findViewById(R.id.EditText_phone);
        edit_code = (EditText) findViewById(R.id.edit_code);
        image_code = (ImageView) findViewById(R.id.image_code);
        Btn_reg = (TextView) findViewById(R.id.Btn_reg);
        layout_imgCode = (LinearLayout) findViewById(R.id.layout_imgCode);

        // Tapping the image asks for a new code; a successful response clears the typed text and
        // replaces numId, so an old answer is never paired with a new id.
        image_code.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LoadImage();
            }
        });

        Btn_reg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The phone is taken as typed, while the code is trimmed.
                phone = phoneEt.getText().toString();
                String trimCode = edit_code.getText().toString().trim();
                // The checks run in order and only the first failure shows a toast. The code is
                // checked only when ifOpen is "1"; with ifOpen "0" an empty code passes and "" is
                // sent.
                if (TextUtil.isEmpty(phone)) {
                    Toast.makeText(mContext, "请输入手机号！", Toast.LENGTH_SHORT)
                            .show();
                } else if (TextUtil.isEmpty(trimCode) && "1".equals(ifOpen)) {
                    Toast.makeText(mContext, "请输入验证码", Toast.LENGTH_SHORT).show();
                } else if (!cb_isagree.isChecked()) {
                    Toast.makeText(mContext, "未同意服务协议", Toast.LENGTH_SHORT)
                            .show();
                } else {
                    // The dialog is shown again for the send request and the keyboard is closed.
                    mLoadingDialog.show();
                    LoadSendImage(trimCode);
                    collapseSoftInputMethod(phoneEt);
                }
            }
        });

        ll_service_agree.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                loadServiceContract();
            }
        });
    }

    private void LoadImage() {
        AsyncHttpClientUtil.getInstance(mContext)
                .LoadImageCode(new DefaultAsyncCallback(mContext,
                                mLoadingDialog) {

                    @Override
                    public void onSuccess(String t) {
                        super.onSuccess(t);
                        System.out.println("-----------图形验证码：" + t);
                        JSONObject json = null;
                        try {
                            json = new JSONObject(t);
                            int code = json.getInt("code");
                            // A non-success code changes nothing, so the row's visibility and
                            // numId keep their earlier values.
                            if (code == AppCode.CODE_SUCCESS) {
                                edit_code.setText("");
                                // "data" is read with getString and parsed again, so the nested
                                // object is handled through its string form.
                                JSONObject data = new JSONObject(
                                        json.getString("data"));
                                numId = data.getString("numId");

                                String imgCode = data.getString("imgCode");
                                ifOpen = data.getString("ifOpen");
                                ImageLoader.getInstance().displayImage(imgCode,
                                        image_code);

                                // Any value other than "1", including a missing-case value such as
                                // "0", hides the code row.
                                if ("1".equals(ifOpen)) {
                                    layout_imgCode.setVisibility(View.VISIBLE);
                                } else {
                                    layout_imgCode.setVisibility(View.GONE);
                                }

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                });
    }

    /**
     * Sends the phone, code and numId that were captured at click time.
     */
    private void LoadSendImage(String trimCode) {
        AsyncHttpClientUtil.getInstance(mContext).LoadSendImgCode(phone,
                trimCode, numId, new DefaultAsyncCallback(mContext,
                                mLoadingDialog) {

                    @Override
                    public void onSuccess(String t) {
                        super.onSuccess(t);
                        System.out.println("-----------发送图形验证码：" + t);
                        JSONObject json = null;
                        try {
                            json = new JSONObject(t);
                            int code = json.getInt("code");
                            // On success the next screen receives the phone under KEY_PHONE, and
                            // finish() removes this screen from the back stack.
                            if (code == AppCode.CODE_SUCCESS) {
                                Intent intent = AppIntent
                                        .getRegActivity(mContext);
                                intent.putExtra("KEY_PHONE", phone);
                                startActivity(intent);
                                finish();
                            } else {
                                // On failure a new image code is requested first, which also
                                // clears the typed code, then the server's msg is shown.
                                LoadImage();
                                Toast.makeText(RegPhoneActivity.this,
                                        json.getString("msg"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                });
    }

    /**
     * The contract URL is fetched each time the row is tapped; nothing is cached.
     */
    private void loadServiceContract() {
        AsyncHttpClientUtil.getInstance(mContext).loadServiceContract(
                new DefaultAsyncCallback(mContext, mLoadingDialog) {
                    @Override
                    public void onSuccess(String t) {
                        super.onSuccess(t);
                        try {
                            JSONObject json = new JSONObject(t);
                            if (json.getInt("code") == AppCode.CODE_SUCCESS) {
                                // The whole "data" field is used as the URL and passed with a
                                // fixed title to the web screen.
                                String contractUrl = json.getString("data");
                                Intent intent = AppIntent
                                        .getInnerWebActivity(mContext);
                                intent.putExtra("KEY_URL", contractUrl);
                                intent.putExtra("KEY_TITLE", "服务协议");
                                startActivity(intent);
                            } else {
                                Toast.makeText(mContext,
                                        json.getString("msg"),
                                        Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                        }
                    }
                });
    }
}
