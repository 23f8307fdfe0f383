/*
 * Holds a row view together with the JoinBean participant list handed to it. The constructor
 * replaces the empty initial list, and getView returns the superclass view unchanged.
 */
package com.ellaza.cxyg.app.activity.shop.adapter;

import android.view.View;

import com.ellaza.cxyg.app.activity.shop.bean.JoinBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情看本期参与人次
 */
public class ShopPersonViewHolder extends ShopViewHolder
{
    private List<JoinBean> mData = new ArrayList<JoinBean>();//列表数据
    
    public ShopPersonViewHolder(View v, List<JoinBean> data)
    {
        super(v);
        this.mData = data;
    }
    
    @Override
    public View getView()
    {
        return super.getView();
    }
    
}
