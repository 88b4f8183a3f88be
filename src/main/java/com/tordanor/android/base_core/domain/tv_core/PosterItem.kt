/*
 * Describes a poster by its image URL, which also serves as its name and, through its hash, as its
 * id.
 */
package com.tordanor.android.base_core.domain.tv_core

import com.tordanor.android.base_core.domain.BaseNameEntity

data class PosterItem(
    var posterUrl: String,
    val contentType: String,
    var contentLink: String?
) : BaseNameEntity {
    override val id: Int
        get() = posterUrl.hashCode()
    override val name: String
        get() = posterUrl
}
