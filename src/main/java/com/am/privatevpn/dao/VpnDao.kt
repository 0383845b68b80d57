package com.am.privatevpn.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

import com.am.privatevpn.data.DataCountry

@Dao
interface VpnDao {
    /**
     * With the default conflict strategy, inserting a row whose primary key already exists throws.
     */
    @Insert
    fun insertData(vpnInfo: DataCountry):Long // 返回插入数据的 ID

    @Update
    fun updateData(newVpnInfo: DataCountry)

    @Delete
    fun deleteData(vpnInfo: DataCountry)

    @Query("select * from DataCountry")
    fun loadAllData(): List<DataCountry>

    /**
     * Deletes every DataCountry row with the given ip and returns how many rows were removed.
     */
    @Query("delete from DataCountry where ip = :ip")
    fun deleteByIp(ip:String) :Int

    @Query("DELETE FROM DataCountry")
    fun deleteDataAll()
}
