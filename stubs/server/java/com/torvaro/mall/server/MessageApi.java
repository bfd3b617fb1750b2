/* Part of the backend stand-in (see MallServer): each user's messages, with read marks, and the shop-push / system lists. */
package com.torvaro.mall.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MessageApi implements MallServer.Module {

	private static final int PAGE = 10;
	private final JsonObject seed = Seed.load("message").getAsJsonObject();
	private int nextId = 1;

	@Override
	public void register(MallServer s) {
		s.route("/v2/user/getmessage", this::list);
		s.route("/v2/user/change_msg_status", this::markRead);
		s.route("/v1/user/message", this::pushes);
	}

	/** the user's messages, made from the seed the first time they are asked for */
	@SuppressWarnings("unchecked")
	public synchronized List<Map<String, Object>> messages(Store.User u) {
		List<Map<String, Object>> list = (List<Map<String, Object>>) u.extra.get("messages");
		if (list == null) {
			list = new ArrayList<>();
			String now = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
			for (JsonElement e : seed.getAsJsonArray("messages")) {
				JsonObject o = e.getAsJsonObject();
				Map<String, Object> m = new LinkedHashMap<>();
				m.put("message_id", String.valueOf(nextId++));
				for (String k : new String[] { "category", "title", "content", "bonus_msg", "url_type", "url" }) {
					m.put(k, o.has(k) ? o.get(k).getAsString() : "");
				}
				m.put("type", o.get("type").getAsInt());
				m.put("status", 0);
				m.put("created_at", now);
				list.add(m);
			}
			u.extra.put("messages", list);
		}
		return list;
	}

	private synchronized Object list(Req req) {
		Store.User u = req.user();
		if (u == null) {
			return MallServer.fail(100, "请先登录");
		}
		String type = req.param("type");
		List<Map<String, Object>> matching = new ArrayList<>();
		for (Map<String, Object> m : messages(u)) {
			if (type == null || "all".equals(type) || type.equals(m.get("category"))) {
				Map<String, Object> out = new LinkedHashMap<>(m);
				if (String.valueOf(m.get("url")).startsWith("/")) {
					out.put("url", "http://" + req.header("host") + m.get("url"));
				}
				matching.add(out);
			}
		}
		int offset = Math.max(0, req.intParam("offset", 0));
		int limit = Math.max(1, req.intParam("limit", PAGE));
		Map<String, Object> data = new LinkedHashMap<>();
		data.put("message", matching.subList(Math.min(offset, matching.size()), Math.min(offset + limit, matching.size())));
		return MallServer.ok(data);
	}

	private synchronized Object markRead(Req req) {
		Store.User u = req.user();
		if (u == null) {
			return MallServer.fail(100, "请先登录");
		}
		for (Map<String, Object> m : messages(u)) {
			if (m.get("message_id").equals(req.param("message_id"))) {
				m.put("status", 1);
				return MallServer.ok(m);
			}
		}
		return MallServer.fail(1, "消息不存在");
	}

	private Object pushes(Req req) {
		if (req.user() == null) {
			Map<String, Object> out = new LinkedHashMap<>();
			out.put("ret", 100);
			out.put("msg", "请先登录");
			return out;
		}
		int type = req.intParam("type", 1);
		int page = Math.max(0, req.intParam("page", 0));
		List<Map<String, Object>> matching = new ArrayList<>();
		long t = System.currentTimeMillis() / 1000;
		for (JsonElement e : seed.getAsJsonArray("pushes")) {
			JsonObject o = e.getAsJsonObject();
			if (o.get("type").getAsInt() == type) {
				Map<String, Object> m = new LinkedHashMap<>();
				m.put("title", o.get("title").getAsString());
				m.put("desc", o.get("desc").getAsString());
				m.put("img", o.get("img").getAsString());
				m.put("dt_add", t - matching.size() * 86400L);
				matching.add(m);
			}
		}
		Map<String, Object> out = new LinkedHashMap<>();
		out.put("ret", 0);
		out.put("data", matching.subList(Math.min(page * PAGE, matching.size()), Math.min(page * PAGE + PAGE, matching.size())));
		return out;
	}
}
