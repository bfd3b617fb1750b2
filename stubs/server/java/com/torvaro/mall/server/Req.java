/* Part of the backend stand-in (see MallServer): one request, its parameters merged from query, form and JSON body. */
package com.torvaro.mall.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Req {

	private final String method;
	private final String path;
	private final String body;
	private final Map<String, String> params = new LinkedHashMap<>();
	private final Map<String, String> headers = new LinkedHashMap<>();
	private final Store store;

	Req(HttpExchange ex, Store store) throws IOException {
		this.store = store;
		method = ex.getRequestMethod();
		path = ex.getRequestURI().getPath();
		for (Map.Entry<String, java.util.List<String>> e : ex.getRequestHeaders().entrySet()) {
			if (!e.getValue().isEmpty()) {
				headers.put(e.getKey().toLowerCase(), e.getValue().get(0));
			}
		}
		parseForm(ex.getRequestURI().getRawQuery());
		body = read(ex.getRequestBody());
		String t = body.trim();
		if (t.startsWith("{")) {
			try {
				JsonObject o = new JsonParser().parse(t).getAsJsonObject();
				for (Map.Entry<String, JsonElement> e : o.entrySet()) {
					JsonElement v = e.getValue();
					params.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
				}
			} catch (RuntimeException ignored) {
				// not JSON after all
			}
		} else if (!t.isEmpty()) {
			parseForm(t);
		}
	}

	private void parseForm(String s) throws UnsupportedEncodingException {
		if (s == null || s.isEmpty()) {
			return;
		}
		for (String pair : s.split("&")) {
			int i = pair.indexOf('=');
			String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
			String v = i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8");
			params.put(k, v);
		}
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}

	public String method() {
		return method;
	}

	public String path() {
		return path;
	}

	public String body() {
		return body;
	}

	public Map<String, String> params() {
		return params;
	}

	public String param(String name) {
		return params.get(name);
	}

	public String header(String name) {
		return headers.get(name.toLowerCase());
	}

	public int intParam(String name, int def) {
		try {
			return Integer.parseInt(params.get(name).trim());
		} catch (RuntimeException e) {
			return def;
		}
	}

	/** the signed-in user, by the access_token parameter (or header); null when none */
	public Store.User user() {
		String token = params.get("access_token");
		if (token == null || token.isEmpty()) {
			token = header("access_token");
		}
		return store.userByToken(token);
	}
}
