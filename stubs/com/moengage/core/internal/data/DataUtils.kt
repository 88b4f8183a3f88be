// Stand-in for the MoEngage SDK's data utilities (the SDK is served by no registry): which attribute values go out
// as JSON arrays.
package com.moengage.core.internal.data

/** Any Java array, the values that org.json's JSONArray(Object) takes. */
fun isAcceptedArray(value: Any): Boolean = value.javaClass.isArray
