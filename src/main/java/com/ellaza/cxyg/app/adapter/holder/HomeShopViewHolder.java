/*
 * Drives a five-tab strip shown as a list header, where one tab at a time is marked with
 * nav_bg_color text and its divider visible. A tab click first reports the tab's number, 1 to 5,
 * to the OnShopListener and then marks that tab; while no listener is set, a click does nothing at
 * all. The public ChangeTab1 to ChangeTab5 methods mark a tab without telling the listener.
 */
package com.ellaza.cxyg.app.adapter.holder;

import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.bean.HomeShopBean;
import com.ellaza.cxyg.app.widget.xlistview.XGridView;
import com.ellaza.cxyg.app.widget.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

public class HomeShopViewHolder extends HomeViewHolder {
	private TextView tab1;
	private TextView tab2;
	private TextView tab3;
	private TextView tab4;
	private TextView tab5;
	private TextView divider1;
	private TextView divider2;
	private TextView divider3;
	private TextView divider4;
	private TextView divider5;
	private LinearLayout Nav_buy;

	public List<HomeShopBean> mHomeShopData = new ArrayList<HomeShopBean>();
	private OnShopListener mListener;


	public HomeShopViewHolder(View view) {
		super(view);

		initView(view);
	}

	public HomeShopViewHolder(View view, XGridView listview) {
		super(view);
		initView(view);
		listview.addHeaderView(view);
	}

	public HomeShopViewHolder(View view, XListView listview) {
		super(view);
		initView(view);
		listview.addHeaderView(view);
	}

	private void initView(View view) {
		tab1 = (TextView) view.findViewById(R.id.home_shop_tab1);
		tab2 = (TextView) view.findViewById(R.id.home_shop_tab2);
		tab3 = (TextView) view.findViewById(R.id.home_shop_tab3);
		tab4 = (TextView) view.findViewById(R.id.home_shop_tab4);
		tab5 = (TextView) view.findViewById(R.id.home_shop_tab5);
		divider1 = (TextView) view.findViewById(R.id.tab_divider_1);
		divider2 = (TextView) view.findViewById(R.id.tab_divider_2);
		divider3 = (TextView) view.findViewById(R.id.tab_divider_3);
		divider4 = (TextView) view.findViewById(R.id.tab_divider_4);
		divider5 = (TextView) view.findViewById(R.id.tab_divider_5);
		Nav_buy = (LinearLayout) view.findViewById(R.id.Nav_buy);
		// Made visible here whatever the layout declares; the root also gets AbsListView params so
		// that, as a list header, it fills the width and wraps its height.
		Nav_buy.setVisibility(View.VISIBLE);
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT);
		view.setLayoutParams(lp);
		// The five listeners differ only in the number passed and the ChangeTab method called; the
		// highlight changes only after the listener has been told.
		tab1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onShopTab(1);
					ChangeTab1();
				}
			}
		});
		tab2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onShopTab(2);
					ChangeTab2();
				}
			}
		});
		tab3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onShopTab(3);
					ChangeTab3();
				}
			}
		});
		tab4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onShopTab(4);
					ChangeTab4();
				}
			}
		});
		tab5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onShopTab(5);
					ChangeTab5();
				}
			}
		});
	}

	/**
	 * Public, so the highlight can be set from outside; unlike a click, this does not call the
	 * listener.
	 */
	public void ChangeTab1() {
		changeTab(tab1, divider1);
	}

	public void ChangeTab2() {
		changeTab(tab2, divider2);
	}

	public void ChangeTab3() {
		changeTab(tab3, divider3);
	}

	public void ChangeTab4() {
		changeTab(tab4, divider4);
	}

	public void ChangeTab5() {
		changeTab(tab5, divider5);
	}

	/**
	 * Resets all five tabs to txt_homegray_color and hides all five dividers before marking the
	 * given pair, so the earlier highlight is cleared whichever tab it was on; tab and dividerView
	 * should be a matching pair from the fields above.
	 */
	private void changeTab(TextView tab, TextView dividerView) {
		tab1.setTextColor(mContext.getResources().getColor(
				R.color.txt_homegray_color));
		tab2.setTextColor(mContext.getResources().getColor(
				R.color.txt_homegray_color));
		tab3.setTextColor(mContext.getResources().getColor(
				R.color.txt_homegray_color));
		tab4.setTextColor(mContext.getResources().getColor(
				R.color.txt_homegray_color));
		tab5.setTextColor(mContext.getResources().getColor(
				R.color.txt_homegray_color));
		divider1.setVisibility(View.INVISIBLE);
		divider2.setVisibility(View.INVISIBLE);
		divider3.setVisibility(View.INVISIBLE);
		divider4.setVisibility(View.INVISIBLE);
		divider5.setVisibility(View.INVISIBLE);
		tab.setTextColor(mContext.getResources().getColor(R.color.nav_bg_color));
		dividerView.setVisibility(View.VISIBLE);
	}

	@Override
	public View getView() {
		return super.getView();
	}

	/**
	 * Replaces any earlier listener; passing null turns tab clicks off, including the highlight
	 * they would set.
	 */
	public void setOnShopListener(OnShopListener listener) {
		mListener = listener;
	}

	public interface OnShopListener {
		void onShopTab(int tab);
	}
}
