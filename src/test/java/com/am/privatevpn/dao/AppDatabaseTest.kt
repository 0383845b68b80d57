/*
 * Round-trips rows through the two DAOs that PrivateApp exposes, the server table in one test and
 * the app-package table in the other. Each test first empties its table, so rows left by other
 * tests cannot change the lists it compares. Insert, update, delete by entity, delete by key,
 * delete-all and duplicate-key rejection run as one sequence, because each assertion depends on
 * the rows the earlier steps left behind.
 */
package com.am.privatevpn.dao

import android.database.sqlite.SQLiteConstraintException
import com.am.privatevpn.PrivateApp
import com.am.privatevpn.data.DataCountry
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// The app's DAOs (CountryDaoImpl, AllAppDao_Impl) through AppDatabase, off the main thread as Room requires.
@RunWith(RobolectricTestRunner::class)
class AppDatabaseTest {
    /**
     * runBlocking holds the test thread until the body ends, so a failed assertion inside it still
     * fails the test.
     */
    private fun io(block: () -> Unit) = runBlocking(Dispatchers.IO) { block() }

    @Test fun serverRowsRoundTrip() = io {
        val dao = PrivateApp.vpnDao
        dao.deleteDataAll()
        val de = DataCountry("Frankfurt", "Germany", "DE_Frankfurt", "127.0.0.3", "11943,11944", 2, 4000, 80, 60)
        val jp = DataCountry("Tokyo", "Japan", "JP_Tokyo", "127.0.0.4", "1194,7983")
        // insertData returns the generated row id, and the expected rows are copies carrying those
        // ids, since de and jp were built without one.
        val deId = dao.insertData(de)
        val jpId = dao.insertData(jp)
        assertEquals(listOf(de.copy(id = deId), jp.copy(id = jpId)), dao.loadAllData())
        // Inserting jp again with its own id must throw a constraint error rather than replace the
        // row.
        assertThrows(SQLiteConstraintException::class.java) { dao.insertData(jp.copy(id = jpId)) }

        dao.updateData(de.copy(id = deId, delayTime = 120, fakeDelayTime = 120))
        // A DataCountry built from jpId alone removes the whole Tokyo row, so deleteData is
        // expected to match on id only.
        dao.deleteData(DataCountry(id = jpId))
        assertEquals(listOf(de.copy(id = deId, delayTime = 120, fakeDelayTime = 120)), dao.loadAllData())
        // deleteByIp returns how many rows it removed: 1 the first time, then 0 once the row is
        // gone.
        assertEquals(1, dao.deleteByIp("127.0.0.3"))
        assertEquals(0, dao.deleteByIp("127.0.0.3"))
        // jp is inserted again so that deleteDataAll is checked against a table that is not empty.
        dao.insertData(jp)
        dao.deleteDataAll()
        assertEquals(emptyList<DataCountry>(), dao.loadAllData())
    }

    @Test fun appRowsRoundTrip() = io {
        val dao = PrivateApp.allAppDao
        dao.deleteDataAll()
        dao.insertData(AllappInfo("com.example.mail", true))
        dao.insertData(AllappInfo("com.example.maps"))
        // Package name acts as the key, so a second maps row is rejected.
        assertThrows(SQLiteConstraintException::class.java) { dao.insertData(AllappInfo("com.example.maps")) }
        dao.updateData(AllappInfo("com.example.maps", true))
        // The mail row was inserted with true but is deleted with the default flag, so deletion
        // matches on package name alone.
        dao.deleteData(AllappInfo("com.example.mail"))
        assertEquals(listOf(AllappInfo("com.example.maps", true)), dao.loadAllData())
        assertEquals(1, dao.deleteByPackageName("com.example.maps"))
        dao.insertData(AllappInfo("com.example.mail"))
        dao.deleteDataAll()
        assertEquals(emptyList<AllappInfo>(), dao.loadAllData())
    }
}
