/*
 * Reads and writes SignedUrlInfo as a JSON object with the keys resource, token, signed_url and
 * expiration. fromJson matches each incoming name against an options table. It passes the value to
 * a shared nullable String adapter or a nullable Long adapter, both fetched once from Moshi at
 * construction. toJson writes the four keys in a fixed order through the same adapters.
 */
package com.npaw.balancer.models.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class SignedUrlInfoJsonAdapter(moshi: Moshi) : JsonAdapter<SignedUrlInfo>() {
    /**
     * Positions 0 to 3 must stay aligned with the when branches in fromJson; reordering them here
     * alone would put values into the wrong fields.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("resource", "token", "signed_url", "expiration")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "resource")

    private val nullableLongAdapter: JsonAdapter<Long?> =
        moshi.adapter(Long::class.javaObjectType, emptySet(), "expiration")

    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("SignedUrlInfo").append(')')
    }

    override fun fromJson(reader: JsonReader): SignedUrlInfo {
        var resource: String? = null
        var token: String? = null
        var signedUrl: String? = null
        var expiration: Long? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // For input {"token":"t","extra":1}, token becomes "t" and extra takes the -1 branch
            // and is skipped. resource, signedUrl and expiration stay null.
            when (reader.selectName(options)) {
                0 -> resource = nullableStringAdapter.fromJson(reader)
                1 -> token = nullableStringAdapter.fromJson(reader)
                2 -> signedUrl = nullableStringAdapter.fromJson(reader)
                3 -> expiration = nullableLongAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return SignedUrlInfo(resource, token, signedUrl, expiration)
    }

    override fun toJson(writer: JsonWriter, info: SignedUrlInfo?) {
        // A null value throws instead of being written; callers that need null support wrap this
        // adapter with nullSafe().
        if (info == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("resource")
        nullableStringAdapter.toJson(writer, info.resource)
        writer.name("token")
        nullableStringAdapter.toJson(writer, info.token)
        writer.name("signed_url")
        nullableStringAdapter.toJson(writer, info.signedUrl)
        writer.name("expiration")
        nullableLongAdapter.toJson(writer, info.expiration)
        writer.endObject()
    }
}
