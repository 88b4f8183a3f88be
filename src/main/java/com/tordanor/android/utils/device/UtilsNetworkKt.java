/*
 * Holds one shared DNS-aware HTTP client, built by selector 0 on first access.
 */
package com.tordanor.android.utils.device;

import kotlin.Lazy;
import kotlin.LazyKt;

public abstract class UtilsNetworkKt {
    public static final Lazy dnsAwareClient$delegate = LazyKt.lazy(new DnsAwareClientFactory(0));
}
