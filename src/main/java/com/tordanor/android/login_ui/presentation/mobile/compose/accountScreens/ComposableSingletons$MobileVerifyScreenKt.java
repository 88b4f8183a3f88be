/*
 * Holds four composable lambdas as static constants, each built when the class is first
 * initialized. Each wraps a MyListScreenKt$$ExternalSyntheticLambda11 given its own int, 11
 * through 14.
 */
package com.tordanor.android.login_ui.presentation.mobile.compose.accountScreens;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

import com.tordanor.android.my_list_ui.stb.compose.MyListScreenKt$$ExternalSyntheticLambda11;

public abstract class ComposableSingletons$MobileVerifyScreenKt {
    /**
     * Unlike its siblings this key is positive, which the name shows by lacking the leading
     * underscore.
     */
    public static final ComposableLambdaImpl lambda$1001278498 = new ComposableLambdaImpl(1001278498, new MyListScreenKt$$ExternalSyntheticLambda11(11), false);
    public static final ComposableLambdaImpl _lambda$_1218852501 = new ComposableLambdaImpl(-1218852501, new MyListScreenKt$$ExternalSyntheticLambda11(12), false);
    public static final ComposableLambdaImpl _lambda$_1143997721 = new ComposableLambdaImpl(-1143997721, new MyListScreenKt$$ExternalSyntheticLambda11(13), false);
    public static final ComposableLambdaImpl _lambda$_273214338 = new ComposableLambdaImpl(-273214338, new MyListScreenKt$$ExternalSyntheticLambda11(14), false);
}
