/*
 * The game-account version of WinningInfoMobileActivity; it overrides only the hooks for layout,
 * title, the six field and clear-button pairs, how a stored entry fills them and how the save
 * request is built. The field order is phone, game name, zone, account, nickname, remark, and
 * values and save index it the same way.
 */
package com.ellaza.cxyg.app.activity.user;

import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.activity.user.bean.AddressManagerBean;
import com.ellaza.cxyg.app.net.AsyncHttpClientUtil;
import com.ellaza.cxyg.app.net.DefaultAsyncCallback;

/**
 * 游戏充值账号: phone, game name, zone, account, nickname and remark; the rest as WinningInfoMobileActivity.
 */
public class WinningInfoGameActivity extends WinningInfoMobileActivity {

	@Override
	protected int layoutId() {
		return R.layout.activity_address_game;
	}

	@Override
	protected String title() {
		return "游戏充值账号";
	}

	@Override
	protected int[][] fieldIds() {
		return new int[][] { { R.id.et_Game_phone, R.id.tv_delete_phone }, { R.id.et_GameName, R.id.tv_delete_GameName },
				{ R.id.et_Gamewhere, R.id.tv_delete_Gamewhere }, { R.id.et_GameAccount, R.id.tv_delete_GameAccount },
				{ R.id.et_ourName, R.id.tv_delete_ourName }, { R.id.et_beizhu, R.id.tv_delete_beizhu } };
	}

	@Override
	protected String[] values(AddressManagerBean entry) {
		return new String[] { entry.getMobile(), entry.getGame_name(), entry.getGame_zone(), entry.getGame_number(),
				entry.getGame_nickname(), entry.getRemark() };
	}

	@Override
	protected void save(String[] v, DefaultAsyncCallback callback) {
		// v[3] (account) comes before v[2] (zone) in the argument list: the indexes follow field
		// order, not the request's argument order.
		AsyncHttpClientUtil.getInstance(mContext).LoadBeanShouHuoInfo(addressId, null, null, null, null, v[0], null,
				null, newAddress, null, null, v[1], v[3], v[2], v[4], v[5], callback);
	}
}
