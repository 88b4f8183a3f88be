/*
 * Converts SignedUrlErrorInfo to and from a JSON object with the snake_case keys error_code,
 * error_message and expiration. Reading walks the object one field at a time and matches each name
 * against a prebuilt options table. It then hands the value to a nullable String or nullable Long
 * adapter, both fetched once from the Moshi instance. Writing emits all three keys in a fixed
 * order through the same adapters.
 */
package com.npaw.balancer.models.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class SignedUrlErrorInfoJsonAdapter(moshi: Moshi) : JsonAdapter<SignedUrlErrorInfo>() {
    /**
     * The index order here must match the when branches in fromJson: 0 is error_code, 1 is
     * error_message and 2 is expiration.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("error_code", "error_message", "expiration")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "errorCode")

    private val nullableLongAdapter: JsonAdapter<Long?> =
        moshi.adapter(Long::class.javaObjectType, emptySet(), "expiration")

    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("SignedUrlErrorInfo").append(')')
    }

    override fun fromJson(reader: JsonReader): SignedUrlErrorInfo {
        var errorCode: String? = null
        var errorMessage: String? = null
        var expiration: Long? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // An unknown key such as "status" yields -1, so its name and value are skipped. A key
            // absent from the JSON leaves its field null, and a repeated key overwrites the
            // earlier value.
            when (reader.selectName(options)) {
                0 -> errorCode = nullableStringAdapter.fromJson(reader)
                1 -> errorMessage = nullableStringAdapter.fromJson(reader)
                2 -> expiration = nullableLongAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return SignedUrlErrorInfo(errorCode, errorMessage, expiration)
    }

    override fun toJson(writer: JsonWriter, info: SignedUrlErrorInfo?) {
        // A null value is rejected rather than written as JSON null.
        if (info == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("error_code")
        nullableStringAdapter.toJson(writer, info.errorCode)
        writer.name("error_message")
        nullableStringAdapter.toJson(writer, info.errorMessage)
        writer.name("expiration")
        nullableLongAdapter.toJson(writer, info.expiration)
        writer.endObject()
    }
}
