/*
 * Shows a TV channel's programme guide under the player: a horizontal row of days and, for the
 * selected day, a list of programme rows with live, catch-up or empty badges, or a lock
 * placeholder instead. MobileTvPlayerPreviewPrograms builds a ChannelContentDto through
 * formContentData and rebuilds it when the channel, the catch-up data or the last PIN-unlocked id
 * changes. MobileTvPlayerProgramContent passes that DTO to the date row and the programme column.
 * Both share one alpha, which stays at 0 until the date row has scrolled its selected day into
 * place. The programme column follows the player's StateFlow to mark the live and focused
 * programmes by hashCode, and centerItem, getFocusedProgram and getLiveProgram are the plain
 * helpers behind these steps.
 */
package com.tordanor.android.tv_ui.presentation.mobile.compose.player.preview

import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.foundation.gestures.scrollBy
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.PinCodeLockedUtils
import com.tordanor.android.base_core.domain.isContentAvailable
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject
import com.tordanor.android.base_core.domain.media_info.BaseMediaInfoEngine
import com.tordanor.android.base_core.domain.media_info.BaseMediaObject
import com.tordanor.android.base_core.domain.media_info.getRealTime
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_core.domain.tv_core.catchup.SmartCatchUpProgrammeItem
import com.tordanor.android.base_core.domain.tv_core.transformToProgrammeMapWithPersistent
import com.tordanor.android.base_core.utils.date_format.DateFormatUtilsProvider
import com.tordanor.android.base_ui.compose.common.AppDimens
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.mobile.components.MobileNoContentDefault
import com.tordanor.android.base_ui.compose.mobile.components.TextBodyB1Size14
import com.tordanor.android.base_ui.compose.mobile.components.TextBodyB1Size16
import com.tordanor.android.base_ui.compose.mobile.components.TextLabel1B16Bold
import com.tordanor.android.base_ui.compose.mobile.components.TextLabel1S14
import com.tordanor.android.base_ui.compose.mobile.components.TextReserveR1B12Regular
import com.tordanor.android.base_ui.compose.mobile.components.TextTitleS20
import com.tordanor.android.base_ui.compose.mobile.components.cards.isPortrait
import com.tordanor.android.base_ui.compose.mobile.components.cards.isTablet
import com.tordanor.android.base_ui.compose.mobile.components.getMobileAppTypography
import com.tordanor.android.base_ui.compose.stb.appColors
import com.tordanor.android.base_ui.compose.stb.appDimens
import com.tordanor.android.tv_ui.presentation.stb.compose.SmartCatchupData
import kotlinx.collections.immutable.PersistentList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.persistentMapOf
import kotlinx.collections.immutable.toPersistentList
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.StateFlow
import java.util.Locale
import kotlin.reflect.KFunction0

/**
 * Draws one programme as two lines: the start time and title, then a badge and the description.
 * The badge shows live, catch-up or an empty label of the same width. [width] is the minimum width
 * for both the time label and the badge, so titles and descriptions start at the same x in every
 * row. [isFirst] and [isLast] round the top or bottom corners, so consecutive rows read as one
 * rounded card. The row only accepts taps for catch-up programmes that are not live.
 */
@Composable
internal fun MobileTvPlayerPreviewProgramItem(
    program: SmartCatchUpProgrammeItem,
    isCurrent: Boolean,
    click: () -> Unit,
    isLast: Boolean,
    isFirst: Boolean,
    width: Dp,
    isHighlighted: Boolean,
) {
    // Remembered per start time, so the label is formatted again when the slot shows another
    // programme. A programme without EPG data formats time 0.
    val startTime = remember(program.epgProgramme?.startMillis) { DateFormatUtilsProvider.utils.formTimeString(program.epgProgramme?.startMillis ?: 0L).trim() }

    // Tablets get a taller row (92dp against 83dp) and the 16sp typography; phones use the 14sp
    // variants.
    val tablet = isTablet()
    val localizator = LocalAppLocalizator.current
    // Remembered without keys, so the translation is read once for the life of this row. It is
    // lower-cased with Locale.ROOT and only its first character is title-cased, e.g. "LIVE"
    // becomes "Live".
    val iconLive = remember {
        val localeName = Locale.ROOT
        localizator.engine.translateById(R.string.live).lowercase(localeName)
            .replaceFirstChar { it.titlecaseChar() }
    }

    // The highlighted row is the programme the player is currently positioned on, as decided by
    // the caller, and it gets the lighter surface.
    val colorMenuBg = if (isHighlighted) appColors.surface.opacityLight10 else appColors.surface.dark

    // The case where the row is both first and last must be checked first; otherwise a single-row
    // list would match isLast and get only its bottom corners rounded.
    val columnModifier =
        if (isLast && isFirst) {
            Modifier
                .background(
                    color = colorMenuBg,
                    shape = RoundedCornerShape(appDimens.value8dp),
                )
        } else if (isLast) {
            Modifier
                .background(
                    color = colorMenuBg,
                    shape = RoundedCornerShape(
                        bottomEnd = appDimens.value8dp,
                        bottomStart = appDimens.value8dp,
                    ),
                )
        } else if (isFirst) {
            Modifier
                .background(
                    color = colorMenuBg,
                    shape = RoundedCornerShape(
                        topStart = appDimens.value8dp,
                        topEnd = appDimens.value8dp,
                    ),
                )
        } else {
            Modifier
                .background(colorMenuBg, RectangleShape)
        }

    // Programmes without EPG data render empty strings rather than failing.
    val description = program.epgProgramme?.description ?: ""
    val title = program.epgProgramme?.title ?: ""
    // Clicks are enabled only when a catch-up programme exists and the row is not the live one.
    // The caller's click lambda adds a further content-availability check on top of this.
    Column(
        modifier = Modifier
            .semantics {
                contentDescription = program.epgProgramme?.title ?: ""
            }
            .height(
                if (tablet)
                    appDimens.value92dp
                else
                    appDimens.value83dp,
            )
            .then(columnModifier)
            .clipToBounds()
            .fillMaxWidth()
            .clickable(
                enabled = program.catchupProgramme != null && !isCurrent,
                indication = LocalIndication.current,
                interactionSource = remember { MutableInteractionSource() },
                role = Role.Button,
                onClick = click,
            ),
        verticalArrangement = Arrangement.Center,
    ) {
        // The first line holds the start time and title; the 48dp end padding is wider than the
        // 16dp start padding.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = appDimens.value16dp, end = appDimens.value48dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Both branches share the same structure and differ only in text style: bold 16 on
            // tablets, 14 on phones.
            if (tablet) {
                TextLabel1B16Bold(
                    Modifier
                        .defaultMinSize(minWidth = width)
                        .wrapContentWidth(),
                    startTime,
                    appColors.textAndIcons.secondary,
                    1,
                )

                Spacer(modifier = Modifier.width(appDimens.value16dp))

                TextLabel1B16Bold(
                    Modifier,
                    title,
                    appColors.textAndIcons.primary,
                    1,
                )
            } else {
                TextLabel1S14(
                    Modifier
                        .defaultMinSize(minWidth = width)
                        .wrapContentWidth(),
                    startTime,
                    appColors.textAndIcons.secondary,
                    1,
                )

                Spacer(modifier = Modifier.width(appDimens.value16dp))

                TextLabel1S14(
                    Modifier,
                    title,
                    appColors.textAndIcons.primary,
                    1,
                )
            }
        }

        // The fixed 6dp gap between the two lines fits inside the fixed row height set above.
        Spacer(modifier = Modifier.height(appDimens.value6dp))

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = appDimens.value16dp,
                    end = appDimens.value48dp,
                ),
            verticalAlignment = Alignment.CenterVertically,
        ) {

            // Live takes priority over catch-up, so a live programme that also has catch-up data
            // still shows the live badge.
            if (tablet) {
                if (isCurrent) {
                    TextLabel1S14(
                        Modifier
                            .defaultMinSize(minWidth = width)
                            .background(
                                appColors.additional.red3,
                                RoundedCornerShape(appDimens.value4dp),
                            )
                            .padding(vertical = appDimens.value2dp),
                        iconLive,
                        appColors.textAndIcons.primary,
                        1,
                        textAlign = TextAlign.Center,
                    )
                } else if (program.catchupProgramme != null) {
                    // This string is looked up on every recomposition, unlike the remembered live
                    // label.
                    val catchUp = LocalAppLocalizator.current.engine.translateById(R.string.catchup_one)

                    TextLabel1S14(
                        Modifier
                            .defaultMinSize(minWidth = width)
                            .background(
                                appColors.surface.dark3,
                                RoundedCornerShape(appDimens.value4dp),
                            )
                            .padding(vertical = appDimens.value2dp),
                        catchUp,
                        appColors.textAndIcons.primary,
                        1,
                        textAlign = TextAlign.Center,
                    )
                } else {
                    // The empty transparent label keeps the badge's minimum width, so the
                    // description stays aligned with rows that do have a badge.
                    TextLabel1S14(
                        Modifier
                            .defaultMinSize(minWidth = width)
                            .background(
                                Color.Transparent,
                                RoundedCornerShape(appDimens.value4dp),
                            ),
                        "",
                        appColors.textAndIcons.primary,
                        1,
                        textAlign = TextAlign.Center,
                    )
                }

                Spacer(modifier = Modifier.width(appDimens.value16dp))

                // The description is limited to one line and uses normal weight, unlike the bold
                // title above it.
                TextBodyB1Size16(
                    Modifier
                        .padding(vertical = appDimens.value2dp),
                    description,
                    appColors.textAndIcons.primary,
                    1,
                    textAlign = TextAlign.Center,
                    fontWeight = FontWeight.Normal,
                )
            } else {
                // The phone badges use the 12sp reserve style; otherwise they follow the same
                // live, catch-up and empty order as the tablet branch.
                if (isCurrent) {
                    TextReserveR1B12Regular(
                        Modifier
                            .defaultMinSize(minWidth = width)
                            .padding(vertical = appDimens.value2dp)
                            .background(
                                appColors.additional.red3,
                                RoundedCornerShape(appDimens.value4dp),
                            )
                            .padding(vertical = appDimens.value2dp),
                        iconLive,
                        appColors.textAndIcons.primary,
                        1,
                        textAlign = TextAlign.Center,
                    )
                } else if (program.catchupProgramme != null) {
                    val catchUp = LocalAppLocalizator.current.engine.translateById(R.string.catchup_one)

                    TextReserveR1B12Regular(
                        Modifier
                            .defaultMinSize(minWidth = width)
                            .background(
                                appColors.surface.dark3,
                                RoundedCornerShape(appDimens.value4dp),
                            )
                            .padding(vertical = appDimens.value2dp),
                        catchUp,
                        appColors.textAndIcons.primary,
                        1,
                        textAlign = TextAlign.Center,
                    )
                } else {
                    // The placeholder keeps the same vertical padding as the visible badges, so
                    // its height matches theirs.
                    TextReserveR1B12Regular(
                        Modifier
                            .defaultMinSize(minWidth = width)
                            .background(
                                Color.Transparent,
                                RoundedCornerShape(appDimens.value4dp),
                            )
                            .padding(vertical = appDimens.value2dp),
                        "",
                        appColors.textAndIcons.primary,
                        1,
                        textAlign = TextAlign.Center,
                    )
                }

                Spacer(modifier = Modifier.width(appDimens.value16dp))

                // On phones the description uses the 14sp body style.
                TextBodyB1Size14(
                    Modifier.padding(vertical = appDimens.value2dp),
                    description,
                    appColors.textAndIcons.primary,
                    1,
                    textAlign = TextAlign.Center,
                    fontWeight = FontWeight.Normal,
                )
            }
        }
    }
}

/**
 * Labels one day in the date row. It shows the translated "today" only when [date] exactly equals
 * [today] in milliseconds, so both must be normalised to the same start-of-day value; any other
 * date is formatted as month, day of week and day.
 */
@Composable
internal fun MobileTvPlayerDateItem(
    date: Long,
    isSelected: Boolean,
    today: Long,
    click: () -> Unit,
) {
    val day = if (date == today) {
        LocalAppLocalizator.current.engine.translateById(R.string.today)
    } else {
        DateFormatUtilsProvider.utils.formatMillisToMonthDayOfWeekDay(date)
    }

    // Only the selected day gets a background; unselected days use the tertiary text colour on a
    // transparent background.
    val colorBG = if (isSelected) appColors.surface.opacityLight10 else Color.Transparent
    val colorText = if (isSelected) appColors.textAndIcons.primary else appColors.textAndIcons.tertiary

    // The test tag embeds the raw millisecond value, so UI tests locate a day by its exact
    // timestamp.
    val modifier = Modifier
        .testTag("date_item_$date")
        .fillMaxHeight(1f)
        .background(
            color = colorBG,
            RoundedCornerShape(appDimens.value8dp),
        )

    // The background comes before clickable and the padding comes after it, so the ripple and the
    // tap area cover the whole padded pill.
    if (isTablet()) {
        TextLabel1B16Bold(
            Modifier
                .then(modifier)
                .clickable(
                    indication = LocalIndication.current,
                    interactionSource = remember { MutableInteractionSource() },
                    role = Role.Button,
                    onClick = click,
                )
                .padding(
                    horizontal = appDimens.value16dp,
                    vertical = appDimens.value8dp,
                ),
            day,
            colorText,
            1,
        )
    } else {
        TextLabel1S14(
            Modifier
                .then(modifier)
                .clickable(
                    indication = LocalIndication.current,
                    interactionSource = remember { MutableInteractionSource() },
                    role = Role.Button,
                    onClick = click,
                )
                .padding(
                    horizontal = appDimens.value16dp,
                    vertical = appDimens.value8dp,
                ),
            day,
            colorText,
            1,
        )
    }
}

/**
 * Entry point of the guide. It owns the ChannelContentDto state and picks the layout for phone,
 * portrait tablet or landscape tablet. It draws nothing until the first DTO with isLoading set to
 * false exists. [playerItemStateFlow] is a function reference that is called each time to get the
 * player's current media flow.
 */
@Composable
fun MobileTvPlayerPreviewPrograms(
    item: ChannelItem?,
    playerItemStateFlow: KFunction0<StateFlow<TordanorMediaObject?>>,
    onProgramClick: (SmartCatchUpProgrammeItem) -> Unit,
    data: SmartCatchupData?,
) {
    // Start of the current day, computed once and remembered; it is compared with date keys and
    // used as the fallback selected day.
    val today = remember { DateFormatUtilsProvider.utils.formatMillisToMillisOfStartDay(System.currentTimeMillis()) }
    // The starting DTO comes from a null channel, so it is empty and marked loading; the launched
    // effect below replaces it.
    val contentState = remember { mutableStateOf(formContentData(null, today, -1, true, data)) }

    // The selected day is the day of the programme matching the player's rewind object, or today
    // when nothing matches. It runs again when a PIN unlocks an id, so an unlocked channel's
    // programmes replace the lock placeholder.
    LaunchedEffect(item, data, PinCodeLockedUtils.lastEnabledId.collectAsState().value) {
        // Only the current value is read here, not collected, so later rewinds do not change the
        // selected day; only the programme column reacts to them.
        val rewindObject = playerItemStateFlow().value?.provideMediaInfoEngine()?.mediaInfoState?.value?.rewindObject
        // Searches the full catch-up list across all days, then normalises the match's start to
        // the start of its day so it equals a date key.
        val selectedDate = getFocusedProgram(data?.smartCatchupList ?: emptyList(), rewindObject)
            ?.epgProgramme?.startMillis
            ?.let { DateFormatUtilsProvider.utils.formatMillisToMillisOfStartDay(it) }
            ?: today
        // A focused index of -1 is passed, and loading is cleared, so the content becomes visible.
        contentState.value = formContentData(item, selectedDate, -1, false, data)
    }

    // Remembered once; it reads contentState.value at call time, so it copies the latest DTO and
    // changes only the selected date.
    val onDateSelected: (Long) -> Unit = remember {
        { date -> contentState.value = contentState.value.copy(selectedDate = date) }
    }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .testTag("TV_PROGRAMS_LIST"),
    ) {
        // Phones are never treated as landscape tablets, whatever their orientation.
        val isLandscapeTablet = if (isTablet()) !isPortrait() else false

        val programsModifier: Modifier
        val topPadding: Dp
        // Landscape tablets put the programmes in the right half. Portrait tablets centre them at
        // 68.1% width. Phones use full width, with side padding only when locked. topPadding only
        // affects the locked placeholder, so the 0dp used for an unlocked landscape tablet is
        // never applied.
        if (isLandscapeTablet) {
            programsModifier = Modifier
                .weight(1f)
                .fillMaxWidth(0.5f)
                .padding(horizontal = appDimens.value16dp)
                .align(Alignment.End)
            topPadding = if (contentState.value.isLocked) appDimens.value52dp else 0.dp
        } else if (isTablet()) {
            programsModifier = Modifier
                .weight(1f)
                .fillMaxWidth(0.681f)
                .align(Alignment.CenterHorizontally)
            topPadding = appDimens.value92dp
        } else {
            programsModifier = if (!contentState.value.isLocked) {
                Modifier
                    .weight(1f)
                    .align(Alignment.CenterHorizontally)
            } else {
                Modifier
                    .weight(1f)
                    .fillMaxWidth(1f)
                    .padding(horizontal = appDimens.value16dp)
                    .align(Alignment.CenterHorizontally)
            }
            topPadding = appDimens.value16dp
        }

        // While loading, nothing is composed, so no date row or empty-state view flashes before
        // the effect runs.
        if (!contentState.value.isLoading) {
            MobileTvPlayerProgramContent(
                Modifier.align(Alignment.CenterHorizontally),
                contentState.value,
                today,
                onDateSelected,
                programsModifier,
                onProgramClick,
                topPadding,
                item,
                playerItemStateFlow,
            )
        }
    }
}

/**
 * Renders either the date row with the programmes of [dto]'s selected date, or the lock
 * placeholder. Everything starts fully transparent. The date row calls show after its first
 * centering, so the first visible frame already has the selected day in place. The programmes then
 * fade in with it over 50ms.
 */
@Composable
fun MobileTvPlayerProgramContent(
    modifier: Modifier,
    dto: ChannelContentDto,
    today: Long,
    onDateSelected: (Long) -> Unit,
    programsModifier: Modifier,
    onProgramClick: (SmartCatchUpProgrammeItem) -> Unit,
    topPadding: Dp,
    item: ChannelItem?,
    playerItemStateFlow: KFunction0<StateFlow<TordanorMediaObject?>>,
) {
    // Shared target alpha: 0 until show() sets it to 1, after which it never returns to 0 here.
    val alphaState = remember { mutableFloatStateOf(0f) }
    val animatedAlpha = animateFloatAsState(alphaState.floatValue, tween(50), label = "")
    val show: () -> Unit = remember { { alphaState.floatValue = 1f } }
    // Reports true once the fade has begun. The date row uses it to jump on the first centering
    // and animate on later ones.
    val isShown: () -> Boolean = remember { { animatedAlpha.value > 0f } }

    // Null when the selected date is not a key of the map, for example when no programme matched
    // and today has no programmes.
    val programs = dto.programsMap[dto.selectedDate]

    if (!dto.isLocked) {
        MobileTvPlayerProgramDateRow(
            modifier.graphicsLayer { alpha = animatedAlpha.value },
            dto.dates,
            dto.selectedDate,
            today,
            onDateSelected,
            show,
            isShown,
        )
        // Both null and empty lists fall through to the generic no-content view, while the date
        // row stays visible above it.
        if (!programs.isNullOrEmpty()) {
            Spacer(modifier = Modifier.height(appDimens.value16dp))
            // A channel with no channel data counts as not free, and its null purchase info goes
            // to isContentAvailable.
            val isFree = item?.channel?.free == true
            val purchaseInfo = item?.channel?.purchaseInfo
            MobileTvPlayerProgramsColumn(
                programs.toPersistentList(),
                programsModifier.graphicsLayer { alpha = animatedAlpha.value },
                dto.selectedDate,
                onProgramClick,
                isContentAvailable(isFree, purchaseInfo),
                playerItemStateFlow,
            )
        } else {
            MobileNoContentDefault(false)
        }
    } else {
        // The locked path has no date row to call show, so the fade is started directly while
        // composing.
        show()
        Spacer(modifier = Modifier.height(topPadding))
        // Placeholder panel with the catch-up icon, sized by the same programsModifier that the
        // list would use.
        Box(
            modifier = programsModifier.background(
                appColors.surface.dark,
                RoundedCornerShape(appDimens.value8dp),
            ),
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                painter = painterResource(R.drawable.ic_redesign_preview_catchup),
                contentDescription = "",
                modifier = Modifier.size(appDimens.value35dp),
                tint = appColors.textAndIcons.secondary,
            )
        }
        // The 72dp gap matches the bottom content padding of the programme list.
        Spacer(modifier = Modifier.height(appDimens.value72dp))
    }
}

/**
 * Horizontal, scrollable row of days. It scrolls so the selected day sits in the middle, then
 * calls [show] to start the shared fade. It jumps instantly while [isShown] is false and animates
 * once content is visible.
 */
@Composable
fun MobileTvPlayerProgramDateRow(
    modifier: Modifier,
    dates: PersistentList<Long>,
    selectedDate: Long,
    today: Long,
    onDateSelected: (Long) -> Unit,
    show: () -> Unit,
    isShown: () -> Boolean,
) {
    // Remembered once, so the first frame starts with the selected day at the row's start; the
    // effect then centres it. An unknown date falls back to index 0.
    val initialIndex = remember {
        val index = dates.indexOf(selectedDate)
        if (index == -1) 0 else index
    }
    val listState = rememberLazyListState(initialIndex)

    // Runs again for each new selected date. If the date is missing it skips scrolling but still
    // calls show, so content never stays invisible.
    LaunchedEffect(selectedDate) {
        val index = dates.indexOf(selectedDate)
        if (index != -1) {
            centerItem(index, listState, isShown())
        }
        show()
    }

    LazyRow(
        modifier = Modifier
            .height(appDimens.value36dp)
            .then(modifier),
        state = listState,
        contentPadding = PaddingValues(horizontal = appDimens.value16dp),
        horizontalArrangement = Arrangement.spacedBy(appDimens.value8dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Items are keyed by position, and each click reports the day's own millisecond value to
        // [onDateSelected].
        items(dates) { date ->
            MobileTvPlayerDateItem(date, date == selectedDate, today) { onDateSelected(date) }
        }
    }
}

/**
 * Swaps the programme list with a brief fade. On each new [programs] list it hides the content,
 * waits 50ms (the length of the crossfade), swaps in the new list and shows it again. The effect
 * also runs on first launch, so the first list goes through the same hide-and-show cycle.
 */
@Composable
fun MobileTvPlayerProgramsColumn(
    programs: PersistentList<SmartCatchUpProgrammeItem>,
    modifier: Modifier,
    selectedDate: Long,
    onProgramClick: (SmartCatchUpProgrammeItem) -> Unit,
    isContentAvailable: Boolean,
    playerItemStateFlow: KFunction0<StateFlow<TordanorMediaObject?>>,
) {
    val isVisible = remember { mutableStateOf(true) }
    val shownPrograms = remember { mutableStateOf(programs) }

    LaunchedEffect(programs) {
        isVisible.value = false
        delay(50)
        shownPrograms.value = programs
        isVisible.value = true
    }

    // Only the visible state composes the list; the hidden state is empty, so the fade goes
    // between the list and nothing.
    Crossfade(
        targetState = isVisible.value,
        modifier = modifier,
        animationSpec = tween(50),
        label = "",
    ) { visible ->
        if (visible) {
            MobileTvPlayerProgramsColumnContent(
                shownPrograms.value,
                selectedDate,
                onProgramClick,
                isContentAvailable,
                playerItemStateFlow,
            )
        }
    }
}

/**
 * Lists one day's programmes, marking the live row and highlighting the row the player is
 * positioned on. Both are tracked as hashCode values in SelectedProgramParams, so any programme
 * whose hashCode matches is marked. The list first opens scrolled to the focused programme, or to
 * the top when none matches.
 */
@Composable
fun MobileTvPlayerProgramsColumnContent(
    programs: PersistentList<SmartCatchUpProgrammeItem>,
    selectedDate: Long,
    onProgramClick: (SmartCatchUpProgrammeItem) -> Unit,
    isContentAvailable: Boolean,
    playerItemStateFlow: KFunction0<StateFlow<TordanorMediaObject?>>,
) {
    // Seeded from the player's current value, so the first frame already has the right marks
    // before the collector starts.
    val selectedParams = remember {
        val rewindObject = playerItemStateFlow().value?.provideMediaInfoEngine()?.mediaInfoState?.value?.rewindObject
        mutableStateOf<SelectedProgramParams?>(
            SelectedProgramParams(
                getLiveProgram(programs)?.hashCode(),
                getFocusedProgram(programs, rewindObject)?.hashCode(),
            ),
        )
    }

    // Restarts per programme list and recomputes both marks on every player emission. Live status
    // is re-evaluated only here and in the effect below, not on a timer.
    LaunchedEffect(programs) {
        playerItemStateFlow().collect { media ->
            val rewindObject = media?.provideMediaInfoEngine()?.mediaInfoState?.value?.rewindObject
            selectedParams.value = SelectedProgramParams(
                getLiveProgram(programs)?.hashCode(),
                getFocusedProgram(programs, rewindObject)?.hashCode(),
            )
        }
    }

    // Refreshes only the live mark for a new list and carries the previous focused hash over.
    LaunchedEffect(programs) {
        selectedParams.value = SelectedProgramParams(
            getLiveProgram(programs)?.hashCode(),
            selectedParams.value?.focusedProgramHash,
        )
    }

    val measurer = rememberTextMeasurer()
    val density = LocalDensity.current
    val timeStyle = if (isTablet()) {
        getMobileAppTypography().labels.l1b16Bold
    } else {
        getMobileAppTypography().labels.l1b14Bold
    }
    val dimens = appDimens
    // Widest possible start time label, used to align program titles
    val timeWidth = remember {
        val widthPx = measurer.measure("00:00 PM", style = timeStyle, density = density).size.width.toFloat()
        AppDimens.getDpByPxForNavBar(widthPx, density)
    }

    // Remembered once from the seeded focus, so later focus changes do not scroll the list; -1
    // falls back to the top.
    val initialIndex = remember {
        val index = programs.indexOfFirst { it.hashCode() == selectedParams.value?.focusedProgramHash }
        if (index == -1) 0 else index
    }
    val listState = rememberLazyListState(initialIndex)

    val isLandscapeTablet = if (isTablet()) !isPortrait() else false

    // Landscape tablets give the list a fixed width-to-height ratio of 1.3419 instead of filling
    // the space.
    val columnModifier = if (isLandscapeTablet) {
        Modifier
            .fillMaxWidth()
            .aspectRatio(1.3419f)
            .background(Color.Transparent, RoundedCornerShape(appDimens.value8dp))
    } else {
        Modifier
            .fillMaxSize()
            .padding(start = appDimens.value16dp, end = appDimens.value16dp)
    }

    // The 72dp bottom padding lets the last row scroll clear of anything drawn over the list's
    // bottom edge.
    LazyColumn(
        modifier = columnModifier,
        state = listState,
        contentPadding = PaddingValues(bottom = appDimens.value72dp),
    ) {
        // Clicks are dropped when the content is not available, on top of the row's own catch-up
        // and not-live check.
        itemsIndexed(programs) { index, program ->
            MobileTvPlayerPreviewProgramItem(
                program = program,
                isCurrent = program.hashCode() == selectedParams.value?.liveProgramHash,
                click = { if (isContentAvailable) onProgramClick(program) },
                isLast = index == programs.lastIndex,
                isFirst = index == 0,
                width = timeWidth,
                isHighlighted = program.hashCode() == selectedParams.value?.focusedProgramHash,
            )
        }
    }
}

/**
 * Shows the name (one line) and description (up to three lines) of the player's rewind object. It
 * composes nothing when that object's parentId equals its id. Missing name or description becomes
 * an empty string.
 */
@Composable
fun TabletTvPlayerUnderVideoProgramComponent(mediaInfoEngine: BaseMediaInfoEngine) {
    val mediaInfo = mediaInfoEngine.mediaInfoState.collectAsState()
    if (mediaInfo.value.rewindObject.parentId != mediaInfo.value.rewindObject.id) {
        Spacer(modifier = Modifier.height(appDimens.value16dp))
        TextTitleS20(
            Modifier,
            mediaInfo.value.rewindObject.name ?: "",
            appColors.textAndIcons.primary,
            1,
        )
        Spacer(modifier = Modifier.height(appDimens.value8dp))
        TextBodyB1Size14(
            Modifier,
            mediaInfo.value.rewindObject.description ?: "",
            appColors.textAndIcons.secondary,
            3,
        )
    }
}

// Scrolls the list so that the item at [index] ends up in the middle of the viewport
suspend fun centerItem(index: Int, state: LazyListState, animate: Boolean) {
    // Uses the viewport width minus both content paddings, so it only fits horizontal lists. For
    // example, with a viewport of 1000px, paddings of 40px each, a 120px item and item offset 700:
    // the inner size is 920, the centre offset is 460 − 60 = 400, so it scrolls by 300. It returns
    // false when the item is not laid out.
    suspend fun locateTarget(): Boolean {
        val layoutInfo = state.layoutInfo
        val viewportSize = layoutInfo.viewportSize.width - layoutInfo.beforeContentPadding - layoutInfo.afterContentPadding
        val target = layoutInfo.visibleItemsInfo.firstOrNull { it.index == index } ?: return false
        val centerOffset = viewportSize / 2f - target.size / 2f
        if (animate) {
            state.animateScrollBy(target.offset - centerOffset, spring())
        } else {
            state.scrollBy(target.offset - centerOffset)
        }
        return true
    }

    // A visible target is centred in one step.
    if (locateTarget()) return

    // Target is not laid out yet: bring it into view first, then center it
    val visibleItems = state.layoutInfo.visibleItemsInfo
    // Index of the middle visible item, or -1 when nothing is visible.
    val middleIndex = visibleItems.getOrNull(visibleItems.size / 2)?.index ?: -1
    // A target after the middle is placed as the last of the current visible count; otherwise it
    // becomes the first. For example, with visible items 10..14 (middle 12), target 20 scrolls to
    // 16 and target 3 scrolls to 3.
    val scrollIndex = (if (index > middleIndex) index - visibleItems.size + 1 else index)
        .coerceIn(0, state.layoutInfo.totalItemsCount)
    state.scrollToItem(scrollIndex)
    // Second attempt; if the item is still not laid out it stays uncentred, and the result is
    // ignored.
    locateTarget()
}

/**
 * Builds the DTO for the guide. A null channel gives an empty, unlocked DTO with no channel id.
 * Otherwise the catch-up list is grouped into a map of day to programmes, and only days with
 * programmes become dates, in the map's key order. The channel counts as locked when it is flagged
 * locked and the PIN lock feature is not enabled for its id.
 */
fun formContentData(
    item: ChannelItem?,
    selectedDate: Long,
    focusedIndex: Int,
    isLoading: Boolean,
    data: SmartCatchupData?,
): ChannelContentDto {
    if (item == null) {
        return ChannelContentDto(persistentListOf(), selectedDate, false, persistentMapOf(), -1, isLoading, null)
    }
    val programmeMap = transformToProgrammeMapWithPersistent(data?.smartCatchupList ?: emptyList())
    val dates = programmeMap.filter { it.value.isNotEmpty() }.keys.toPersistentList()
    val isLocked = item.channel.locked &&
        !PinCodeLockedUtils.isLockedFeatureEnableWithThisPid(null, item.channel.id)
    return ChannelContentDto(dates, selectedDate, isLocked, programmeMap, focusedIndex, isLoading, data?.channelId)
}

/**
 * Returns the first programme whose EPG start and stop both exactly equal the rewind object's real
 * start and end times. It returns null for a null rewind object or a null start. A programme
 * without EPG compares as 0.
 */
fun getFocusedProgram(
    programs: List<SmartCatchUpProgrammeItem>,
    rewindObject: BaseMediaObject?,
): SmartCatchUpProgrammeItem? {
    return programs.firstOrNull { program ->
        if (rewindObject == null) return@firstOrNull false
        val startTime = rewindObject.startTime ?: return@firstOrNull false
        (program.epgProgramme?.startMillis ?: 0L) == startTime.getRealTime() &&
            (program.epgProgramme?.stopMillis ?: 0L) == rewindObject.endTime.getRealTime()
    }
}

/**
 * Live means start < now < stop, strictly on both sides, so the exact start millisecond is not
 * live. A programme without EPG data (treated as 0 to 0) is never live.
 */
fun getLiveProgram(programs: List<SmartCatchUpProgrammeItem>): SmartCatchUpProgrammeItem? {
    val currentTime = System.currentTimeMillis()
    return programs.firstOrNull { program ->
        (program.epgProgramme?.startMillis ?: 0L) < currentTime &&
            (program.epgProgramme?.stopMillis ?: 0L) > currentTime
    }
}
