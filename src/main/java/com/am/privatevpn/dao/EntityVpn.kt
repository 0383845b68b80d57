/*
 * Room entity of a name, ip, port and delay; Room assigns the id when inserted as 0.
 */
package com.am.privatevpn.dao

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class EntityVpn(val name:String,
                     val ip:String,
                     val port:String,
                     val delayTime:Long,
                     @PrimaryKey(autoGenerate = true) val id: Long = 0)
