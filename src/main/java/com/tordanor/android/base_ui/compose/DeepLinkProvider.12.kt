/*
 * Draws two set-top-box player screens in Compose: a full-description panel for an on-demand item,
 * and the controls layout shown when the content is locked. StbOnDemandPlayerInfoExtended picks
 * the title, description, directors and stars according to the item's concrete type. It passes
 * them to StbOnDemandFullDescription. StbPlayerControlsLocked places the caller's info content and
 * a PIN-entry button in a weighted column next to the shared controls row. A single focus
 * requester is shared by that button, its click handler and a launched effect that restarts
 * whenever the current media object's access properties change.
 */
package com.tordanor.android.base_ui.compose

import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.BaseIdEntity
import com.tordanor.android.base_core.domain.live_events.LiveEvent
import com.tordanor.android.base_core.domain.movie.Movie
import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.base_core.domain.tv_show.TvShowEpisode
import com.tordanor.android.base_ui.compose.common.AppLocalizatorKt
import com.tordanor.android.base_ui.compose.common.EventTimerKt
import com.tordanor.android.base_ui.utils.ViewsUtilsKt
import com.tordanor.android.push.NotificationUtils
import com.tordanor.media_ui.compose.StbPLayerExtendedStateController
import com.tordanor.media_ui.compose.stb.StbPlayerStateHandler

abstract class DeepLinkProvider(
) {
    companion object {
        @JvmStatic
        @Composable
        fun StbOnDemandPlayerInfoExtended(item: BaseIdEntity, labels: String) {
            val description: String
            val name: String
            // These two stay nullable because Movie and TvShow values are passed through
            // unchanged. The null-to-empty conversion happens at the call below.
            val directors: String?
            val stars: String?
            when (item) {
                is Movie -> {
                    description = item.description ?: ""
                    name = item.name ?: ""
                    directors = item.directors
                    stars = item.stars
                }
                is TvShow -> {
                    description = item.description ?: ""
                    name = item.name ?: ""
                    directors = item.directors
                    stars = item.stars
                }
                is LiveEvent -> {
                    description = item.description ?: ""
                    name = item.name ?: ""
                    directors = ""
                    stars = ""
                }
                is TvShowEpisode -> {
                    description = item.description ?: ""
                    name = item.name ?: ""
                    directors = ""
                    stars = ""
                }
                else -> {
                    description = ""
                    name = ""
                    directors = ""
                    stars = ""
                }
            }
            // The box is both focusable and a focus group, so the full-screen description panel
            // can receive focus as a single unit.
            Box(modifier = Modifier.focusable(true).focusGroup().fillMaxSize()) {
                EventTimerKt.StbOnDemandFullDescription(modifier = Modifier,
                        title = name,
                        providerName = labels,
                        description = description,
                        directors = directors ?: "", stars = stars ?: "")
            }
        }

        @JvmStatic
        @Composable
        fun StbPlayerControlsLocked(
                playerStateHandler: StbPlayerStateHandler,
                extendedStateController: StbPLayerExtendedStateController,
                settingsRequester: FocusRequester,
                backButtonKeyAction: ((left: Boolean) -> Unit),
                additionalButtons: @Composable RowScope.() -> Unit,
                infoContent: @Composable (StbPlayerStateHandler, FocusRequester) -> Unit
        ) {
            val configuration = LocalConfiguration.current
            // This width is computed once, from the screen width at first composition, because the
            // remember has no key. For a 1920dp-wide screen it comes to 1920 × 0.42135417 ≈ 809dp.
            val controlsWidth = remember { (configuration.screenWidthDp * 0.42135417f).dp }
            val bottomButtonFocusRequester = remember { FocusRequester() }
            // The click handler is built once with the same requester that is handed to the button
            // below. It keeps the controller from the first composition.
            val bottomClick = remember { StbPlayerControlsBottomLockedClick(extendedStateController, bottomButtonFocusRequester) }

            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Bottom) {
                Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.Bottom, horizontalAlignment = Alignment.Start) {
                    // The info content receives FocusRequester.Default rather than a dedicated
                    // requester, so only the bottom button and the settings requester can be
                    // targeted directly.
                    infoContent(playerStateHandler, FocusRequester.Default)
                    Spacer(modifier = Modifier.height(ViewsUtilsKt.getAppDimens().value30dp))
                    NotificationUtils.StbPlayerBottomButtonNew(modifier = Modifier.padding(start = ViewsUtilsKt.getAppDimens().value80dp, top = 0.dp, end = 0.dp, bottom = 0.dp),
                            info = AppLocalizatorKt.LocalAppLocalizator.current.translateStringRes(R.string.enter_pin),
                            onClick = bottomClick,
                            focusRequester = bottomButtonFocusRequester)
                    // This value keys the LaunchedEffect below. When the current media object's
                    // access properties change, the running effect is cancelled and started again.
                    val changeFocusOnInit = playerStateHandler.currentTordanorMediaObject.itemAccessProperties
                    // The effect block is rebuilt only when a different playerStateHandler
                    // arrives. It shares bottomButtonFocusRequester with the PIN button.
                    val effect = remember(playerStateHandler) { StbPlayerControlsBottomLockedEffect(playerStateHandler, bottomButtonFocusRequester) }
                    LaunchedEffect(key1 = changeFocusOnInit, block = effect)
                }

                // This fixed gap separates the weighted info column from the fixed-width controls.
                Spacer(modifier = Modifier.width(ViewsUtilsKt.getAppDimens().value12dp))
                // The controls take the remembered width and a 56dp height, and receive the
                // caller's handlers unchanged. The two trailing flags are passed positionally as
                // true and false.
                EventTimerKt.StbPlayerControlsButtons(Modifier
                        .width(controlsWidth)
                        .height(ViewsUtilsKt.getAppDimens().value56dp),
                        playerStateHandler,
                        extendedStateController,
                        settingsRequester,
                        backButtonKeyAction,
                        additionalButtons,
                        true,
                        false)
            }
        }
    }
}
