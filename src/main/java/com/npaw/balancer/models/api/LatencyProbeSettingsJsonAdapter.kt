/*
 * Converts LatencyProbeSettings to and from JSON with Moshi and keeps the data class defaults for
 * keys the JSON leaves out. fromJson reads each known key into a local and clears one mask bit for
 * each key it sees. If all four keys were present, it calls the primary constructor. Otherwise it
 * calls Kotlin's synthetic default-argument constructor, which it finds by reflection and caches.
 * toJson writes all four keys in a fixed order.
 */
package com.npaw.balancer.models.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util
import java.io.IOException
import java.lang.reflect.Constructor

class LatencyProbeSettingsJsonAdapter(
    moshi: com.squareup.moshi.Moshi
) : com.squareup.moshi.JsonAdapter<LatencyProbeSettings>() {
    @Volatile
    private var constructorRef: Constructor<LatencyProbeSettings>? = null
    /**
     * Option indexes 0 to 3 line up with mask bits 1, 2, 4 and 8 in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("callTimeoutMilliseconds",
        "timeBetweenCallsMilliseconds",
        "timeBetweenBurstsMilliseconds",
        "chunkExpirationProbingMs")
    /**
     * Shared by all three long fields; a null from it is rejected with unexpectedNull.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
        emptySet(), "callTimeoutMilliseconds")
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(),
        "chunkExpirationProbingMs")

    override fun toString(): String {
        return "GeneratedJsonAdapter(LatencyProbeSettings)"
    }

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): LatencyProbeSettings {
        // Zero is only a placeholder: when a key is missing, its mask bit stays set and the
        // default constructor uses the declared default instead of this value.
        var callTimeoutMilliseconds: Long = 0L
        var timeBetweenCallsMilliseconds: Long = 0L
        var timeBetweenBurstsMilliseconds: Long = 0L
        var chunkExpirationProbingMs: Int? = null
        // Each cleared bit marks a property that was present in the JSON.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    callTimeoutMilliseconds = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("callTimeoutMilliseconds",
                        "callTimeoutMilliseconds",
                        reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    timeBetweenCallsMilliseconds = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timeBetweenCallsMilliseconds",
                        "timeBetweenCallsMilliseconds",
                        reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    timeBetweenBurstsMilliseconds = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timeBetweenBurstsMilliseconds",
                        "timeBetweenBurstsMilliseconds",
                        reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    // A JSON null is accepted here and still clears bit 8, so the key counts as
                    // present.
                    chunkExpirationProbingMs = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 8.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -16 is -1 with its low four bits cleared (binary ...11110000), meaning every key was
        // seen and no defaults are needed.
        if (mask0 == -16) {
            return LatencyProbeSettings(callTimeoutMilliseconds = callTimeoutMilliseconds,
                timeBetweenCallsMilliseconds = timeBetweenCallsMilliseconds,
                timeBetweenBurstsMilliseconds = timeBetweenBurstsMilliseconds,
                chunkExpirationProbingMs = chunkExpirationProbingMs)
        }
        // Some properties are missing: the synthetic default constructor fills in their defaults.
        val localConstructor: Constructor<LatencyProbeSettings> = this.constructorRef
            ?: LatencyProbeSettings::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
                Long::class.javaPrimitiveType,
                Long::class.javaPrimitiveType,
                Int::class.javaObjectType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // The mask is passed as the defaults bitmask and null fills the marker slot. Example: JSON
        // holding only callTimeoutMilliseconds=200 leaves mask0 = -2, so bits 2, 4 and 8 stay set
        // and the result is 200, 1000, 5000 and null.
        return localConstructor.newInstance(callTimeoutMilliseconds,
            timeBetweenCallsMilliseconds,
            timeBetweenBurstsMilliseconds,
            chunkExpirationProbingMs,
            mask0,
            null)
    }

    @Throws(IOException::class)
    @Suppress("NAME_SHADOWING")
    override fun toJson(writer: JsonWriter,
                        value: LatencyProbeSettings?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("callTimeoutMilliseconds")
        longAdapter.toJson(writer, value.callTimeoutMilliseconds)
        writer.name("timeBetweenCallsMilliseconds")
        longAdapter.toJson(writer, value.timeBetweenCallsMilliseconds)
        writer.name("timeBetweenBurstsMilliseconds")
        longAdapter.toJson(writer, value.timeBetweenBurstsMilliseconds)
        writer.name("chunkExpirationProbingMs")
        nullableIntAdapter.toJson(writer, value.chunkExpirationProbingMs)
        writer.endObject()
    }
}
