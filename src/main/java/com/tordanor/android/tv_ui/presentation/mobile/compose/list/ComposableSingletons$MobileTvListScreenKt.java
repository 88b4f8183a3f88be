/*
 * Builds one ComposableLambdaImpl when the class loads, wrapping a new
 * MyListScreenKt$$ExternalSyntheticLambda0 made with argument 3, and keeps it in a static field so
 * every reader shares that same instance.
 */
package com.tordanor.android.tv_ui.presentation.mobile.compose.list;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

import com.tordanor.android.my_list_ui.stb.compose.MyListScreenKt$$ExternalSyntheticLambda0;

public abstract class ComposableSingletons$MobileTvListScreenKt {
    public static final ComposableLambdaImpl lambda$1166549848;

    static {
        MyListScreenKt$$ExternalSyntheticLambda0 lambda = new MyListScreenKt$$ExternalSyntheticLambda0(3);
        lambda$1166549848 = new ComposableLambdaImpl(1166549848, false, lambda);
    }
}
