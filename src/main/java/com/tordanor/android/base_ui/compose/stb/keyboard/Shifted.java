/*
 * Abstract base extended by the Caps, Default, OneTime, LEFT and UP singletons. Its only member is
 * one static composable lambda, built once when the class loads.
 */
package com.tordanor.android.base_ui.compose.stb.keyboard;

import androidx.compose.material.TextFieldTransitionScope$$ExternalSyntheticLambda0;
import androidx.compose.runtime.internal.ComposableLambdaImpl;

public abstract class Shifted {
    public static final ComposableLambdaImpl _lambda$_978327872;

    static {
        TextFieldTransitionScope$$ExternalSyntheticLambda0 lambda = new TextFieldTransitionScope$$ExternalSyntheticLambda0(14);
        _lambda$_978327872 = new ComposableLambdaImpl(-978327872, lambda, false);
    }
}
