/*
 * Room database implementation for two tables, DataCountry and AllappInfo. createOpenHelper builds
 * a RoomOpenHelper for schema version 4 that creates, drops, validates and opens the tables, and
 * forwards lifecycle events to the callbacks in mCallbacks. The static accessors at the end give
 * the anonymous delegate access to inherited state. vpnDao and allAppDao create their DAOs lazily
 * and cache them in volatile fields. clearAllTables empties both tables in one transaction and
 * then compacts the file.
 */
package com.am.privatevpn.dao;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import dao.AllAppDao_Impl;
import dao.CountryDaoImpl;

public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Null until the first vpnDao() call. It is volatile so the unlocked read in vpnDao sees a
     * fully built instance published by another thread.
     */
    public volatile VpnDao vpnDaoInstance;
    public volatile AllAppDao allAppDaoInstance;

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The 4 is the schema version the helper compares with the file's stored version. The
        // first hash passed at the end must match the one createAllTables writes into
        // room_master_table.
        RoomOpenHelper helper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(4) {

            @Override
            public void createAllTables(@NonNull SupportSQLiteDatabase db) {
                // Every column except id is NOT NULL, so an insert with a null value fails. id is
                // filled by AUTOINCREMENT when it is 0 or absent.
                db.execSQL("CREATE TABLE IF NOT EXISTS `DataCountry` (`city` TEXT NOT NULL, `country` TEXT NOT NULL, `name` TEXT NOT NULL, `ip` TEXT NOT NULL, `port` TEXT NOT NULL, `weight` INTEGER NOT NULL, `timeout` INTEGER NOT NULL, `delayTime` INTEGER NOT NULL, `fakeDelayTime` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
                // The package name is the primary key, so each package has at most one row. The
                // isCheck value is stored as INTEGER.
                db.execSQL("CREATE TABLE IF NOT EXISTS `AllappInfo` (`appPackagename` TEXT NOT NULL, `isCheck` INTEGER NOT NULL, PRIMARY KEY(`appPackagename`))");
                // room_master_table holds one fixed-id row. INSERT OR REPLACE overwrites it on
                // re-creation instead of adding a second row, and later opens compare its stored
                // hash.
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '80794fdf51b915f8a253e5a774be3921')");
            }

            @Override
            public void dropAllTables(@NonNull SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `DataCountry`");
                db.execSQL("DROP TABLE IF EXISTS `AllappInfo`");
                // Callbacks are told of the destructive migration only after both tables are
                // dropped. The null check covers a database built with no callbacks. The loop
                // bound comes from getDropCallbackSize, which returns the same mCallbacks list.
                if (AppDatabase_Impl.getDropCallbacks(AppDatabase_Impl.this) != null) {
                    for (int _i = 0, _size = AppDatabase_Impl.getDropCallbackSize(AppDatabase_Impl.this).size(); _i < _size; _i++) {
                        ((RoomDatabase.Callback) AppDatabase_Impl.getDropCallbackList(AppDatabase_Impl.this).get(_i)).onDestructiveMigration(db);
                    }
                }
            }

            @Override
            public void onCreate(@NonNull SupportSQLiteDatabase db) {
                // Runs after createAllTables on a new file and passes the database to each
                // registered callback in list order.
                if (AppDatabase_Impl.getCreateCallbacks(AppDatabase_Impl.this) != null) {
                    for (int _i = 0, _size = AppDatabase_Impl.getCreateCallbackSize(AppDatabase_Impl.this).size(); _i < _size; _i++) {
                        ((RoomDatabase.Callback) AppDatabase_Impl.getCreateCallbackList(AppDatabase_Impl.this).get(_i)).onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(@NonNull SupportSQLiteDatabase db) {
                // mDatabase is set and the invalidation tracker is initialised before user onOpen
                // callbacks run, so those callbacks can already issue tracked queries through this
                // instance.
                AppDatabase_Impl.assignDatabase(AppDatabase_Impl.this,db);
                AppDatabase_Impl.initInvalidationTracker(AppDatabase_Impl.this,db);
                if (AppDatabase_Impl.getOpenCallbacks(AppDatabase_Impl.this) != null) {
                    for (int _i = 0, _size = AppDatabase_Impl.getOpenCallbackSize(AppDatabase_Impl.this).size(); _i < _size; _i++) {
                        ((RoomDatabase.Callback) AppDatabase_Impl.getOpenCallbackList(AppDatabase_Impl.this).get(_i)).onOpen(db);
                    }
                }
            }

            @Override
            public void onPreMigrate(@NonNull SupportSQLiteDatabase db) {
                // Removes any full-text-search sync triggers before migration steps run.
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            public void onPostMigrate(@NonNull SupportSQLiteDatabase db) {
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(
                    @NonNull SupportSQLiteDatabase db) {
                // Builds the expected column layout from the entity definition. Each Column gives
                // its name, type, NOT NULL flag and primary-key position, so only id has position
                // 1.
                final HashMap<String, TableInfo.Column> _columnsDataCountry = new HashMap<>(10);
                _columnsDataCountry.put("city", new TableInfo.Column("city", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDataCountry.put("country", new TableInfo.Column("country", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDataCountry.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDataCountry.put("ip", new TableInfo.Column("ip", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDataCountry.put("port", new TableInfo.Column("port", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDataCountry.put("weight", new TableInfo.Column("weight", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDataCountry.put("timeout", new TableInfo.Column("timeout", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDataCountry.put("delayTime", new TableInfo.Column("delayTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDataCountry.put("fakeDelayTime", new TableInfo.Column("fakeDelayTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDataCountry.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysDataCountry = new HashSet<>(0);
                final HashSet<TableInfo.Index> _indicesDataCountry = new HashSet<>(0);
                final TableInfo _infoDataCountry = new TableInfo("DataCountry", _columnsDataCountry, _foreignKeysDataCountry, _indicesDataCountry);
                // Reads the actual table layout from the open file. equals compares columns,
                // foreign keys and indices against the expected ones.
                final TableInfo _existingDataCountry = TableInfo.read(db, "DataCountry");
                if (! _infoDataCountry.equals(_existingDataCountry)) {
                    // On a mismatch, returns an invalid result whose text shows both layouts.
                    // DataCountry is checked first, so an AllappInfo mismatch is reported only
                    // once DataCountry matches.
                    return new RoomOpenHelper.ValidationResult(false, "DataCountry(com.am.privatevpn.data.DataCountry).\n"
                            + " Expected:\n" + _infoDataCountry + "\n"
                            + " Found:\n" + _existingDataCountry);
                }
                final HashMap<String, TableInfo.Column> _columnsAllappInfo = new HashMap<>(2);
                _columnsAllappInfo.put("appPackagename", new TableInfo.Column("appPackagename", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAllappInfo.put("isCheck", new TableInfo.Column("isCheck", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysAllappInfo = new HashSet<>(0);
                final HashSet<TableInfo.Index> _indicesAllappInfo = new HashSet<>(0);
                final TableInfo _infoAllappInfo = new TableInfo("AllappInfo", _columnsAllappInfo, _foreignKeysAllappInfo, _indicesAllappInfo);
                final TableInfo _existingAllappInfo = TableInfo.read(db, "AllappInfo");
                if (! _infoAllappInfo.equals(_existingAllappInfo)) {
                    return new RoomOpenHelper.ValidationResult(false, "AllappInfo(com.am.privatevpn.dao.AllappInfo).\n"
                            + " Expected:\n" + _infoAllappInfo + "\n"
                            + " Found:\n" + _existingAllappInfo);
                }
                // Reached only when both tables match their expected layouts.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "80794fdf51b915f8a253e5a774be3921", "aa38cdae7d32fca932be075a9f0f1999");
        // The RoomOpenHelper is passed as the SQLite callback, so the factory's helper routes
        // create, upgrade and open events through the delegate above, using the configured file
        // name.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(helper)
                .build();
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        // There are no full-text-search shadow tables or views, so both maps are empty and the
        // tracker watches just the two named tables.
        final HashMap<String, String> _shadowTablesMap = new HashMap<>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "DataCountry",
                "AllappInfo");
    }

    @Override
    public void clearAllTables() {
        // Throws when called on the main thread, unless the configuration allows main-thread
        // queries.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // Both DELETEs run in one transaction, so an exception in either leaves both tables
            // unchanged.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `DataCountry`");
            _db.execSQL("DELETE FROM `AllappInfo`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Runs after endTransaction: the WAL checkpoint moves logged pages into the main file,
            // and VACUUM is skipped while an enclosing transaction is open because SQLite rejects
            // VACUUM inside one.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Maps each DAO interface to the converter classes it needs, taken from the DAO
        // implementations' static lists.
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<>();
        _typeConvertersMap.put(VpnDao.class, CountryDaoImpl.getEmptyClassList());
        _typeConvertersMap.put(AllAppDao.class, AllAppDao_Impl.getRequiredConverters());
        return _typeConvertersMap;
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        // No auto-migration specs are declared, so the set is empty.
        final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<>();
        return _autoMigrationSpecsSet;
    }

    @Override
    public List<Migration> getAutoMigrations(
            @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
        // Returns an empty list, so any version change relies on migrations added to the builder,
        // or on destructive fallback.
        return Arrays.asList();
    }

    @Override
    public VpnDao vpnDao() {
        // Double-checked locking on this: the unlocked fast path returns the cached DAO, and the
        // second null check under the lock stops two threads from each creating one.
        if (vpnDaoInstance != null) {
            return vpnDaoInstance;
        } else {
            synchronized (this) {
                if(vpnDaoInstance == null) {
                    vpnDaoInstance = new CountryDaoImpl(this);
                }
                return vpnDaoInstance;
            }
        }
    }

    @Override
    public AllAppDao allAppDao() {
        // Same double-checked pattern as vpnDao, guarding allAppDaoInstance with the same lock.
        if (allAppDaoInstance != null) {
            return allAppDaoInstance;
        } else {
            synchronized (this) {
                if(allAppDaoInstance == null) {
                    allAppDaoInstance = new AllAppDao_Impl(this);
                }
                return allAppDaoInstance;
            }
        }
    }

    /**
     * Each callback accessor below returns the whole mCallbacks list, whatever its name. The *Size
     * variants also return the list, and callers call size() on it.
     */
    public static List getDropCallbacks(AppDatabase_Impl appDatabase_Impl) {
        return appDatabase_Impl.mCallbacks;
    }

    public static List getDropCallbackSize(AppDatabase_Impl appDatabase_Impl) {
        return appDatabase_Impl.mCallbacks;
    }

    public static List getDropCallbackList(AppDatabase_Impl appDatabase_Impl) {
        return appDatabase_Impl.mCallbacks;
    }

    public static List getCreateCallbacks(AppDatabase_Impl appDatabase_Impl) {
        return appDatabase_Impl.mCallbacks;
    }

    public static List getCreateCallbackSize(AppDatabase_Impl appDatabase_Impl) {
        return appDatabase_Impl.mCallbacks;
    }

    public static List getCreateCallbackList(AppDatabase_Impl appDatabase_Impl) {
        return appDatabase_Impl.mCallbacks;
    }

    /**
     * Stores the opened database in the inherited mDatabase field and returns the same object.
     */
    public static SupportSQLiteDatabase assignDatabase(AppDatabase_Impl appDatabase_Impl, SupportSQLiteDatabase supportSQLiteDatabase) {
        appDatabase_Impl.mDatabase = supportSQLiteDatabase;
        return supportSQLiteDatabase;
    }

    public static void initInvalidationTracker(AppDatabase_Impl appDatabase_Impl, SupportSQLiteDatabase supportSQLiteDatabase) {
        // Delegates to the inherited internalInitInvalidationTracker with the just-opened
        // database.
        appDatabase_Impl.internalInitInvalidationTracker(supportSQLiteDatabase);
    }

    public static List getOpenCallbacks(AppDatabase_Impl appDatabase_Impl) {
        return appDatabase_Impl.mCallbacks;
    }

    public static List getOpenCallbackList(AppDatabase_Impl appDatabase_Impl) {
        return appDatabase_Impl.mCallbacks;
    }

    public static List getOpenCallbackSize(AppDatabase_Impl appDatabase_Impl) {
        return appDatabase_Impl.mCallbacks;
    }
}
