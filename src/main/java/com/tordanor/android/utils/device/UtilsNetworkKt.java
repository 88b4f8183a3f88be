package com.tordanor.android.utils.device;

import kotlin.LazyKt__LazyJVMKt;
import kotlin.SynchronizedLazyImpl;

public abstract class UtilsNetworkKt {
    /**
     * The client is built on first access and then shared. Synchronized creation means only one is
     * ever built.
     */
    public static final SynchronizedLazyImpl dnsAwareClient$delegate = LazyKt__LazyJVMKt.lazy(new UtilsNetworkKt$$ExternalSyntheticLambda0(0));
}
