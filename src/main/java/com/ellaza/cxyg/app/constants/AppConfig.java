/*
 * Collects shared settings: a config file name, string keys, three refresh-mode numbers and two
 * ordered arrays of fragment classes.
 */
package com.ellaza.cxyg.app.constants;

import android.support.v4.app.Fragment;

import com.ellaza.cxyg.app.activity.user.fragment.FriendsFirstClassFragment;
import com.ellaza.cxyg.app.activity.user.fragment.FriendsRankListFragment;
import com.ellaza.cxyg.app.activity.user.fragment.FriendsSecondClassFragment;
import com.ellaza.cxyg.app.activity.user.fragment.FriendsThirdClassFragment;
import com.ellaza.cxyg.app.activity.user.fragment.InviteFriendsFragment;
import com.ellaza.cxyg.app.fragment.ClassifyFragment;
import com.ellaza.cxyg.app.fragment.HomeFragment;
import com.ellaza.cxyg.app.fragment.ListFragment;
import com.ellaza.cxyg.app.fragment.NewFragment;
import com.ellaza.cxyg.app.fragment.UserFragment;

public class AppConfig {

	public static final String CONFIG_TXT = "dbyh.cfg";

	/**
	 * These are compile-time String constants, so Java copies their values into each calling
	 * class; changing one means those callers must be recompiled too.
	 */
	public static final String UID = "UID";
	public static final String UNAME = "UNAME";
	public static final String UMONEY = "UMONEY";
	public static final String CODE = "CODE";
	public static final String COUNTDOWN = "countdown";
	public static final String TIMER = "time";
	public static final String ISSHOUCHONG = "ISSHOUCHONG";
	public static final String REDBAG = "REDBAG";

	/**
	 * The three modes 0, 1 and 2 must stay distinct, since code tells them apart only by value.
	 */
	public final static int ON_FIRST_REFRESH = 0;

	public final static int ON_REFRESH = 1;

	public final static int ON_LOAD = 2;

	/**
	 * The untyped Class array is assigned to Class<Fragment>[] through an unchecked conversion;
	 * any code that picks entries by index relies on the order listed here.
	 */
	public final static Class<Fragment>[] MAIN_TAB_FRAGMENTS =
			new Class[] { HomeFragment.class, NewFragment.class, ClassifyFragment.class,
					ListFragment.class, UserFragment.class };

	public final static Class<Fragment>[] INVITE_FRIENDS_FRAGMENTS =
			new Class[] { InviteFriendsFragment.class, FriendsRankListFragment.class,
					FriendsFirstClassFragment.class, FriendsSecondClassFragment.class,
					FriendsThirdClassFragment.class };

}
