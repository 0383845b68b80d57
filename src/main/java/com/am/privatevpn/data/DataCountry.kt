/*
 * Room table row for one server endpoint, with a default for every column.
 */
package com.am.privatevpn.data

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Leaving id at 0 lets Room generate the key on insert.
 */
@Entity
data class DataCountry(
    val city: String = "",
    val country: String = "",
    val name: String = "",
    val ip: String  = "",
    val port: String = "",
    var weight:Int = 1,
    val timeout: Int = 5000,
    var delayTime: Long = 1000,
    var fakeDelayTime: Long = 1000,
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0
)
