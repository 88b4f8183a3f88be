// Stand-in for the MoEngage SDK's TransitionTypeSerializer (the SDK is served by no registry): a geofence
// campaign's transition as the names the repo's GeofenceController gives the Geofence transition constants
// ("enter", "exit", "dwell"), read into and written from those constants.
package com.moengage.geofence.internal.serializers

import com.google.android.gms.location.Geofence
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object TransitionTypeSerializer : KSerializer<Int> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("TransitionType", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: Int) {
        encoder.encodeString(
            when (value) {
                Geofence.GEOFENCE_TRANSITION_ENTER -> "enter"
                Geofence.GEOFENCE_TRANSITION_EXIT -> "exit"
                Geofence.GEOFENCE_TRANSITION_DWELL -> "dwell"
                else -> throw SerializationException("Unknown geofence transition $value")
            }
        )
    }

    override fun deserialize(decoder: Decoder): Int =
        when (val name = decoder.decodeString().lowercase()) {
            "enter" -> Geofence.GEOFENCE_TRANSITION_ENTER
            "exit" -> Geofence.GEOFENCE_TRANSITION_EXIT
            "dwell" -> Geofence.GEOFENCE_TRANSITION_DWELL
            else -> throw SerializationException("Unknown geofence transition $name")
        }
}
