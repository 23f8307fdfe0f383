/*
 * Presents an ImgRollView of FocusAdBean images as a list row sized to the screen width, and
 * registers itself as the roll view's item listener each time getView is called.
 */
package com.ellaza.cxyg.app.activity.shop.adapter;

import android.view.View;

import com.ellaza.cxyg.app.bean.FocusAdBean;
import com.ellaza.cxyg.app.util.ScreenUtil;
import com.ellaza.cxyg.app.widget.imgrollview.ImgRollView;

import java.util.List;

/**
 * 焦点广告
 */
public class ShopFocusadViewHolder extends ShopViewHolder implements ImgRollView.OnItemClickLisener
{
    public ImgRollView view;
    
    public ShopFocusadViewHolder(View view)
    {
        super(view);
        this.view = (ImgRollView)view;
        // Height is nine-twentieths of the screen width, so a 1080 px wide screen gives 486 px.
        // The passed view must be an ImgRollView or the cast above fails.
        int h = ScreenUtil.getScreenWidth(mContext) * 9 / 20;
        android.widget.AbsListView.LayoutParams lp =
            new android.widget.AbsListView.LayoutParams(android.widget.AbsListView.LayoutParams.MATCH_PARENT, h);
        this.view.setLayoutParams(lp);
    }
    
    @Override
    public View getView()
    {
        view.setOnItemClickLisener(this);
        return super.getView();
    }
    
    public void updateData(List<FocusAdBean> mData)
    {
        view.updateData(mData);
    }
    
    @Override
    public void onItemClick(int position)
    {
        
    }
    
}
