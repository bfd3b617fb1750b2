/*
 * Part of the backend stand-in (see MallServer): the account endpoints. Users by mobile with
 * passwords kept as the md5 the app sends, verification codes issued per mobile and type, sessions,
 * third-party bindings (bind_type/bind_id/bind_hash), nicknames, feedback and the supported
 * services. It also answers Weibo's users/show (R.string.sina_api_base points the app here), the
 * one call of the Weibo sign-in service that the app makes itself.
 */
package com.torvaro.mall.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class AccountApi implements MallServer.Module {

	/** "weixin:openid" -> uid */
	public final Map<String, Integer> bindings = new LinkedHashMap<>();
	/** bind_hash -> "type:id", a third-party login still waiting for its phone */
	private final Map<String, String> pending = new LinkedHashMap<>();
	/** each feedback as posted */
	public final List<Map<String, String>> feedbacks = new ArrayList<>();
	private final List<Map<String, String>> services = new ArrayList<>();
	private Store store;

	@Override
	public void register(MallServer s) {
		store = s.store;
		JsonObject seed = Seed.load("account").getAsJsonObject();
		for (JsonElement e : seed.getAsJsonArray("accounts")) {
			JsonObject a = e.getAsJsonObject();
			Store.User u = store.createUser(a.get("phone").getAsString());
			u.password = md5(a.get("password").getAsString());
			u.nickname = a.get("nickname").getAsString();
			u.extra.put("site_id", a.get("site_id").getAsString());
			u.extra.put("white", a.get("white").getAsBoolean());
		}
		for (JsonElement e : seed.getAsJsonArray("services")) {
			Map<String, String> m = new LinkedHashMap<>();
			m.put("name", e.getAsString());
			services.add(m);
		}
		s.route("/v2/user/send_verify_code", this::sendCode);
		s.routePrefix("/v2/user/", this::checkPhone);
		s.route("/v3/user/login", this::login);
		s.route("/v3/user/register", this::register);
		s.route("/v3/user/login/otp", this::loginOtp);
		s.route("/v1/user/profile", this::profile);
		s.route("/v1/user/profile_update", this::profileUpdate);
		s.route("/v3/user/weixin/oauth", req -> oauth(req, "weixin", json(req.param("data"), "openid")));
		s.route("/v3/user/qq/oauth", req -> oauth(req, "qq", req.param("openid")));
		s.route("/v3/user/weibo/oauth", req -> oauth(req, "weibo", json(req.param("data"), "idstr")));
		s.route("/v3/user/bind_mobile", this::bindMobile);
		s.route("/v1/user/mobile_put_pwd", this::resetPassword);
		s.route("/v3/user/logout", this::logout);
		s.route("/v2.3/feedback", this::feedback);
		s.route("/v1/service", req -> MallServer.ok(services));
		s.route("/2/users/show.json", this::weiboUser);
	}

	/** the code a text message to this mobile would carry for that type (1 register, 2 bind, 3 one-time login, 5 reset) */
	public String lastCode(String mobile, String type) {
		return store.lastCode(mobile + "#" + type);
	}

	static String md5(String s) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, d));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static boolean isMobile(String m) {
		return m != null && m.matches("\\d{11}");
	}

	private static boolean empty(String s) {
		return s == null || s.trim().isEmpty();
	}

	private static String json(String data, String key) {
		try {
			JsonElement v = new JsonParser().parse(data).getAsJsonObject().get(key);
			return v == null || v.isJsonNull() ? null : v.getAsString();
		} catch (RuntimeException e) {
			return null;
		}
	}

	private boolean codeOk(Req req, String type, String codeParam) {
		return store.checkCode(req.param("mobile") + "#" + type, req.param(codeParam));
	}

	/** a new session for the user, in the shape both login beans read */
	private Map<String, Object> session(Store.User u, String msg) {
		Map<String, Object> d = new LinkedHashMap<>();
		d.put("access_token", store.login(u));
		d.put("user_id", String.valueOf(u.uid));
		d.put("user_tag", u.userTag);
		d.put("site_id", String.valueOf(u.extra.getOrDefault("site_id", "")));
		d.put("auth_type", 0);
		d.put("msg", msg);
		return MallServer.ok(d);
	}

	private Object sendCode(Req req) {
		String mobile = req.param("mobile");
		String type = req.param("type") == null ? "1" : req.param("type");
		if (!isMobile(mobile)) {
			return MallServer.fail(1001, "手机号格式错误");
		}
		if ("5".equals(type) && store.userByPhone(mobile) == null) {
			return MallServer.fail(1002, "该手机号未注册");
		}
		store.issueCode(mobile + "#" + type);
		Map<String, Object> d = new LinkedHashMap<>();
		d.put("msg", "1".equals(req.param("is_tts")) ? "语音验证码已发送" : "验证码已发送");
		return MallServer.ok(d);
	}

	private Object checkPhone(Req req) {
		String mobile = req.path().substring("/v2/user/".length());
		if (!isMobile(mobile)) {
			return MallServer.fail(1001, "手机号格式错误");
		}
		Map<String, Object> d = new LinkedHashMap<>();
		d.put("user", store.userByPhone(mobile) == null ? 0 : 1);
		return MallServer.ok(d);
	}

	private Object login(Req req) {
		Store.User u = store.userByPhone(req.param("mobile"));
		if (u == null || u.password == null || !u.password.equals(req.param("password"))) {
			return MallServer.fail(1004, "手机号或密码错误");
		}
		if (Boolean.FALSE.equals(u.extra.get("white"))) {
			return MallServer.fail(9000, "该账号不在白名单内");
		}
		return session(u, "登录成功");
	}

	private Object register(Req req) {
		String mobile = req.param("mobile");
		if (!isMobile(mobile)) {
			return MallServer.fail(1001, "手机号格式错误");
		}
		if (store.userByPhone(mobile) != null) {
			return MallServer.fail(1003, "该手机号已注册");
		}
		if (empty(req.param("password"))) {
			return MallServer.fail(1006, "请设置密码");
		}
		if (!codeOk(req, "1", "code")) {
			return MallServer.fail(1005, "验证码错误");
		}
		Store.User u = store.createUser(mobile);
		u.password = req.param("password");
		return session(u, "注册成功");
	}

	private Object loginOtp(Req req) {
		String mobile = req.param("mobile");
		if (!codeOk(req, "3", "password")) {
			return MallServer.fail(1005, "验证码错误");
		}
		Store.User u = store.userByPhone(mobile);
		if (u == null) {
			u = store.createUser(mobile);
		}
		String pwd = req.param("newpwd");
		if (!empty(pwd) && !pwd.equals(md5(""))) {
			u.password = pwd;
		}
		return session(u, "登录成功");
	}

	private Object profile(Req req) {
		Store.User u = req.user();
		if (u == null) {
			return MallServer.fail(100, "登录信息已过期");
		}
		Map<String, Object> d = new LinkedHashMap<>();
		d.put("user_id", String.valueOf(u.uid));
		d.put("mobile", u.phone);
		d.put("nickname", u.nickname == null ? "" : u.nickname);
		return MallServer.ok(d);
	}

	private Object profileUpdate(Req req) {
		Store.User u = req.user();
		if (u == null) {
			return MallServer.fail(100, "登录信息已过期");
		}
		String field = req.param("field");
		String value = req.param("value");
		if ("nickname".equals(field)) {
			if (empty(value)) {
				return MallServer.fail(1007, "昵称不能为空");
			}
			u.nickname = value.trim();
		} else if (!empty(field)) {
			u.extra.put(field, value);
		}
		return MallServer.ok(new LinkedHashMap<String, Object>());
	}

	private Object oauth(Req req, String type, String id) {
		if (empty(id)) {
			return MallServer.fail(1008, "授权信息无效");
		}
		String key = type + ":" + id;
		Integer uid = bindings.get(key);
		if (uid == null && req.user() != null) {
			uid = req.user().uid;
			bindings.put(key, uid);
		}
		if (uid != null) {
			return session(store.userById(uid), "登录成功");
		}
		String hash = UUID.randomUUID().toString().replace("-", "");
		pending.put(hash, key);
		Map<String, Object> m = MallServer.fail(41003, "请绑定手机号");
		@SuppressWarnings("unchecked")
		Map<String, Object> d = (Map<String, Object>) m.get("data");
		d.put("bind_type", type);
		d.put("bind_id", id);
		d.put("bind_hash", hash);
		return m;
	}

	private Object bindMobile(Req req) {
		String key = req.param("bind_type") + ":" + req.param("bind_id");
		if (!key.equals(pending.get(req.param("bind_hash")))) {
			return MallServer.fail(1010, "绑定信息已失效，请重新授权");
		}
		if (!isMobile(req.param("mobile"))) {
			return MallServer.fail(1001, "手机号格式错误");
		}
		if (!codeOk(req, "2", "captcha")) {
			return MallServer.fail(1005, "验证码错误");
		}
		Store.User u = store.userByPhone(req.param("mobile"));
		if (u == null) {
			u = store.createUser(req.param("mobile"));
		}
		if (!empty(req.param("nickname"))) {
			u.nickname = req.param("nickname").trim();
		}
		if (!empty(req.param("password"))) {
			u.password = req.param("password");
		}
		pending.remove(req.param("bind_hash"));
		bindings.put(key, u.uid);
		return session(u, "绑定成功");
	}

	private Object resetPassword(Req req) {
		Store.User u = store.userByPhone(req.param("mobile"));
		if (u == null) {
			return MallServer.fail(1002, "该手机号未注册");
		}
		if (empty(req.param("password"))) {
			return MallServer.fail(1006, "请设置密码");
		}
		if (!codeOk(req, "5", "verify_code")) {
			return MallServer.fail(1005, "验证码错误");
		}
		u.password = req.param("password");
		return session(u, "密码修改成功");
	}

	private Object logout(Req req) {
		if (req.user() != null) {
			store.logout(req.param("access_token"));
		}
		Map<String, Object> d = new LinkedHashMap<>();
		d.put("msg", "已退出登录");
		return MallServer.ok(d);
	}

	private Object feedback(Req req) {
		Map<String, Object> m = new LinkedHashMap<>();
		if (empty(req.param("content"))) {
			m.put("ret", "1011");
			m.put("msg", "请输入反馈内容");
			return m;
		}
		Map<String, String> f = new LinkedHashMap<>();
		Store.User u = req.user();
		f.put("user_id", u != null ? String.valueOf(u.uid) : req.param("user_id"));
		f.put("content", req.param("content"));
		f.put("channel", req.param("channel"));
		f.put("version", req.param("version"));
		synchronized (feedbacks) {
			feedbacks.add(f);
		}
		m.put("ret", "0");
		m.put("msg", "提交成功");
		return m;
	}

	/** Weibo's users/show: the user that the uid names */
	private Object weiboUser(Req req) {
		String uid = req.param("uid");
		Map<String, Object> m = new LinkedHashMap<>();
		// Only a non-empty access_token is needed here, unlike Weibo's users/show, which rejects a
		// token it did not issue or that has expired.
		if (empty(uid) || empty(req.param("access_token"))) {
			m.put("error", "invalid uid or access_token");
			m.put("error_code", 10017);
			return m;
		}
		// The answer carries only idstr and a screen_name built from the uid. Weibo instead
		// returns the account's full stored profile, with many more fields.
		m.put("idstr", uid);
		m.put("screen_name", "微博用户" + uid);
		return m;
	}
}
