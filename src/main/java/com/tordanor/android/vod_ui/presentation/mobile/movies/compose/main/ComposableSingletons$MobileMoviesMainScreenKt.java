/*
 * Holds three composable lambdas as static final singletons, each built once in the static
 * initializer, so every reader of a field gets the same ComposableLambdaImpl instance.
 */
package com.tordanor.android.vod_ui.presentation.mobile.movies.compose.main;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

import com.tordanor.android.my_list_ui.stb.compose.MyListScreenKt$$ExternalSyntheticLambda0;

public abstract class ComposableSingletons$MobileMoviesMainScreenKt {
    public static final ComposableLambdaImpl lambda$798174743;

    public static final ComposableLambdaImpl _lambda$_944049098;

    public static final ComposableLambdaImpl _lambda$_1965963977;

    static {
        // Each key equals the number in the field name, with a leading underscore standing for a
        // minus sign: _lambda$_944049098 gets -944049098, lambda$798174743 gets 798174743.
        lambda$798174743 = new ComposableLambdaImpl(798174743, new MyListScreenKt$$ExternalSyntheticLambda0(26), false);
        _lambda$_944049098 = new ComposableLambdaImpl(-944049098, new MyListScreenKt$$ExternalSyntheticLambda0(27), false);
        _lambda$_1965963977 = new ComposableLambdaImpl(-1965963977, new MyListScreenKt$$ExternalSyntheticLambda0(28), false);
    }
}
