/*
 * Returns the DeviceAttributeType serializer by reading the cached delegate on that class, cast to
 * KSerializer.
 */
package com.moengage.core.internal.model.data;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class DeviceAttributeType$Companion {

    @NotNull
    public final KSerializer serializer() {
        return (KSerializer) DeviceAttributeType.$cachedSerializer$delegate.getValue();
    }
}
