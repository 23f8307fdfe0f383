/*
 * Third-level friends list: the level-one fragment run with level 3 and its own layout.
 */
package com.ellaza.cxyg.app.activity.user.fragment;

import com.ellaza.cxyg.app.R;

/** 三级好友 */
public class FriendsThirdClassFragment extends FriendsFirstClassFragment {
	public FriendsThirdClassFragment() {
		super(3, R.layout.fragment_firends_third_class);
	}
}
