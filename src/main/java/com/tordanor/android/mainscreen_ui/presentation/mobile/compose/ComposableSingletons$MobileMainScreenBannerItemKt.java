/*
 * Holds five static composable lambda singletons for the mobile banner item. The static
 * initializer wraps each one in a ComposableLambdaImpl with a fixed key that matches its field
 * name, and class loading runs it once so every reader shares these objects.
 */
package com.tordanor.android.mainscreen_ui.presentation.mobile.compose;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

import com.tordanor.android.base_ui.global_search.compose.StbGlobalSearchScreenKt$$ExternalSyntheticLambda1;
import com.tordanor.android.my_list_ui.stb.compose.MyListScreenKt$$ExternalSyntheticLambda11;

public abstract class ComposableSingletons$MobileMainScreenBannerItemKt {
    public static final ComposableLambdaImpl lambda$2091525928;
    public static final ComposableLambdaImpl _lambda$_635268311;
    public static final ComposableLambdaImpl _lambda$_2078036608;
    public static final ComposableLambdaImpl _lambda$_1312611744;
    public static final ComposableLambdaImpl lambda$1930498747;

    static {
        // The first field wraps MyListScreenKt's lambda class built with 25. The other four wrap
        // new StbGlobalSearchScreenKt lambdas built with 18 to 21 in declaration order, with a
        // leading underscore in a name meaning a negative key.
        MyListScreenKt$$ExternalSyntheticLambda11 myListLambda25 = new MyListScreenKt$$ExternalSyntheticLambda11(25);
        lambda$2091525928 = new ComposableLambdaImpl(2091525928, myListLambda25, false);
        StbGlobalSearchScreenKt$$ExternalSyntheticLambda1 globalSearchLambda18 = new StbGlobalSearchScreenKt$$ExternalSyntheticLambda1(18);
        _lambda$_635268311 = new ComposableLambdaImpl(-635268311, globalSearchLambda18, false);
        StbGlobalSearchScreenKt$$ExternalSyntheticLambda1 globalSearchLambda19 = new StbGlobalSearchScreenKt$$ExternalSyntheticLambda1(19);
        _lambda$_2078036608 = new ComposableLambdaImpl(-2078036608, globalSearchLambda19, false);
        StbGlobalSearchScreenKt$$ExternalSyntheticLambda1 globalSearchLambda20 = new StbGlobalSearchScreenKt$$ExternalSyntheticLambda1(20);
        _lambda$_1312611744 = new ComposableLambdaImpl(-1312611744, globalSearchLambda20, false);
        StbGlobalSearchScreenKt$$ExternalSyntheticLambda1 globalSearchLambda21 = new StbGlobalSearchScreenKt$$ExternalSyntheticLambda1(21);
        lambda$1930498747 = new ComposableLambdaImpl(1930498747, globalSearchLambda21, false);
    }
}
