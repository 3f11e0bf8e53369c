/*
 * Holds a major.minor version pair and orders versions by major first, then by minor. The string
 * constructor takes the first two dot-separated digit runs it finds; text without such a pair
 * becomes 0.0.
 */
package com.samsung.android.rubin.sdk.common

class AppVersion : Comparable<AppVersion> {
    private val major: Int
    private val minor: Int

    constructor(major: Int, minor: Int) {
        this.major = major
        this.minor = minor
    }

    constructor(versionName: String) {
        val currentVersionRegex = Regex("""(\d+)\.(\d+)""")
        // Example: "3.1.2" matches "3.1", so major is 3 and minor is 1, and the trailing ".2" is
        // ignored.
        val currentVersionElems = currentVersionRegex.find(versionName)?.groupValues
        if (currentVersionElems != null) {
            this.major = currentVersionElems[1].toInt()
            this.minor = currentVersionElems[2].toInt()
        } else {
            this.major = 0
            this.minor = 0
        }
    }

    private val versionName: String
        get() = "$major.$minor"

    override fun toString(): String = versionName

    /**
     * Example: comparing 2.9 with 3.0 gives -1 from the majors, while comparing 3.1 with 3.4 falls
     * through to the minors and gives -3.
     */
    override fun compareTo(other: AppVersion): Int = if (major - other.major != 0) {
        major - other.major
    } else {
        minor - other.minor
    }
}
