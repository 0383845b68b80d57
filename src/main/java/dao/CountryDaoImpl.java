/*
 * Data access implementation for DataCountry rows, built on SQL statements and adapters created
 * once in the constructor. Each write runs in a transaction that is marked successful only after
 * the statement completes, so an exception lets endTransaction roll it back. The two bulk deletes
 * borrow a shared statement with acquire and return it with release in finally. loadAllData maps
 * each cursor row to a DataCountry using column indices looked up by name. Every method first
 * asserts that it is not inside a suspending transaction.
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

import com.am.privatevpn.dao.VpnDao;
import com.am.privatevpn.data.DataCountry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class CountryDaoImpl implements VpnDao {
    /**
     * The database that all adapters and shared statements are bound to and that every transaction
     * goes through.
     */
    public final RoomDatabase __db;

    /**
     * Uses OR ABORT, so a constraint violation throws instead of replacing an existing row.
     */
    public final EntityInsertionAdapter<DataCountry> __insertionAdapterOfDataCountry;

    public final EntityDeletionOrUpdateAdapter<DataCountry> __deletionAdapterOfDataCountry;

    public final EntityDeletionOrUpdateAdapter<DataCountry> __updateAdapterOfDataCountry;

    public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public final SharedSQLiteStatement __preparedStmtOfDeleteByIp;

    public CountryDaoImpl(final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfDataCountry = new EntityInsertionAdapter<DataCountry>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) stores an id of 0 as NULL so the database assigns the key. An id of
                // 0 gets a fresh key, while an id of 7 conflicts and aborts if row 7 already
                // exists.
                return "INSERT OR ABORT INTO `DataCountry` (`city`,`country`,`name`,`ip`,`port`,`weight`,`timeout`,`delayTime`,`fakeDelayTime`,`id`) VALUES (?,?,?,?,?,?,?,?,?,nullif(?, 0))";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, DataCountry value) {
                // Bind indices follow the INSERT column order, from 1 for city to 10 for id.
                // Nullable strings bind NULL explicitly because bindString rejects null.
                if (value.getCity() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getCity());
                }
                if (value.getCountry() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getCountry());
                }
                if (value.getName() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getName());
                }
                if (value.getIp() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getIp());
                }
                if (value.getPort() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getPort());
                }
                // Numeric fields need no null check; the int values widen to long for bindLong.
                stmt.bindLong(6, value.getWeight());
                stmt.bindLong(7, value.getTimeout());
                stmt.bindLong(8, value.getDelayTime());
                stmt.bindLong(9, value.getFakeDelayTime());
                // An id of 0 bound here is the value that nullif turns into NULL.
                stmt.bindLong(10, value.getId());
            }
        };
        this.__deletionAdapterOfDataCountry = new EntityDeletionOrUpdateAdapter<DataCountry>(__db) {
            @Override
            public String createQuery() {
                // Deletion matches on id only; the object's other fields play no part.
                return "DELETE FROM `DataCountry` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, DataCountry value) {
                // Only the id is bound, so an object whose id matches no row deletes nothing.
                stmt.bindLong(1, value.getId());
            }
        };
        this.__updateAdapterOfDataCountry = new EntityDeletionOrUpdateAdapter<DataCountry>(__db) {
            @Override
            public String createQuery() {
                // Parameter 11 is the WHERE id, so the row is found by its id and the id column is
                // rewritten with the same value.
                return "UPDATE OR ABORT `DataCountry` SET `city` = ?,`country` = ?,`name` = ?,`ip` = ?,`port` = ?,`weight` = ?,`timeout` = ?,`delayTime` = ?,`fakeDelayTime` = ?,`id` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, DataCountry value) {
                if (value.getCity() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getCity());
                }
                if (value.getCountry() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getCountry());
                }
                if (value.getName() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getName());
                }
                if (value.getIp() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getIp());
                }
                if (value.getPort() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getPort());
                }
                stmt.bindLong(6, value.getWeight());
                stmt.bindLong(7, value.getTimeout());
                stmt.bindLong(8, value.getDelayTime());
                stmt.bindLong(9, value.getFakeDelayTime());
                stmt.bindLong(10, value.getId());
                // The same id is bound again for the WHERE clause; if no row has that id, nothing
                // is updated and no error is raised.
                stmt.bindLong(11, value.getId());
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // No WHERE clause, so every row in the table is removed.
                final String _query = "DELETE FROM DataCountry";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteByIp = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // The row is matched by ip. If NULL is bound, "= ?" is never true, so no row is
                // deleted.
                final String _query = "delete from DataCountry where ip = ?";
                return _query;
            }
        };
    }

    /**
     * Always returns an immutable empty list.
     */
    public static List<Class<?>> getEmptyClassList() {
        return Collections.emptyList();
    }

    @Override
    public long insertData(final DataCountry data) {
        // Throws if called inside a suspending transaction, before any transaction is opened.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Returns the new row id; when the id was 0, this is the key the database assigned.
            final long _result = __insertionAdapterOfDataCountry.insertAndReturnId(data);
            // Reached only if the insert did not throw; otherwise endTransaction in finally rolls
            // back and the exception propagates.
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteData(final DataCountry data) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // The count of deleted rows is discarded, so deleting a row that does not exist raises
            // no error.
            __deletionAdapterOfDataCountry.handle(data);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void updateData(final DataCountry data) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // An ABORT conflict on the new values throws here, and the transaction is rolled back
            // in finally.
            __updateAdapterOfDataCountry.handle(data);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteDataAll() {
        __db.assertNotSuspendingTransaction();
        // The shared statement is acquired before the transaction starts and released after it
        // ends, so later calls can reuse the compiled statement.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // The release runs after endTransaction, even when the delete throws.
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    @Override
    public int deleteByIp(final String ip) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByIp.acquire();
        // The query has a single placeholder, so the index stays 1.
        int _argIndex = 1;
        if (ip == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, ip);
        }
        __db.beginTransaction();
        try {
            // Number of rows removed, which is 0 when no row has that ip.
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteByIp.release(_stmt);
        }
    }

    @Override
    public List<DataCountry> loadAllData() {
        final String _sql = "select * from DataCountry";
        // The query has no bind arguments, so the argument count is 0.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        // Queried with a null cancellation signal, so the read cannot be cancelled.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Indices are resolved once by name before the loop, so the column order of select *
            // does not matter; a missing column throws instead of reading the wrong data.
            final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
            final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfIp = CursorUtil.getColumnIndexOrThrow(_cursor, "ip");
            final int _cursorIndexOfPort = CursorUtil.getColumnIndexOrThrow(_cursor, "port");
            final int _cursorIndexOfWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "weight");
            final int _cursorIndexOfTimeout = CursorUtil.getColumnIndexOrThrow(_cursor, "timeout");
            final int _cursorIndexOfDelayTime = CursorUtil.getColumnIndexOrThrow(_cursor, "delayTime");
            final int _cursorIndexOfFakeDelayTime = CursorUtil.getColumnIndexOrThrow(_cursor, "fakeDelayTime");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            // Sized from the row count; an empty table yields an empty list, never null.
            final List<DataCountry> _result = new ArrayList<DataCountry>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final DataCountry _item;
                final String _tmpCity;
                // Each nullable text column is tested with isNull, so a SQL NULL maps explicitly
                // to a Java null.
                if (_cursor.isNull(_cursorIndexOfCity)) {
                    _tmpCity = null;
                } else {
                    _tmpCity = _cursor.getString(_cursorIndexOfCity);
                }
                final String _tmpCountry;
                if (_cursor.isNull(_cursorIndexOfCountry)) {
                    _tmpCountry = null;
                } else {
                    _tmpCountry = _cursor.getString(_cursorIndexOfCountry);
                }
                final String _tmpName;
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null;
                } else {
                    _tmpName = _cursor.getString(_cursorIndexOfName);
                }
                final String _tmpIp;
                if (_cursor.isNull(_cursorIndexOfIp)) {
                    _tmpIp = null;
                } else {
                    _tmpIp = _cursor.getString(_cursorIndexOfIp);
                }
                final String _tmpPort;
                if (_cursor.isNull(_cursorIndexOfPort)) {
                    _tmpPort = null;
                } else {
                    _tmpPort = _cursor.getString(_cursorIndexOfPort);
                }
                final int _tmpWeight;
                // weight and timeout are read as int, and the time and id columns as long, to
                // match the constructor's parameter types.
                _tmpWeight = _cursor.getInt(_cursorIndexOfWeight);
                final int _tmpTimeout;
                _tmpTimeout = _cursor.getInt(_cursorIndexOfTimeout);
                final long _tmpDelayTime;
                _tmpDelayTime = _cursor.getLong(_cursorIndexOfDelayTime);
                final long _tmpFakeDelayTime;
                _tmpFakeDelayTime = _cursor.getLong(_cursorIndexOfFakeDelayTime);
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                // The arguments follow the same column order as the insert, with city first and id
                // last.
                _item = new DataCountry(_tmpCity,_tmpCountry,_tmpName,_tmpIp,_tmpPort,_tmpWeight,_tmpTimeout,_tmpDelayTime,_tmpFakeDelayTime,_tmpId);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed and the query released in finally, even when a column lookup
            // throws.
            _cursor.close();
            _statement.release();
        }
    }
}
