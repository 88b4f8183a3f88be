/*
 * Holds a set of static composable lambda singletons, each a ComposableLambdaImpl built once in
 * the static initializer and then read through the public fields. Every field wraps its own new
 * instance of one of two lambda classes defined for other screens, ContextMenuUiKt's or
 * MyListScreenKt's, each told apart by the integer passed to its constructor. Class loading runs
 * the static block exactly once, so all readers share the same sixteen objects. Nothing here is
 * called in any order at run time; the fields are ready as soon as the class is initialised.
 */
package com.tordanor.android.mainscreen_ui.presentation.atb.custom_module;

import androidx.compose.foundation.contextmenu.ComposableSingletons$ContextMenuUiKt$$ExternalSyntheticLambda0;
import androidx.compose.runtime.internal.ComposableLambdaImpl;

import com.tordanor.android.my_list_ui.stb.compose.ComposableSingletons$MyListScreenKt$$ExternalSyntheticLambda0;

/**
 * Abstract and given no instance members, so it serves only as a holder for its static fields.
 */
public abstract class ComposableSingletons$StbCustomModuleScreenComponentsKt {
    /**
     * The number in each field name equals the key passed to its ComposableLambdaImpl, with an
     * underscore standing for a minus sign; for example _lambda$_1827538190 gets key -1827538190
     * and lambda$1062485301 gets 1062485301.
     */
    public static final ComposableLambdaImpl lambda$1062485301;
    public static final ComposableLambdaImpl _lambda$_1827538190;
    public static final ComposableLambdaImpl _lambda$_491581876;
    public static final ComposableLambdaImpl _lambda$_2096284147;
    public static final ComposableLambdaImpl lambda$1757200270;
    public static final ComposableLambdaImpl lambda$1315717391;
    public static final ComposableLambdaImpl _lambda$_654265398;
    public static final ComposableLambdaImpl _lambda$_2018643744;
    public static final ComposableLambdaImpl lambda$1834840673;
    public static final ComposableLambdaImpl _lambda$_891697004;
    public static final ComposableLambdaImpl lambda$1172990191;
    public static final ComposableLambdaImpl _lambda$_1333179883;
    public static final ComposableLambdaImpl _lambda$_1343442579;
    public static final ComposableLambdaImpl lambda$873680199;
    public static final ComposableLambdaImpl _lambda$_550732722;
    public static final ComposableLambdaImpl lambda$1022452407;

    static {
        // ContextMenuUiKt's lambda class is built with the arguments 7 to 10 and MyListScreenKt's
        // with 18 to 29, each argument used once, so no two fields share a lambda instance.
        ComposableSingletons$ContextMenuUiKt$$ExternalSyntheticLambda0 contextMenuLambda7 = new ComposableSingletons$ContextMenuUiKt$$ExternalSyntheticLambda0(7);
        // The fields are assigned in the same order they are declared, and each
        // ComposableLambdaImpl receives false as its third argument.
        lambda$1062485301 = new ComposableLambdaImpl(1062485301, contextMenuLambda7, false);
        ComposableSingletons$MyListScreenKt$$ExternalSyntheticLambda0 myListLambda28 = new ComposableSingletons$MyListScreenKt$$ExternalSyntheticLambda0(28);
        _lambda$_1827538190 = new ComposableLambdaImpl(-1827538190, myListLambda28, false);
        ComposableSingletons$ContextMenuUiKt$$ExternalSyntheticLambda0 contextMenuLambda10 = new ComposableSingletons$ContextMenuUiKt$$ExternalSyntheticLambda0(10);
        _lambda$_491581876 = new ComposableLambdaImpl(-491581876, contextMenuLambda10, false);
        ComposableSingletons$MyListScreenKt$$ExternalSyntheticLambda0 myListLambda29 = new ComposableSingletons$MyListScreenKt$$ExternalSyntheticLambda0(29);
        _lambda$_2096284147 = new ComposableLambdaImpl(-2096284147, myListLambda29, false);
        ComposableSingletons$MyListScreenKt$$ExternalSyntheticLambda0 myListLambda18 = new ComposableSingletons$MyListScreenKt$$ExternalSyntheticLambda0(18);
        // From here MyListScreenKt's arguments run upward from 18 to 27, interrupted only by
        // ContextMenuUiKt's 8 and 9.
        lambda$1757200270 = new ComposableLambdaImpl(1757200270, myListLambda18, false);
        ComposableSingletons$MyListScreenKt$$ExternalSyntheticLambda0 myListLambda19 = new ComposableSingletons$MyListScreenKt$$ExternalSyntheticLambda0(19);
        lambda$1315717391 = new ComposableLambdaImpl(1315717391, myListLambda19, false);
        ComposableSingletons$MyListScreenKt$$ExternalSyntheticLambda0 myListLambda20 = new ComposableSingletons$MyListScreenKt$$ExternalSyntheticLambda0(20);
        _lambda$_654265398 = new ComposableLambdaImpl(-654265398, myListLambda20, false);
        ComposableSingletons$MyListScreenKt$$ExternalSyntheticLambda0 myListLambda21 = new ComposableSingletons$MyListScreenKt$$ExternalSyntheticLambda0(21);
        _lambda$_2018643744 = new ComposableLambdaImpl(-2018643744, myListLambda21, false);
        ComposableSingletons$MyListScreenKt$$ExternalSyntheticLambda0 myListLambda22 = new ComposableSingletons$MyListScreenKt$$ExternalSyntheticLambda0(22);
        lambda$1834840673 = new ComposableLambdaImpl(1834840673, myListLambda22, false);
        ComposableSingletons$MyListScreenKt$$ExternalSyntheticLambda0 myListLambda23 = new ComposableSingletons$MyListScreenKt$$ExternalSyntheticLambda0(23);
        _lambda$_891697004 = new ComposableLambdaImpl(-891697004, myListLambda23, false);
        ComposableSingletons$ContextMenuUiKt$$ExternalSyntheticLambda0 contextMenuLambda8 = new ComposableSingletons$ContextMenuUiKt$$ExternalSyntheticLambda0(8);
        lambda$1172990191 = new ComposableLambdaImpl(1172990191, contextMenuLambda8, false);
        ComposableSingletons$MyListScreenKt$$ExternalSyntheticLambda0 myListLambda24 = new ComposableSingletons$MyListScreenKt$$ExternalSyntheticLambda0(24);
        _lambda$_1333179883 = new ComposableLambdaImpl(-1333179883, myListLambda24, false);
        ComposableSingletons$MyListScreenKt$$ExternalSyntheticLambda0 myListLambda25 = new ComposableSingletons$MyListScreenKt$$ExternalSyntheticLambda0(25);
        _lambda$_1343442579 = new ComposableLambdaImpl(-1343442579, myListLambda25, false);
        ComposableSingletons$ContextMenuUiKt$$ExternalSyntheticLambda0 contextMenuLambda9 = new ComposableSingletons$ContextMenuUiKt$$ExternalSyntheticLambda0(9);
        lambda$873680199 = new ComposableLambdaImpl(873680199, contextMenuLambda9, false);
        ComposableSingletons$MyListScreenKt$$ExternalSyntheticLambda0 myListLambda26 = new ComposableSingletons$MyListScreenKt$$ExternalSyntheticLambda0(26);
        _lambda$_550732722 = new ComposableLambdaImpl(-550732722, myListLambda26, false);
        ComposableSingletons$MyListScreenKt$$ExternalSyntheticLambda0 myListLambda27 = new ComposableSingletons$MyListScreenKt$$ExternalSyntheticLambda0(27);
        // This is the last of the sixteen assignments, and Java requires every static final field
        // to be set once before class initialisation completes.
        lambda$1022452407 = new ComposableLambdaImpl(1022452407, myListLambda27, false);
    }
}
