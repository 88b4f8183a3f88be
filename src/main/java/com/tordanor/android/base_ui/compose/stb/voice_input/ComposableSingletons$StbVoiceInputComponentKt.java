package com.tordanor.android.base_ui.compose.stb.voice_input;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

import com.tordanor.android.base_ui.global_search.compose.StbGlobalSearchScreenKt$$ExternalSyntheticLambda1;

/**
 * Holds one composable lambda, built once when the class initializes. It wraps a
 * StbGlobalSearchScreenKt$$ExternalSyntheticLambda1 created with argument 5 in a
 * ComposableLambdaImpl.
 */
public abstract class ComposableSingletons$StbVoiceInputComponentKt {
    public static final ComposableLambdaImpl lambda$529843052;

    static {
        StbGlobalSearchScreenKt$$ExternalSyntheticLambda1 content = new StbGlobalSearchScreenKt$$ExternalSyntheticLambda1(5);
        // The numeric key passed here is the same number that appears in the field name.
        lambda$529843052 = new ComposableLambdaImpl(529843052, content, false);
    }
}
