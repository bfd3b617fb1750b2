/*
 * Part of the backend stand-in (see MallServer): the home tab's category strip and card feed
 * (GET_HOME_PAGE_CATE, GET_HOME_PAGE_DATA) and the 发现 tab's goods groups and goods
 * (KRAPI_CATEGORY_GROUP, KRAPI_GOODS), from stubs/server/seed/home.json, paged by offset/limit.
 */
package com.torvaro.mall.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HomeApi implements MallServer.Module {

	/** stands for this server's address in the links; replaced by the request's host when sent */
	private static final String BASE = "{base}";

	private JsonArray cates;
	private JsonArray groups;
	/** feed blocks and goods as cards, built once from the seed */
	private final List<Map<String, Object>> blocks = new ArrayList<>();
	private final List<Map<String, Object>> goods = new ArrayList<>();

	@Override
	public void register(MallServer s) {
		JsonObject seed = Seed.load("home").getAsJsonObject();
		cates = seed.getAsJsonArray("cates");
		groups = seed.getAsJsonArray("groups");
		int n = 0;
		for (JsonElement e : seed.getAsJsonArray("blocks")) {
			JsonObject b = e.getAsJsonObject();
			Map<String, Object> block = new LinkedHashMap<>();
			block.put("cate", b.get("cate").getAsString());
			block.put("type", b.get("type").getAsString());
			block.put("height", 0);
			List<Map<String, Object>> items = new ArrayList<>();
			for (JsonElement i : b.getAsJsonArray("items")) {
				items.add(card(i.getAsJsonObject(), "card" + (++n)));
			}
			block.put("items", items);
			blocks.add(block);
		}
		for (JsonElement e : seed.getAsJsonArray("goods")) {
			Map<String, Object> card = card(e.getAsJsonObject(), "goods" + (++n));
			card.put("group", e.getAsJsonObject().get("group").getAsString());
			goods.add(card);
		}

		s.route("/v3/card/cate", req -> MallServer.ok(data("cate", cates)));
		s.route("/v3/card", req -> page(req, blocks, "cate", req.param("cate_id"), "blocks"));
		s.route("/v2.3/category_group", req -> MallServer.ok(data("cate", groups)));
		s.routePrefix("/v3/goods/", req -> page(req, goods, "group", req.path().substring("/v3/goods/".length()), "goods"));
	}

	private static Map<String, Object> data(String key, Object value) {
		Map<String, Object> data = new LinkedHashMap<>();
		data.put(key, value);
		return data;
	}

	/** the entries whose owner field matches, from offset, at most limit of them, with the total */
	private static String page(Req req, List<Map<String, Object>> all, String owner, String id, String key) {
		List<Map<String, Object>> matching = new ArrayList<>();
		for (Map<String, Object> m : all) {
			if (m.get(owner).equals(id)) {
				matching.add(m);
			}
		}
		int offset = Math.max(0, req.intParam("offset", 0));
		int limit = Math.max(1, req.intParam("limit", 10));
		int from = Math.min(offset, matching.size());
		int to = Math.min(from + limit, matching.size());
		Map<String, Object> data = data(key, new ArrayList<>(matching.subList(from, to)));
		data.put("total", matching.size());
		return new Gson().toJson(MallServer.ok(data)).replace(BASE, "http://" + req.header("host"));
	}

	/** a card in the shape the app's Card bean reads */
	private static Map<String, Object> card(JsonObject src, String id) {
		Map<String, Object> card = new LinkedHashMap<>();
		card.put("title", src.get("title").getAsString());
		card.put("url", BASE + "/web/goods/detail/" + id);
		card.put("trace", data("data_str", id));
		card.put("corner", src.has("corner") ? data("text", src.get("corner").getAsString()) : null);
		Map<String, Object> config = new LinkedHashMap<>();
		config.put("width", 600);
		config.put("height", 300);
		for (String f : new String[] { "price", "market_price", "rebate", "share_count" }) {
			config.put(f, src.has(f) ? src.get(f).getAsString() : "");
		}
		if (src.has("parts")) {
			List<Map<String, Object>> items = new ArrayList<>();
			for (JsonElement p : src.getAsJsonArray("parts")) {
				Map<String, Object> item = new LinkedHashMap<>();
				item.put("proportion", 1);
				item.put("intro", p.getAsString());
				item.put("url", BASE + "/web/goods/list/" + p.getAsString());
				item.put("width", 200);
				item.put("height", 200);
				items.add(item);
			}
			config.put("items", items);
		}
		card.put("config", config);
		return card;
	}
}
