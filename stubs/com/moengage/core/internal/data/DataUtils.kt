// Stand-in for the MoEngage SDK's data utilities (the SDK is served by no registry): which attribute values go out
// as JSON arrays, and the identity JSON that a meta sync sends for the user.
package com.moengage.core.internal.data

import com.moengage.core.internal.notifier.state.UserStateData
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject

/** Any Java array, the values that org.json's JSONArray(Object) takes. */
fun isAcceptedArray(value: Any): Boolean = value.javaClass.isArray

/** The user's unique id and identities as the identifiers of a request, with the extra identities given. */
fun getIdentityJson(uid: String?, identities: Map<String, String>?, extraIdentities: Map<String, String>?): JsonObject =
    buildJsonObject {
        uid?.let { put("uid", JsonPrimitive(it)) }
        identities?.forEach { (key, value) -> put(key, JsonPrimitive(value)) }
        extraIdentities?.forEach { (key, value) -> put(key, JsonPrimitive(value)) }
    }

/** The identity JSON of a user-state change: its "uid" and its "identities" map. */
fun mapUserIdentifiersJson(data: UserStateData): JsonObject = getIdentityJson(
    data.data.getString("uid"),
    data.data.getMap("identities")?.mapValues { it.value.toString() },
    null
)
