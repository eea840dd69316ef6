/*
 * Opens one SQLite database through ORMLite and keeps a single helper for the whole process.
 * getHelper builds it on the first call and returns that same object afterwards. The platform
 * calls onCreate on a new file, which makes a table for every class in TABLES. When the stored
 * version is older it calls onUpgrade, which drops those tables and runs onCreate again, so an
 * upgrade discards every stored row.
 */
package com.valrador.meidou.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.valrador.meidou.domain.db.Gift;
import com.valrador.meidou.domain.db.History;
import com.valrador.meidou.domain.db.MDMessage;
import com.valrador.meidou.domain.db.SearchHistory;

import java.sql.SQLException;

/**
 * The app's one database: messages, gifts, watch history and search history. Each DAO asks for
 * the shared helper.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
    private static final String DATABASE_NAME = "meidou.db";
    private static final int DATABASE_VERSION = 1;
    private static final Class<?>[] TABLES = {MDMessage.class, Gift.class, History.class, SearchHistory.class};

    private static DatabaseHelper instance;

    private DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Synchronized so that two threads calling at once cannot build two helpers. Keeping the
     * application context means the helper does not hold on to an activity.
     */
    public static synchronized DatabaseHelper getHelper(Context context) {
        if (instance == null) {
            instance = new DatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            for (Class<?> table : TABLES) {
                TableUtils.createTable(connectionSource, table);
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            for (Class<?> table : TABLES) {
                // Passing true ignores errors for a table that does not exist yet.
                TableUtils.dropTable(connectionSource, table, true);
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
        // Runs only after every drop has succeeded, so the tables are rebuilt empty.
        onCreate(database, connectionSource);
    }
}
