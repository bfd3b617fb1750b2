/*
 * One reply type covers three outcomes, chosen by ret. On 0, read access_token, user_id and
 * user_tag; on 41003, read bind_type, bind_id and bind_hash; otherwise read msg. Which fields hold
 * values depends on that outcome.
 */
package com.torvaro.mall.bean;

import java.io.Serializable;

/**
 * Reply of the third-party logins, binding a phone and resetting the password: ret 0 with the
 * session, 41003 with the binding to finish, else data.msg.
 */
public class RegisterBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private int ret;
	private RegisterDataBean data;

	public int getRet() {
		return ret;
	}

	public RegisterDataBean getData() {
		return data;
	}

	public static class RegisterDataBean implements Serializable {

		private static final long serialVersionUID = 1L;

		private String access_token;
		private String user_id;
		private String user_tag;
		private String msg;
		/** 是否是资金托管用户 */
		public int auth_type;
		/**
		 * auth_type above is a public int, so it reads 0 when unset; the other fields are private
		 * Strings with getters.
		 */
		private String bind_type;
		private String bind_id;
		private String bind_hash;

		public String getAccess_token() {
			return access_token;
		}

		public String getUser_id() {
			return user_id;
		}

		public String getUser_tag() {
			return user_tag;
		}

		public String getMsg() {
			return msg;
		}

		public String getBind_type() {
			return bind_type;
		}

		public String getBind_id() {
			return bind_id;
		}

		public String getBind_hash() {
			return bind_hash;
		}
	}
}
