/*
 * Carries a key and a mutable list of condition strings across a Parcel. writeToParcel writes the
 * key and then the list, and the parcel constructor reads them back in that same order.
 */
package com.samsung.android.rubin.fence

import android.os.Parcel
import android.os.Parcelable

data class ContextFenceRequest(
    val key: String
) : Parcelable {
    /**
     * This list is outside the primary constructor, so the generated equals, hashCode and copy
     * ignore it, and a copy starts empty.
     */
    val contextConditions: ArrayList<String> = ArrayList()

    /**
     * A null key reads back as an empty string. The conditions are appended into the list the
     * field initializer already created.
     */
    constructor(parcel: Parcel) : this(parcel.readString() ?: "") {
        parcel.readStringList(contextConditions)
    }

    fun addContextCondition(tpoContext: String) {
        contextConditions.add(tpoContext)
    }

    /**
     * Replaces the list rather than appending to it, so earlier entries are dropped.
     */
    fun setContextCondition(tpoContexts: Collection<String>) {
        contextConditions.clear()
        contextConditions.addAll(tpoContexts)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(key)
        parcel.writeStringList(contextConditions)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ContextFenceRequest> {
        override fun createFromParcel(parcel: Parcel): ContextFenceRequest {
            return ContextFenceRequest(parcel)
        }

        override fun newArray(size: Int): Array<ContextFenceRequest?> {
            return arrayOfNulls(size)
        }
    }
}
