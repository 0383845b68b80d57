/*
 * Room access to AllappInfo rows keyed by package name, covering single-row writes, a full load
 * and bulk deletes.
 */
package com.am.privatevpn.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

@Dao
interface AllAppDao {
    @Insert
    fun insertData(appInfo: AllappInfo):Long // 返回插入数据的 ID

    @Update
    fun updateData(newAppInfo: AllappInfo)

    @Delete
    fun deleteData(appInfo: AllappInfo)

    @Query("select * from AllappInfo")
    fun loadAllData(): List<AllappInfo>

    /**
     * Returns the number of rows removed, 0 or 1, since appPackagename is the primary key.
     */
    @Query("delete from AllappInfo where appPackagename = :name")
    fun deleteByPackageName(name:String) :Int

    @Query("DELETE FROM AllappInfo")
    fun deleteDataAll()
}
