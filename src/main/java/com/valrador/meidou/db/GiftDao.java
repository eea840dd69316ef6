/*
 * Stores and reads Gift rows through an ORMLite Dao that the constructor obtains from
 * DatabaseHelper; every other method works through that Dao or the helper. SQLExceptions are
 * printed and swallowed, so get and getAll return null when a query fails, and add or clearAll
 * show no error to the caller.
 */
package com.valrador.meidou.db;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.table.TableUtils;
import com.valrador.meidou.domain.db.Gift;

import java.sql.SQLException;
import java.util.List;

/**
 * 礼物本地管理类
 */
public class GiftDao {

	private Dao<Gift, Integer> giftDaoOpe;
	@SuppressWarnings("unused")
	private Context context;
	private DatabaseHelper helper;

	public GiftDao(Context context) {
		this.context = context;
		try {
			helper = DatabaseHelper.getHelper(context);
			giftDaoOpe = helper.getDao(Gift.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public void add(Gift msg) {
		try {
			giftDaoOpe.create(msg);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public void clearAll() {
		try {
			// Deletes every row but keeps the table, so later add calls need no schema step.
			TableUtils.clearTable(helper.getConnectionSource(), Gift.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public Gift get(int id) {
		Gift user = null;
		try {
			user = giftDaoOpe.queryForId(id);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return user;
	}

	public List<Gift> getAll() {
		List<Gift> users = null;
		try {
			users = giftDaoOpe.queryForAll();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return users;
	}

	public boolean isEmpty() {
		List<Gift> msgs = null;
		try {
			// Loads all rows only to count them.
			msgs = giftDaoOpe.queryForAll();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return msgs.size() == 0 ? true : false;
	}

}
