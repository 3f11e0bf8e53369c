/*
 * Constants for talking to the fence content provider, grouped in nested objects so callers write
 * ContextFenceConstant.Method.X and similar. Callers pass a Method name to ContentResolver.call
 * against the provider Uri. They read codes such as Result values out of the returned Bundle under
 * the Extra keys. Status values describe a fence's state, and Intent holds the broadcast action
 * announcing status changes.
 */
package com.samsung.android.rubin.sdk.module.fence.model

import android.net.Uri

import com.samsung.android.rubin.fence.ContextFenceContract

/**
 * Context fence constants
 *
 */
class ContextFenceConstant {

    /**
     * OUT and IN are 0 and 1, and STOP uses -1 to stay outside that pair.
     */
    object Status {
        const val CONTEXT_FENCE_OUT = 0
        const val CONTEXT_FENCE_IN = 1
        const val CONTEXT_FENCE_STOP = -1
    }

    /**
     * Codes read from a result Bundle; IS_NOT_WORKING is -1, the same value V30ContextFenceRemoval
     * uses when the provider returns no Bundle.
     */
    object Result {
        const val CONTEXT_FENCE_OPERATION_COMPLETED = 1
        const val CONTEXT_FENCE_OPERATION_FAILED = 2
        const val CONTEXT_FENCE_INVALID_ARGUMENT = 3
        const val CONTEXT_FENCE_NON_EXISTENT_KEY = 4
        const val CONTEXT_FENCE_TOO_FEW_CONDITIONS = 5
        const val CONTEXT_FENCE_TOO_MANY_CONDITIONS = 6
        const val CONTEXT_FENCE_TOO_MANY_CONTEXT_FENCES = 7
        const val CONTEXT_FENCE_ALREADY_USED_KEY = 8
        const val CONTEXT_FENCE_CONTAINS_UNSUPPORTED_CONDITIONS = 9
        const val CONTEXT_FENCE_IS_NOT_WORKING = -1
    }

    object Authority {
        const val AUTHORITY = "com.samsung.android.rubin.fence"
        /**
         * Taken from ContextFenceContract rather than built from AUTHORITY here; removal calls use
         * the contract Uri directly.
         */
        val uri: Uri = ContextFenceContract.Authority.uri
    }

    object Method {
        const val METHOD_ADD_CONTEXT_FENCE = "add_context_fence"
        const val METHOD_REMOVE_CONTEXT_FENCE = "remove_context_fence"
        const val METHOD_GET_CONTEXT_FENCE_STATUS = "get_context_fence_status"
        const val METHOD_GET_REGISTERED_CONTEXT_FENCES = "get_registered_context_fences"
    }

    /**
     * Keys into the Bundles passed to and returned from the provider calls.
     */
    object Extra {
        const val EXTRA_KEY_REQUEST = "request"
        const val EXTRA_KEY_RESULT = "result"
        const val EXTRA_CONTEXT_FENCE_KEY = "context_fence_key"
        const val EXTRA_CONTEXT_FENCE_STATUS = "context_fence_status"
        const val EXTRA_CONTEXT_FENCE_EXPIRATION_TIME = "context_fence_expiration_time"
        const val EXTRA_REGISTERED_CONTEXT_FENCES = "registered_context_fences"
    }

    object Intent {
        const val ACTION_CONTEXT_FENCE_STATUS_CHANGED = "com.samsung.android.rubin.fence.CONTEXT_FENCE_STATUS_CHANGED"
    }
}
