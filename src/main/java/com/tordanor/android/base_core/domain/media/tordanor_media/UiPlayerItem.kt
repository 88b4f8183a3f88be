/*
 * Holds one player list entry: its name and id from BaseNameEntity, an optional vertical image, a
 * subtitle, a sort value and media resolver parameters.
 */
package com.tordanor.android.base_core.domain.media.tordanor_media

import com.tordanor.android.base_core.domain.BaseNameEntity

data class UiPlayerItem(
        override val name: String,
        override val id: Int,
        val verticalImage: String?,
        val subtitle: String,
        val sortValue: Int,
        val mediaObjectResolverParams: TordanorMediaResolverParams

) : BaseNameEntity
