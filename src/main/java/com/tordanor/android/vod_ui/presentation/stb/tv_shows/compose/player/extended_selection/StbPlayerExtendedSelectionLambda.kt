/*
 * One class stands in for several untyped lambdas, picked by classId. The companion holds one
 * shared instance per kind, and callers cast it to the function type they need.
 */
package com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.player.extended_selection

import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.tween

internal class StbPlayerExtendedSelectionLambda(private val classId: Int) : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? {
        return when (classId) {
            // The transition kind returns a 150 ms fade-in joined with a 100 ms fade-out using
            // LinearOutSlowInEasing, so the outgoing content is gone before the incoming content
            // is fully shown.
            TRANSITION -> fadeIn(animationSpec = tween(150)) togetherWith
                fadeOut(animationSpec = tween(100, easing = LinearOutSlowInEasing))
            ON_SEASON -> Unit
            ON_EPISODE -> Unit
            else -> Unit
        }
    }

    companion object {
        const val TRANSITION = 0
        const val ON_SEASON = 1
        const val ON_EPISODE = 2

        // Shared instances, one per lambda kind
        val transitionSpec = StbPlayerExtendedSelectionLambda(TRANSITION)
        val onSeasonsState = StbPlayerExtendedSelectionLambda(ON_SEASON)
        val onEpisodesState = StbPlayerExtendedSelectionLambda(ON_EPISODE)
    }
}
