/*
 * Binds shared-post beans to rows of adapter_bask_lits_item, recycling each row's views through a
 * Holder kept in the row's tag. Clicks on praise, comment, try and the photo strip go to one
 * OnBaskListListener together with the row's current position; the adapter does no network work
 * itself. Callers swap the list through updata or doPariseVisible. They set a bean's parise flag
 * to play the praise animation on its row.
 */
package com.ellaza.cxyg.app.activity.bask.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.activity.bask.bean.BaskListBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 晒单分享列表
 */
public class BaskListAdapter extends BaseAdapter {
	private Context mContext;
	private List<BaskListBean> mData;
	private OnBaskListListener mListener;
	/**
	 * Head images show icon_head while loading, for an empty URL and on failure, and are cached in
	 * memory and on disk.
	 */
	private DisplayImageOptions options;

	public BaskListAdapter(Context context, List<BaskListBean> data) {
		this.mContext = context;
		this.mData = data;
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.icon_head).showImageForEmptyUri(R.drawable.icon_head)
				.showImageOnFail(R.drawable.icon_head).cacheInMemory(true).cacheOnDisk(true).build();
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
			// Inflated without a parent, so the layout params of the XML root are not applied.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_bask_lits_item, null);
			holder.head = (ImageView) convertView.findViewById(R.id.head_img);
			holder.name = (TextView) convertView.findViewById(R.id.bask_list_item_name);
			holder.time = (TextView) convertView.findViewById(R.id.bask_list_item_time);
			holder.title = (TextView) convertView.findViewById(R.id.bask_list_item_title);
			holder.prize = (TextView) convertView.findViewById(R.id.bask_list_item_prize);
			holder.talk = (TextView) convertView.findViewById(R.id.bask_list_item_talk);
			holder.layout_img = (LinearLayout) convertView.findViewById(R.id.layout_img);
			holder.imgs = new ImageView[] { (ImageView) convertView.findViewById(R.id.bask_list_item_img_1),
					(ImageView) convertView.findViewById(R.id.bask_list_item_img_2),
					(ImageView) convertView.findViewById(R.id.bask_list_item_img_3) };
			holder.icon_parise = (TextView) convertView.findViewById(R.id.tv_icon_parise);
			holder.pariseNum = (TextView) convertView.findViewById(R.id.tv_pariseNum);
			holder.parise = (TextView) convertView.findViewById(R.id.tv_parise);
			holder.commentNum = (TextView) convertView.findViewById(R.id.tv_commentNum);
			// One listener per row reads holder.position at click time, so a recycled row reports
			// the item it now shows rather than the one it was made for.
			View.OnClickListener click = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Clicks made before a listener is set are ignored.
					if (mListener == null) {
						return;
					}
					switch (v.getId()) {
					case R.id.layout_praise:
						mListener.onPraise(holder.position);
						break;
					case R.id.layout_comment:
						mListener.onComment(holder.position);
						break;
					case R.id.layout_try:
						mListener.onTry(holder.position);
						break;
					// Only the photo strip reaches the default case, so it maps to onImg.
					default:
						mListener.onImg(holder.position);
						break;
					}
				}
			};
			convertView.findViewById(R.id.layout_praise).setOnClickListener(click);
			convertView.findViewById(R.id.layout_comment).setOnClickListener(click);
			convertView.findViewById(R.id.layout_try).setOnClickListener(click);
			holder.layout_img.setOnClickListener(click);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// Updated on every bind, for new and reused rows alike, because the click listener above
		// reads it.
		holder.position = position;
		BaskListBean bean = mData.get(position);
		ImageLoader.getInstance().displayImage(bean.getImg(), holder.head, options);
		holder.name.setText(bean.getUsername());
		holder.time.setText(bean.getSd_time());
		holder.title.setText(bean.getSd_title());
		holder.prize.setText("获得商品：(第" + bean.getQishu() + "期)" + bean.getTitle());
		holder.talk.setText(bean.getSd_content());
		List<?> photos = bean.getSd_photolist();
		// A null photo list counts as zero photos and hides the strip.
		int n = photos == null ? 0 : photos.size();
		holder.layout_img.setVisibility(n > 0 ? View.VISIBLE : View.GONE);
		// There are only three image slots. A post with 5 photos shows the first 3; a post with 1
		// photo fills slot 1 and leaves the other two INVISIBLE, so the first keeps its place.
		for (int i = 0; i < holder.imgs.length; i++) {
			if (i < n) {
				holder.imgs[i].setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(photos.get(i).toString().trim(), holder.imgs[i]);
			} else {
				holder.imgs[i].setVisibility(View.INVISIBLE);
			}
		}
		// sd_type "0": not praised yet by this user.
		holder.icon_parise.setBackgroundResource("0".equals(bean.getSd_type()) ? R.drawable.icon_parise_normal : R.drawable.icon_parise_press);
		holder.pariseNum.setText(bean.getZan_number());
		holder.commentNum.setText(bean.getPing_number());
		// A set flag restarts the animation each time the row is bound; a clear flag stops any
		// animation left over from a recycled row.
		if (bean.isParise()) {
			holder.parise.setVisibility(View.VISIBLE);
			holder.parise.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.parise));
		} else {
			holder.parise.clearAnimation();
			holder.parise.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Keeps the caller's list reference rather than a copy, so later changes to that list appear
	 * after the next notify.
	 */
	public void updata(List<BaskListBean> list) {
		this.mData = list;
		notifyDataSetChanged();
	}

	/**
	 * Redraws praise marks and counts; a post whose parise flag is set shows the "+1" animation.
	 */
	public void doPariseVisible(List<BaskListBean> list) {
		this.mData = list;
		notifyDataSetChanged();
	}

	public void setOnBaskListListener(OnBaskListListener listener) {
		this.mListener = listener;
	}

	public interface OnBaskListListener {
		void onPraise(int position);

		void onComment(int position);

		void onTry(int position);

		void onImg(int position);
	}

	/**
	 * The views of one row, plus the position that row currently shows.
	 */
	private class Holder {
		int position;
		ImageView head;
		ImageView[] imgs;
		LinearLayout layout_img;
		TextView name, time, title, prize, talk, icon_parise, pariseNum, parise, commentNum;
	}
}
