// Stand-in for the Alipay pay SDK's PayTask (com.alipay.sdk:alipaysdk-android, AAR only). It takes
// no payment: pay() answers unpaid (user cancelled) unless a test sets nextResult.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	/** Tests only: the answer of pay(), e.g. "resultStatus={9000};memo={};result={}" for paid. */
	public static String nextResult;
	/** Tests only: the last order string handed to pay(). */
	public static String lastOrderInfo;

	public PayTask(Activity activity) {
	}

	public String pay(String orderInfo, boolean showLoading) {
		lastOrderInfo = orderInfo;
		return nextResult != null ? nextResult : "resultStatus={6001};memo={用户取消};result={}";
	}
}
