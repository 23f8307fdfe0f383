/*
 * Lists the payment methods, showing one icon and label per row picked from its pay_class string,
 * with a check mark on each row whose choose flag is set. The adapter holds the caller's list by
 * reference, so flags changed in that list show after notifyDataSetChanged; updata swaps in
 * another list and redraws.
 */
package com.ellaza.cxyg.app.activity.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.activity.user.bean.RechangeBean;

import java.util.List;

/**
 * 支付方式列表，选中的一行打勾
 */
public class RechargeAdapter extends BaseAdapter {
	private Context mContext;
	private List<RechangeBean> mData;

	public RechargeAdapter(Context context, List<RechangeBean> data) {
		this.mContext = context;
		this.mData = data;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_recharge_item, null);
			holder.img = (ImageView) convertView.findViewById(R.id.iv_imgpay);
			holder.name = (TextView) convertView.findViewById(R.id.choose_name);
			holder.choose = (ImageView) convertView.findViewById(R.id.choose_img);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		RechangeBean bean = mData.get(position);
		String payClass = bean.getPay_class();
		// Only four pay_class values are matched; any other value, null included, falls through to
		// the last branch.
		if ("alipay".equals(payClass)) {
			holder.img.setImageResource(R.drawable.icon_payment_zhi);
			holder.name.setText("支付宝支付");
		} else if ("app_wxpay".equals(payClass)) {
			holder.img.setImageResource(R.drawable.icon_payment_weichar);
			holder.name.setText("微信支付");
		} else if ("aibiyun".equals(payClass)) {
			holder.img.setImageResource(R.drawable.icon_payment_ai);
			holder.name.setText("爱币云支付");
		} else if ("jubaopay".equals(payClass)) {
			holder.img.setImageResource(R.drawable.icon_payment_ai);
			holder.name.setText("聚宝云支付");
		} else {
			holder.img.setImageResource(R.drawable.icon_payment_wei);
			holder.name.setText("微信WAP支付");
		}
		// Set on every bind, so a recycled row never keeps another row's check mark.
		holder.choose.setBackgroundResource(bean.isChoose() ? R.drawable.recharge_choose : R.drawable.recharge_no_choose);
		return convertView;
	}

	public void updata(List<RechangeBean> list) {
		// From now on only the new list is shown, and changes to the old one no longer appear.
		this.mData = list;
		notifyDataSetChanged();
	}

	private class Holder {
		ImageView img, choose;
		TextView name;
	}
}
