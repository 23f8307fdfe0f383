// Stand-in for ShareSDK's stored sign-in data: nobody is signed in here, so every value is empty.
package cn.sharesdk.framework;

public class PlatformDb {

	public String getUserId() {
		return "";
	}

	public String getUserName() {
		return "";
	}

	public String getUserIcon() {
		return "";
	}

	public String get(String key) {
		return "";
	}
}
