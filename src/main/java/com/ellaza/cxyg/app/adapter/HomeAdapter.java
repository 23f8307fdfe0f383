/*
 * Binds HomeShopBean items to product cells, each with a square image, title, total needed,
 * remaining count, participation progress bar, price badge and a marker shown when getIs_miaokai()
 * is "1". Inflated rows keep their child views in a ShopHolder tag, so lookups happen once per row
 * and recycled rows are rebound in getView. Tapping the add button hands the cell image's
 * drawable, the item position and the image's window coordinates to an OnHomeShopListener, which
 * the host uses for its cart animation. updata replaces the list and redraws.
 */
package com.ellaza.cxyg.app.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.adapter.holder.HomeViewHolder;
import com.ellaza.cxyg.app.bean.HomeShopBean;
import com.ellaza.cxyg.app.util.ScreenUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeAdapter extends BaseAdapter {
    private Context mContext;
    private List<HomeShopBean> mData;
    private Map<Integer, HomeViewHolder> mHolder = new HashMap<Integer, HomeViewHolder>();
    private OnHomeShopListener mListener;   // 购物车动画接口对象
    private boolean up_down = false;
    /**
     * Caches a row's child views; it is stored as the row tag when the row is inflated.
     */
    private class ShopHolder {
        RelativeLayout layout_img;
        ImageView mImg;
        TextView mTitle;
        TextView mNum;
        TextView mAdd;
        ImageView mMark;
        ImageView miaokai;
        TextView mShengyuNum;
        ProgressBar mBar;
    }

    public HomeAdapter(Context context, List<HomeShopBean> mData) {
        super();
        this.mContext = context;
        this.mData = mData;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ShopHolder clickHolder;
        // A null convertView means a new row is inflated and its views are looked up; otherwise
        // the cached holder is reused.
        if (convertView == null) {
            clickHolder = new ShopHolder();
            convertView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.home_shop_item, null);
            clickHolder.layout_img = (RelativeLayout) convertView.findViewById(R.id.layout_img);
            clickHolder.mImg = (ImageView) convertView.findViewById(R.id.home_shop_item_img);
            clickHolder.mTitle = (TextView) convertView.findViewById(R.id.home_shop_item_title);
            clickHolder.mNum = (TextView) convertView.findViewById(R.id.home_shop_item_num);
            clickHolder.mAdd = (TextView) convertView.findViewById(R.id.home_shop_item_add);
            clickHolder.mBar = (ProgressBar) convertView.findViewById(R.id.home_shop_item_progressbar);
            clickHolder.mMark = (ImageView) convertView.findViewById(R.id.classify_list_item_img_mark);
            clickHolder.mShengyuNum = (TextView) convertView.findViewById(R.id.home_shop_item_shengyuNum);
            clickHolder.miaokai = (ImageView) convertView.findViewById(R.id.classify_list_item_img_mark_miaokai);
            convertView.setTag(clickHolder);
        } else {
            clickHolder = (ShopHolder) convertView.getTag();
        }

        // 获取图片的全路径
        String path = mData.get(position).getThumb();
        // The image box is half of the screen width minus getPixel(mContext, 80). For example,
        // with width 1080 and getPixel returning 240, the side is 840/2 = 420 px. It is reapplied
        // on every bind.
        int w = (ScreenUtil.getScreenWidth(mContext) - ScreenUtil.getPixel(mContext, 80)) * 1 / 2;
        int h = w;
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, h);
        lp.setMargins(5, 10, 5, 10);
        clickHolder.layout_img.setLayoutParams(lp);
        ImageLoader.getInstance().displayImage(path, clickHolder.mImg);
        clickHolder.mTitle.setText(mData.get(position).getTitle());
        // Gives the participation percentage with integer division; for example, 37 joined of 120
        // gives 3700/120 = 30. Both fields must be numeric strings, and a total of "0" throws
        // ArithmeticException.
        int num = Integer.parseInt(mData.get(position).getCanyurenshu()) * 100
                / Integer.parseInt(mData.get(position).getZongrenshu());
        clickHolder.mNum.setText("总需：" + mData.get(position).getZongrenshu());
        clickHolder.mBar.setProgress(num);
        // Remaining slots are the total minus the participants, for example 120 - 37 = 83.
        clickHolder.mShengyuNum.setText((Integer.parseInt(mData.get(position).getZongrenshu()) - Integer.parseInt(mData.get(position).getCanyurenshu())) + "");
        // A price of "10" or "100" selects a badge icon; any other value hides it. The else branch
        // matters because a recycled row keeps the previous item's visibility.
        if ("10".equals(mData.get(position).getYunjiage())) {
            clickHolder.mMark.setVisibility(View.VISIBLE);
            clickHolder.mMark.setBackgroundResource(R.drawable.icon_list_shiyuan);
        } else if ("100".equals(mData.get(position).getYunjiage())) {
            clickHolder.mMark.setVisibility(View.VISIBLE);
            clickHolder.mMark.setBackgroundResource(R.drawable.icon_list_baiyuan);
        } else {
            clickHolder.mMark.setVisibility(View.GONE);
        }
        // 判断是否是秒开
        clickHolder.miaokai.setVisibility("1".equals(mData.get(position).getIs_miaokai()) ? View.VISIBLE : View.GONE);
        // A fresh listener is set on each bind, capturing this position and holder, so a recycled
        // row reports its current item.
        clickHolder.mAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //这里触发的是购物车的动画效果
                if (mListener != null) {
                    // Filled with the image's x and y in window coordinates; the listener uses
                    // these as the animation start point.
                    int[] start_location = new int[2];
                    clickHolder.mImg.getLocationInWindow(start_location);
                    //获取图片
                    Drawable drawable = clickHolder.mImg.getDrawable();
                    mListener.onAddList(drawable, position, start_location);
                }
            }
        });
        return convertView;

    }

    public void updata(List<HomeShopBean> mList) {
        // Keeps the given list reference instead of copying it.
        this.mData = mList;
        this.notifyDataSetChanged();
    }

    //设置购物车动画的接口对象
    public void setOnHomeShopListener(OnHomeShopListener listener) {
        mListener = listener;
    }

    public interface OnHomeShopListener {
        //提供图片、当前点击的item的位置和动画起始位置
        public void onAddList(Drawable drawable, final int position, int[] start_location);
    }
}
