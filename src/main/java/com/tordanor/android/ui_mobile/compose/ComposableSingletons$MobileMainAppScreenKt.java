/*
 * Creates eight ComposableLambdaImpl singletons once, when the class loads, and exposes them
 * through public static fields. Each wraps a newly built lambda object: five from
 * MyListScreenKt$$ExternalSyntheticLambda0 (arguments 9 to 13), one from
 * PipComponentsKt$$ExternalSyntheticLambda13 (argument 6) and two from
 * MobileMainAppScreenKt$$ExternalSyntheticLambda20 (arguments 15 and 16). Each is registered under
 * its own integer key.
 */
package com.tordanor.android.ui_mobile.compose;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

import com.tordanor.android.my_list_ui.stb.compose.MyListScreenKt$$ExternalSyntheticLambda0;
import com.tordanor.media_ui.compose.mobile.pip.PipComponentsKt$$ExternalSyntheticLambda13;

public abstract class ComposableSingletons$MobileMainAppScreenKt {
    public static final ComposableLambdaImpl lambda$1616874961;
    /**
     * A name starting with an underscore spells a negative key such as -738055232, because a minus
     * sign cannot appear in a Java identifier.
     */
    public static final ComposableLambdaImpl _lambda$_738055232;
    public static final ComposableLambdaImpl lambda$743968193;
    public static final ComposableLambdaImpl _lambda$_2068975678;
    public static final ComposableLambdaImpl _lambda$_1917872699;
    public static final ComposableLambdaImpl lambda$1098287086;
    public static final ComposableLambdaImpl _lambda$_1831459596;
    public static final ComposableLambdaImpl lambda$1569572789;
    
    static {
        // Every lambda object here is a separate new instance, so no two singletons wrap the same
        // object.
        MyListScreenKt$$ExternalSyntheticLambda0 lambda = new MyListScreenKt$$ExternalSyntheticLambda0(9);
        lambda$1616874961 = new ComposableLambdaImpl(1616874961, lambda, false);
        MyListScreenKt$$ExternalSyntheticLambda0 lambda1 = new MyListScreenKt$$ExternalSyntheticLambda0(10);
        _lambda$_738055232 = new ComposableLambdaImpl(-738055232, lambda1, false);
        MyListScreenKt$$ExternalSyntheticLambda0 lambda2 = new MyListScreenKt$$ExternalSyntheticLambda0(11);
        lambda$743968193 = new ComposableLambdaImpl(743968193, lambda2, false);
        MyListScreenKt$$ExternalSyntheticLambda0 lambda3 = new MyListScreenKt$$ExternalSyntheticLambda0(12);
        _lambda$_2068975678 = new ComposableLambdaImpl(-2068975678, lambda3, false);
        MyListScreenKt$$ExternalSyntheticLambda0 lambda4 = new MyListScreenKt$$ExternalSyntheticLambda0(13);
        _lambda$_1917872699 = new ComposableLambdaImpl(-1917872699, lambda4, false);
        PipComponentsKt$$ExternalSyntheticLambda13 lambda5 = new PipComponentsKt$$ExternalSyntheticLambda13(6);
        lambda$1098287086 = new ComposableLambdaImpl(1098287086, lambda5, false);
        // The last two singletons reuse one lambda class; only the integer argument (15 or 16)
        // differs between them.
        MobileMainAppScreenKt$$ExternalSyntheticLambda20 lambda6 = new MobileMainAppScreenKt$$ExternalSyntheticLambda20(15);
        _lambda$_1831459596 = new ComposableLambdaImpl(-1831459596, lambda6, false);
        MobileMainAppScreenKt$$ExternalSyntheticLambda20 lambda7 = new MobileMainAppScreenKt$$ExternalSyntheticLambda20(16);
        lambda$1569572789 = new ComposableLambdaImpl(1569572789, lambda7, false);
    }
}
