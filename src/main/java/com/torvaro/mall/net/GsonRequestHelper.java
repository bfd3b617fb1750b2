/*
 * Sends form POSTs and GETs through one process-wide Volley queue and turns each JSON reply into
 * an instance of the requested class, reported to the listener of the helper that sent it. send
 * optionally shows this helper's loading dialog, builds a GsonRequest and queues it. The request
 * parses the body on a Volley worker, using the charset from Content-Type. On delivery or error it
 * closes the dialog before calling the listener. A helper keeps only the last listener set, so
 * several requests sent from one helper all report to that listener.
 */
package com.torvaro.mall.net;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;
import com.google.gson.Gson;
import com.torvaro.mall.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Asynchronous requests (Volley) whose JSON reply is parsed with Gson into the class the caller
 * names. The reply is delivered on the main thread after the current message, so a listener set
 * right after the send still receives it. A loading dialog is shown while the request runs when
 * asked.
 */
public class GsonRequestHelper<T> {

	/** the request timeout; requests are not retried, so a POST never runs twice */
	private static final int TIMEOUT = 15000;

	/**
	 * The shared queue and the application context it was made for; both are accessed only under
	 * getQueue's class lock.
	 */
	private static RequestQueue queue;
	private static Context queueContext;

	private static final Gson gson = new Gson();

	private final Context context;
	private Dialog dialog;
	/**
	 * Read when a reply is delivered, not when the request is sent; when it is null, the reply is
	 * dropped after the dialog is closed.
	 */
	private OnResponseListener listener;

	public interface OnResponseListener {
		void onSuccess(Object data);

		void onError(VolleyError error);
	}

	public GsonRequestHelper(Context context) {
		this.context = context;
	}

	/**
	 * Creates the queue on first use and starts its dispatcher threads; a different application
	 * context stops the old queue and builds a new one.
	 */
	static synchronized RequestQueue getQueue(Context context) {
		Context app = context.getApplicationContext();
		if (queue == null || queueContext != app) {
			if (queue != null) {
				queue.stop();
			}
			// replies are never cached; HttpURLConnection does the transport
			queue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
			queue.start();
			queueContext = app;
		}
		return queue;
	}

	public void setOnResponseListener(OnResponseListener listener) {
		this.listener = listener;
	}

	/**
	 * params may be null, which sends an empty form.
	 */
	public void sendPOSTRequest(String url, Class<?> cls, Map<String, String> params, boolean showDialog, Object tag) {
		send(Request.Method.POST, url, cls, params, showDialog, tag);
	}

	public void sendGETRequest(String url, Class<?> cls, boolean showDialog, Object tag) {
		send(Request.Method.GET, url, cls, null, showDialog, tag);
	}

	/** the loading dialog of this helper's requests */
	public Dialog getDialog() {
		if (dialog == null) {
			View v = LayoutInflater.from(context).inflate(R.layout.loading_view, null);
			dialog = new Dialog(context, R.style.loading_dialog);
			// Back dismisses the dialog but touches outside it do not; closing the dialog does not
			// cancel the request.
			dialog.setCancelable(true);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setContentView(v, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
		}
		return dialog;
	}

	private void send(int method, String url, Class<?> cls, Map<String, String> params, boolean showDialog,
			Object tag) {
		if (showDialog) {
			getDialog().show();
		}
		// With no class given, the JSON is parsed as Object, which Gson turns into maps, lists,
		// strings, numbers and booleans.
		GsonRequest request = new GsonRequest(method, url, cls == null ? Object.class : cls, params);
		if (tag != null) {
			request.setTag(tag);
		}
		getQueue(context).add(request);
	}

	/**
	 * Only closes a dialog that is showing; dismissing after its window has gone can throw, and
	 * that exception is caught.
	 */
	private void dismissDialog() {
		if (dialog != null && dialog.isShowing()) {
			try {
				dialog.dismiss();
			} catch (Exception e) {
				// the screen is already gone
			}
		}
	}

	/**
	 * An inner class, so each request reaches the dialog and listener of the helper that sent it.
	 */
	private class GsonRequest extends Request<Object> {

		private final Class<?> cls;
		private final Map<String, String> params;

		GsonRequest(int method, String url, Class<?> cls, Map<String, String> params) {
			// Runs on the main thread for timeouts, HTTP errors and parse failures alike.
			super(method, url, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					dismissDialog();
					if (listener != null) {
						listener.onError(error);
					}
				}
			});
			this.cls = cls;
			this.params = params;
			setShouldCache(false);
			// TIMEOUT milliseconds, zero retries and a backoff multiplier of 1.
			setRetryPolicy(new DefaultRetryPolicy(TIMEOUT, 0, 1f));
		}

		@Override
		protected Map<String, String> getParams() {
			return params == null ? new HashMap<String, String>() : params;
		}

		@Override
		protected Response<Object> parseNetworkResponse(NetworkResponse response) {
			try {
				String json = new String(response.data, charset(response.headers));
				// A null cache entry keeps the reply out of any cache; a body of JSON null gives a
				// null result.
				return Response.success(gson.fromJson(json, cls), null);
			} catch (Exception e) {
				// Malformed JSON or an unknown charset name becomes a ParseError and reaches
				// onError.
				return Response.error(new ParseError(e));
			}
		}

		/** the reply's charset, UTF-8 unless the Content-Type names another */
		private String charset(Map<String, String> headers) {
			// Example: "application/json; charset=GBK" splits into "application/json" and "
			// charset=GBK"; the second part trims to the pair charset and GBK, so GBK is returned.
			// A Content-Type without a charset falls through to UTF-8.
			String type = headers == null ? null : headers.get("Content-Type");
			if (type != null) {
				for (String part : type.split(";")) {
					String[] pair = part.trim().split("=", 2);
					if (pair.length == 2 && pair[0].equalsIgnoreCase("charset")) {
						return pair[1].trim();
					}
				}
			}
			return "UTF-8";
		}

		@Override
		protected void deliverResponse(Object response) {
			// Closes the dialog first, then hands the parsed object to the listener.
			dismissDialog();
			if (listener != null) {
				listener.onSuccess(response);
			}
		}
	}
}
