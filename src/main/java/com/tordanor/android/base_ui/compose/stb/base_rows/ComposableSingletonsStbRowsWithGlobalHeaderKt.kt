/*
 * Holds composable lambda singletons for StbRowsWithGlobalHeader. Each one is created once by
 * composableLambdaInstance with a fixed key and tracked set to false, so it is reused rather than
 * rebuilt on each recomposition.
 */
package com.tordanor.android.base_ui.compose.stb.base_rows

import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester

/**
 * Takes its body from StbRowsWithGlobalHeaderLambda1, which defines its parameters and what it
 * draws.
 */
@JvmField
val lambda_1: ComposableLambda = composableLambdaInstance(-2071858482, false, StbRowsWithGlobalHeaderLambda1)

// Empty slot content: draws nothing.
@JvmField
val lambda_2: ComposableLambda = composableLambdaInstance(-2083322253, false, @Composable { _: Modifier, _: FocusRequester -> })

// Empty slot content: draws nothing.
@JvmField
val lambda_3: ComposableLambda = composableLambdaInstance(1648013726, false, @Composable { _: Modifier, _: FocusRequester -> })
