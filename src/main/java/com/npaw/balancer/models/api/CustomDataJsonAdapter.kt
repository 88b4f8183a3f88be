/*
 * Reads and writes CustomData as a JSON object whose keys latencyProbe, cdnBWEstimation, bolina,
 * cdnTimeout, diagnosticTool and options each go to a Moshi adapter for that value's type.
 * fromJson records in a bit mask which keys it saw. If all six were seen, it calls the plain
 * constructor. Otherwise it passes the mask to a default-argument constructor, which is found by
 * reflection once and cached, so unseen parameters take their declared defaults. toJson writes the
 * six keys in a fixed order.
 */
package com.npaw.balancer.models.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Automatic Moshi JSON adapter for [CustomData].
 */
class CustomDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CustomData>() {

    /**
     * The key order fixes the index that selectName returns, so it must match the when branches in
     * fromJson: latencyProbe is 0 and options is 5.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("latencyProbe",
        "cdnBWEstimation",
        "bolina",
        "cdnTimeout",
        "diagnosticTool",
        "options")

    private val latencyProbeSettingsAdapter: JsonAdapter<LatencyProbeSettings> =
        moshi.adapter(LatencyProbeSettings::class.java, emptySet(), "latencyProbeSettings")

    private val cdnBandwidthEstimationSettingsAdapter: JsonAdapter<CdnBandwidthEstimationSettings> =
        moshi.adapter(CdnBandwidthEstimationSettings::class.java, emptySet(), "cdnBandwidthEstimationSettings")

    private val bolinaSettingsAdapter: JsonAdapter<BolinaSettings> =
        moshi.adapter(BolinaSettings::class.java, emptySet(), "bolinaSettings")

    private val cdnTimeoutSettingsAdapter: JsonAdapter<CdnTimeoutSettings> =
        moshi.adapter(CdnTimeoutSettings::class.java, emptySet(), "cdnTimeoutSettings")

    /**
     * This is typed as nullable, so a JSON null for diagnosticTool is stored as null rather than
     * rejected as it is for the four required fields above.
     */
    private val nullableDiagnosticConfigSettingsAdapter: JsonAdapter<DiagnosticConfigSettings?> =
        moshi.adapter(DiagnosticConfigSettings::class.java, emptySet(), "diagnosticConfigSettings")

    private val nullableMapOfStringNullableAnyAdapter: JsonAdapter<Map<String, Any?>?> =
        moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java),
            emptySet(), "options")

    /**
     * This is filled on the first fromJson call that needs defaults. It is volatile so other
     * threads see it, and a race between threads only repeats the same reflective lookup.
     */
    @Volatile
    private var constructorRef: Constructor<CustomData>? = null

    override fun toString(): String = "GeneratedJsonAdapter(CustomData)"

    override fun fromJson(reader: JsonReader): CustomData {
        var latencyProbeSettings: LatencyProbeSettings? = null
        var cdnBandwidthEstimationSettings: CdnBandwidthEstimationSettings? = null
        var bolinaSettings: BolinaSettings? = null
        var cdnTimeoutSettings: CdnTimeoutSettings? = null
        var diagnosticConfigSettings: DiagnosticConfigSettings? = null
        var options: Map<String, Any>? = null
        // The mask starts with all bits set, and each key read clears its bit (1 for latencyProbe
        // up to 32 for options), so a bit still set marks a parameter that must take its default.
        var constructorMask: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    // If the adapter yields null for a required field, the exception built by
                    // Util.unexpectedNull is thrown, naming both the property and the JSON key.
                    latencyProbeSettings = latencyProbeSettingsAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("latencyProbeSettings", "latencyProbe", reader)
                    constructorMask = constructorMask and 1.inv()
                }
                1 -> {
                    cdnBandwidthEstimationSettings =
                            cdnBandwidthEstimationSettingsAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("cdnBandwidthEstimationSettings", "cdnBWEstimation",
                                reader)
                    constructorMask = constructorMask and 2.inv()
                }
                2 -> {
                    bolinaSettings = bolinaSettingsAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("bolinaSettings", "bolina", reader)
                    constructorMask = constructorMask and 4.inv()
                }
                3 -> {
                    cdnTimeoutSettings = cdnTimeoutSettingsAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("cdnTimeoutSettings", "cdnTimeout", reader)
                    constructorMask = constructorMask and 8.inv()
                }
                4 -> {
                    diagnosticConfigSettings =
                            nullableDiagnosticConfigSettingsAdapter.fromJson(reader)
                    // The bit is cleared even when the value is null, so an explicit null is
                    // passed on in place of the default.
                    constructorMask = constructorMask and 16.inv()
                }
                5 -> {
                    @Suppress("UNCHECKED_CAST")
                    options = nullableMapOfStringNullableAnyAdapter.fromJson(reader) as Map<String, Any>?
                    constructorMask = constructorMask and 32.inv()
                }
                -1 -> {
                    // Keys not in options are skipped together with their values, so the reader
                    // stays positioned on the next name.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // With all six keys read, the mask is -1 with its low six bits cleared, which is -64, and
        // every required local is non-null, so the casts hold.
        if (constructorMask == -64) {
            return CustomData(latencyProbeSettings as LatencyProbeSettings,
                cdnBandwidthEstimationSettings as CdnBandwidthEstimationSettings,
                bolinaSettings as BolinaSettings,
                cdnTimeoutSettings as CdnTimeoutSettings, diagnosticConfigSettings, options)
        }
        var constructorCache: Constructor<CustomData>? = this.constructorRef
        if (constructorCache == null) {
            // The parameter types are the six fields followed by an Int mask and the marker class
            // from Util, the shape of Kotlin's default-argument constructor.
            constructorCache = CustomData::class.java.getDeclaredConstructor(
                LatencyProbeSettings::class.java, CdnBandwidthEstimationSettings::class.java,
                    BolinaSettings::class.java, CdnTimeoutSettings::class.java,
                    DiagnosticConfigSettings::class.java, Map::class.java,
                    Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER)
            this.constructorRef = constructorCache
        }
        // For example, JSON with only the first four keys leaves the mask at -1 & ~15 = -16.
        // diagnosticTool and options are then passed as null, and bits 16 and 32 tell the
        // constructor to use their defaults. The trailing null fills the marker slot.
        val componentList: MutableList<Any?> = mutableListOf(latencyProbeSettings,
            cdnBandwidthEstimationSettings, bolinaSettings, cdnTimeoutSettings,
            diagnosticConfigSettings, options)
        componentList.add(constructorMask)
        componentList.add(null)
        return constructorCache.newInstance(*componentList.toTypedArray())
    }

    override fun toJson(writer: JsonWriter, value_: CustomData?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("latencyProbe")
        latencyProbeSettingsAdapter.toJson(writer, value_.latencyProbeSettings)
        writer.name("cdnBWEstimation")
        cdnBandwidthEstimationSettingsAdapter.toJson(writer,
            value_.cdnBandwidthEstimationSettings)
        writer.name("bolina")
        bolinaSettingsAdapter.toJson(writer, value_.bolinaSettings)
        writer.name("cdnTimeout")
        cdnTimeoutSettingsAdapter.toJson(writer, value_.cdnTimeoutSettings)
        writer.name("diagnosticTool")
        nullableDiagnosticConfigSettingsAdapter.toJson(writer, value_.diagnosticConfigSettings)
        writer.name("options")
        nullableMapOfStringNullableAnyAdapter.toJson(writer, value_.options)
        writer.endObject()
    }
}
