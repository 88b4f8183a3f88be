/*
 * Holds one composable lambda created once at class load in a static final field, so every
 * reference shares the same instance instead of allocating a new one.
 */
package com.tordanor.android.live_events_ui.presentation.mobile.compose.preview;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

import com.tordanor.android.base_ui.global_search.compose.StbGlobalSearchScreenKt$$ExternalSyntheticLambda1;

public abstract class ComposableSingletons$MobileLiveEventsPreviewScreenKt {
    public static final ComposableLambdaImpl lambda$1522347506 = new ComposableLambdaImpl(1522347506, new StbGlobalSearchScreenKt$$ExternalSyntheticLambda1(13), false);
}
