// Stand-in for a ShareSDK platform: sign-in answers that the platform is not available here.
package cn.sharesdk.framework;

public class Platform {

	public static final int ACTION_AUTHORIZING = 1;
	public static final int SHARE = 9;

	private final String name;
	private final PlatformDb db = new PlatformDb();
	private PlatformActionListener listener;

	public Platform(String name) {
		this.name = name;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	/**
	 * Unlike ShareSDK, no sign-in starts: a set listener only gets an error.
	 */
	public void authorize() {
		if (listener != null)
			listener.onError(this, ACTION_AUTHORIZING, new IllegalStateException(name + " is not available"));
	}

	public PlatformDb getDb() {
		return db;
	}

	@Override
	public String toString() {
		return name;
	}
}
