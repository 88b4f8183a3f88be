/*
 * Renders the mobile player's top row from a visibility state plus the title, aspect ratio, pip
 * and cast state handed in by the caller. The title column takes the leftover width, and each
 * button after it appears only under its own visibility and availability conditions. Click
 * callbacks are created in remember blocks, so they are rebuilt only when their keys change. The
 * pip and cast key blocks also reset that remembered state when their enabled flag flips.
 */
package com.tordanor.media_ui.compose.mobile

import android.content.Context
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import com.moengage.inapp.internal.engine.`ViewEngineUtilsKt$$ExternalSyntheticLambda1`
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.MagicDevicesUtilsProvider
import com.tordanor.android.base_ui.compose.MediaController
import com.tordanor.android.base_ui.compose.mobile.components.TextReserveR1B12Regular
import com.tordanor.android.base_ui.compose.mobile.components.TextTitle1B18Bold
import com.tordanor.android.base_ui.compose.stb.getAppColors
import com.tordanor.media_ui.cast.CastDeviceState
import com.tordanor.media_ui.cast.ChromeCastDeviceDialogLambda10
import com.tordanor.media_ui.compose.mobile.controllers.LocalMobileVisibleController
import com.tordanor.media_ui.compose.mobile.controllers.MobilePlayerStateHandler
import com.tordanor.media_ui.compose.mobile.controllers.VisibilityState
import com.tordanor.media_ui.compose.mobile.pip.PipComponentsLambda10
import unnamed.MobilePlayerButton

/** Top bar of the mobile player: titles, aspect ratio, picture-in-picture, cast and close buttons. */
class MobilePlayerTopComponentLambda8(
    private val visibilityState: VisibilityState,
    private val handler: MobilePlayerStateHandler,
    private val isPipAvailable: Boolean,
    private val context: Context,
    private val mediaController: MediaController,
    private val isCastAvailable: Boolean,
    private val castState: MutableState<CastDeviceState>,
    private val onCastClick: Function0<Unit>,
    private val titleVisible: MutableState<Boolean>,
    private val title: MutableState<String>,
    private val subHeader: MutableState<String>,
    private val isAspectRatioLocked: MutableState<Boolean>,
    private val isAspectRatioFixed: State<Boolean>,
    private val isPipEnabled: State<Boolean>,
    private val pipState: State<*>,
    private val isCastEnabled: State<Boolean>,
    private val castDevices: MutableState<Any?>,
    private val castFlag: MutableState<Any?>,
    private val castSession: State<Any?>,
) {
    /**
     * Reading the passed-in State values during composition makes this recompose when any of them
     * change, while visibilityState stays fixed for this instance.
     */
    @Composable
    operator fun invoke(scope: AnimatedVisibilityScope) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) gives the title column all the width the buttons leave, which pushes the
            // buttons to the row's end even though the row arranges from Start.
            Column(
                modifier = Modifier.weight(1f).height(IntrinsicSize.Min),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start,
            ) {
                // Titles show when titleVisible is true, or while ads are showing whatever that
                // flag says; the close button uses the same test.
                if (titleVisible.value || visibilityState is VisibilityState.AdsShowing) {
                    TextTitle1B18Bold(text = title.value, color = getAppColors().textAndIcons.primary)
                    // An empty sub-header is skipped rather than drawn as an empty line.
                    if (subHeader.value.length > 0) {
                        TextReserveR1B12Regular(text = subHeader.value, color = getAppColors().textAndIcons.secondary)
                    }
                }
            }
            val controller = LocalMobileVisibleController.current
            // The aspect ratio button appears only in the Full state and only while
            // isAspectRatioLocked is false.
            if (visibilityState is VisibilityState.Full && !isAspectRatioLocked.value) {
                // Uses the classId 0 callback, which restarts the hide timer and swaps the resize
                // mode, and rebuilds it only when controller or handler change.
                val onAspectRatioClick = remember(controller, handler) {
                    MobilePlayerTopComponentLambda10(controller, handler, 0)
                }
                // The seventh argument is the negation of isAspectRatioFixed, so it is true only
                // while the ratio is not fixed.
                MobilePlayerButton(
                    Modifier.testTag("player_aspect_ratio_button"),
                    2131231388,
                    onAspectRatioClick,
                    null,
                    null,
                    null,
                    !isAspectRatioFixed.value,
                    false,
                )
            }
            // Pip is hidden in Hide, in both rewind states and in AdsShowing, and also whenever
            // isPipAvailable is false.
            if (visibilityState !is VisibilityState.Hide &&
                visibilityState !is VisibilityState.ButtonsRewind &&
                visibilityState !is VisibilityState.BarRewind &&
                visibilityState !is VisibilityState.AdsShowing &&
                isPipAvailable
            ) {
                // Keying on isPipEnabled discards the remembered values inside whenever that flag
                // changes, so they are recreated.
                key(isPipEnabled.value) {
                    val pipSemantics = remember { PipComponentsLambda10(13) }
                    // pipState is captured as a State object rather than a snapshot, but it is not
                    // a remember key.
                    val onPipClick = remember(context, handler, mediaController, controller) {
                        `ViewEngineUtilsKt$$ExternalSyntheticLambda1`(context, handler, mediaController, controller, pipState)
                    }
                    MobilePlayerButton(
                        Modifier.semantics(false, pipSemantics),
                        2131231413,
                        onPipClick,
                        null,
                        null,
                        null,
                        isPipEnabled.value,
                        false,
                    )
                }
            }
            // Uses the same exclusion list as the pip button but without the isPipAvailable
            // requirement; the cast checks follow inside.
            if (visibilityState !is VisibilityState.Hide &&
                visibilityState !is VisibilityState.ButtonsRewind &&
                visibilityState !is VisibilityState.BarRewind &&
                visibilityState !is VisibilityState.AdsShowing
            ) {
                // Cast is not offered on devices the utils report as Amazon, nor when
                // isCastAvailable is false.
                if (!MagicDevicesUtilsProvider.getUtils().isAmazon() && isCastAvailable) {
                    key(isCastEnabled.value) {
                        // The default cast icon is used for every state except CONNECTED, which
                        // switches to the other drawable.
                        val castIcon = if (castState.value != CastDeviceState.CONNECTED) {
                            R.drawable.ic_redesign_cast
                        } else {
                            2131231392
                        }
                        // The callback also captures castState, castDevices, castFlag and
                        // castSession. Only controller, handler, onCastClick and context are
                        // remember keys, so replacing those State objects does not rebuild it
                        // until isCastEnabled changes.
                        val onCastButtonClick = remember(controller, handler, onCastClick, context) {
                            ChromeCastDeviceDialogLambda10(
                                controller,
                                handler,
                                castState,
                                onCastClick,
                                context,
                                castDevices,
                                castFlag,
                                castSession,
                            )
                        }
                        MobilePlayerButton(
                            Modifier.testTag("player_cast_button"),
                            castIcon,
                            onCastButtonClick,
                            null,
                            null,
                            null,
                            isCastEnabled.value,
                            false,
                        )
                    }
                }
            }
            if (titleVisible.value || visibilityState is VisibilityState.AdsShowing) {
                // Remembered without keys, so the close callback is created once at this call site
                // and keeps the first handler it captured.
                val onCloseClick = remember { MobilePlayerComponentLambda9(handler, 7) }
                MobilePlayerButton(
                    Modifier.testTag("player_close_top_button"),
                    R.drawable.ic_redesign_close,
                    onCloseClick,
                    null,
                    null,
                    null,
                    false,
                    false,
                )
            }
        }
    }
}
