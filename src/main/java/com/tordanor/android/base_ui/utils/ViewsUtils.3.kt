/*
 * Shows a full-screen mobile movie player by adapting a MoviePlayerUiState.Content into
 * MobilePlayerComponent. The media item derived from the state is kept in remembered Compose
 * state, and a LaunchedEffect keyed on uiState refreshes it. The component gets the item through a
 * provider lambda, so it reads the current value each time. It is passed an empty subheader
 * formatter and an empty extended-content slot, and player actions are forwarded to onActionFunc.
 */
package com.tordanor.android.base_ui.utils

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ripple
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import com.google.android.gms.common.util.DeviceProperties
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.Profile
import com.tordanor.android.base_ui.compose.mobile.components.TextBodyB1Size16
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.mobile.components.TextLabel1S14
import com.tordanor.android.base_ui.compose.common.getColorByIndexNew
import com.tordanor.android.push.NotificationUtils
import com.tordanor.android.vod_ui.presentation.stb.movies.MoviePlayerUiState
import com.tordanor.android.vod_ui.presentation.stb.movies.MoviesUIController
import com.tordanor.android.vod_ui.presentation.stb.movies.StbMoviesUiState
import com.tordanor.media_ui.compose.mobile.player_buttons.PlayerButtonsFeatureParams
import androidx.compose.runtime.LaunchedEffect
import kotlin.reflect.KFunction1
import kotlin.reflect.KFunction2

@Composable
fun MobileMoviePlayerScreen(
    onActionFunc: KFunction1<MoviesUIController.MoviesPlayerActions, Unit>,
    uiState: MoviePlayerUiState.Content,
    mediaObjectStateFunc: KFunction2<StbMoviesUiState, MoviesUIController, Unit>
) {
    var eventState by remember { mutableStateOf(uiState) }
    // The initializer runs only on first composition because remember has no key, so a new uiState
    // does not re-derive the item here; the effect below does that.
    var mediaItem by remember { mutableStateOf(formMediaItemModel(uiState)) }

    // Restarts whenever uiState is not equal to the previous key and overwrites both states, which
    // makes readers of mediaItem see the new item.
    LaunchedEffect(key1 = uiState) {
        eventState = uiState
        mediaItem = formMediaItemModel(uiState)
    }

    val controller = NotificationUtils.rememberStbPLayerExtendedStateController()
    // Remembered so the same instance is passed on every recomposition; it always yields an empty
    // string.
    val formatSubHeaderString = remember { { "" } }
    // An empty slot that ignores both its Modifier and Boolean arguments.
    val extendedContent: @Composable (Modifier, Boolean) -> Unit = remember {
        @Composable { _, _ -> }
    }
    // Wraps the KFunction1 in a plain lambda that is created once and reused across
    // recompositions.
    val onMediaAction = remember {
        { action: MoviesUIController.MoviesPlayerActions -> onActionFunc(action) }
    }

    // The provider is remembered once but reads mediaItem when called, so it returns the latest
    // value, not a snapshot taken at creation.
    MobilePlayerComponent(
        Modifier.fillMaxSize(1f),
        formatSubHeaderString,
        mediaObjectStateFunc,
        onMediaAction,
        controller,
        extendedContent,
        PlayerButtonsFeatureParams(false, true),
        mediaItemProvider = remember { { mediaItem } },
        isVertical = true,
    )
}
