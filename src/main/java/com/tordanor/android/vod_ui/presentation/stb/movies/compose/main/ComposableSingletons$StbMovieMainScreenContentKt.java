/*
 * Holds five composable lambdas as static final singletons, all built once in the static
 * initializer. Four wrap the MyListScreenKt-based lambda class with integers 10 through 13, and
 * one wraps the ContextMenuUiKt-based class with 15.
 */
package com.tordanor.android.vod_ui.presentation.stb.movies.compose.main;

import androidx.compose.foundation.contextmenu.ComposableSingletons$ContextMenuUiKt$$ExternalSyntheticLambda0;
import androidx.compose.runtime.internal.ComposableLambdaImpl;

import com.tordanor.android.my_list_ui.stb.compose.ComposableSingletons$MyListScreenKt$$ExternalSyntheticLambda1;

public abstract class ComposableSingletons$StbMovieMainScreenContentKt {
    public static final ComposableLambdaImpl _lambda$_251288087;

    public static final ComposableLambdaImpl lambda$493501743;

    public static final ComposableLambdaImpl lambda$1784213888;

    public static final ComposableLambdaImpl lambda$1890953946;

    public static final ComposableLambdaImpl _lambda$_277750407;

    static {
        // Each key repeats the number in its field name, negated when the name begins with an
        // underscore: _lambda$_251288087 uses -251288087.
        _lambda$_251288087 = new ComposableLambdaImpl(-251288087, new ComposableSingletons$MyListScreenKt$$ExternalSyntheticLambda1(10), false);
        lambda$493501743 = new ComposableLambdaImpl(493501743, new ComposableSingletons$MyListScreenKt$$ExternalSyntheticLambda1(11), false);
        lambda$1784213888 = new ComposableLambdaImpl(1784213888, new ComposableSingletons$MyListScreenKt$$ExternalSyntheticLambda1(12), false);
        // This is the only field here built on the ContextMenuUiKt lambda class. The fields before
        // and after it continue the MyListScreenKt sequence from 12 to 13.
        lambda$1890953946 = new ComposableLambdaImpl(1890953946, new ComposableSingletons$ContextMenuUiKt$$ExternalSyntheticLambda0(15), false);
        _lambda$_277750407 = new ComposableLambdaImpl(-277750407, new ComposableSingletons$MyListScreenKt$$ExternalSyntheticLambda1(13), false);
    }
}
