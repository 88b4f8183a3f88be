/*
 * Holds four composable lambdas as static constants, created once when the class is first
 * initialized and then shared by every reader of these fields. Each one wraps a
 * StbNavRootKt$$ExternalSyntheticLambda0 built with its own int, 22 through 25.
 */
package com.tordanor.android.login_ui.presentation.mobile;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

import com.tordanor.android.base_ui.compose.stb.nav.StbNavRootKt$$ExternalSyntheticLambda0;

public abstract class ComposableSingletons$MobileCreateSubscriberScreenKt {
    public static final int $r8$clinit = 0;
    public static final int $r8$clinit$1 = 0;
    /**
     * The key given to ComposableLambdaImpl equals the number in the field's name, and the leading
     * underscore in the name marks a negative key.
     */
    public static final ComposableLambdaImpl _lambda$_1093053999 = new ComposableLambdaImpl(-1093053999, new StbNavRootKt$$ExternalSyntheticLambda0(22), false);
    public static final ComposableLambdaImpl _lambda$_1695747718 = new ComposableLambdaImpl(-1695747718, new StbNavRootKt$$ExternalSyntheticLambda0(23), false);
    public static final ComposableLambdaImpl _lambda$_307032472 = new ComposableLambdaImpl(-307032472, new StbNavRootKt$$ExternalSyntheticLambda0(24), false);
    public static final ComposableLambdaImpl _lambda$_1974696879 = new ComposableLambdaImpl(-1974696879, new StbNavRootKt$$ExternalSyntheticLambda0(25), false);
}
