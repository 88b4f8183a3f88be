/*
 * Defines a sealed network result type that only ResponseSuccess and ResponseFailure may extend,
 * and exposes one shared polymorphic kotlinx serializer for it through the static Companion
 * instance.
 */
package com.moengage.core.internal.rest;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.JvmClassMappingKt;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.PolymorphicSerializer;
import kotlinx.serialization.Serializable;

import org.jetbrains.annotations.NotNull;

@Serializable
public abstract sealed class NetworkResponse permits ResponseSuccess, ResponseFailure {
    @NotNull
    public static final Companion Companion = new Companion();
    // Serializer created lazily on first use and handed out by the companion
    public static final Object $cachedSerializer$delegate = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION,
            () -> new PolymorphicSerializer<>(JvmClassMappingKt.getKotlinClass(NetworkResponse.class)));

    public static final class Companion {
        /**
         * Each call returns the same lazily built serializer; PUBLICATION mode lets racing threads
         * each build one, but every caller then sees the first stored value.
         */
        @NotNull
        public final KSerializer serializer() {
            return (KSerializer) ((Lazy) NetworkResponse.$cachedSerializer$delegate).getValue();
        }
    }
}
