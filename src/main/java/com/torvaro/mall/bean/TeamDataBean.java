/*
 * Carries a team listing: my holds a TeamUserInfoBean, result a list of TeamBaseBean entries, and
 * total a separate count.
 */
package com.torvaro.mall.bean;

import java.io.Serializable;
import java.util.List;

public class TeamDataBean implements Serializable {

	private static final long serialVersionUID = 8580864636627766403L;
	
	private TeamUserInfoBean my;
	private List<TeamBaseBean> result;
	/**
	 * total is set separately from result, so nothing makes it equal result.size().
	 */
	private int total;
	public TeamUserInfoBean getMy() {
		return my;
	}
	public void setMy(TeamUserInfoBean my) {
		this.my = my;
	}
	public List<TeamBaseBean> getResult() {
		return result;
	}
	public void setResult(List<TeamBaseBean> result) {
		this.result = result;
	}
	public int getTotal() {
		return total;
	}
	public void setTotal(int total) {
		this.total = total;
	}
	

}
