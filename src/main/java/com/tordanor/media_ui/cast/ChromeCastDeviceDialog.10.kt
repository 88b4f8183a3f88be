/*
 * Builds the set-top-box main screen and the player's ad seek bar as composables. StbMainScreen
 * makes one UiUpdater, lends it to the view model while it is composed, and provides it through
 * LocalUiUpdater. StbMainScreenContent reads LocalUiUpdater to build a StbQCSController, which it
 * provides through LocalQcsController together with a nav-bar focus requester and banner settings.
 * StbMainScreenContent therefore gets StbMainScreen's updater only when composed beneath it.
 * StbPlayerAdsSeekBar is a focusable box that asks for focus whenever ad-control visibility is
 * emitted, and decides which D-pad keys it consumes by asking the nav-bar controller.
 */
package com.tordanor.media_ui.cast

import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import com.tordanor.android.base_ui.compose.LocalUiUpdater
import com.tordanor.android.base_ui.compose.UiUpdater
import com.tordanor.android.base_ui.compose.stb.LocalQcsController
import com.tordanor.android.base_ui.compose.stb.StbQCSController
import com.tordanor.android.base_ui.compose.stb.nav_bar.LocalNavBarController
import com.tordanor.android.mainscreen_ui.presentation.atb.StbMainViewModel
import com.tordanor.android.mainscreen_ui.presentation.common.MainScreenUiStateMain.Content
import com.tordanor.media_ui.compose.stb.LocalFocusHelper
import com.tordanor.media_ui.compose.stb.StbPlayerStateHandler
import kotlinx.coroutines.flow.StateFlow
import kotlin.reflect.KFunction
import unnamed.collectIsFocusedAsState

@Composable
fun StbMainScreen(viewModel: StbMainViewModel) {
   // Kept across recompositions, so the view model and the composition local share one instance.
   val stbUiUpdaterForCompose = remember { UiUpdater() }

   // Keyed on Unit, so it runs once per entry into composition; onDispose clears the view model's
   // reference when the screen leaves.
   DisposableEffect(key1 = Unit) {
      viewModel.uiUpdater = stbUiUpdaterForCompose
      onDispose { viewModel.uiUpdater = null }
   }

   CompositionLocalProvider(LocalUiUpdater provides stbUiUpdaterForCompose) {
      StbMainScreenBody(viewModel)
   }
}

@Composable
fun StbMainScreenContent(
   modifier: Modifier = Modifier,
   viewModel: StbMainViewModel,
   onTvActionFunc: KFunction<Unit>,
   movieOnAction: KFunction<Unit>,
   tvShowOnAction: KFunction<Unit>,
   onCatchupAction: KFunction<Unit>,
   mediaObjectStateFlowFunc: KFunction<StateFlow<*>>,
   targetState: Content,
   onExternalKeyEvents: (KeyEvent) -> Boolean,
) {
   val content = targetState.source
   val navFocusRequester = remember { FocusRequester() }
   val navigationBarController = LocalNavBarController.current

   LaunchedEffect(key1 = Unit) {
      // Runs once; the callback simply invokes whatever action it receives, and the supplier
      // always returns 1000L.
      navigationBarController.observeFocusRequest(navFocusRequester, { it.invoke() }, { 1000L })
   }
   // Remembered so each recomposition passes the same lambda, which moves focus to the nav bar's
   // requester.
   val contentFocusAction = remember { { navFocusRequester.safeRequestFocus("focusNavBar") } }
   val bannerAutoScrollEnable = remember { viewModel.mainScreenUseCase.systemProvider.getBannerAutoScrollEnable() }
   // Both settings are read once and kept; the interval is scaled by 1000 as a Long, so a provider
   // value of 5 gives 5000L.
   val bannerAutoScrollInterval = remember { viewModel.mainScreenUseCase.systemProvider.getBannerAutoScrollInt() * 1000L }
   val qcsSuccessAction: (Any) -> Unit = remember { { action -> onQcsSuccess(viewModel, action) } }
   val coroutineScope = rememberCoroutineScope()
   val uiUpdater = LocalUiUpdater.current

   // Built once, so it keeps the updater and coroutine scope from the first composition even if
   // LocalUiUpdater later changes.
   val qcsController = remember {
      StbQCSController(uiUpdater, coroutineScope, viewModel::onTvAction, false, true)
   }
   CompositionLocalProvider(LocalQcsController provides qcsController) {
      StbMainScreenContentBody(
         viewModel,
         qcsSuccessAction,
         onExternalKeyEvents,
         contentFocusAction,
         navFocusRequester,
         bannerAutoScrollEnable,
         bannerAutoScrollInterval,
         onTvActionFunc, movieOnAction, tvShowOnAction, mediaObjectStateFlowFunc, onCatchupAction,
         targetState, content, qcsController
      )
   }
}

@Composable
internal fun StbPlayerAdsSeekBar(
   modifier: Modifier,
   playerStateHandler: StbPlayerStateHandler,
) {
   val interactionSource = remember { MutableInteractionSource() }
   val focusRequester = remember { FocusRequester() }
   val focused = interactionSource.collectIsFocusedAsState()
   val focusHelper = LocalFocusHelper.current

   LaunchedEffect(key1 = Unit) {
      // Collects for as long as the seek bar is composed; each emission re-checks the handler
      // instead of using the emitted value.
      playerStateHandler.adControlsVisibility.collect {
         if (playerStateHandler.isAdSeekBarControlsVisible()) {
            val res = focusRequester.safeRequestFocus("PlayerAdsSeekbar")

            // If the focus request fails, the focus helper is told the ad controls cannot take
            // focus and ads content is left.
            if (!res) {
               focusHelper.adControlsViewNotFocusable()
               focusHelper.exitAdsContent()
            }
         }
      }
   }

   val navigationBarController = LocalNavBarController.current

   Row(
      modifier = Modifier.fillMaxWidth(),
   ) {
      Box(
         modifier = modifier
            .focusRequester(focusRequester)
            .focusable(interactionSource = interactionSource, enabled = true)
            .clickable(
               interactionSource = interactionSource,
               indication = null,
               enabled = false,
               onClick = {}
            )
            .onKeyEvent { keyEvent: KeyEvent ->
               var result = false

               // Returning true consumes the event; any other key, and left or right on key-down,
               // returns false and passes on.
               when (keyEvent.key) {
                  Key.DirectionRight -> {
                     if (keyEvent.type == KeyEventType.KeyUp) {
                        // Right and left on key-up are consumed only while the video controls'
                        // right side is active.
                        result = navigationBarController.isVideoControlsRightSideActive()
                     }
                  }

                  Key.DirectionLeft -> {
                     if (keyEvent.type == KeyEventType.KeyUp) {
                        result = navigationBarController.isVideoControlsRightSideActive()
                     }
                  }

                  // Key-down is always consumed, so the press never reaches other handlers; key-up
                  // is consumed only if the right side is active, and then focus is requested
                  // again.
                  Key.DirectionCenter, Key.Enter -> {
                     if (keyEvent.type == KeyEventType.KeyUp) {
                        result = navigationBarController.isVideoControlsRightSideActive()
                        if (result) focusRequester.requestFocus()
                     } else if (keyEvent.type == KeyEventType.KeyDown) {
                        result = true
                     }
                  }
               }

               result
            },
         contentAlignment = Alignment.BottomCenter
      ) {
         DisposableEffect(key1 = Unit) {
            // Registers this requester with the handler on entering composition; leaving
            // composition hides the placeholder.
            playerStateHandler.setAdsSeekBarFocusRequester(focusRequester)

            onDispose {
               playerStateHandler.hidePlaceholder()
            }
         }

         // Passes the current focus state, so the progress line recomposes whenever focus changes.
         StbProgressLineNotColoredStable(focused.value)
         StbPlayerAdsSeekBarContent(playerStateHandler)
      }
   }
}
