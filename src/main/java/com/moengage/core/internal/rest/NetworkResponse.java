package com.moengage.core.internal.rest;

import com.moengage.core.internal.rtt.RttManager$$ExternalSyntheticLambda0;

import kotlin.Lazy;
import kotlin.LazyKt__LazyJVMKt;
import kotlin.LazyThreadSafetyMode;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;

import org.jetbrains.annotations.NotNull;

@Serializable
public abstract class NetworkResponse {
    @NotNull
    public static final Companion Companion = new Companion();
    // Serializer created lazily on first use and handed out by the companion
    public static final Object $cachedSerializer$delegate = LazyKt__LazyJVMKt.lazy(LazyThreadSafetyMode.PUBLICATION,
            new RttManager$$ExternalSyntheticLambda0(19));

    public static final class Companion {
        @NotNull
        public final KSerializer serializer() {
            // The field is typed Object, so it is cast to Lazy. Under PUBLICATION mode, concurrent
            // first calls may each build a serializer, but every caller gets the first one
            // published.
            return (KSerializer) ((Lazy) NetworkResponse.$cachedSerializer$delegate).getValue();
        }
    }
}
