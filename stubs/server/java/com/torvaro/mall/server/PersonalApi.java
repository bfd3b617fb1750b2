/* Part of the backend stand-in (see MallServer): the start and the 我 tab — nine grid, push client id,
 * red-packet alerts, incidents, daily check-in, the home gift and the personal menu. */
package com.torvaro.mall.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PersonalApi implements MallServer.Module {

	private final JsonObject seed = Seed.load("personal").getAsJsonObject();
	/** push client id -> the uid it was last sent with (0 when signed out) and the device */
	public final Map<String, String[]> deviceTokens = new LinkedHashMap<>();
	public final List<Map<String, String>> incidents = new ArrayList<>();
	/** uid -> red packets not yet alerted: {message_id, bonus_msg} */
	private final Map<Integer, List<Map<String, Object>>> hongbao = new LinkedHashMap<>();
	private final Map<Integer, LocalDate> lastCheckin = new LinkedHashMap<>();
	public final Map<Integer, Integer> unicoin = new LinkedHashMap<>();
	private final Map<Integer, Boolean> giftTaken = new LinkedHashMap<>();
	private int nextMessageId = 1;
	private String base;

	@Override
	public void register(MallServer s) {
		base = "http://127.0.0.1:" + MallServer.PORT;
		s.route("/v3/share/menu", req -> MallServer.ok(seed.get("nine_grid")));
		s.route("/v3/update_device_token", this::updateDeviceToken);
		s.route("/v3/user/get_alert_message", this::alertMessages);
		s.route("/incident", this::incident);
		s.route("/v1/activity/user/checkin", this::checkin);
		s.route("/v2.3/popupgift", this::homeGift);
		s.route("/v3/custommenu", req -> MallServer.ok(seed.get("menu")));
	}

	private synchronized Object updateDeviceToken(Req req) {
		String token = req.param("token");
		if (token == null || token.isEmpty()) {
			return stringRet(1, "缺少token");
		}
		Store.User u = req.user();
		deviceTokens.put(token, new String[] { u == null ? "0" : String.valueOf(u.uid), req.param("device") });
		return stringRet(0, "ok");
	}

	/** BaseBean reads ret as a String */
	private static Map<String, Object> stringRet(int ret, String msg) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("ret", String.valueOf(ret));
		m.put("msg", msg);
		return m;
	}

	/** a user's red packets are alerted once: each reply hands over those not yet alerted */
	private synchronized Object alertMessages(Req req) {
		Store.User u = req.user();
		if (u == null) {
			return MallServer.fail(100, "请先登录");
		}
		JsonObject hb = seed.getAsJsonObject("hongbao");
		List<Map<String, Object>> pending = hongbao.get(u.uid);
		if (pending == null) {
			pending = new ArrayList<>();
			for (JsonElement e : hb.getAsJsonArray("messages")) {
				addHongBao(pending, e.getAsString());
			}
		}
		hongbao.put(u.uid, new ArrayList<>());
		Map<String, Object> data = new LinkedHashMap<>();
		data.put("message", pending);
		data.put("buttonText", hb.get("buttonText").getAsString());
		data.put("url", base + hb.get("url").getAsString());
		return MallServer.ok(data);
	}

	private void addHongBao(List<Map<String, Object>> list, String msg) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("message_id", String.valueOf(nextMessageId++));
		m.put("bonus_msg", msg);
		m.put("status", 0);
		m.put("type", 2);
		list.add(m);
	}

	private synchronized Object incident(Req req) {
		incidents.add(new LinkedHashMap<>(req.params()));
		return MallServer.ok(null);
	}

	/** once a day per user; each check-in adds unicon_per_checkin share coins */
	private synchronized Object checkin(Req req) {
		Store.User u = req.user();
		if (u == null) {
			return MallServer.fail(100, "请先登录");
		}
		LocalDate today = LocalDate.now();
		if (today.equals(lastCheckin.get(u.uid))) {
			return MallServer.fail(1, "今天已经签过到了，明天再来吧");
		}
		lastCheckin.put(u.uid, today);
		int per = seed.get("unicon_per_checkin").getAsInt();
		unicoin.merge(u.uid, per, Integer::sum);
		Map<String, Object> data = new LinkedHashMap<>();
		data.put("unicon_per_checkin", per);
		data.put("msg", "签到成功");
		return MallServer.ok(data);
	}

	/**
	 * The new-user gift: shown to signed-out users; a signed-in user gets it once (show "1"), after
	 * which show is "0".
	 */
	private synchronized Object homeGift(Req req) {
		JsonObject gift = seed.getAsJsonObject("gift");
		Store.User u = req.user();
		String show = "0";
		if (u != null && !giftTaken.containsKey(u.uid)) {
			giftTaken.put(u.uid, true);
			show = "1";
		}
		Map<String, Object> data = new LinkedHashMap<>();
		data.put("bg_image", base + gift.get("bg_image").getAsString());
		data.put("jump_url", gift.get("jump_url").getAsString());
		data.put("show", show);
		return MallServer.ok(data);
	}
}
