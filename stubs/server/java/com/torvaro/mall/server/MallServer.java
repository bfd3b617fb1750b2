/*
 * Stand-in for the app's own backend, which can't be had: a small HTTP server (the JDK's
 * com.sun.net.httpserver) on this machine, with in-memory state. Each area's endpoints live in a
 * module class (ShellApi, AccountApi, ...) that registers its routes here; every reply is computed
 * from the request and the state.
 */
package com.torvaro.mall.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public final class MallServer {

	public static final int PORT = 18080;

	/** the modules, by area; each that exists is loaded */
	private static final String[] MODULES = { "ShellApi", "HomeApi", "CateCartApi", "PersonalApi", "AccountApi",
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
	private HttpServer http;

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
					// that area has no endpoints yet
				} catch (Exception e) {
					throw new IllegalStateException("module " + name, e);
				}
			}
			try {
				s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
			} catch (IOException e) {
				throw new IllegalStateException("port " + PORT, e);
			}
			s.http.createContext("/", s::serve);
			s.http.setExecutor(Executors.newFixedThreadPool(4));
			s.http.start();
			instance = s;
		}
		return instance;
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
			for (Map.Entry<String, Handler> e : prefixRoutes.entrySet()) {
				if (path.startsWith(e.getKey())) {
					return e.getValue();
				}
			}
		}
		return h;
	}

	private void serve(HttpExchange ex) throws IOException {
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
