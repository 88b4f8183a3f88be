/*
 * Builds the favorite add or remove analytics event from plain content fields. The private strings
 * above the builder can be seen only inside this file.
 */
package com.tordanor.android.base_core.domain.analytics

private val autoPlay = "autoPlay"
private val manual = "manual"

private val streamEnd = "streamEnd"
private val streamError = "streamError"
private val userBack = "userBack"
private val userMove = "userMove"

private val userCast = "userCast"

private val userPip = "userPip"
private val changeBitrate = "changeBitrate"

private val streamBuffering = "streamBuffering"
private val bufferFull = "bufferFull"

private val recent = "recent"
private val autosuggest = "autosuggest"
private val voice = "voice"
private val default = "default"

private val userClick = "userClick"
private val userPlay = "userPlay"
private val userPause = "userPause"
private val changeAudio = "changeAudio"

private val stateEmpty = "empty"
private val stateFull = "full"

private val advertisingStop = "advertisingStop"
private val advertisingStart = "advertisingStart"

/**
 * isAdd picks the subclass: true gives FavoriteAdded with extra as its last argument, and false
 * gives FavoriteRemoved, built without extra. contentId is turned into text, so 42 becomes "42".
 * The arguments are positional: contentName goes fourth and contentCategory fifth, after a fixed
 * third argument.
 */
fun formAddRemoveFavoriteEvent(
    isAdd: Boolean,
    contentId: Int,
    contentType: AnalyticsContentType,
    contentCategory: String,
    contentName: String,
    extra: String? = null
): AnalyticsEvent = if (isAdd) AnalyticsEvent.FavoriteAdded(
    contentId.toString(),
    contentType,
    "",
    contentName,
    contentCategory,
    extra
) else AnalyticsEvent.FavoriteRemoved(
    contentId.toString(),
    contentType,
    "",
    contentName,
    contentCategory,
)
