/*
 * Chooses what an AnimatedContent shows for each screen state. For Content it composes a paged
 * list of player items, picking the tablet or phone pager by isTablet. It passes the captured
 * modifier, player data, state controller, UX parameters, player pool and callbacks straight
 * through. Every other state composes a circular progress indicator instead. All inputs arrive
 * through the constructor and are read only inside invoke, which the animation calls with each
 * target state.
 */
package com.tordanor.media_ui.compose.mobile.object_style

import androidx.compose.animation.AnimatedContentScopeImpl
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.Modifier
import androidx.room.Room

import com.tordanor.android.base_ui.compose.mobile.components.MobileButtonsKt
import com.tordanor.android.base_ui.compose.object_style_player.PlayerDataParams
import com.tordanor.android.base_ui.compose.stb.BaseScreenUiState
import com.tordanor.media_ui.compose.StbPLayerExtendedStateController
import com.tordanor.media_ui.compose.entity.PlayerUXParameters
import com.tordanor.media_ui.compose.mobile.object_style.tablet.TabletPlayerItemsPagerKt

/**
 * AnimatedContent body: shows the tablet or phone items pager for [BaseScreenUiState.Content],
 * a circular progress for any other state.
 */
class MobilePlayerItemsComponentKtExternalSyntheticLambda3(
    @JvmField public val modifier: Modifier,
    @JvmField public val playerDataParams: PlayerDataParams,
    @JvmField public val extendedStateController: StbPLayerExtendedStateController,
    @JvmField public val uxParameters: PlayerUXParameters,
    @JvmField public val playerPool: ExoPlayerPool,
    @JvmField public val onAction: Function1<*, *>,
    @JvmField public val descriptionContent: Function3<*, *, *, *>,
    @JvmField public val externalContent: Function4<*, *, *, *, *>,
    @JvmField public val isTablet: Boolean
) : Function4<AnimatedContentScopeImpl, BaseScreenUiState, Composer, Int, Unit> {

    /**
     * Called by AnimatedContent with the target state; the scope argument is not used.
     */
    override fun invoke(scope: AnimatedContentScopeImpl, state: BaseScreenUiState, composer: Composer, changed: Int) {
        // Only a state equal to BaseScreenUiState.Content takes the pager path; every other value
        // falls through to the progress branch.
        if (state == BaseScreenUiState.Content) {
            // Both branches cast to ComposerImpl, so any other Composer implementation throws
            // ClassCastException here.
            val composerImpl = composer as ComposerImpl
            // Each branch opens a replace group with its own key, so switching between pager and
            // progress discards the other branch's slots instead of reusing them.
            composerImpl.startReplaceGroup(-383709561)
            // The tablet and phone pagers get the same arguments in the same order; isTablet alone
            // decides which one is composed.
            if (isTablet) {
                composerImpl.startReplaceGroup(-383693627)
                TabletPlayerItemsPagerKt.TabletPlayerItemsPager(
                    modifier,
                    externalContent,
                    descriptionContent,
                    extendedStateController,
                    onAction,
                    uxParameters,
                    playerDataParams,
                    playerPool,
                    composerImpl,
                    12582912
                )
                // Closes the inner tablet group; every startReplaceGroup needs a matching end, or
                // the composer's group structure is left unbalanced.
                composerImpl.end(false)
            } else {
                composerImpl.startReplaceGroup(-383087391)
                Room.MobilePlayerItemsPager(
                    modifier,
                    externalContent,
                    descriptionContent,
                    extendedStateController,
                    onAction,
                    uxParameters,
                    playerDataParams,
                    playerPool,
                    composerImpl,
                    12582912
                )
                composerImpl.end(false)
            }
            // Closes the outer Content group opened before the isTablet check, after whichever
            // inner pager group ran.
            composerImpl.end(false)
        } else {
            val composerImpl = composer as ComposerImpl
            composerImpl.startReplaceGroup(-382486301)
            MobileButtonsKt.MobileCircularProgress(false, composerImpl, 0, 1)
            composerImpl.end(false)
        }
    }
}
