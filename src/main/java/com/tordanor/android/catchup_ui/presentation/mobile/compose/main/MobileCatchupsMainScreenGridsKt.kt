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
import com.tordanor.android.base_ui.compose.mobile.popups.MobileLockedPopup
import com.tordanor.android.base_ui.compose.stb.appColors
import com.tordanor.android.base_ui.compose.stb.appDimens
import com.tordanor.android.base_ui.compose.stb.coil.ImageGlideComponentNoOptimizing
import com.tordanor.android.base_ui.compose.stb.coil.LogoUrlDto
import com.tordanor.android.base_ui.compose.stb.popups.LockedDialogDto
import com.tordanor.android.catchup_core.entity.CatchupAction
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
 */
internal fun MobileCatchupsMainScreenGrids(
    modifier: Modifier,
    selectedProgramId: Int?,
    selectedCatchup: Catchup?,
    topTitle: SelectedCatchupDto?,
    catchups: PersistentList<CatchupChannel>,
    programId: Long?,
    onAction: KFunction1<CatchupAction, Unit>,
) {
    val lockedDialogState = remember { mutableStateOf<LockedDialogDto?>(null) }

    // Local copy of the selection so a program click can switch the highlighted channel at once;
    // it is overwritten whenever the selectedCatchup parameter changes.
    val selectedCatchupState = remember { mutableStateOf(selectedCatchup) }
    LaunchedEffect(selectedCatchup) { selectedCatchupState.value = selectedCatchup }

    val mainChannelsRequester = remember { FocusRequester() }
    // Remembered so the channels grid gets the same callback each recomposition; storing a dto
    // here opens the locked popup below.
    val onClickLockedChannel: (LockedDialogDto) -> Unit = remember { { lockedDialogState.value = it } }

    // The popup is drawn after the Row inside the same Box, so it overlays the grids.
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        Row(
            modifier = modifier
                .fillMaxSize(1f)
                .padding(start = appDimens.value16dp)
                .focusRequester(mainChannelsRequester),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start,
        ) {
            // Id of the channel whose PIN was last accepted; a locked channel with this id shows
            // its programs instead of the locked message.
            val lastSelectedId by PinCodeLockedUtils.lastEnabledId.collectAsState()
            val selectedChannelId = selectedCatchupState.value?.id

            MobileCatchupsChannelsGrid(
                list = catchups,
                selectedChannelId = selectedChannelId,
                onAction = onAction,
                onClickLocked = onClickLockedChannel,
            )

            if (topTitle != null) {
                val dto = topTitle.data
                // Programs are shown only when topTitle belongs to the selected catchup, so data
                // for a different catchup is never drawn; any mismatch falls through to the
                // progress indicator.
                if (selectedCatchupState.value != null && topTitle.catchupId == selectedCatchupState.value!!.id) {
                    // The ACL block is checked before the PIN lock, so a channel that is both
                    // blocked and locked shows the geoblock message.
                    if (selectedCatchupState.value?.catchupChannel?.isBlockedByAcl == true) {
                        Column(
                            modifier = Modifier
                                .fillMaxHeight()
                                .weight(1f),
                            verticalArrangement = Arrangement.Center,
                            horizontalAlignment = Alignment.CenterHorizontally,
                        ) {
                            ImageGlideComponentNoOptimizing(
                                modifier = Modifier.size(appDimens.getDpByValue(originalSizeDpRaw = 40f)),
                                imageLink = remember { LogoUrlDto(res = R.drawable.ic_geoblock) },
                                contentScale = ContentScale.Inside,
                                colorFilter = BlendModeColorFilter(color = appColors.textAndIcons.tertiary, blendMode = BlendMode.SrcIn),
                                false,
                            )
                            Spacer(Modifier.height(appDimens.value12dp))
                            // the title is shown without its last character
                            val titleLocked = LocalAppLocalizator.current.engine.translateById(R.string.geoblock_title).dropLast(1)
                            TextTitleS20(
                                textColor = appColors.textAndIcons.tertiary,
                                textFontStyle = FontWeight.Bold,
                                textAlign = TextAlign.Center,
                                text = titleLocked,
                            )
                        }
                    } else if (selectedCatchupState.value?.catchupChannel?.locked == true && lastSelectedId != selectedCatchupState.value?.catchupChannel?.id) {
                        // Reached only for a locked channel whose id differs from lastSelectedId,
                        // so entering the PIN for this channel brings its programs back.
                        val titleLocked = LocalAppLocalizator.current.engine.translateById(R.string.locked_channel_title)
                        Column(
                            modifier = Modifier
                                .fillMaxHeight()
                                .weight(1f),
                            verticalArrangement = Arrangement.Center,
                            horizontalAlignment = Alignment.CenterHorizontally,
                        ) {
                            TextTitleS20(
                                textColor = appColors.textAndIcons.tertiary,
                                textFontStyle = FontWeight.Bold,
                                text = titleLocked,
                            )
                        }
                    } else {
                        // An empty date map shows the no-content placeholder instead of the dates
                        // and programs grids.
                        if (!dto.isEmpty()) {
                            val parentController = LocalCrutchDialogController.current
                            // Remembered once, so the same lambda is handed to the programs grid
                            // on every recomposition. The local selection moves to the clicked
                            // catchup only when no channel was selected or the click belongs to
                            // another channel; the click is always reported and open dialogs are
                            // closed.
                            val onSeriesClicked: (Catchup) -> Unit = remember {
                                { catchup ->
                                    if (selectedCatchup?.catchupChannel == null || catchup.catchupChannel?.id != selectedCatchup.catchupChannel?.id) {
                                        selectedCatchupState.value = catchup
                                    }
                                    onAction(CatchupAction.OnProgramClick(catchup))
                                    parentController.closeAll()
                                }
                            }

                            Spacer(Modifier.width(appDimens.value8dp))
                            // The date keys of dto are the selectable dates; programId holds the
                            // selected key.
                            MobileCatchupsDatesGrid(
                                dates = dto.keys.toPersistentList(),
                                selectedDateId = programId,
                                onAction = onAction,
                            )

                            // The programs grid and its trailing spacer appear only once a date is
                            // selected.
                            if (programId != null) {
                                Spacer(Modifier.width(appDimens.value8dp))
                                // A selected date missing from dto gives an empty program list
                                // rather than null.
                                MobileCatchupsProgramsGrid(
                                    modifier = Modifier
                                        .weight(1f),
                                    list = dto[programId]?.toPersistentList() ?: emptyList<Catchup>().toPersistentList(),
                                    selectedCatchupCellId = selectedProgramId,
                                    onCatchup = onSeriesClicked,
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
                                MobileNoContentDefault(isSearch = false, isCentered = true)
                            }
                        }
                    }
                } else {
                    MobileCircularProgress()
                }
            } else {
                MobileCircularProgress()
            }
        }

        // The popup stays visible while lockedDialogState holds an item; items of any type other
        // than CatchupChannel show nothing.
        val item = lockedDialogState.value?.item
        if (item != null) {
            // A PIN result of either value clears the state and hides the popup, as the close
            // click does.
            val pinCodeClicked: (Boolean) -> Unit = remember { { _ -> lockedDialogState.value = null } }
            when (item) {
                is CatchupChannel -> {
                    // The label joins the channel number and name, e.g. 12 and "News" give "12.
                    // News". The success callback casts its entity to CatchupChannel, so any other
                    // type throws.
                    MobileLockedPopup(
                        channelId = item.id,
                        channelName = item.number.toString() + ". " + item.name,
                        closeClick = remember { { lockedDialogState.value = null } },
                        onPin = pinCodeClicked,
                        onSuccessPinCode = remember(onAction) {
                            { entity: BaseIdEntity ->
                                onAction(CatchupAction.SelectChannelAction(entity as CatchupChannel))
                            }
                        },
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
    // Starts as null and is filled only by the effect below, so the first composition draws
    // nothing and a changed list replaces the old one.
    var programs: PersistentList<CatchupProgramme>? by remember { mutableStateOf(null) }

    LaunchedEffect(items) {
        programs = items
    }

    // An empty list shows the no-content view, while null shows nothing.
    if (programs != null && programs?.isEmpty() == true) {
        MobileNoContentDefault(false, null, null, true)
    } else if (programs == null) {
        // Nothing is shown until the programmes are prepared
    } else {
        programs?.let { loadedPrograms ->
            val selectedId = remember {
                // Remembered without a key, so it falls back to the first programme only once. The
                // list cannot be empty in this branch.
                mutableStateOf(selectedProgramId ?: loadedPrograms.firstOrNull()?.id)
            }

            LaunchedEffect(selectedProgramId) {
                // A null selection keeps the previous id rather than clearing it.
                selectedProgramId?.let { selectedId.value = it }
            }

            // Start the grid at the selected programme, or at the top if it is not in the list
            val initialIndex = remember {
                // Computed once, like the grid state it seeds, so a later selection change does
                // not scroll the grid.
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

    // One column in portrait, two in landscape.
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
        items(items = list) { catchup ->
            CatchupProgramInfo(catchup = catchup, play = programsClick)
        }
    }
}
