/*
 * Builds eleven composable content blocks once, when the class is first loaded, and keeps each in
 * a static final field so every caller shares the same instance. Each block pairs an int key with
 * one variant of a shared lambda class, picked by a small integer selector. The key and selector
 * for a field must stay together, because swapping them would give that field another block's
 * content.
 */
package com.tordanor.android.ui_stb.mainframe.compose;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

import com.tordanor.android.my_list_ui.stb.compose.MyListScreenKt$$ExternalSyntheticLambda0;

/**
 * Abstract and holding only static fields, so it is never instantiated and only serves as a holder
 * for the blocks.
 */
public abstract class ComposableSingletons$ActivityScreenKt {
    /**
     * Each field name spells out its key, and a leading underscore marks a negative key, so
     * _lambda$_107804143 holds key -107804143.
     */
    public static final ComposableLambdaImpl lambda$222643344;
    public static final ComposableLambdaImpl _lambda$_107804143;
    public static final ComposableLambdaImpl _lambda$_438251630;
    public static final ComposableLambdaImpl _lambda$_768699117;
    public static final ComposableLambdaImpl _lambda$_1099146604;
    public static final ComposableLambdaImpl _lambda$_1760041578;
    public static final ComposableLambdaImpl _lambda$_2090489065;
    public static final ComposableLambdaImpl lambda$1874030744;
    public static final ComposableLambdaImpl _lambda$_970546556;
    public static final ComposableLambdaImpl _lambda$_1300994043;
    public static final ComposableLambdaImpl _lambda$_1631441530;

    static {
        // The selectors are not in field order: the first field uses 14, the next seven use 17
        // through 24, and the last two use 15 and 16.
        MyListScreenKt$$ExternalSyntheticLambda0 content1 = new MyListScreenKt$$ExternalSyntheticLambda0(14);
        // The third argument is false for all eleven blocks.
        lambda$222643344 = new ComposableLambdaImpl(222643344, content1, false);
        MyListScreenKt$$ExternalSyntheticLambda0 content2 = new MyListScreenKt$$ExternalSyntheticLambda0(17);
        _lambda$_107804143 = new ComposableLambdaImpl(-107804143, content2, false);
        MyListScreenKt$$ExternalSyntheticLambda0 content3 = new MyListScreenKt$$ExternalSyntheticLambda0(18);
        _lambda$_438251630 = new ComposableLambdaImpl(-438251630, content3, false);
        MyListScreenKt$$ExternalSyntheticLambda0 content4 = new MyListScreenKt$$ExternalSyntheticLambda0(19);
        _lambda$_768699117 = new ComposableLambdaImpl(-768699117, content4, false);
        MyListScreenKt$$ExternalSyntheticLambda0 content5 = new MyListScreenKt$$ExternalSyntheticLambda0(20);
        _lambda$_1099146604 = new ComposableLambdaImpl(-1099146604, content5, false);
        MyListScreenKt$$ExternalSyntheticLambda0 content6 = new MyListScreenKt$$ExternalSyntheticLambda0(21);
        _lambda$_1760041578 = new ComposableLambdaImpl(-1760041578, content6, false);
        MyListScreenKt$$ExternalSyntheticLambda0 content7 = new MyListScreenKt$$ExternalSyntheticLambda0(22);
        _lambda$_2090489065 = new ComposableLambdaImpl(-2090489065, content7, false);
        MyListScreenKt$$ExternalSyntheticLambda0 content8 = new MyListScreenKt$$ExternalSyntheticLambda0(23);
        lambda$1874030744 = new ComposableLambdaImpl(1874030744, content8, false);
        MyListScreenKt$$ExternalSyntheticLambda0 content9 = new MyListScreenKt$$ExternalSyntheticLambda0(24);
        _lambda$_970546556 = new ComposableLambdaImpl(-970546556, content9, false);
        MyListScreenKt$$ExternalSyntheticLambda0 content10 = new MyListScreenKt$$ExternalSyntheticLambda0(15);
        // Selector 15 lands on the tenth field, not the second, so look a block up by its field
        // and not by its selector.
        _lambda$_1300994043 = new ComposableLambdaImpl(-1300994043, content10, false);
        MyListScreenKt$$ExternalSyntheticLambda0 content11 = new MyListScreenKt$$ExternalSyntheticLambda0(16);
        _lambda$_1631441530 = new ComposableLambdaImpl(-1631441530, content11, false);
    }
}
