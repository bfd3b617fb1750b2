/*
 * Part of the backend stand-in (see MallServer): notes with likes and comments, orders with their
 * status changes and payment requests, delivery addresses with the region tree, and collected
 * goods and stores. Seed: stubs/server/seed/order.json; each user gets his own copy on first use.
 */
package com.torvaro.mall.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class OrderApi implements MallServer.Module {

	private final Gson gson = new GsonBuilder().serializeNulls().create();
	private final JsonObject seed = Seed.load("order").getAsJsonObject();
	private final Map<String, Note> notes = new LinkedHashMap<>();
	private final Map<Integer, Account> accounts = new LinkedHashMap<>();
	private int nextId = 1000;

	static final class Note {
		JsonObject data;
		final List<JsonObject> comments = new ArrayList<>();
		final Set<Integer> likers = new LinkedHashSet<>();
	}

	/** one user's orders, addresses and collections */
	final class Account {
		final List<JsonObject> orders = new ArrayList<>();
		final List<JsonObject> addresses = new ArrayList<>();
		final List<String> goods = new ArrayList<>();
		final List<String> stores = new ArrayList<>();
		String selectedAddress;

		Account() {
			for (JsonElement e : seed.getAsJsonArray("orders")) {
				orders.add(newOrder(e.getAsJsonObject().deepCopy()));
			}
			for (JsonElement e : seed.getAsJsonArray("addresses")) {
				JsonObject a = e.getAsJsonObject().deepCopy();
				a.addProperty("id", String.valueOf(nextId++));
				addresses.add(a);
			}
			for (JsonElement e : seed.getAsJsonArray("collected_goods")) {
				goods.add(e.getAsString());
			}
			for (JsonElement e : seed.getAsJsonArray("collected_stores")) {
				stores.add(e.getAsString());
			}
		}
	}

	public OrderApi() {
		// the native cart's products can be collected too (GoodsModel.goodsAddCollect from the cart)
		JsonArray goods = seed.getAsJsonArray("goods");
		JsonObject cart = Seed.load("catecart").getAsJsonObject();
		for (JsonElement e : cart.has("products") ? cart.getAsJsonArray("products") : new JsonArray()) {
			JsonObject p = e.getAsJsonObject();
			JsonObject g = new JsonObject();
			g.add("goods_id", p.get("product_id"));
			g.add("goods_name", p.get("name"));
			g.add("goods_img", p.get("image"));
			g.addProperty("status", "1");
			g.add("site_id", p.get("store_id"));
			g.add("url", p.get("url"));
			g.add("price", p.get("price"));
			g.addProperty("price_desc", "");
			g.add("coupons", new JsonArray());
			goods.add(g);
		}
		for (JsonElement e : seed.getAsJsonArray("notes")) {
			Note n = new Note();
			n.data = e.getAsJsonObject();
			for (JsonElement c : n.data.getAsJsonArray("comments")) {
				n.comments.add(c.getAsJsonObject());
			}
			notes.put(n.data.get("id").getAsString(), n);
		}
	}

	@Override
	public void register(MallServer s) {
		s.route("/v2.3/note/detail", web(this::noteDetail));
		s.route("/v2.3/note/get_comment", web(this::noteComments));
		s.route("/v2.3/note/create", web(this::noteLike));
		s.route("/v2.3/note/comment", web(this::noteComment));
		s.route("/v3/order/list", web(this::orderList));
		s.routePrefix("/v3/order/", web(this::orderAction));
		s.route("/v2.3/address", web(this::addresses));
		s.routePrefix("/v2.3/address/", web(this::address));
		s.route("/v2.3/user_goods", web(this::collectedGoods));
		s.route("/v2.3/user_sites", web(req -> withAccount(req, a -> MallServer.ok(pick("stores", "site_id", a.stores)))));
		s.route("/v2.3/user_site", web(this::cancelStore));
	}

	/** page links are kept as "/web/..." paths and answered as full addresses of this server */
	private MallServer.Handler web(MallServer.Handler h) {
		return req -> {
			String base = "http://" + req.header("Host");
			return absolute(gson.toJsonTree(h.handle(req)), base);
		};
	}

	private static JsonElement absolute(JsonElement e, String base) {
		if (e.isJsonObject()) {
			JsonObject o = new JsonObject();
			for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) {
				o.add(m.getKey(), absolute(m.getValue(), base));
			}
			return o;
		}
		if (e.isJsonArray()) {
			JsonArray a = new JsonArray();
			for (JsonElement x : e.getAsJsonArray()) {
				a.add(absolute(x, base));
			}
			return a;
		}
		if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().startsWith("/web/")) {
			return new JsonPrimitive(base + e.getAsString());
		}
		return e;
	}

	interface AccountHandler {
		Object handle(Account a) throws Exception;
	}

	/** whether the user has collected the goods */
	public synchronized boolean collected(int uid, String goodsId) {
		Account a = accounts.get(uid);
		return a != null && a.goods.contains(goodsId);
	}

	private synchronized Object withAccount(Req req, AccountHandler h) throws Exception {
		Store.User u = req.user();
		if (u == null) {
			return MallServer.fail(100, "请先登录");
		}
		Account a = accounts.get(u.uid);
		if (a == null) {
			a = new Account();
			accounts.put(u.uid, a);
		}
		return h.handle(a);
	}

	private static String tail(Req req, String prefix) {
		return req.path().substring(prefix.length());
	}

	private static boolean empty(String s) {
		return s == null || s.trim().isEmpty();
	}

	// ---- notes ----

	private synchronized Object noteDetail(Req req) {
		Note n = notes.get(req.param("note_id"));
		if (n == null) {
			return MallServer.fail(404, "笔记不存在");
		}
		Store.User u = req.user();
		JsonObject note = new JsonObject();
		note.addProperty("like_count", n.data.get("likes").getAsInt() + n.likers.size());
		note.addProperty("share_count", n.data.get("share_count").getAsInt());
		note.addProperty("is_like", u != null && n.likers.contains(u.uid));
		note.addProperty("cover", n.data.get("cover").getAsString());
		note.addProperty("title_desc", n.data.get("title_desc").getAsString());
		Map<String, Object> data = new LinkedHashMap<>();
		data.put("share_data", n.data.get("share_data"));
		data.put("comments", page(n.comments, 0, 20));
		data.put("block", n.data.get("block"));
		data.put("note", note);
		return MallServer.ok(data);
	}

	private static <T> List<T> page(List<T> all, int offset, int limit) {
		int from = Math.max(0, Math.min(offset, all.size()));
		return new ArrayList<>(all.subList(from, Math.min(all.size(), from + Math.max(0, limit))));
	}

	private synchronized Object noteComments(Req req) {
		Note n = notes.get(req.param("note_id"));
		if (n == null) {
			return MallServer.fail(404, "笔记不存在");
		}
		Map<String, Object> data = new LinkedHashMap<>();
		data.put("comments", page(n.comments, req.intParam("offset", 0), req.intParam("limit", 20)));
		return MallServer.ok(data);
	}

	/** like (action 1) or unlike (action 0) a note */
	private synchronized Object noteLike(Req req) {
		Store.User u = req.user();
		if (u == null) {
			return MallServer.fail(100, "请先登录");
		}
		Note n = notes.get(req.param("note_id"));
		if (n == null) {
			return MallServer.fail(404, "笔记不存在");
		}
		if ("1".equals(req.param("action"))) {
			n.likers.add(u.uid);
		} else {
			n.likers.remove(u.uid);
		}
		Map<String, Object> data = new LinkedHashMap<>();
		data.put("like_count", n.data.get("likes").getAsInt() + n.likers.size());
		return MallServer.ok(data);
	}

	/** a new comment goes first: the list is newest first */
	private synchronized Object noteComment(Req req) {
		Store.User u = req.user();
		if (u == null) {
			return MallServer.fail(100, "请先登录");
		}
		Note n = notes.get(req.param("note_id"));
		if (n == null) {
			return MallServer.fail(404, "笔记不存在");
		}
		String content = req.param("content");
		if (empty(content)) {
			return MallServer.fail(1, "评论内容不能为空");
		}
		JsonObject c = new JsonObject();
		c.addProperty("nickname", empty(u.nickname) ? u.phone : u.nickname);
		c.addProperty("content", content.trim());
		c.addProperty("dt_add", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()));
		n.comments.add(0, c);
		return MallServer.ok(null);
	}

	// ---- orders ----

	private JsonObject newOrder(JsonObject o) {
		int id = nextId++;
		o.addProperty("id", id);
		int count = 0;
		double amount = 0;
		for (JsonElement p : o.getAsJsonArray("products")) {
			int c = p.getAsJsonObject().get("count").getAsInt();
			count += c;
			amount += c * p.getAsJsonObject().get("price").getAsDouble();
		}
		o.addProperty("count", String.valueOf(count));
		o.addProperty("amount", String.format("%.2f", amount));
		o.addProperty("is_comment", 0);
		o.addProperty("order_url", "/web/order/" + id);
		o.addProperty("comment_url", "/web/order/comment/" + id);
		o.addProperty("logistics_url", "/web/order/logistics/" + id);
		o.addProperty("order_share_url", "");
		setStatus(o, o.get("status").getAsString());
		return o;
	}

	private void setStatus(JsonObject o, String status) {
		o.addProperty("status", status);
		o.addProperty("status_name", seed.getAsJsonObject("status_names").get(status).getAsString());
	}

	private Object orderList(Req req) throws Exception {
		return withAccount(req, a -> {
			String status = req.param("status");
			List<JsonObject> matching = new ArrayList<>();
			for (JsonObject o : a.orders) {
				if (empty(status) || status.equals(o.get("status").getAsString())) {
					matching.add(o);
				}
			}
			Map<String, Object> m = new LinkedHashMap<>();
			m.put("ret", 0);
			m.put("total", matching.size());
			m.put("orders", page(matching, req.intParam("offset", 0), req.intParam("limit", 10)));
			m.put("payments", seed.get("payments"));
			return m;
		});
	}

	private static JsonObject find(List<JsonObject> list, String key, String value) {
		for (JsonObject o : list) {
			if (o.get(key).getAsString().equals(value)) {
				return o;
			}
		}
		return null;
	}

	private static Map<String, Object> orderResult(JsonObject o, String url) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("ret", 0);
		m.put("url", url);
		m.put("status", o.get("status").getAsString());
		m.put("status_name", o.get("status_name").getAsString());
		return m;
	}

	/** pay/, cancell/, delete/, accept/ and buy_again/ followed by the order id */
	private Object orderAction(Req req) throws Exception {
		String[] parts = tail(req, "/v3/order/").split("/");
		if (parts.length != 2) {
			return MallServer.fail(404, "no such endpoint: " + req.path());
		}
		final String action = parts[0];
		final String id = parts[1];
		return withAccount(req, a -> {
			JsonObject o = find(a.orders, "id", id);
			if (o == null) {
				return MallServer.fail(404, "订单不存在");
			}
			String status = o.get("status").getAsString();
			switch (action) {
				case "pay":
					return status.equals("0") ? payParams(o, req.param("pay_code"), "http://" + req.header("Host")) : MallServer.fail(1, "订单无需支付");
				case "cancell":
					if (!status.equals("0")) {
						return MallServer.fail(1, "该订单不能取消");
					}
					setStatus(o, "5");
					return orderResult(o, "");
				case "delete":
					if (!status.equals("1") && !status.equals("5")) {
						return MallServer.fail(1, "该订单不能删除");
					}
					a.orders.remove(o);
					return orderResult(o, "");
				case "accept":
					if (!status.equals("3")) {
						return MallServer.fail(1, "该订单不能确认收货");
					}
					setStatus(o, "4");
					return orderResult(o, o.get("comment_url").getAsString());
				case "buy_again":
					if (!status.equals("1")) {
						return MallServer.fail(1, "该订单不能再次购买");
					}
					Map<String, Object> data = new LinkedHashMap<>();
					JsonObject again = new JsonObject();
					again.addProperty("status", "0");
					again.add("store", o.get("store").deepCopy());
					again.add("products", o.get("products").deepCopy());
					again.addProperty("shipping_no", "");
					again = newOrder(again);
					a.orders.add(0, again);
					data.put("url", again.get("order_url").getAsString());
					data.put("msg", "已为您重新下单");
					return MallServer.ok(data);
				default:
					return MallServer.fail(404, "no such endpoint: " + req.path());
			}
		});
	}

	/** what the app hands to the Alipay or WeChat SDK for this order */
	private Object payParams(JsonObject o, String code, String base) {
		String id = o.get("id").getAsString();
		JsonObject p = new JsonObject();
		if ("alipay".equals(code)) {
			// Real Alipay order strings also carry the signature fields (sign and sign_type) that
			// the Alipay SDK checks. This one holds only the trade number and the amount.
			p.addProperty("payInfo", "out_trade_no=\"" + id + "\"&total_fee=\"" + o.get("amount").getAsString() + "\"");
		} else if ("wxpay".equals(code)) {
			// These WeChat Pay fields are fixed strings or hex Java hashCodes. In real WeChat Pay,
			// the prepay id comes from WeChat's unified order, and the sign is an MD5 or
			// HMAC-SHA256 digest made with the merchant key. The WeChat SDK on a device would not
			// accept these values as a payment.
			p.addProperty("appid", "wx_app");
			p.addProperty("partnerid", "partner");
			p.addProperty("prepayid", "prepay_" + id);
			p.addProperty("noncestr", Integer.toHexString(id.hashCode()));
			p.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
			p.addProperty("packageValue", "Sign=WXPay");
			p.addProperty("sign", Integer.toHexString((id + o.get("amount").getAsString()).hashCode()));
		} else {
			return MallServer.fail(1, "不支持的支付方式");
		}
		p.addProperty("pay_success_url", base + "/web/order/" + id);
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("ret", 0);
		m.put("pay_params", p.toString());
		return m;
	}

	// ---- addresses and regions ----

	/** the region with this id among the children of list (one level) */
	private static JsonObject region(JsonArray list, String id) {
		if (list == null || id == null) {
			return null;
		}
		for (JsonElement e : list) {
			if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	private static JsonArray children(JsonObject region) {
		return region == null || !region.has("children") ? new JsonArray() : region.getAsJsonArray("children");
	}

	/** the province, city, district and town of an address, or a message naming what is wrong */
	private String checkRegions(Map<String, String> a, JsonObject[] out) {
		String[] keys = { "province", "city", "district", "town" };
		JsonArray level = seed.getAsJsonArray("regions");
		for (int i = 0; i < keys.length; i++) {
			String id = a.get(keys[i]);
			if (i == 3 && level.size() == 0 && empty(id)) {
				return null;
			}
			out[i] = region(level, id);
			if (out[i] == null) {
				return "请选择省/市/区/街道地址";
			}
			level = children(out[i]);
		}
		return null;
	}

	private Map<String, String> addressFields(Req req, JsonObject old) {
		Map<String, String> f = new LinkedHashMap<>();
		for (String k : new String[] { "name", "mobile", "province", "city", "district", "town", "address", "idcard_no", "is_default" }) {
			String v = req.param(k);
			if (v == null && old != null && old.has(k)) {
				v = old.get(k).getAsString();
			}
			f.put(k, v == null ? "" : v);
		}
		return f;
	}

	private String invalid(Map<String, String> f) {
		if (empty(f.get("name"))) {
			return "请填写收货人姓名";
		}
		if (!f.get("mobile").matches("1\\d{10}")) {
			return "手机号码格式不正确";
		}
		if (f.get("address").trim().length() < 3) {
			return "详细地址不得小于3个字";
		}
		return checkRegions(f, new JsonObject[4]);
	}

	private static void put(JsonObject o, Map<String, String> f) {
		for (Map.Entry<String, String> e : f.entrySet()) {
			o.addProperty(e.getKey(), e.getValue());
		}
	}

	/** list with region names, as the list screen shows them */
	private JsonObject shown(JsonObject a) {
		JsonObject o = a.deepCopy();
		Map<String, String> f = new LinkedHashMap<>();
		for (String k : new String[] { "province", "city", "district", "town" }) {
			f.put(k, a.get(k).getAsString());
		}
		JsonObject[] r = new JsonObject[4];
		checkRegions(f, r);
		o.addProperty("province", r[0] == null ? "" : r[0].get("name").getAsString());
		o.addProperty("city", r[1] == null ? "" : r[1].get("name").getAsString());
		o.addProperty("district", r[2] == null ? "" : r[2].get("name").getAsString());
		o.addProperty("town", r[3] == null ? "" : r[3].get("name").getAsString());
		return o;
	}

	private void makeDefault(Account a, JsonObject chosen) {
		if ("1".equals(chosen.get("is_default").getAsString())) {
			for (JsonObject o : a.addresses) {
				if (o != chosen) {
					o.addProperty("is_default", "0");
				}
			}
		}
	}

	/** GET: the user's addresses; POST: add one */
	private Object addresses(Req req) throws Exception {
		return withAccount(req, a -> {
			if ("POST".equals(req.method())) {
				Map<String, String> f = addressFields(req, null);
				String bad = invalid(f);
				if (bad != null) {
					return MallServer.fail(1, bad);
				}
				JsonObject o = new JsonObject();
				o.addProperty("id", String.valueOf(nextId++));
				put(o, f);
				a.addresses.add(o);
				makeDefault(a, o);
				return MallServer.ok(o.get("id").getAsString());
			}
			List<JsonObject> list = new ArrayList<>();
			for (JsonObject o : a.addresses) {
				list.add(shown(o));
			}
			Map<String, Object> m = new LinkedHashMap<>();
			m.put("ret", 0);
			m.put("addresses", list);
			return m;
		});
	}

	private JsonArray siblings(JsonArray level, JsonObject selected) {
		JsonArray out = new JsonArray();
		for (JsonElement e : level) {
			JsonObject r = new JsonObject();
			r.add("id", e.getAsJsonObject().get("id"));
			r.add("name", e.getAsJsonObject().get("name"));
			r.addProperty("is_selected", e == selected ? 1 : 0);
			out.add(r);
		}
		return out;
	}

	/** subregion/{id}, selection/{id}, and {id} (GET info, PUT edit, DELETE) */
	private Object address(Req req) throws Exception {
		String rest = tail(req, "/v2.3/address/");
		if (rest.startsWith("subregion/")) {
			String parent = rest.substring("subregion/".length());
			JsonArray level = seed.getAsJsonArray("regions");
			if (!"0".equals(parent)) {
				level = children(findRegion(level, parent));
			}
			return MallServer.ok(siblings(level, null));
		}
		final boolean select = rest.startsWith("selection/");
		final String id = select ? rest.substring("selection/".length()) : rest;
		return withAccount(req, a -> {
			JsonObject o = find(a.addresses, "id", id);
			if (o == null) {
				return MallServer.fail(404, "地址不存在");
			}
			if (select) {
				a.selectedAddress = id;
				return MallServer.ok(null);
			}
			switch (req.method()) {
				case "PUT":
					Map<String, String> f = addressFields(req, o);
					String bad = invalid(f);
					if (bad != null) {
						return MallServer.fail(1, bad);
					}
					put(o, f);
					makeDefault(a, o);
					return MallServer.ok(null);
				case "DELETE":
					a.addresses.remove(o);
					return MallServer.ok(null);
				default:
					Map<String, String> ids = new LinkedHashMap<>();
					for (String k : new String[] { "province", "city", "district", "town" }) {
						ids.put(k, o.get(k).getAsString());
					}
					JsonObject[] r = new JsonObject[4];
					checkRegions(ids, r);
					JsonArray top = seed.getAsJsonArray("regions");
					JsonObject list = new JsonObject();
					list.add("provinces", siblings(top, r[0]));
					list.add("cities", siblings(children(r[0]), r[1]));
					list.add("districts", siblings(children(r[1]), r[2]));
					list.add("towns", siblings(children(r[2]), r[3]));
					Map<String, Object> m = new LinkedHashMap<>();
					m.put("ret", 0);
					m.put("address", shown(o));
					m.put("list", list);
					return m;
			}
		});
	}

	private static JsonObject findRegion(JsonArray level, String id) {
		for (JsonElement e : level) {
			JsonObject r = e.getAsJsonObject();
			if (r.get("id").getAsString().equals(id)) {
				return r;
			}
			JsonObject deeper = findRegion(children(r), id);
			if (deeper != null) {
				return deeper;
			}
		}
		return null;
	}

	// ---- collections ----

	private List<JsonElement> pick(String catalogue, String key, List<String> ids) {
		List<JsonElement> out = new ArrayList<>();
		for (String id : ids) {
			for (JsonElement e : seed.getAsJsonArray(catalogue)) {
				if (e.getAsJsonObject().get(key).getAsString().equals(id)) {
					out.add(e);
				}
			}
		}
		return out;
	}

	/** GET: collected goods; POST goods_ids: collect; DELETE goods_id: cancel */
	private Object collectedGoods(Req req) throws Exception {
		return withAccount(req, a -> {
			if ("POST".equals(req.method())) {
				String ids = req.param("goods_ids");
				if (empty(ids)) {
					return MallServer.fail(1, "请选择商品");
				}
				for (String id : ids.split(",")) {
					if (pick("goods", "goods_id", java.util.Collections.singletonList(id.trim())).isEmpty()) {
						return MallServer.fail(404, "商品不存在");
					}
				}
				for (String id : ids.split(",")) {
					if (!a.goods.contains(id.trim())) {
						a.goods.add(0, id.trim());
					}
				}
				return MallServer.ok(null);
			}
			if ("DELETE".equals(req.method())) {
				return a.goods.remove(req.param("goods_id")) ? MallServer.ok(null) : MallServer.fail(404, "未收藏该商品");
			}
			return MallServer.ok(pick("goods", "goods_id", a.goods));
		});
	}

	/** PUT site_id: cancel a collected store */
	private Object cancelStore(Req req) throws Exception {
		return withAccount(req, a -> a.stores.remove(req.param("site_id")) ? MallServer.ok(null)
				: MallServer.fail(404, "未收藏该店铺"));
	}
}
