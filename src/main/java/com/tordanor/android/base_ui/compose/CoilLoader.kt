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
import coil.RealImageLoader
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

// Composables for the player bottom controls, the top bar items and the partner button.
object CoilLoader {
    lateinit var loader: RealImageLoader
    lateinit var appLogoLoader: RealImageLoader

    @Composable
    fun CustomBottomControlsImpl(
        modifier: Modifier,
        playlistControls: (@Composable () -> Unit),
        playerControls: (@Composable () -> Unit),
        params: StbPlayerControlsBottomParamsProvider,
        alphaFloat: Dp,
    ) {

        val specialSquareSize = getAppDimens().value80dp

        // derivedStateOf recomposes only when the boolean result flips, not on every change of the
        // state it reads in `params`.
        val isControlsDrawn by remember {
            derivedStateOf { isControlsCanPlaced(params) }
        }

        val isPlaylistDrawn by remember {
            derivedStateOf { isPlaylistCanPlaced(params) }
        }

        // Placeholder content used when a slot can't be placed
        val emptyBox: @Composable () -> Unit = {}

        // Order matters: the measure policy gets one measurables list per content, so index 0 is
        // the player controls and index 1 the playlist. The empty lambdas keep both slots present,
        // so those indices never shift.
        val list = listOf(
            if (isControlsDrawn) playerControls else emptyBox,
            if(isPlaylistDrawn) playlistControls else emptyBox
        )

        Layout(
            contents = list,
            modifier = modifier.clipToBounds(),
            measurePolicy = remember(specialSquareSize, params, alphaFloat) {
                customBottomControlsMeasurePolicy(specialSquareSize, params, alphaFloat)
            },
        )
    }

    @Composable
    fun CustomTopBarComponentByItems(
        modifier: Modifier,
        onAction: KFunction<Unit>,
        items: PersistentList<TopBarItem>,
        selected: TopBarItem,
        updateSelected: (TopBarItem) -> Unit,
    ) {

        Surface(
            modifier = modifier.fillMaxWidth(),
            color = Color.Transparent,
            tonalElevation = getAppDimens().value4dp,
        ) {
            customTopBarComponentContent(items, selected, updateSelected)
        }
    }

    @Composable
    private fun CustomTopBarTabByItems(
        selectedTopMenuItem: TopBarItem,
        tabInformation: TopBarItem,
        onTopMenuItemSelected: (TopBarItem) -> Unit,
    ) {
        // Tabs are matched by name, not by instance.
        val isSelected = tabInformation.name == selectedTopMenuItem.name
        BoxWithConstraints {
            customTopBarTabContent(onTopMenuItemSelected, selectedTopMenuItem, isSelected)
        }
    }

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

        val coroutineScope = rememberCoroutineScope()
        // Created once per composition; its coroutines use this composable's scope and stop when
        // it leaves composition.
        val params = remember {
            StbPlayerControlsBottomParamsProvider(coroutineScope)
        }

        // Restarts whenever any of the three flags changes, cancelling the previous run.
        LaunchedEffect(key1 = isControlsEnabled, key2 = isPlaylistEnabled, key3 = isPartnerControlsEnabled) {
            customBottomControlsEffect(params, isControlsEnabled, isPlaylistEnabled, isPartnerControlsEnabled)
        }

        // The impl takes the playlist slot before the controls slot, so `playlist` is passed
        // second and `controls` third here.
        CustomBottomControlsImpl(modifier, playlist, controls, params, alpha)
    }

    @Composable
    fun GoToPartnersButton(modifier: Modifier, media: TordanorMediaObject, playerStateHandler: PlayerStateHandler) {

        val partnerAppData = media.providePartnerAppLink()
        val popupState = remember<MutableState<PopupDto?>> { mutableStateOf(null) }

        val appLocalizator = LocalAppLocalizator.current
        partnerAppData?.let {
            val minWidth = if (AppConfigProvider.config.isPhone()) {
                getAppDimens().value171dp
            } else {
                getAppDimens().value204dp
            }
            // Remembered with no keys, so the lambda keeps the first `partnerAppData`, localizator
            // and popup state it captured.
            val onClick = remember { { goToPartnersClick(appLocalizator, partnerAppData, popupState) } }
            // The minimum width comes first, so the caller's modifier can still override the size.
            BaseMobileButton(Modifier.defaultMinSize(minWidth = minWidth).then(modifier),
                textId = LocalAppLocalizator.current.translateStringRes(R.string.watch_full_content_button),
                onClick = onClick
            )
        }

        val context = LocalContext.current
        val technicalPopup = LocalCrutchDialogController.current
        // Reruns on every popup state change, including back to null, and also runs when there is
        // no partner link.
        LaunchedEffect(key1 = popupState.value) {
            goToPartnersEffect(technicalPopup, popupState, playerStateHandler, partnerAppData, media, context)
        }
    }
}
