/*
 * Room database of DataCountry and AllappInfo tables at version 4, shared as one lazily built
 * instance that supplies both DAOs.
 */
package com.am.privatevpn.dao

import android.content.Context

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

import com.am.privatevpn.data.DataCountry

@Database(entities = [DataCountry::class, AllappInfo::class], version = 4)
abstract class AppDatabase : RoomDatabase() {

    abstract fun vpnDao(): VpnDao
    abstract fun allAppDao(): AllAppDao

    companion object {
        private var INSTANCE: AppDatabase? = null

        /**
         * Synchronized so concurrent first calls build a single database; later calls return the
         * cached one.
         */
        @Synchronized
        fun getDatabase(context: Context): AppDatabase {
            INSTANCE?.let {
                return it
            }

            // The application context keeps the singleton from holding an Activity; on a schema
            // version change, Room drops and recreates the tables, losing their rows.
            val instance =
                Room.databaseBuilder(context.applicationContext, AppDatabase::class.java, "app_database")
                    .fallbackToDestructiveMigration() // 这里应用升级
                    .build()

            INSTANCE = instance
            return instance
        }

        private val MIGRATION_3_4 = object : Migration(3, 4) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // 在这里编写升级脚本
            }
        }
    }
}
