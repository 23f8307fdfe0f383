// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk, AAR only): WeChat's answer.
// 0 = paid, -1 = error, -2 = cancelled.
package com.tencent.mm.opensdk.modelbase;

public class BaseResp {
	public int errCode;
}
