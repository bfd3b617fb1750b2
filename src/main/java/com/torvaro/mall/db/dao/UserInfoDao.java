/*
 * Wraps an ORMLite DAO for UserInfoDataBaseBean rows keyed by Integer, turning every SQLException
 * into a printed stack trace instead of a thrown error.
 */
package com.torvaro.mall.db.dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.torvaro.mall.bean.UserInfoDataBaseBean;
import com.torvaro.mall.db.DatabaseHelper;

import java.lang.ref.WeakReference;
import java.sql.SQLException;
import java.util.List;

/**
 * 数据库的一些操作
 */
public class UserInfoDao {
	
	/**
	 * Held weakly so the DAO does not keep the passed Context alive.
	 */
	private WeakReference<Context> context;
	private Dao<UserInfoDataBaseBean, Integer> userInfoDaoOpe;
	private DatabaseHelper helper;
	
	public UserInfoDao(Context context) {
		this.context = new WeakReference<Context>(context);
		// If getting the helper or the DAO fails, userInfoDaoOpe stays null and every later method
		// call will throw NullPointerException.
		try {
			helper = DatabaseHelper.getHelper(this.context.get());
			userInfoDaoOpe = helper.getDao(UserInfoDataBaseBean.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
	}

	public void update(UserInfoDataBaseBean userInfo){
		try {
			userInfoDaoOpe.update(userInfo);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	public void add(UserInfoDataBaseBean userInfo){
		try {
			userInfoDaoOpe.create(userInfo);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns null, not an empty list, when the query fails.
	 */
	public List<UserInfoDataBaseBean> getAllUserInfo(){
		List<UserInfoDataBaseBean> userInfos = null;
		try {
			userInfos = userInfoDaoOpe.queryForAll();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return userInfos;
	}

	/**
	 * Returns null when no row has this id or when the query fails.
	 */
	public UserInfoDataBaseBean getUserInfoById(int id){
		UserInfoDataBaseBean userInfo = null;
		try {
			userInfo = userInfoDaoOpe.queryForId(id);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return userInfo;
	}
}
