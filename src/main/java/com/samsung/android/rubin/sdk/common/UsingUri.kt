/*
 * Exposes an implementer's Uri list and a shared Uri.EMPTY constant.
 */
package com.samsung.android.rubin.sdk.common

import android.net.Uri

interface UsingUri {
    val uris: List<Uri>

    companion object {
        val NOT_USING_URI: Uri = Uri.EMPTY
    }
}
