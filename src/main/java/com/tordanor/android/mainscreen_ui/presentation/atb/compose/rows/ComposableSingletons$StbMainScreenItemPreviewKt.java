/*
 * Holds seventeen composable lambdas as static constants, all created in declaration order when
 * the class is first initialized and shared afterwards. Twelve wrap
 * ComposableSingletons$MyListScreenKt$$ExternalSyntheticLambda0 with the ints 6 through 17. Four
 * wrap ComposableSingletons$ContextMenuUiKt$$ExternalSyntheticLambda0 with 3 through 6, and one
 * wraps MyListScreenKt$$ExternalSyntheticLambda11 with 17. No int repeats within a factory class,
 * so no two fields are built from the same factory input.
 */
package com.tordanor.android.mainscreen_ui.presentation.atb.compose.rows;

import androidx.compose.foundation.contextmenu.ComposableSingletons$ContextMenuUiKt$$ExternalSyntheticLambda0;
import androidx.compose.runtime.internal.ComposableLambdaImpl;

import com.tordanor.android.my_list_ui.stb.compose.ComposableSingletons$MyListScreenKt$$ExternalSyntheticLambda0;
import com.tordanor.android.my_list_ui.stb.compose.MyListScreenKt$$ExternalSyntheticLambda11;

public abstract class ComposableSingletons$StbMainScreenItemPreviewKt {
    /**
     * This is the only field here built from MyListScreenKt$$ExternalSyntheticLambda11. Its int 17
     * appears again in a later field, but with a different factory class, so the two are separate
     * inputs.
     */
    public static final ComposableLambdaImpl _lambda$_734573366 = new ComposableLambdaImpl(-734573366, new MyListScreenKt$$ExternalSyntheticLambda11(17), false);
    /**
     * Field names follow their keys: lambda$ prefixes a positive key and _lambda$_ a negative one,
     * as with -734573366 above and 363828458 here.
     */
    public static final ComposableLambdaImpl lambda$363828458 = new ComposableLambdaImpl(363828458, new ComposableSingletons$MyListScreenKt$$ExternalSyntheticLambda0(10), false);
    public static final ComposableLambdaImpl lambda$1264711959 = new ComposableLambdaImpl(1264711959, new ComposableSingletons$MyListScreenKt$$ExternalSyntheticLambda0(11), false);
    /**
     * This is the first of the four fields built from
     * ComposableSingletons$ContextMenuUiKt$$ExternalSyntheticLambda0, which take the ints 4, 5, 3
     * and 6 in declaration order.
     */
    public static final ComposableLambdaImpl _lambda$_404047844 = new ComposableLambdaImpl(-404047844, new ComposableSingletons$ContextMenuUiKt$$ExternalSyntheticLambda0(4), false);
    public static final ComposableLambdaImpl _lambda$_389225546 = new ComposableLambdaImpl(-389225546, new ComposableSingletons$MyListScreenKt$$ExternalSyntheticLambda0(12), false);
    public static final ComposableLambdaImpl lambda$1234110302 = new ComposableLambdaImpl(1234110302, new ComposableSingletons$MyListScreenKt$$ExternalSyntheticLambda0(13), false);
    public static final ComposableLambdaImpl lambda$199425732 = new ComposableLambdaImpl(199425732, new ComposableSingletons$ContextMenuUiKt$$ExternalSyntheticLambda0(5), false);
    public static final ComposableLambdaImpl _lambda$_22719331 = new ComposableLambdaImpl(-22719331, new ComposableSingletons$MyListScreenKt$$ExternalSyntheticLambda0(14), false);
    public static final ComposableLambdaImpl lambda$1993201492 = new ComposableLambdaImpl(1993201492, new ComposableSingletons$MyListScreenKt$$ExternalSyntheticLambda0(15), false);
    public static final ComposableLambdaImpl _lambda$_1906584426 = new ComposableLambdaImpl(-1906584426, new ComposableSingletons$ContextMenuUiKt$$ExternalSyntheticLambda0(3), false);
    public static final ComposableLambdaImpl lambda$2120096377 = new ComposableLambdaImpl(2120096377, new ComposableSingletons$MyListScreenKt$$ExternalSyntheticLambda0(16), false);
    public static final ComposableLambdaImpl _lambda$_1333228961 = new ComposableLambdaImpl(-1333228961, new ComposableSingletons$ContextMenuUiKt$$ExternalSyntheticLambda0(6), false);
    public static final ComposableLambdaImpl _lambda$_42627394 = new ComposableLambdaImpl(-42627394, new ComposableSingletons$MyListScreenKt$$ExternalSyntheticLambda0(17), false);
    /**
     * The ints for ComposableSingletons$MyListScreenKt$$ExternalSyntheticLambda0 restart here at 6
     * after reaching 17, filling in 6 to 9 so that the range 6 through 17 is covered exactly once.
     */
    public static final ComposableLambdaImpl _lambda$_1696564899 = new ComposableLambdaImpl(-1696564899, new ComposableSingletons$MyListScreenKt$$ExternalSyntheticLambda0(6), false);
    public static final ComposableLambdaImpl lambda$944464892 = new ComposableLambdaImpl(944464892, new ComposableSingletons$MyListScreenKt$$ExternalSyntheticLambda0(7), false);
    public static final ComposableLambdaImpl lambda$1226382497 = new ComposableLambdaImpl(1226382497, new ComposableSingletons$MyListScreenKt$$ExternalSyntheticLambda0(8), false);
    public static final ComposableLambdaImpl lambda$2017765963 = new ComposableLambdaImpl(2017765963, new ComposableSingletons$MyListScreenKt$$ExternalSyntheticLambda0(9), false);
}
