/*
 * Records search terms for the signed-in user and reads them back newest first. The user id is
 * read from AccountManager once in the constructor, so every user-scoped query, insert and delete
 * of this instance uses that id even if the account later changes. addOrUpdate relies on getForKey
 * to choose between inserting a new row and refreshing the time of an existing one, which keeps
 * one row per user and term. SQLExceptions are printed and logged through Logger, never rethrown.
 */
package com.valrador.meidou.db;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.valrador.meidou.domain.db.SearchHistory;
import com.valrador.meidou.utils.AccountManager;
import com.valrador.meidou.utils.Logger;

import java.sql.SQLException;
import java.util.List;

public class SearchHistoryDao {

	public static final int LIMIT_MAX = 8;
	private static final String TAG = "SearchHistoryDao";
	private Dao<SearchHistory, Integer> dao;
	private Context context;
	private DatabaseHelper helper;
	private int userId;

	public SearchHistoryDao(Context context) {
		this.context = context;
		userId = AccountManager.getCurrentAccount(context).getUserId();
		try {
			helper = DatabaseHelper.getHelper(context);
			dao = helper.getDao(SearchHistory.class);
		} catch (SQLException e) {
			e.printStackTrace();
			Logger.logError(TAG, e);
		}
	}

	public void add(SearchHistory history) {
		try {
			dao.create(history);
		} catch (SQLException e) {
			e.printStackTrace();
			Logger.logError(TAG, e);
		}
	}

	public void addOrUpdate(String keys) {
		List<SearchHistory> list = getForKey(keys);
		try {
			// A null list, which getForKey returns when its query fails, is treated as no match
			// and leads to an insert.
			if (list == null || list.size() == 0) {
				SearchHistory history = new SearchHistory();
				history.setKeys(keys);
				history.setTime(System.currentTimeMillis());
				history.setUserId(userId);
				dao.create(history);

			} else {
				// Only the first match is refreshed; its new time lifts it to the top of getAll's
				// time-descending order.
				SearchHistory history = list.get(0);
				history.setTime(System.currentTimeMillis());
				dao.update(history);
			}
		} catch (SQLException e) {
			e.printStackTrace();
			Logger.logError(TAG, e);
		}
	}

	public void delete(SearchHistory history) {
		try {
			dao.delete(history);
		} catch (SQLException e) {
			e.printStackTrace();
			Logger.logError(TAG, e);
		}
	}

	/**
	 * Clears the rows of userId only; other users keep their history.
	 */
	public void deleteAll() {
		try {
			DeleteBuilder<SearchHistory, Integer> db = dao.deleteBuilder();
			db.where().eq("userId", userId);
			db.delete();
		} catch (SQLException e) {
			e.printStackTrace();
			Logger.logError(TAG, e);
		}
	}

	public SearchHistory get(int id) {
		SearchHistory history = null;
		try {
			history = dao.queryForId(id);
		} catch (SQLException e) {
			e.printStackTrace();
			Logger.logError(TAG, e);
		}
		return history;
	}

	public List<SearchHistory> getAll(int limit) {
		List<SearchHistory> historys = null;
		try {
			QueryBuilder<SearchHistory, Integer> qb = dao.queryBuilder();
			qb.where().eq("userId", userId);
			// Returns rows newest first by time, capped at limit rows; for example, limit 8 with
			// twenty stored terms returns the eight most recent.
			historys = qb.orderBy("time", false).limit(limit).query();
		} catch (SQLException e) {
			e.printStackTrace();
			Logger.logError(TAG, e);
		}
		return historys;
	}

	public List<SearchHistory> getForKey(String keys) {
		List<SearchHistory> historys = null;
		try {
			QueryBuilder<SearchHistory, Integer> qb = dao.queryBuilder();
			qb.where().eq("userId", userId).and().eq("keys", keys);
			historys = qb.query();
		} catch (SQLException e) {
			e.printStackTrace();
			Logger.logError(TAG, e);
		}
		return historys;
	}

	public boolean isEmpty() {
		List<SearchHistory> historys = null;
		try {
			// Counts the rows of all users, unlike the other queries, which filter by userId.
			historys = dao.queryForAll();
		} catch (SQLException e) {
			e.printStackTrace();
			Logger.logError(TAG, e);
		}
		return historys.size() == 0 ? true : false;
	}
}
