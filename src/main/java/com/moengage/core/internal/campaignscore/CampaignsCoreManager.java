/*
 * Holds a handler built on first access by a synchronized lazy, so concurrent first reads run the
 * initializer only once.
 */
package com.moengage.core.internal.campaignscore;

import com.moengage.core.internal.ads.AdIdHelperKt$$ExternalSyntheticLambda0;

import kotlin.LazyKt__LazyJVMKt;
import kotlin.SynchronizedLazyImpl;

public abstract class CampaignsCoreManager {
    public static final SynchronizedLazyImpl handler$delegate = LazyKt__LazyJVMKt.lazy(new AdIdHelperKt$$ExternalSyntheticLambda0(8));
}
