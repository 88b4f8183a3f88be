/*
 * Holds four composable lambdas as static final singletons, built once in the static initializer.
 * They alternate between two wrapped lambda classes, ContextMenuUiKt-based and
 * MyListScreenKt-based, and each gets its own integer argument.
 */
package com.tordanor.android.vod_ui.presentation.stb.common.category_content;

import androidx.compose.foundation.contextmenu.ComposableSingletons$ContextMenuUiKt$$ExternalSyntheticLambda0;
import androidx.compose.runtime.internal.ComposableLambdaImpl;

import com.tordanor.android.my_list_ui.stb.compose.ComposableSingletons$MyListScreenKt$$ExternalSyntheticLambda1;

public abstract class ComposableSingletons$StbVodCategoryContentKt {
    public static final ComposableLambdaImpl _lambda$_422899376;

    public static final ComposableLambdaImpl _lambda$_1677693129;

    public static final ComposableLambdaImpl _lambda$_26620241;

    public static final ComposableLambdaImpl _lambda$_270520920;

    static {
        // Fields draw on the two lambda classes in turn. The ContextMenuUiKt one receives 13 and
        // 14, and the MyListScreenKt one receives 8 and 9. Each key repeats its field's number,
        // negated where the name starts with an underscore.
        _lambda$_422899376 = new ComposableLambdaImpl(-422899376, new ComposableSingletons$ContextMenuUiKt$$ExternalSyntheticLambda0(13), false);
        _lambda$_1677693129 = new ComposableLambdaImpl(-1677693129, new ComposableSingletons$MyListScreenKt$$ExternalSyntheticLambda1(8), false);
        _lambda$_26620241 = new ComposableLambdaImpl(-26620241, new ComposableSingletons$ContextMenuUiKt$$ExternalSyntheticLambda0(14), false);
        _lambda$_270520920 = new ComposableLambdaImpl(-270520920, new ComposableSingletons$MyListScreenKt$$ExternalSyntheticLambda1(9), false);
    }
}
