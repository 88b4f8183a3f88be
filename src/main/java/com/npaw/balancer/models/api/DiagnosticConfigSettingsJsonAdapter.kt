/*
 * Converts DiagnosticConfigSettings to and from a JSON object with four boolean keys and a timeout
 * key, using Moshi's primitive Boolean and Long adapters. fromJson tracks in a bit mask which of
 * the five keys appeared. With all five present it calls the primary constructor; otherwise it
 * calls a default-argument constructor, found reflectively and cached in constructorRef, so
 * missing keys get the class defaults. toJson writes all five keys.
 */
package com.npaw.balancer.models.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DiagnosticConfigSettingsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DiagnosticConfigSettings>() {

    /**
     * The index order here drives the when branches below: 0 to 3 are the booleans and 4 is
     * timeout.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("balancerEnabled",
        "videoAnalyticsEnabled",
        "adAnalyticsEnabled",
        "appAnalyticsEnabled",
        "timeout")

    private val booleanAdapter: JsonAdapter<Boolean> =
            moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "balancerEnabled")

    private val longAdapter: JsonAdapter<Long> =
            moshi.adapter(Long::class.javaPrimitiveType, emptySet(),
                "reportTriggerTimeoutMilliseconds")

    @Volatile
    private var constructorRef: Constructor<DiagnosticConfigSettings>? = null

    override fun toString(): String = "GeneratedJsonAdapter(DiagnosticConfigSettings)"

    override fun fromJson(reader: JsonReader): DiagnosticConfigSettings {
        // These starting values are placeholders. A key that never appears keeps its bit set, and
        // the mask constructor then ignores the value and applies the class default, for example
        // 300000 rather than 0L for timeout.
        var balancerEnabled: Boolean? = false
        var videoAnalyticsEnabled: Boolean? = false
        var adAnalyticsEnabled: Boolean? = false
        var appAnalyticsEnabled: Boolean? = false
        var reportTriggerTimeoutMilliseconds: Long? = 0L
        // Bits 1, 2, 4 and 8 stand for the booleans in options order, and 16 stands for timeout.
        var constructorMask: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // If the adapter yields null, the exception built by Util.unexpectedNull names
                    // both the property and the JSON key; the two differ only for timeout.
                    balancerEnabled = booleanAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("balancerEnabled", "balancerEnabled", reader)
                    constructorMask = constructorMask and 1.inv()
                }
                1 -> {
                    videoAnalyticsEnabled = booleanAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("videoAnalyticsEnabled", "videoAnalyticsEnabled",
                                reader)
                    constructorMask = constructorMask and 2.inv()
                }
                2 -> {
                    adAnalyticsEnabled = booleanAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("adAnalyticsEnabled", "adAnalyticsEnabled", reader)
                    constructorMask = constructorMask and 4.inv()
                }
                3 -> {
                    appAnalyticsEnabled = booleanAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("appAnalyticsEnabled", "appAnalyticsEnabled",
                                reader)
                    constructorMask = constructorMask and 8.inv()
                }
                4 -> {
                    reportTriggerTimeoutMilliseconds = longAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("reportTriggerTimeoutMilliseconds", "timeout",
                                reader)
                    constructorMask = constructorMask and 16.inv()
                }
                -1 -> {
                    // Unknown keys are skipped together with their values.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // With all five keys seen, the mask is -1 & ~31 = -32, and every local holds a parsed
        // value, so the !! checks cannot fail.
        if (constructorMask == -32) {
            return DiagnosticConfigSettings(balancerEnabled!!, videoAnalyticsEnabled!!,
                adAnalyticsEnabled!!, appAnalyticsEnabled!!, reportTriggerTimeoutMilliseconds!!)
        }
        var constructorCache: Constructor<DiagnosticConfigSettings>? = this.constructorRef
        if (constructorCache == null) {
            constructorCache = DiagnosticConfigSettings::class.java.getDeclaredConstructor(
                Boolean::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType,
                Long::class.javaPrimitiveType,
                Integer.TYPE,
                Util.DEFAULT_CONSTRUCTOR_MARKER)
            this.constructorRef = constructorCache
        }
        // For example, {"timeout": 5000} gives a mask of -1 & ~16 = -17. The four false
        // placeholders are passed, but bits 1 to 8 make the constructor use the declared defaults,
        // while 5000 is kept. The null added after the mask fills the marker slot.
        val componentList: MutableList<Any?> = mutableListOf(balancerEnabled, videoAnalyticsEnabled,
            adAnalyticsEnabled, appAnalyticsEnabled, reportTriggerTimeoutMilliseconds)
        componentList.add(constructorMask)
        componentList.add(null)
        return constructorCache.newInstance(*componentList.toTypedArray())
    }

    override fun toJson(writer: JsonWriter, value_: DiagnosticConfigSettings?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every field is written, defaults included, under its JSON key, so the output shows
        // timeout rather than the property name.
        writer.beginObject()
        writer.name("balancerEnabled")
        booleanAdapter.toJson(writer, value_.balancerEnabled)
        writer.name("videoAnalyticsEnabled")
        booleanAdapter.toJson(writer, value_.videoAnalyticsEnabled)
        writer.name("adAnalyticsEnabled")
        booleanAdapter.toJson(writer, value_.adAnalyticsEnabled)
        writer.name("appAnalyticsEnabled")
        booleanAdapter.toJson(writer, value_.appAnalyticsEnabled)
        writer.name("timeout")
        longAdapter.toJson(writer, value_.reportTriggerTimeoutMilliseconds)
        writer.endObject()
    }
}
