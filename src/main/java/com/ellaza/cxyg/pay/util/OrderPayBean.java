/*
 * Describes the parsed data of a pay-order reply. The nested beans hold one pay channel's
 * parameters each: AliPayObjBean's getters line up with AliPayUtil.pay's order parameters,
 * including the private key it signs with, and weChatObjBean's getters line up with
 * WXPayUtil.pay's PayReq fields. The four String fields carry redirect-pay URLs for the other
 * channels.
 */
package com.ellaza.cxyg.pay.util;

/** The "data" of a pay-order reply: order key, the pay channels' parameters and redirect-pay URLs. */
public class OrderPayBean {
	/**
	 * Wraps the order key; it can be null when the reply has no "obj".
	 */
	private ObjBean obj;
	private AliPayObjBean alipayObj;
	private weChatObjBean weChatObj;
	private String aibiyunobj;
	private String jubaopayobj;
	private String jhfpayobj;
	private String weifutongpayobj;
	public ObjBean getObj() { return obj; }
	public AliPayObjBean getAlipayObj() { return alipayObj; }
	public weChatObjBean getWeChatObj() { return weChatObj; }
	public String getAibiyunobj() { return aibiyunobj; }
	public String getJubaopayobj() { return jubaopayobj; }
	public String getJhfpayobj() { return jhfpayobj; }
	public String getWeifutongpayobj() { return weifutongpayobj; }

	public static class ObjBean {
		private String key;
		public String getKey() { return key; }
	}

	/**
	 * Field names keep the reply's snake_case keys. Each value is a String, so total_fee goes into
	 * the signed order string exactly as the server sent it.
	 */
	public static class AliPayObjBean {
		private String partner;
		private String seller_id;
		private String subject;
		private String body;
		private String total_fee;
		private String notify_url;
		private String out_trade_no;
		private String rsa_private;
		public String getPartner() { return partner; }
		public String getSeller_id() { return seller_id; }
		public String getSubject() { return subject; }
		public String getBody() { return body; }
		public String getTotal_fee() { return total_fee; }
		public String getNotify_url() { return notify_url; }
		public String getOut_trade_no() { return out_trade_no; }
		public String getRsa_private() { return rsa_private; }
	}

	/**
	 * The lower-case class name stands as declared; callers refer to it by this exact name.
	 */
	public static class weChatObjBean {
		private String appid;
		private String partnerid;
		private String prepayid;
		private String noncestr;
		private String timestamp;
		private String sign;
		// JSON "package" is a Java keyword; callers copy it in by hand.
		private String packageWeChat;
		public String getAppid() { return appid; }
		public String getPartnerid() { return partnerid; }
		public String getPrepayid() { return prepayid; }
		public String getNoncestr() { return noncestr; }
		public String getTimestamp() { return timestamp; }
		public String getSign() { return sign; }
		public String getPackageWeChat() { return packageWeChat; }
		/**
		 * The only setter in the class. It exists because packageWeChat cannot be filled from a
		 * JSON key of the same name.
		 */
		public void setPackageWeChat(String packageWeChat) { this.packageWeChat = packageWeChat; }
	}
}
