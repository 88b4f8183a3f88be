/*
 * Converts BolinaSettings to and from a JSON object with Moshi, using one shared Int adapter for
 * both integer fields. Writing always emits both keys. Reading matches keys against a prebuilt
 * options table, skips unknown ones, rejects JSON nulls and records in a bit mask which keys
 * appeared. When both keys appeared the public constructor is called directly; otherwise a
 * synthetic defaults constructor is found once by reflection, cached, and given the mask so absent
 * properties take their declared defaults.
 */
package com.npaw.balancer.models.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class BolinaSettingsJsonAdapter(moshi: Moshi) : JsonAdapter<BolinaSettings>() {
    /**
     * Index order here fixes the numbers selectName returns: 0 for minimumQualityRequired and 1
     * for activationThreshold, matching the mask bits cleared below.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("minimumQualityRequired", "activationThreshold")

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java, emptySet(), "minimumQualityRequired")

    /**
     * Filled lazily on the first read that lacks a key; volatile so other threads see the cached
     * constructor once it is stored.
     */
    @Volatile
    private var constructorRef: Constructor<BolinaSettings>? = null

    override fun toJson(writer: JsonWriter, value: BolinaSettings?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("minimumQualityRequired")
        intAdapter.toJson(writer, value.minimumQualityRequired)

        writer.name("activationThreshold")
        intAdapter.toJson(writer, value.activationThreshold)

        writer.endObject()
    }

    override fun fromJson(reader: JsonReader): BolinaSettings {
        var minimumQualityRequired: Int? = 0
        var activationThreshold: Int? = 0

        // Each bit left set marks a property that was absent and takes its default value
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    minimumQualityRequired = intAdapter.fromJson(reader)
                    if (minimumQualityRequired == null) {
                        throw Util.unexpectedNull("minimumQualityRequired", "minimumQualityRequired", reader)
                    }
                    mask = mask and (1 shl 0).inv()
                }
                1 -> {
                    activationThreshold = intAdapter.fromJson(reader)
                    if (activationThreshold == null) {
                        throw Util.unexpectedNull("activationThreshold", "activationThreshold", reader)
                    }
                    mask = mask and (1 shl 1).inv()
                }
            }
        }
        reader.endObject()
        // 3.inv() is -4: both low bits cleared and all others still set, so both keys were read;
        // e.g. only minimumQualityRequired present leaves mask at -2, bit 1 still set, and the
        // else branch runs.
        if (mask == 3.inv()) {
            return BolinaSettings(
                minimumQualityRequired = minimumQualityRequired!!,
                activationThreshold = activationThreshold!!,
            )
        } else {
            val localConstructor: Constructor<BolinaSettings>? =
                this.constructorRef
                    ?: BolinaSettings::class.java.getDeclaredConstructor(
                        kotlin.Int::class.javaPrimitiveType,
                        kotlin.Int::class.javaPrimitiveType,
                        kotlin.Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER,
                    ).also {
                        this.constructorRef = it
                    }
            // The trailing null fills the marker slot; an absent field passes its 0 placeholder,
            // which the constructor ignores because that field's mask bit is set.
            return localConstructor!!.newInstance(
                minimumQualityRequired,
                activationThreshold,
                mask,
                null,
            )
        }
    }

    /**
     * Capacity 36 is exactly the length of the built string.
     */
    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("BolinaSettings").append(')')
    }
}
