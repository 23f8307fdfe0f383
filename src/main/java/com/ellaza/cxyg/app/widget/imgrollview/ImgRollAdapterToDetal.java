/*
 * Supplies the ViewPager pages of an ImgRollView, showing only the first FocusAdBean image, which
 * is loaded through Universal Image Loader. The constructor builds the single ImageView,
 * instantiateItem attaches and reloads it and records its window location and drawable for the
 * getters, and clicks are forwarded to the listener held by mView.
 */
package com.ellaza.cxyg.app.widget.imgrollview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ellaza.cxyg.app.bean.FocusAdBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ImgRollAdapterToDetal extends PagerAdapter {
    private ImgRollView mView;
    private Context mContext;
    private List<FocusAdBean> mData;
    /**
     * Window position and drawable of the shown image, captured from the page view and read
     * through getStartLocation and getDarwable.
     */
    private int[] start_location;
    private Drawable drawable;
    private int type=0;
    private List<ImageView> mViews;

    public ImgRollAdapterToDetal(ImgRollView view, Context context, List<FocusAdBean> data,int type) {
        this.mView = view;
        this.mContext = context;
        this.mData = data;
        this.type=type;
        mViews = new ArrayList<ImageView>();
        // Only the first item gets a view, whatever the list size.
        if (data.size() > 0) {
            int i = 0;
            String path = data.get(i).getImg();
            ImageView iv = getImgView(i);
            ImageLoader.getInstance().displayImage(path, iv);
            mViews.add(iv);
        }
    }

    @Override
    public int getCount() {
        // At most one page: 1 for any non-empty list and 0 otherwise, so instantiateItem is asked
        // only for position 0, the one view in mViews.
        return mData.size() > 0 ? 1 : mData.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        View view = mViews.get(position);

        // destroyItem never removes the view, so it may still be a child, and adding a view that
        // already has a parent throws IllegalStateException.
        if (container.indexOfChild(view) == -1) {
            container.addView(view);
        }

        String path = mData.get(position).getImg();
        ImageLoader.getInstance().displayImage(path, (ImageView) view);
        if (start_location == null) {
            start_location = new int[2];
            ((ImageView) view).getLocationInWindow(start_location);
        }
        // Retried on later calls while still null, since the image may not have loaded yet.
        if (drawable == null) {
            drawable = ((ImageView) view).getDrawable();
        }
        return view;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the ViewPager re-create its page on every notifyDataSetChanged.
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

    }
    /**
     * 获取图片控件
     * 0：拉伸充满控件（有失真）
     * 1：按比例居中显示
     * @param i
     * @return
     */
    private ImageView getImgView(final int i) {
        ImageView iv = new ImageView(mContext);
        ViewPager.LayoutParams lp = new ViewPager.LayoutParams();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        iv.setLayoutParams(lp);
        if(type==0){
        	iv.setScaleType(ImageView.ScaleType.FIT_XY);
        }else if(type==1){
        	iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        iv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The listener is fetched at click time, so one set after construction still
                // receives the click.
                ImgRollView.OnItemClickLisener mListener = mView.getOnItemClickLisener();
                if (mListener != null) {
                    mListener.onItemClick(i);
                }
            }
        });
        return iv;
    }
    
    public Drawable getDarwable() {
        return drawable;
    }

    public int[] getStartLocation() {
        return start_location;
    }

}
