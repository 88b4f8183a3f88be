/*
 * Serializes CdnBandwidthEstimationSettings to a three-key JSON object and parses it back with
 * Moshi. One Double adapter serves both double fields and a Long adapter serves the duration.
 * Parsing clears a mask bit for each recognised key, skips unknown keys and throws on JSON null.
 * If all three keys arrived the public constructor is used; otherwise a reflected defaults
 * constructor, cached after the first lookup, receives the mask so missing fields get 0.5, 30_000
 * or 0.2.
 */
package com.npaw.balancer.models.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class CdnBandwidthEstimationSettingsJsonAdapter(moshi: Moshi) : JsonAdapter<CdnBandwidthEstimationSettings>() {
    /**
     * Position sets the index selectName yields, 0, 1 and 2, which match the mask bits cleared
     * below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("lastMeasurementWeight",
        "minimumDurationSinceLastUsedForTrialMilliseconds",
        "maximumRelativeDeltaForTrial")

    /**
     * Reused for both Double properties, lastMeasurementWeight and maximumRelativeDeltaForTrial.
     */
    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java,
        emptySet(),
        "lastMeasurementWeight")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
        emptySet(),
        "minimumDurationSinceLastUsedForTrialMilliseconds")

    @Volatile
    private var constructorRef: Constructor<CdnBandwidthEstimationSettings>? = null

    override fun toJson(writer: JsonWriter, value: CdnBandwidthEstimationSettings?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("lastMeasurementWeight")
        doubleAdapter.toJson(writer, value.lastMeasurementWeight)

        writer.name("minimumDurationSinceLastUsedForTrialMilliseconds")
        longAdapter.toJson(writer, value.minimumDurationSinceLastUsedForTrialMilliseconds)

        writer.name("maximumRelativeDeltaForTrial")
        doubleAdapter.toJson(writer, value.maximumRelativeDeltaForTrial)

        writer.endObject()
    }

    override fun fromJson(reader: JsonReader): CdnBandwidthEstimationSettings {
        // Placeholders: each is replaced when its key is read, and any still at zero on the
        // defaults path is ignored because its mask bit stays set.
        var lastMeasurementWeight: Double? = 0.0
        var minimumDurationSinceLastUsedForTrialMilliseconds: Long? = 0L
        var maximumRelativeDeltaForTrial: Double? = 0.0

        // Each bit left set marks a property that was absent and takes its default value
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped together with their values; a repeated known key
                    // simply overwrites the earlier value.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    lastMeasurementWeight = doubleAdapter.fromJson(reader)
                    if (lastMeasurementWeight == null) {
                        throw Util.unexpectedNull("lastMeasurementWeight", "lastMeasurementWeight", reader)
                    }
                    mask = mask and (1 shl 0).inv()
                }
                1 -> {
                    minimumDurationSinceLastUsedForTrialMilliseconds = longAdapter.fromJson(reader)
                    if (minimumDurationSinceLastUsedForTrialMilliseconds == null) {
                        throw Util.unexpectedNull("minimumDurationSinceLastUsedForTrialMilliseconds",
                            "minimumDurationSinceLastUsedForTrialMilliseconds",
                            reader)
                    }
                    mask = mask and (1 shl 1).inv()
                }
                2 -> {
                    maximumRelativeDeltaForTrial = doubleAdapter.fromJson(reader)
                    if (maximumRelativeDeltaForTrial == null) {
                        throw Util.unexpectedNull("maximumRelativeDeltaForTrial",
                            "maximumRelativeDeltaForTrial",
                            reader)
                    }
                    mask = mask and (1 shl 2).inv()
                }
            }
        }
        reader.endObject()
        // 7.inv() is -8, meaning bits 0 to 2 are cleared and all others set. Example: only
        // maximumRelativeDeltaForTrial present gives mask -5, bits 0 and 1 set, so the weight
        // becomes 0.5 and the duration 30_000.
        if (mask == 7.inv()) {
            return CdnBandwidthEstimationSettings(lastMeasurementWeight =
            lastMeasurementWeight!!,
                minimumDurationSinceLastUsedForTrialMilliseconds =
                minimumDurationSinceLastUsedForTrialMilliseconds!!,
                maximumRelativeDeltaForTrial = maximumRelativeDeltaForTrial!!,)
        } else {
            // The signature is the three property types, one Int mask and the defaults marker; if
            // two threads race, both may look it up, each storing an equivalent constructor.
            val localConstructor: Constructor<CdnBandwidthEstimationSettings>? = this.constructorRef ?:
            CdnBandwidthEstimationSettings::class.java.getDeclaredConstructor(kotlin.Double::class.javaPrimitiveType,
                kotlin.Long::class.javaPrimitiveType,
                kotlin.Double::class.javaPrimitiveType,
                kotlin.Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            return localConstructor!!.newInstance(lastMeasurementWeight,
                minimumDurationSinceLastUsedForTrialMilliseconds,
                maximumRelativeDeltaForTrial,
                mask,
                null)
        }
    }

    /**
     * Capacity 52 equals the length of the resulting text.
     */
    override fun toString(): String = buildString(52) {
        append("GeneratedJsonAdapter(").append("CdnBandwidthEstimationSettings").append(')')
    }
}
