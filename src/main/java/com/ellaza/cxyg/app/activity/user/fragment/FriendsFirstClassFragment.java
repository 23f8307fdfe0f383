/*
 * Shows one level of invited friends in a plain ListView. type and layout are fixed when the
 * fragment is constructed: the public no-argument constructor gives level 1 and its layout, and
 * the other levels pass their own values through the protected constructor. onActivityCreated
 * finds the list first and then requests page 1 of LoadInviteFriendsInfo for this type. A
 * successful response turns data.list into rows and binds them through rowsAdapter. There is no
 * paging, and no failure handler is set here.
 */
package com.ellaza.cxyg.app.activity.user.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.constants.AppCode;
import com.ellaza.cxyg.app.fragment.BaseFragment;
import com.ellaza.cxyg.app.net.AsyncHttpClientUtil;
import com.ellaza.cxyg.app.net.DefaultAsyncCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一级好友: the friends of one level (three_distribution type 1, 2 or 3), from data.list.
 * The second and third level tabs are this class with another type and layout.
 */
public class FriendsFirstClassFragment extends BaseFragment {
	private final int type, layout;
	private ListView listview;

	/**
	 * Fragments are re-created through a public no-argument constructor, so this one must keep
	 * supplying level 1 and its layout.
	 */
	public FriendsFirstClassFragment() {
		this(1, R.layout.fragment_firends_first_class);
	}

	protected FriendsFirstClassFragment(int type, int layout) {
		this.type = type;
		this.layout = layout;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(layout, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The list must be found before the request goes out, because the response handler uses
		// listview.
		initViews();
		initDatas();
	}

	@Override
	protected void initViews() {
		listview = (ListView) findViewById(R.id.listview_first_class);
	}

	@Override
	protected void initDatas() {
		AsyncHttpClientUtil.getInstance(mContext).LoadInviteFriendsInfo(1, type, new DefaultAsyncCallback(mContext) {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				try {
					JSONObject json = new JSONObject(s);
					int code = json.getInt("code");
					if (code == AppCode.CODE_SUCCESS) {
						// The four keys map in order to the head image, name, time and score views
						// of each row.
						listview.setAdapter(rowsAdapter(rows(json.getJSONObject("data").getString("list")),
								R.layout.view_friends_first_class_item,
								new String[] { "img", "username", "time", "score" },
								new int[] { R.id.iv_head, R.id.tv_name, R.id.tv_time, R.id.tv_score }));
					} else if (code == AppCode.CODE_AGAIN_LOGIN) {
						// Unlike the activities, no finish call follows here.
						loginAgain();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
