/* Part of the backend stand-in (see MallServer): the accounts, sessions and verification codes that every area shares. */
package com.torvaro.mall.server;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public final class Store {

	public static final class User {
		public final int uid;
		public String phone;
		public String password;
		public String nickname;
		public String token;
		public String userTag;
		/** anything an area keeps per user (addresses, cart, ...) */
		public final Map<String, Object> extra = new LinkedHashMap<>();

		User(int uid) {
			this.uid = uid;
		}
	}

	private final AtomicInteger nextUid = new AtomicInteger(10001);
	private final Map<Integer, User> users = new LinkedHashMap<>();
	private final Map<String, User> sessions = new LinkedHashMap<>();
	private final Map<String, String> codes = new LinkedHashMap<>();
	private final Random random = new Random();

	public synchronized User createUser(String phone) {
		User u = new User(nextUid.getAndIncrement());
		u.phone = phone;
		u.userTag = "u" + u.uid;
		users.put(u.uid, u);
		return u;
	}

	public synchronized User userByPhone(String phone) {
		if (phone == null) {
			return null;
		}
		for (User u : users.values()) {
			if (phone.equals(u.phone)) {
				return u;
			}
		}
		return null;
	}

	public synchronized User userById(int uid) {
		return users.get(uid);
	}

	public synchronized Collection<User> users() {
		return users.values();
	}

	public synchronized User userByToken(String token) {
		return token == null ? null : sessions.get(token);
	}

	/** opens a session for the user: a new access token */
	public synchronized String login(User u) {
		u.token = UUID.randomUUID().toString().replace("-", "");
		sessions.put(u.token, u);
		return u.token;
	}

	public synchronized void logout(String token) {
		User u = sessions.remove(token);
		if (u != null && token.equals(u.token)) {
			u.token = null;
		}
	}

	/** a new six-digit code for the phone (what an SMS would carry) */
	public synchronized String issueCode(String phone) {
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(phone, code);
		return code;
	}

	public synchronized String lastCode(String phone) {
		return codes.get(phone);
	}

	/** true once for the right code; the code is then used up */
	public synchronized boolean checkCode(String phone, String code) {
		if (code != null && code.equals(codes.get(phone))) {
			codes.remove(phone);
			return true;
		}
		return false;
	}
}
