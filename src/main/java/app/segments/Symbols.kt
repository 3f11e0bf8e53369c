/*
 * Three separate Symbol instances serve as sentinels for null, uninitialized and done states.
 */
package app.segments

import kotlinx.coroutines.internal.Symbol

object Symbols {
    @JvmField
    val nullMarker = Symbol("NULL")

    @JvmField
    val uninitializedMarker = Symbol("UNINITIALIZED")

    @JvmField
    val doneMarker = Symbol("DONE")
}
