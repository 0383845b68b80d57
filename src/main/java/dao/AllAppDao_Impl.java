/*
 * Implements AllAppDao on a Room database. The constructor builds the insert, update and delete
 * adapters and two shared statements once, and each public method binds values into one of them
 * and runs it inside a transaction on __db. loadAllData maps the cursor rows back to AllappInfo
 * objects. AllAppViewModel.loadAllApp calls deleteDataAll, then insertData for each package, then
 * loadAllData, so the table holds only the latest scan. Every method blocks and first asserts that
 * it is not inside a suspending Room transaction.
 */
package dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.am.privatevpn.dao.AllAppDao;
import com.am.privatevpn.dao.AllappInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * DAO for AllappInfo rows, keyed by appPackagename. Each write runs in its own transaction, so a
 * write that throws leaves the table unchanged.
 */
public final class AllAppDao_Impl implements AllAppDao {
    /**
     * The database that every statement is compiled against and every transaction is opened on.
     */
    public final RoomDatabase __db;

    public final EntityInsertionAdapter<AllappInfo> __insertionAdapterOfAllappInfo;

    public final EntityDeletionOrUpdateAdapter<AllappInfo> __deletionAdapterOfAllappInfo;

    public final EntityDeletionOrUpdateAdapter<AllappInfo> __updateAdapterOfAllappInfo;

    /**
     * A SharedSQLiteStatement compiles its SQL once and reuses it. Each acquire must be paired
     * with a release, which the finally blocks below do.
     */
    public final SharedSQLiteStatement __preparedStmtOfDeleteByPackageName;

    public final SharedSQLiteStatement __preparedStmtOfDeleteDataAll;

    public AllAppDao_Impl(final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfAllappInfo = new EntityInsertionAdapter<AllappInfo>(__db) {
            @Override
            public String createQuery() {
                // OR ABORT: inserting a package that already has a row throws.
                return "INSERT OR ABORT INTO `AllappInfo` (`appPackagename`,`isCheck`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, AllappInfo value) {
                stmt.bindString(1, value.getAppPackagename());
                // The boolean is stored as 1 or 0.
                stmt.bindLong(2, value.isCheck() ? 1 : 0);
            }
        };
        this.__deletionAdapterOfAllappInfo = new EntityDeletionOrUpdateAdapter<AllappInfo>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `AllappInfo` WHERE `appPackagename` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, AllappInfo value) {
                stmt.bindString(1, value.getAppPackagename());
            }
        };
        this.__updateAdapterOfAllappInfo = new EntityDeletionOrUpdateAdapter<AllappInfo>(__db) {
            @Override
            public String createQuery() {
                // Placeholders 1 and 3 both get the same package name, so the row keeps its key
                // and only isCheck changes. A name with no row matches nothing and does not throw.
                return "UPDATE OR ABORT `AllappInfo` SET `appPackagename` = ?,`isCheck` = ? WHERE `appPackagename` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, AllappInfo value) {
                stmt.bindString(1, value.getAppPackagename());
                stmt.bindLong(2, value.isCheck() ? 1 : 0);
                stmt.bindString(3, value.getAppPackagename());
            }
        };
        this.__preparedStmtOfDeleteByPackageName = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "delete from AllappInfo where appPackagename = ?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteDataAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM AllappInfo";
                return _query;
            }
        };
    }

    /**
     * This DAO needs no type converters, so the list is empty (and immutable).
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public long insertData(final AllappInfo appInfo) {
        // Throws if the thread is inside a suspending Room transaction, which this blocking call
        // must not join.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Returns the new row id. Under OR ABORT a duplicate package throws before
            // setTransactionSuccessful, so endTransaction rolls back.
            final long _result = __insertionAdapterOfAllappInfo.insertAndReturnId(appInfo);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void updateData(final AllappInfo newAppInfo) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // handle returns the changed-row count, which is dropped here. An object with no
            // matching row leaves the table unchanged without an error.
            __updateAdapterOfAllappInfo.handle(newAppInfo);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteData(final AllappInfo appInfo) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Deleting a package that has no row removes nothing and is not an error.
            __deletionAdapterOfAllappInfo.handle(appInfo);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<AllappInfo> loadAllData() {
        final String _sql = "select * from AllappInfo";
        // No arguments are bound. The query object comes from a pool and is given back by release
        // in the finally block.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        // false reads the cursor directly instead of copying it first.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfAppPackagename = CursorUtil.getColumnIndexOrThrow(_cursor, "appPackagename");
            final int _cursorIndexOfIsCheck = CursorUtil.getColumnIndexOrThrow(_cursor, "isCheck");
            // An empty table gives an empty list, never null. getCount only sizes the list up
            // front.
            final List<AllappInfo> _result = new ArrayList<AllappInfo>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                // Both columns are NOT NULL, so they are read without a null check.
                final String _tmpAppPackagename = _cursor.getString(_cursorIndexOfAppPackagename);
                final boolean _tmpIsCheck = _cursor.getInt(_cursorIndexOfIsCheck) != 0;
                // The query has no ORDER BY, so rows come in whatever order SQLite returns.
                _result.add(new AllappInfo(_tmpAppPackagename, _tmpIsCheck));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public int deleteByPackageName(final String name) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByPackageName.acquire();
        int _argIndex = 1;
        // A null name binds SQL NULL. Since "= NULL" never matches, a null name deletes 0 rows.
        if (name == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, name);
        }
        __db.beginTransaction();
        try {
            // The number of rows removed, or 0 when the package has no row.
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            // Released after endTransaction, so the statement goes back even when execution
            // throws.
            __preparedStmtOfDeleteByPackageName.release(_stmt);
        }
    }

    @Override
    public void deleteDataAll() {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteDataAll.acquire();
        __db.beginTransaction();
        try {
            // The removed count is ignored. Clearing an already empty table succeeds.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteDataAll.release(_stmt);
        }
    }
}
