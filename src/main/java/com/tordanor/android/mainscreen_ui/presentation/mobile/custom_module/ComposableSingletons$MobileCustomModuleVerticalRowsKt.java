/*
 * Holds four static composable lambda singletons for the mobile custom-module vertical rows. Each
 * is set once when the class loads, as a ComposableLambdaImpl keyed by the number in its field
 * name.
 */
package com.tordanor.android.mainscreen_ui.presentation.mobile.custom_module;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

import com.tordanor.android.base_ui.global_search.compose.StbGlobalSearchScreenKt$$ExternalSyntheticLambda1;

public abstract class ComposableSingletons$MobileCustomModuleVerticalRowsKt {
    public static final ComposableLambdaImpl lambda$1555414544;
    public static final ComposableLambdaImpl lambda$1139913945;
    public static final ComposableLambdaImpl lambda$1763124217;
    public static final ComposableLambdaImpl _lambda$_1840802754;

    static {
        // Each field gets its own StbGlobalSearchScreenKt lambda, built with the arguments 23, 24,
        // 25 and 26 in declaration order, and _lambda$_1840802754 has key -1840802754.
        StbGlobalSearchScreenKt$$ExternalSyntheticLambda1 globalSearchLambda23 = new StbGlobalSearchScreenKt$$ExternalSyntheticLambda1(23);
        lambda$1555414544 = new ComposableLambdaImpl(1555414544, globalSearchLambda23, false);
        StbGlobalSearchScreenKt$$ExternalSyntheticLambda1 globalSearchLambda24 = new StbGlobalSearchScreenKt$$ExternalSyntheticLambda1(24);
        lambda$1139913945 = new ComposableLambdaImpl(1139913945, globalSearchLambda24, false);
        StbGlobalSearchScreenKt$$ExternalSyntheticLambda1 globalSearchLambda25 = new StbGlobalSearchScreenKt$$ExternalSyntheticLambda1(25);
        lambda$1763124217 = new ComposableLambdaImpl(1763124217, globalSearchLambda25, false);
        StbGlobalSearchScreenKt$$ExternalSyntheticLambda1 globalSearchLambda26 = new StbGlobalSearchScreenKt$$ExternalSyntheticLambda1(26);
        _lambda$_1840802754 = new ComposableLambdaImpl(-1840802754, globalSearchLambda26, false);
    }
}
