/*
 * Holds two composable lambdas that are built once, when the class initializes. Each wraps an
 * instance of one shared lambda class in a ComposableLambdaImpl, and the integer key passed for
 * each matches the number in its field name.
 */
package com.tordanor.android.my_list_ui.mobile.compose;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

import com.tordanor.android.base_ui.global_search.compose.StbGlobalSearchScreenKt$$ExternalSyntheticLambda1;

public abstract class ComposableSingletons$MobileMyListVerticalGridKt {
    public static final ComposableLambdaImpl lambda$133994425;
    public static final ComposableLambdaImpl _lambda$_1396799783;

    static {
        // Only the constructor argument differs between the two wrapped instances: 28 here and 29
        // below.
        StbGlobalSearchScreenKt$$ExternalSyntheticLambda1 lambda = new StbGlobalSearchScreenKt$$ExternalSyntheticLambda1(28);
        lambda$133994425 = new ComposableLambdaImpl(133994425, lambda, false);
        StbGlobalSearchScreenKt$$ExternalSyntheticLambda1 secondLambda = new StbGlobalSearchScreenKt$$ExternalSyntheticLambda1(29);
        _lambda$_1396799783 = new ComposableLambdaImpl(-1396799783, secondLambda, false);
    }
}
