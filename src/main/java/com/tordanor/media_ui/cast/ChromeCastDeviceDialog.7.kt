/*
 * Provides two Compose pieces for a mobile TV screen: a selectable category label and the player
 * content. MobileTvCategoryItem draws a one-line clickable label whose background and text color
 * follow the selected flag, with a larger bold text on tablets. MobileTvPlayerContent keeps the
 * incoming player state and a media item model in remembered state holders and refreshes them from
 * an effect whenever uiState changes. It then passes these holders, with callbacks built once at
 * first composition, into MobilePlayerComponent, so later data reaches those callbacks only
 * through the holders.
 */
package com.tordanor.media_ui.cast

import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredHeightIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.Role
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.media.Track
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject
import com.tordanor.android.base_ui.compose.common.ScrollBarConfig
import com.tordanor.android.base_ui.compose.common.entity.ListDto
import com.tordanor.android.base_ui.compose.mobile.components.TextLabel1B16Bold
import com.tordanor.android.base_ui.compose.mobile.components.TextLabel1S14
import com.tordanor.android.base_ui.compose.mobile.components.cards.isTablet
import com.tordanor.android.base_ui.utils.MobilePlayerComponent
import com.tordanor.android.base_ui.utils.getAppColors
import com.tordanor.android.base_ui.utils.getAppDimens
import com.tordanor.media_ui.compose.rememberStbPLayerExtendedStateController
import com.tordanor.android.base_ui.compose.common.verticalScrollWithScrollbar
import com.tordanor.android.tv_ui.presentation.TvPlayerUiState.UiPlayer
import com.tordanor.media_ui.compose.StbPLayerExtendedStateController
import com.tordanor.media_ui.compose.mobile.player_buttons.PlayerButtonsFeatureParams
import kotlinx.coroutines.flow.StateFlow
import kotlin.reflect.KFunction
import kotlin.reflect.KFunction0

@Composable
fun MobileTvCategoryItem(value: String, selected: Boolean, click: () -> Unit) {

    // A selected item gets a light surface tint; an unselected one stays transparent, so only the
    // secondary text color sets it apart.
    val backgroundColor: Color = if (selected) getAppColors().surface.opacityLight10 else Color.Transparent
    val textColor: Color = if (selected) getAppColors().textAndIcons.primary else getAppColors().textAndIcons.secondary

    // Both branches use the same modifier chain and differ only in the text style, so a change to
    // size, shape or click handling must be made in both.
    if (isTablet()) {
        TextLabel1B16Bold(
            modifier = Modifier
                .height(getAppDimens().value36dp)
                .background(
                    color = backgroundColor,
                    shape = RoundedCornerShape(getAppDimens().value8dp)
                )
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = LocalIndication.current,
                    enabled = true,
                    role = Role.Button,
                    onClick = click
                )
                .padding(horizontal = getAppDimens().value16dp, vertical = getAppDimens().value8dp),
            text = value,
            color = textColor,
            maxLines = 1
        )
    } else {
        // On phones the smaller regular text style is used.
        TextLabel1S14(
            modifier = Modifier
                .height(getAppDimens().value36dp)
                .background(
                    color = backgroundColor,
                    shape = RoundedCornerShape(getAppDimens().value8dp)
                )
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = LocalIndication.current,
                    enabled = true,
                    role = Role.Button,
                    onClick = click
                )
                .padding(horizontal = getAppDimens().value16dp, vertical = getAppDimens().value8dp),
            text = value,
            color = textColor,
            maxLines = 1
        )
    }
}

/**
 * A null modifier lets the size follow isMaximized; a non-null one replaces both sizing modes.
 */
@Composable
fun MobileTvPlayerContent(
    onActionFunc: KFunction<*>,
    uiState: UiPlayer,
    mediaObjectStateFunc: KFunction0<StateFlow<TordanorMediaObject?>>,
    isMaximized: Boolean,
    updateIsMaximize: (Boolean) -> Unit,
    modifier: Modifier? = null
) {
    val context = LocalContext.current
    // Starts from the first uiState and is handed to updatePlayerState and onMediaAction, which
    // read or replace it.
    val player1State = remember { mutableStateOf(uiState) }

    // Built synchronously so the player has a model on the first frame, before the effect runs. If
    // the media object flow holds null, formMediaItemModel receives a null engine.
    val mediaItemModel = remember {
        val mediaInfoEngine = mediaObjectStateFunc().value?.provideMediaInfoEngine()
        mutableStateOf<MediaItemModel?>(formMediaItemModel(uiState, context, mediaInfoEngine))
    }

    // Keyed on uiState: every new uiState restarts this effect and cancels the previous run, so
    // the holders track the latest state.
    LaunchedEffect(uiState) {
        updatePlayerState(uiState, context, mediaObjectStateFunc, player1State, mediaItemModel)
    }

    // The lambda is remembered once, but it calls mediaObjectStateFunc each time it is invoked, so
    // the text reflects the current media object.
    val subHeaderString: () -> String? = remember {
        { formatSubHeaderString(getChannelsDetails(context, mediaObjectStateFunc)) }
    }
    val extendedStateController: StbPLayerExtendedStateController =
        rememberStbPLayerExtendedStateController()

    // The settings slot is filled with an empty composable, so the player's settings content
    // renders nothing.
    val settingsContent: @Composable (Any?, Any?) -> Unit = remember { { _, _ -> } }
    // Built once with the first uiState captured. Any newer state must come through player1State.
    val playButtonAction = remember { onMediaAction(onActionFunc, updateIsMaximize, uiState, player1State) }

    // When not maximized, the height follows from the width: a 360dp wide screen gives 360 /
    // 1.76886 ≈ 203.5dp.
    val mobileModifier = modifier ?: if (isMaximized) {
        Modifier.fillMaxSize()
    } else {
        Modifier
            .fillMaxWidth()
            .aspectRatio(ratio = 1.76886f)
    }

    // Created on every recomposition, with the channels button turned on.
    val config = PlayerButtonsFeatureParams(isChannelsButtonEnabled = true)

    // Trailer and lock modes are fixed off here. mobilePlayerAction is created once from the
    // mediaItemModel holder, so it sees updates made through that holder.
    MobilePlayerComponent(
        modifier = mobileModifier,
        subHeaderText = subHeaderString,
        mediaObject = mediaObjectStateFunc,
        onButtonAction = playButtonAction,
        extendedStateController = extendedStateController,
        playerSettingsContent = settingsContent,
        playerButtonsFeatureParams = config,
        isFullScreen = isMaximized,
        mobilePlayerAction = remember { mobilePlayerAction(mediaItemModel) },
        isTrailer = false,
        isLocked = false,
    )
}
