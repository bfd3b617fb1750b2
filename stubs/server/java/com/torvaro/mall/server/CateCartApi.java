/*
 * Part of the backend stand-in (see MallServer): the category pages of the 分类 tab and the
 * native cart of the 购物车 tab. Categories and the product catalogue come from the seed
 * (stubs/server/seed/catecart.json); each user's cart and checkouts are in-memory state.
 */
package com.torvaro.mall.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CateCartApi implements MallServer.Module {

	/** a checkout the app started: the user, the product ids with their counts, the sum */
	public static final class Checkout {
		public final int id;
		public final int uid;
		public final Map<String, Integer> lines;
		public final BigDecimal total;

		Checkout(int id, int uid, Map<String, Integer> lines, BigDecimal total) {
			this.id = id;
			this.uid = uid;
			this.lines = lines;
			this.total = total;
		}
	}

	private final JsonObject seed = Seed.load("catecart").getAsJsonObject();
	private final Map<String, JsonObject> products = new LinkedHashMap<>();
	private final Map<String, JsonObject> stores = new LinkedHashMap<>();
	/** uid -> product id -> count, in the order added */
	private final Map<Integer, Map<String, Integer>> carts = new LinkedHashMap<>();
	public final List<Checkout> checkouts = new ArrayList<>();

	public CateCartApi() {
		for (JsonElement e : seed.getAsJsonArray("products")) {
			products.put(e.getAsJsonObject().get("product_id").getAsString(), e.getAsJsonObject());
		}
		for (JsonElement e : seed.getAsJsonArray("stores")) {
			stores.put(e.getAsJsonObject().get("store_id").getAsString(), e.getAsJsonObject());
		}
	}

	private MallServer server;

	@Override
	public void register(MallServer s) {
		server = s;
		s.route("/v2/newpage/cate/child", req -> category(req, 0));
		s.route("/v2/newpage/goodscate", req -> category(req, 1));
		s.route("/v2.3/carts", this::cartList);
		s.route("/v2/cart/goods/total", this::goodsTotal);
		s.route("/v2.3/cart", this::updateCart);
		s.route("/v2.3/checkout", this::checkout);
		s.route("/v2/emptycart", this::emptyCart);
	}

	/** the cart of a user, made on first use */
	public synchronized Map<String, Integer> cart(int uid) {
		Map<String, Integer> cart = carts.get(uid);
		if (cart == null) {
			cart = new LinkedHashMap<>();
			carts.put(uid, cart);
		}
		return cart;
	}

	/** sets a product's stock (0 = sold out) */
	public synchronized void setStock(String productId, int stock) {
		products.get(productId).addProperty("stock", stock);
	}

	private static String abs(Req req, String path) {
		return "http://" + req.header("Host") + path;
	}

	/** a type's page; cate_id picks one child category, empty gives the whole page with its banner */
	private Object category(Req req, int type) {
		String id = req.param("cate_id");
		for (JsonElement e : seed.getAsJsonArray("categories")) {
			JsonObject page = e.getAsJsonObject();
			if (page.get("type").getAsInt() != type) {
				continue;
			}
			Map<String, Object> data = new LinkedHashMap<>();
			List<Object> children = new ArrayList<>();
			for (JsonElement c : page.getAsJsonArray("children")) {
				if (id == null || id.isEmpty() || id.equals(c.getAsJsonObject().get("id").getAsString())) {
					children.add(withImages(req, c.getAsJsonObject()));
				}
			}
			if (children.isEmpty()) {
				return MallServer.fail(1, "分类不存在");
			}
			data.put("banner", id == null || id.isEmpty() ? withImages(req, page).get("banner") : new JsonArray());
			data.put("children", children);
			return MallServer.ok(data);
		}
		return MallServer.fail(1, "分类不存在");
	}

	/** a copy with every "image" made absolute */
	private JsonObject withImages(Req req, JsonObject o) {
		JsonObject copy = new JsonParser().parse(o.toString()).getAsJsonObject();
		absImages(req, copy);
		return copy;
	}

	private void absImages(Req req, JsonElement e) {
		if (e.isJsonArray()) {
			for (JsonElement x : e.getAsJsonArray()) {
				absImages(req, x);
			}
		} else if (e.isJsonObject()) {
			JsonObject o = e.getAsJsonObject();
			for (Map.Entry<String, JsonElement> f : o.entrySet()) {
				if (f.getKey().equals("image") && f.getValue().isJsonPrimitive()) {
					o.addProperty("image", abs(req, f.getValue().getAsString()));
				} else {
					absImages(req, f.getValue());
				}
			}
		}
	}

	private Map<String, Object> productLine(Req req, JsonObject p, int count) {
		Map<String, Object> line = new LinkedHashMap<>();
		for (String k : new String[] { "product_id", "name", "attr_desc", "url", "price", "rebate" }) {
			line.put(k, p.get(k).getAsString());
		}
		line.put("image", abs(req, p.get("image").getAsString()));
		line.put("count", count);
		Store.User u = req.user();
		OrderApi orders = server.module(OrderApi.class);
		line.put("is_collect", u != null && orders != null && orders.collected(u.uid, line.get("product_id").toString()) ? 1 : 0);
		line.put("is_out", p.get("stock").getAsInt() <= 0);
		return line;
	}

	private synchronized Object cartList(Req req) {
		Store.User u = req.user();
		if (u == null) {
			return MallServer.fail(100, "请先登录");
		}
		Map<String, Map<String, Object>> groups = new LinkedHashMap<>();
		for (Map.Entry<String, Integer> e : cart(u.uid).entrySet()) {
			JsonObject p = products.get(e.getKey());
			String storeId = p.get("store_id").getAsString();
			Map<String, Object> group = groups.get(storeId);
			if (group == null) {
				JsonObject st = stores.get(storeId);
				group = new LinkedHashMap<>();
				group.put("store_id", storeId);
				group.put("name", st.get("name").getAsString());
				group.put("image", abs(req, st.get("image").getAsString()));
				group.put("url", st.get("url").getAsString());
				group.put("is_out", true);
				group.put("products", new ArrayList<Object>());
				groups.put(storeId, group);
			}
			Map<String, Object> line = productLine(req, p, e.getValue());
			@SuppressWarnings("unchecked")
			List<Object> lines = (List<Object>) group.get("products");
			lines.add(line);
			// a store is out only while all its lines are sold out
			if (!(Boolean) line.get("is_out")) {
				group.put("is_out", false);
			}
		}
		Map<String, Object> data = new LinkedHashMap<>();
		data.put("stores", new ArrayList<>(groups.values()));
		return MallServer.ok(data);
	}

	private synchronized Object goodsTotal(Req req) {
		Store.User u = req.user();
		if (u == null) {
			return MallServer.fail(100, "请先登录");
		}
		int total = 0;
		for (int c : cart(u.uid).values()) {
			total += c;
		}
		Map<String, Object> data = new LinkedHashMap<>();
		data.put("total", total);
		return MallServer.ok(data);
	}

	/** goods_list: [{product_id, count}]; count 0 removes the line; all lines are checked first */
	private synchronized Object updateCart(Req req) {
		Store.User u = req.user();
		if (u == null) {
			return MallServer.fail(100, "请先登录");
		}
		JsonArray list;
		try {
			list = new JsonParser().parse(req.param("goods_list")).getAsJsonArray();
		} catch (RuntimeException e) {
			return MallServer.fail(1, "参数错误");
		}
		Map<String, Integer> changes = new LinkedHashMap<>();
		for (JsonElement e : list) {
			JsonObject line = e.getAsJsonObject();
			String id = line.get("product_id").getAsString();
			int count = line.get("count").getAsInt();
			JsonObject p = products.get(id);
			if (p == null || count < 0) {
				return MallServer.fail(1, "商品不存在");
			}
			if (count > p.get("stock").getAsInt()) {
				return MallServer.fail(2, p.get("name").getAsString() + "库存不足");
			}
			changes.put(id, count);
		}
		Map<String, Integer> cart = cart(u.uid);
		for (Map.Entry<String, Integer> e : changes.entrySet()) {
			if (e.getValue() == 0) {
				cart.remove(e.getKey());
			} else {
				cart.put(e.getKey(), e.getValue());
			}
		}
		return goodsTotal(req);
	}

	/** ids: the product ids to buy, each in the cart and on sale */
	private synchronized Object checkout(Req req) {
		Store.User u = req.user();
		if (u == null) {
			return MallServer.fail(100, "请先登录");
		}
		String ids = req.param("ids");
		if (ids == null || ids.trim().isEmpty()) {
			return MallServer.fail(1, "请选择商品");
		}
		Map<String, Integer> cart = cart(u.uid);
		Map<String, Integer> lines = new LinkedHashMap<>();
		BigDecimal total = BigDecimal.ZERO;
		for (String id : ids.split(",")) {
			Integer count = cart.get(id.trim());
			if (count == null) {
				return MallServer.fail(1, "商品不在购物车中");
			}
			JsonObject p = products.get(id.trim());
			if (p.get("stock").getAsInt() < count) {
				return MallServer.fail(2, p.get("name").getAsString() + "库存不足");
			}
			lines.put(id.trim(), count);
			total = total.add(new BigDecimal(p.get("price").getAsString()).multiply(BigDecimal.valueOf(count)));
		}
		Checkout c = new Checkout(checkouts.size() + 1, u.uid, lines, total);
		checkouts.add(c);
		Map<String, Object> data = new LinkedHashMap<>();
		data.put("url", abs(req, "/web/checkout?id=" + c.id));
		return MallServer.ok(data);
	}

	/** goods on sale that the user's cart doesn't hold */
	private synchronized Object emptyCart(Req req) {
		Store.User u = req.user();
		List<Object> goods = new ArrayList<>();
		for (JsonObject p : products.values()) {
			if (p.get("stock").getAsInt() > 0 && (u == null || !cart(u.uid).containsKey(p.get("product_id").getAsString()))) {
				goods.add(productLine(req, p, 0));
			}
		}
		Map<String, Object> data = new LinkedHashMap<>();
		data.put("goods", goods);
		return MallServer.ok(data);
	}
}
