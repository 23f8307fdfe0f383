/*
 * Lists InventedBean account entries. Each row shows the account, a password decoded from Base64,
 * and recharge sections that appear only when the matching URL is non-empty. Rows are recycled
 * through a ViewHolder tag, and each bind reattaches listeners. These toggle password masking,
 * copy the account or password to the clipboard on a long press, and pass recharge taps to an
 * optional InventListener with a type code and the position. A single ClipboardManager is fetched
 * lazily on the first long press and shared by all rows.
 */
package com.ellaza.cxyg.app.activity.user.adapter;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.activity.user.bean.InventedBean;

import java.util.List;

public class InventedAdapter extends BaseAdapter {
	private Context mcontext;
	/**
	 * Kept by reference and read on every bind, and getCount needs it to be non-null.
	 */
	private List<InventedBean> mData;
	private InventListener mlistener;

	class ViewHolder {
		TextView tv_account;
		TextView tv_pass;
		TextView tv_visible;
		TextView tv_rechargezhifubao;
		TextView tv_rechargephonemoney;
		RelativeLayout layout_phone;
		RelativeLayout layout_zhi;
		LinearLayout layout_rechargewhere;
	}

	public InventedAdapter(Context context, List<InventedBean> list) {
		this.mcontext = context;
		this.mData = list;
	}

	public int getCount() {
		return mData.size();
	}

	public Object getItem(int position) {
		return mData.get(position);
	}

	public long getItemId(int position) {
		return position;
	}
	/**
	 * Starts null and is filled on the first long press of any row, then reused by both copy
	 * handlers in every row.
	 */
	private ClipboardManager cm;
	@SuppressLint("InflateParams")
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row inflates adapter_invented and looks up each child once. A recycled row takes
		// the holder from its tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mcontext).inflate(
					R.layout.adapter_invented, null);

			holder = new ViewHolder();
			holder.tv_account = (TextView) convertView
					.findViewById(R.id.tv_account);
			holder.tv_pass = (TextView) convertView.findViewById(R.id.tv_pass);
			holder.tv_visible = (TextView) convertView
					.findViewById(R.id.tv_visible);
			holder.tv_rechargezhifubao = (TextView) convertView
					.findViewById(R.id.tv_rechargezhifubao);
			holder.tv_rechargephonemoney = (TextView) convertView
					.findViewById(R.id.tv_rechargephonemoney);
			holder.layout_phone = (RelativeLayout) convertView
					.findViewById(R.id.layout_phone);
			holder.layout_zhi = (RelativeLayout) convertView
					.findViewById(R.id.layout_zhi);
			holder.layout_rechargewhere = (LinearLayout) convertView
					.findViewById(R.id.layout_rechargewhere);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_account.setText(mData.get(position).getZhanghao());
		// The stored password is Base64-decoded with DEFAULT flags, and the bytes become a String
		// in the platform default charset. Input that is not valid Base64 makes Base64.decode
		// throw IllegalArgumentException.
		String password =new String(Base64.decode(mData.get(position).getPassword().getBytes(), Base64.DEFAULT));
		holder.tv_pass.setText(password);
		
		// TextUtils.isEmpty treats null and "" alike. Each recharge section hides on its own URL,
		// and the enclosing layout_rechargewhere hides only when both URLs are empty.
		if(TextUtils.isEmpty(mData.get(position).getMobile_url())){
			holder.layout_phone.setVisibility(View.GONE);
		}else{
			holder.layout_phone.setVisibility(View.VISIBLE);
		}
		if(TextUtils.isEmpty(mData.get(position).getZhifubao_url())){
			holder.layout_zhi.setVisibility(View.GONE);
		}else{
			holder.layout_zhi.setVisibility(View.VISIBLE);
		}
		if(TextUtils.isEmpty(mData.get(position).getZhifubao_url())&&TextUtils.isEmpty(mData.get(position).getMobile_url())){
			holder.layout_rechargewhere.setVisibility(View.GONE);
		}else{
			holder.layout_rechargewhere.setVisibility(View.VISIBLE);
		}
		// This final copy lets the anonymous listeners capture the holder of this very row view.
		final ViewHolder rowHolder = holder;
		holder.tv_visible.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The toggle is driven by the button's current label. "显示" reveals the text with
				// HideReturnsTransformationMethod and switches the label to "隐藏", and any other
				// label masks the text again.
				if("显示".equals(rowHolder.tv_visible.getText())){
					rowHolder.tv_pass.setTransformationMethod(HideReturnsTransformationMethod.getInstance()); 
					rowHolder.tv_visible.setText("隐藏");
				}else{
					rowHolder.tv_pass.setTransformationMethod(PasswordTransformationMethod.getInstance());
					rowHolder.tv_visible.setText("显示");
				}
			}
		});
		holder.tv_account.setOnLongClickListener(new OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View arg0) {
				if(cm == null){
					cm = (ClipboardManager) mcontext.getSystemService(Context.CLIPBOARD_SERVICE);  
				}  
				// 将文本内容放到系统剪贴板里。  
				cm.setText(rowHolder.tv_account.getText().toString().trim());  
				Toast.makeText(mcontext, "已复制进剪贴板", Toast.LENGTH_LONG).show();
				// Returning false reports the long press as not consumed.
				return false;
			}
		});
		
		holder.tv_pass.setOnLongClickListener(new OnLongClickListener() {
			// The deprecation is the setText(CharSequence) clipboard call below.
			@SuppressWarnings("deprecation")
			@Override
			public boolean onLongClick(View arg0) {
				if(cm == null){
					cm = (ClipboardManager) mcontext.getSystemService(Context.CLIPBOARD_SERVICE);  
				}  
				// 将文本内容放到系统剪贴板里。  
				cm.setText(rowHolder.tv_pass.getText().toString().trim());  
				Toast.makeText(mcontext, "已复制进剪贴板", Toast.LENGTH_LONG).show();
				return false;
			}
		});

		// Phone recharge reports type 1 and the zhifubao button reports type 2, both with this
		// row's position.
		holder.tv_rechargephonemoney.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mlistener!=null){
					mlistener.onRechargeClick(1, position);
				}
			}
		});
		holder.tv_rechargezhifubao.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mlistener!=null){
					mlistener.onRechargeClick(2, position);
				}
			}
		});
		return convertView;
	}
	/**
	 * Until this is called, the recharge taps do nothing.
	 */
	public void setonInventListener(InventListener listener){
		this.mlistener = listener;
	}
	public interface InventListener{
		//type--1为充值手机，2为充值支付宝  
		public void onRechargeClick(int type, int position);
	}
}
