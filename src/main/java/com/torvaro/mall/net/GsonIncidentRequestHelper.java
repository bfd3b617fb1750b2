/*
 * Sends a form POST through the queue of GsonRequestHelper, with no dialog and no listener: the
 * reply body is never parsed, and errors are swallowed.
 */
package com.torvaro.mall.net;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

/**
 * Fire-and-forget POSTs (usage records, device token): no dialog, the reply is not read.
 */
public class GsonIncidentRequestHelper {

	private final Context context;

	public GsonIncidentRequestHelper(Context context) {
		this.context = context;
	}

	public void sendPOSTRequest(String url, Class<?> cls, final Map<String, String> params, Object tag) {
		Request<Void> request = new Request<Void>(Request.Method.POST, url, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
			}
		}) {
			@Override
			protected Map<String, String> getParams() {
				return params == null ? new HashMap<String, String>() : params;
			}

			@Override
			protected Response<Void> parseNetworkResponse(NetworkResponse response) {
				// Always reports success with a null result and no cache entry, whatever the body
				// holds.
				return Response.success(null, null);
			}

			@Override
			protected void deliverResponse(Void response) {
			}
		};
		request.setShouldCache(false);
		// A 15 second timeout with no retry, so Volley never sends the same record twice.
		request.setRetryPolicy(new DefaultRetryPolicy(15000, 0, 1f));
		if (tag != null) {
			request.setTag(tag);
		}
		// Uses the same process-wide queue as GsonRequestHelper, reached through its
		// package-private getQueue.
		GsonRequestHelper.getQueue(context).add(request);
	}
}
