/*
 * Lays out the mobile catch-up screen as one row: a channels grid, then a dates column and a
 * programmes grid for the selected channel, with a PIN popup drawn over the row. The channel list
 * comes from catchups, and each tap goes out through onAction. topTitle holds a map from date to
 * programmes, and it is used only when its catchupId matches the locally held selected channel;
 * until then a spinner shows. A click on a locked channel stores a LockedDialogDto in local state,
 * which shows the locked screen, and its postAction later selects the channel. A programme tap
 * sends an UpdateModelAction for the player and closes any crutch dialog.
 */
package com.tordanor.android.catchup_ui.presentation.mobile.compose.main

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.BlendModeColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.PinCodeLockedUtils
import com.tordanor.android.base_core.domain.BaseIdEntity
import com.tordanor.android.base_core.domain.tv_core.catchup.Catchup
import com.tordanor.android.base_core.domain.tv_core.catchup.CatchupChannel
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.mobile.LocalCrutchDialogController
import com.tordanor.android.base_ui.compose.mobile.components.MobileCircularProgress
import com.tordanor.android.base_ui.compose.mobile.components.MobileNoContentDefault
import com.tordanor.android.base_ui.compose.mobile.components.TextTitleS20
import com.tordanor.android.base_ui.compose.stb.StbBaseLockedScreen
import com.tordanor.android.base_ui.compose.stb.appColors
import com.tordanor.android.base_ui.compose.stb.appDimens
import com.tordanor.android.base_ui.compose.stb.coil.ImageGlideComponentNoOptimizing
import com.tordanor.android.base_ui.compose.stb.coil.LogoUrlDto
import com.tordanor.android.base_ui.compose.mobile.components.popups.LockedDialogDto
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.tv_core.catchup.CatchupAction
import com.tordanor.android.base_core.domain.tv_core.catchup.CatchupItem
import com.tordanor.android.base_core.domain.tv_core.catchup.CatchupModel
import androidx.compose.ui.platform.LocalContext
import com.tordanor.android.base_core.DateFormatUtils
import com.tordanor.android.base_ui.compose.mobile.components.TextLabel1B16Bold
import androidx.compose.foundation.clickable
import androidx.compose.foundation.background
import androidx.compose.foundation.shape.RoundedCornerShape
import com.tordanor.android.catchup_core.entity.SelectedCatchupDto
import kotlinx.collections.immutable.PersistentList
import kotlinx.collections.immutable.toPersistentList
import kotlin.reflect.KFunction1
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.runtime.setValue
import com.tordanor.android.base_core.domain.tv_core.catchup.CatchupProgramme
import com.tordanor.android.base_ui.utils.getAppDimens
import com.tordanor.android.base_ui.compose.common.isPortrait

@Composable
/**
 * Composable function for the main catchup screen grids on mobile, including the channels grid, program dates, and programs grid.
 *
 * @param modifier The modifier to be applied to this composable.
 * @param selectedProgramId The id of the currently selected program, if any.
 * @param selectedCatchup The currently selected [Catchup], if any.
 * @param topTitle The [SelectedCatchupDto] containing the programs of the current [Catchup] grouped by date.
 * @param catchups The list of [CatchupChannel] representing the channels currently available for catchup.
 * @param programId The currently selected date, if any.
 * @param onAction A callback invoked with the user's actions on this screen.
 * @param type The selected category's type, for the player a programme opens.
 */
internal fun MobileCatchupsMainScreenGrids(
    modifier: Modifier,
    selectedProgramId: Int?,
    selectedCatchup: Catchup?,
    topTitle: SelectedCatchupDto?,
    catchups: PersistentList<Catchup>,
    programId: Long?,
    onAction: KFunction1<CatchupAction, Unit>,
    type: SourceDataType,
) {
    // Holds the dto for the locked-channel popup, and null means no popup. onClickLockedChannel
    // sets it, and both remembered callbacks of the locked screen below clear it.
    val lockedDialogState = remember { mutableStateOf<LockedDialogDto?>(null) }

    // A local copy of the selected channel, which an effect keyed on the parameter refreshes.
    // Because effects run after composition, the frame that first receives a new selectedCatchup
    // still reads the old value here. The programme click lambda reads this state when it is
    // tapped, so it sees the latest channel.
    val selectedCatchupState = remember { mutableStateOf(selectedCatchup) }
    LaunchedEffect(selectedCatchup) { selectedCatchupState.value = selectedCatchup }

    val mainChannelsRequester = remember { FocusRequester() }
    // Remembered so the channels grid gets the same callback each recomposition; a click on a
    // locked channel stores a dto here, which opens the locked popup below.
    val onClickLockedChannel: (Catchup) -> Unit = remember {
        { catchup ->
            if (catchup.catchupChannel.locked) {
                // The postAction selects the channel as unlocked, with no date and no programme.
                lockedDialogState.value = LockedDialogDto(catchup.catchupChannel) { onAction(CatchupAction.SelectCatchupAction(catchup, null, null)) }
            }
        }
    }
    // A tap selects the channel; a locked one is selected as locked until its PIN is given.
    fun selectChannel(catchup: Catchup) = onAction(
        if (catchup.catchupChannel.locked) CatchupAction.SelectLockedCatchupAction(catchup, null, null)
        else CatchupAction.SelectCatchupAction(catchup, null, null),
    )

    // The popup is placed after the row inside this Box, so it is drawn on top of the grids.
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        Row(
            modifier = modifier
                .fillMaxSize(1f)
                .padding(start = appDimens.value16dp)
                .focusRequester(mainChannelsRequester),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start,
        ) {
            // Collected as state so the row recomposes when the id changes. The locked branch
            // below is skipped when this id equals the selected channel's id.
            val lastSelectedId by PinCodeLockedUtils.lastEnabledId.collectAsState()
            val selectedChannelId = selectedCatchupState.value?.id

            // The channels grid gets both the remembered locked-click callback and the
            // selectChannel reference, so a tap on a locked channel both selects it as locked and
            // opens the popup.
            MobileCatchupsChannelsGrid(
                items = catchups,
                selectedCatchupId = selectedChannelId,
                onAction = ::selectChannel,
                updateDialogDtoFunc = onClickLockedChannel,
            )

            // The spinner shows until topTitle exists and belongs to the selected channel. For
            // example, after channel 5 is picked while topTitle still holds channel 3's
            // programmes, the spinner stays until data for channel 5 arrives.
            if (topTitle != null) {
                val dto = topTitle.data
                if (selectedCatchupState.value != null && topTitle.catchupId == selectedCatchupState.value!!.id) {
                    // The ACL check comes before the lock check, so a channel that is both blocked
                    // and locked shows the geoblock message and not the locked title.
                    if (selectedCatchupState.value?.catchupChannel?.isBlockedByAcl == true) {
                        Column(
                            modifier = Modifier
                                .fillMaxHeight()
                                .weight(1f),
                            verticalArrangement = Arrangement.Center,
                            horizontalAlignment = Alignment.CenterHorizontally,
                        ) {
                            ImageGlideComponentNoOptimizing(
                                modifier = Modifier.size(appDimens.getDpByValue(40f)),
                                link = remember { LogoUrlDto(R.drawable.ic_geoblock) },
                                contentScale = ContentScale.Inside,
                                colorFilter = BlendModeColorFilter(color = appColors.textAndIcons.tertiary, blendMode = BlendMode.SrcIn),
                            )
                            Spacer(Modifier.height(appDimens.value12dp))
                            // the title is shown without its last character
                            val titleLocked = LocalAppLocalizator.current.engine.translateById(R.string.geoblock_title).dropLast(1)
                            TextTitleS20(
                                color = appColors.textAndIcons.tertiary,
                                fontWeight = FontWeight.Bold,
                                textAlign = TextAlign.Center,
                                text = titleLocked,
                            )
                        }
                    } else if (selectedCatchupState.value?.catchupChannel?.locked == true && lastSelectedId != selectedCatchupState.value?.catchupChannel?.id) {
                        // A locked channel whose id differs from lastSelectedId shows only this
                        // title, with no dates or programmes.
                        val titleLocked = LocalAppLocalizator.current.engine.translateById(R.string.locked_channel_title)
                        Column(
                            modifier = Modifier
                                .fillMaxHeight()
                                .weight(1f),
                            verticalArrangement = Arrangement.Center,
                            horizontalAlignment = Alignment.CenterHorizontally,
                        ) {
                            TextTitleS20(
                                color = appColors.textAndIcons.tertiary,
                                fontWeight = FontWeight.Bold,
                                text = titleLocked,
                            )
                        }
                    } else {
                        // An empty date map shows the no-content placeholder across the remaining
                        // width, in place of both grids.
                        if (!dto.isEmpty()) {
                            // Read here during composition because a CompositionLocal cannot be
                            // read inside the click lambda.
                            val parentController = LocalCrutchDialogController.current
                            // Remembered per programme map, date and type, so the programs grid gets
                            // the same lambda while they stay. A tap opens the catch-up player on
                            // the programme, its channel's programmes and the selected date, and
                            // open dialogs are closed.
                            val onSeriesClicked: (CatchupProgramme) -> Unit = remember(dto, programId, type) {
                                { programme ->
                                    selectedCatchupState.value?.let { catchup ->
                                        onAction(CatchupAction.UpdateModelAction(
                                            CatchupModel.GlobalCatchupModelState.PLAYER(type), CatchupItem(catchup, dto.toMutableMap()), programme,
                                            programId, NavigationItems.CATCH_UP, false, true,
                                        ))
                                    }
                                    // This runs even when no channel is selected, so a tap always
                                    // closes the crutch dialog.
                                    parentController.updateCrutchDialogItem(null)
                                }
                            }

                            Spacer(Modifier.width(appDimens.value8dp))
                            // The dates are the map's keys in the map's own iteration order.
                            // Picking a date goes straight to onAction, and the new date comes
                            // back as programId.
                            MobileCatchupsDatesGrid(
                                items = dto.keys.toPersistentList(),
                                selectedDate = programId,
                                onAction = onAction,
                            )

                            // With no date chosen, only the dates column shows. Once a date is
                            // chosen, the weighted programs grid fills the rest of the row,
                            // followed by a trailing 16dp gap.
                            if (programId != null) {
                                Spacer(Modifier.width(appDimens.value8dp))
                                MobileCatchupsProgramsGrid(
                                    modifier = Modifier
                                        .weight(1f),
                                    items = dto[programId]?.toPersistentList() ?: emptyList<CatchupProgramme>().toPersistentList(),
                                    selectedProgramId = selectedProgramId,
                                    programsClick = onSeriesClicked,
                                )
                                Spacer(Modifier.width(appDimens.value16dp))
                            }
                        } else {
                            Box(
                                modifier = Modifier
                                    .fillMaxHeight()
                                    .weight(1f),
                                contentAlignment = Alignment.Center,
                            ) {
                                MobileNoContentDefault(false, shiftActiveOnly = true)
                            }
                        }
                    }
                } else {
                    // This spinner covers topTitle data that belongs to a channel other than the
                    // selected one, or a selected channel that is still null.
                    MobileCircularProgress()
                }
            } else {
                // This spinner covers the case where no programme data has arrived yet.
                MobileCircularProgress()
            }
        }

        // Only a CatchupChannel item opens the PIN screen; any other item type draws nothing while
        // the state stays set.
        val item = lockedDialogState.value?.item
        if (item != null) {
            when (item) {
                is CatchupChannel -> {
                    // The label joins the channel number and name, e.g. 12 and "News" give "12.
                    // News". The right PIN clears the state and then selects the channel through
                    // the dto's postAction.
                    val dto = lockedDialogState.value
                    // The first callback only closes the popup. The second is keyed on the dto, so
                    // it runs the postAction of the dto that is open now. The fifth argument is
                    // empty.
                    StbBaseLockedScreen(
                        item.id,
                        item.number.toString() + ". " + item.name,
                        remember { { lockedDialogState.value = null } },
                        remember(dto) { { lockedDialogState.value = null; dto?.postAction?.invoke(); Unit } },
                        {},
                    )
                }
            }
        }
    }
}

@Composable
fun MobileCatchupsProgramsGrid(
    modifier: Modifier,
    items: PersistentList<CatchupProgramme>,
    selectedProgramId: Int?,
    programsClick: (CatchupProgramme) -> Unit,
) {
    // Starts as null and is filled by the effect after the first composition, so the first frame
    // draws nothing and the grid appears on the next one. Each new items instance replaces the
    // list.
    var programs: PersistentList<CatchupProgramme>? by remember { mutableStateOf(null) }

    LaunchedEffect(items) {
        programs = items
    }

    // A loaded list that is empty shows the no-content placeholder instead of the grid.
    if (programs != null && programs?.isEmpty() == true) {
        MobileNoContentDefault(false, shiftActiveOnly = true)
    } else if (programs == null) {
        // Nothing is shown until the programmes are prepared
    } else {
        programs?.let { loadedPrograms ->
            val selectedId = remember {
                mutableStateOf(selectedProgramId ?: loadedPrograms.firstOrNull()?.id)
            }

            LaunchedEffect(selectedProgramId) {
                selectedProgramId?.let { selectedId.value = it }
            }

            // Start the grid at the selected programme, or at the top if it is not in the list
            val initialIndex = remember {
                // The index is worked out only once for this branch, and rememberLazyGridState
                // uses it only when the state is first created, so a later selectedProgramId does
                // not scroll the grid. For example, programme ids 10, 11 and 12 with 12 selected
                // give index 2; a selected id of 99, or none, gives 0.
                val index = loadedPrograms.indexOfFirst { selectedProgramId != null && it.id == selectedProgramId }
                if (index == -1) 0 else index
            }

            MobileCatchupsProgramsGridContent(
                modifier,
                loadedPrograms,
                rememberLazyGridState(initialIndex, 0),
                programsClick
            )
        }
    }
}

@Composable
private fun MobileCatchupsProgramsGridContent(
    modifier: Modifier,
    list: PersistentList<CatchupProgramme>,
    state: LazyGridState,
    programsClick: (CatchupProgramme) -> Unit,
) {
    val portrait = isPortrait()

    // One column in portrait and two in landscape, with 4dp gaps both ways and extra bottom space
    // after the last row.
    LazyVerticalGrid(
        columns = if (portrait.value) GridCells.Fixed(1) else GridCells.Fixed(2),
        modifier = modifier
            .fillMaxHeight(1f)
            .padding(top = getAppDimens().getDpByValue(16f)),
        state = state,
        contentPadding = PaddingValues(bottom = getAppDimens().value60dp),
        verticalArrangement = Arrangement.spacedBy(getAppDimens().value4dp),
        horizontalArrangement = Arrangement.spacedBy(getAppDimens().value4dp),
    ) {
        // No key is given, so items are tracked by position in the list.
        items(items = list) { catchup ->
            CatchupProgramInfo(catchup = catchup, play = programsClick)
        }
    }
}

/** One programme of the grid: its time and name; a tap plays it. */
@Composable
private fun CatchupProgramInfo(catchup: CatchupProgramme, play: (CatchupProgramme) -> Unit) {
    // A fixed 80dp card on a rounded dark surface; the whole card is the tap target.
    Box(
        modifier = Modifier
            .height(getAppDimens().getDpByValue(80f))
            .background(appColors.surface.dark3, RoundedCornerShape(getAppDimens().value4dp))
            .clickable { play(catchup) },
    ) {
        MobileCatchupProgrammeCard(catchup.name, catchup.startSec, catchup.endSec)
    }
}

@Composable
fun MobileCatchupProgrammeCard(name: String?, startTime: Long, endTime: Long) {
    // The context is also a key of both remembers below, so a context change formats the times
    // again.
    val context = LocalContext.current
    // remember is keyed on the times, so a new startTime or endTime in the same slot is
    // formatted again.
    val start = remember(context, startTime) { DateFormatUtils.formTimeString(context, startTime).trim() }
    val end = remember(context, endTime) { DateFormatUtils.formTimeString(context, endTime).trim() }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(appDimens.value15dp),
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.Start,
    ) {
        // With formatted times of "10:00" and "11:00", this line reads "10:00 - 11:00".
        TextLabel1B16Bold(
            text = "${start.trim()} - ${end.trim()}",
            color = appColors.textAndIcons.secondary,
            maxLines = 1,
        )
        Spacer(modifier = Modifier.height(appDimens.value8dp))
        // A null name draws an empty line, so every card keeps the same two-line layout.
        TextLabel1B16Bold(
            text = name ?: "",
            color = appColors.textAndIcons.primary,
            maxLines = 1,
        )
    }
}
