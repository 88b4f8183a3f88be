/*
 * Defines the four live event states returned by both status-lookup functions.
 */
package com.tordanor.android.base_core.domain.live_events

enum class LiveEventStatus { LIVE, SOON, LIVE_SOON, ENDED }
