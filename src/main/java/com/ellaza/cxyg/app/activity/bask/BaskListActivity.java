/*
 * Hosts BaskFragment in the contanier view. The fragment does its own loading and reads SHOP_SID
 * itself, so this activity sets no nav bar and initDatas stays empty.
 */
package com.ellaza.cxyg.app.activity.bask;

import android.os.Bundle;

import com.ellaza.cxyg.app.BaseActivity;
import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.fragment.BaskFragment;

/**
 * 晒单列表：一件商品的（SHOP_SID）或全部；列表由 BaskFragment 显示，它自己读 SHOP_SID
 */
public class BaskListActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bask_list);
		initViews();
	}

	@Override
	protected void initViews() {
		getSupportFragmentManager().beginTransaction().add(R.id.contanier, new BaskFragment()).commit();
	}

	@Override
	protected void initDatas() {
	}
}
