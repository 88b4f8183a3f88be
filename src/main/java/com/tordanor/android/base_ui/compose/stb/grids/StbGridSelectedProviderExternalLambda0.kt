/*
 * Wraps a call to StbGridSelectedProvider in a (Composer, Int) -> Unit object that holds each
 * argument and the original change flags, so the same call can be replayed later. Invoking it
 * passes the stored arguments, the given composer and forced flags to a private composable lambda,
 * which calls StbGridSelectedProvider.
 */
package com.tordanor.android.base_ui.compose.stb.grids

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.focus.FocusRequester
import com.tordanor.android.base_ui.compose.stb.grids.base_list_screen_grid.StbBaseListScreenStateListener

// Restarts StbGridSelectedProvider with the captured arguments on recomposition.
class StbGridSelectedProviderExternalLambda0(
    val screenStateListener: StbBaseListScreenStateListener,
    val index: Int,
    val requester: FocusRequester,
    val initialSelectedId: Int?,
    val itemId: Int,
    val interactionSource: MutableInteractionSource,
    val blockDefault: Boolean,
    val withSideEffect: Boolean,
    val isForceEnable: Boolean,
    val `$changed`: Int
) :  (Composer, Int) -> Unit {
    override fun invoke(
        composer: Composer,
        changed: Int
    ) {
      val `$composer` = composer
      // Setting the lowest bit marks the call as forced, so Compose re-runs the body instead of
      // skipping it because the arguments are unchanged. updateChangedFlags then adjusts the
      // captured flags for the restarted call.
      val `$force` = updateChangedFlags(`$changed` or 0b0000_0001);
      (stbGridSelectedProviderCall as ComposableLambda).invoke(screenStateListener,index,requester,initialSelectedId,itemId,interactionSource,blockDefault,withSideEffect,isForceEnable,`$composer`,`$force`);
    }
}

// StbGridSelectedProvider as a composable lambda, which the body above calls with its composer and flags.
private val stbGridSelectedProviderCall: @Composable (StbBaseListScreenStateListener, Int, FocusRequester, Int?, Int, MutableInteractionSource, Boolean, Boolean, Boolean) -> Unit =
    { listener, index, requester, initialSelectedId, itemId, interactionSource, blockDefault, withSideEffect, isForceEnable ->
        StbGridSelectedProvider(listener, index, requester, initialSelectedId, itemId, interactionSource, blockDefault, withSideEffect, isForceEnable)
    }
