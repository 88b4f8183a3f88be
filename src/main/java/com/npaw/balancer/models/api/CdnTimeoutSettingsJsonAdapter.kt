/*
 * Converts CdnTimeoutSettings to and from a JSON object with three numeric fields. fromJson reads
 * the fields in any order and records in a bit mask which ones it saw. The mask then decides
 * between the plain constructor and a cached reflective constructor that applies the class's
 * defaults for absent fields. toJson always writes all three fields under the names fromJson
 * reads, so its output can be read back.
 */
package com.npaw.balancer.models.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CdnTimeoutSettingsJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CdnTimeoutSettings>() {
    /**
     * selectName returns each name's position here, 0, 1 or 2, and fromJson branches on those
     * numbers, so reordering these names changes which property each value fills.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "connectTimeoutMilliseconds",
            "readTimeoutMilliseconds",
            "apiWaitTimeMilliseconds",
        )

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(
            Int::class.java,
            emptySet(),
            "connectTimeoutMilliseconds",
        )

    /**
     * This adapter serves the JSON field apiWaitTimeMilliseconds, which maps onto the property
     * decisionCallWaitTime.
     */
    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(
            Long::class.java,
            emptySet(),
            "decisionCallWaitTime",
        )

    /**
     * It is looked up on the first read that lacks a field and reused after that; Volatile makes
     * the stored reference visible to other threads.
     */
    @Volatile
    private var constructorRef: Constructor<CdnTimeoutSettings>? = null

    override fun toString(): String = "GeneratedJsonAdapter(CdnTimeoutSettings)"

    override fun fromJson(reader: JsonReader): CdnTimeoutSettings {
        // These are placeholders for absent fields, and the defaults constructor ignores the value
        // of any parameter whose mask bit is still set.
        var connectTimeout: Int? = 0
        var readTimeout: Int? = 0
        var decisionCallWaitTime: Long? = 0L

        // All bits start set, and reading a field clears its bit 0, 1 or 2; a repeated field only
        // overwrites the value.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null here throws an error instead of falling back to the default.
                    connectTimeout = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "connectTimeoutMilliseconds",
                        "connectTimeoutMilliseconds",
                        reader
                    )
                    mask = mask and 0x1.inv()
                }

                1 -> {
                    readTimeout = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "readTimeoutMilliseconds",
                        "readTimeoutMilliseconds",
                        reader
                    )
                    mask = mask and 0x2.inv()
                }

                2 -> {
                    decisionCallWaitTime = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "decisionCallWaitTime",
                        "apiWaitTimeMilliseconds",
                        reader
                    )
                    mask = mask and 0x4.inv()
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }

                else -> {}
            }
        }
        reader.endObject()
        // 0xfffffff8 means exactly the low three bits were cleared. For example, a body with only
        // readTimeoutMilliseconds leaves the mask at 0xfffffffd, so set bits 0 and 2 make the
        // connect and wait times use defaults.
        return if (mask == 0xfffffff8.toInt()) {
            // All constructor parameters are present without default values, call the constructor
            CdnTimeoutSettings(
                connectTimeoutMilliseconds = connectTimeout!!,
                readTimeoutMilliseconds = readTimeout!!,
                decisionCallWaitTime = decisionCallWaitTime!!
            )
        } else {
            // Reflectively call the synthetic defaults constructor
            val localConstructor: Constructor<CdnTimeoutSettings> =
                this.constructorRef ?: (
                        CdnTimeoutSettings::class.java.getDeclaredConstructor(
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType,
                            Util.DEFAULT_CONSTRUCTOR_MARKER
                        ).also { this.constructorRef = it }
                        )

            // The mask selects the defaulted parameters, and the trailing null fills the marker
            // parameter.
            localConstructor.newInstance(connectTimeout, readTimeout, decisionCallWaitTime, mask, null)
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value_: CdnTimeoutSettings?,
    ) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("connectTimeoutMilliseconds")
        intAdapter.toJson(writer, value_.connectTimeoutMilliseconds)

        writer.name("readTimeoutMilliseconds")
        intAdapter.toJson(writer, value_.readTimeoutMilliseconds)

        writer.name("apiWaitTimeMilliseconds")
        longAdapter.toJson(writer, value_.decisionCallWaitTime)

        writer.endObject()
    }
}
