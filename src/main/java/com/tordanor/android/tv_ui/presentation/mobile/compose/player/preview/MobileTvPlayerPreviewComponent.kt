/*
 * Builds the mobile TV player's preview area: a row of channel cards above the selected channel's
 * programme list, plus a confirmation popup for playing a catch-up recording.
 * MobileTvPlayerPreviewComponent keeps a local copy of the incoming player state and feeds it to
 * both children. Tapping a card sends a channel-selection action. Tapping a programme stores it in
 * catchupState, which opens the popup; confirming sends a catch-up player action for it, and
 * cancelling just clears it. Smart catch-up data is requested once on entry and again whenever the
 * selected channel id changes.
 */
package com.tordanor.android.tv_ui.presentation.mobile.compose.player.preview

import android.app.Activity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import com.net11tvplayer.android.R
import com.tordanor.android.base_ui.compose.mobile.components.MobileBasePopup
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_core.domain.tv_core.TvAction
import com.tordanor.android.base_core.domain.tv_core.live.BaseChannel
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject
import com.tordanor.android.base_core.domain.tv_core.catchup.CatchupAction
import com.tordanor.android.base_core.domain.tv_core.catchup.CatchupModel
import com.tordanor.android.base_core.domain.tv_core.catchup.SmartCatchUpProgrammeItem
import com.tordanor.android.base_core.utils.date_format.DateFormatUtilsProvider
import com.tordanor.android.base_ui.compose.mobile.components.cards.MobileChannelCard
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.flow.StateFlow
import kotlin.reflect.KFunction0
import com.tordanor.android.base_ui.FullScreenController
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.pagingListData
import com.tordanor.android.base_ui.compose.mobile.components.cards.getCardSizeForChannelTypePlayer
import com.tordanor.android.base_ui.compose.mobile.components.rows.MobileBaseHorizontalRow
import com.tordanor.android.base_ui.compose.stb.getAppDimens
import com.tordanor.android.tv_ui.presentation.TvPlayerUiState
import com.tordanor.android.tv_ui.presentation.stb.compose.player.ProgramActionDto
import kotlin.reflect.KFunction1
import kotlin.reflect.KFunction2

/**
 * Shows the paged channel list in one horizontal row. It keeps the marked channel id locally, so a
 * tap marks the card at once, and it scrolls to the externally selected channel whenever that id
 * changes.
 */
@Composable
fun MobileTvPlayerPreviewChannelsRow(
    selectedChannelId: Int?,
    pagingSourceChannels: PagingSource<BaseNameEntity>,
    onActionFunc: (TvAction) -> Unit,
) {
    val cardSize = getCardSizeForChannelTypePlayer()

    // Set right away by taps and overwritten from selectedChannelId by the effect below, so the
    // marked card follows both the user and the caller.
    val selectedChannelIdLocal = remember { mutableStateOf(selectedChannelId) }

    // Position of the selected channel in the loaded list, first item when it is not found
    val initialIndex = remember {
        val index = pagingSourceChannels.getDataList()?.indexOfFirst { selectedChannelId == it?.id } ?: 0
        if (index == -1) 0 else index
    }

    // The row marks the selected card itself (by id); each card is the app's channel card.
    val itemContent: @Composable (Any?, Modifier) -> Unit = remember {
        { channel, _ -> MobileChannelCard(channel as ChannelItem) }
    }

    // Remembered with no keys, so it keeps the first onActionFunc. It casts the clicked item to
    // BaseNameEntity for the id and to ChannelItem for the action, so every item in the row must
    // be a ChannelItem.
    val onChannelClick: (Any?) -> Unit = remember {
        { channel ->
            channel as BaseNameEntity
            selectedChannelIdLocal.value = channel.id
            onActionFunc(TvAction.SelectChannelAction(channel as ChannelItem))
        }
    }

    // initialIndex only sets the starting position on first composition; later moves come from the
    // effect below.
    val listState = rememberLazyListState(initialIndex)

    // Reruns for each new selectedChannelId. If the id sits at position 12 of the loaded list, the
    // row animates to item 12. An id not found (-1) or a null list scrolls to item 0.
    LaunchedEffect(selectedChannelId) {
        selectedChannelIdLocal.value = selectedChannelId
        val index = pagingSourceChannels.getDataList()?.indexOfFirst { selectedChannelId == it?.id } ?: 0
        listState.animateScrollToItem(if (index == -1) 0 else index)
    }

    // Passes the row's item index to loadPageIfNeed, so pages are requested as the user scrolls
    // near them.
    val onLoadAround: (Any?) -> Unit = remember {
        { index -> pagingSourceChannels.loadPageIfNeed(index as Int) }
    }

    // Observable holder of the paged items; its value is read on each recomposition below.
    val channels = pagingListData(pagingSourceChannels)

    // Item with id -1 and an empty name, passed to the row as its placeholder argument;
    // remembering it reuses one instance across recompositions.
    val placeholder = remember {
        ChannelItem(
            channel = BaseChannel(name = "", id = -1, locked = false),
            catchupItem = null
        )
    }

    // Arguments are positional, so their order must match MobileBaseHorizontalRow's parameters;
    // the card width goes in as a Float, and the last argument is the id of the card to mark.
    MobileBaseHorizontalRow(
        Modifier
            .fillMaxWidth()
            .height(cardSize.height.dp),
        onChannelClick,
        listState,
        itemContent,
        channels.value,
        cardSize.width.toFloat(),
        onLoadAround,
        placeholder,
        selectedChannelIdLocal.value
    )
}

@Composable
fun MobileTvPlayerPreviewComponent(
    modifier: Modifier,
    uiState: TvPlayerUiState.UiPlayer,
    onActionFunc: KFunction1<TvAction, Unit>,
    mediaObjectStateFunc: KFunction0<StateFlow<TordanorMediaObject?>>,
) {
    val catchupState = remember { mutableStateOf<SmartCatchUpProgrammeItem?>(null) }

    val popupCatchupSelectionCancel = remember {
        { catchupState.value = null }
    }

    // Mirrors uiState so the remembered popup action, created only once, can read the latest state
    // at tap time.
    val uiStateLocal = remember {
        mutableStateOf(uiState)
    }

    // Runs once when the component enters composition and asks for smart catch-up data; onDispose
    // does nothing.
    DisposableEffect(Unit) {
        onActionFunc.invoke(TvAction.RequestSmartCatchup())
        onDispose { }
    }

    // The comparison runs before uiStateLocal is overwritten. A new request is sent only when the
    // selected channel id changes, including to or from null, not on every state update.
    LaunchedEffect(uiState) {
        if (uiState.selectedChannel?.id != uiStateLocal.value.selectedChannel?.id) {
            onActionFunc.invoke(TvAction.RequestSmartCatchup())
        }
        uiStateLocal.value = uiState
    }

    // Remembered once, so it keeps the first onActionFunc, but reads uiStateLocal at tap time to
    // play against the latest state. A programme with a recording plays in the catch-up player, set
    // up as the TV box's player sets it.
    val popupCatchupSelectionFunc = remember {
        {
            val state = uiStateLocal.value
            // Nothing is sent when the stored item has no catchupProgramme; the popup still closes
            // below.
            catchupState.value?.catchupProgramme?.let {
                onActionFunc(TvAction.SelectCatchupProgramAction(CatchupAction.UpdateModelAction(
                    CatchupModel.GlobalCatchupModelState.PLAYER(state.state.type), state.selectedChannel?.catchupItem, it,
                    DateFormatUtilsProvider.utils.formatMillisToMillisOfStartDay(it.startSec), NavigationItems.TV_PLAYER, false, false)))
            }
            // Cleared in every case, so confirming always closes the popup.
            catchupState.value = null
            Unit
        }
    }

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Spacer(modifier = Modifier.height(getAppDimens().value16dp))
        MobileTvPlayerPreviewChannelsRow(
            selectedChannelId = uiStateLocal.value.selectedChannel?.id,
            pagingSourceChannels = uiStateLocal.value.pagingSourceChannels,
            onActionFunc = onActionFunc
        )
        Spacer(modifier = Modifier.height(getAppDimens().value16dp))
        // A programme tap only stores the item; playback waits for the popup's confirmation.
        MobileTvPlayerPreviewPrograms(
            item = uiStateLocal.value.selectedChannel,
            playerItemStateFlow = mediaObjectStateFunc,
            onProgramClick = { catchupState.value = it },
            data = uiStateLocal.value.smartCatchupData
        )
    }

    // The popup shows whenever a programme is stored, with the yes string on its confirm button
    // and a message translated during composition.
    if (catchupState.value != null) {
        MobileBasePopup(
            popupCatchupSelectionFunc,
            popupCatchupSelectionCancel,
            LocalAppLocalizator.current.engine.translateById(R.string.play_catchup_confirmation),
            null,
            textButton = R.string.yes,
        )
    }
}
