/*
 * Enumerates two button choices: OK alone, or OK with Cancel.
 */
package com.tordanor.android.base_core.domain.announcement

enum class AnnouncementButtonType {
    OK, OK_CANCEL
}
