/*
 * Declares top-level string constants whose values mostly match their names.
 */
package com.tordanor.android.base_core.domain

const val contentOpenFrom = "contentOpenFrom"
const val contentPlayReason = "contentPlayReason"
const val fullContentOpenFrom = "fullContentOpenFrom"
/**
 * The value here differs from the name, so callers that match on the string must use
 * "total_duration".
 */
const val totalDuration = "total_duration"
const val isTrailerAnalytcs = "isTrailer"


const val program_name = "program_name"

const val watchThreshold = "watch_threshold"
const val contentProgram = "contentProgram"
const val eventStartTime = "eventStartTime"
const val eventEndTime = "eventEndTime"
const val startTimestamp = "startTimestamp"
const val endTimestamp = "endTimestamp"

const val subName = "subName"
