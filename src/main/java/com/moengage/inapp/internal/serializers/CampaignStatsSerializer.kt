/*
 * Converts CampaignStats to and from a map of string keys to lists of InAppStatEvent, using one
 * map serializer for both directions and for the descriptor.
 */
package com.moengage.inapp.internal.serializers

import com.moengage.inapp.internal.model.stats.CampaignStats
import com.moengage.inapp.internal.model.stats.InAppStatEvent
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object CampaignStatsSerializer : KSerializer<CampaignStats> {

    /**
     * Keys are encoded as strings and each value as a list of events using the event's own
     * serializer.
     */
    val mapSerializer = MapSerializer(String.serializer(), ListSerializer(InAppStatEvent.serializer()))

    override val descriptor: SerialDescriptor = mapSerializer.descriptor

    override fun deserialize(decoder: Decoder): CampaignStats {
        val mapListEvent = decoder.decodeSerializableValue(mapSerializer)
        // Each decoded list is copied into a mutable list and the map into a mutable map, so the
        // CampaignStats built here holds changeable containers.
        val mutableMapOfListEvent = mapListEvent.mapValues { entry ->
            entry.value.toMutableList()
        }.toMutableMap()
        return CampaignStats(mutableMapOfListEvent)
    }

    override fun serialize(encoder: Encoder, value: CampaignStats) {

        // Writes the reasons map with the same serializer that decoding reads.
        encoder.encodeSerializableValue(
            mapSerializer,
            value.reasons
        )
    }
}
