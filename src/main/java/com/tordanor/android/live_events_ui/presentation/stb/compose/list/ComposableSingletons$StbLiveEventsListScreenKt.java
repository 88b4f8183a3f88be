/*
 * Keeps a single composable lambda in a static final field, built when the class first
 * initializes, so callers reuse one instance rather than creating it anew.
 */
package com.tordanor.android.live_events_ui.presentation.stb.compose.list;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

import com.tordanor.android.base_ui.global_search.compose.StbGlobalSearchScreenKt$$ExternalSyntheticLambda1;

public abstract class ComposableSingletons$StbLiveEventsListScreenKt {
    public static final ComposableLambdaImpl lambda$1071807610 = new ComposableLambdaImpl(1071807610, new StbGlobalSearchScreenKt$$ExternalSyntheticLambda1(14), false);
}
