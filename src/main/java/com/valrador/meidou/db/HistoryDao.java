/*
 * Keeps History rows in the local database through an ORMLite Dao fetched from DatabaseHelper when
 * constructed; if that lookup throws, the error is printed and the Dao field stays null. Each
 * method wraps one Dao or TableUtils call and catches SQLException, so get and getAll report a
 * failed query as null.
 */
package com.valrador.meidou.db;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.table.TableUtils;
import com.valrador.meidou.domain.db.History;

import java.sql.SQLException;
import java.util.List;

/**
 * 历史管理类
 */
public class HistoryDao {

	private Dao<History, Integer> historyDaoOpe;
	@SuppressWarnings("unused")
	private Context context;
	private DatabaseHelper helper;

	public HistoryDao(Context context) {
		this.context = context;
		try {
			helper = DatabaseHelper.getHelper(context);
			historyDaoOpe = helper.getDao(History.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public void add(History msg) {
		try {
			historyDaoOpe.create(msg);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public void clearAll() {
		try {
			// Empties the History table without dropping it.
			TableUtils.clearTable(helper.getConnectionSource(), History.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public History get(int id) {
		History user = null;
		try {
			// Looks the row up by its integer id; the result is null when no row matches or when
			// the query fails.
			user = historyDaoOpe.queryForId(id);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return user;
	}

	public List<History> getAll() {
		List<History> users = null;
		try {
			users = historyDaoOpe.queryForAll();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return users;
	}

	public boolean isEmpty() {
		List<History> msgs = null;
		try {
			msgs = historyDaoOpe.queryForAll();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return msgs.size() == 0 ? true : false;
	}

}
