package com.torvaro.mall.bean;

/**
 * One message; bonus_msg is the text of a red packet.
 */
public class MessageInfo {

	public String message_id;
	public int status;
	public int type;
	public String bonus_msg;
}
