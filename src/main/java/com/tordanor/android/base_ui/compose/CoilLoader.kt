/*
 * Builds the Compose UI for the mobile and set-top-box players, plus a few detail and settings
 * screens, all inside one singleton object. StbPlayerControlsBottom reads playControlsState from
 * the handler's mLiveData and picks one of the ControlsUi composables for it. It hands that choice
 * to CustomBottomControls, which owns a StbPlayerControlsBottomParamsProvider and refreshes it
 * through an effect whenever the enable flags change. CustomBottomControlsImpl then lays out the
 * controls and playlist slots with a measure policy built from those params. The two ImageLoader
 * fields are mutable, process-wide state shared by every caller of the object. The remaining
 * composables stand on their own, each keeping its state in remember blocks.
 */
package com.tordanor.android.base_ui.compose

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Dp
import coil.ImageLoader
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.mobile.LocalCrutchDialogController
import com.tordanor.android.base_ui.compose.mobile.components.BaseMobileButton
import com.tordanor.android.base_ui.compose.mobile.components.custom_top_bar.TopBarItem
import com.tordanor.android.base_ui.compose.stb.PopupDto
import com.tordanor.android.base_ui.utils.getAppDimens
import com.tordanor.media_ui.compose.PlayerStateHandler
import com.tordanor.media_ui.compose.stb.player_ui.bottom_controls.StbPlayerControlsBottomParamsProvider
import kotlinx.collections.immutable.PersistentList
import kotlin.reflect.KFunction
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.TextField
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusEvent
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.tordanor.android.base_core.domain.media.MediaStatisticsType
import com.tordanor.android.base_ui.compose.common.Keyboard
import com.tordanor.android.my_list_ui.keyboardAsState
import com.tordanor.media_ui.cast.MobilePlayerButton
import com.tordanor.media_ui.cast.MobilePlayerFavoriteButton
import com.tordanor.media_ui.cast.MobilePlayerSubtitlesButton
import com.tordanor.media_ui.compose.PlayerExtendedState
import com.tordanor.media_ui.compose.StbPLayerExtendedStateController
import com.tordanor.media_ui.compose.mobile.controllers.MobilePlayerStateHandler
import com.tordanor.media_ui.compose.mobile.player_buttons.PlayerButtonsFeatureParams
import com.tordanor.media_ui.compose.stb.settings.SettingsValues
import kotlin.reflect.KFunction1
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.ripple
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import com.tordanor.android.base_core.domain.media_info.MediaInfoState
import com.tordanor.android.base_ui.compose.mobile.components.TextReserveR1B12Bold
import com.tordanor.android.base_ui.compose.mobile.components.TextTitle1B28Bold
import com.tordanor.android.base_ui.compose.mobile.components.TextTitleS16
import com.tordanor.android.base_ui.compose.mobile.components.cards.isTablet
import com.tordanor.android.base_ui.utils.getAppColors
import com.tordanor.media_ui.cast.CastManager
import java.util.Locale
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.runtime.setValue
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.input.TextFieldValue
import com.tordanor.android.base_ui.compose.mobile.components.TextLabel1B16Bold
import com.tordanor.android.base_ui.utils.MobileScreenColumnLayout
import com.tordanor.android.base_ui.utils.noRippleClickable
import com.tordanor.android.epg_ui.presentation.getBottomBarPadding
import com.tordanor.android.my_list_ui.isPortrait
import com.tordanor.android.settings_ui.presentation.mobile.SettingsUiModel
import com.tordanor.media_ui.players.exo_media3.AdsSkipType
import com.tordanor.media_ui.players.exo_media3.PlayerModel
import android.util.Log
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.input.key.KeyEvent
import com.tordanor.android.base_ui.compose.stb.coil.LogoUrlDto
import com.tordanor.android.base_ui.utils.appDimens
import com.tordanor.android.epg_ui.presentation.PlayerItemComposeView
import com.tordanor.media_ui.compose.stb.PlayerErrorComponent
import com.tordanor.media_ui.compose.stb.StbControlsState
import com.tordanor.media_ui.compose.stb.StbPlayerStateHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.ColorFilter
import com.tordanor.android.base_ui.compose.stb.modifiers.stb_dpad_focusable.stbDpadFocusable
import com.tordanor.android.base_ui.compose.stb.modifiers.stb_dpad_focusable.StbDpadScales
import com.tordanor.android.base_ui.compose.stb.nav_bar.LocalNavBarController
import com.tordanor.android.tv_ui.presentation.stb.compose.list.page_indicator.PageIndicatorController
import com.tordanor.android.tv_ui.presentation.stb.compose.list.page_indicator.pageIndicatorModifier
import com.tordanor.media_ui.cast.StbTextTitle2Bold
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import com.tordanor.android.base_core.domain.isContentAvailable
import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.base_core.domain.tv_show.TvShowEpisode
import com.tordanor.android.base_core.domain.tv_show.TvShowSeason
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_ui.compose.stb.coil.ImageCoilComponentWithCustomCrossFadeNew
import com.tordanor.android.base_ui.compose.stb.base_details_screen.keyRestrictModNewIgnoreConfig
import com.tordanor.android.base_ui.compose.stb.grids.common_vertical_grid.ListFocusHelper
import com.tordanor.android.base_ui.compose.stb.grids.common_vertical_grid.StbBasicVerticalGridForExtendedTvShowContent
import com.tordanor.android.base_ui.compose.stb.popups.LocalDialogManager
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.player.StbTvShowsExtendedState
import androidx.compose.ui.layout.ContentScale
import com.tordanor.android.base_core.domain.content_set.PurchaseInfo
import com.tordanor.android.base_ui.StbPaymentState
import com.tordanor.android.base_ui.compose.common.getIconByResolution
import com.tordanor.media_ui.cast.StbTextBody1Bold
import com.tordanor.media_ui.cast.StbTextTitle0_1Bold
import com.tordanor.media_ui.cast.StbTextTitle2Regular
import unnamed.StbVodProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.ui.text.TextLayoutResult
import com.tordanor.android.base_ui.compose.mobile.components.getMobileAppTypography
import com.tordanor.android.settings_core.entity.SettingsItemVideoParams
import com.tordanor.android.base_core.domain.SettingsDataDTO
import com.tordanor.android.utils.device.StbSettingsAccountDetailsItem
import com.tordanor.media_ui.compose.mobile.MobilePlayerLockedPinValueComponent

// Composables for the player bottom controls, the top bar items and the partner button.
object CoilLoader {
    /**
     * Process-wide, mutable slot for a Coil ImageLoader. It starts as null, so any reader has to
     * handle the unset case.
     */
    var loader: ImageLoader? = null
    /**
     * Second, independent ImageLoader slot with the same singleton lifetime, also null until
     * something assigns it.
     */
    var appLogoLoader: ImageLoader? = null

    /**
     * Draws the player controls slot and the playlist slot inside one custom Layout. The playlist
     * lambda is the first parameter and the controls lambda the second, and the caller passes them
     * in that order. alphaFloat is a Dp; it reaches only the measure policy and its remember key,
     * and callers pass 60dp or 80dp.
     */
    @Composable
    fun CustomBottomControlsImpl(
        modifier: Modifier,
        playlistControls: (@Composable () -> Unit),
        playerControls: (@Composable () -> Unit),
        params: StbPlayerControlsBottomParamsProvider,
        alphaFloat: Dp,
    ) {

        // 80dp size from the app dimens. It goes into the measure policy and also keys the
        // remembered policy, so a different value rebuilds it.
        val specialSquareSize = getAppDimens().value80dp

        // Because of derivedStateOf, recomposition here happens only when the Boolean result
        // changes, not on every read of state inside the check. The remember has no key, so it
        // stays bound to the params instance from the first composition, which the caller also
        // remembers without a key.
        val isControlsDrawn by remember {
            derivedStateOf { isControlsCanPlaced(params) }
        }

        // Same pattern as the controls flag, driven by isPlaylistCanPlaced on the same params
        // object.
        val isPlaylistDrawn by remember {
            derivedStateOf { isPlaylistCanPlaced(params) }
        }

        // Placeholder content used when a slot can't be placed
        val emptyBox: @Composable () -> Unit = {}

        // The order is fixed: index 0 is the controls slot and index 1 is the playlist slot. A
        // slot that can't be placed becomes the empty lambda rather than being dropped, so the
        // list always has two entries and the measure policy always sees two measurable groups at
        // stable indices, one of which may be empty.
        val list = listOf(
            if (isControlsDrawn) playerControls else emptyBox,
            if(isPlaylistDrawn) playlistControls else emptyBox
        )

        // The contents overload of Layout gives the measure policy one list of measurables per
        // lambda. clipToBounds hides anything the policy places outside the layout's own bounds.
        Layout(
            contents = list,
            modifier = modifier.clipToBounds(),
            measurePolicy = remember(specialSquareSize, params, alphaFloat) {
                // The policy is rebuilt only when the square size, the params object or alphaFloat
                // change; otherwise the same instance is reused across recompositions.
                customBottomControlsMeasurePolicy(specialSquareSize, params, alphaFloat)
            },
        )
    }

    /**
     * Top bar container. It fills the width and draws a transparent Surface with 4dp tonal
     * elevation, then hands items, the selected item and the selection callback to
     * customTopBarComponentContent.
     */
    @Composable
    fun CustomTopBarComponentByItems(
        modifier: Modifier,
        onAction: KFunction<Unit>,
        items: PersistentList<TopBarItem>,
        selected: TopBarItem,
        updateSelected: (TopBarItem) -> Unit,
    ) {

        // The transparent Surface lets the background behind the bar show through while still
        // giving the content a Surface parent.
        Surface(
            modifier = modifier.fillMaxWidth(),
            color = Color.Transparent,
            tonalElevation = getAppDimens().value4dp,
        ) {
            customTopBarComponentContent(items, selected, updateSelected)
        }
    }

    /**
     * Single tab wrapper. Selection is decided by comparing name strings, not object identity, so
     * any two TopBarItems that share a name count as the same tab.
     */
    @Composable
    private fun CustomTopBarTabByItems(
        selectedTopMenuItem: TopBarItem,
        tabInformation: TopBarItem,
        onTopMenuItemSelected: (TopBarItem) -> Unit,
    ) {
        // Example: selected name "Movies" and tab name "Movies" give true even when the two
        // objects are different instances.
        val isSelected = tabInformation.name == selectedTopMenuItem.name
        // BoxWithConstraints gives customTopBarTabContent a constraints scope for the tab.
        BoxWithConstraints {
            customTopBarTabContent(onTopMenuItemSelected, selectedTopMenuItem, isSelected)
        }
    }

    /**
     * Public entry point for the bottom controls. It owns the params provider and keeps it in sync
     * with the three enable flags before delegating the drawing to CustomBottomControlsImpl.
     */
    @Composable
    fun CustomBottomControls(
        modifier: Modifier,
        controls: (@Composable () -> Unit),
        playlist: (@Composable () -> Unit),
        isControlsEnabled: Boolean,
        isPlaylistEnabled: Boolean,
        isPartnerControlsEnabled: Boolean,
        alpha: Dp
    ) {

        // The scope lives as long as this composition and is cancelled when the composable leaves
        // it. It is handed to the params provider.
        val coroutineScope = rememberCoroutineScope()
        // Created once per composition, with no key, so the provider and its scope survive
        // recompositions. Every later update goes through the effect below.
        val params = remember {
            StbPlayerControlsBottomParamsProvider(coroutineScope)
        }

        // Restarts whenever any of the three flags changes, cancelling the previous run before the
        // new one starts. The first run happens after the initial composition.
        LaunchedEffect(key1 = isControlsEnabled, key2 = isPlaylistEnabled, key3 = isPartnerControlsEnabled) {
            customBottomControlsEffect(params, isControlsEnabled, isPlaylistEnabled, isPartnerControlsEnabled)
        }

        // The argument order playlist, then controls matches CustomBottomControlsImpl's parameter
        // order. Swapping them would put each lambda in the other's slot.
        CustomBottomControlsImpl(modifier, playlist, controls, params, alpha)
    }

    /**
     * Shows the "watch full content" button only when the media supplies partner app data. The
     * click and the popup handling share popupState: the click gets the state, and an effect
     * reacts to every change of its value.
     */
    @Composable
    fun GoToPartnersButton(modifier: Modifier, media: TordanorMediaObject, playerStateHandler: PlayerStateHandler) {

        // Nullable. When it is null the button is skipped, but the effect at the end of this
        // function is still composed and runs with null data.
        val partnerAppData = media.providePartnerAppLink()
        // The explicit type argument lets the state hold null, which is its starting value.
        val popupState = remember<MutableState<PopupDto?>> { mutableStateOf(null) }

        val appLocalizator = LocalAppLocalizator.current
        partnerAppData?.let {
            // Example: a phone config gives a 171dp minimum width, any other config 204dp. The
            // caller's modifier comes after this, so it can still set a larger size.
            val minWidth = if (AppConfigProvider.config.isPhone()) {
                getAppDimens().value171dp
            } else {
                getAppDimens().value204dp
            }
            // Remembered without keys, so the lambda keeps the localizator, partner data and popup
            // state from the composition that created it. A later media change with new partner
            // data does not reach this lambda.
            val onClick = remember { { goToPartnersClick(appLocalizator, partnerAppData, popupState) } }
            // defaultMinSize is chained before the caller's modifier, so it only sets a floor that
            // the caller's own size modifiers can override.
            BaseMobileButton(Modifier.defaultMinSize(minWidth = minWidth).then(modifier),
                textId = LocalAppLocalizator.current.translateStringRes(R.string.watch_full_content_button),
                onClick = onClick
            )
        }

        // The context and dialog controller are read here so the effect, which is not composable,
        // can use them.
        val context = LocalContext.current
        val technicalPopup = LocalCrutchDialogController.current
        // Keyed on the popup value: it runs once on first composition with null, then again each
        // time the click or the effect itself changes popupState.value.
        LaunchedEffect(key1 = popupState.value) {
            goToPartnersEffect(technicalPopup, popupState, playerStateHandler, partnerAppData, media, context)
        }
    }

    /**
     * Vertical column of player buttons. From top to bottom: share, subtitles, favorite, info,
     * items, settings, fullscreen. Every button except subtitles appears only when its config flag
     * or feature param allows it.
     */
    @Composable
    fun MobilePlayerBottomVerticalButtonsComponent(
        handler: MobilePlayerStateHandler,
        modifier: Modifier,
        controller: StbPLayerExtendedStateController,
        params: PlayerButtonsFeatureParams,
        isFullScreen: Boolean,
    ) {
        // A bound function reference to the controller, remembered per controller so every button
        // gets the same reference until the controller instance changes.
        val updateExtendedState = remember(controller) { controller::updateExtendedState }
        Column(modifier = modifier) {
            // Starts with all three lists null, so isSettingsAvailable is false and the settings
            // button is hidden until the first load fills the values.
            val settingsValues = remember { mutableStateOf(SettingsValues(null, null, null)) }
            // Re-reads the settings values each time the player state value changes, replacing the
            // previous SettingsValues.
            LaunchedEffect(handler.playerState.value) {
                settingsValues.value = handler.getSettingsValues()
            }
            // Remembered without a key, so it keeps the controller from the first composition,
            // while updateExtendedState above follows controller changes.
            val settingsOnclick = remember<() -> Unit> {
                { controller.updateExtendedState(PlayerExtendedState.Settings(null)) }
            }
            // Settings are only offered when at least one of the track lists has entries
            val isSettingsAvailable = !settingsValues.value.subList?.data.isNullOrEmpty() ||
                !settingsValues.value.audio?.data.isNullOrEmpty() ||
                !settingsValues.value.videoList?.data.isNullOrEmpty()
            // The handler returns false for every key, so no key is consumed here and events go on
            // to other handlers. Remembering it gives all buttons one shared modifier instance.
            val buttonModifier = remember { Modifier.onKeyEvent { false } }

            // Sharing needs the config flag, and the current media's statistics type must not be
            // CATCHUP. Catch-up media never shows the share button.
            val sharingContentEnabled = AppConfigProvider.config.isSharingContentEnabled
            if (sharingContentEnabled &&
                handler.getCurrentTordanorMediaObject().mediaStatisticsType != MediaStatisticsType.CATCHUP
            ) {
                // Keeps the handler from the first composition because the remember has no key.
                val onShareClick = remember<() -> Unit> { { handler.shareContent() } }
                MobilePlayerButton(
                    buttonModifier,
                    R.drawable.ic_sharing,
                    onShareClick,
                    null,
                    updateExtendedState,
                    "Info",
                    false,
                    false,
                )
            }

            // Always composed. The Boolean tells the button whether any subtitle tracks were found
            // in the last settings read.
            MobilePlayerSubtitlesButton(handler, !settingsValues.value.subList?.data.isNullOrEmpty())

            // Hidden for guest mode and when the feature params disable favorites.
            if (!AppConfigProvider.config.isGuestMode && params.isFavoriteEnabled) {
                // The favorite flag and analytic id are read from the current media object on each
                // recomposition, so they follow media changes.
                val favorite = handler.getCurrentTordanorMediaObject().isFavorite
                val mediaAnalyticId = handler.getCurrentTordanorMediaObject().mediaAnalyticId
                // Keyed on the handler so a new handler gets a new callback that forwards to it.
                val onFavoriteClick = remember(handler) {
                    { isFavorite: Boolean -> handler.onFavoriteClick(isFavorite) }
                }
                MobilePlayerFavoriteButton(favorite, mediaAnalyticId, onFavoriteClick)
            }

            if (params.isInfoEnabled) {
                // The click lambda does nothing by itself. The button also receives
                // InfoExtended(null) and updateExtendedState as arguments.
                val onInfoClick = remember<() -> Unit> { {} }
                MobilePlayerButton(
                    buttonModifier,
                    R.drawable.ic_redesign_info,
                    onInfoClick,
                    PlayerExtendedState.InfoExtended(null),
                    updateExtendedState,
                    "Info",
                    false,
                    true,
                )
            }

            if (params.isItemsEnabling) {
                // Same arrangement as the info button, with an empty lambda and Items(null) as the
                // extended-state argument.
                val onItemsClick = remember<() -> Unit> { {} }
                MobilePlayerButton(
                    buttonModifier,
                    R.drawable.ic_redesign_serious_outlined,
                    onItemsClick,
                    PlayerExtendedState.Items(null),
                    updateExtendedState,
                    "Items",
                    false,
                    true,
                )
            }

            // Settings passes null as the extended state. Its click goes through settingsOnclick,
            // which sets Settings(null) directly.
            if (isSettingsAvailable) {
                MobilePlayerButton(
                    buttonModifier,
                    R.drawable.ic_redesign_settings_outlined,
                    settingsOnclick,
                    null,
                    updateExtendedState,
                    "Settings",
                    false,
                    true,
                )
            }

            // The fullscreen toggle is composed only when the feature params enable minimizing.
            if (params.isMinimizeEnabled) {
                MobilePlayerFullScreenButton(updateExtendedState, buttonModifier, handler, isFullScreen)
            }
        }
    }

    /**
     * Hidden numeric input for pin entry. Its value always comes from getPinValue at recomposition
     * and every edit goes out through updatePinValue, so the caller owns the text.
     */
    @Composable
    fun MobilePlayerFakeTextField(
        getPinValue: () -> String,
        updatePinValue: (String) -> Unit,
        requester: FocusRequester,
        hideBars: () -> Unit,
    ) {
        // Observed keyboard state. It is compared against Keyboard.Closed in the effect below.
        val keyboardState = keyboardAsState()
        // Starts as true, so the keyboard check treats the field as focused until the first focus
        // event reports otherwise.
        val isFocused = remember { mutableStateOf(true) }
        // Invisible 1dp field that only serves to receive keyboard input for the pin
        TextField(
            value = getPinValue(),
            onValueChange = { updatePinValue(it) },
            modifier = Modifier
                .focusable(true)
                .size(1.dp)
                .alpha(0f)
                .onFocusEvent { isFocused.value = it.isFocused }
                .focusRequester(requester),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number, imeAction = ImeAction.None),
        )
        // Captured here so the effect can clear focus without being composable itself.
        val focusManager = LocalFocusManager.current
        // Runs on every keyboard state change. Example: the user dismisses the keyboard while the
        // field holds focus, so the state becomes Closed with isFocused true, focus is cleared and
        // hideBars is called.
        LaunchedEffect(keyboardState.value) {
            if (keyboardState.value == Keyboard.Closed && isFocused.value) {
                // Clearing focus fires onFocusEvent with isFocused false, so later checks no
                // longer see the field as focused.
                focusManager.clearFocus()
                hideBars()
            }
        }
        // Requests focus once when the composable enters composition. The requester is attached by
        // the focusRequester modifier on the field in that same composition.
        LaunchedEffect(Unit) {
            requester.requestFocus()
        }
    }

    /**
     * Fullscreen toggle whose icon follows a local copy of isFullScreen, so it flips on click
     * without waiting for the parent.
     */
    @Composable
    fun MobilePlayerFullScreenButton(
        updateExtendedState: KFunction1<PlayerExtendedState, Unit>,
        modifier: Modifier,
        handler: MobilePlayerStateHandler,
        isFullScreen: Boolean,
    ) {
        // Local mirror seeded from the parameter on first composition.
        val isFullScreenState = remember { mutableStateOf(isFullScreen) }
        // Re-syncs when the parent passes a different value. If the parent keeps the same value
        // after a click, the local toggled value stays, because the effect keys on the parameter.
        LaunchedEffect(isFullScreen) {
            isFullScreenState.value = isFullScreen
        }
        // Toggles first, then reports the new value. Example: false becomes true,
        // onFullScreenClick(true) is called and the icon switches to minimize.
        val fullScreenClick = remember<() -> Unit> {
            {
                isFullScreenState.value = !isFullScreenState.value
                handler.onFullScreenClick(isFullScreenState.value)
            }
        }
        // The icon is minimize while full screen and maximize otherwise. No label is passed.
        MobilePlayerButton(
            modifier,
            if (isFullScreenState.value) R.drawable.ic_redesign_minimize else R.drawable.ic_redesign_maximize,
            fullScreenClick,
            null,
            updateExtendedState,
            null,
            false,
            true,
        )
    }

    /**
     * "Live" badge for media that can be live. It is clickable only while playback is not at the
     * live point, and a colored dot and text show which case applies.
     */
    @JvmStatic
    @Composable
    fun MobilePlayerLiveComponent(
        playerStateHandler: MobilePlayerStateHandler,
        modifier: Modifier,
    ) {
        val localizator = LocalAppLocalizator.current
        // Translated once. Example: "LIVE" is lowercased with the root locale to "live", and
        // titlecasing the first char gives "Live". With no key, a later language change is not
        // picked up here.
        val live = remember {
            localizator.translateStringRes(R.string.live).lowercase(Locale.ROOT).replaceFirstChar { it.titlecaseChar() }
        }
        // Snapshot of the cast device state taken at first composition and held in state for
        // isLiveState.
        val castInfo = remember { mutableStateOf(CastManager.castViewModel?.deviceState) }
        // Derived so recomposition happens only when the Boolean result changes.
        val isNeedDisableContentButtons: State<Boolean> = remember {
            derivedStateOf { needDisableContentButtons(playerStateHandler) }
        }

        // The early return skips everything below, so the remembered states and the collecting
        // effect after it are dropped while the badge is hidden and created fresh when it comes
        // back.
        if (!playerStateHandler.currentTordanorMediaObject.isCanBeLive || isNeedDisableContentButtons.value)
            return

        // True unless the current media info state is Shifted. It is also true when there is no
        // engine, no state flow, or the value is not a MediaInfoState. Example: a Shifted state
        // gives false.
        val shiftActive = remember {
            mutableStateOf(
                (playerStateHandler.currentTordanorMediaObject.provideMediaInfoEngine()?.mediaInfoState?.value as? MediaInfoState)?.let { it !is MediaInfoState.Shifted }
                    ?: true
            )
        }

        // Combines the handler, the cast snapshot and shiftActive. The result decides the dot
        // color, the text color and whether the row accepts clicks.
        val isLiveJustNow: State<Boolean> = remember { derivedStateOf { isLiveState(playerStateHandler, castInfo, shiftActive) } }
        // Keeps the shift flag in sync with the media info of the current object
        LaunchedEffect(playerStateHandler.currentTordanorMediaObject) {
            // Collects for as long as the current media object stays the same. A new object
            // restarts the effect, cancels the old collection and subscribes to the new engine's
            // state.
            playerStateHandler.currentTordanorMediaObject.provideMediaInfoEngine()?.mediaInfoState?.collect {
                shiftActive.value = it !is MediaInfoState.Shifted
            }
        }

        // Clicks are disabled while live, with an unbounded 20dp ripple. The click handler is
        // built during composition by mobilePlayerLiveComponentClick from the handler and the live
        // state.
        Row(
            modifier = modifier
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = ripple(bounded = false, radius = getAppDimens().value20dp),
                    enabled = !isLiveJustNow.value,
                    role = Role.Button,
                    onClick = mobilePlayerLiveComponentClick(playerStateHandler, isLiveJustNow),
                ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // 8dp circle: red3 while live, secondary color otherwise.
            Box(
                modifier = Modifier
                    .width(getAppDimens().value8dp)
                    .height(getAppDimens().value8dp)
                    .background(
                        color = if (isLiveJustNow.value) getAppColors().additional.red3 else getAppColors().textAndIcons.secondary,
                        shape = CircleShape
                    ),
            )
            // 4dp gap between the dot and the label.
            Spacer(modifier = Modifier.width(getAppDimens().value4dp))
            // The text uses the primary color while live and the secondary color otherwise,
            // matching the dot's switch.
            TextReserveR1B12Bold(
                text = live,
                color = if (isLiveJustNow.value) getAppColors().textAndIcons.primary else getAppColors().textAndIcons.secondary,
            )
        }
    }


    // Composables for the player's skip-ads controls and the settings profile creation screen.
    @JvmStatic
    @Composable
    fun MobilePlayerSkipAdsButton(
        onClick: () -> Unit,
        dark: Boolean,
    ) {
        // dark selects the 60% dark surface, otherwise 50%. dark also gates clicks on the whole
        // button below.
        val backColor = if (dark) {
            getAppColors().surface.opacityDark60
        } else {
            getAppColors().surface.opacityDark50
        }

        // One color drives the border, label and icon together: constant light when dark, tertiary
        // otherwise.
        val borderColor = if (dark) {
            getAppColors().textAndIcons.constantLight
        } else {
            getAppColors().textAndIcons.tertiary
        }

        // Pill 116dp wide at minimum and 40dp high, with a 48dp corner radius on both border and
        // background. The click handler calls onClick only when dark is true, so taps before that
        // are swallowed silently.
        Row(
            modifier = Modifier
                .widthIn(min = getAppDimens().value116dp)
                .height(getAppDimens().value40dp)
                .border(
                    border = BorderStroke(
                        width = getAppDimens().value1dp,
                        color = borderColor
                    ),
                    shape = RoundedCornerShape(getAppDimens().value48dp)
                )
                .noRippleClickable { if (dark) onClick() }
                .background(
                    color = backColor,
                    shape = RoundedCornerShape(getAppDimens().value48dp)
                ),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Tinted with borderColor so the text changes color together with the border.
            TextLabel1B16Bold(
                text = LocalAppLocalizator.current.translateStringRes(strRes = R.string.skip_ad_button),
                textAlign = TextAlign.Center,
                color = borderColor,
            )
            // 8dp gap between the label and the forward icon.
            Spacer(modifier = Modifier.size(getAppDimens().value8dp))
            // 18dp forward icon with the same tint. It is decorative, so contentDescription is
            // null.
            Icon(
                modifier = Modifier.size(getAppDimens().value18dp),
                painter = painterResource(id = R.drawable.ic_redesign_forward_filled),
                contentDescription = null,
                tint = borderColor
            )
        }
    }

    /**
     * Ad timer and skip button side by side, 16dp apart. The timer's callback flips showSkipButton
     * to true, which switches the button to its dark, clickable look.
     */
    @JvmStatic
    @Composable
    fun MobilePlayerSkipBlock(
        playerStateHandler: MobilePlayerStateHandler,
        skippableAdsData: AdsSkipType.Skippable,
    ) {
        Row(
            modifier = Modifier.wrapContentSize(),
            horizontalArrangement = Arrangement.spacedBy(getAppDimens().value16dp),
            verticalAlignment = Alignment.Top
        ) {
            // Starts false, so the button is inactive until the timer calls back.
            var showSkipButton by remember { mutableStateOf(value = false) }
            // Hard cast: the player state value must be a PlayerModel here, or a
            // ClassCastException is thrown. Its adsData is read only to key the reset effect.
            val adsData = (playerStateHandler.playerState.value as PlayerModel).adsData

            // Reset the skip button whenever the ad changes
            LaunchedEffect(
                key1 = skippableAdsData,
                key2 = adsData,
                block = {
                    showSkipButton = false
                }
            )

            // The third argument is the callback that enables the skip button once the timer
            // decides the ad can be skipped.
            MobilePlayerAdsCircularTimer(
                playerStateHandler,
                skippableAdsData,
                { showSkipButton = true }
            )

            // The click forwards the skippable ad data to the handler's
            // seekClicbSkippabeAdsProgress. It has effect only after showSkipButton is true,
            // because the button ignores clicks otherwise.
            MobilePlayerSkipAdsButton(
                onClick = {
                    playerStateHandler.seekClicbSkippabeAdsProgress(skippableAdsData)
                },
                dark = showSkipButton
            )
        }
    }

    /**
     * Profile creation form: back header, title, name field with length validation, and cancel and
     * create buttons. Submitting either sends an error action or a CreateUserProfile action
     * through onAction.
     */
    @JvmStatic
    @Composable
    fun MobileSettingsProfileCreate(
        model: SettingsUiModel,
        changeScreen: (CategoryScreen?) -> Unit,
        onAction: (action: Action) -> Unit,
    ) {
        // Always switches to the MobileProfiles screen and returns true. Keyed on changeScreen so
        // a new callback is used when it changes.
        val onBack: () -> Boolean = remember(changeScreen) {
            {
                changeScreen(MobileSettingsScreens.MobileProfiles)
                true
            }
        }

        // A new requester is made on each recomposition and attached to the input field through
        // its modifier.
        val focusRequester = FocusRequester()
        // Drives isError on the field and the isFocused argument of both buttons.
        val focusedField = remember { mutableStateOf(false) }
        // Three-valued flag: null before the field's first focus change, true after it or after a
        // failed submit, and false once the user types text after an error.
        val onFocusedValue = remember { mutableStateOf<Boolean?>(null) }
        // TextFieldValue keeps selection and composition as well as the text. Only .text is
        // validated.
        val profileName = remember { mutableStateOf(TextFieldValue("")) }
        // True between a submit tap and either a failed validation or, with no reset shown here,
        // forever after a successful submit.
        val waitingBeforeSubmit = remember { mutableStateOf(false) }

        // The first call sets the flag and returns false, so the submit proceeds. Every later call
        // returns true until the flag is cleared. Example: tap one submits, and an immediate tap
        // two is ignored.
        val disableSpamSubmit: () -> Boolean = remember {
            {
                if (!waitingBeforeSubmit.value) {
                    waitingBeforeSubmit.value = true
                    false
                } else {
                    true
                }
            }
        }

        // The message is built with "3" and "16", the same bounds onSubmit checks, so both have to
        // change together.
        val profileNameLengthError: String =
            LocalAppLocalizator.current.translateStringRes(
                strRes = R.string.profile_name_length_error,
                "3", "16"
            )

        // Reads profileName at call time, so it always validates the latest text. It is rebuilt
        // when the error text or onAction changes.
        val onSubmit: (SettingsUiModel) -> Unit = remember(profileNameLengthError, onAction) {
            { uiModel ->
                val name = profileName.value.text
                // Length counts UTF-16 chars of the untrimmed text. Examples: "ab" (2) fails;
                // "Anna" (4) passes; a 17-char name fails; "   " is blank and fails, while " ab"
                // (3) passes.
                if (name.isBlank() || name.length < 3 || name.length > 16) {
                    // The error path marks the field in error, clears the waiting flag so the
                    // create button is enabled again, and reports the message with id 0.
                    onFocusedValue.value = true
                    focusedField.value = true
                    waitingBeforeSubmit.value = false
                    onAction(
                        Action(
                            cmd = Cmd.ErrorTitleMessage,
                            id = 0,
                            message = profileNameLengthError
                        )
                    )
                } else {
                    // The success path sends the typed name and the user type id, which may be
                    // null, with boolField false. The waiting flag stays set, so the create button
                    // stays disabled.
                    onAction(
                        Action(
                            cmd = Cmd.CreateUserProfile,
                            id = uiModel.user?.userType?.value?.id,
                            symbolField = name,
                            boolField = false
                        )
                    )
                }
            }
        }

        // Used only as the closing spacer's padding in portrait.
        val bottomBarPadding: Dp = getBottomBarPadding()
        val isPortrait = isPortrait()

        // The column scrolls vertically, and imePadding adds bottom padding for the on-screen
        // keyboard so the field and buttons can scroll above it.
        MobileScreenColumnLayout(
            modifier = Modifier
                .verticalScroll(state = rememberScrollState())
                .then(
                    other = Modifier
                        .imePadding(),
                ),
        ) {
            // Full-width header holding only the back icon. No title text is passed, and a tap
            // calls onBack.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight(),
            ) {
                BackIconHeader(
                    modifier = Modifier
                        .padding(top = getAppDimens().value24dp),
                    text = null,
                    onClick = onBack
                )
            }

            // Body content with 24dp horizontal padding.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        horizontal = getAppDimens().value24dp,
                    ),
            ) {
                // Title row with extra 24dp end padding.
                Row(
                    modifier = Modifier
                        .padding(
                            end = getAppDimens().value24dp,
                            top = getAppDimens().value12dp,
                        ),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top,
                ) {
                    Heading3H20Bold(
                        text = LocalAppLocalizator.current.translateStringRes(
                            strRes = R.string.create_new_profile_header
                        )
                    )
                }

                // 1dp divider 24dp below the title, in the fourthly color.
                Box(modifier = Modifier.wrapContentSize(), contentAlignment = Alignment.CenterEnd) {
                    HorizontalDivider(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = getAppDimens().value24dp),
                        thickness = getAppDimens().value1dp,
                        color = getAppColors().textAndIcons.fourthly,
                    )
                }

                // Input row 16dp below the divider.
                Row(
                    modifier = Modifier
                        .padding(
                            top = getAppDimens().value16dp,
                        ),
                    verticalAlignment = Alignment.Top,
                ) {
                    // The field fills the row through weight 1 at a fixed 96dp height, shows
                    // errorMessage when isError is true and uses the Done IME action.
                    RoundedInputField(
                        modifier = Modifier
                            .height(
                                height = 96.dp,
                            ).weight(
                                weight = 1f,
                            ).padding(
                                horizontal = getAppDimens().value4dp,
                            ).focusRequester(
                                focusRequester = focusRequester,
                            ),
                        colors = getAppColors(),
                        value = profileName.value,
                        labelText = "",
                        placeholder = LocalAppLocalizator.current.translateStringRes(
                            strRes = R.string.edit_profile_field_name_hint,
                        ),
                        onValueChange = {
                            if (it.text.isNotEmpty() && onFocusedValue.value == true) {
                                // After an error, typing any text clears the pending mark, so the
                                // next focus change computes focusedField as false and the error
                                // disappears.
                                onFocusedValue.value = false
                            }

                            profileName.value = it
                        },
                        isError = focusedField.value,
                        imeAction = ImeAction.Done,
                        onFocusChange = { it ->
                            if (onFocusedValue.value == null) {
                                // The first focus event turns null into true. The next line can
                                // then use !! because this step has already filled the value.
                                onFocusedValue.value = true
                            }

                            focusedField.value = onFocusedValue
                                .value!! && !it.isFocused
                        },
                        errorMessage = profileNameLengthError,
                    )
                }

                // Cancel and create buttons share the width equally, 16dp apart.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            vertical = getAppDimens().value8dp,
                        ),
                    horizontalArrangement = Arrangement.spacedBy(getAppDimens().value16dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Cancel reuses onBack, the same handler as the header icon.
                    MobileBottomButton(
                        isFocused = focusedField,
                        modifier = Modifier.weight(weight = 1f),
                        size = ButtonItemSize.Middle,
                        focusType = ButtonFocusType.NoFocus,
                        content = {
                            BodyS14Regular(
                                text = LocalAppLocalizator.current.translateStringRes(
                                    strRes = R.string.edit_profile_button_cancel,
                                ),
                                color = getAppColors().textSecondary
                            )
                        },
                        onClick = onBack,
                        enabled = true,
                        backgroundColor = getAppColors().background,
                        backgroundShape = RoundedCornerShape(
                            size = getAppDimens().value12dp,
                        )
                    )

                    // Create is disabled while a submit is pending, and the disableSpamSubmit
                    // check below also guards against a second tap landing before recomposition.
                    MobileBottomButton(
                        isFocused = focusedField,
                        modifier = Modifier.weight(weight = 1f),

                        size = ButtonItemSize.Middle,
                        focusType = ButtonFocusType.Focus,
                        content = {
                            BodyS14Bold(
                                text = LocalAppLocalizator.current.translateStringRes(
                                    strRes = R.string.create_new_profile_button,
                                ),
                                color = getAppColors().textAndIcons.primary,
                                textAlign = TextAlign.Center,
                            )
                        },
                        onClick = {
                            // Ignore repeated taps while a submit is pending
                            if (!disableSpamSubmit()) {
                                // Passes the model from the current composition, because this
                                // onClick lambda is not remembered.
                                onSubmit(model)
                            }
                        },
                        enabled = !waitingBeforeSubmit.value,
                        backgroundColor = getAppColors().primaryFocused,
                        backgroundShape = RoundedCornerShape(
                            size = getAppDimens().value12dp,
                        )
                    )
                }

                // The spacer's height comes only from vertical padding on both sides, so it is
                // twice the chosen value. Example: landscape uses 24dp, giving a 48dp spacer.
                Spacer(
                    modifier = Modifier.padding(
                        horizontal = getAppDimens().value4dp,
                        vertical = if (isPortrait.value) {
                            bottomBarPadding
                        } else {
                            getAppDimens().value24dp
                        }
                    )
                )
            }
        }
    }

    /**
     * Chooses the bottom controls content for the current STB controls state and passes it, with
     * the playlist content and enable flags, to CustomBottomControls.
     */
    @JvmStatic
    @Composable
    fun StbPlayerControlsBottom(
        modifier: Modifier,
        playerStateHandler: StbPlayerStateHandler,
        progressRequester: FocusRequester,
        extendedStateController: StbPLayerExtendedStateController,
        backButtonKeyAction: (KeyEvent) -> Boolean,
        additionalButtons: @Composable RowScope.() -> Unit,
        infoContent: @Composable (StbPlayerStateHandler, Modifier) -> Unit,
        isAndroidTv: Boolean,
        playlistContent: @Composable (StbPlayerStateHandler) -> Unit,
        settingsRequester: FocusRequester,
        isAllProgramsLoadedById: Boolean,
    ) {
        // Derived from mLiveData so only changes to playControlsState trigger recomposition.
        val controlsState = remember {
            derivedStateOf {
                playerStateHandler.mLiveData.value.playControlsState
            }
        }
        // Empty by default. The when below reassigns it for each state that has a layout.
        var controlsUi: @Composable () -> Unit = {}
        // The playlist is enabled only when the controls are not Gone and the content info allows
        // a playlist.
        val isPlaylistEnabled = remember {
            derivedStateOf {
                controlsState.value !is StbControlsState.Gone &&
                    playerStateHandler.mLiveData.value.playerContentInfo.playListEnabled
            }
        }
        // While hidden, the controls keep the layout of the state they were hidden from
        val prevState = if (controlsState.value is StbControlsState.Gone) {
            (controlsState.value as StbControlsState.Gone).prevState
        } else {
            controlsState.value
        }
        // Its only reader here is the logging effect below.
        val isAdsShowing = remember {
            derivedStateOf {
                playerStateHandler.mLiveData.value.playerContentInfo.showAds
            }
        }
        // Logs each change of the ads flag with the object's simple class name as the tag.
        LaunchedEffect(
            key1 = isAdsShowing.value,
        ) {
            Log.d(
                CoilLoader::class.java.simpleName,
                "adsShowingState: changed ${isAdsShowing.value}"
            )
        }
        // Branches on prevState, so Gone(prevState = Locked) still builds the Locked controls,
        // while the Gone flag separately controls the enable flags and key handling.
        when (prevState) {
            is StbControlsState.Gone -> {
                // show nothing
            }

            // Full and Rewind share one layout. Android TV gets ControlsUi1, which takes
            // infoContent; other boxes get ControlsUi2, which takes isAllProgramsLoadedById
            // instead.
            StbControlsState.Full, StbControlsState.Rewind -> {
                if (isAndroidTv) {
                    controlsUi = {
                        ControlsUi1(
                            playerStateHandler = playerStateHandler,
                            progressRequester = progressRequester,
                            targetState = prevState,
                            extendedStateController = extendedStateController,
                            settingsRequester = settingsRequester,
                            backButtonKeyAction = backButtonKeyAction,
                            additionalButtons = additionalButtons,
                            infoContent = infoContent,
                        )
                    }
                } else {
                    controlsUi = {
                        ControlsUi2(
                            playerStateHandler = playerStateHandler,
                            progressRequester = progressRequester,
                            targetState = prevState,
                            extendedStateController = extendedStateController,
                            settingsRequester = settingsRequester,
                            backButtonKeyAction = backButtonKeyAction,
                            additionalButtons = additionalButtons,
                            isAllProgramsLoadedById = isAllProgramsLoadedById,
                        )
                    }
                }
            }

            // The Locked layout takes no progress requester.
            StbControlsState.Locked -> {
                controlsUi = {
                    ControlsUi3(
                        playerStateHandler = playerStateHandler,
                        extendedStateController = extendedStateController,
                        settingsRequester = settingsRequester,
                        backButtonKeyAction = backButtonKeyAction,
                        additionalButtons = additionalButtons,
                        infoContent = infoContent,
                    )
                }
            }

            // The Paid layout takes the same arguments as Locked.
            StbControlsState.Paid -> {
                controlsUi = {
                    ControlsUi4(
                        playerStateHandler = playerStateHandler,
                        extendedStateController = extendedStateController,
                        settingsRequester = settingsRequester,
                        backButtonKeyAction = backButtonKeyAction,
                        additionalButtons = additionalButtons,
                        infoContent = infoContent,
                    )
                }
            }

            // While ads are showing, only the handler is passed, so the back action, the extra
            // buttons and the settings requester are left out.
            StbControlsState.AdsShowing -> {
                controlsUi = {
                    ControlsUi5(
                        playerStateHandler = playerStateHandler,
                    )
                }
            }

            // The Blocked layout takes the same arguments as Locked and Paid. States not listed,
            // such as Playlist, fall to else and leave controlsUi empty.
            StbControlsState.Blocked -> {
                controlsUi = {
                    ControlsUi6(
                        playerStateHandler = playerStateHandler,
                        extendedStateController = extendedStateController,
                        settingsRequester = settingsRequester,
                        backButtonKeyAction = backButtonKeyAction,
                        additionalButtons = additionalButtons,
                        infoContent = infoContent,
                    )
                }
            }

            else -> {
                // show nothing
            }
        }

        // The flags are positional: isControlsEnabled is whether the state is Playlist,
        // isPlaylistEnabled is the derived playlist flag, and isPartnerControlsEnabled is true
        // when the state is neither Gone nor Playlist. They key the effect in
        // CustomBottomControls.
        CustomBottomControls(
            modifier
                .animateContentSize()
                .fillMaxWidth()
                .onKeyEvent { keyEvent ->
                    // Keys are handled only while the controls are on screen
                    if (controlsState.value is StbControlsState.Gone) {
                        // Returning false while Gone leaves the key unconsumed, so other handlers
                        // can act on it.
                        false
                    } else {
                        // Otherwise the handler decides, and its Boolean tells Compose whether the
                        // key was consumed.
                        playerStateHandler.onKeyEvent(keyEvent, isAndroidTv)
                    }
                },
            controlsUi,
            {
                // Wraps playlistContent so it receives the same handler.
                playlistContent(playerStateHandler)
            },
            controlsState.value is StbControlsState.Playlist,
            isPlaylistEnabled.value,
            controlsState.value !is StbControlsState.Gone && controlsState.value !is StbControlsState.Playlist,
            if (isAndroidTv) {
                // 60dp on Android TV and 80dp otherwise. The value reaches the measure policy as
                // the alpha Dp.
                appDimens.value60dp
            } else {
                appDimens.value80dp
            },
        )

    }

    @JvmStatic
    @Composable
    fun StbPlayerItemVideoComponent(
        playerStateHandler: StbPlayerStateHandler,
        modifierIn: Modifier = Modifier.fillMaxSize(1f),
        logoUrlDto: LogoUrlDto?,
        logoIsGif: Boolean,
        isPreviewMode: Boolean,
    ) {
        // The first modifier is kept for the whole lifetime of the component
        val modifier = remember {
            modifierIn
        }

        // Box draws children in order, so the player view, composed second, draws over the
        // centered error component.
        Box(modifier = modifier) {
            PlayerErrorComponent(
                playerStateHandler,
                Modifier.align(Alignment.Center),
            )

            PlayerItemComposeView(
                Modifier
                    .fillMaxSize(1f)
                    .align(Alignment.Center),
                playerStateHandler,
                logoUrlDto,
                logoIsGif,
                isPreviewMode,
            )
        }
    }

    /**
     * Vertical page indicator for STB lists: an up arrow, the current page number
     * and a down arrow. Nothing is shown when there is only one page.
     */
    @Composable
    fun StbTvPageIndicatorComponent(
        indicatorController: PageIndicatorController,
        leftDirectionAction: () -> Unit,
        modifier: Modifier,
        onExternalKeyEvents: (KeyEvent) -> Boolean,
        pageIndicatorRequester: FocusRequester,
    ) {
        // Passed to the key listener built below.
        val navBarController = LocalNavBarController.current
        // The arrow requesters are remembered so the same instances reach both
        // pageIndicatorModifier and each arrow's stbDpadFocusable.
        val upArrowFr = remember { FocusRequester() }
        val downArrowFr = remember { FocusRequester() }
        // Reading .value from collectAsState recomposes this function on every emission of the
        // indicator state.
        val state = indicatorController.indicatorState.collectAsState().value

        // pageIndicatorRequester is attached only inside this branch. While there is a single
        // page, requesting focus on it hits an unattached requester, which Compose rejects with an
        // exception.
        if (state.isSinglePage.not()) {
            // A 1.25 scale is used for the focused arrow. It is remembered so both arrows share
            // one instance.
            val dpadScales = remember { StbDpadScales(1.25f,) }
            // focusRequester comes before focusGroup so the requester targets the group. The
            // caller's modifier is applied after pageIndicatorModifier, and the key listener is
            // added last.
            Column(
                modifier = Modifier
                    .width(getAppDimens().defaultPaddingLike168)
                    .fillMaxHeight(1f)
                    .focusRequester(pageIndicatorRequester)
                    .focusGroup()
                    .onFocusChanged(
                        remember(indicatorController) {
                            // Rebuilt only when the indicator controller changes.
                            stbTvPageIndicatorFocusListener(indicatorController)
                        },
                    )
                    .pageIndicatorModifier(
                        leftDirectionAction,
                        indicatorController,
                        upArrowFr,
                        onExternalKeyEvents,
                        downArrowFr,
                    )
                    .then(modifier)
                    .onKeyEvent(
                        remember(navBarController, pageIndicatorRequester) {
                            // Rebuilt only when the nav bar controller or the page requester
                            // changes.
                            stbTvPageIndicatorKeyListener(
                                navBarController,
                                pageIndicatorRequester,
                            )
                        },
                    ),
                verticalArrangement = Arrangement.spacedBy(
                    getAppDimens().value16dp,
                    Alignment.CenterVertically,
                ),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // 72dp square that centers the 13dp-high arrow and gives it a larger area.
                Box(
                    modifier = Modifier.size(getAppDimens().value72dp,),
                    contentAlignment = Alignment.Center,
                ) {
                    Image(
                        painterResource(id = R.drawable.stb_ic_chevron_up),
                        "",
                        modifier = Modifier
                            .stbDpadFocusable(
                                upArrowFr,
                                dpadScales,
                            )
                            .height(getAppDimens().value13dp),
                        colorFilter = ColorFilter.tint(
                            if (state.hasPrev) {
                                // The arrow is primary when an earlier page exists and tertiary
                                // otherwise. It stays focusable in both cases.
                                getAppColors().textAndIcons.primary
                            } else {
                                getAppColors().textAndIcons.tertiary
                            },
                        ),
                    )
                }
                // currentPage is zero-based and shown one-based. Example: currentPage 0 shows "1".
                StbTextTitle2Bold(
                    text = "${state.currentPage + 1}",
                    color = getAppColors().textAndIcons.primary,
                    textAlign = TextAlign.Center,
                )
                Box(
                    modifier = Modifier.size(getAppDimens().value72dp,),
                    contentAlignment = Alignment.Center,
                ) {
                    Image(
                        painterResource(id = R.drawable.stb_ic_chevron_down),
                        "",
                        modifier = Modifier
                            .stbDpadFocusable(
                                downArrowFr,
                                dpadScales,
                            )
                            .height(getAppDimens().value13dp),
                        colorFilter = ColorFilter.tint(
                            if (state.hasNext) {
                                // Same coloring rule as the up arrow, driven by hasNext.
                                getAppColors().textAndIcons.primary
                            } else {
                                getAppColors().textAndIcons.tertiary
                            },
                        ),
                    )
                }
            }
        }
    }

    /**
     * Compose helpers that build the episodes section of the TV show details
     * screen, and the background image loader for VOD details.
     */
    @Composable
    fun StbTvShowsDetailsEpisodes(
        selectGridRequesterLambda: (FocusRequester, Int) -> Unit,
        mutableSelectedSeason: TvShowSeason?,
        tvShow: TvShow,
        paginEpisodes: PagingSource<*>?,
        topOffset: Dp,
        onShowExpandedDescriptionLambda: (String?, String?) -> Unit,
        updateDetailsContentState: (StbTvShowsExtendedState) -> Unit,
        clickedLambda: (TvShowEpisode) -> Unit,
        extendedState: StbTvShowsExtendedState?,
        requestFocusOnStart: Boolean = false,
        modifier: Modifier,
        selectedEpisodeIndex: Int,
        onActionFunc: KFunction<Unit>,
        backToInfo: (() -> Unit)? = null,
        focusable: Boolean = false,
        listFocusHelper: ListFocusHelper,
    ) {
        // Local copy of the season, updated by the effect below. Card lambdas read it at call
        // time.
        val seasonState = remember { mutableStateOf(mutableSelectedSeason) }
        // Its showPaidGuestDialog is wrapped below and handed to the header card.
        val dialogManager = LocalDialogManager.current
        // Remembered without keys, so it keeps the dialog manager and onActionFunc from the first
        // composition.
        val showPaidGuestDialog: (TvShowEpisode) -> Unit = remember {
            { episode -> dialogManager.showPaidGuestDialog(episode, onActionFunc) }
        }

        // With no paging source nothing is drawn, and none of the state below is created.
        if (paginEpisodes != null) {
            // One 384dp width shared by the header card and every episode card.
            val usedDimens = getAppDimens().value384dp

            // Placeholder episode used as the header item of the grid
            val headerEpisode = remember {
                // Id -1 and an empty name, marked free. The remember has no key, so its season id
                // stays the one from the first composition.
                TvShowEpisode(
                    name = "",
                    id = -1,
                    free = true,
                    tvShowId = tvShow.id,
                    seasonId = mutableSelectedSeason?.id
                )
            }
            // Seeded once from selectedEpisodeIndex. Later changes to the parameter do not update
            // it.
            val indexSelectedEpisode = remember { mutableIntStateOf(selectedEpisodeIndex) }
            // The grid starts with the selected episode as its first visible item.
            val gridState = rememberLazyGridState(initialFirstVisibleItemIndex = indexSelectedEpisode.intValue)

            // Runs on first composition and on each season or show change. It always copies the
            // season, and when requestFocusOnStart is set it scrolls to the stored index before
            // handing focus to the list helper.
            LaunchedEffect(mutableSelectedSeason, tvShow) {
                seasonState.value = mutableSelectedSeason
                if (requestFocusOnStart) {
                    gridState.scrollToItem(indexSelectedEpisode.intValue)
                    listFocusHelper.requestFocus()
                }
            }

            // The remembered part handles Back on key-up only when backToInfo exists. The
            // keyRestrictModNewIgnoreConfig call sits outside the remember, so it is reapplied on
            // each recomposition with a check for DirectionDown.
            val modifierCard = remember {
                Modifier.onKeyEvent { event ->
                    if (event.key == Key.Back && event.type == KeyEventType.KeyUp && backToInfo != null) {
                        backToInfo.invoke()
                        // Consuming the Back key-up keeps it from reaching outer handlers.
                        true
                    } else {
                        false
                    }
                }
            }.keyRestrictModNewIgnoreConfig(keyHandle = { event -> event.key == Key.DirectionDown })

            // Remembered without keys, so width, focusable, clickedLambda and the other captured
            // values come from the first composition. The season is read from seasonState when
            // each card draws, so season changes still show up.
            val rememberCardItem: @Composable (TvShowEpisode?, Int, Boolean, Boolean, Modifier) -> Unit = remember {
                { episode, index, isFocused, isSelected, itemModifier ->
                    StbTvShowEpisodeCard(
                        episode = episode,
                        index = index,
                        width = usedDimens,
                        isFocused = isFocused,
                        isSelected = isSelected,
                        isFocusable = focusable,
                        season = seasonState.value,
                        listFocusHelper = listFocusHelper,
                        onClick = { episode?.let { clickedLambda(it) } },
                        onShowExpandedDescription = { title, description ->
                            onShowExpandedDescriptionLambda(title, description)
                        },
                        modifier = itemModifier.then(modifierCard)
                    )
                }
            }
            // Header card factory. The episode argument is ignored, and the same remember rule
            // applies: only the season is read live.
            val rememberCardHeaderItem: @Composable (TvShowEpisode?, Boolean, Modifier) -> Unit = remember {
                { _, isFocused, itemModifier ->
                    StbTvShowDetailsHeaderCard(
                        tvShow = tvShow,
                        width = usedDimens,
                        isFocused = isFocused,
                        season = seasonState.value,
                        showPaidGuestDialog = showPaidGuestDialog,
                        onActionFunc = onActionFunc,
                        modifier = itemModifier.then(modifierCard)
                    )
                }
            }
            // Lets the grid read the selected index lazily instead of taking a snapshot.
            val selectedIndexLambda: () -> Int = remember { { indexSelectedEpisode.intValue } }

            // A null season, or one without a free flag, is treated as free.
            val isFree = seasonState.value?.free ?: true
            // The grid receives the negation of this as one of its positional flags.
            val isContentAvailable: Boolean = isContentAvailable(isFree, seasonState.value?.purchaseInfo)

            // Its updatedItemFlow is collected below for as long as this composable stays
            // composed.
            val uiUpdater = LocalUiUpdater.current
            // Counter used only as the key for the grid below.
            val refreshKey = remember { mutableIntStateOf(0) }
            LaunchedEffect(Unit) {
                // Each emission bumps the counter. Example: 0 becomes 1, and key() then discards
                // and rebuilds everything inside it.
                uiUpdater.updatedItemFlow.collect {
                    refreshKey.intValue += 1
                }
            }

            // Recreates the grid whenever the ui updater requests a refresh
            key(refreshKey.intValue) {
                // gridState is created outside the key block, so the scroll position survives
                // refreshes. The grid container cannot take focus itself, and Up on key-down
                // switches to extendedState when one is given.
                StbBasicVerticalGridForExtendedTvShowContent(
                    Modifier
                        .onKeyEvent { event ->
                            if (event.key == Key.DirectionUp && event.type == KeyEventType.KeyDown && extendedState != null) {
                                // Consumes the Up key so the grid does not also move focus.
                                updateDetailsContentState(extendedState)
                                true
                            } else {
                                false
                            }
                        }
                        .focusProperties { canFocus = false }
                        .keyRestrictModNewIgnoreConfig(keyHandle = { event -> event.key == Key.DirectionLeft })
                        .then(modifier),
                    gridState,
                    topOffset,
                    selectedIndexLambda,
                    selectGridRequesterLambda,
                    paginEpisodes,
                    headerEpisode,
                    rememberCardItem,
                    0.dp,
                    true,
                    !isContentAvailable,
                    rememberCardHeaderItem,
                    listFocusHelper = listFocusHelper
                )
            }
        }
    }

    /**
     * Fills the available size. A new LogoUrlDto is built on each recomposition, and a null URL is
     * passed through unchanged.
     */
    @Composable
    fun StbVodBgImage(logoUrl: String?) {
        val modifier = Modifier.fillMaxSize()
        val logoData = LogoUrlDto(logoUrl)
        ImageCoilComponentWithCustomCrossFadeNew(
            modifier,
            logoData
        )
    }

    /**
     * Text block for a VOD item: a payment and shorts row, the title, a label row with optional
     * resolution and Dolby icons, then the description.
     */
    @JvmStatic
    @Composable
    fun StbVodDescriptionItem(
        showPayment: Boolean,
        purchaseInfo: PurchaseInfo?,
        name: String,
        description: String?,
        modifier: Modifier = Modifier,
        labelString: String,
        maxLines: Int = 3,
        isShorts: Boolean,
        iconUrl: String? = null,
        hasDolby: Boolean,
    ) {
        Column(
            modifier = modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The payment state is always composed. It receives showPayment and the purchase
                // info to decide what to show.
                StbPaymentState(modifier = Modifier, purchaseInfo = purchaseInfo, showPayment = showPayment)
                // The 8dp spacer is added only when there is no purchase info and payments are not
                // shown.
                if (purchaseInfo == null && !showPayment) {
                    Spacer(modifier = Modifier.width(width = getAppDimens().value8dp))
                }
                // The shorts label appears only for shorts.
                if (isShorts) StbShortsLabel(modifier = Modifier)
            }
            Spacer(modifier = Modifier.height(height = getAppDimens().value16dp))
            // The title is capped at two lines.
            StbTextTitle0_1Bold(text = name, color = getAppColors().textAndIcons.primary, maxLines = 2)
            Spacer(modifier = Modifier.height(height = getAppDimens().value16dp))
            Row(
                horizontalArrangement = Arrangement.spacedBy(space = getAppDimens().value32dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Label text in the secondary color, with icons spaced 32dp apart after it.
                StbTextBody1Bold(text = labelString, color = getAppColors().textAndIcons.secondary)
                // Drawn only for a non-empty URL. getIconByResolution maps the string to a
                // drawable resource, tinted secondary at 42dp wide.
                if (!iconUrl.isNullOrEmpty()) Image(
                    painter = painterResource(id = getIconByResolution(iconUrl)),
                    contentDescription = "",
                    modifier = Modifier
                        .width(getAppDimens().value42dp),
                    contentScale = ContentScale.FillWidth,
                    colorFilter = ColorFilter.tint(getAppColors().textAndIcons.secondary)
                )
                // The Dolby icon needs both the item flag and device support, as reported by the
                // config's system provider.
                if (hasDolby && AppConfigProvider.getConfig().getSystemProvider().isDeviceSupportsDolbyAudio()) {
                    Image(
                        painter = painterResource(id = R.drawable.icon_redesign_dolby_poster),
                        contentDescription = "",
                        modifier = Modifier
                            .width(getAppDimens().value75dp),
                        contentScale = ContentScale.FillWidth,
                        colorFilter = ColorFilter.tint(getAppColors().textAndIcons.secondary)
                    )
                }
            }
            Spacer(modifier = Modifier.height(height = getAppDimens().value16dp))
            // A null description is drawn as an empty string, so the text slot stays in the
            // layout. Lines are capped by maxLines, default 3.
            StbTextTitle2Regular(
                text = description ?: "",
                color = getAppColors().textAndIcons.primary,
                maxLines = maxLines,
                textAlign = TextAlign.Start
            )
        }
    }

    /**
     * The modifier parameter goes to the progress indicator, not to the outer Column.
     */
    @JvmStatic
    @Composable
    fun StbVodProgressItem(
        name: String?,
        modifier: Modifier,
        progress: Long?,
    ) {
        // Stays in the layout but is invisible while there is no progress to show
        Column(
            modifier = Modifier
                .wrapContentSize()
                .then(if (name != null && progress != null && progress != 0L) Modifier.alpha(1f) else Modifier.alpha(0f)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Aligned to the end of the column, with 4dp bottom padding and a 10dp minimum height.
            val indicatorModifier = Modifier
                .align(Alignment.End)
                .padding(bottom = getAppDimens().value4dp)
                .defaultMinSize(minHeight = getAppDimens().value10dp)
            // Same test as the alpha switch above. Example: progress 0L or a null name leaves the
            // column empty and fully transparent.
            if (name != null && progress != null && progress != 0L) {
                StbVodProgressIndicator(name, progress, modifier, indicatorModifier, 6)
            }
        }
    }

    // Composable body-text helpers (sizes 14, 16 and 18) that wrap Text with the app typography.
    @Composable
    fun TextBodyB1Size14(
        modifier: Modifier = Modifier,
        text: String,
        color: Color = getAppColors().textAndIcons.primary,
        maxLines: Int = 1000,
        overflow: TextOverflow = TextOverflow.Ellipsis,
        align: TextAlign? = null,
        weight: FontWeight = FontWeight.Bold,
        minLines: Int = 1,
        onTextLayout: (TextLayoutResult) -> Unit = {},
    ) {
        // softWrap is false, so lines break only at explicit newlines and overflow is cut at the
        // width with an ellipsis. The default maxLines of 1000 therefore limits only
        // newline-separated lines.
        Text(
            text = text,
            style = getMobileAppTypography().bodies.b1s14,
            modifier = modifier,
            color = color,
            fontWeight = weight,
            textAlign = align,
            overflow = overflow,
            softWrap = false,
            maxLines = maxLines,
            minLines = minLines,
            onTextLayout = onTextLayout,
        )
    }

    /**
     * Same parameters and behavior as the size 14 helper. Only the typography style differs, here
     * b1s16.
     */
    @Composable
    fun TextBodyB1Size16(
        modifier: Modifier = Modifier,
        text: String,
        color: Color = getAppColors().textAndIcons.primary,
        maxLines: Int = 1000,
        overflow: TextOverflow = TextOverflow.Ellipsis,
        align: TextAlign? = null,
        weight: FontWeight = FontWeight.Bold,
        minLines: Int = 1,
        onTextLayout: (TextLayoutResult) -> Unit = {},
    ) {
        Text(
            text = text,
            style = getMobileAppTypography().bodies.b1s16,
            modifier = modifier,
            color = color,
            fontWeight = weight,
            textAlign = align,
            overflow = overflow,
            softWrap = false,
            maxLines = maxLines,
            minLines = minLines,
            onTextLayout = onTextLayout,
        )
    }

    /**
     * Same as the other helpers, using the b1s18 style.
     */
    @Composable
    fun TextBodyB1Size18(
        modifier: Modifier = Modifier,
        text: String,
        color: Color = getAppColors().textAndIcons.primary,
        maxLines: Int = 1000,
        overflow: TextOverflow = TextOverflow.Ellipsis,
        align: TextAlign? = null,
        weight: FontWeight = FontWeight.Bold,
        minLines: Int = 1,
        onTextLayout: (TextLayoutResult) -> Unit = {},
    ) {
        Text(
            text = text,
            style = getMobileAppTypography().bodies.b1s18,
            modifier = modifier,
            color = color,
            fontWeight = weight,
            textAlign = align,
            overflow = overflow,
            softWrap = false,
            maxLines = maxLines,
            minLines = minLines,
            onTextLayout = onTextLayout,
        )
    }

    /**
     * A fresh list is built on every call, in a fixed order: auto first, then low, medium and
     * high. Only auto has no hint or code string.
     */
    fun getQualityList(): List<SettingsItemVideoParams> = listOf(
        SettingsItemVideoParams(R.string.auto, 2, null, null),
        SettingsItemVideoParams(
            R.string.low,
            8,
            R.string.low_quality_hint,
            "sd"
        ),
        SettingsItemVideoParams(
            R.string.medium,
            8,
            R.string.medium_quality_hint,
            "hd"
        ),
        SettingsItemVideoParams(
            R.string.high,
            8,
            R.string.high_quality_hint,
            "_4k"
        )
    )
}
