/*
 * Reads one captured State and returns a value derived from it, with classId choosing the cast and
 * conversion. Most branches return the value after a cast only. Any classId outside 0 to 16
 * returns the player model's adsData.
 */
package com.tordanor.media_ui.compose.mobile.errors

import androidx.navigation.compose.*

import androidx.compose.foundation.text.selection.UnspecifiedAnimationVector2D
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.navigation.NavBackStackEntry

import com.tordanor.android.base_ui.compose.stb.ErrorState
import com.tordanor.media_ui.players.exo_media3.PlayerModel

class NavHostKtExternalSyntheticLambda6(
    private val state: State<*>,
    private val classId: Int,
) : Function0<Any?> {

    override fun invoke(): Any? = when (classId) {
        // Keeps only entries whose destination uses the navigator named composable, so an empty
        // back stack gives an empty list.
        0 -> (state.value as List<NavBackStackEntry>).filter {
            it.destination.navigatorName == "composable"
        }
        1 -> state.value as Boolean
        // Builds a new Offset from the packed value, so x and y match the state's.
        2 -> Offset((state.value as Offset).packedValue)
        3 -> {
            // reads the selection magnifier's unspecified vector; the value itself is not used
            UnspecifiedAnimationVector2D
            Offset((state.value as Offset).packedValue)
        }
        // True only for strictly positive values, so 0 and negatives such as -0.5 give false.
        4 -> (state.value as Number).toFloat() > 0.0f
        5 -> (state.value as Number).toFloat() > 0.0f
        // This is the base_ui ErrorState type, whereas branch 16 returns the media_ui entity type,
        // which may be null.
        6 -> (state.value as ErrorState).isVisible
        7 -> state.value as String?
        8 -> state.value as String?
        9 -> (state.value as ErrorState).isVisible
        10 -> state.value as Boolean
        11 -> state.value as Boolean
        12 -> state.value as Boolean
        // Unlike branches 4 and 5, any nonzero value gives true here, including -0.5.
        13 -> !((state.value as Number).toFloat() == 0.0f)
        14 -> state.value as String?
        15 -> state.value as String?
        16 -> state.value as com.tordanor.media_ui.compose.entity.ErrorState?
        else -> (state.value as PlayerModel).adsData
    }
}
