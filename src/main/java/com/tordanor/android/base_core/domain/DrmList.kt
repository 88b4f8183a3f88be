/*
 * Maps string keys to DRM entries, and the whole map may be null.
 */
package com.tordanor.android.base_core.domain

data class DrmList(
     val la: Map<String, DrmEntity>?
)
