/*
 * Room entity pairing a package name, its primary key, with a mutable checked flag, and Parcelable
 * so it can be passed between components.
 */
package com.am.privatevpn.dao

import android.os.Parcel
import android.os.Parcelable

import androidx.room.Entity

@Entity(
    primaryKeys = ["appPackagename"]
)
data class AllappInfo(val appPackagename: String = "",
                      var isCheck:Boolean=false) : Parcelable {
    /**
     * Reads fields in the same order writeToParcel writes them; a null string makes !! throw.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readByte() != 0.toByte()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(appPackagename)
        // The Boolean is written as byte 1 or 0, which the reader turns back with != 0.
        parcel.writeByte(if (isCheck) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AllappInfo> {
        override fun createFromParcel(parcel: Parcel): AllappInfo {
            return AllappInfo(parcel)
        }

        override fun newArray(size: Int): Array<AllappInfo?> {
            return arrayOfNulls(size)
        }
    }
}
