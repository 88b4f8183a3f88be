/*
 * Exposes the composable lambda ComposableSingletons$StbShortsPlayerScreenKt.lambda_3 through a
 * public static field.
 */
package com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.player;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

public abstract class StbShortsPlayerScreenKt {
    public static final ComposableLambdaImpl StbShowShortsContentData = ComposableSingletons$StbShortsPlayerScreenKt.lambda_3;
}
