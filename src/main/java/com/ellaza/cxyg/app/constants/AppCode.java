/*
 * Holds integer status codes as compile-time constants, each a distinct value that code can
 * compare by name instead of by literal.
 */
package com.ellaza.cxyg.app.constants;

public class AppCode {
	/** 请求成功 */
	public static final int CODE_SUCCESS = 200;
	/** 重新登陆 */
	public static final int CODE_AGAIN_LOGIN = 302;
	/** 登录弹窗 */
	public static final int CODE_DIALOG_LOGIN = 303;
	/** 设置支付密码弹窗 */
	public static final int CODE_DIALOG_PAS = 304;
	/** 新的版本 */
	public static final int CODE_NEW_VERSION = 129;
}
