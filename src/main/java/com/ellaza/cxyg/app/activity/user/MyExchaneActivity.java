/*
 * Shows exchange records through MyIncomeActivity's paging, refresh and empty-view logic,
 * overriding only its hooks: layout and title, row inflation and binding, the request, and the
 * empty text. Each row shows a MyIncomeBean's time, type, amount and status. The amount has no "+"
 * prefix, unlike the income rows.
 */
package com.ellaza.cxyg.app.activity.user;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.activity.user.bean.MyIncomeBean;
import com.ellaza.cxyg.app.net.AsyncHttpClientUtil;
import com.ellaza.cxyg.app.net.DefaultAsyncCallback;

/**
 * 我的兑换记录, paged, in the list of MyIncomeActivity.
 */
public class MyExchaneActivity extends MyIncomeActivity {

	@Override
	protected void setContent() {
		setContentView(R.layout.activity_my_exchane);
		initNav(true, getString(R.string.exchange_record));
	}

	@Override
	protected View newRow() {
		return LayoutInflater.from(mContext).inflate(R.layout.adapter_my_exchane_item, null);
	}

	@Override
	protected void bindRow(View row, MyIncomeBean item) {
		((TextView) row.findViewById(R.id.myExchane_time)).setText(item.getTime());
		((TextView) row.findViewById(R.id.myExchane_type)).setText(item.getType());
		((TextView) row.findViewById(R.id.myExchane_num)).setText(item.getMoney());
		((TextView) row.findViewById(R.id.myExchane_state)).setText(item.getStatus());
	}

	@Override
	protected void load(String p, DefaultAsyncCallback callback) {
		// p is the parent's current page number as a string.
		AsyncHttpClientUtil.getInstance(mContext).LoadMyExchangRecord(p, callback);
	}

	@Override
	protected String emptyText() {
		return "还没有兑换记录哦";
	}
}
