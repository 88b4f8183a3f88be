package com.tordanor.android.base_ui.global_search.compose;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

import com.tordanor.android.base_ui.compose.stb.nav.StbNavRootKt$$ExternalSyntheticLambda0;

/**
 * Holds one composable lambda, created once in the static initializer. It wraps a
 * StbNavRootKt$$ExternalSyntheticLambda0 built with argument 11 in a ComposableLambdaImpl keyed
 * -1560287462.
 */
public abstract class ComposableSingletons$StbGlobalSearchScreenKt {
    public static final ComposableLambdaImpl _lambda$_1560287462;

    static {
        StbNavRootKt$$ExternalSyntheticLambda0 content = new StbNavRootKt$$ExternalSyntheticLambda0(11);
        _lambda$_1560287462 = new ComposableLambdaImpl(-1560287462, content, false);
    }
}
