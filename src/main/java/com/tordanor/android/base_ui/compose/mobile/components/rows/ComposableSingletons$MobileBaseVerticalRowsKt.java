/*
 * Holds a single composable lambda, created once when the class initializes and shared by every
 * caller through the static field.
 */
package com.tordanor.android.base_ui.compose.mobile.components.rows;

import androidx.compose.material.TextFieldTransitionScope$$ExternalSyntheticLambda0;
import androidx.compose.runtime.internal.ComposableLambdaImpl;

public abstract class ComposableSingletons$MobileBaseVerticalRowsKt {

    public static final ComposableLambdaImpl _lambda$_1476651981;

    static {
        TextFieldTransitionScope$$ExternalSyntheticLambda0 content = new TextFieldTransitionScope$$ExternalSyntheticLambda0(11);
        // The field is final, so every read returns this same wrapper.
        _lambda$_1476651981 = new ComposableLambdaImpl(-1476651981, content, false);
    }
}
