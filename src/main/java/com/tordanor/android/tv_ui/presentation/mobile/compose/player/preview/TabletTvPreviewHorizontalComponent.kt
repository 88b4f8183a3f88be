/*
 * Lays out the tablet TV player in two modes. The maximized mode fills the space with the player
 * content. The preview mode shows MobileTvPlayerPreviewComponent, a half-width column holding an
 * inline player and program details, and a back button. Both modes pass the same action callback,
 * UI state, media-object flow supplier and updateIsMaximize down to MobileTvPlayerContent.
 */
package com.tordanor.android.tv_ui.presentation.mobile.compose.player.preview

import com.tordanor.android.base_core.domain.tv_core.TvAction
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject
import com.tordanor.android.base_ui.compose.stb.appColors
import com.tordanor.android.base_ui.compose.stb.appDimens
import com.tordanor.android.tv_ui.R
import com.tordanor.android.tv_ui.presentation.TvPlayerUiState
import com.tordanor.android.tv_ui.presentation.mobile.compose.player.MobileTvPlayerContent
import kotlinx.coroutines.flow.StateFlow
import kotlin.reflect.KFunction0
import kotlin.reflect.KFunction1

@Composable
fun TabletTvMaximizeComponent(
    onActionFunc: KFunction1<TvAction, Unit>,
    uiState: TvPlayerUiState.UiPlayer,
    playerItemStateFlow: KFunction0<StateFlow<TordanorMediaObject?>>,
    updateIsMaximize: (Boolean) -> Unit,
) {
    // Renders the player alone, with maximize set to true.
    MobileTvPlayerContent(
        onActionFunc = onActionFunc,
        uiState = uiState,
        mediaObjectStateFunc = playerItemStateFlow,
        maximize = true,
        updateIsMaximize = updateIsMaximize,
        modifier = Modifier
            .fillMaxSize()
            .semantics { }
    )
}

@Composable
fun TabletTvPreviewHorizontalComponent(
    onActionFunc: KFunction1<TvAction, Unit>,
    uiState: TvPlayerUiState.UiPlayer,
    mediaObjectStateFunc: KFunction0<StateFlow<TordanorMediaObject?>>,
    updateIsMaximize: (Boolean) -> Unit,
) {
    // Emitted first; the column and box that follow are siblings, so how they are placed is left
    // to the caller's layout.
    MobileTvPlayerPreviewComponent(
        modifier = Modifier
            .fillMaxSize()
            .padding(top = appDimens.value56dp),
        uiState = uiState,
        onActionFunc = onActionFunc,
        mediaObjectStateFunc = mediaObjectStateFunc
    )

    // Takes the start half of the available width, which sizes the inline player and the program
    // details below it.
    Column(
        modifier = Modifier
            .fillMaxWidth(0.5f)
            .padding(start = appDimens.value16dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {

        // The offset adds fixed dimens to a height that scales with screen width. For a 1000dp
        // wide screen, the middle term is 0.56571 × 146.566 ≈ 82.9dp, giving about 222.9dp if the
        // dimens equal their named sizes.
        val ratio = 0.56571f
        val multiplier = 0.146566
        //dimens dp(56) + dp(16) + chartHeight + dp(16) + dp(36) + dp(16)
        val y = appDimens.value56dp + appDimens.value16dp + (ratio * (LocalConfiguration.current.screenWidthDp * multiplier)).dp +
                appDimens.value16dp + appDimens.value36dp + appDimens.value16dp

        // The offset is recomputed from LocalConfiguration, so the player moves when the screen
        // width changes.
        Spacer(modifier = Modifier.height(y))

        // With matchHeightConstraintsFirst false, height follows width: a 400dp wide column gives
        // a player about 225dp tall.
        Surface(
            modifier = Modifier
                .fillMaxWidth(1f)
                .aspectRatio(1.77779f, false),
            shape = RoundedCornerShape(appDimens.value4dp)
        ) {
            // The inline player uses maximize set to false and is clipped to the Surface's rounded
            // shape.
            MobileTvPlayerContent(
                onActionFunc = onActionFunc,
                uiState = uiState,
                mediaObjectStateFunc = mediaObjectStateFunc,
                maximize = false,
                updateIsMaximize = updateIsMaximize,
                modifier = Modifier.fillMaxSize()
            )
        }

        // The supplier is invoked on each recomposition; a null media object yields no engine.
        val mediaObject = mediaObjectStateFunc().collectAsState()
        val mediaInfoEngine = mediaObject.value?.provideMediaInfoEngine()
        // Program details appear only when the current media object provides an engine.
        if (mediaInfoEngine != null) {
            TabletTvPlayerUnderVideoProgramComponent(mediaInfoEngine)
        }
    }

    // The 48dp box centres the 20dp icon, and its unbounded 24dp ripple spreads past the icon.
    Box(
        modifier = Modifier
            .height(appDimens.value48dp)
            .padding(start = appDimens.value16dp),
        contentAlignment = Alignment.Center,
    ) {
        // Null when no back-press dispatcher owner is provided.
        val dispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
        Icon(
            painter = painterResource(R.drawable.ic_back_arrow_24dp),
            contentDescription = "",
            modifier = Modifier
                .testTag("back_button")
                .size(appDimens.value20dp)
                .clickable(
                    remember { MutableInteractionSource() },
                    ripple(bounded = false, radius = appDimens.value24dp),
                    enabled = true,
                    role = Role.Button,
                    onClick = remember {
                        {
                            // Prefers the system back dispatcher so its registered callbacks run;
                            // without one, the tap becomes TvAction.OnBackAction.
                            if (dispatcher != null) {
                                dispatcher.onBackPressed()
                            } else {
                                onActionFunc(TvAction.OnBackAction)
                            }
                        }
                    },
                ),
            tint = appColors.textAndIcons.primary,
        )
    }
}
