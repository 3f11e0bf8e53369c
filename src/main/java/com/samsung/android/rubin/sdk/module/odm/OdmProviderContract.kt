/*
 * Holds the fixed strings a client needs to reach a content provider: the authority, a base URI
 * built from it, path segments for result, model, feedback and work-history data, and column names
 * grouped by dataset in nested objects. Nothing here queries or validates data. A caller would
 * append one of the PATH_ constants to AUTHORITY_URI and use the matching object's column names.
 */
package com.samsung.android.rubin.sdk.module.odm

import android.net.Uri

class OdmProviderContract {
    companion object {
        val AUTHORITY_URI: Uri = Uri.parse("content://${AUTHORITY}")
        const val AUTHORITY = "com.samsung.android.rubin.odm"
        const val PATH_ODM_RESULT = "result"
        const val PATH_ODM_MODEL = "model"
        const val PATH_ODM_FEEDBACK = "feedback"
        const val PATH_ODM_WORK_HISTORY = "workhistory"
    }

    object OdmResult {
        const val COLUMN_DATA_NAME = "data_name"
        const val COLUMN_DATA_VERSION = "data_version"
        const val COLUMN_DATA_KEY = "data_key"
        const val COLUMN_DATA = "data"
        const val COLUMN_ANALYZED_TIMESTAMP = "analyzed_timestamp"
    }

    object Model {
        const val COLUMN_MODEL_NAME = "model_name"
        const val COLUMN_DATA_VERSION = "data_version"
        const val COLUMN_VERSION_NAME = "version_name"
        const val COLUMN_CONFIG_VERSION = "config_version"
        const val COLUMN_WORK_TYPE = "work_type"
        const val COLUMN_IS_MODEL_PROCESSED = "is_model_processed"
        const val COLUMN_IS_MODEL_DOWNLOADED = "is_model_downloaded"
        const val COLUMN_IS_UN_METERED = "is_un_metered"
        const val COLUMN_IS_VALID = "is_valid"
        const val COLUMN_UPDATE_TIME = "update_time"
        const val COLUMN_VALID_THROUGH = "valid_through"
        const val COLUMN_UPDATE_TYPE = "update_type"
        const val COLUMN_MISC = "misc"
        const val COLUMN_MODEL_ID = "model_id"
    }

    object WorkHistory {
        const val COLUMN_CREATE_TIME = "create_time"
        const val COLUMN_UPDATE_TIME = "update_time"
        const val COLUMN_WORKER_NAME = "worker_name"
        const val COLUMN_WORKER_ID = "worker_id"
        const val COLUMN_LOG = "log"
        const val COLUMN_WORK_STATE = "work_state"
    }

    /**
     * Several column strings, such as data_version, model_name and model_id, are repeated in more
     * than one object.
     */
    object Feedback {
        const val COLUMN_CREATE_TIME = "create_time"
        const val COLUMN_MODEL_NAME = "model_name"
        const val COLUMN_DATA_VERSION = "data_version"
        const val COLUMN_VERSION_NAME = "version_name"
        const val COLUMN_RESULT = "result"
        const val COLUMN_IS_UPLOADED = "is_uploaded"
        const val COLUMN_NETWORK_TYPE = "network_type"
        const val COLUMN_UPLOAD_TIME = "upload_time"
        const val COLUMN_MODEL_ID = "model_id"
    }
}
