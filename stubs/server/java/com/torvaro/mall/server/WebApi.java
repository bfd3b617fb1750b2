/*
 * Part of the backend stand-in (see MallServer): the web pages that the web-view screens POST to
 * with the access token (/web/top, /web/cart, /web/unicoin, /web/order and shop storefronts
 * /web/store/<id>, named after the store in SearchApi's state). Each is a plain page for the signed-in
 * user; its onData() hands the share information to the app's kr121 bridge. Without a valid token the
 * page asks to sign in.
 */
package com.torvaro.mall.server;

import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class WebApi implements MallServer.Module {

	private final Map<String, String> pageTitles = new LinkedHashMap<>();

	@Override
	public void register(MallServer s) {
		JsonObject seed = Seed.load("web").getAsJsonObject();
		for (Map.Entry<String, com.google.gson.JsonElement> e : seed.getAsJsonObject("pages").entrySet()) {
			pageTitles.put(e.getKey(), e.getValue().getAsString());
		}
		for (final String path : pageTitles.keySet()) {
			s.route("/web" + path, req -> page(req, pageTitles.get(path), path.substring(1), null));
		}
		s.routePrefix("/web/", req -> page(req, "页面", req.path().substring("/web/".length()), null));
		s.routePrefix("/web/store/", req -> {
			String id = req.path().substring("/web/store/".length()).split("/")[0];
			SearchApi.Shop shop = s.module(SearchApi.class).shops.get(id.matches("\\d{1,9}") ? Integer.parseInt(id) : -1);
			return page(req, shop != null ? shop.name : "店铺不存在", "store", id);
		});
	}

	/** the page for the token's user, or a sign-in page; type and id go into the share data */
	private String page(Req req, String title, String type, String id) {
		Store.User user = req.user();
		if (user == null) {
			return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head>"
					+ "<body><h1>请先登录</h1></body></html>";
		}
		StringBuilder body = new StringBuilder();
		body.append("<h1>").append(esc(title)).append("</h1>");
		body.append("<p>用户：").append(esc(user.nickname != null ? user.nickname : user.phone)).append("</p>");
		if (req.param("shop_id") != null) {
			body.append("<p>小店：").append(esc(req.param("shop_id"))).append("</p>");
		}
		if (req.param("source") != null) {
			body.append("<p>来源：").append(esc(req.param("source"))).append("</p>");
		}
		JsonObject share = new JsonObject();
		share.addProperty("url", "http://" + req.header("host") + req.path());
		share.addProperty("share_title", title);
		share.addProperty("share_content", title + "，快来看看吧");
		share.addProperty("share_img", "");
		share.addProperty("type", type);
		if (id != null) {
			share.addProperty("id", id);
		}
		String json = share.toString().replace("\\", "\\\\").replace("'", "\\'");
		return "<html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body>" + body
				+ "<script>function onData(){if(window.kr121){kr121.onData('" + json + "');}}</script></body></html>";
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
