/*
 * Nullable mutable announcement list paired with a nullable string-to-string token map.
 */
package com.tordanor.android.base_core.domain.announcement

import java.util.HashMap

class AnnouncementList(
    var announcements: MutableList<Announcement>? = null,
    var tokens: HashMap<String, String>? = null
)
