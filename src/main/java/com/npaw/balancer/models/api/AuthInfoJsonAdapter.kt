/*
 * Reads and writes AuthInfo as JSON with Moshi. Key names are matched through a prebuilt options
 * table, and the position of each key in that table selects a branch in fromJson. Values are
 * delegated to Boolean, SignedUrlInfo, SignedUrlErrorInfo and String adapters that are built once
 * from the Moshi instance. The two Boolean fields are required and must be non-null on read; every
 * other field may be absent or null.
 */
package com.npaw.balancer.models.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AuthInfoJsonAdapter(moshi: Moshi) : JsonAdapter<AuthInfo>() {

    /**
     * Each key's position in this list must match its numbered branch in fromJson; reordering the
     * keys without renumbering would assign values to the wrong properties.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "enabled", "authenticate_probes", "signed_url_info", "error_info", "generator", "url", "auth_action_info",
    )

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "enabled")

    private val nullableSignedUrlInfoAdapter: JsonAdapter<SignedUrlInfo?> =
        moshi.adapter(SignedUrlInfo::class.java, emptySet(), "signedUrlInfo")
    private val nullableSignedUrlErrorInfoAdapter: JsonAdapter<SignedUrlErrorInfo?> =
        moshi.adapter(SignedUrlErrorInfo::class.java, emptySet(), "errorInfo")

    /**
     * This single String adapter is shared by generator, url and authActionInfo.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "generator")

    override fun toString(): String {
        return "GeneratedJsonAdapter(${"AuthInfo"})"
    }

    override fun fromJson(reader: JsonReader): AuthInfo {
        // The locals start as null so that, after the loop, a required key that never appeared can
        // be told apart from one that did.
        var enabled: Boolean? = null
        var authenticateProbes: Boolean? = null
        var signedUrlInfo: SignedUrlInfo? = null
        var errorInfo: SignedUrlErrorInfo? = null
        var generator: String? = null
        var url: String? = null
        var authActionInfo: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // Duplicate keys are not rejected: a later occurrence overwrites the value read
            // earlier.
            when (reader.selectName(options)) {
                -1 -> {
                    // Index -1 marks a key missing from the options table; skipping both its name
                    // and its value lets unknown fields pass without error.
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit JSON null for a required Boolean throws unexpectedNull at once,
                // while an absent key is only caught after the loop by missingProperty.
                0 -> enabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "enabled", "enabled", reader,
                )
                1 -> authenticateProbes = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "authenticateProbes", "authenticate_probes", reader,
                )
                2 -> signedUrlInfo = nullableSignedUrlInfoAdapter.fromJson(reader)
                3 -> errorInfo = nullableSignedUrlErrorInfoAdapter.fromJson(reader)
                4 -> generator = nullableStringAdapter.fromJson(reader)
                5 -> url = nullableStringAdapter.fromJson(reader)
                6 -> authActionInfo = nullableStringAdapter.fromJson(reader)
            }
        }
        reader.endObject()

        return AuthInfo(
            enabled ?: throw Util.missingProperty("enabled", "enabled", reader),
            authenticateProbes ?: throw Util.missingProperty("authenticateProbes", "authenticate_probes", reader),
            signedUrlInfo, errorInfo, generator, url, authActionInfo,
        )
    }

    override fun toJson(writer: JsonWriter, value: AuthInfo?) {
        // Null is rejected here; callers that need to write a null AuthInfo must wrap this adapter
        // with nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in the same order as the options table, with the same JSON names used
        // for reading.
        writer.beginObject()
        writer.name("enabled")
        booleanAdapter.toJson(writer, value.enabled)
        writer.name("authenticate_probes")
        booleanAdapter.toJson(writer, value.authenticateProbes)
        writer.name("signed_url_info")
        nullableSignedUrlInfoAdapter.toJson(writer, value.signedUrlInfo)
        writer.name("error_info")
        nullableSignedUrlErrorInfoAdapter.toJson(writer, value.errorInfo)
        writer.name("generator")
        nullableStringAdapter.toJson(writer, value.generator)
        writer.name("url")
        nullableStringAdapter.toJson(writer, value.url)
        writer.name("auth_action_info")
        nullableStringAdapter.toJson(writer, value.authActionInfo)
        writer.endObject()
    }
}
