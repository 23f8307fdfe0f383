/*
 * Adapts the loopj HTTP client to two overridable callbacks. The client drives an inner
 * AsyncHttpResponseHandler, and that handler's results become onSuccess, with the body decoded as
 * UTF-8 text, or onFail, with the status and a message. The base onSuccess and onFail close the
 * dialog, so an override that skips super must close it itself. The ended flag links the result
 * callbacks to onFinish.
 */
package com.ellaza.cxyg.app.net;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;

import com.ellaza.cxyg.app.util.OurSystem;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.ResponseHandlerInterface;
import com.loopj.android.http.TextHttpResponseHandler;

import java.io.IOException;
import java.net.URI;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.HttpResponse;

/**
 * Callback of every server call: a 2xx body reaches onSuccess(String) whatever its JSON code, a failed
 * connection or another status reaches onFail(code, message); the loading dialog handed in is dismissed
 * on both. It wraps a handler of its own because loopj 1.4.9 makes sendStartMessage final, and callers
 * override it. Fields stay private so that they never hide a caller's own.
 */
public class DefaultAsyncCallback implements ResponseHandlerInterface {

	private final Dialog dialog;
	/**
	 * The result callbacks set this before calling out, and onFinish reads it. onFinish therefore
	 * closes the dialog only for a request that ended with neither result.
	 */
	private boolean ended;
	/**
	 * Bound to the main Looper, so outside synchronous mode its callbacks, and the dialog calls
	 * they make, run on the UI thread.
	 */
	private final AsyncHttpResponseHandler inner = new AsyncHttpResponseHandler(Looper.getMainLooper()) {
		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] body) {
			ended = true;
			DefaultAsyncCallback.this.onSuccess(TextHttpResponseHandler.getResponseString(body, "UTF-8"));
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
			ended = true;
			// The message prefers the response body, then the exception's message, then null; for
			// example, a 500 whose body is "busy" gives onFail(500, "busy").
			String msg = body != null ? TextHttpResponseHandler.getResponseString(body, "UTF-8")
					: error != null ? error.getMessage() : null;
			DefaultAsyncCallback.this.onFail(statusCode, msg);
		}

		@Override
		public void onFinish() {
			// Reached only when no result callback ran, so the dialog does not stay up.
			if (!ended)
				closeDialog();
		}
	};

	public DefaultAsyncCallback(Context context) {
		this(context, null);
	}

	public DefaultAsyncCallback(Context context, Dialog loadingDlg) {
		dialog = loadingDlg;
	}

	/**
	 * The base version only closes the dialog; the response text is there for subclasses.
	 */
	public void onSuccess(String response) {
		closeDialog();
	}

	public void onFail(int statusCode, String msg) {
		closeDialog();
		OurSystem.out("request failed " + statusCode + " " + msg);
	}

	/**
	 * A null dialog, or one that is not showing, is skipped, and any exception from dismiss is
	 * swallowed.
	 */
	private void closeDialog() {
		try {
			if (dialog != null && dialog.isShowing())
				dialog.dismiss();
		} catch (Exception e) {
			// the window may be gone with its activity
		}
	}

	/**
	 * Each interface method below passes straight to inner. The request state (URI, headers, tag
	 * and modes) therefore lives there, and the client's messages pass through its handler.
	 */
	@Override
	public void sendResponseMessage(HttpResponse response) throws IOException {
		inner.sendResponseMessage(response);
	}

	@Override
	public void sendStartMessage() {
		inner.sendStartMessage();
	}

	@Override
	public void sendFinishMessage() {
		inner.sendFinishMessage();
	}

	@Override
	public void sendProgressMessage(long bytesWritten, long bytesTotal) {
		inner.sendProgressMessage(bytesWritten, bytesTotal);
	}

	@Override
	public void sendCancelMessage() {
		inner.sendCancelMessage();
	}

	@Override
	public void sendSuccessMessage(int statusCode, Header[] headers, byte[] body) {
		inner.sendSuccessMessage(statusCode, headers, body);
	}

	@Override
	public void sendFailureMessage(int statusCode, Header[] headers, byte[] body, Throwable error) {
		inner.sendFailureMessage(statusCode, headers, body, error);
	}

	@Override
	public void sendRetryMessage(int retryNo) {
		inner.sendRetryMessage(retryNo);
	}

	@Override
	public URI getRequestURI() {
		return inner.getRequestURI();
	}

	@Override
	public void setRequestURI(URI requestURI) {
		inner.setRequestURI(requestURI);
	}

	@Override
	public Header[] getRequestHeaders() {
		return inner.getRequestHeaders();
	}

	@Override
	public void setRequestHeaders(Header[] requestHeaders) {
		inner.setRequestHeaders(requestHeaders);
	}

	@Override
	public boolean getUseSynchronousMode() {
		return inner.getUseSynchronousMode();
	}

	@Override
	public void setUseSynchronousMode(boolean useSynchronousMode) {
		inner.setUseSynchronousMode(useSynchronousMode);
	}

	@Override
	public boolean getUsePoolThread() {
		return inner.getUsePoolThread();
	}

	@Override
	public void setUsePoolThread(boolean usePoolThread) {
		inner.setUsePoolThread(usePoolThread);
	}

	@Override
	public void onPreProcessResponse(ResponseHandlerInterface instance, HttpResponse response) {
		inner.onPreProcessResponse(instance, response);
	}

	@Override
	public void onPostProcessResponse(ResponseHandlerInterface instance, HttpResponse response) {
		inner.onPostProcessResponse(instance, response);
	}

	@Override
	public Object getTag() {
		return inner.getTag();
	}

	@Override
	public void setTag(Object tag) {
		inner.setTag(tag);
	}
}
