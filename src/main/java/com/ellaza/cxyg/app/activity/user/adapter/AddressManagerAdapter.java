/*
 * Binds AddressManagerBean rows to one inflated layout that holds three sections: a shipping
 * address, a phone/QQ top-up account and a game account. Only one section is shown per row, chosen
 * from the bean's fields: a non-empty sheng selects the address, otherwise a non-empty qq selects
 * phone, otherwise game. Each section has its own edit button, and all three report the row's
 * position to one OnManagerBianjiListener. The holder is stored in the view's tag, and its
 * position is updated on every bind so recycled views report the row they show now.
 */
package com.ellaza.cxyg.app.activity.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.activity.user.bean.AddressManagerBean;
import com.ellaza.cxyg.app.util.TextUtil;

import java.util.List;

/**
 * 地址管理：收货地址、话费/QQ充值账号、游戏充值账号三种行
 */
public class AddressManagerAdapter extends BaseAdapter {
	private Context mContext;
	private List<AddressManagerBean> mData;
	/**
	 * Edit clicks are dropped while this is null, for example before setOnManagerBianjiListener is
	 * called.
	 */
	private OnManagerBianjiListener mListener;

	public AddressManagerAdapter(Context context, List<AddressManagerBean> data) {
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
		final Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_address_manager, null);
			holder.layout_normal = (LinearLayout) convertView.findViewById(R.id.layout_normal);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_phoneNum = (TextView) convertView.findViewById(R.id.tv_phoneNum);
			holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
			holder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
			holder.tv_address_beizhu = (TextView) convertView.findViewById(R.id.tv_address_beizhu);
			holder.layout_phone = (LinearLayout) convertView.findViewById(R.id.layout_phone);
			holder.tv_phone_phone = (TextView) convertView.findViewById(R.id.tv_phone_phone);
			holder.tv_phone_qq = (TextView) convertView.findViewById(R.id.tv_phone_qq);
			holder.tv_phone_beizhu = (TextView) convertView.findViewById(R.id.tv_phone_beizhu);
			holder.layout_game = (LinearLayout) convertView.findViewById(R.id.layout_game);
			holder.tv_game_phone = (TextView) convertView.findViewById(R.id.tv_game_phone);
			holder.tv_game_name = (TextView) convertView.findViewById(R.id.tv_game_name);
			holder.tv_game_where = (TextView) convertView.findViewById(R.id.tv_game_where);
			holder.tv_game_account = (TextView) convertView.findViewById(R.id.tv_game_account);
			holder.tv_game_ourname = (TextView) convertView.findViewById(R.id.tv_game_ourname);
			holder.tv_game_beizhu = (TextView) convertView.findViewById(R.id.tv_game_beizhu);
			// One listener per inflated view, shared by the three edit buttons; it reads
			// holder.position when clicked, not when created.
			View.OnClickListener bianji = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mListener != null) {
						mListener.bianji(holder.position);
					}
				}
			};
			convertView.findViewById(R.id.llayout_bianji).setOnClickListener(bianji);
			convertView.findViewById(R.id.llayout_phone_bianji).setOnClickListener(bianji);
			convertView.findViewById(R.id.llayout_game_bianji).setOnClickListener(bianji);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// Without this update a recycled view would report the row it was first built for.
		holder.position = position;
		AddressManagerBean bean = mData.get(position);
		// The row kind is picked in the same order as the host picks the edit screen.
		boolean normal = !TextUtil.isEmpty(bean.getSheng());
		// Example: sheng empty and qq set gives phone; sheng and qq both empty gives game, even if
		// no game field is set.
		boolean phone = !normal && !TextUtil.isEmpty(bean.getQq());
		holder.layout_normal.setVisibility(normal ? View.VISIBLE : View.GONE);
		holder.layout_phone.setVisibility(phone ? View.VISIBLE : View.GONE);
		holder.layout_game.setVisibility(!normal && !phone ? View.VISIBLE : View.GONE);
		if (normal) {
			holder.tv_name.setText(bean.getShouhuoren());
			holder.tv_phoneNum.setText(bean.getMobile());
			// The literal comes first in the equals call, so a null moren hides the marker instead
			// of throwing.
			holder.tv_status.setVisibility("1".equals(bean.getMoren()) ? View.VISIBLE : View.GONE);
			// The four address parts are joined in the order sheng, shi, xian, jiedao with no
			// separator.
			holder.tv_address.setText(bean.getSheng() + bean.getShi() + bean.getXian() + bean.getJiedao());
			holder.tv_address_beizhu.setText("备注：" + bean.getRemark());
		} else if (phone) {
			holder.tv_phone_phone.setText("手机号：" + bean.getMobile());
			holder.tv_phone_qq.setText("QQ号：" + bean.getQq());
			holder.tv_phone_beizhu.setText("备注：" + bean.getRemark());
		} else {
			holder.tv_game_phone.setText("手机号：" + bean.getMobile());
			holder.tv_game_name.setText("游戏名称：" + bean.getGame_name());
			holder.tv_game_where.setText("游戏区服：" + bean.getGame_zone());
			holder.tv_game_account.setText("游戏账号：" + bean.getGame_number());
			holder.tv_game_ourname.setText("游戏昵称：" + bean.getGame_nickname());
			holder.tv_game_beizhu.setText("备注：" + bean.getRemark());
		}
		return convertView;
	}

	/**
	 * The position passed to bianji indexes the list this adapter was built with.
	 */
	public void setOnManagerBianjiListener(OnManagerBianjiListener listener) {
		this.mListener = listener;
	}

	public interface OnManagerBianjiListener {
		void bianji(int position);
	}

	private class Holder {
		int position;
		LinearLayout layout_normal, layout_phone, layout_game;
		TextView tv_name, tv_phoneNum, tv_status, tv_address, tv_address_beizhu;
		TextView tv_phone_phone, tv_phone_qq, tv_phone_beizhu;
		TextView tv_game_phone, tv_game_name, tv_game_where, tv_game_account, tv_game_ourname, tv_game_beizhu;
	}
}
