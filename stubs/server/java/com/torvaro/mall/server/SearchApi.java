/*
 * Part of the backend stand-in (see MallServer): search and stores. Searches the seed goods and stores
 * (stubs/server/seed/search.json) by keyword, sorts by new, profit or price as asked, pages by
 * offset/limit, counts searches for the hot words, lists stores by category and gives a shop's info.
 */
package com.torvaro.mall.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SearchApi implements MallServer.Module {

	public static final class Goods {
		public int id, storeId, added;
		public String name;
		public double price, profit;
	}

	public static final class Shop {
		public int id, hot;
		public String name, category;
	}

	public final List<Goods> goods = new ArrayList<>();
	public final Map<Integer, Shop> shops = new LinkedHashMap<>();
	/** keyword -> times searched (seeded with the hot words' counts) */
	public final Map<String, Integer> searchCounts = new LinkedHashMap<>();
	private final List<String> categories = new ArrayList<>();
	private String defaultKeyword, official, background;

	public SearchApi() {
		JsonObject seed = Seed.load("search").getAsJsonObject();
		for (JsonElement e : seed.getAsJsonArray("categories")) {
			categories.add(e.getAsString());
		}
		for (JsonElement e : seed.getAsJsonArray("stores")) {
			JsonArray a = e.getAsJsonArray();
			Shop s = new Shop();
			s.id = a.get(0).getAsInt();
			s.name = a.get(1).getAsString();
			s.category = a.get(2).getAsString();
			s.hot = a.get(3).getAsInt();
			shops.put(s.id, s);
		}
		for (JsonElement e : seed.getAsJsonArray("goods")) {
			JsonArray a = e.getAsJsonArray();
			Goods g = new Goods();
			g.id = a.get(0).getAsInt();
			g.name = a.get(1).getAsString();
			g.price = a.get(2).getAsDouble();
			g.profit = a.get(3).getAsDouble();
			g.added = a.get(4).getAsInt();
			g.storeId = a.get(5).getAsInt();
			goods.add(g);
		}
		for (JsonElement e : seed.getAsJsonArray("hot")) {
			searchCounts.put(e.getAsJsonArray().get(0).getAsString(), e.getAsJsonArray().get(1).getAsInt());
		}
		defaultKeyword = seed.get("default_keyword").getAsString();
		official = seed.get("official").getAsString();
		background = seed.get("shop_background").getAsString();
	}

	@Override
	public void register(MallServer s) {
		s.route("/v1/search", this::search);
		s.route("/v1/search/keys", req -> MallServer.ok(one("item", hotWords(req, "tag_name", 8))));
		s.route("/v2.3/search/goods", this::searchGoods);
		s.route("/v2.3/search/store", req -> {
			List<Map<String, Object>> list = page(storesFor(req.param("keyword"), req), req, 30);
			return MallServer.ok(one("store", list));
		});
		s.route("/v2.3/search_hot", req -> {
			Map<String, Object> data = new LinkedHashMap<>();
			data.put("hot_keywords", hotWords(req, "word", 6));
			data.put("default_keyword", defaultKeyword);
			data.put("url", resultUrl(req, defaultKeyword));
			data.put("official", official);
			return MallServer.ok(data);
		});
		s.route("/v2.3/search/keyword", req -> {
			String kw = trim(req.param("keyword"));
			List<String> words = new ArrayList<>();
			for (String w : names()) {
				if (!kw.isEmpty() && w.toLowerCase().contains(kw.toLowerCase()) && words.size() < 10) {
					words.add(w);
				}
			}
			return MallServer.ok(one("words", words));
		});
		s.route("/v1/store/categories", req -> {
			List<Map<String, Object>> item = new ArrayList<>();
			for (int i = 0; i < categories.size(); i++) {
				Map<String, Object> c = new LinkedHashMap<>();
				c.put("name", categories.get(i));
				c.put("category_stores_url", base(req) + "/v1/store/category?cid=" + i);
				item.add(c);
			}
			return MallServer.ok(one("item", item));
		});
		s.route("/v1/store/category", this::categoryStores);
		s.route("/v1/business/info", req -> {
			if (req.user() == null) {
				return MallServer.fail(100, "登录信息已失效");
			}
			Shop shop = shops.get(req.intParam("site_id", -1));
			if (shop == null) {
				return MallServer.fail(2001, "店铺不存在");
			}
			Map<String, Object> info = new LinkedHashMap<>();
			info.put("background", background);
			info.put("shop_url", storeUrl(req, shop));
			info.put("site_name", shop.name);
			info.put("site_id", String.valueOf(shop.id));
			info.put("goods_num", String.valueOf(goods.stream().filter(g -> g.storeId == shop.id).count()));
			info.put("fav_num", String.valueOf(s.store.users().stream().filter(u -> {
				Object set = u.extra.get("subscribed_sites");
				return set instanceof Collection && ((Collection<?>) set).contains(shop.id);
			}).count()));
			WalletApi wallet = s.module(WalletApi.class);
			info.put("shop_total_money", wallet == null ? "0.00" : wallet.shopMoney(req.user(), shop.id));
			return MallServer.ok(one("shop", info));
		});
	}

	private Object search(Req req) {
		String kw = trim(req.param("keyword"));
		String query = req.param("query") == null ? "store,goods,tag" : req.param("query");
		int limit = req.intParam("limit", 10);
		count(kw);
		Map<String, Object> data = new LinkedHashMap<>();
		if (query.contains("store")) {
			List<Map<String, Object>> stores = storesFor(kw, req);
			// a store search that names no limit answers every match
			data.put("stores", req.param("limit") == null ? stores : stores.subList(0, Math.min(limit, stores.size())));
		}
		if (query.contains("goods")) {
			List<Map<String, Object>> list = new ArrayList<>();
			for (Goods g : matching(kw, null)) {
				if (list.size() < limit) {
					list.add(goodsJson(req, g));
				}
			}
			data.put("goods", list);
		}
		return MallServer.ok(data);
	}

	/** type 4 new first, 2 profit, 3 price (sort 1 down, 2 up); no type: as listed */
	private Object searchGoods(Req req) {
		String kw = trim(req.param("keyword"));
		int offset = req.intParam("offset", 0);
		if (offset == 0) {
			count(kw);
		}
		List<Goods> found = matching(kw, req.param("store_id"));
		String type = String.valueOf(req.param("type"));
		boolean up = "2".equals(req.param("sort"));
		Comparator<Goods> order = null;
		if ("4".equals(type)) {
			order = Comparator.comparingInt((Goods g) -> g.added).reversed();
		} else if ("2".equals(type)) {
			order = Comparator.comparingDouble(g -> g.profit);
		} else if ("3".equals(type)) {
			order = Comparator.comparingDouble(g -> g.price);
		}
		if (order != null) {
			found.sort("4".equals(type) || up ? order : order.reversed());
		}
		List<Map<String, Object>> all = new ArrayList<>();
		for (Goods g : found) {
			all.add(goodsJson(req, g));
		}
		Map<String, Object> data = new LinkedHashMap<>();
		data.put("cate", new ArrayList<>());
		data.put("list", page(all, req, 20));
		List<Map<String, Object>> empty = new ArrayList<>();
		if (found.isEmpty() && offset == 0) {
			// nothing found: recommend the newest goods instead
			List<Goods> newest = new ArrayList<>(goods);
			newest.sort(Comparator.comparingInt((Goods g) -> g.added).reversed());
			for (Goods g : newest.subList(0, Math.min(4, newest.size()))) {
				empty.add(goodsJson(req, g));
			}
		}
		data.put("empty", empty);
		data.put("_count", all.size());
		return MallServer.ok(data);
	}

	private Object categoryStores(Req req) {
		int cid = req.intParam("cid", 0);
		List<Shop> list = new ArrayList<>(shops.values());
		Collection<?> subscribed = subscribed(req);
		if (cid == 1) {
			list.removeIf(s -> !subscribed.contains(s.id));
		} else if (cid == 2) {
			list.sort(Comparator.comparingInt((Shop s) -> s.hot).reversed());
		} else if (cid > 2 && cid < categories.size()) {
			list.removeIf(s -> !s.category.equals(categories.get(cid)));
		}
		List<Map<String, Object>> all = new ArrayList<>();
		for (Shop s : list) {
			all.add(storeJson(req, s));
		}
		Map<String, Object> data = new LinkedHashMap<>();
		data.put("item", page(all, req, 20));
		data.put("total", all.size());
		return MallServer.ok(data);
	}

	private List<Goods> matching(String kw, String storeId) {
		List<Goods> out = new ArrayList<>();
		for (Goods g : goods) {
			boolean inStore = storeId == null || storeId.isEmpty() || storeId.equals("null")
					|| storeId.equals(String.valueOf(g.storeId));
			if (inStore && !kw.isEmpty() && (g.name.toLowerCase().contains(kw.toLowerCase())
					|| shops.get(g.storeId).category.equals(kw))) {
				out.add(g);
			}
		}
		return out;
	}

	/** stores named by the keyword, of its category, or selling goods that match it; all for none */
	private List<Map<String, Object>> storesFor(String kw, Req req) {
		kw = trim(kw);
		List<Map<String, Object>> out = new ArrayList<>();
		List<Goods> found = matching(kw, null);
		for (Shop s : shops.values()) {
			boolean sells = false;
			for (Goods g : found) {
				sells |= g.storeId == s.id;
			}
			if (kw.isEmpty() || (s.name.contains(kw) || s.category.equals(kw) || sells)) {
				out.add(storeJson(req, s));
			}
		}
		return out;
	}

	private Collection<?> subscribed(Req req) {
		Store.User u = req.user();
		Object set = u == null ? null : u.extra.get("subscribed_sites");
		return set instanceof Collection ? (Collection<?>) set : new ArrayList<>();
	}

	private Map<String, Object> storeJson(Req req, Shop s) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("store_id", s.id);
		m.put("store_name", s.name);
		m.put("store_url", storeUrl(req, s));
		m.put("subscribe", subscribed(req).contains(s.id));
		return m;
	}

	private Map<String, Object> goodsJson(Req req, Goods g) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("goods_id", g.id);
		m.put("goods_name", g.name);
		m.put("price", String.format("%.2f", g.price));
		m.put("fencheng", String.format("%.2f", g.profit));
		m.put("goods_url", base(req) + "/web/goods/" + g.id);
		return m;
	}

	private List<Map<String, Object>> hotWords(Req req, String key, int max) {
		List<Map.Entry<String, Integer>> list = new ArrayList<>(searchCounts.entrySet());
		list.sort(Map.Entry.<String, Integer>comparingByValue().reversed());
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map.Entry<String, Integer> e : list.subList(0, Math.min(max, list.size()))) {
			Map<String, Object> m = new LinkedHashMap<>();
			m.put(key, e.getKey());
			m.put("url", resultUrl(req, e.getKey()));
			out.add(m);
		}
		return out;
	}

	private synchronized void count(String kw) {
		if (!kw.isEmpty()) {
			searchCounts.merge(kw, 1, Integer::sum);
		}
	}

	private List<String> names() {
		List<String> out = new ArrayList<>(searchCounts.keySet());
		for (Goods g : goods) {
			out.add(g.name);
		}
		return out;
	}

	private static <T> List<T> page(List<T> all, Req req, int defLimit) {
		int offset = Math.max(0, req.intParam("offset", 0));
		int limit = req.intParam("limit", defLimit);
		return new ArrayList<>(all.subList(Math.min(offset, all.size()), Math.min(offset + limit, all.size())));
	}

	private static Map<String, Object> one(String key, Object value) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put(key, value);
		return m;
	}

	private static String trim(String s) {
		return s == null ? "" : s.trim();
	}

	private static String base(Req req) {
		return "http://" + (req.header("host") == null ? "127.0.0.1:" + MallServer.PORT : req.header("host"));
	}

	private static String storeUrl(Req req, Shop s) {
		return base(req) + "/web/store/" + s.id;
	}

	private static String resultUrl(Req req, String word) {
		try {
			return base(req) + "/search/result?keyword=" + URLEncoder.encode(word, "UTF-8");
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
