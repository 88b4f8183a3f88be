/*
 * Four announcement kinds; their constant names are the exact strings matched on decoding.
 */
package com.tordanor.android.base_core.domain.announcement

enum class AnnouncementType {
    Announcement,
    Reminder,
    Disabled,
    ActivationTOA
}
