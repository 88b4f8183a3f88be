// Stand-in for the MoEngage SDK's DeviceAttributeType (the SDK is served by no registry): the kind of a device
// attribute, a serializable enum whose companion (DeviceAttributeType$Companion) the repo holds. The repo's code
// names no kind, so none is listed; a data point without one leaves it null.
package com.moengage.core.internal.model.data;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlinx.serialization.internal.EnumsKt;

public enum DeviceAttributeType {
    ;

    public static final DeviceAttributeType$Companion Companion = new DeviceAttributeType$Companion();

    static final Lazy $cachedSerializer$delegate = LazyKt.lazy(() ->
            EnumsKt.createSimpleEnumSerializer("com.moengage.core.internal.model.data.DeviceAttributeType", values()));
}
