/*
 * Second-level friends list: the level-one fragment run with level 2 and its own layout.
 */
package com.ellaza.cxyg.app.activity.user.fragment;

import com.ellaza.cxyg.app.R;

/** 二级好友 */
public class FriendsSecondClassFragment extends FriendsFirstClassFragment {
	public FriendsSecondClassFragment() {
		super(2, R.layout.fragment_firends_second_class);
	}
}
