/*
 * Part of the backend stand-in (see MallServer): earnings and wallet. Each user gets the seed orders
 * (stubs/server/seed/wallet.json) as their own earnings; the shop profit lists, yesterday's numbers,
 * the wallet totals (completed earnings less withdrawals), the withdraw accounts and withdrawals are
 * computed from that state. Also the businesses to represent and follow (the search module's shops,
 * followed in the user's "subscribed_sites", which the store lists read too) and the FAQ page.
 */
package com.torvaro.mall.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class WalletApi implements MallServer.Module {

	public static final class Order {
		public int site, num, status, daysAgo;
		public String goods, source, sn;
		public double price, amount;
	}

	public static final class Withdrawal {
		public double amount;
		public String status = "0";
		public String wayId;
	}

	public static final class Wallet {
		public final List<Order> orders = new ArrayList<>();
		public final List<Withdrawal> withdrawals = new ArrayList<>();
		public final List<Map<String, String>> ways = new ArrayList<>();
	}

	private final JsonObject seed = Seed.load("wallet").getAsJsonObject();
	private final int pageSize = seed.get("page_size").getAsInt();
	private final Map<Integer, Wallet> wallets = new LinkedHashMap<>();
	private MallServer server;

	@Override
	public void register(MallServer s) {
		server = s;
		s.route("/v2/wallet/summary", req -> withUser(req, (u, w) -> {
			Map<String, Object> money = new LinkedHashMap<>();
			money.put("available", money(available(w)));
			money.put("all", money(earned(w)));
			return MallServer.ok(one("money", money));
		}));
		s.route("/v1/wallet", req -> withUser(req, (u, w) -> {
			Map<String, Object> data = new LinkedHashMap<>();
			data.put("total_money", money(earned(w)));
			data.put("plan_money", money(sum(w, -1, 0)));
			return MallServer.ok(data);
		}));
		s.route("/v1/wallet/money_include", req -> withUser(req, (u, w) -> {
			List<Object> rows = new ArrayList<>();
			for (Order o : w.orders) {
				rows.add(orderInfo(o));
			}
			return MallServer.ok(one("lists", page(rows, req)));
		}));
		s.route("/v1/wallet/income", req -> profitList(req, -1));
		s.route("/v1/wallet/order_profit", req -> profitList(req, -1));
		s.route("/v1/business/profit", req -> profitList(req, req.intParam("site_id", 0)));
		s.route("/v1/wallet/outgo", req -> withUser(req, (u, w) -> {
			List<Object> rows = new ArrayList<>();
			for (int i = w.withdrawals.size() - 1; i >= 0; i--) {
				Map<String, Object> m = new LinkedHashMap<>();
				m.put("amount", money(w.withdrawals.get(i).amount));
				m.put("status", w.withdrawals.get(i).status);
				rows.add(m);
			}
			return MallServer.ok(one("lists", page(rows, req)));
		}));
		s.route("/v1/wallet/withdraw_method", req -> withUser(req, (u, w) -> MallServer.ok(one("lists", w.ways))));
		s.route("/v1/wallet/withdraw_method/add", req -> withUser(req, (u, w) -> {
			if (empty(req.param("bank_card_num")) || empty(req.param("bank_name"))) {
				return MallServer.fail(3004, "银行卡信息不完整");
			}
			Map<String, String> way = new LinkedHashMap<>();
			way.put("id", String.valueOf(w.ways.size() + 1));
			way.put("bank_name", req.param("bank_name"));
			way.put("bank_card_num", req.param("bank_card_num"));
			way.put("bank_card_owner", req.param("bank_card_owner"));
			w.ways.add(way);
			return MallServer.ok(one("lists", w.ways));
		}));
		s.route("/v1/wallet/withdraw_apply", req -> withUser(req, (u, w) -> {
			double amount;
			try {
				amount = Double.parseDouble(req.param("money"));
			} catch (RuntimeException e) {
				amount = 0;
			}
			boolean known = false;
			for (Map<String, String> way : w.ways) {
				known |= way.get("id").equals(req.param("way_id"));
			}
			if (!known) {
				return MallServer.fail(3002, "提现账户不存在");
			}
			if (amount <= 0) {
				return MallServer.fail(3001, "提现金额有误");
			}
			if (amount > available(w) + 1e-9) {
				return MallServer.fail(3003, "可提现余额不足");
			}
			Withdrawal wd = new Withdrawal();
			wd.amount = amount;
			wd.wayId = req.param("way_id");
			w.withdrawals.add(wd);
			return MallServer.ok(one("msg", "提现申请已提交"));
		}));
		s.route("/v1/business/statistics", req -> withUser(req, (u, w) -> {
			int site = req.intParam("site_id", 0);
			Map<String, Object> info = new LinkedHashMap<>();
			info.put("profit_yesterday", money(sum(w, site, 1, 1, "amount")));
			info.put("profit_week", money(sum(w, site, 1, 7, "amount")));
			info.put("deal_money_yesterday", money(sum(w, site, 1, 1, "deal")));
			info.put("amount_yesterday", String.valueOf((int) sum(w, site, 1, 1, "count")));
			info.put("amount_week", String.valueOf((int) sum(w, site, 1, 7, "count")));
			info.put("order_yesterday", String.valueOf((int) sum(w, site, 1, 1, "count")));
			info.put("order_week", String.valueOf((int) sum(w, site, 1, 7, "count")));
			JsonObject pv = seed.getAsJsonObject("pv");
			String key = String.valueOf(site);
			info.put("pv_yersterday", pv.has(key) ? pv.get(key).getAsString() : "0");
			info.put("pv_week", pv.has(key) ? String.valueOf(pv.get(key).getAsInt() * 7) : "0");
			return MallServer.ok(one("data", info));
		}));
		s.route("/v1/business/recommend", req -> withUser(req, (u, w) -> businesses(req, u, false)));
		s.route("/v1/business/attention", req -> withUser(req, (u, w) -> businesses(req, u, true)));
		s.route("/v1/business/subscribe", req -> withUser(req, (u, w) -> {
			int site = req.intParam("site_id", -1);
			if (!shops().containsKey(site)) {
				return MallServer.fail(2001, "店铺不存在");
			}
			if ("1".equals(req.param("subscribe"))) {
				followed(u).add(site);
			} else {
				followed(u).remove(site);
			}
			Map<String, Object> m = new LinkedHashMap<>();
			m.put("ret", 0);
			m.put("msg", "1".equals(req.param("subscribe")) ? "关注成功" : "已取消关注");
			return m;
		}));
		s.route("/web/help/how_to_earn_unicoin", req -> {
			StringBuilder b = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>常见问题</title></head><body><h1>常见问题</h1>");
			for (JsonElement e : seed.getAsJsonArray("faq")) {
				b.append("<h3>").append(e.getAsJsonArray().get(0).getAsString()).append("</h3><p>")
						.append(e.getAsJsonArray().get(1).getAsString()).append("</p>");
			}
			return b.append("</body></html>").toString();
		});
	}

	/** the user's earnings in the shop (completed and pending orders, returns left out), as the shop card shows */
	public String shopMoney(Store.User u, int site) {
		return u == null ? "0.00" : money(sum(wallet(u), site, 0, 1));
	}

	public synchronized Wallet wallet(Store.User u) {
		Wallet w = wallets.get(u.uid);
		if (w == null) {
			w = new Wallet();
			int n = 0;
			for (JsonElement e : seed.getAsJsonArray("orders")) {
				JsonArray a = e.getAsJsonArray();
				Order o = new Order();
				o.site = a.get(0).getAsInt();
				o.goods = a.get(1).getAsString();
				o.price = a.get(2).getAsDouble();
				o.num = a.get(3).getAsInt();
				o.status = a.get(4).getAsInt();
				o.amount = a.get(5).getAsDouble();
				o.daysAgo = a.get(6).getAsInt();
				o.source = a.get(7).getAsString();
				o.sn = String.format("%d%06d", u.uid, ++n);
				w.orders.add(o);
			}
			wallets.put(u.uid, w);
		}
		return w;
	}

	private interface UserHandler {
		Object handle(Store.User u, Wallet w);
	}

	private Object withUser(Req req, UserHandler h) {
		Store.User u = req.user();
		if (u == null) {
			return MallServer.fail(100, "登录信息已失效");
		}
		synchronized (this) {
			return h.handle(u, wallet(u));
		}
	}

	private Object profitList(Req req, int site) {
		return withUser(req, (u, w) -> {
			List<Object> rows = new ArrayList<>();
			JsonArray couriers = seed.getAsJsonArray("couriers");
			for (Order o : w.orders) {
				if (site >= 0 && o.site != site) {
					continue;
				}
				Map<String, Object> m = new LinkedHashMap<>();
				m.put("goods_name", o.goods);
				m.put("goods_num", String.valueOf(o.num));
				m.put("goods_price", money(o.price));
				m.put("amount", money(o.amount));
				m.put("date", date(o));
				m.put("order_status", status(o.status));
				m.put("source_type", "wx".equals(o.source) ? "微信端" : "客户端");
				m.put("kuaidi_name", couriers.get(o.sn.hashCode() & 1).getAsString());
				m.put("order_sn", o.sn);
				m.put("shipping_name", u.nickname != null ? u.nickname : u.phone);
				m.put("shipping_mobile", u.phone);
				m.put("shipping_no", "SF" + o.sn);
				m.put("site_name", siteName(o.site));
				rows.add(m);
			}
			return MallServer.ok(one("lists", page(rows, req)));
		});
	}

	private Map<String, Object> orderInfo(Order o) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("shop_name", siteName(o.site));
		m.put("goods_name", o.goods);
		m.put("goods_img", "");
		m.put("goods_price", money(o.price));
		m.put("goods_num", String.valueOf(o.num));
		m.put("status", o.status);
		m.put("amount", money(o.amount));
		m.put("dt_add", System.currentTimeMillis() / 1000 - o.daysAgo * 86400L);
		return m;
	}

	private Object businesses(Req req, Store.User u, boolean followedOnly) {
		List<Object> sites = new ArrayList<>();
		Set<Integer> followed = followed(u);
		for (SearchApi.Shop shop : shops().values()) {
			if (followedOnly && !followed.contains(shop.id)) {
				continue;
			}
			Map<String, Object> m = new LinkedHashMap<>();
			m.put("id", shop.id);
			m.put("site_id", String.valueOf(shop.id));
			m.put("name", shop.name);
			m.put("intro", shop.category + " · 热度" + shop.hot);
			m.put("icon", "");
			m.put("banner", "");
			m.put("status", followed.contains(shop.id) ? 1 : 0);
			sites.add(m);
		}
		Map<String, Object> data = new LinkedHashMap<>();
		data.put("msg", "");
		data.put("total", sites.size());
		data.put("site", page(sites, req));
		return MallServer.ok(data);
	}

	/** the sites the user follows (shared with the search module's store lists) */
	@SuppressWarnings("unchecked")
	private static Set<Integer> followed(Store.User u) {
		Object set = u.extra.get("subscribed_sites");
		if (!(set instanceof Set)) {
			Set<Integer> made = new LinkedHashSet<>();
			if (set instanceof Collection) {
				for (Object o : (Collection<?>) set) {
					made.add(((Number) o).intValue());
				}
			}
			u.extra.put("subscribed_sites", made);
			return made;
		}
		return (Set<Integer>) set;
	}

	private Map<Integer, SearchApi.Shop> shops() {
		SearchApi search = server.module(SearchApi.class);
		return search == null ? new LinkedHashMap<>() : search.shops;
	}

	private String siteName(int site) {
		SearchApi.Shop shop = shops().get(site);
		return shop == null ? "小店" + site : shop.name;
	}

	/** completed earnings */
	private static double earned(Wallet w) {
		return sum(w, -1, 1);
	}

	private static double fetched(Wallet w) {
		double total = 0;
		for (Withdrawal wd : w.withdrawals) {
			if (!"2".equals(wd.status)) {
				total += wd.amount;
			}
		}
		return total;
	}

	private static double available(Wallet w) {
		return earned(w) - fetched(w);
	}

	/** earnings of a site (-1: all) with status from..to */
	private static double sum(Wallet w, int site, int status) {
		return sum(w, site, status, status);
	}

	private static double sum(Wallet w, int site, int from, int to) {
		double total = 0;
		for (Order o : w.orders) {
			if ((site < 0 || o.site == site) && o.status >= from && o.status <= to) {
				total += o.amount;
			}
		}
		return total;
	}

	/** orders of the site placed 1..days days ago (returns left out): their earnings, deal money or count */
	private static double sum(Wallet w, int site, int fromDay, int toDay, String what) {
		double total = 0;
		for (Order o : w.orders) {
			if (o.site == site && o.status != 2 && o.daysAgo >= fromDay && o.daysAgo <= toDay) {
				total += "amount".equals(what) ? o.amount : "deal".equals(what) ? o.price * o.num : 1;
			}
		}
		return total;
	}

	private List<Object> page(List<Object> rows, Req req) {
		int from = Math.max(0, req.intParam("page", 0)) * pageSize;
		return new ArrayList<>(rows.subList(Math.min(from, rows.size()), Math.min(from + pageSize, rows.size())));
	}

	private static String date(Order o) {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - o.daysAgo * 86400000L));
	}

	private static String status(int status) {
		return status == 0 ? "进行中" : status == 1 ? "已完成" : "已退货";
	}

	private static String money(double v) {
		return String.format("%.2f", v);
	}

	private static boolean empty(String s) {
		return s == null || s.trim().isEmpty();
	}

	private static Map<String, Object> one(String key, Object value) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put(key, value);
		return m;
	}
}
