/*
 * Holds one ComposableLambdaImpl, built once at class load from
 * MyListScreenKt$$ExternalSyntheticLambda0 with argument 7 and key -1196512902, for shared use
 * through a static field.
 */
package com.tordanor.android.tv_ui.presentation.mobile.compose.player;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

import com.tordanor.android.my_list_ui.stb.compose.MyListScreenKt$$ExternalSyntheticLambda0;

public abstract class ComposableSingletons$MobileTvPlayerScreenKt {
    public static final ComposableLambdaImpl _lambda$_1196512902;

    static {
        MyListScreenKt$$ExternalSyntheticLambda0 lambda = new MyListScreenKt$$ExternalSyntheticLambda0(7);
        _lambda$_1196512902 = new ComposableLambdaImpl(-1196512902, lambda, false);
    }
}
