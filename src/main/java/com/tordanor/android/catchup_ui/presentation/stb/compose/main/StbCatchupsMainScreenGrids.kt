/*
 * Lays out the set-top-box catch-up main screen as one focusable row: a channels grid on the left,
 * and to its right either a placeholder, a dates grid with a programmes grid, or a loading
 * skeleton. The incoming selected catchup is copied into local state after a short pause, and the
 * right-hand side only renders when the loaded data belongs to that delayed selection. A programme
 * click either opens the catch-up player through onAction or, for an ACL-blocked channel, shows
 * the unavailable dialog. A nullable dialog state, filled by the channels grid, draws the PIN
 * dialog after the row.
 */
package com.tordanor.android.catchup_ui.presentation.stb.compose.main

import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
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

import com.net11tvplayer.android.R
import com.tordanor.android.base_core.PinCodeLockedUtils
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.tv_core.catchup.Catchup
import com.tordanor.android.base_core.domain.tv_core.catchup.CatchupAction
import com.tordanor.android.base_core.domain.tv_core.catchup.CatchupChannel
import com.tordanor.android.base_core.domain.tv_core.catchup.CatchupItem
import com.tordanor.android.base_core.domain.tv_core.catchup.CatchupModel
import com.tordanor.android.base_core.domain.tv_core.catchup.CatchupProgramme
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.stb.CustomFocusManager
import com.tordanor.android.base_ui.compose.stb.StbBaseLockedScreen
import com.tordanor.android.base_ui.compose.stb.StbNoContentDefault
import com.tordanor.android.base_ui.compose.stb.StbTextTitle1Bold
import com.tordanor.android.base_ui.compose.stb.appColors
import com.tordanor.android.base_ui.compose.stb.appDimens
import com.tordanor.android.base_ui.compose.stb.popups.LocalDialogManager
import com.tordanor.android.base_ui.compose.mobile.components.popups.LockedDialogDto
import com.tordanor.android.catchup_core.entity.SelectedCatchupDto

import kotlinx.collections.immutable.PersistentList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toPersistentList
import kotlinx.coroutines.delay

import androidx.compose.ui.unit.dp
import kotlin.reflect.KFunction1

/**
 * Takes its state from the caller and reports user choices back through onAction. The right-hand
 * grids are driven by the caller's data and catchupProgramTime. mainLoadingProgressMode is passed
 * to the programmes grid as restoreItemsByTagPosition. isChannelsProgramSectionVisible is passed
 * to the channels grid, and its negation becomes isFirstInit for dates and isDday for programmes.
 */
@Composable
fun StbCatchupsMainScreenGrids(
    modifier: Modifier,
    mainLoadingProgressMode: Int?,
    selectedCatchup: Catchup?,
    data: SelectedCatchupDto?,
    catchups: PersistentList<Catchup>,
    catchupProgramTime: Long?,
    onAction: KFunction1<CatchupAction, Unit>,
    requester: FocusRequester,
    customFocusManagerForChannels: CustomFocusManager,
    customFocusManagerForDates: CustomFocusManager,
    customFocusManagerForPrograms: CustomFocusManager,
    isChannelsProgramSectionVisible: Boolean,
    type: SourceDataType,
) {
    // Holds the dto of the channel waiting for a PIN; the dialog below is drawn only while this is
    // non-null.
    val lockedDialogState = remember { mutableStateOf<LockedDialogDto?>(null) }

    // Delayed copy of selectedCatchup, seeded from the first value. With no key, later changes
    // arrive only through the effect below or a programme click.
    val selectedCatchupState = remember { mutableStateOf(selectedCatchup) }
    val dialogManager = LocalDialogManager.current
    // Remembered without keys, so it keeps the dialog manager captured on first composition.
    val showUnavailableLambda = remember {
        { programme: CatchupProgramme ->
            dialogManager.showUnavailableContentDialog(programme.name ?: "", programme.id)
        }
    }

    // the selected catchup is applied with a short delay
    LaunchedEffect(selectedCatchup) {
        // Each new selectedCatchup restarts the effect and cancels the pending delay, so fast
        // channel changes apply only the last one, once 300 ms pass without another change.
        delay(300)
        selectedCatchupState.value = selectedCatchup
    }

    // Passed to the channels grid as its back-click handler; a non-null dto opens the PIN dialog.
    val showLockedDialogLambda = remember { { dto: LockedDialogDto? -> lockedDialogState.value = dto } }

    // The start padding depends on whether the navigation bar is vertical. The focus requester
    // lets the caller move focus into this row, and focusGroup keeps it as one focus unit.
    Row(
        modifier = modifier
            .fillMaxSize(1f)
            .padding(start = if (AppConfigProvider.config.isVerticalNavBar) appDimens.defaultPaddingLike168.dp else appDimens.value80dp)
            .focusRequester(focusRequester = requester)
            .focusGroup()
    ) {
        // Id of the channel last unlocked by PIN. Collecting it as state recomposes the row after
        // an unlock, so the locked placeholder below can be replaced by content.
        val lastIdUnlock by PinCodeLockedUtils.lastEnabledId.collectAsState()

        // Highlights the delayed selection, not the raw parameter, so the left column and the
        // right-hand data stay in step.
        StbCatchupsChannelsGrid(
            catchups = catchups,
            lastSelectedChannelId = selectedCatchupState.value?.id,
            stateAction = onAction,
            scrollToListFocusManager = customFocusManagerForChannels,
            backClickLambda = showLockedDialogLambda,
            isChannelsProgramSectionVisible = isChannelsProgramSectionVisible
        )

        // only when (data?.catchupId == selectedCatchupState.value?.id) we will show data
        if (data != null && data.catchupId == selectedCatchupState.value?.id) {
            // Maps each date key to that date's programmes. The keys feed the dates grid, and
            // catchupProgramTime picks which list the programmes grid shows.
            val catchupIdsToDates = data.data
            // for cases when selected channel is blocked or locked
            val value = selectedCatchupState.value
            // The ACL check comes first, so a channel that is both blocked and locked shows the
            // geoblock text.
            if (value?.catchupChannel?.isBlockedByAcl == true) {
                Box(modifier = Modifier.fillMaxHeight(1f).weight(1f), contentAlignment = Alignment.Center) {
                    StbTextTitle1Bold(text = LocalAppLocalizator.current.engine.translateById(R.string.geoblock_title), color = appColors.textAndIcons.tertiary)
                }
            } else if (value?.catchupChannel?.locked == true && lastIdUnlock != selectedCatchupState.value?.catchupChannel?.id) {
                // Shown only while the channel is locked and is not the one last unlocked by PIN.
                Box(modifier = Modifier.fillMaxHeight(1f).weight(1f), contentAlignment = Alignment.Center) {
                    StbTextTitle1Bold(text = LocalAppLocalizator.current.engine.translateById(R.string.locked_placeholder), color = appColors.textAndIcons.tertiary)
                }
            } else {
                // for case when have no catchups by selected channel (empty data)
                if (catchupIdsToDates.isNotEmpty()) {
                    // Keyed on the four values it reads, so each click uses the current channel,
                    // dates map, date and type. It sets the delayed state to the raw
                    // selectedCatchup, so a click made before the 300 ms pause ends syncs the
                    // selection at once.
                    val selectProgramInfo = remember(selectedCatchup, catchupIdsToDates, catchupProgramTime, type) {
                        { programme: CatchupProgramme ->
                            selectedCatchupState.value = selectedCatchup
                            // An ACL-blocked channel shows the unavailable popup instead of
                            // playing; otherwise the catch-up player opens on the programme, its
                            // channel's programmes and the selected date.
                            if (selectedCatchup?.catchupChannel?.isBlockedByAcl == true) {
                                showUnavailableLambda(programme)
                            } else if (selectedCatchup != null) {
                                // Switches the global model to the player for this source type. It
                                // passes a mutable copy of the dates map, the clicked programme
                                // and the selected date.
                                onAction(CatchupAction.UpdateModelAction(
                                    CatchupModel.GlobalCatchupModelState.PLAYER(type), CatchupItem(selectedCatchup, catchupIdsToDates.toMutableMap()),
                                    programme, catchupProgramTime, NavigationItems.CATCH_UP, false, true,
                                ))
                            }
                        }
                    }

                    Spacer(modifier = Modifier.width(appDimens.value4dp))
                    // Picking a date sends SelectCatchupDateAction. The new date comes back as
                    // catchupProgramTime, which drives selectedDate and the programmes list.
                    StbCatchupsDatesGrid(
                        items = catchupIdsToDates.keys.toPersistentList(),
                        selectedDate = catchupProgramTime,
                        onAction = { date -> onAction(CatchupAction.SelectCatchupDateAction(date)) },
                        customFocusManagerForDates = customFocusManagerForDates,
                        isFirstInit = !isChannelsProgramSectionVisible
                    )

                    // Until a date is selected, only the dates column is shown.
                    if (catchupProgramTime != null) {
                        Spacer(modifier = Modifier.width(appDimens.value4dp))

                        StbCatchupsProgramsGrid(
                            modifier = Modifier.weight(1f),
                            items = catchupIdsToDates[catchupProgramTime]?.toPersistentList() ?: persistentListOf(),
                            restoreItemsByTagPosition = mainLoadingProgressMode,
                            customFocusManagerForPrograms = customFocusManagerForPrograms,
                            isDday = !isChannelsProgramSectionVisible,
                            programsClick = { programme -> selectProgramInfo(programme as CatchupProgramme) }
                        )
                        // Trailing gap that closes the row after the programmes grid.
                        Spacer(modifier = Modifier.width(appDimens.value120dp))
                    }
                } else {
                    // The selection matched, but the channel has no catch-up dates.
                    Box(modifier = Modifier.fillMaxHeight(1f).weight(1f), contentAlignment = Alignment.Center) {
                        StbNoContentDefault(false)
                    }
                }
            }
        } else {
            // Shown while data is null or still belongs to another catchup, for example during the
            // 300 ms pause or while the new channel's data loads.
            StbCatchupSkeleton(modifier = Modifier.fillMaxHeight(1f).weight(1f))
        }
    }

    // The dialog stays up while the state is non-null. Both unlock and cancel close it by setting
    // the state back to null; an unlock then runs the dto's postAction.
    lockedDialogState.value?.let { lockedItemDto ->
        val cancelLambda = remember { { lockedDialogState.value = null } }

        // Only a CatchupChannel item draws a dialog here; for other item types nothing is
        // rendered.
        when (val item = lockedItemDto.item) {
            is CatchupChannel -> {
                // Keyed on the dto, so each new locked request gets a lambda bound to its own
                // postAction. The state is cleared first, so the dialog closes before postAction
                // runs.
                val okLambda = remember(lockedItemDto) {
                    {
                        lockedDialogState.value = null
                        lockedItemDto.postAction()
                    }
                }

                // The title is built as number and name, e.g. number 5 and name "News" give "5.
                // News". The catch-up use case takes no PIN time action, so a wrong PIN's time
                // is not passed on from here.
                StbBaseLockedScreen(
                    item.id,
                    "${item.number}. ${item.name}",
                    cancelLambda,
                    okLambda,
                    {},
                )
            }
        }
    }

}
