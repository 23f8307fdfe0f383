/*
 * A plain WebView subclass built from layout attributes; it adds no behaviour of its own.
 */
package com.ellaza.cxyg.app.widget.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class AdvancedWebView extends WebView {
	public AdvancedWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
