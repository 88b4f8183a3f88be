/*
 * Holds five Compose lambda wrappers as static final fields, so each is built once when the class
 * initialises and every reader of a field gets the same object.
 */
package com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.main;

import androidx.compose.foundation.contextmenu.ComposableSingletons$ContextMenuUiKt$$ExternalSyntheticLambda0;
import androidx.compose.runtime.internal.ComposableLambdaImpl;

import com.tordanor.android.my_list_ui.stb.compose.ComposableSingletons$MyListScreenKt$$ExternalSyntheticLambda1;

public abstract class ComposableSingletons$StbTvShowMainScreenContentKt {
    /**
     * Each key equals the number in the field name, with a leading underscore standing for a minus
     * sign. Each body is an instance of a lambda class shared with another screen, given its own
     * integer argument. The last argument is always false.
     */
    public static final ComposableLambdaImpl lambda$146460225 = new ComposableLambdaImpl(146460225, new ComposableSingletons$MyListScreenKt$$ExternalSyntheticLambda1(14), false);

    public static final ComposableLambdaImpl _lambda$_1227468153 = new ComposableLambdaImpl(-1227468153, new ComposableSingletons$MyListScreenKt$$ExternalSyntheticLambda1(15), false);

    public static final ComposableLambdaImpl _lambda$_910133672 = new ComposableLambdaImpl(-910133672, new ComposableSingletons$MyListScreenKt$$ExternalSyntheticLambda1(16), false);

    /**
     * This is the only field whose body comes from a different lambda class than the others.
     */
    public static final ComposableLambdaImpl lambda$1980560050 = new ComposableLambdaImpl(1980560050, new ComposableSingletons$ContextMenuUiKt$$ExternalSyntheticLambda0(16), false);

    public static final ComposableLambdaImpl lambda$2145745 = new ComposableLambdaImpl(2145745, new ComposableSingletons$MyListScreenKt$$ExternalSyntheticLambda1(17), false);
}
