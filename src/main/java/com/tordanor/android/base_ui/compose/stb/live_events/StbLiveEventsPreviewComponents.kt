/*
 * Renders a set-top-box preview panel for one live event. The outer composable keeps the event's
 * start and end strings in state and works out whether the event is running now. It passes that
 * flag to a description column and a countdown counter. The counter reports running-state changes
 * back through a remembered callback, which flips the shared flag that drives the live indicator
 * animation. A separate effect hands the event to the UI updater from the composition local. The
 * counter value is part of a key, so any change to it rebuilds the whole content. Recorded events
 * show an "available until" date in place of the counter.
 */
package com.tordanor.android.base_ui.compose.stb.live_events

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandHorizontally
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkHorizontally
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.BlendModeColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.android.awaitFrame
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.live_events.LiveEvent
import com.tordanor.android.base_core.utils.date_format.DateFormatUtilsProvider
import com.tordanor.android.base_ui.compose.LocalUiUpdater
import com.tordanor.android.base_ui.compose.handleEventForAnySingle
import com.tordanor.android.base_ui.compose.common.LiveEventsCounter
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.formCounterValue
import com.tordanor.android.base_ui.compose.common.formEventsStartEndLabelWithSpace
import com.tordanor.android.base_ui.compose.common.getIconByResolution
import com.tordanor.android.base_ui.compose.stb.StbPaymentState
import com.tordanor.android.base_ui.compose.stb.StbTextBody1Bold
import com.tordanor.android.base_ui.compose.stb.StbTextTitle0_1Bold
import com.tordanor.android.base_ui.compose.stb.StbTextTitle2Bold
import com.tordanor.android.base_ui.compose.stb.StbTextTitle2Regular
import com.tordanor.android.base_ui.compose.stb.getAppColors
import com.tordanor.android.base_ui.compose.stb.getAppDimens

/**
 * Builds the full preview for one event: a description column on the left and, for events that are
 * not recorded, a countdown anchored at the centre-end of the same Box.
 */
@Composable
fun StbLiveEventPreviewContent(
    baseNameEntity: LiveEvent,
) {
    val modifier = Modifier
    // A null start or end time becomes an empty string. Because of remember, these states take
    // their value only on first composition, and the effect below refreshes them afterwards.
    val startEventTime = remember { mutableStateOf(baseNameEntity.startTime ?: "") }
    val endEventTime = remember { mutableStateOf(baseNameEntity.endTime ?: "") }
    // Recomputed on every recomposition from the current time strings, but only its first result
    // seeds isVisible.
    val initValues = formCounterValue(startEventTime.value, endEventTime.value)
    // True only when the event has started and not yet ended. For example, started=true and
    // ended=false gives true, while an event that has ended gives false even though it started.
    val isVisible = remember { mutableStateOf(!(initValues.isEnded) && initValues.isStarted) }
    // Mirrors isVisible one to one, so readers of isLive recompose whenever the counter flips the
    // running state.
    val isLive = remember { derivedStateOf { isVisible.value } }
    // Remembered so the counter gets the same lambda instance on every recomposition. Its only job
    // is to write the running state into isVisible.
    val onRunningStateHandled: (Boolean) -> Unit = remember {
        { isRunning -> isVisible.value = isRunning }
    }

    // Runs on first composition and again whenever the event name changes, copying the entity's
    // current times into state with the same empty-string fallback.
    LaunchedEffect(baseNameEntity.name) {
        startEventTime.value = baseNameEntity.startTime ?: ""
        endEventTime.value = baseNameEntity.endTime ?: ""
    }

    val eventsUpdater = LocalUiUpdater.current
    val counter = remember { mutableIntStateOf(0) }
    // Restarts whenever the entity changes. It waits one frame, then passes the updater, the
    // counter state, the runtime class description of the entity and its id to
    // handleEventForAnySingle.
    LaunchedEffect(key1 = baseNameEntity) {
        awaitFrame()
        val info = baseNameEntity::class.java.toString()
        handleEventForAnySingle(eventsUpdater, counter, info, baseNameEntity.id)
    }

    Box(modifier = modifier.fillMaxSize()
        .padding(top = getAppDimens().value80dp)) {

        // The content is rebuilt whenever the updater bumps the counter
        key(baseNameEntity.name + counter.intValue) {
            StbLiveEventsContentPreviewDescriptions(
                liveEventEntity = baseNameEntity,
                isVisible = isLive.value,
            )

            // Recorded events get no countdown. They show the availability date in the description
            // column.
            if (!baseNameEntity.recorded) {
                LiveEventsCounter(
                    startDate = startEventTime.value,
                    modifier = Modifier
                        .align(Alignment.CenterEnd)
                        .padding(
                            end = getAppDimens().defaultPaddingLike168.dp,
                            bottom = getAppDimens().value120dp
                        ),
                    onRunningStateHandledLambda = onRunningStateHandled,
                    endDate = endEventTime.value
                )
            }
        }
    }
}

/**
 * Lays out the text column: an optional availability line, the live indicator with payment state,
 * the title, a metadata row with date, age rating and format icons, and the description.
 */
@Composable
fun StbLiveEventsContentPreviewDescriptions(
    liveEventEntity: LiveEvent,
    isVisible: Boolean,
    maxLines: Int = 2,
) {
    // remember has no keys, so these values are fixed at first composition. The caller's key on
    // name plus counter is what forces them to be recomputed.
    val description = remember { liveEventEntity.description ?: "" }
    val ageRatings = remember { liveEventEntity.ageRatings ?: "" }
    val context = LocalContext.current
    val dateLabel = remember { formEventsStartEndLabelWithSpace(liveEventEntity.startTime, liveEventEntity.endTime) }


    // Takes just under half of the width that is left after the start padding.
    Column(
        modifier = Modifier
            .padding(start = getAppDimens().defaultPaddingLike168.dp)
            .fillMaxWidth(0.49739f),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {

        // For recorded events, recordAvailableToTime is parsed into millis and then formatted as
        // hour, month, day and year, behind a localized "available until" prefix.
        if (liveEventEntity.recorded) {
            val avTime = DateFormatUtilsProvider.utils
                .parseFromStringToZDataFormat(liveEventEntity.recordAvailableToTime, true)
            val formatted = DateFormatUtilsProvider.utils.formatMillisToHourMonthDayYear(avTime)
            val availableToTime = buildString {
                append(LocalAppLocalizator.current.engine.translateById(R.string.event_available_until))
                append(" ")
                append(formatted)
            }
            if (availableToTime.isNotEmpty()) {
                StbTextTitle2Bold(
                    color = getAppColors().textAndIcons.primary,
                    text = availableToTime,
                    modifier = Modifier.padding(bottom = getAppDimens().value40dp)
                )
            }
        }

        Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
            // The indicator fades and expands in when isVisible becomes true, and fades and
            // shrinks out when it becomes false.
            StbLiveEventsLiveIndicator(isVisible)
            StbPaymentState(
                modifier = Modifier,
                purchaseInfo = liveEventEntity.purchaseInfo,
                isFree = liveEventEntity.free
            )
        }


        Spacer(modifier = Modifier.height(getAppDimens().value16dp))

        // The title falls back to an empty string when null and is cut with an ellipsis after
        // maxLines lines, which is 2 by default.
        StbTextTitle0_1Bold(
            text = liveEventEntity.name ?: "",
            color = getAppColors().textAndIcons.primary,
            maxLines = maxLines,
            overflow = TextOverflow.Ellipsis,
        )

        Spacer(modifier = Modifier.height(getAppDimens().value16dp))

        Row(
            horizontalArrangement = Arrangement.spacedBy(getAppDimens().value32dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Date label and age rating are joined by a full-width ideographic space. When
            // ageRatings is empty, the text ends with that space.
            StbTextBody1Bold(
                text = "$dateLabel　$ageRatings",
                color = getAppColors().textAndIcons.secondary
            )

            val resolution = liveEventEntity.resolution
            // The resolution icon appears only for a non-null, non-empty resolution, and
            // getIconByResolution picks the drawable. It is tinted with the secondary text colour
            // through SrcIn.
            if (!resolution.isNullOrEmpty()) {
                Image(
                    painter = painterResource(id = getIconByResolution(resolution)),
                    colorFilter = BlendModeColorFilter(color = getAppColors().textAndIcons.secondary, blendMode = BlendMode.SrcIn),
                    contentDescription = "",
                    modifier = Modifier.width(getAppDimens().value42dp),
                    contentScale = ContentScale.FillWidth,
                )
            }

            // A null dolbyAtmosAvailable counts as false. The icon needs both the event flag and
            // device support for Dolby audio.
            if (liveEventEntity.dolbyAtmosAvailable == true && AppConfigProvider.config.systemProvider.isDeviceSupportsDolbyAudio) {
                Image(
                    painter = painterResource(id = R.drawable.icon_redesign_dolby_poster),
                    colorFilter = BlendModeColorFilter(color = getAppColors().textAndIcons.secondary, blendMode = BlendMode.SrcIn),
                    contentDescription = "",
                    modifier = Modifier.width(getAppDimens().value75dp),
                    contentScale = ContentScale.FillWidth,
                )
            }
        }

        Spacer(modifier = Modifier.height(getAppDimens().value16dp))

        // Unlike the title, the description is always capped at three lines.
        StbTextTitle2Regular(
            text = description,
            color = getAppColors().textAndIcons.primary,
            maxLines = 3,
            overflow = TextOverflow.Ellipsis,
        )

    }
}

/**
 * Declared on RowScope, so AnimatedVisibility here resolves to its Row overload. Enter and exit
 * combine a fade with horizontal expansion or shrinking.
 */
@Composable
fun RowScope.StbLiveEventsLiveIndicator(isVisible: Boolean) {
    AnimatedVisibility(
        visible = isVisible,
        enter = fadeIn() + expandHorizontally(),
        exit = fadeOut() + shrinkHorizontally()
    ) {
    }
}
