/*
 * Creates two ComposableLambdaImpl singletons when the class loads. Each wraps a new
 * PipComponentsKt$$ExternalSyntheticLambda13 built with a different integer argument (2 and 3) and
 * is registered under its own key.
 */
package com.tordanor.android.tv_ui.presentation.stb.compose.player;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

import com.tordanor.media_ui.compose.mobile.pip.PipComponentsKt$$ExternalSyntheticLambda13;

public abstract class ComposableSingletons$StbTvPlayerScreenKt {
    public static final ComposableLambdaImpl lambda$1067453223;
    /**
     * The leading underscores stand for the minus sign of the key -1940653068, which a Java
     * identifier cannot contain.
     */
    public static final ComposableLambdaImpl _lambda$_1940653068;
    
    static {
        PipComponentsKt$$ExternalSyntheticLambda13 lambda = new PipComponentsKt$$ExternalSyntheticLambda13(2);
        lambda$1067453223 = new ComposableLambdaImpl(1067453223, lambda, false);
        PipComponentsKt$$ExternalSyntheticLambda13 lambda1 = new PipComponentsKt$$ExternalSyntheticLambda13(3);
        _lambda$_1940653068 = new ComposableLambdaImpl(-1940653068, lambda1, false);
    }
}
