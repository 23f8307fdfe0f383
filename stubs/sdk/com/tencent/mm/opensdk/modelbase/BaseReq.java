// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk, AAR only): a request to WeChat.
package com.tencent.mm.opensdk.modelbase;

public class BaseReq {
}
