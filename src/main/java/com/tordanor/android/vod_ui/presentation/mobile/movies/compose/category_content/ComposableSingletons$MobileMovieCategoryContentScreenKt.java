/*
 * Builds one composable content block when the class loads, with key 1021648852 and the shared
 * lambda variant picked by selector 25, and keeps it in a static final field.
 */
package com.tordanor.android.vod_ui.presentation.mobile.movies.compose.category_content;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

import com.tordanor.android.my_list_ui.stb.compose.MyListScreenKt$$ExternalSyntheticLambda0;

public abstract class ComposableSingletons$MobileMovieCategoryContentScreenKt {
    public static final ComposableLambdaImpl lambda$1021648852;

    static {
        MyListScreenKt$$ExternalSyntheticLambda0 content = new MyListScreenKt$$ExternalSyntheticLambda0(25);
        lambda$1021648852 = new ComposableLambdaImpl(1021648852, content, false);
    }
}
