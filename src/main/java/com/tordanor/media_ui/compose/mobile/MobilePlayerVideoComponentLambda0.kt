/*
 * Supplies two composable content blocks for the mobile player, picked by classId. Value 0 fills a
 * BoxWithConstraints with the error view, the video, the progress indicator and the on-screen
 * rewind buttons. Any other value draws one play/pause button for a Boolean playing flag.
 * Parameters arrive as Any? and are cast, so callers must pass scope or flag, then Composer, then
 * the Int change flags; every child gets the same handler.
 */
package com.tordanor.media_ui.compose.mobile

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.semantics
import androidx.room.Room

import coil3.util.DrawableUtils

import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_ui.compose.stb.getAppDimens
import com.tordanor.media_ui.compose.mobile.controllers.MobilePlayerStateHandler
import com.tordanor.media_ui.compose.mobile.errors.MobilePlayerErrorComponent
import com.tordanor.media_ui.compose.stb.StbLockedComponentLambda12

class MobilePlayerVideoComponentLambda0(private val handler: MobilePlayerStateHandler, private val classId: Int) : Function3<Any?, Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        when (classId) {
            0 -> {
                val boxScope = p1 as BoxWithConstraintsScope
                val composer = p2 as Composer
                var changed = p3 as Int
                // When the bits under mask 6 are zero, the caller did not say whether boxScope
                // changed, so the composer is asked and 4 (changed) or 2 (unchanged) is recorded.
                if ((changed and 6) == 0) {
                    changed = changed or (if ((composer as ComposerImpl).changed(boxScope)) 4 else 2)
                }
                val composerImpl = composer as ComposerImpl
                // The children are skipped only when the masked bits equal 18, which includes the
                // unchanged mark 2 set above; a skipped group is closed with skipToGroupEnd so the
                // composition's slots stay aligned.
                if (composerImpl.shouldExecute((changed and 0x13) != 18, changed and 1)) {
                    // align is only reachable inside the box scope, hence with(boxScope); it
                    // centres the error view.
                    val modifier = with(boxScope) { Modifier.align(Alignment.Center) }
                    // Children are emitted in this order, so inside the box the video, progress
                    // and rewind buttons draw over the error view.
                    MobilePlayerErrorComponent(0, 4, composerImpl, modifier, handler, false)
                    Room.ComposeTordanorVideo(0, 5, composerImpl, null, handler, false)
                    MobilePlayerProgress(handler, composerImpl, 0)
                    // The rewind buttons size themselves from the box's maximum height and width,
                    // and get the boxScope change bits (mask 0xe) so they can skip when the scope
                    // is unchanged.
                    DrawableUtils.MobilePlayerOnScreenRewindButtons_T43hY1o(
                        boxScope,
                        handler,
                        boxScope.maxHeight,
                        boxScope.maxWidth,
                        composerImpl,
                        changed and 0xe
                    )
                } else {
                    composerImpl.skipToGroupEnd()
                }
            }
            else -> {
                val isVideoPlaying = p1 as Boolean
                val composer = p2 as Composer
                var changed = p3 as Int
                if ((changed and 6) == 0) {
                    changed = changed or (if ((composer as ComposerImpl).changed(isVideoPlaying)) 4 else 2)
                }
                val composerImpl = composer as ComposerImpl
                if (composerImpl.shouldExecute((changed and 0x13) != 18, changed and 1)) {
                    // Remembered with no key, so the lambda built on the first run is kept for
                    // every later recomposition, together with the isVideoPlaying it captured
                    // then.
                    var onClick = composerImpl.rememberedValue()
                    if (onClick === Composer.Empty) {
                        onClick = MobilePlayerTopComponentLambda1(isVideoPlaying, handler, 5)
                        composerImpl.updateRememberedValue(onClick)
                    }
                    val iconRes = if (!isVideoPlaying) R.drawable.ic_redesign_pause_filled else 2131231415
                    // Buttons are smaller on phones than on other devices
                    val iconSize = if (!AppConfigProvider.config.isPhone()) {
                        // Each size branch sits in its own replace group with a distinct key, so
                        // switching branches replaces that group's slots instead of reusing the
                        // other branch's.
                        composerImpl.startReplaceGroup(-934799440)
                        val size = getAppDimens(composerImpl).value40dp
                        composerImpl.endReplaceGroup()
                        size
                    } else {
                        composerImpl.startReplaceGroup(-934744880)
                        val size = getAppDimens(composerImpl).value22dp
                        composerImpl.endReplaceGroup()
                        size
                    }
                    // The semantics block is built once and reused, like onClick.
                    var semanticsBlock = composerImpl.rememberedValue()
                    if (semanticsBlock === Composer.Empty) {
                        semanticsBlock = StbLockedComponentLambda12(21)
                        composerImpl.updateRememberedValue(semanticsBlock)
                    }
                    DrawableUtils.MobilePlayerBaseOnScreenButton_pWqTlbw(
                        Modifier.semantics(false, semanticsBlock as SemanticsPropertyReceiver.() -> Unit),
                        onClick as () -> Unit,
                        iconRes,
                        true,
                        0.0f,
                        iconSize,
                        0L,
                        composerImpl,
                        3120,
                        80
                    )
                } else {
                    composerImpl.skipToGroupEnd()
                }
            }
        }
        return Unit
    }
}
