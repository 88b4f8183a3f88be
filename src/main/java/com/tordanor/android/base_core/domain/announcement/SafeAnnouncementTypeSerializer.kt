/*
 * Encodes AnnouncementType as its plain constant name and decodes strings back, mapping any
 * unrecognized name to Announcement instead of failing.
 */
package com.tordanor.android.base_core.domain.announcement

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object SafeAnnouncementTypeSerializer : KSerializer<AnnouncementType> {

    /**
     * Declared as a primitive string so the value is written as a bare string, not a nested
     * object.
     */
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("AnnouncementType", PrimitiveKind.STRING)

    // Unknown type names fall back to AnnouncementType.Announcement
    override fun deserialize(decoder: Decoder): AnnouncementType {
        return try {
            // Matching is case-sensitive, so "reminder" throws and the catch falls back to
            // Announcement.
            enumValueOf<AnnouncementType>(decoder.decodeString())
        } catch (e: Exception) {
            AnnouncementType.Announcement
        }
    }

    override fun serialize(encoder: Encoder, value: AnnouncementType) {
        try {
            // Writes the exact constant name, which deserialize reads back unchanged.
            encoder.encodeString(value.name)
        } catch (e: Exception) {
            encoder.encodeString(AnnouncementType.Announcement.name)
        }
    }
}
