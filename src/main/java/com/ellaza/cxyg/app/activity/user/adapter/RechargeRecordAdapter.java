/*
 * Binds each RechargeRecordBean to a row showing pay_type as the title, the time, the amount with
 * a yuan sign and the status text as given, and keeps the row's views in a holder stored in the
 * view's tag.
 */
package com.ellaza.cxyg.app.activity.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.activity.user.bean.RechargeRecordBean;

import java.util.List;

/**
 * 充值记录列表
 */
public class RechargeRecordAdapter extends BaseAdapter {
	private Context mContext;
	private List<RechargeRecordBean> mData;

	public RechargeRecordAdapter(Context context, List<RechargeRecordBean> data) {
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_recharge_record, null);
			holder.title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.money = (TextView) convertView.findViewById(R.id.tv_price);
			holder.status = (TextView) convertView.findViewById(R.id.tv_status);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		RechargeRecordBean bean = mData.get(position);
		holder.title.setText(bean.getPay_type());
		holder.time.setText(bean.getTime());
		// The sign is added here, so money holds the bare amount: "50" shows as ￥50.
		holder.money.setText("￥" + bean.getMoney());
		// The status string is shown exactly as received, with no mapping.
		holder.status.setText(bean.getStatus());
		return convertView;
	}

	private class Holder {
		TextView title, time, money, status;
	}
}
