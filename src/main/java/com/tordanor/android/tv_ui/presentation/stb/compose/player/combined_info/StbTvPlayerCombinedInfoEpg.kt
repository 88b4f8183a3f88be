/*
 * Renders the EPG side of the set-top-box player's combined info panel: a paged channel list and,
 * for the selected channel, either a status view (blocked, PIN-locked, paid, no EPG data) or a
 * programme list paired with a date column. StbTvPlayerCombinedInfoEpg picks one of these views.
 * StbTvPlayerCombinedInfoEpgContent holds one EpgInfoData built by formData, which the programme
 * list and the date column both read and update. Focusing a programme moves focusedDate to that
 * programme's day. Focusing a date sets focusedDate and scrolls the shared LazyListState to that
 * date's header. formData flattens the channel's catch-up programmes into date headers, each
 * followed by its programmes, and starts the list on the live programme.
 */
package com.tordanor.android.tv_ui.presentation.stb.compose.player.combined_info

import androidx.compose.animation.Crossfade
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.focusable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.BiasAlignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.layout.layout
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.times
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.ConfigValues
import com.tordanor.android.base_core.PinCodeLockedUtils
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.LoadingState
import com.tordanor.android.base_core.domain.isContentAvailable
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_core.domain.tv_core.catchup.SmartCatchUpProgrammeItem
import com.tordanor.android.base_core.domain.tv_core.getSmartCatchupList
import com.tordanor.android.base_core.domain.tv_core.live.BaseChannel
import com.tordanor.android.base_core.domain.tv_core.transformToProgrammeMap
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_core.utils.date_format.DateFormatUtilsProvider
import com.tordanor.android.base_ui.compose.LocalUiUpdater
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.localizator
import com.tordanor.android.base_ui.compose.stb.CustomGradientButton
import com.tordanor.android.base_ui.compose.stb.StbLiveIndicatorTitleType
import com.tordanor.android.base_ui.compose.stb.StbTextTitle0_2Bold
import com.tordanor.android.base_ui.compose.stb.StbTextTitle1Bold
import com.tordanor.android.base_ui.compose.stb.StbTextTitle2Bold
import com.tordanor.android.base_ui.compose.stb.StbTextTitle3Bold
import com.tordanor.android.base_ui.compose.stb.appColors
import com.tordanor.android.base_ui.compose.stb.appDimens
import com.tordanor.android.base_ui.compose.stb.coil.ImageCoilComponentNoOptimizingNew
import com.tordanor.android.base_ui.compose.stb.coil.LogoUrlDto
import com.tordanor.android.base_ui.compose.stb.formSmartCatchupCardLabelString
import com.tordanor.android.base_ui.compose.stb.grids.common_vertical_grid.PositionFocusedItemInLazyLayout
import com.tordanor.android.base_ui.compose.stb.grids.common_vertical_grid.PositionFocusedItemInLazyLayoutSizeHard
import com.tordanor.android.base_ui.compose.stb.popups.LocalDialogManager
import com.tordanor.android.base_ui.compose.stb.popups.PURCHASE_FOR_VIEW_TYPE
import com.tordanor.android.base_ui.compose.stb.popups.STB_TV_LOCKED_ENTER_PIN
import com.tordanor.android.base_ui.compose.stb.popups.STB_TV_PAYMENTS_NON_AVAILABLE_DIALOG
import com.tordanor.media_ui.compose.StbPLayerExtendedStateController
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.math.max
import kotlin.reflect.KFunction

/**
 * Shows the selected channel's number one digit at a time, each digit in its own Crossfade.
 * Nothing is drawn when param or its channel number is null, because the forEachIndexed is
 * skipped.
 */
@Composable
internal fun ChannelNumberOverlayCrossfade(
    param: SelectedParam?,
    verticalPadding: Dp,
    modifier: Modifier,
) {
    val dimens = appDimens
    val channelNumber = param?.channelItem?.channel?.channelNumber?.toString()
    // Computed once with no keys, so a later change in dimens does not move the digits. The digits
    // start past a logo width, 12.1% of that width and value24dp. For example, if
    // getDpByValue(152f) gives 152dp, this is 18.392 + 152 = 170.392dp plus value24dp.
    val startPadding = remember {
        val logoWidth = dimens.getDpByValue(152f)
        0.121f * logoWidth + logoWidth + dimens.value24dp
    }
    Row(
        modifier = modifier.padding(start = startPadding, top = verticalPadding, bottom = verticalPadding),
    ) {
        // key(index) ties each Crossfade to a digit position, so going from "12" to "13" animates
        // only the second slot. A change in digit count adds or removes slots instead.
        channelNumber?.forEachIndexed { index, digit ->
            key(index) {
                Crossfade(
                    targetState = digit,
                    label = "channelDigitCrossfade_$index",
                ) { currentDigit ->
                    Text(text = currentDigit.toString())
                }
            }
        }
    }
}

/**
 * Vertical list of channel names that starts scrolled to selectedIndex. The focused name is drawn
 * in the primary colour, and a click passes the item to onActionFunc. Each composed index is
 * reported through onItemBound so the caller can load further pages.
 */
@Composable
fun ChannelsVerticalComponent(
    modifier: Modifier,
    channels: List<ChannelItem?>,
    onActionFunc: KFunction<*>,
    selectedIndex: Int,
    onItemBound: (Int) -> Unit,
    updateScrollingActive: (Boolean) -> Unit,
    extendedStateController: StbPLayerExtendedStateController,
) {
    // Holds the last channel that gained focus. Rows compare it with their item by equality to
    // pick the highlight colour.
    val focusedChannel = remember { mutableStateOf<ChannelItem?>(null) }
    // Stands in for channels that are not loaded yet
    val emptyChannelItem = remember {
        ChannelItem(channel = BaseChannel(name = "", id = -1, locked = false), catchupItem = null)
    }
    PositionFocusedItemInLazyLayoutSizeHard(0.5f, 0.5f, 0.dp) {
        // initialFirstVisibleItemIndex is read only when the state is first created, so a later
        // change of selectedIndex does not scroll the list.
        val listState = rememberLazyListState(initialFirstVisibleItemIndex = selectedIndex)
        // Restarts whenever isScrollInProgress flips. The callback therefore gets false on first
        // composition, then true and false around each scroll.
        LaunchedEffect(listState.isScrollInProgress) {
            updateScrollingActive(listState.isScrollInProgress)
        }
        LazyColumn(
            modifier = modifier,
            state = listState,
        ) {
            itemsIndexed(channels) { index, channelItem ->
                onItemBound(index)
                // A null entry is a page slot that has not loaded yet. It shows a blank name, and
                // clicking it passes the placeholder with id -1.
                val item = channelItem ?: emptyChannelItem
                StbTextTitle1Bold(
                    text = item.name ?: "",
                    color = if (focusedChannel.value == item) appColors.textAndIcons.primary else appColors.textAndIcons.secondary,
                    modifier = Modifier
                        .onFocusChanged { if (it.isFocused) focusedChannel.value = item }
                        .clickable {
                            // The KFunction is invoked through a cast to (ChannelItem) -> Unit, so
                            // it must accept exactly one ChannelItem argument.
                            @Suppress("UNCHECKED_CAST")
                            (onActionFunc as (ChannelItem) -> Unit).invoke(item)
                        },
                )
            }
        }
    }
}

/**
 * One programme row. The left column shows the start time and then either a live indicator or a
 * catch-up badge. The right column shows the title, the description while focused, and the
 * formatted label. Focus is read from interactionSource, and a null source means the card always
 * renders as unfocused.
 */
@Composable
fun EpgInfoProgramCard(
    startTime: Long?,
    endTime: Long?,
    title: String?,
    modifier: Modifier,
    showCatchupLabel: Boolean,
    isLive: Boolean,
    isPast: Boolean,
    interactionSource: MutableInteractionSource?,
    description: String?,
    timeColumnWidth: Dp,
    catchupLabel: String,
) {
    // collectIsFocusedAsState recomposes the card when focus enters or leaves the element sharing
    // this interaction source.
    val isFocused = interactionSource?.collectIsFocusedAsState()?.value ?: false
    val context = LocalContext.current
    val constantLight = appColors.textAndIcons.constantLight
    val primary = appColors.textAndIcons.primary
    // Both strings are remembered without keys, so they keep the values read on first composition.
    val today = remember { localizator(R.string.today) }
    val tomorrow = remember { localizator(R.string.tomorrow) }
    // A null time is formatted as 0L, the epoch, rather than left blank.
    val startTimeText = remember(startTime) {
        DateFormatUtilsProvider.utils.formTimeString(startTime ?: 0L).trim()
    }
    val endTimeText = remember(endTime) {
        DateFormatUtilsProvider.utils.formTimeString(endTime ?: 0L).trim()
    }
    // formSmartCatchupCardLabelString gets both formatted times, the raw millis and the live and
    // past flags. The label is rebuilt when any of these keys changes. Only endTime reaches it
    // while still nullable.
    val label = remember(startTimeText, endTimeText, startTime, endTime, isLive, isPast, today, tomorrow) {
        formSmartCatchupCardLabelString(startTimeText, endTimeText, startTime ?: 0L, today, tomorrow, isLive, isPast, context, endTime)
    }
    Row(modifier = modifier) {
        Column(
            modifier = Modifier
                .defaultMinSize(minWidth = appDimens.value165dp)
                .width(timeColumnWidth),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            StbTextTitle1Bold(text = startTimeText, color = primary)
            Spacer(modifier = Modifier.height(appDimens.value12dp))
            // Live wins over the catch-up badge. When a programme is neither live nor flagged with
            // showCatchupLabel, nothing appears under the time. StbTvPlayerCombinedInfoPrograms
            // passes isPast as showCatchupLabel.
            if (isLive) {
                val textColor: Color
                val backgroundColor: Color
                if (isFocused) {
                    textColor = appColors.textAndIcons.constantLight
                    backgroundColor = appColors.additional.red3
                } else {
                    textColor = appColors.textAndIcons.constantLight
                    backgroundColor = appColors.additional.red3
                }
                StbLiveIndicatorTitleType(
                    Modifier
                        .fillMaxWidth()
                        .height(appDimens.value44dp),
                    backgroundColor,
                    textColor,
                )
            } else if (showCatchupLabel) {
                Box(
                    modifier = Modifier
                        .background(appColors.surface.dark2, RoundedCornerShape(appDimens.value4dp))
                        .height(appDimens.value42dp)
                        .fillMaxWidth()
                        .padding(horizontal = appDimens.value12dp, vertical = appDimens.value4dp),
                    contentAlignment = Alignment.Center,
                ) {
                    StbTextTitle3Bold(text = catchupLabel, color = appColors.textAndIcons.constantLight)
                }
            }
        }
        Spacer(modifier = Modifier.width(appDimens.value40dp))
        Column {
            // A missing title falls back to the no_program_data string, and long titles are cut to
            // two lines with an ellipsis.
            StbTextTitle1Bold(
                text = title ?: localizator(R.string.no_program_data),
                color = primary,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
            )
            // The description is added only while the card is focused and the text is non-empty.
            if (isFocused && !description.isNullOrEmpty()) {
                StbTextTitle3Bold(
                    text = description,
                    color = constantLight,
                    modifier = Modifier.padding(top = appDimens.value12dp),
                    fontWeight = FontWeight.Normal,
                )
            }
            // The label is dimmed only when the card is neither live nor focused. A live card
            // keeps the primary colour even without focus.
            val labelColor = if (!isLive && !isFocused) {
                appColors.textAndIcons.secondary
            } else {
                appColors.textAndIcons.primary
            }
            StbTextTitle2Bold(
                text = label,
                color = labelColor,
                modifier = Modifier.padding(top = appDimens.value15dp),
            )
        }
    }
}

/**
 * Rounded translucent box used for the date placeholders in StbTvPlayerInfoEpgEpgSkeleton.
 */
@Composable
fun SkeletonPlaceholder(modifier: Modifier) {
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(appDimens.value4dp))
            .background(appColors.surface.opacityLight10),
    )
}

/**
 * Adapts a paged BaseNameEntity source to ChannelsVerticalComponent. It collects the source's list
 * flow as state, finds where the selected channel sits, and forwards item binding to the source's
 * page loading.
 */
@Composable
fun StbTvPlayerCombinedInfoChannels(
    modifier: Modifier,
    selectedChannelId: Int?,
    sourceData: PagingSource<BaseNameEntity>,
    onActionFunc: KFunction<*>,
    extendedStateController: StbPLayerExtendedStateController,
    updateScrollingActive: (Boolean) -> Unit,
) {
    // The flow is cast to a StateFlow of nullable entities. getDataList() is shown until the flow
    // first emits.
    @Suppress("UNCHECKED_CAST")
    val channels = (sourceData.linkListFlow() as StateFlow<List<BaseNameEntity?>>).collectAsState(initial = sourceData.getDataList())
    // Computed once, from the list available at first composition. For ids [5, 9, 12],
    // selectedChannelId 9 gives 1. An id of 7 or null gives -1, which falls back to 0.
    val selectedIndex = remember {
        channels.value.indexOfFirst { it?.id == selectedChannelId }.takeIf { it >= 0 } ?: 0
    }
    // Every entry is treated as a ChannelItem? through the cast. The onItemBound lambda is
    // remembered, so the same instance reaches ChannelsVerticalComponent on each recomposition.
    @Suppress("UNCHECKED_CAST")
    ChannelsVerticalComponent(
        modifier = modifier,
        channels = channels.value as List<ChannelItem?>,
        onActionFunc = onActionFunc,
        selectedIndex = selectedIndex,
        onItemBound = remember { { position: Int -> sourceData.loadPageIfNeed(position) } },
        updateScrollingActive = updateScrollingActive,
        extendedStateController = extendedStateController,
    )
}

/**
 * Vertical column of focusable dates. Focusing a date reports it through updateSelectedDate. When
 * focus enters the column from outside, it goes to the item whose date equals focusedDate.
 */
@Composable
fun StbTvPlayerCombinedInfoDates(
    modifier: Modifier,
    dates: List<Long>,
    focusedDate: Long,
    updateSelectedDate: (Long) -> Unit,
) {
    // Used in place of the formatted date for the entry matching the start of today.
    val todayLabel = LocalAppLocalizator.current.engine.translateById(R.string.today)
    LocalAppLocalizator.current.translateStringRes(R.string.tomorrow)
    LocalAppLocalizator.current.translateStringRes(R.string.yesterday)
    val selectedTextColor = appColors.textAndIcons.constantLight
    val textColor = appColors.textAndIcons.constantLight
    val focusedTextColor = appColors.textAndIcons.constantDark
    // Holds the FocusRequester of the item matching focusedDate. focusProperties enter uses it to
    // route incoming focus to that item. While it is null, FocusRequester.Default keeps the normal
    // entry behaviour.
    val selectedDateRequester = remember { mutableStateOf<FocusRequester?>(null) }
    val dimens = appDimens
    // focusGroup makes the column one focus target group, so the enter rule above applies when
    // focus arrives from the programme list.
    LazyColumn(
        modifier = modifier
            .focusProperties { enter = { selectedDateRequester.value ?: FocusRequester.Default } }
            .focusGroup(),
        contentPadding = PaddingValues(vertical = dimens.value80dp),
        verticalArrangement = Arrangement.spacedBy(dimens.value16dp, Alignment.CenterVertically),
    ) {
        items(dates) { date ->
            val focusRequester = remember { FocusRequester() }
            val interactionSource = remember { MutableInteractionSource() }
            val isFocused by interactionSource.collectIsFocusedAsState()
            // Exact millis comparison. When formData found no live programme, focusedDate is 0L
            // and no date is selected.
            val isSelected = date == focusedDate
            if (isSelected) {
                // SideEffect runs only after the composition is applied, so the requester is
                // published once this item really exists.
                SideEffect { selectedDateRequester.value = focusRequester }
            }
            // The pattern uses the default locale, for example "Mon, 3 Jun".
            val dateFormat = remember { SimpleDateFormat("EEE, d MMM", Locale.getDefault()) }
            // Today is computed from the clock on each composition. After midnight the label moves
            // only when this item recomposes.
            val isToday = date == DateFormatUtilsProvider.utils.formatMillisToMillisOfStartDay(System.currentTimeMillis())
            Box(
                modifier = Modifier
                    .focusRequester(focusRequester)
                    .onFocusChanged { if (it.isFocused) updateSelectedDate(date) }
                    .focusable(interactionSource = interactionSource)
                    .background(if (isFocused) textColor else Color.Transparent, RoundedCornerShape(dimens.value4dp))
                    .padding(dimens.value12dp),
            ) {
                StbTextTitle2Bold(
                    text = if (isToday) todayLabel else dateFormat.format(Date(date)),
                    color = when {
                        isFocused -> focusedTextColor
                        isSelected -> selectedTextColor
                        else -> textColor
                    },
                )
            }
        }
    }
}

/**
 * Picks the EPG view for the selected channel: nothing for null, then the ACL-blocked view, the
 * PIN-locked view, the paid view, the no-data message, and otherwise the programme content. The
 * checks run in that order, so a channel that is both blocked and locked shows the blocked view.
 */
@Composable
fun StbTvPlayerCombinedInfoEpg(
    modifier: Modifier,
    selectedChannelItem: ChannelItem?,
    contentAreaPercent: Float,
    itemHeight: Dp,
    liveClick: () -> Unit,
    onProgramClick: (SmartCatchUpProgrammeItem) -> Unit,
) {
    // Maps the content share to a horizontal BiasAlignment. For example, contentAreaPercent 0.25
    // gives -0.25 / 0.75 ≈ -0.333, and 0.5 gives -1, the left edge.
    val horizontalBias = -contentAreaPercent / (1f - contentAreaPercent)
    val refreshState = remember { mutableIntStateOf(0) }
    // Keying on selectedChannelItem drops remembered state such as isChannelLocked whenever a
    // different (non-equal) channel is selected.
    key(selectedChannelItem, refreshState) {
        // Evaluated once per key: locked is true when the channel is flagged locked and
        // PinCodeLockedUtils has not enabled its id.
        val isChannelLocked = remember {
            mutableStateOf(
                selectedChannelItem?.channel?.locked == true &&
                    !PinCodeLockedUtils.isLockedChannelEnable(selectedChannelItem.channel.id),
            )
        }
        if (selectedChannelItem == null) {
            // nothing to show
        } else if (selectedChannelItem.channel.isBlockedByAcl) {
            StbTvPlayerCombinedInfoEpgBlocked(
                modifier = modifier,
                selectedChannelItem = selectedChannelItem,
                scrollPositionPercent = horizontalBias,
            )
        } else if (isChannelLocked.value) {
            // Runs while the locked view is shown and is cancelled when the branch leaves
            // composition. Each lastEnabledId emission rechecks this channel's id. Once the PIN
            // unlocks it, the flag turns false and the next branch in order is composed.
            LaunchedEffect(Unit) {
                PinCodeLockedUtils.lastEnabledId.collect {
                    isChannelLocked.value = !PinCodeLockedUtils.isLockedChannelEnable(selectedChannelItem.channel.id)
                }
            }
            StbTvPlayerCombinedInfoEpgLocked(modifier = modifier, selectedChannelItem = selectedChannelItem, scrollPositionPercent = horizontalBias)
        } else if (!isContentAvailable(selectedChannelItem.channel.free, selectedChannelItem.channel.purchaseInfo)) {
            val uiUpdater = LocalUiUpdater.current
            // While the paid view is shown, every updatedItemFlow emission increments
            // refreshState.
            LaunchedEffect(Unit) {
                uiUpdater.updatedItemFlow.collect {
                    refreshState.intValue += 1
                }
            }
            StbTvPlayerCombinedInfoEpgPaid(modifier = modifier, selectedChannelItem = selectedChannelItem, scrollPositionPercent = horizontalBias)
        } else if (selectedChannelItem.epgData.epgProgrammeState is LoadingState.EMPTY) {
            Box(
                modifier = modifier.fillMaxHeight(),
                contentAlignment = BiasAlignment(horizontalBias, 0f),
            ) {
                StbTextTitle0_2Bold(
                    text = localizator(R.string.no_epg_data),
                    color = appColors.textAndIcons.primary,
                    modifier = Modifier.width(appDimens.value450dp),
                )
            }
        } else {
            StbTvPlayerCombinedInfoEpgContent(
                modifier = modifier,
                selectedChannelItem = selectedChannelItem,
                itemHeight = itemHeight,
                contentAreaPercent = contentAreaPercent,
                liveClick = liveClick,
                onProgramClick = onProgramClick,
            )
        }
    }
}

/**
 * Shows the no-internet lock image and the channel name on up to two lines. The row is placed by
 * scrollPositionPercent as a horizontal bias and centred vertically.
 */
@Composable
fun StbTvPlayerCombinedInfoEpgBlocked(
    modifier: Modifier,
    selectedChannelItem: ChannelItem?,
    scrollPositionPercent: Float,
) {
    Box(
        modifier = modifier.fillMaxHeight(),
        contentAlignment = BiasAlignment(scrollPositionPercent, 0f),
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
        ) {
            ImageCoilComponentNoOptimizingNew(
                modifier = Modifier.height(appDimens.value135dp),
                logoUrlDto = LogoUrlDto(R.drawable.tv_channel_lock_no_internet),
            )
            Spacer(modifier = Modifier.width(appDimens.value75dp))
            StbTextTitle0_2Bold(
                text = selectedChannelItem?.name ?: "",
                color = appColors.textAndIcons.primary,
                maxLines = 2,
                modifier = Modifier.width(appDimens.value450dp),
            )
        }
    }
}

/**
 * Programme list and date column for an available channel. They share one MutableState of
 * EpgInfoData: focus on either side writes focusedDate, and date focus also scrolls the list. The
 * data is rebuilt from scratch when selectedChannelItem changes.
 */
@Composable
fun StbTvPlayerCombinedInfoEpgContent(
    modifier: Modifier,
    selectedChannelItem: ChannelItem,
    itemHeight: Dp,
    contentAreaPercent: Float,
    liveClick: () -> Unit,
    onProgramClick: (SmartCatchUpProgrammeItem) -> Unit,
) {
    // Both EPG range ends are remembered once, so the range does not move while this view stays
    // composed, even across midnight. They are passed to getSmartCatchupList through formData.
    val now = remember { DateFormatUtilsProvider.utils.getEndOfCurrentDayTimePlusDaysInMillisWithOfset(ConfigValues.EPG_RANGE_AFTER_DAYS) }
    val from = remember { DateFormatUtilsProvider.utils.getStartOfCurrentDayTimeMinusDaysInMillisWithOfset(ConfigValues.EPG_RANGE_BEFORE_DAYS) }

    val density = LocalDensity.current
    val windowInfo = LocalWindowInfo.current

    // 80dp in pixels. formData subtracts it twice from the window height, as a top and a bottom
    // margin, and onDateSelected adds it to the scroll offset.
    val quarterWidth = with(density) { appDimens.value80dp.roundToPx() }
    // Built during first composition, so the list's first frame is already positioned on the live
    // programme.
    val formData = remember {
        mutableStateOf(formData(selectedChannelItem, from, now, with(density) { itemHeight.roundToPx() }, windowInfo.containerSize.height, quarterWidth))
    }

    // Moves only focusedDate, to the start of the focused programme's day, which updates the date
    // column highlight. copy keeps the same LazyListState, so nothing scrolls. A programme without
    // start millis maps to the day of 0L.
    val updateCurrentProgram = remember {
        { program: SmartCatchUpProgrammeItem ->
            val programDate = DateFormatUtilsProvider.utils.formatMillisToMillisOfStartDay(program.epgProgramme?.startMillis ?: 0L)
            formData.value = formData.value.copy(focusedDate = programDate)
        }
    }

    val scope = rememberCoroutineScope()

    // Ignores the date already in focusedDate. So when focus reaches a date that a programme focus
    // has already set, the list does not jump. Otherwise the header scrolls to quarterWidth plus
    // half an item below the top. For example, quarterWidth 200px and itemHeight 150px give an
    // offset of -(200 + 75) = -275.
    val onDateSelected = remember {
        { selected: Long ->
            if (selected != formData.value.focusedDate) {
                formData.value = formData.value.copy(focusedDate = selected)
                // Position of the date's header in the flattened list. A date without a header
                // gives -1, and no scroll happens.
                val index = formData.value.values.indexOf(selected)
                if (index >= 0) {
                    // scrollToItem suspends, so it runs on the composition-bound scope. It uses
                    // whichever state formData.value holds when the coroutine starts.
                    scope.launch {
                        val itemHeightPx = with(density) { itemHeight.roundToPx() }
                        formData.value.state.scrollToItem(index, -(quarterWidth + itemHeightPx / 2))
                    }
                }
            }
        }
    }

    // Rebuilds everything, including a new LazyListState, whenever selectedChannelItem changes by
    // equality. On first composition it replaces the initial data with a fresh build of the same
    // inputs.
    LaunchedEffect(selectedChannelItem) {
        formData.value = formData(selectedChannelItem, from, now, with(density) { itemHeight.roundToPx() }, windowInfo.containerSize.height, quarterWidth)
    }
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        val focusManager = LocalFocusManager.current
        // DirectionRight key-downs move focus toward the date column. The moveFocus result is
        // returned, so the event stays unconsumed when no target exists.
        StbTvPlayerCombinedInfoPrograms(
            modifier = Modifier
                .fillMaxHeight()
                .weight(1f)
                .onKeyEvent { keyEvent ->
                    if (keyEvent.type == KeyEventType.KeyDown && keyEvent.key == Key.DirectionRight) {
                        focusManager.moveFocus(FocusDirection.Right)
                    } else {
                        false
                    }
                },
            data = formData.value.values,
            updateCurrentProgram = updateCurrentProgram,
            initialProgram = formData.value.initialProgram,
            state = formData.value.state,
            onProgramClick = onProgramClick,
            selectedChannel = selectedChannelItem,
            liveClick = liveClick,
            itemHeight = itemHeight,
        )

        Spacer(modifier = Modifier.width(appDimens.value88dp))
        // The width fraction is scaled by the space left beside the content area. For example,
        // contentAreaPercent 0.4 gives 0.18 / 0.6 = 0.3 of the width offered. DirectionLeft
        // key-downs move focus back toward the programmes.
        StbTvPlayerCombinedInfoDates(
            modifier = Modifier
                .fillMaxHeight()
                .fillMaxWidth(0.18f / (1f - contentAreaPercent))
                .onKeyEvent { keyEvent ->
                    if (keyEvent.type == KeyEventType.KeyDown && keyEvent.key == Key.DirectionLeft) {
                        focusManager.moveFocus(FocusDirection.Left)
                    } else {
                        false
                    }
                },
            dates = formData.value.dates,
            focusedDate = formData.value.focusedDate,
            updateSelectedDate = onDateSelected,
        )
    }
}

/**
 * Lock image, channel name on one line, and an unlock button. The button opens the PIN dialog for
 * this channel with type "CHANNEL". It does nothing while that dialog is already visible or when
 * there is no channel.
 */
@Composable
fun StbTvPlayerCombinedInfoEpgLocked(
    modifier: Modifier,
    selectedChannelItem: ChannelItem?,
    scrollPositionPercent: Float,
) {
    val dialogManager = LocalDialogManager.current
    Box(
        modifier = modifier.fillMaxHeight(),
        contentAlignment = BiasAlignment(scrollPositionPercent, 0f),
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
        ) {
            ImageCoilComponentNoOptimizingNew(
                modifier = Modifier.height(appDimens.value140dp),
                logoUrlDto = LogoUrlDto(R.drawable.tv_channel_lock_locked),
            )
            Spacer(modifier = Modifier.width(appDimens.value75dp))
            Column(Modifier.width(appDimens.value450dp)) {
                StbTextTitle0_2Bold(
                    text = selectedChannelItem?.name ?: "",
                    color = appColors.textAndIcons.primary,
                    maxLines = 1,
                    modifier = Modifier,
                )

                Spacer(modifier = Modifier.height(appDimens.value24dp))

                CustomGradientButton(
                    text = localizator(R.string.button_unlock),
                    buttonClick = {
                        // The PIN is asked for a channel.
                        if (!dialogManager.checkDialogVisibility(STB_TV_LOCKED_ENTER_PIN) && selectedChannelItem?.channel != null) {
                            dialogManager.triggerDialogVisibility(STB_TV_LOCKED_ENTER_PIN, selectedChannelItem.channel, "CHANNEL")
                        }
                    },
                )
            }
        }
    }
}

/**
 * Paid-channel view. In guest mode only the image and name are shown. Otherwise an unlock button
 * opens the payments-not-available dialog with PURCHASE_FOR_VIEW_TYPE, unless that dialog is
 * already visible.
 */
@Composable
fun StbTvPlayerCombinedInfoEpgPaid(
    modifier: Modifier,
    selectedChannelItem: ChannelItem?,
    scrollPositionPercent: Float,
) {
    val dialogManager = LocalDialogManager.current
    val isHideBindButton = AppConfigProvider.config.isGuestMode
    Box(
        modifier = modifier.fillMaxHeight(),
        contentAlignment = BiasAlignment(scrollPositionPercent, 0f),
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
        ) {
            ImageCoilComponentNoOptimizingNew(
                modifier = Modifier.height(appDimens.value120dp),
                logoUrlDto = LogoUrlDto(R.drawable.tv_channel_paid),
            )
            Spacer(modifier = Modifier.width(appDimens.value75dp))
            if (isHideBindButton) {
                StbTextTitle0_2Bold(
                    text = selectedChannelItem?.name ?: "",
                    color = appColors.textAndIcons.primary,
                    maxLines = 1,
                    modifier = Modifier.width(appDimens.value450dp),
                )
            } else {
                Column(Modifier.width(appDimens.value450dp)) {
                    StbTextTitle0_2Bold(
                        text = selectedChannelItem?.name ?: "",
                        color = appColors.textAndIcons.primary,
                        maxLines = 1,
                        modifier = Modifier,
                    )

                    Spacer(modifier = Modifier.height(appDimens.value24dp))

                    CustomGradientButton(
                        text = localizator(R.string.button_unlock),
                        buttonClick = {
                            if (!dialogManager.checkDialogVisibility(STB_TV_PAYMENTS_NON_AVAILABLE_DIALOG)) {
                                dialogManager.triggerDialogVisibility(STB_TV_PAYMENTS_NON_AVAILABLE_DIALOG, selectedChannelItem?.channel, PURCHASE_FOR_VIEW_TYPE)
                            }
                        },
                    )
                }
            }
        }
    }
}

/**
 * Renders the flattened EPG list: Long entries become date headers, SmartCatchUpProgrammeItem
 * entries become EpgInfoProgramCard rows, and any other type renders nothing. It scrolls with the
 * LazyListState it is given, which is the same state onDateSelected drives.
 */
@Composable
fun StbTvPlayerCombinedInfoPrograms(
    modifier: Modifier,
    data: ArrayList<Any>,
    updateCurrentProgram: (SmartCatchUpProgrammeItem) -> Unit,
    initialProgram: SmartCatchUpProgrammeItem?,
    state: LazyListState,
    onProgramClick: (SmartCatchUpProgrammeItem) -> Unit,
    selectedChannel: ChannelItem,
    liveClick: () -> Unit,
    itemHeight: Dp,
) {
    val today = localizator(R.string.today)
    val tomorrow = localizator(R.string.tomorrow)
    val yesterday = localizator(R.string.yesterday)
    val focusedProgram = remember { mutableStateOf<SmartCatchUpProgrammeItem?>(null) }
    val textMeasurer = rememberTextMeasurer()
    val catchupLabel = remember { localizator(R.string.catchup_one) }
    // Normalises casing of the live string, for example "LIVE" becomes "Live".
    val liveLabel = remember {
        localizator(R.string.live).lowercase().replaceFirstChar { it.titlecaseChar() }
    }
    val titleSmall = MaterialTheme.typography.titleSmall
    val density = LocalDensity.current
    // Wide enough for the longer of the catchup and live labels
    val labelWidth = remember {
        // Measured once in pixels with titleSmall and converted to dp. EpgInfoProgramCard still
        // applies value165dp as the minimum width.
        with(density) {
            max(
                textMeasurer.measure(catchupLabel, titleSmall).size.width,
                textMeasurer.measure(liveLabel, titleSmall).size.width,
            ).toDp()
        }
    }
    PositionFocusedItemInLazyLayout(0.5f, 0.5f) {
        // Read when this scope recomposes, so live and past flags are only as fresh as the last
        // recomposition.
        val currentTime = System.currentTimeMillis()
        val startOfToday = DateFormatUtilsProvider.utils.formatMillisToMillisOfStartDay(currentTime)
        val dayInMillis = TimeUnit.DAYS.toMillis(1)
        val dateFormat = remember { SimpleDateFormat("EEE, d MMM", Locale.getDefault()) }
        LazyColumn(
            modifier = modifier,
            state = state,
        ) {
            items(data) { entry ->
                when (entry) {
                    is Long -> {
                        // Exact matches against the start of today plus or minus one day. With
                        // start of today T, T + 86,400,000 gives tomorrow, T - 86,400,000 gives
                        // yesterday, and T - 2 days falls through to the formatted date.
                        val dateLabel = when (entry) {
                            startOfToday -> today
                            startOfToday + dayInMillis -> tomorrow
                            startOfToday - dayInMillis -> yesterday
                            else -> dateFormat.format(Date(entry))
                        }
                        StbTextTitle2Bold(text = dateLabel, color = appColors.textAndIcons.secondary)
                    }

                    is SmartCatchUpProgrammeItem -> {
                        val interactionSource = remember { MutableInteractionSource() }
                        val programme = entry.epgProgramme
                        // Live includes both bounds, as in isProgramLive. A programme with a null
                        // stop time is never past.
                        val isLive = entry.isProgramLive(currentTime)
                        val isPast = (programme?.stopMillis ?: currentTime) < currentTime
                        EpgInfoProgramCard(
                            startTime = programme?.startMillis,
                            endTime = programme?.stopMillis,
                            title = programme?.title,
                            modifier = Modifier
                                .height(itemHeight)
                                .onFocusChanged {
                                    if (it.isFocused) {
                                        focusedProgram.value = entry
                                        updateCurrentProgram(entry)
                                    }
                                }
                                .clickable(interactionSource = interactionSource, indication = null) {
                                    if (isLive) liveClick() else onProgramClick(entry)
                                },
                            showCatchupLabel = isPast,
                            isLive = isLive,
                            isPast = isPast,
                            interactionSource = interactionSource,
                            description = programme?.description,
                            timeColumnWidth = labelWidth,
                            catchupLabel = catchupLabel,
                        )
                    }
                }
            }
        }
    }
}

/**
 * Placeholder for the EPG view: seven programme cards beside five date boxes, using the same 88dp
 * gap as the content view.
 */
@Composable
fun StbTvPlayerInfoEpgEpgSkeleton(
    modifier: Modifier,
    itemsCount: Int,
    itemHeight: Dp,
    contentAreaPercent: Float,
) {
    val spacing = appDimens.value24dp
    Row(
        modifier = modifier
            .fillMaxHeight()
            .clipToBounds()
            .layout { measurable, constraints ->
                val placeable = measurable.measure(constraints.copy(maxHeight = Constraints.Infinity))
                layout(placeable.width, constraints.maxHeight) {
                    placeable.place(0, 0)
                }
            },
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Column(
            modifier = Modifier
                .weight(1f)
                .fillMaxHeight()
                .offset(y = -(itemHeight * 0.6f))
                .graphicsLayer { compositingStrategy = CompositingStrategy.Offscreen },
            verticalArrangement = Arrangement.spacedBy(spacing),
        ) {
            repeat(7) {
                StbTvPlayerInfoEpgSkeletonCard(
                    Modifier
                        .fillMaxWidth()
                        .height(itemHeight),
                )
            }
        }
        Spacer(modifier = Modifier.width(appDimens.value88dp))
        Column(
            modifier = Modifier.fillMaxWidth(0.15f / (1f - contentAreaPercent)),
            verticalArrangement = Arrangement.spacedBy(appDimens.value24dp, Alignment.CenterVertically),
        ) {
            // Five date boxes, all getDpByValue(54f) high: indices 1 and 3 fill the width, index 2
            // is value207dp wide, and indices 0 and 4 are value112dp wide.
            for (index in 0 until 5) {
                val placeholderModifier = when (index) {
                    1, 3 -> Modifier
                        .fillMaxWidth()
                        .height(appDimens.getDpByValue(54f))
                    2 -> Modifier
                        .width(appDimens.value207dp)
                        .height(appDimens.getDpByValue(54f))
                    else -> Modifier
                        .width(appDimens.value112dp)
                        .height(appDimens.getDpByValue(54f))
                }
                SkeletonPlaceholder(placeholderModifier)
            }
        }
    }
}

@Composable
fun StbTvPlayerInfoEpgSkeletonCard(modifier: Modifier) {
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(appDimens.value12dp))
            .background(appColors.surface.opacityLight10),
    )
}

/**
 * Builds the EpgInfoData for one channel: the flattened list, the live programme, its day as
 * focusedDate, the sorted dates, and a LazyListState opened on the live programme. A null channel
 * gives an empty list, a null programme, focusedDate 0L and index 0.
 */
internal fun formData(itemToPlayInMilli: ChannelItem?, from: Long, now: Long, itemHeight: Int, containerSizeHeight: Int, quarterWidth: Int): EpgInfoData {
    val catchupPrograms = itemToPlayInMilli?.let {
        it.getSmartCatchupList(now, from, false)
    } ?: listOf()

    // Flattening example: keys {D2, D1} become [D1, D1's programmes…, D2, D2's programmes…].
    val programmeMap = transformToProgrammeMap(catchupPrograms)

    // Each date key is followed by the programmes of that day
    val data = programmeMap.keys.sorted().flatMapTo(ArrayList<Any>()) { listOf(it) + (programmeMap[it] ?: listOf()) }
    val currentTime = System.currentTimeMillis()

    // The first programme in list order that is live at the current time. When none is live,
    // focusedDate stays 0L and the list opens at index 0.
    val liveProgram = data.filterIsInstance<SmartCatchUpProgrammeItem>().firstOrNull { it.isProgramLive(currentTime = currentTime) }

    val dateForScrollLong = if (liveProgram != null) {
        DateFormatUtilsProvider.utils.formatMillisToMillisOfStartDay(liveProgram.epgProgramme?.startMillis ?: 0L)
    } else {
        0L
    }

    // Index in the flattened list, which counts headers too. In [D1, p1, p2, D2, p3] with p3 live,
    // this gives 4.
    val currentIndex = if (liveProgram != null) data.indexOf(liveProgram).takeIf { it != -1 } ?: 0 else 0

    // The height left after both margins. For example, a 1080px window, 100px margins and 200px
    // items give a content box of 880 and a centred offset of 0.5 × 880 - 0.5 × 200 = 340.
    val contentBoxHeight = containerSizeHeight - quarterWidth - quarterWidth
    val centeredOffset = 0.5f * contentBoxHeight - 0.5f * itemHeight
    val scrollOffset = if (itemHeight <= contentBoxHeight && contentBoxHeight - centeredOffset < itemHeight) {
        (contentBoxHeight - itemHeight).toFloat()
    } else {
        centeredOffset
    }

    // The negative first-item offset places the live programme that many pixels below the top. In
    // the example above, it sits 340px down, centred in the content box.
    val lazyListState = LazyListState(
        firstVisibleItemIndex = currentIndex,
        firstVisibleItemScrollOffset = -scrollOffset.toInt(),
    )
    // dates sorts the keys again, giving the same order as the headers in values. initialLiveIndex
    // repeats the index the state was opened at.
    return EpgInfoData(
        values = data,
        initialProgram = liveProgram,
        focusedDate = dateForScrollLong,
        dates = programmeMap.keys.sorted(),
        state = lazyListState,
        initialLiveIndex = currentIndex,
    )
}

/**
 * Null start or stop means not live. Both ends are inclusive. For start 1000 and stop 2000,
 * currentTime 2000 is live and 2001 is not.
 */
fun SmartCatchUpProgrammeItem.isProgramLive(currentTime: Long): Boolean {
    val start = epgProgramme?.startMillis
    val stop = epgProgramme?.stopMillis
    return start != null && stop != null && currentTime <= stop && start <= currentTime
}
