/*
 * Lists the three modes that an Appearance can hold in its type field.
 */
package com.tordanor.android.base_core.domain.finger_print

enum class AppearanceType {
    STATIC,
    SCROLL,
    RANDOM
}
