/*
 * Persists MDMessage rows through an ORMLite Dao obtained once in the constructor, and adds
 * queries by message type: a newest-first listing and an unread check. Every call catches
 * SQLException and prints it, so list queries return null on failure.
 */
package com.valrador.meidou.db;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.table.TableUtils;
import com.valrador.meidou.domain.db.MDMessage;

import java.sql.SQLException;
import java.util.List;

/**
 * 消息管理类
 */
public class MessageDao {

	private Dao<MDMessage, Integer> msgDaoOpe;
	@SuppressWarnings("unused")
	private Context context;
	private DatabaseHelper helper;

	public MessageDao(Context context) {
		this.context = context;
		try {
			helper = DatabaseHelper.getHelper(context);
			msgDaoOpe = helper.getDao(MDMessage.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public void add(MDMessage msg) {
		try {
			msgDaoOpe.create(msg);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public void clearAll() {
		try {
			TableUtils.clearTable(helper.getConnectionSource(), MDMessage.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public MDMessage get(int id) {
		MDMessage user = null;
		try {
			user = msgDaoOpe.queryForId(id);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return user;
	}

	public List<MDMessage> getAll() {
		List<MDMessage> users = null;
		try {
			users = msgDaoOpe.queryForAll();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return users;
	}
	
	public List<MDMessage> getMsgByType(int type){
		List<MDMessage> msgs = null;
		try {
			// Sorts on the created column descending, so the newest message of the given type
			// comes first.
			msgs = msgDaoOpe.queryBuilder().orderBy("created", false).where().eq("type", type).query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return msgs;
	}
	
	public boolean getUneadMsg(int type){
		List<MDMessage> msgs = null;
		try {
			// Matches rows of this type whose read column is false; for example, three type-2
			// messages with one unread make getUneadMsg(2) true.
			msgs = msgDaoOpe.queryBuilder().where().eq("type", type).and().eq("read", false).query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// A failed query leaves msgs null, which reads as no unread messages.
		return msgs != null && msgs.size() > 0 ? true : false;
	}

	public boolean isEmpty() {
		List<MDMessage> msgs = null;
		try {
			msgs = msgDaoOpe.queryForAll();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return msgs.size() == 0 ? true : false;
	}

	public void updateMsg(MDMessage msg) {
		try {
			// Writes all fields of msg to the row with the same id.
			msgDaoOpe.update(msg);
		} catch (SQLException e) {
		}
	}

}
