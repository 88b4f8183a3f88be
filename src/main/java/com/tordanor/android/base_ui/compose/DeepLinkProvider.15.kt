/*
 * Declares an abstract holder for an optional coroutine scope and deep-link factory, plus a static
 * composable for an extended TV show details screen. The composable collects an environment
 * StateFlow, mirrors the incoming uiState into remembered state, and registers a back handler that
 * runs when it leaves composition. It then fades between loading, content and empty views, based
 * on the show's episode count and whether seasons or episodes have loaded.
 */
package com.tordanor.android.base_ui.compose

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.navigation.NavGraphBuilder
import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.base_ui.compose.stb.BaseScreenUiState
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.TvShowEnvironmentStateValue
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.TvShowPreviewUiState.Content
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.details.StbTvShowDetailsExtendedContent
import kotlin.reflect.KFunction0
import kotlin.reflect.KFunction1
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow

abstract class DeepLinkProvider(

) {

    /**
     * Both fields start null, and nothing in this class assigns them.
     */
    var providerScope: CoroutineScope? = null
    /**
     * Given a String callback and an optional suspend handler that receives a BaseScreenUiState
     * and an optional callback, this returns a NavGraphBuilder extension used to register
     * destinations.
     */
    var deepLinkProvider: (((String) -> Unit, (suspend (BaseScreenUiState, (() -> Unit)?) -> Unit)?) -> NavGraphBuilder.() -> Unit)? = null

    companion object {

        // Shows the extended TV show details screen and picks which content state to display.
        @JvmStatic
        @Composable
        fun StbTvShowDetailsContentExtendedScreen(
            onActionFunc: KFunction1<String, Unit>,
            updateExtendedState: (Boolean) -> Unit,
            uiState: Content,
            environmentState: KFunction0<StateFlow<TvShowEnvironmentStateValue?>>,
            show: TvShow?,
        ) {
            // While the collected value is still null, neither branch of the state check matches,
            // so the screen stays on Loading.
            val environmentStateValue = environmentState.invoke().collectAsState()

            // remember keeps only the first uiState, so the LaunchedEffect below copies each new
            // uiState in, keeping the back handler and child content current.
            val currentScreenState = remember { mutableStateOf(uiState) }

            // The Unit key runs this once per entry into composition, and onDispose invokes the
            // returned back action when the screen leaves.
            DisposableEffect(Unit) {
                val onBackPressed = onBackPressedTvShowDetailsExtended(currentScreenState, onActionFunc)
                onDispose(onBackPressed)
            }

            LaunchedEffect(uiState) {
                currentScreenState.value = uiState
            }

            // Empty when the show has no episodes; content once seasons (or, without seasons, episodes) are loaded.
            val state =
                if (show?.episodeCount == 0) BaseScreenUiState.Empty
                else if ((environmentStateValue.value?.isSeasonsAvailable == true && environmentStateValue.value?.seasons?.isEmpty() == false) || (environmentStateValue.value?.isSeasonsAvailable == false && environmentStateValue.value?.episodes?.isEmpty() == false)
                ) BaseScreenUiState.Content
                else BaseScreenUiState.Loading

            // For example, episodeCount 0 shows Empty even if seasons are loaded, and seasons
            // available but empty shows Loading.
            AnimatedContent(
                targetState = state,
                transitionSpec = { fadeIn() togetherWith fadeOut() },
                label = "",
            ) { targetState ->
                when (targetState) {
                    BaseScreenUiState.Loading -> LoadingIndicator()
                    BaseScreenUiState.Content -> {
                        StbTvShowDetailsExtendedContent(
                            show = show,
                            onActionFunc = onActionFunc,
                            updateExtendedState = updateExtendedState,
                            currentScreenState = currentScreenState,
                            environmentState = environmentStateValue,
                        )
                    }

                    BaseScreenUiState.Empty -> StbEmpty(onActionFunc)
                }
            }
        }
    }
}
