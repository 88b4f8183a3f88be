/*
 * Exposes the composable lambda ComposableSingletons$MobileTvShowShortsComponentKt.lambda_2
 * through a public static field.
 */
package com.tordanor.android.vod_ui.presentation.mobile.tv_show.compose.player;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

public abstract class MobileTvShowShortsComponentKt {
    public static final ComposableLambdaImpl MobileShowShortsContentData = ComposableSingletons$MobileTvShowShortsComponentKt.lambda_2;
}
