/*
 * Holds one shared composable lambda that takes a Modifier and a FocusRequester, ignores both, and
 * draws nothing.
 */
package com.tordanor.android.base_ui.partners.stb

import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester

object ComposableSingletonsStbPartnersListKt {

    /**
     * Both parameters are unnamed and unused, so any slot given this lambda stays empty and never
     * requests focus.
     */
    @JvmField
    val lambda_1: ComposableLambda = composableLambdaInstance(
        334867580,
        false,
    ) @Composable { _: Modifier, _: FocusRequester ->
    }
}
