/*
 * Creates three ComposableLambdaImpl singletons once, when the class loads, and exposes them
 * through public static fields. Each wraps a new MyListScreenKt$$ExternalSyntheticLambda0 built
 * with its own integer argument (4, 5 and 6) and registered under its own integer key.
 */
package com.tordanor.android.tv_ui.presentation.mobile.compose.main;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

import com.tordanor.android.my_list_ui.stb.compose.MyListScreenKt$$ExternalSyntheticLambda0;

public abstract class ComposableSingletons$MobileTvMainRowScreenKt {
    public static final ComposableLambdaImpl lambda$728619644;
    public static final ComposableLambdaImpl lambda$276330917;
    public static final ComposableLambdaImpl _lambda$_484871995;

    static {
        MyListScreenKt$$ExternalSyntheticLambda0 lambda = new MyListScreenKt$$ExternalSyntheticLambda0(4);
        lambda$728619644 = new ComposableLambdaImpl(728619644, lambda, false);
        MyListScreenKt$$ExternalSyntheticLambda0 lambda1 = new MyListScreenKt$$ExternalSyntheticLambda0(5);
        lambda$276330917 = new ComposableLambdaImpl(276330917, lambda1, false);
        MyListScreenKt$$ExternalSyntheticLambda0 lambda2 = new MyListScreenKt$$ExternalSyntheticLambda0(6);
        // The field name spells the negative key -484871995 with underscores, because a minus sign
        // cannot appear in a Java identifier.
        _lambda$_484871995 = new ComposableLambdaImpl(-484871995, lambda2, false);
    }
}
