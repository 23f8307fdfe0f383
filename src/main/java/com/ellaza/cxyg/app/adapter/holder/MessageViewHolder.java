/*
 * Drives a scrolling message strip used as a list or grid header. updateData turns each MsgBean
 * into a ScrollTextBean that holds the composed sentence and the character span of the username,
 * then hands the whole list to the ScrollTextViewLayout. A click on the header reports the
 * layout's current position to the registered OnMsgListener.
 */
package com.ellaza.cxyg.app.adapter.holder;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.bean.MsgBean;
import com.ellaza.cxyg.app.bean.ScrollTextBean;
import com.ellaza.cxyg.app.widget.scrolltextview.ScrollTextViewLayout;
import com.ellaza.cxyg.app.widget.xlistview.XGridView;

import java.util.ArrayList;
import java.util.List;

public class MessageViewHolder extends HomeViewHolder {

	public List<MsgBean> msgData = new ArrayList<MsgBean>();

	private ScrollTextViewLayout layout_msg;
	private int start, end;
	private List<ScrollTextBean> mScrollList = new ArrayList<ScrollTextBean>();
	
	public MessageViewHolder(View v)
	{
		super(v);
		
		init(v);
	}
	
	public MessageViewHolder(View v, ListView listview)
	{
		super(v);
		
		init(v);
		
		listview.addHeaderView(v);
	}
	
	public MessageViewHolder(View v, XGridView listview)
	{
		super(v);
		
		init(v);
		
		listview.addHeaderView(v);
	}

	private void init(View v)
	{
		layout_msg = (ScrollTextViewLayout) v.findViewById(R.id.layout_scrolltextview_msg);

		// A view added as a ListView header is laid out with AbsListView.LayoutParams, so they are
		// set here: fill the list's width and wrap the content's height.
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
		v.setLayoutParams(lp);

		v.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// Clicks that come before setOnMsgListener is called are ignored.
				if (mListener != null) {
					mListener.onMsg(layout_msg.getPosition());
				}
			}
		});

	}

	public View getView() {

		return super.getView();
	}

	public void updateData(List<MsgBean> mList) {

		msgData.clear();
		msgData.addAll(mList);

		mScrollList.clear();

		int num = msgData.size();
		if (num > 0) {
			String[] mutiString = new String[num];
			for (int i = 0; i < num; i++) {

				ScrollTextBean scroll = new ScrollTextBean();
				
				String gongxi = "恭喜";
				mutiString[i] = gongxi + msgData.get(i).getUsername()
						+ "获得[第" + msgData.get(i).getQishu() + "期]"
						+ msgData.get(i).getTitle();
				// The span starts right after the two-character prefix: for username "abc", start
				// = 2 and end = 5, so characters 2 to 4 mark the name.
				start = gongxi.length();
				end = start + msgData.get(i).getUsername().length();
				scroll.setText(mutiString[i]);
				scroll.setStart(start);
				scroll.setEnd(end);
				mScrollList.add(scroll);
			}
			layout_msg.setTextArray(mScrollList);
		} else {

			// With no messages a single placeholder entry is shown; start and end are both 4, the
			// length of that text, so the span is empty.
			ScrollTextBean scroll = new ScrollTextBean();
			scroll.setText("暂无公告");
			scroll.setStart(4);
			scroll.setEnd(4);
			mScrollList.add(scroll);
			layout_msg.setTextArray(mScrollList);
		}
	}
	
	// click
	public interface OnMsgListener {
		void onMsg(int position);
	}

	private OnMsgListener mListener;

	public void setOnMsgListener(OnMsgListener listener) {
		mListener = listener;
	}
}
