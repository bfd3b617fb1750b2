/*
 * Stand-in for the app's own backend, which can't be had: a small HTTP server (the JDK's
 * com.sun.net.httpserver) on this machine, with in-memory state. Each area's endpoints live in a
 * module class (AccountApi, ...) that registers its routes here; every reply is computed
 * from the request and the state.
 */
package com.torvaro.mall.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

public final class MallServer {

	public static final int PORT = 18080;

	/** the modules, by area; each that exists is loaded */
	private static final String[] MODULES = { "HomeApi", "CateCartApi", "PersonalApi", "AccountApi",
			"SearchApi", "WebApi", "OrderApi", "WalletApi", "TeamApi", "MessageApi" };

	public interface Handler {
		Object handle(Req req) throws Exception;
	}

	public interface Module {
		void register(MallServer server);
	}

	private static MallServer instance;

	public final Store store = new Store();
	public final Gson gson = new GsonBuilder().serializeNulls().create();
	private final Map<String, Handler> routes = new LinkedHashMap<>();
	private final Map<String, Handler> prefixRoutes = new LinkedHashMap<>();
	private final Map<String, Module> modules = new LinkedHashMap<>();
	private final AtomicInteger inflight = new AtomicInteger();
	private static final String ACTIVE = "mall.server.handler";

	/**
	 * Starts this class's server once and makes it the one that answers on PORT. Robolectric may load
	 * this class in more than one sandbox of the same JVM: the port is bound once, and the server of
	 * the sandbox that called start() last answers. Another process holding the port is waited for.
	 */
	@SuppressWarnings("unchecked")
	public static synchronized MallServer start() {
		if (instance == null) {
			MallServer s = new MallServer();
			for (String name : MODULES) {
				try {
					Module m = (Module) Class.forName(MallServer.class.getPackage().getName() + "." + name)
							.getDeclaredConstructor().newInstance();
					m.register(s);
					s.modules.put(name, m);
				} catch (ClassNotFoundException e) {
					// no module class for that area: its paths answer 404
				} catch (Exception e) {
					throw new IllegalStateException("module " + name, e);
				}
			}
			instance = s;
		}
		synchronized (System.getProperties()) {
			AtomicReference<HttpHandler> active = (AtomicReference<HttpHandler>) System.getProperties().get(ACTIVE);
			if (active == null) {
				active = new AtomicReference<>();
				bind(active);
				System.getProperties().put(ACTIVE, active);
			}
			active.set(instance::serve);
		}
		return instance;
	}

	private static void bind(final AtomicReference<HttpHandler> active) {
		long end = System.currentTimeMillis() + 180000;
		while (true) {
			try {
				HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
				http.createContext("/", ex -> active.get().handle(ex));
				http.setExecutor(Executors.newFixedThreadPool(4));
				http.start();
				return;
			} catch (IOException e) {
				if (System.currentTimeMillis() > end) {
					throw new IllegalStateException("port " + PORT, e);
				}
				try {
					Thread.sleep(500);
				} catch (InterruptedException ie) {
					throw new IllegalStateException(ie);
				}
			}
		}
	}

	public static MallServer get() {
		return start();
	}

	@SuppressWarnings("unchecked")
	public <T extends Module> T module(Class<T> cls) {
		return (T) modules.get(cls.getSimpleName());
	}

	public void route(String path, Handler h) {
		routes.put(path, h);
	}

	public void routePrefix(String prefix, Handler h) {
		prefixRoutes.put(prefix, h);
	}

	public static Map<String, Object> ok(Object data) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("ret", 0);
		m.put("data", data);
		return m;
	}

	public static Map<String, Object> fail(int ret, String msg) {
		Map<String, Object> m = new LinkedHashMap<>();
		Map<String, Object> data = new LinkedHashMap<>();
		data.put("msg", msg);
		m.put("ret", ret);
		m.put("msg", msg);
		m.put("data", data);
		return m;
	}

	private Handler find(String path) {
		Handler h = routes.get(path);
		if (h == null && path.length() > 1 && path.endsWith("/")) {
			h = routes.get(path.substring(0, path.length() - 1));
		}
		if (h == null) {
			String best = null;
			for (String prefix : prefixRoutes.keySet()) {
				if (path.startsWith(prefix) && (best == null || prefix.length() > best.length())) {
					best = prefix;
				}
			}
			h = best == null ? null : prefixRoutes.get(best);
		}
		return h;
	}

	/** requests being answered now */
	public int inflight() {
		return inflight.get();
	}

	private void serve(HttpExchange ex) throws IOException {
		inflight.incrementAndGet();
		try {
			answer(ex);
		} finally {
			inflight.decrementAndGet();
		}
	}

	private void answer(HttpExchange ex) throws IOException {
		int code = 200;
		String type = "application/json; charset=utf-8";
		String body;
		try {
			Req req = new Req(ex, store);
			Handler h = find(req.path());
			if (h == null) {
				code = 404;
				body = gson.toJson(fail(404, "no such endpoint: " + req.path()));
			} else {
				Object out = h.handle(req);
				if (out instanceof String) {
					body = (String) out;
					if (body.startsWith("<")) {
						type = "text/html; charset=utf-8";
					}
				} else {
					body = gson.toJson(out);
				}
			}
		} catch (Exception e) {
			code = 500;
			body = gson.toJson(fail(500, String.valueOf(e)));
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, bytes.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(bytes);
		}
	}
}
