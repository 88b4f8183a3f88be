/*
 * Holds DRM license request data; contentId, iv and the persistent-license fields can be changed
 * after construction.
 */
package com.tordanor.android.base_core.domain

data class DrmEntity(
    val licenseUrl: String,
    val headers: Map<String, String>?,
    val provider: String,
    var contentId: String,
    var iv: String,
    var drmPersistent: DrmPersistentLicense? = null,
    var persistentLicense: Boolean? = null
)
