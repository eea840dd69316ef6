/*
 * Stores one row of the tb_search_history table through ORMLite. The caller sets userId, keys and
 * time before saving, and the id is filled in by the database.
 */
package com.valrador.meidou.domain.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One searched keyword of one user, with the time it was last searched.
 */
@DatabaseTable(tableName = "tb_search_history")
public class SearchHistory {

    /**
     * generatedId makes ORMLite assign this on insert, so a new row is created with it left unset.
     */
    @DatabaseField(generatedId = true)
    private int id;

    @DatabaseField(columnName = "userId")
    private int userId;

    /**
     * Stored in the column "keys", as the annotation names it.
     */
    @DatabaseField(columnName = "keys")
    private String keys;

    @DatabaseField(columnName = "time")
    private long time;

    public String getKeys() {
        return keys;
    }

    public void setKeys(String keys) {
        this.keys = keys;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
