package com.ellaza.cxyg.app.util;

import android.annotation.SuppressLint;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class TextUtil {
	
	/**
	 * 空验证
	 * @param value
	 * @return
	 */
	public static boolean isEmpty(String value){
		// True for null or "" only; whitespace counts as non-empty.
		return value==null||"".equals(value)||value.length()==0;
	}
	/**
	 *  剔除零
	 * @param value
	 * @return
	 */
	public static boolean isZero(String value){
		// Also true for the exact string "0", but not for "0.0" or "00".
		return value==null||"".equals(value)||value.length()==0||"0".equals(value);
	}
	/**
	 * 保留小数点后几位
	 * @param ft
	 * @param scale（位数）
	 * @return
	 */
	public static String getScaleValue(float ft, int scale) {
        // new BigDecimal(float) keeps the binary value of the float, so 2.675f may round to 2.67
        // rather than 2.68.
        BigDecimal bd = new BigDecimal(ft);
        int roundingMode = BigDecimal.ROUND_HALF_UP ;//表示四舍五入，可以选择其他舍值方式，例如去尾，等等.
        bd = bd.setScale(scale, roundingMode);
        return bd.toString();
	}
	/**
	 * 转浮点型
	 * @param value
	 * @param def
	 * @return
	 */
	public static float toFloat(String value,float def){
		// Any unparsable or null input returns def instead of throwing.
		float r=def;
		if(value!=null){	
			try {
				r=Float.valueOf(value);
			} catch (Exception e) {
			}
		}
		return r;
	}
	/**
	 * 转整型
	 * @param value
	 * @param def
	 * @return
	 */
	public static int toInt(String value,int def){
		int r=def;
		if(value!=null){	
			try {
				r=Integer.valueOf(value);
			} catch (Exception e) {
			}
		}
		return r;
	}
	/**
	 * 按要求转时间
	 * @param f
	 * @param date
	 * @return
	 */
	public static String toDate(String f, String date) {
		// On a parse failure the input string is returned unchanged; a null f throws before the
		// try block.
		SimpleDateFormat sdf =new SimpleDateFormat(f); 
		try {
			Date d=sdf.parse(date);
			date=sdf.format(d);
		} catch (Exception e) {}
		return date;
	}
	
	/**
	 * 截取字符
	 * @param obj
	 * @return
	 */
	public static String fomat(Object obj) {
		// Pattern "#" drops the fraction, using half-even rounding, e.g. 2.5 gives "2" and 3.5
		// gives "4".
		DecimalFormat   df   =   new   DecimalFormat("#");
		return String.valueOf(df.format(obj));
	}
	/**
	 * 情节密码是否符合要求
	 * @param pwd
	 * @return
	 */
	public static boolean isCheckPwd(String pwd) {
		// Between 6 and 20 letters or digits, and neither all digits nor all letters.
		String rex = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,20}$";
		if (pwd == null) {

			return false;
		}
		return pwd.matches(rex);
	}
	/**
	 * 是否是验证码格式
	 * @param acode
	 * @return
	 */
	public static boolean isCheckACode(String acode) {
		// matches() needs the whole string, so exactly six digits.
		String rex = "[0-9]{6}";
		if (acode == null) {

			return false;
		}
		return acode.matches(rex);
	}
	
}
