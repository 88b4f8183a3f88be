/*
 * Wraps the shimmer layout lambda in one reusable composable lambda instance.
 */
package com.tordanor.android.tv_ui.presentation.stb.compose.list.shimmer

import androidx.compose.runtime.internal.composableLambdaInstance

internal val lambda1 = composableLambdaInstance(
    -558357066,
    false,
    StbTvListShimmerLambda1,
)
