/*
 * Builds one composable content block when the class loads, with key 325516724 and the lambda
 * variant picked by selector 24, and keeps it in a static final field.
 */
package com.tordanor.android.vod_ui.presentation.mobile.movies.compose.details;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

import com.tordanor.android.ui_mobile.compose.MobileMainAppScreenKt$$ExternalSyntheticLambda20;

public abstract class ComposableSingletons$MobileMoviesDetailsScreenKt {
    public static final ComposableLambdaImpl lambda$325516724;

    static {
        MobileMainAppScreenKt$$ExternalSyntheticLambda20 content = new MobileMainAppScreenKt$$ExternalSyntheticLambda20(24);
        lambda$325516724 = new ComposableLambdaImpl(325516724, content, false);
    }
}
