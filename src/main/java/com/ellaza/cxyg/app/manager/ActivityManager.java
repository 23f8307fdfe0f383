package com.ellaza.cxyg.app.manager;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/** Keeps activities that others look up by class (the main screen, the WeChat pay result). */
public class ActivityManager {
	private static ActivityManager instance;
	private final List<Activity> activities = new ArrayList<Activity>();

	public static synchronized ActivityManager getInstance() {
		if (instance == null) {
			instance = new ActivityManager();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	/** The registered activity of exactly this class, or null. */
	public Activity getActivity(Class<?> cls) {
		for (Activity a : activities) {
			// Exact class match, so a subclass instance is not found; the first registered match
			// wins.
			if (a.getClass() == cls) {
				return a;
			}
		}
		return null;
	}

	public void deleteActivity(Class<?> cls) {
		Activity a = getActivity(cls);
		// Each pass removes one instance, so the loop ends once every duplicate of cls is gone.
		while (a != null) {
			activities.remove(a);
			if (!a.isFinishing()) {
				a.finish();
			}
			a = getActivity(cls);
		}
	}
}
