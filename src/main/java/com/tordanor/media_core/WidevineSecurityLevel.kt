package com.tordanor.media_core

/**
 * The Widevine security level the device's MediaDrm reports.
 */
enum class WidevineSecurityLevel {
    L1, L2, L3
}
