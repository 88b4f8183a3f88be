/*
 * Holds three composable lambdas as static final singletons, all created together in the static
 * initializer and never reassigned.
 */
package com.tordanor.android.vod_ui.presentation.mobile.tv_show.compose.main;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

import com.tordanor.media_ui.compose.mobile.ComposableSingletons$MobileTrailerScreenKt$$ExternalSyntheticLambda0;

public abstract class ComposableSingletons$MobileTvShowsMainScreenKt {
    public static final ComposableLambdaImpl _lambda$_1132633466;

    public static final ComposableLambdaImpl lambda$956691463;

    public static final ComposableLambdaImpl _lambda$_181274778;

    static {
        // Keys mirror the field names: a leading underscore means negative, so _lambda$_1132633466
        // maps to -1132633466. The shared lambda class receives 1, 2 and 3 in field order.
        _lambda$_1132633466 = new ComposableLambdaImpl(-1132633466, new ComposableSingletons$MobileTrailerScreenKt$$ExternalSyntheticLambda0(1), false);
        lambda$956691463 = new ComposableLambdaImpl(956691463, new ComposableSingletons$MobileTrailerScreenKt$$ExternalSyntheticLambda0(2), false);
        _lambda$_181274778 = new ComposableLambdaImpl(-181274778, new ComposableSingletons$MobileTrailerScreenKt$$ExternalSyntheticLambda0(3), false);
    }
}
