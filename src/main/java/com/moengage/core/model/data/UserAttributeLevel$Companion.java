/*
 * Gives UserAttributeLevel a companion whose serializer() returns the KSerializer held in that
 * class's lazily initialized shared delegate.
 */
package com.moengage.core.model.data;

import kotlin.Lazy;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class UserAttributeLevel$Companion {
    @NotNull
    public final KSerializer serializer() {
        return (KSerializer) ((Lazy) UserAttributeLevel.$cachedSerializer$delegate).getValue();
    }
}
