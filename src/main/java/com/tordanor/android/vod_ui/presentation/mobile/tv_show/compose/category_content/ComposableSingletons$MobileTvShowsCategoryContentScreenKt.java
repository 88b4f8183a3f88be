/*
 * Exposes one composable lambda as a static final singleton, created once when the class
 * initializes.
 */
package com.tordanor.android.vod_ui.presentation.mobile.tv_show.compose.category_content;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

import com.tordanor.android.my_list_ui.stb.compose.MyListScreenKt$$ExternalSyntheticLambda0;

public abstract class ComposableSingletons$MobileTvShowsCategoryContentScreenKt {
    public static final ComposableLambdaImpl _lambda$_2097384603;

    static {
        // The underscore prefix in the field name marks the negative key -2097384603; the shared
        // lambda class receives 29 here.
        _lambda$_2097384603 = new ComposableLambdaImpl(-2097384603, new MyListScreenKt$$ExternalSyntheticLambda0(29), false);
    }
}
