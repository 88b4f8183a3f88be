package com.tordanor.stpanalytix.models

/**
 * One queued event: the JSON body to post and the event type, kept for the log lines.
 */
internal data class AnalyticsEvent(val body: String, val type: String)
