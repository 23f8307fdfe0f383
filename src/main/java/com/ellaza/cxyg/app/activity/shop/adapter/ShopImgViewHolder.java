/*
 * Sets up an ImgRollView as a header sized to 9/20 of the screen width, optionally adding it to an
 * XListView or XGridView, and forwards ad clicks by position to an optional OnADListener.
 * updateData pushes ad images into the roll view and toggles two mark images from a
 * ShopDetailsBean. getDrawable and getStartLocation expose the roll view's drawable and img2's
 * window coordinates, which serve as the start point of an animation.
 */
package com.ellaza.cxyg.app.activity.shop.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.activity.shop.bean.ShopDetailsBean;
import com.ellaza.cxyg.app.bean.FocusAdBean;
import com.ellaza.cxyg.app.util.ScreenUtil;
import com.ellaza.cxyg.app.widget.imgrollview.ImgRollView;
import com.ellaza.cxyg.app.widget.xlistview.XGridView;
import com.ellaza.cxyg.app.widget.xlistview.XListView;

import java.util.List;

/**
 * 焦点广告
 */
public class ShopImgViewHolder extends ShopViewHolder
{
    private ImgRollView view;
    
    private ImageView mark_miaokai;
    
    public ShopImgViewHolder(View view)
    {
        super(view);
        init(view);
        
    }
    
    public ShopImgViewHolder(View view, XListView listview)
    {
        super(view);
        init(view);
        // The two list constructors differ only in the list type the roll view is added to as a
        // header.
        listview.addHeaderView(view);
    }
    
    public ShopImgViewHolder(View view, XGridView listview)
    {
        super(view);
        init(view);
        listview.addHeaderView(view);
    }
    
    private void init(View view)
    {
        this.view = (ImgRollView)view;
        int h = ScreenUtil.getScreenWidth(mContext) * 9 / 20;
        android.widget.AbsListView.LayoutParams lp =
            new android.widget.AbsListView.LayoutParams(android.widget.AbsListView.LayoutParams.MATCH_PARENT, h);
        this.view.setLayoutParams(lp);
        // mListener is read at click time, so setOnADListener can be called after construction;
        // with no listener, clicks are dropped.
        this.view.setOnItemClickLisener(new ImgRollView.OnItemClickLisener()
        {
            public void onItemClick(int position)
            {
                if (mListener != null)
                {
                    mListener.onAd(position);
                }
            }
        });
        img2 = (ImageView)view.findViewById(R.id.img2);
        mark_miaokai = (ImageView)view.findViewById(R.id.icon_shopdetail_miaokai_mark);
        icon_shopdetail_shiyuan_mark =
            (ImageView)view.findViewById(R.id.icon_shopdetail_shiyuan_mark);
    }
    
    @Override
    public View getView()
    {
        return super.getView();
    }
    
    public void updateData(List<FocusAdBean> mData, ShopDetailsBean data)
    {
        view.updateData(mData);
        // With a null yunjiage neither branch runs, and the shiyuan mark keeps its earlier
        // visibility and background.
        if (data.getYunjiage() != null)
        {
            if (data.getYunjiage().equals("10"))
            {
                // For "10" the mark is only made visible and keeps whatever background it already
                // has.
                icon_shopdetail_shiyuan_mark.setVisibility(View.VISIBLE);
                
            }
            else
                if (data.getYunjiage().equals("100"))
                {
                    icon_shopdetail_shiyuan_mark.setVisibility(View.VISIBLE);
                    icon_shopdetail_shiyuan_mark.setBackgroundResource(R.drawable.icon_detail_baiyuan);
                    
                }
                else
                {
                    // Any other value shows icon_mark2 unless xiangou is "0"; xiangou must not be
                    // null here.
                    if (!data.getXiangou().equals("0"))
                    {
                        icon_shopdetail_shiyuan_mark.setVisibility(View.VISIBLE);
                        icon_shopdetail_shiyuan_mark.setBackgroundResource(R.drawable.icon_mark2);
                    }
                    else
                    {
                        icon_shopdetail_shiyuan_mark.setVisibility(View.GONE);
                        
                    }
                }
        }
        // The miaokai mark shows only when is_miaokai is exactly "1"; null hides it.
        if ("1".equals(data.getIs_miaokai()))
        {
            mark_miaokai.setVisibility(View.VISIBLE);
        }
        else
        {
            mark_miaokai.setVisibility(View.GONE);
        }
        
    }
    
    /**
     * 获得drawable 用于动画
     */
    public Drawable getDrawable()
    {
        return view.getDrawable();
    }
    
    private ImageView img2;
    private int[] start_location;
    private ImageView icon_shopdetail_shiyuan_mark;
    
    public int[] getStartLocation()
    {
        // The array is allocated once and reused, so each call overwrites what an earlier caller
        // received. Index 0 holds x and index 1 holds y, in window coordinates.
        if (start_location == null)
        {
            start_location = new int[2];// 一个整型数组，用来存储图片在窗口内的X、Y坐标
        }
        img2.getLocationInWindow(start_location);// 获取在当前窗口内的绝对坐标，即开始动画的坐标
        
        return start_location;
    }
    //广告图
    
    private OnADListener mListener;
    
    public void setOnADListener(OnADListener listener)
    {
        this.mListener = listener;
    }
    
    public interface OnADListener
    {
        void onAd(int postion);
    } ;
}
