/*
 * Models a TV show's catalog entry as a data class whose overridden name and id fulfil the
 * BaseNameEntity contract, alongside the Vod type.
 */
package com.tordanor.android.base_core.domain.tv_show

import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.content_set.PriceSettings
import com.tordanor.android.base_core.domain.content_set.PurchaseInfo
import com.tordanor.android.base_core.domain.movie.Vod

/**
 * Only name and id must be passed; the other properties default, mostly to null, while isFavorite,
 * isBlockedByAcl, isLocked and the other flags default to false, except free, which defaults to
 * true. isFavorite, free, priceSettings, purchaseInfo and externalId are var, and a data class
 * includes them in equals and hashCode, so changing one changes how the instance compares and
 * hashes.
 */
data class TvShow(val landscapeImageUrl: String? = null,
                  val isTrailerExists: Boolean? = null,
                  val year: Int? = null,
                  val portraitImageUrl: String? = null,
                  val directors: String? = null,
                  override val name: String,
                  val description: String? = null,
                  val ageRatings: String? = null,
                  override val id: Int,
                  val stars: String? = null,
                  val isWithSeason: Boolean? = null,
                  val backgroundImageUrl: String? = null,
                  var isFavorite: Boolean = false,
                  val seasonCount: Int? = null,
                  val episodeCount: Int? = null,
                  val isBlockedByAcl: Boolean = false,
                  val isLocked: Boolean = false,
                  var free: Boolean = true,
                  var priceSettings: List<PriceSettings>? = null,
                  var purchaseInfo: PurchaseInfo? = null,
                  var externalId: String? = null,
                  val isVertical: Boolean = false,
                  val dolbyAtmosAvailable: Boolean = false,
                  val resolution : String? = null) : Vod, BaseNameEntity
