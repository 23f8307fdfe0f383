/*
 * Binds shopping-cart rows where mData and mCart line up by index, and reports each user action on
 * a row to an OnListListener by that index. Each row's Holder stores the position it was last
 * bound to, so the click, text, editor and focus listeners made once per view still name the right
 * row after recycling. The quantity field is filled from the cart at the same index, falling back
 * to the row's own num, and the binding flag keeps that written text from being reported as
 * typing. Focus is tracked so isUp can end an edit, which fires onLose and onUpCar.
 */
package com.ellaza.cxyg.app.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.bean.CarBean;
import com.ellaza.cxyg.app.bean.ListBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 购物车列表，mData 与 mCart 按下标一一对应
 */
public class ListAdapter extends BaseAdapter {
	private Context mContext;
	private List<ListBean> mData;
	private List<CarBean> mCart;
	/**
	 * May be null or set later; each listener checks it at event time.
	 */
	private OnListListener mListener;
	/**
	 * Set by updata2: quantity fields are rewritten from the cart even while one is being typed in.
	 */
	private boolean rewrite;
	/**
	 * The quantity field that last gained focus; it is not cleared when focus leaves, so isUp
	 * checks hasFocus first.
	 */
	private EditText focusEdit;

	public ListAdapter(Context context, List<ListBean> data, List<CarBean> cart) {
		this.mContext = context;
		this.mData = data;
		this.mCart = cart;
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_list_item, null);
			holder.layout_choose = (LinearLayout) convertView.findViewById(R.id.layout_choose);
			holder.choose = (ImageView) convertView.findViewById(R.id.list_item_choose);
			holder.img = (ImageView) convertView.findViewById(R.id.list_item_img);
			holder.mark = (ImageView) convertView.findViewById(R.id.list_item_mark);
			holder.miaokai = (ImageView) convertView.findViewById(R.id.list_item_miaokai);
			holder.title = (TextView) convertView.findViewById(R.id.list_item_title);
			holder.zongrenshu = (TextView) convertView.findViewById(R.id.list_item_zongrenshu);
			holder.shengyu = (TextView) convertView.findViewById(R.id.list_item_shengyu);
			holder.down = (TextView) convertView.findViewById(R.id.list_item_down);
			holder.num = (EditText) convertView.findViewById(R.id.list_item_num);
			holder.up = (TextView) convertView.findViewById(R.id.list_item_up);
			holder.baowei = (ImageView) convertView.findViewById(R.id.list_item_baowei);
			holder.hint_10yuan = (TextView) convertView.findViewById(R.id.hint_10yuan);
			holder.tishi_baowei = (TextView) convertView.findViewById(R.id.tv_tishi_baowei);
			View.OnClickListener click = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mListener == null) {
						return;
					}
					// Read at click time, not when the listener was made, so a recycled view
					// reports the row it shows now.
					int pos = holder.position;
					switch (v.getId()) {
					case R.id.layout_choose:
						// Toggles selection: "1" becomes "0", and any other value, null included,
						// becomes "1".
						mListener.onDel(pos, "1".equals(mData.get(pos).getIsDel()) ? "0" : "1");
						break;
					case R.id.list_item_img:
						mListener.onImageView(pos);
						break;
					case R.id.list_item_title:
						mListener.onView(pos);
						break;
					case R.id.list_item_down:
						mListener.onDowm(pos);
						break;
					case R.id.list_item_up:
						mListener.onUp(pos);
						break;
					case R.id.list_item_baowei:
						mListener.onBaoWei(pos);
						break;
					}
				}
			};
			holder.layout_choose.setOnClickListener(click);
			holder.img.setOnClickListener(click);
			holder.title.setOnClickListener(click);
			holder.down.setOnClickListener(click);
			holder.up.setOnClickListener(click);
			holder.baowei.setOnClickListener(click);
			holder.num.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					// Text set while binding is not the user's typing.
					if (!holder.binding && mListener != null) {
						mListener.onEditTextChanger(holder.position, s.toString().trim());
					}
				}
			});
			holder.num.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					// Only the Done action is consumed; other actions return false and get default
					// handling.
					if (actionId == EditorInfo.IME_ACTION_DONE && mListener != null) {
						mListener.onEditTextDone(holder.position);
						return true;
					}
					return false;
				}
			});
			holder.num.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if (hasFocus) {
						focusEdit = (EditText) v;
					} else if (mListener != null && holder.position < mData.size()) {
						mListener.onLose(holder.position);
						mListener.onUpCar(mCart.size());
					}
				}
			});
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// Must be set on every bind, new or recycled, since all the listeners above read it.
		holder.position = position;
		ListBean bean = mData.get(position);
		holder.layout_choose.setVisibility("1".equals(bean.getIsBianji()) ? View.VISIBLE : View.GONE);
		holder.choose.setBackgroundResource("1".equals(bean.getIsDel()) ? R.drawable.recharge_choose : R.drawable.recharge_no_choose);
		ImageLoader.getInstance().displayImage(bean.getThumb(), holder.img);
		// The checks run in order, so a row with yunjiage "10" or "100" shows that icon whatever
		// xiangou is; only other rows reach the xiangou test, where any value but "0", null
		// included, shows the mark.
		if ("10".equals(bean.getYunjiage())) {
			holder.mark.setVisibility(View.VISIBLE);
			holder.mark.setBackgroundResource(R.drawable.icon_list_shiyuan);
		} else if ("100".equals(bean.getYunjiage())) {
			holder.mark.setVisibility(View.VISIBLE);
			holder.mark.setBackgroundResource(R.drawable.icon_list_baiyuan);
		} else if (!"0".equals(bean.getXiangou())) {
			holder.mark.setVisibility(View.VISIBLE);
			holder.mark.setBackgroundResource(R.drawable.icon_mark2);
		} else {
			holder.mark.setVisibility(View.GONE);
		}
		holder.miaokai.setVisibility("1".equals(bean.getIs_miaokai()) ? View.VISIBLE : View.GONE);
		holder.title.setText(bean.getTitle());
		holder.zongrenshu.setText("总需" + bean.getZongrenshu() + "人次");
		holder.shengyu.setText("剩余" + bean.getShengyurenshu() + "人次");
		// The hint appears for the same two yunjiage values and puts that value into its text.
		if ("10".equals(bean.getYunjiage()) || "100".equals(bean.getYunjiage())) {
			holder.hint_10yuan.setVisibility(View.VISIBLE);
			holder.hint_10yuan.setText("参与人次需是" + bean.getYunjiage() + "的倍数");
		} else {
			holder.hint_10yuan.setVisibility(View.GONE);
		}
		holder.baowei.setBackgroundResource(bean.isBaowei() ? R.drawable.icon_baowei_2 : R.drawable.icon_baowei_1);
		holder.tishi_baowei.setVisibility(bean.isBaowei() ? View.VISIBLE : View.GONE);
		// A row past the end of mCart falls back to the row's own num.
		String num = position < mCart.size() ? mCart.get(position).getNum() : bean.getNum();
		// Text is written only when it differs and either updata2 asked for a rewrite or the field
		// is not focused: if the user is typing "12" and the cart still says "1", updata keeps
		// "12" while updata2 writes "1".
		if (num != null && !num.equals(holder.num.getText().toString()) && (rewrite || !holder.num.hasFocus())) {
			// binding is true only around setText, so afterTextChanged ignores this write; the
			// cursor then moves to the end of the new text.
			holder.binding = true;
			holder.num.setText(num);
			holder.num.setSelection(holder.num.getText().length());
			holder.binding = false;
		}
		return convertView;
	}

	/**
	 * Refreshes the rows; a quantity field being typed in keeps its text.
	 */
	public void updata(List<ListBean> data, List<CarBean> cart) {
		this.mData = data;
		this.mCart = cart;
		rewrite = false;
		notifyDataSetChanged();
	}

	/**
	 * Refreshes the rows and rewrites every quantity field from the cart.
	 */
	public void updata2(List<ListBean> data, List<CarBean> cart) {
		this.mData = data;
		this.mCart = cart;
		rewrite = true;
		notifyDataSetChanged();
	}

	/**
	 * Replaces only the rows; mCart and the rewrite flag from the last updata or updata2 call stay
	 * in force, and rows beyond the cart take num from the new beans.
	 */
	public void upMdata(List<ListBean> data) {
		this.mData = data;
		notifyDataSetChanged();
	}

	/**
	 * Called while the list is dragged: the quantity field being typed in gives up its focus.
	 */
	public void isUp() {
		// Clearing focus fires the row's focus listener, which then calls onLose and onUpCar for
		// that row.
		if (focusEdit != null && focusEdit.hasFocus()) {
			focusEdit.clearFocus();
		}
	}

	public void setOnListListener(OnListListener listener) {
		this.mListener = listener;
	}

	/**
	 * Each callback except onUpCar gets a row index into mData, the same index used for mCart;
	 * onDel's second argument is the new isDel value and onUpCar gets the cart size.
	 */
	public interface OnListListener {
		void onUp(int position);

		void onDowm(int position);

		void onLose(int position);

		void onDel(int position, String isState);

		void onView(int position);

		void onImageView(int position);

		void onEditTextChanger(int position, String text);

		void onEditTextDone(int position);

		void onUpCar(int num);

		void onBaoWei(int position);
	}

	private class Holder {
		int position;
		/**
		 * True only while getView writes the quantity text.
		 */
		boolean binding;
		LinearLayout layout_choose;
		ImageView choose, img, mark, miaokai, baowei;
		TextView title, zongrenshu, shengyu, down, up, hint_10yuan, tishi_baowei;
		EditText num;
	}
}
