/*
 * Binds a list of JoinBean participants to rows that show an avatar, a name, an optional IP line,
 * a count and a formatted time. Rows are recycled: the first bind of a view inflates the layout
 * and stores a Holder of its child views as the view's tag, and later binds reuse that Holder. Row
 * taps are passed by position to the listener set through setOnShopDetPersonListener. updata swaps
 * in a new list and redraws.
 */
package com.ellaza.cxyg.app.activity.shop.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.activity.shop.bean.JoinBean;
import com.ellaza.cxyg.app.util.DateTimeUtil;
import com.ellaza.cxyg.app.util.TextUtil;
import com.ellaza.cxyg.app.widget.circleimageview.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.List;

public class ShopDetailsPersonAdapter extends BaseAdapter
{
    private Context mContext;
    private List<JoinBean> mData;
    private DisplayImageOptions options;
    
    public ShopDetailsPersonAdapter(Context mContext, List<JoinBean> mData)
    {
        super();
        this.mContext = mContext;
        this.mData = mData;
        // Built once and shared by every row. The head icon stands in while loading, for an empty
        // URI and on failure. RGB_565 uses two bytes per pixel instead of four, and images are
        // cached both in memory and on disk.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.icon_head)
            .showImageForEmptyUri(R.drawable.icon_head).showImageOnFail(R.drawable.icon_head)
            .imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
            .cacheOnDisk(true).displayer(new SimpleBitmapDisplayer()).build();
    }
    
    @Override
    public int getCount()
    {
        // The list from the constructor or updata must not be null, because its size is read
        // directly.
        return mData.size();
    }
    
    @Override
    public Object getItem(int position)
    {
        return mData.get(position);
    }
    
    @Override
    public long getItemId(int position)
    {
        return position;
    }
    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        Holder holder = null;
        if (convertView == null)
        {
            holder = new Holder();
            convertView =
                ((LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                    R.layout.adapter_shop_details_person_item,
                    null);
            holder.img_head = (RoundImageView)convertView.findViewById(R.id.shop_det_person_head_img);
            holder.name = (TextView)convertView.findViewById(R.id.shop_det_person_name);
            holder.personIp = (TextView)convertView.findViewById(R.id.shop_det_person_pesIp);
            holder.personNum = (TextView)convertView.findViewById(R.id.shop_det_person_pesNum);
            holder.personTime = (TextView)convertView.findViewById(R.id.shop_det_person_pesTime);
            
            convertView.setTag(holder);
        }
        else
        {
            holder = (Holder)convertView.getTag();
        }
        // Set on every bind, not only on inflation, so a recycled view reports its current
        // position rather than the one it was first built for.
        convertView.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                if (mListener != null)
                {
                    mListener.onPerson(position);
                }
                
            }
        });
        
        String path = mData.get(position).getUphoto();
        ImageLoader.getInstance().displayImage(path, holder.img_head, options);
        holder.name.setText(mData.get(position).getUsername());
        
        //ip是否为空
        if ("".equals(mData.get(position).getIp()))
        {
            // Only an exactly empty IP hides this line; any other value, null included, goes to
            // the else branch.
            holder.personIp.setVisibility(View.GONE);
        }
        else
        {
            holder.personIp.setText(mData.get(position).getIp() + " IP:"
                + mData.get(position).getIp1());
            holder.personIp.setVisibility(View.VISIBLE);
        }
        
        holder.personNum.setText(mData.get(position).getGonumber());
        String time = mData.get(position).getTime();
        // Time must have at least three characters and must parse as a double. The whole string is
        // passed through TextUtil.fomat and DateTimeUtil.getUnixLongDate, then its last three
        // characters are appended after a dot; for "1458012345.678" the suffix is "678".
        String pointNum = time.substring(time.length() - 3, time.length());
        holder.personTime.setText(DateTimeUtil.getUnixLongDate(
            TextUtil.fomat((Double.valueOf((time)))))
            + "." + pointNum);
        
        return convertView;
    }
    
    //更新数据
    public void updata(List<JoinBean> mlist)
    {
        // Keeps the given list itself rather than a copy, so later changes to it show on the next
        // redraw.
        this.mData = mlist;
        notifyDataSetChanged();
    }
    
    private class Holder
    {
        TextView name;
        RoundImageView img_head;
        TextView personIp;//ip
        TextView personNum;//次数
        TextView personTime;//时间
    }
    
    /**
     * Null until set; taps do nothing while it is null.
     */
    private OnShopDetPersonListener mListener;
    
    public void setOnShopDetPersonListener(OnShopDetPersonListener listener)
    {
        this.mListener = listener;
    }
    
    public interface OnShopDetPersonListener
    {
        void onPerson(int postion);
    } ;
    
}
