/*
 * Screen where the user submits a wish. Tapping submit checks the trimmed title, shows the loading
 * dialog and sends the title and content through loadAddWish. The server's msg is shown as a toast
 * either way, and the screen closes only when code equals CODE_SUCCESS.
 */
package com.ellaza.cxyg.app.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.cxyg.app.BaseActivity;
import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.constants.AppCode;
import com.ellaza.cxyg.app.dialog.LoadingDialog;
import com.ellaza.cxyg.app.net.AsyncHttpClientUtil;
import com.ellaza.cxyg.app.net.DefaultAsyncCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class AddWishActivity extends BaseActivity
{
	private EditText et_title;
	private LoadingDialog mLoadingDialog;
	private EditText et_content;
	private TextView tv_submit;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_wish);
		initNav("添加心愿清单");
		initViews();
		initDatas();
	}
	
	@Override
	protected void initViews()
	{
		mLoadingDialog = new LoadingDialog(mContext);
		et_title = (EditText) findViewById(R.id.et_title);
		et_content = (EditText) findViewById(R.id.et_content);
		tv_submit = (TextView) findViewById(R.id.tv_submit);
		tv_submit.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				doAdd();
				
			}
		});
	}
	
	@Override
	protected void initDatas()
	{
	
	}
	
	private void doAdd() {
		String title=et_title.getText().toString().trim();
		String content=et_content.getText().toString().trim();
		// Trimming means a whitespace-only title counts as empty; the content may be empty.
		if(title.length()<=0)
		{
			Toast.makeText(mContext, "填写任何您希望上架的奖品", Toast.LENGTH_SHORT).show();
		}else{
			mLoadingDialog.show();
			AsyncHttpClientUtil.getInstance(mContext).loadAddWish(title, content, new DefaultAsyncCallback(mContext, mLoadingDialog){
				@Override
				public void onSuccess(String result) {
					super.onSuccess(result);
					// A body that is not JSON, or that lacks code or msg, lands in the empty catch
					// and shows nothing.
					try {
						JSONObject response=new JSONObject(result);
						if(response.getInt("code")==AppCode.CODE_SUCCESS)
						{
							Toast.makeText(mContext, response.getString("msg"), Toast.LENGTH_SHORT).show();
							finish();
						}else{
							// On any other code the screen stays open with its fields kept, so the
							// user can resend.
							Toast.makeText(mContext, response.getString("msg"), Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
					}
				}
			});
		}
		
	}
	
}
