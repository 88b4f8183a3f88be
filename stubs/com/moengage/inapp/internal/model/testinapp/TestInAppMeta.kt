// Stand-in for the MoEngage SDK's test in-app session meta (the SDK is served by no registry): the campaign of a
// test session, its attributes, when it started and its version.
package com.moengage.inapp.internal.model.testinapp

import kotlinx.serialization.json.JsonObject

data class TestInAppMeta(
    val campaignId: String,
    val campaignAttributes: JsonObject,
    val sessionStartTime: Long,
    val testInAppVersion: String
)
