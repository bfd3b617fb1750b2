/*
 * Both values are set once in the constructor and never changed; the icon is an int id, not an
 * image path.
 */
package com.torvaro.mall.bean;

/**
 * One entry of the personal centre list: its icon and its name.
 */
public class PersonalFunctionBean {

	private int functionIconId;
	private String functionName;

	public PersonalFunctionBean(int functionIconId, String functionName) {
		this.functionIconId = functionIconId;
		this.functionName = functionName;
	}

	public int getFunctionIconId() {
		return functionIconId;
	}

	public String getFunctionName() {
		return functionName;
	}
}
