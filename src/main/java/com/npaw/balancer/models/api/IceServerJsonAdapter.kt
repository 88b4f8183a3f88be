/*
 * Converts IceServer to and from JSON objects with Moshi. fromJson reads each name once, passes
 * its value to a list-of-strings or nullable-string delegate adapter, and skips unknown keys.
 * toJson writes all three keys in one fixed order. Both delegates are built once from the given
 * Moshi instance and shared by both directions, so no state is kept between calls.
 */
package com.npaw.balancer.models.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.io.IOException

class IceServerJsonAdapter(
        moshi: Moshi
) : JsonAdapter<IceServer>() {
    /**
     * Index order here must match the when branches in fromJson: 0 is urls, 1 is username and 2 is
     * password.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("urls", "username", "password")
    private val listOfStringAdapter: JsonAdapter<List<String>> = moshi.adapter(
            Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(), "urls")
    /**
     * One nullable-string delegate serves both username and password.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "username")

    override fun toString(): String {
        return "GeneratedJsonAdapter(IceServer)"
    }

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): IceServer {
        reader.beginObject()
        var urls: List<String>? = null
        var username: String? = null
        var password: String? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for urls throws here, so an IceServer never ends up with a null
                // list.
                0 -> urls = listOfStringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("urls", "urls", reader)
                1 -> username = nullableStringAdapter.fromJson(reader)
                2 -> password = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If urls is absent from the object, missingProperty is thrown; an absent username or
        // password just stays null.
        return IceServer(
                urls = urls ?: throw Util.missingProperty("urls", "urls", reader),
                username = username,
                password = password)
    }


    @Throws(IOException::class)
    @Suppress("NAME_SHADOWING")
    override fun toJson(writer: JsonWriter,
                        value: IceServer?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("urls")
        listOfStringAdapter.toJson(writer, value.urls)
        writer.name("username")
        nullableStringAdapter.toJson(writer, value.username)
        writer.name("password")
        nullableStringAdapter.toJson(writer, value.password)
        writer.endObject()
    }
}
