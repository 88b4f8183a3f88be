/*
 * Renders the set-top-box programme guide screen and its select dialog from the view model's UI
 * state. While composed, the view model holds this screen's UiUpdater, and the QCS controller,
 * dialog observer and updater are provided as composition locals to everything below. The state
 * shows a skeleton, an empty view or the content. A separate dialog state shows either a PIN lock
 * screen or the programme select dialog, whose callbacks turn a choice into catchup, live-player
 * or sign-in actions. The content part keeps the nav bar visible by default and lays out the type
 * row above the grid.
 */
package com.tordanor.android.epg_ui.presentation.stb

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.neverEqualPolicy
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.platform.LocalFocusManager
import com.tordanor.android.base_core.PinCodeLockedUtils
import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.CommonAction
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.main_frame.BrainAction
import com.tordanor.android.base_core.domain.tv_core.CategoryChannelDto
import com.tordanor.android.base_core.domain.tv_core.TvAction
import com.tordanor.android.base_core.domain.tv_core.TvModel
import com.tordanor.android.base_core.domain.tv_core.catchup.CatchupAction
import com.tordanor.android.base_core.domain.tv_core.catchup.CatchupModel
import com.tordanor.android.base_core.utils.date_format.DateFormatUtilsProvider
import com.tordanor.android.base_ui.StbBaseEpgScreenSkeleton
import com.tordanor.android.base_ui.compose.LocalStbLogoController
import com.tordanor.android.base_ui.compose.LocalUiUpdater
import com.tordanor.android.base_ui.compose.UiUpdater
import com.tordanor.android.base_ui.utils.BackHandler
import com.tordanor.android.base_ui.compose.common.saveRequest
import com.tordanor.android.base_ui.compose.stb.LocalQcsController
import com.tordanor.android.base_ui.compose.stb.StbBaseLockedScreen
import com.tordanor.android.base_ui.compose.stb.StbNoContentDefault
import com.tordanor.android.base_ui.compose.stb.StbQCSComponentKeyHandler
import com.tordanor.android.base_ui.compose.stb.StbQCSController
import com.tordanor.android.base_ui.compose.stb.StbQCSScreen
import com.tordanor.android.base_ui.compose.stb.getAppDimens
import com.tordanor.android.base_ui.compose.stb.nav_bar.LocalNavBarController
import com.tordanor.android.base_ui.compose.stb.provideDefaultBg
import com.tordanor.android.epg_core.entity.EpgAction
import com.tordanor.android.epg_ui.presentation.EpgMainUiState
import com.tordanor.android.epg_ui.presentation.EpgSelectDialogObserver
import com.tordanor.android.epg_ui.presentation.LocalEpgSelectDialogObserver
import kotlinx.coroutines.android.awaitFrame
import kotlin.reflect.KFunction1

@Composable
fun StbEpgScreen(
    viewModel: StbEpgViewModel,
) {
    val itemUpdater = remember { UiUpdater() }
    val navBarController = LocalNavBarController.current
    // Keyed on Unit, so the updater is attached once per entry into composition and cleared on
    // dispose, and the view model holds no updater after the screen leaves.
    DisposableEffect(Unit) {
        viewModel.uiUpdater = itemUpdater
        onDispose { viewModel.uiUpdater = null }
    }
    // Keyed on viewModel so the same function reference is kept across recompositions and captured
    // by the dialog and QCS lambdas below.
    val onAction = remember(viewModel) { viewModel::onAction }
    val coroutineScope = rememberCoroutineScope()
    // Remembered without keys, so the controller keeps the first updater, scope and
    // viewModel::onAction for as long as this screen stays composed.
    val qcsController = remember {
        StbQCSController(itemUpdater, coroutineScope, viewModel::onAction, true, true)
    }
    val categoryRequester = remember { FocusRequester() }
    val epgGridRequester = remember { FocusRequester() }
    val typeRequester = remember { FocusRequester() }
    val localEpgSelectDialogObserver = remember { EpgSelectDialogObserver() }

    CompositionLocalProvider(
        LocalQcsController provides qcsController,
        LocalEpgSelectDialogObserver provides localEpgSelectDialogObserver,
        LocalUiUpdater provides itemUpdater,
    ) {
        val uiState: State<EpgMainUiState> = remember { viewModel.uiState }
        // neverEqualPolicy makes every write notify readers, even a write of the same data, so the
        // lock screen's success callback can assign the same dialog again to force the lock check
        // below to run anew.
        val dialogState = remember { mutableStateOf<StbEpgDialogData?>(null, neverEqualPolicy()) }
        val onShowDialog: (StbEpgDialogData) -> Unit = remember { { data -> dialogState.value = data } }
        val keyEventHandler: (KeyEvent) -> Boolean = remember { StbQCSComponentKeyHandler(qcsController) }

        // Reading uiState.value here subscribes this scope, so each new state from the view model
        // recomposes it.
        when (val state = uiState.value) {
            EpgMainUiState.Loading -> StbBaseEpgScreenSkeleton()
            EpgMainUiState.Empty -> StbNoContentDefault()
            is EpgMainUiState.Content -> {
                StbEpgScreenContent(
                    viewModel,
                    viewModel::onAction,
                    state,
                    onShowDialog,
                    keyEventHandler,
                    epgGridRequester,
                    typeRequester,
                    categoryRequester,
                )
            }
        }
        // Runs on every recomposition of this scope, so logo visibility tracks the state: shown
        // only for Content, hidden while loading or empty.
        if (uiState.value is EpgMainUiState.Content) {
            LocalStbLogoController.current?.updateLogoVisibility(true)
        } else {
            LocalStbLogoController.current?.updateLogoVisibility(false)
        }
        val dialog = dialogState.value
        // Restarts whenever the dialog value changes, including to null, which marks the observer
        // inactive.
        LaunchedEffect(dialog) {
            // The select dialog only counts as active once the channel is not PIN-locked
            if (dialog != null && (!dialog.epgItem.tvChannel.channel.locked || PinCodeLockedUtils.isLockedFeatureEnableWithThisPid(null, dialog.epgItem.tvChannel.id))) {
                localEpgSelectDialogObserver._isDialogActive.value = true
            } else {
                localEpgSelectDialogObserver._isDialogActive.value = false
            }
        }

        if (dialog != null) {
            val epgItem = dialog.epgItem
            // The lock screen replaces the select dialog only when the channel is locked and the
            // locked feature is not enabled for this channel id. Its callbacks are, in order:
            // close, which clears the dialog; success, which sets the same dialog again so this
            // check runs again; and saving the PIN time.
            if (epgItem.tvChannel.channel.locked && !PinCodeLockedUtils.isLockedFeatureEnableWithThisPid(null, epgItem.tvChannel.id)) {
                StbBaseLockedScreen(
                    epgItem.tvChannel.id,
                    "${epgItem.tvChannel.channel.channelNumber}. ${epgItem.tvChannel.name}",
                    { dialogState.value = null },
                    { dialogState.value = dialog },
                    { time: Long -> onAction(CommonAction.SavePinTimeAction(time)) },
                )
            } else {
                StbEpgSelectDialogNew(
                    dialog,
                    { dialogState.value = null },
                    {
                        // With no selected programme or no catchup programme, this callback does
                        // nothing.
                        val catchupProgramme = dialog.selectedProgram?.catchupProgramme
                        if (catchupProgramme != null) {
                            // The start-of-day value is derived from the programme's start and
                            // sent with it in the catchup model update.
                            val startOfDay = DateFormatUtilsProvider.utils
                                .formatMillisToMillisOfStartDay(catchupProgramme.startSec)
                            // Read when the callback runs, not when the dialog opened; if the
                            // state is no longer Content, DefaultType is used.
                            val type = (uiState.value as? EpgMainUiState.Content)?.type ?: SourceDataType.DefaultType
                            val action = CatchupAction.UpdateModelAction(
                                CatchupModel.GlobalCatchupModelState.PLAYER(type),
                                epgItem.tvChannel.catchupItem,
                                catchupProgramme,
                                startOfDay,
                                NavigationItems.EPG,
                                false,
                                false,
                            )
                            onAction(EpgAction.MoveToCatchupPlayerAction(action, epgItem.tvChannel))
                        }
                    },
                    {
                        val type = (uiState.value as? EpgMainUiState.Content)?.type ?: SourceDataType.DefaultType
                        val action = TvAction.UpdateModelAction(
                            TvModel.GlobalTvModelState.PLAYER(type),
                            epgItem.tvChannel,
                            NavigationItems.EPG,
                            false,
                        )
                        // Guests are asked to sign in for channels with paid catchup
                        if (AppConfigProvider.config.isGuestMode &&
                            epgItem.tvChannel.catchupItem?.catchup?.catchupChannel?.priceSettings != null
                        ) {
                            // The player action is built but not sent in this branch; only the
                            // sign-in action goes out.
                            onAction(BrainAction.SignRegAction)
                        } else {
                            onAction(EpgAction.MoveToPlayerAction(action, epgItem.tvChannel))
                        }
                    },
                )
            }
        }

        val manager = LocalFocusManager.current
        // The first callback clears focus before asking for focus on the grid, so the request does
        // not compete with focus still held elsewhere. The second callback turns a picked QCS
        // entry into a channel selection for the guide.
        StbQCSScreen(
            {
                manager.clearFocus()
                epgGridRequester.requestFocus()
            },
            { dto: CategoryChannelDto? -> onAction(EpgAction.SelectChannel(dto!!.channelItem)) },
            NavigationItems.EPG.identifier
        )

        // Back does not leave the screen here; it hands control to the nav bar by making it
        // visible.
        BackHandler { navBarController.updateNavBarState(true, null, false) }
    }
}

/**
 * Lays out the type row and the grid over the default background, with key events passed first to
 * the QCS key handler. On first composition it makes the nav bar visible by default. If the nav
 * bar is not focused and nothing is selected, it waits one frame, so the category target is
 * composed, before asking for category focus.
 */
@Composable
fun StbEpgScreenContent(
    model: StbEpgViewModel,
    onAction: KFunction1<Action, Unit>,
    uiState: EpgMainUiState.Content,
    onShowDialog: (StbEpgDialogData) -> Unit,
    onKeyEvent: (KeyEvent) -> Boolean,
    epgGridRequester: FocusRequester,
    typeRequester: FocusRequester,
    categoryRequester: FocusRequester,
) {
    val navBar = LocalNavBarController.current
    // Keyed on Unit, so this runs once per entry into composition and not on later state changes;
    // the selectedItem it reads is the one passed on that first composition.
    LaunchedEffect(Unit) {
        if (!navBar.navBarState.value.isVisibleByDefault) {
            navBar.updateBarDefaultVisibility(true)
        }
        if (!navBar.navBarState.value.isFocused && uiState.selectedItem == null) {
            awaitFrame()
            categoryRequester.saveRequest()
        }
    }

    // onKeyEvent sees keys that focused children did not consume, and the handler's Boolean result
    // decides whether the event stops here.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .onKeyEvent { onKeyEvent(it) }
            .provideDefaultBg(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Spacer(modifier = Modifier.height(getAppDimens().value80dp))

        // The type row gets the current typeId to mark the active type, and gets both the type and
        // category requesters to move focus between them.
        StbEpgScreenTypes(uiState.types, uiState.type.typeId, onAction, typeRequester, categoryRequester)

        Spacer(modifier = Modifier.height(getAppDimens().value40dp))
        // The grid gets all three requesters, so focus can move from it to the type row or the
        // categories. It gets the selected channel id, or null when nothing is selected, and
        // separate TV and general action handlers from the model.
        StbEpgGridComponent(
            uiState.selectedItem?.id,
            uiState.source,
            model::mediaObjectStateFlow,
            epgGridRequester,
            typeRequester,
            categoryRequester,
            model::onTvAction,
            model::onAction,
            onShowDialog,
            uiState.type,
        )
    }
}
