/*
 * An immutable key, status code and expiration time sent through a Parcel. writeToParcel and the
 * parcel constructor both use string, int, long order.
 */
package com.samsung.android.rubin.fence.model

import android.os.Parcel
import android.os.Parcelable

data class ContextFenceStatus(
    val key: String,
    val status: Int,
    val expirationTime: Long
) : Parcelable {

    /**
     * These reads must mirror writeToParcel's order, or each field receives another's bytes. A
     * null key becomes an empty string.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readInt(),
        parcel.readLong()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(key)
        parcel.writeInt(status)
        parcel.writeLong(expirationTime)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ContextFenceStatus> {
        override fun createFromParcel(parcel: Parcel): ContextFenceStatus {
            return ContextFenceStatus(parcel)
        }

        override fun newArray(size: Int): Array<ContextFenceStatus?> {
            return arrayOfNulls(size)
        }
    }
}
