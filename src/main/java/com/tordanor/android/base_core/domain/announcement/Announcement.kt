/*
 * Serializable announcement with optional subject, message and button-type text; its type decodes
 * through the lenient serializer.
 */
package com.tordanor.android.base_core.domain.announcement

import kotlinx.serialization.Serializable

@Serializable
data class Announcement(
    var subject: String? = null,
    var message: String? = null,
    var buttonType: String? = null,
    @Serializable(with = SafeAnnouncementTypeSerializer::class) var type: AnnouncementType
)
