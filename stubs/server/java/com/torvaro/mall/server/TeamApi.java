/*
 * Part of the backend stand-in (see MallServer): teams (members with their join dates), the seller
 * ranking by sales, the shops' daily records with the 7- and 30-day statistics computed from them,
 * and the share-to-earn feed. Seed: stubs/server/seed/team.json.
 */
package com.torvaro.mall.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TeamApi implements MallServer.Module {

	private static final int PAGE = 10;
	/** days of records kept per shop: two 30-day periods */
	private static final int DAYS = 60;
	static final String[] METRICS = { "pv", "uv", "goods", "orders", "transactions", "money", "price", "buy" };

	static final class Member {
		String nickname, mobile, joined;
		double sell;
	}

	static final class Seller {
		String nickname, avatar = "";
		double sell;
		boolean self;
	}

	private final JsonObject seed = Seed.load("team").getAsJsonObject();
	/** by leader phone, newest first */
	private final Map<String, List<Member>> teams = new LinkedHashMap<>();
	private final List<Seller> sellers = new ArrayList<>();
	/** by site id: daily records, index 0 = today */
	private final Map<String, List<Map<String, Double>>> shops = new LinkedHashMap<>();

	public TeamApi() {
		for (Map.Entry<String, JsonElement> t : seed.getAsJsonObject("teams").entrySet()) {
			List<Member> list = new ArrayList<>();
			for (JsonElement e : t.getValue().getAsJsonArray()) {
				JsonObject o = e.getAsJsonObject();
				Member m = new Member();
				m.nickname = o.get("nickname").getAsString();
				m.mobile = o.get("mobile").getAsString();
				m.joined = o.get("joined").getAsString();
				m.sell = o.get("sell").getAsDouble();
				list.add(m);
			}
			list.sort(Comparator.comparing((Member m) -> m.joined).reversed());
			teams.put(t.getKey(), list);
		}
		for (JsonElement e : seed.getAsJsonArray("sellers")) {
			sellers.add(seller(e.getAsJsonObject().get("nickname").getAsString(),
					e.getAsJsonObject().get("sell").getAsDouble()));
		}
		JsonObject crowd = seed.getAsJsonObject("crowd");
		for (int i = 0; i < crowd.get("count").getAsInt(); i++) {
			sellers.add(seller(crowd.get("nickname").getAsString() + (i + 1),
					crowd.get("top").getAsDouble() - i * crowd.get("step").getAsDouble()));
		}
		for (List<Member> team : teams.values()) {
			for (Member m : team) {
				sellers.add(seller(m.nickname, m.sell));
			}
		}
		LocalDate today = LocalDate.now();
		for (Map.Entry<String, JsonElement> s : seed.getAsJsonObject("shops").entrySet()) {
			JsonObject base = s.getValue().getAsJsonObject();
			List<Map<String, Double>> days = new ArrayList<>();
			for (int k = 0; k < DAYS; k++) {
				double f = base.getAsJsonArray("weekday").get(today.minusDays(k).getDayOfWeek().getValue() - 1)
						.getAsDouble() * (1 - base.get("growth").getAsDouble() * k);
				Map<String, Double> day = new LinkedHashMap<>();
				for (int i = 0; i < 6; i++) {
					double v = base.get(METRICS[i]).getAsDouble() * f;
					day.put(METRICS[i], i == 5 ? Math.round(v * 100) / 100.0 : (double) Math.round(v));
				}
				days.add(day);
			}
			shops.put(s.getKey(), days);
		}
	}

	private static Seller seller(String nickname, double sell) {
		Seller s = new Seller();
		s.nickname = nickname;
		s.sell = sell;
		return s;
	}

	@Override
	public void register(MallServer s) {
		s.route("/v2/user/team", this::team);
		s.route("/v1/user/team/info", this::teamInfo);
		s.route("/web/help/invite_friend", this::invitePage);
		s.route("/v1/seller/rank", this::rank);
		s.route("/v1/stat", this::stat);
		s.route("/v1/stat/list", this::statList);
		s.route("/v1/activity", this::activities);
		s.routePrefix("/web/activity/", req -> "<html><head><meta charset=\"utf-8\"></head><body><h1>分享赚活动 "
				+ req.path().substring("/web/activity/".length()) + "</h1></body></html>");
	}

	private List<Member> teamOf(Store.User u) {
		List<Member> t = teams.get(u.phone);
		return t == null ? new ArrayList<Member>() : t;
	}

	private static Map<String, Object> item(Member m) {
		Map<String, Object> o = new LinkedHashMap<>();
		o.put("nickname", m.nickname);
		o.put("mobile", m.mobile.substring(0, 3) + "****" + m.mobile.substring(7));
		o.put("avatar", "");
		o.put("date", m.joined);
		return o;
	}

	/** one page of the team (offset, limit), grouped by join date */
	private Object team(Req req) {
		Store.User u = req.user();
		if (u == null) {
			return MallServer.fail(100, "请先登录");
		}
		List<Member> t = teamOf(u);
		int from = Math.max(0, req.intParam("offset", 0));
		int to = Math.min(t.size(), from + Math.max(1, req.intParam("limit", PAGE)));
		List<Map<String, Object>> groups = new ArrayList<>();
		for (int i = from; i < to; i++) {
			Member m = t.get(i);
			Map<String, Object> g = groups.isEmpty() ? null : groups.get(groups.size() - 1);
			if (g == null || !m.joined.equals(g.get("date"))) {
				g = new LinkedHashMap<>();
				g.put("date", m.joined);
				g.put("items", new ArrayList<Object>());
				groups.add(g);
			}
			((List<Object>) g.get("items")).add(item(m));
		}
		Map<String, Object> data = new LinkedHashMap<>();
		data.put("msg", "");
		data.put("members", groups);
		return MallServer.ok(data);
	}

	/** the older team page: the user, the total and one page (page from 0) */
	private Object teamInfo(Req req) {
		Store.User u = req.user();
		if (u == null) {
			return MallServer.fail(100, "请先登录");
		}
		List<Member> t = teamOf(u);
		int page = Math.max(0, req.intParam("page", 0));
		List<Object> result = new ArrayList<>();
		for (int i = page * PAGE; i < Math.min(t.size(), (page + 1) * PAGE); i++) {
			result.add(item(t.get(i)));
		}
		Map<String, Object> my = new LinkedHashMap<>();
		my.put("nickname", u.nickname != null ? u.nickname : u.phone);
		my.put("avatar", "");
		Map<String, Object> data = new LinkedHashMap<>();
		data.put("my", my);
		data.put("result", result);
		data.put("total", t.size());
		return MallServer.ok(data);
	}

	private String invitePage(Req req) {
		Store.User u = req.user();
		if (u == null) {
			return "<html><head><meta charset=\"utf-8\"></head><body><h1>请先登录</h1></body></html>";
		}
		return "<html><head><meta charset=\"utf-8\"><title>邀请好友</title></head><body><h1>邀请好友</h1>"
				+ "<p>你的团队还没有成员，邀请好友扫码开店，一起赚钱。</p><p>邀请码：" + u.uid + "</p></body></html>";
	}

	/** sellers ranked by sales: "shop" over all sellers, "team" over the user and his team */
	private Object rank(Req req) {
		Store.User u = req.user();
		if (u == null) {
			return MallServer.fail(100, "请先登录");
		}
		Seller me = seller(u.nickname != null ? u.nickname : u.phone, seed.getAsJsonObject("own_sales").has(u.phone)
				? seed.getAsJsonObject("own_sales").get(u.phone).getAsDouble() : 0);
		me.self = true;
		List<Seller> field = new ArrayList<>();
		if ("team".equals(req.param("type"))) {
			for (Member m : teamOf(u)) {
				field.add(seller(m.nickname, m.sell));
			}
		} else {
			field.addAll(sellers);
		}
		field.add(me);
		field.sort(Comparator.comparingDouble((Seller s) -> s.sell).reversed()
				.thenComparing(s -> s.self ? 0 : 1));
		List<Object> rank = new ArrayList<>();
		int myRank = 0;
		for (int i = 0; i < field.size(); i++) {
			Seller s = field.get(i);
			if (s.self) {
				myRank = i + 1;
			}
			if (i < 20) {
				Map<String, Object> o = new LinkedHashMap<>();
				o.put("position", i + 1);
				o.put("avatar", s.avatar);
				o.put("nickname", s.nickname);
				o.put("sell", money(s.sell));
				rank.add(o);
			}
		}
		Map<String, Object> user = new LinkedHashMap<>();
		user.put("avatar", "");
		user.put("nickname", me.nickname);
		user.put("sell", me.sell);
		user.put("rank", myRank);
		user.put("gap", myRank > 1 ? money(field.get(myRank - 2).sell - me.sell) : "0.00");
		Map<String, Object> data = new LinkedHashMap<>();
		data.put("msg", "");
		data.put("rank", rank);
		data.put("user", user);
		return MallServer.ok(data);
	}

	private static String money(double v) {
		return String.format("%.2f", v);
	}

	private List<Map<String, Double>> shop(Req req) {
		return shops.get(req.param("site_id"));
	}

	private static int days(Req req) {
		return "month".equals(req.param("type")) ? 30 : 7;
	}

	/** a metric of the days [from, to) ago; price and buy (conversion %) derive from the sums */
	static double metric(List<Map<String, Double>> records, String column, int from, int to) {
		if ("price".equals(column)) {
			double n = metric(records, "transactions", from, to);
			return n == 0 ? 0 : Math.round(metric(records, "money", from, to) / n * 100) / 100.0;
		}
		if ("buy".equals(column)) {
			double uv = metric(records, "uv", from, to);
			return uv == 0 ? 0 : Math.round(metric(records, "transactions", from, to) / uv * 1000) / 10.0;
		}
		double sum = 0;
		for (int k = from; k < to; k++) {
			sum += records.get(k).get(column);
		}
		return Math.round(sum * 100) / 100.0;
	}

	private static String number(double v) {
		return v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(v);
	}

	/** the eight metrics of the last 7 or 30 days, the period before and the change in % */
	private Object stat(Req req) {
		if (req.user() == null) {
			return MallServer.fail(100, "请先登录");
		}
		List<Map<String, Double>> records = shop(req);
		if (records == null) {
			return MallServer.fail(2001, "店铺不存在");
		}
		int n = days(req);
		Map<String, Object> data = new LinkedHashMap<>();
		for (String m : METRICS) {
			double now = metric(records, m, 0, n);
			double before = metric(records, m, n, 2 * n);
			data.put(m, number(now));
			data.put(m + "_relative", number(before));
			data.put(m + "_rate", before == 0 ? 0 : Math.round((now - before) / before * 1000) / 10.0);
		}
		return MallServer.ok(data);
	}

	/** one metric per day for the last 7 or 30 days, newest first */
	private Object statList(Req req) {
		if (req.user() == null) {
			return MallServer.fail(100, "请先登录");
		}
		List<Map<String, Double>> records = shop(req);
		String column = req.param("column");
		if (records == null) {
			return MallServer.fail(2001, "店铺不存在");
		}
		if (column == null || !java.util.Arrays.asList(METRICS).contains(column)) {
			return MallServer.fail(2002, "没有这项数据");
		}
		LocalDate today = LocalDate.now();
		List<Object> list = new ArrayList<>();
		for (int k = 0; k < days(req); k++) {
			Map<String, Object> o = new LinkedHashMap<>();
			o.put("date", today.minusDays(k).toString());
			o.put("data", metric(records, column, k, k + 1));
			o.put("timestamp", today.minusDays(k).atStartOfDay(ZoneId.systemDefault()).toEpochSecond());
			list.add(o);
		}
		Map<String, Object> data = new LinkedHashMap<>();
		data.put("data", list);
		return MallServer.ok(data);
	}

	/** the share-to-earn banners and one page (from 0) of activities */
	private Object activities(Req req) {
		String base = "http://" + (req.header("host") == null ? "127.0.0.1:" + MallServer.PORT : req.header("host"));
		List<Object> gallery = new ArrayList<>();
		for (JsonElement e : seed.getAsJsonArray("gallery")) {
			JsonObject o = e.getAsJsonObject();
			gallery.add(activity(o.get("title").getAsString(), base + o.get("url").getAsString()));
		}
		JsonArray all = seed.getAsJsonArray("activities");
		int page = Math.max(0, req.intParam("page", 0));
		List<Object> activity = new ArrayList<>();
		for (int i = page * PAGE; i < Math.min(all.size(), (page + 1) * PAGE); i++) {
			activity.add(activity(all.get(i).getAsString(), base + "/web/activity/" + (i + 1)));
		}
		Map<String, Object> data = new LinkedHashMap<>();
		data.put("gallery", gallery);
		data.put("activity", activity);
		return MallServer.ok(data);
	}

	private static Map<String, Object> activity(String title, String url) {
		Map<String, Object> share = new LinkedHashMap<>();
		share.put("share_title", title);
		share.put("share_content", title + "，分享就能赚");
		share.put("url", url);
		Map<String, Object> o = new LinkedHashMap<>();
		o.put("title", title);
		o.put("image", "");
		o.put("url", url);
		o.put("shareData", new com.google.gson.Gson().toJson(share));
		return o;
	}
}
