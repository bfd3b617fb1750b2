/*
 * Performs blocking HTTP GET and form-encoded POST calls with HttpURLConnection, handed out as one
 * lazily created instance. Both calls open the connection through open(), which sets a 15-second
 * connect and read timeout, and then pass it to read(), which returns the UTF-8 body only for a
 * 2xx status. Any exception is printed and turned into an empty string, and an opened connection
 * is disconnected in finally. Callers therefore cannot tell a failed request from an empty reply.
 */
package com.torvaro.mall.net;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * Blocking HTTP for the background tasks: the reply body as text, or "" when the request fails.
 */
public class NetManager {

	/**
	 * Milliseconds, used for both the connect and the read timeout.
	 */
	private static final int TIMEOUT = 15000;

	private static NetManager instance;

	private NetManager() {
	}

	/**
	 * Synchronized so that two threads calling at the same moment cannot each create an instance.
	 */
	public static synchronized NetManager getInstance() {
		if (instance == null) {
			instance = new NetManager();
		}
		return instance;
	}

	/** POSTs the values form-encoded (UTF-8) */
	public String postData(String url, List<NameValuePair> values) {
		HttpURLConnection conn = null;
		try {
			StringBuilder body = new StringBuilder();
			if (values != null) {
				for (NameValuePair pair : values) {
					// The separator goes before every pair except the first, so two pairs give
					// a=1&b=2.
					if (body.length() > 0) {
						body.append('&');
					}
					// Names and values are percent-encoded as UTF-8, and a null value is sent as
					// an empty value, for example name=.
					body.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
							.append(URLEncoder.encode(pair.getValue() == null ? "" : pair.getValue(), "UTF-8"));
				}
			}
			byte[] bytes = body.toString().getBytes("UTF-8");
			conn = open(url);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			// The body is encoded to bytes before the connection opens, so its exact length is
			// known and the request streams with that Content-Length instead of being buffered.
			conn.setFixedLengthStreamingMode(bytes.length);
			OutputStream out = conn.getOutputStream();
			out.write(bytes);
			out.close();
			return read(conn);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	public String getData(String url) {
		HttpURLConnection conn = null;
		try {
			conn = open(url);
			conn.setRequestMethod("GET");
			return read(conn);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static HttpURLConnection open(String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		return conn;
	}

	private static String read(HttpURLConnection conn) throws Exception {
		// Integer division keeps only the status class: 200 and 204 give 2, while 301 gives 3 and
		// 404 gives 4, and those return "" without reading the body.
		if (conn.getResponseCode() / 100 != 2) {
			return "";
		}
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] chunk = new byte[4096];
		int n;
		// The loop copies 4 KB chunks until end of stream, and the whole buffer is decoded once,
		// so a multi-byte character split across two chunks still decodes correctly.
		while ((n = in.read(chunk)) != -1) {
			buf.write(chunk, 0, n);
		}
		in.close();
		return buf.toString("UTF-8");
	}
}
