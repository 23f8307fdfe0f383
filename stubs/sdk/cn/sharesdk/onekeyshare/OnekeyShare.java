// Stand-in for ShareSDK's one-key share panel: sharing is not available here, so show() reports an error.
package cn.sharesdk.onekeyshare;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

public class OnekeyShare {

	private String title;
	private PlatformActionListener callback;

	public void disableSSOWhenAuthorize() {
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * These setters ignore their argument, unlike ShareSDK's panel, which puts them in the shared
	 * content.
	 */
	public void setTitleUrl(String url) {
	}

	public void setText(String text) {
	}

	public void setUrl(String url) {
	}

	public void setComment(String comment) {
	}

	public void setSite(String site) {
	}

	public void setSiteUrl(String url) {
	}

	public void setImageUrl(String url) {
	}

	public void addHiddenPlatform(String name) {
	}

	public void setCallback(PlatformActionListener callback) {
		this.callback = callback;
	}

	public void show(Context context) {
		if (callback != null)
			callback.onError(new Platform("share"), Platform.SHARE, new IllegalStateException("sharing \"" + title + "\" is not available"));
	}
}
