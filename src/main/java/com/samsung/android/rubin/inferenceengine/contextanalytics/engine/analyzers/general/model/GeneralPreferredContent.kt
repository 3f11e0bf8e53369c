/*
 * Pairs a model name and label with an optional time window, week type and TPO context, handing
 * these and the reference id to BasePreferredContent.
 */
package com.samsung.android.rubin.inferenceengine.contextanalytics.engine.analyzers.general.model

import preferredcontent.BasePreferredContent
import preferredcontent.TimeOfDay
import preferredcontent.WeekType
import tpo.TpoContext

/**
 * The fifth superclass argument is always passed as null here.
 */
data class GeneralPreferredContent(
    val model: String,
    val label: String,
    private val start_time: TimeOfDay?,
    private val end_time: TimeOfDay?,
    private val week_type: WeekType?,
    private val tpo_context: TpoContext?,
    private val tpo_reference_id: Long
) : BasePreferredContent(start_time, end_time, week_type, tpo_context, null, tpo_reference_id)
