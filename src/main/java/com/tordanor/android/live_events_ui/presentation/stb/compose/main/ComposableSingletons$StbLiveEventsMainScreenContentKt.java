/*
 * Keeps five composable lambdas in static final fields, all created together in the static
 * initializer when the class first loads, so each is built once and shared by every caller.
 */
package com.tordanor.android.live_events_ui.presentation.stb.compose.main;

import androidx.compose.foundation.contextmenu.ComposableSingletons$ContextMenuUiKt$$ExternalSyntheticLambda0;
import androidx.compose.runtime.internal.ComposableLambdaImpl;

import com.tordanor.android.my_list_ui.stb.compose.ComposableSingletons$MyListScreenKt$$ExternalSyntheticLambda0;
import com.tordanor.android.my_list_ui.stb.compose.ComposableSingletons$MyListScreenKt$$ExternalSyntheticLambda7;

public abstract class ComposableSingletons$StbLiveEventsMainScreenContentKt {
    public static final ComposableLambdaImpl _lambda$_209713485;
    public static final ComposableLambdaImpl _lambda$_525625473;
    public static final ComposableLambdaImpl lambda$1790927518;
    public static final ComposableLambdaImpl lambda$1935241998;
    public static final ComposableLambdaImpl lambda$878648101;

    static {
        lambda$1935241998 = new ComposableLambdaImpl(1935241998, new ComposableSingletons$MyListScreenKt$$ExternalSyntheticLambda0(3), false);
        lambda$878648101 = new ComposableLambdaImpl(878648101, new ComposableSingletons$MyListScreenKt$$ExternalSyntheticLambda0(4), false);
        _lambda$_525625473 = new ComposableLambdaImpl(-525625473, new ComposableSingletons$ContextMenuUiKt$$ExternalSyntheticLambda0(2), false);
        lambda$1790927518 = new ComposableLambdaImpl(1790927518, new ComposableSingletons$MyListScreenKt$$ExternalSyntheticLambda0(5), false);
        _lambda$_209713485 = new ComposableLambdaImpl(-209713485, new ComposableSingletons$MyListScreenKt$$ExternalSyntheticLambda7(2), false);
    }
}
