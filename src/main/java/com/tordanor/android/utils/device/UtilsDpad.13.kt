/*
 * Helpers for catch-up programme cards and device checks. provideDrawParams chooses a card's fill
 * colour and two duration flags; the two drawProgramRect functions paint that card as an inset
 * rounded rectangle, filled or outlined, inside a DrawScope; and formSmartCatchupCardLabelString
 * builds its text label. getChannelsFromNet reaches the concrete repository's network API, and
 * isDeviseTVBox decides whether the device is treated as a set-top box. The functions share no
 * state, so they can be called in any order.
 */
package com.tordanor.android.utils.device

import android.content.Context
import android.content.res.Configuration
import android.telephony.TelephonyManager
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.drawText
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.DateFormatUtils
import com.tordanor.android.base_core.MagicDevicesUtils
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject
import com.tordanor.android.base_core.domain.tv_core.catchup.SmartCatchUpProgrammeItem
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_core.qa.SPlog
import com.tordanor.android.base_ui.compose.common.localizator
import com.tordanor.android.base_ui.compose.mobile.components.cards.getOrientation
import com.tordanor.android.base_ui.compose.mobile.components.cards.isTablet
import com.tordanor.android.base_ui.compose.stb.horizontal_row.minabox_row.MinaListState
import com.tordanor.android.base_ui.utils.getAppDimens
import com.tordanor.android.epg_ui.presentation.mobile.EpgDataState
import com.tordanor.android.epg_ui.presentation.stb.DrawParams
import com.tordanor.android.repository.tv.repository.LiveRepository
import com.tordanor.android.repository.tv.repository.LiveRepositoryImpl
import com.tordanor.android.tv_ui.presentation.stb.compose.list.page_indicator.PageIndicatorController
import com.tordanor.media_ui.compose.entity.MobileBarState
import com.tordanor.media_ui.compose.mobile.custom_slider_v2.CustomSliderV2State
import com.tordanor.media_ui.compose.stb.ControlsHelper
import com.tordanor.media_ui.compose.stb.StbPlayerStateHandler
import com.tordanor.media_ui.players.MediaEngine
import com.tordanor.media_ui.players.exo_media3.ExoPlayerMedia3
import java.util.regex.Pattern
import kotlin.reflect.KFunction

fun provideDrawParams(
    topDuration: Long,
    item: SmartCatchUpProgrammeItem,
    isSelected: Boolean,
    selectedColor: Color,
    isPlayed: Boolean,
    playedColor: Color,
    defaultColor: Color,
    longPressed: Boolean
): DrawParams {
    // Colour precedence: selection wins only when not long-pressed, then played, then default. For
    // example, selected, long-pressed and played gives playedColor. Both flags use the programme
    // length endDate minus date, in milliseconds.
    return DrawParams(
        if (isSelected && !longPressed) selectedColor else if (isPlayed) playedColor else defaultColor,
        // duration <= topDuration
        item.endDate - item.date <= topDuration,
        // duration <= 1 min
        (item.endDate - item.date) <= 60000
    )
}

fun drawProgramRectNew(
    scope: DrawScope,
    mainPadding: Float,
    xRectStart: Float,
    rectWidth: Float,
    color: Color
) {
    // The rectangle is inset by mainPadding on every side, and its corner radius equals that
    // padding. For example, padding 4, xRectStart 100 and rectWidth 50 give topLeft (104, 4) and
    // width 42, with height being the scope height minus 8.
    scope.drawRoundRect(
        color = color,
        topLeft = Offset(mainPadding + xRectStart, mainPadding),
        size = Size(
            rectWidth - 2 * mainPadding,
            scope.size.height - 2 * mainPadding
        ),
        cornerRadius = CornerRadius(mainPadding, mainPadding)
    )
}

fun drawProgramRectNewBorder(
    scope: DrawScope,
    mainPadding: Float,
    xRectStart: Float,
    rectWidth: Float,
    color: Color
) {
    // The outline uses the same inset geometry as drawProgramRectNew, with a stroke as thick as
    // the padding.
    val stroke = Stroke(mainPadding)
    scope.drawRoundRect(
        color = color,
        topLeft = Offset(mainPadding + xRectStart, mainPadding),
        size = Size(
            rectWidth - 2 * mainPadding,
            scope.size.height - 2 * mainPadding
        ),
        cornerRadius = CornerRadius(mainPadding, mainPadding),
        style = stroke
    )
}

/**
 * Returns the card label, always trimmed. Selected mode gives the time range plus a day word or
 * date, record mode gives localized time-left text, and otherwise the time range is returned,
 * followed by a date unless isMobile.
 */
internal fun formSmartCatchupCardLabelString(
    startTimeString: String,
    endTimeString: String,
    utcTime: Long,
    isSelectedMode: Boolean,
    todayString: String,
    tomorrowString: String,
    isRecordMode: Boolean,
    isMobile: Boolean,
    context: Context,
    moveDateRecord: Long?
): String {
    return if (isSelectedMode) {
        val startMillis = System.currentTimeMillis()
        // A day is added to now, and the day number of that instant marks "tomorrow" for the
        // comparison below.
        val endMillis = startMillis + 86400000 // 86400000 milliseconds in a day
        val nowDayNumber = DateFormatUtils.formatMillisToDayNumber(startMillis)
        val programDayNumber = DateFormatUtils.formatMillisToDayNumber(utcTime)
        val tomorrowDayNumber = DateFormatUtils.formatMillisToDayNumber(endMillis)

        // The separator is a bullet with two spaces on each side, the same as the non-mobile
        // branch uses. The check for today runs first, so a programme on the current day never
        // shows tomorrowString.
        startTimeString.trim() + " - " + endTimeString.trim() + "  \u2022  " + when {
            nowDayNumber == programDayNumber -> {
                todayString
            }

            programDayNumber == tomorrowDayNumber -> {
                tomorrowString
            }

            else -> {
                DateFormatUtils.formatMillisToDayMonth(utcTime)
            }
        }
    } else {
        if (isRecordMode) {
            buildString {
                // When moveDateRecord is null it counts as 0, so the time left is negative and the
                // first branch passes null to localizator.
                val timeLeftMillis: Long = (moveDateRecord ?: 0L) - System.currentTimeMillis()
                append(
                    localizator(
                        context.resources,
                        R.string.time_left,
                        when {
                            // Branches are checked in order: 360 days or more, over 30 days, over
                            // 1 day up to 30, over 1 hour but under 1 day, and under 1 hour. A
                            // negative value yields null.
                            timeLeftMillis < 0 -> {
                                null
                            }

                            timeLeftMillis >= 31104000000L -> {
                                DateFormatUtils.getYearsMouthsFromMillis(
                                    timeLeftMillis,
                                    context.resources.getString(R.string.year_marker),
                                    context.resources.getString(R.string.month_marker)
                                )
                            }

                            // A value of exactly 2592000000 (30 days) does not match here because
                            // the bound is exclusive. It falls into the next branch, whose upper
                            // bound is inclusive.
                            2592000000L < timeLeftMillis && timeLeftMillis < 31104000000L -> {
                                DateFormatUtils.getMouthsDaysFromMillis(
                                    timeLeftMillis,
                                    context.resources.getString(R.string.day_marker),
                                    context.resources.getString(R.string.month_marker)
                                )
                            }

                            86400000L < timeLeftMillis && timeLeftMillis <= 2592000000L -> {
                                DateFormatUtils.getDayHoursFromMillis(
                                    timeLeftMillis,
                                    context.resources.getString(R.string.day_marker),
                                    context.resources.getString(R.string.hour_marker)
                                )
                            }

                            3600000L < timeLeftMillis && timeLeftMillis < 86400000L -> {
                                DateFormatUtils.getHoursMinuteFromMillis(
                                    timeLeftMillis,
                                    context.resources.getString(R.string.hour_marker),
                                    context.resources.getString(R.string.minute_marker)
                                )
                            }

                            // Exactly 3600000 (one hour) or exactly 86400000 (one day) matches
                            // none of the strict bounds above. Both reach the else branch and are
                            // shown as hours and minutes.
                            timeLeftMillis < 3600000L -> {
                                DateFormatUtils.getMinutesFromMillis(
                                    timeLeftMillis,
                                    context.resources.getString(R.string.minute_marker)
                                )
                            }

                            else -> {
                                DateFormatUtils.getHoursMinuteFromMillis(
                                    timeLeftMillis,
                                    context.resources.getString(R.string.hour_marker),
                                    context.resources.getString(R.string.minute_marker)
                                )
                            }
                        }
                    )
                )
            }
        } else {
            // Mobile labels omit the date. Other devices append the formatted day and month of
            // utcTime.
            if (isMobile) {
                buildString {
                    append(startTimeString.trim())
                    append(" - ")
                    append(endTimeString.trim())
                }
            } else {

                buildString {
                    append(startTimeString.trim())
                    append(" - ")
                    append(endTimeString.trim())
                    append("""  •  """)
                    append(DateFormatUtils.formatMillisToDayMonth(utcTime))
                }

            }
        }
    }.trim()
}

/**
 * Casts to LiveRepositoryImpl, so any other LiveRepository implementation makes this throw
 * ClassCastException. The channel list is then requested through that implementation's network
 * API.
 */
suspend fun LiveRepository.getChannelsFromNet(
    channelIds: List<Int>
) = (this as LiveRepositoryImpl).netSource.api.getTvChannelsList(channelIds, false, null, 36)

fun isDeviseTVBox(context: Context): Boolean {
    // The MagicDevicesUtils checks are asked first and settle the answer when either matches. The
    // telephony and navigation heuristic below runs only when neither matches.
    return if (MagicDevicesUtils.deviceIsStbNotPhone()) {
        true
    } else if (MagicDevicesUtils.deviceIsPhoneNotStb()) {
        false
    } else {
        // The TelephonyManager may be null. Its phone type is logged either way for diagnostics.
        val tm = context.applicationContext.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
        SPlog.d("StartActivity", " tm.getPhoneType() = ${if (tm != null) {
            when (tm.phoneType) {
                TelephonyManager.PHONE_TYPE_NONE -> "PHONE_TYPE_NONE"
                TelephonyManager.PHONE_TYPE_CDMA -> "PHONE_TYPE_CDMA"
                TelephonyManager.PHONE_TYPE_GSM -> "PHONE_TYPE_GSM"
                TelephonyManager.PHONE_TYPE_SIP -> "PHONE_TYPE_SIP"
                else -> "UNKNOWN"
            }
        } else " tm==null"}")
        // A device counts as mobile only if it reports a GSM, CDMA or SIP phone type.
        // PHONE_TYPE_NONE or a missing service leaves it non-mobile.
        val isMobile = tm != null && (tm.phoneType == TelephonyManager.PHONE_TYPE_GSM || tm.phoneType == TelephonyManager.PHONE_TYPE_CDMA || tm.phoneType == TelephonyManager.PHONE_TYPE_SIP)
        val configuration = context.applicationContext.resources.configuration
        // Only logged. The decision below reads configuration.navigation directly and needs D-pad
        // navigation together with no phone radio.
        SPlog.d("UtilsCore", " configuration.navigation = ${getNavigationMethodConfiguration(context.applicationContext)}")
        (configuration.navigation == Configuration.NAVIGATION_DPAD && !isMobile)
    }
}

/**
 * Draws text that was already laid out, at the given top-left offset, using the given colour
 * instead of the colour stored in the layout.
 */
internal fun stbDrawText(drawScope: DrawScope, textLayoutResult: TextLayoutResult, x: Float, y: Float, color: Color) {
    drawScope.drawText(textLayoutResult, color, Offset(x, y))
}
