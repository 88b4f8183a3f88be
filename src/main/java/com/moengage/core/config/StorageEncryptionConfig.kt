package com.moengage.core.config

import kotlinx.serialization.Serializable

/**
 * Configuration for storage encryption.
 *
 * This class is to add configuration related to encryption
 */
@Serializable
internal data class StorageEncryptionConfig(val isEncryptionEnabled: Boolean)
