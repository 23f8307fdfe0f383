package com.ellaza.cxyg.app.util;

/**
 * 按钮点击 工具类
 */
public class ClickUtil {
    /**
     * One timestamp is shared by both overloads and every caller, so a click accepted anywhere
     * starts the blocking window for all buttons.
     */
    private static long lastClickTime = 0;
    /**
     * 判断当前点击后点击时间的时间差 大于2秒（当前点击事件）是否点击
     * @return true=快速点击(不是当前事件)  false=点击间隔>=2秒 此时允许点击(是当前事件)
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // The zero check lets a click through when the clock equals or falls behind the last
        // accepted time, so a backward clock change never blocks clicks.
        if ( 0 < timeD && timeD < 2000) {
            return true;//快速点击
        }else {
            // Only accepted clicks move the window; rejected taps do not extend it.
            lastClickTime = time;
            return false;//到了允许点击的时间 然后再记录这次点击到了点击时间
        }
    }
    /**
     * 判断当前点击后点击时间的时间差 是否小于ms（当前点击事件）是否点击
     * @return true=快速点击(不是当前事件)  false=点击间隔>=ms 此时允许点击(是当前事件)
     */
    public static boolean isFastDoubleClick(long ms) {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // With ms of zero or less the condition is never true, so every click is accepted.
        if ( 0 < timeD && timeD < ms) {
            return true;//快速点击
        }else {
            lastClickTime = time;
            return false;//到了允许点击的时间 然后再记录这次点击到了点击时间
        }
    }

}
