package com.tordanor.android.base_core.domain

/**
 * Whether a catch-up programme has a recording on the device.
 */
enum class InternalRecordStatus {
    ABSENT,
}
